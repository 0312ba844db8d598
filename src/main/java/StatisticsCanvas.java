/*
 * Shows a framed statistics table under localized row labels, all drawn with the bitmap fonts; its
 * counts come from the records in diziver, grouped by level and a two-way column. resetScreen or a
 * key press sets the reload flag, and the next paint frees the game screen, loads the images and
 * rebuilds the counts before drawing. Any key releases the images and returns to a new menu
 * screen, or to the tournament canvas when menudemi is set. showNotify and hideNotify start and
 * stop looping music, and calan keeps it playing when the screen is left by a key.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StatisticsCanvas extends Canvas {

    private int genislik;
    private int yukseklik;
    private int kacsatir;
    
    /**
     * Table size is five rows of two columns; the labels fill menusatir-1 = 4 rows and the counts
     * three.
     */
    private int menusatir=5;
    private int menusutun=2;
    
    private int enyuksek[][]=new int[menusatir-2][menusutun];// seviye ve puan sütununa göre kayıt sayıları
    private Image arkaplan;
    private Image cerceve;
    private Image[] fontresmi;
    private Taso3D midlet = null;
    /**
     * When true, the next paint reloads the images and recounts; it is cleared at the end of that
     * paint.
     */
    private boolean yenidencizilecek;
    /**
     * True while leaving by a key press, so hideNotify does not stop the music.
     */
    private boolean calan;
    /**
     * Chooses where a key press returns: false for a new menu screen, true for the tournament
     * canvas.
     */
    public boolean menudemi;
    private Localisation yerellestirme;


    private String menusecimler[]=new String[menusatir-1];    
    /**
     * Cells drawn by paint; on each reload, rows 2 and 3 get counts and row 4 gets two labels.
     */
    public String menurakamlar[][]=new String[menusatir][menusutun];    
    /**
     * Flat list of records, five entries each; paint reads the second to fifth as Integers named
     * seviye, modsecim, puan and mutluluk.
     */
    public Vector diziver=new Vector(); 
    
    public StatisticsCanvas(Taso3D m) {
        midlet= m;
        genislik = midlet.ekraneni;
        yukseklik = midlet.ekranboyu;
        kacsatir = 6;
        menudemi=false;

        // Texts 0 to 3 are the row labels; paint also reads texts 4, 5 and 6.
        yerellestirme = new Localisation(kacsatir, midlet.dilno);
        menusecimler[0]=yerellestirme.getText(0);
        menusecimler[1]=yerellestirme.getText(1);
        menusecimler[2]=yerellestirme.getText(2);
        menusecimler[3]=yerellestirme.getText(3);

      
    }

    /**
     * Drops the midlet's menu screen, lets hideNotify stop music again and asks for a reload on
     * the next paint.
     */
    public final void resetScreen() {
        if (this.midlet.menuScreen != null) {
            this.midlet.menuScreen = null;
        }
       calan = false;
   
        yenidencizilecek = true;
        repaint();
    }

    public final void paint(Graphics g) {

        String kelime = "";
        if (yenidencizilecek) {
            // The game screen is released and gc requested before the images are loaded, so
            // memory is free for them.
            if(midlet.gameScreen!=null)midlet.gameScreen=null;
            Runtime.getRuntime().gc();
        fontresmi=new Image[2];
        try {

            arkaplan = Image.createImage("/resimler/arkaplan.png");
            cerceve = Image.createImage("/resimler/cerceve.png");

             fontresmi[0] = Image.createImage(midlet.font1resmi[0]);
             fontresmi[1] = Image.createImage(midlet.font1resmi[1]);
             Image menusecicimg = Image.createImage("/resimler/menusecim3.png");
             

        } catch (IOException e) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(alert);
        }

        // Counted afresh on each load, so a reload does not add the records again.
        enyuksek=new int[menusatir-2][menusutun];
        // Walks the records five at a time, so diziver's size must be a multiple of 5. Only levels
        // 1 and 3 are counted, into rows 1 and 2, and the score value is the column index, so it
        // must be 0 or 1. Example: level 3 with score 1 adds to enyuksek[2][1].
        for (int k = 0; k < diziver.size(); k += 5) {

            Object oyuncuismi = diziver.elementAt(k);

            Integer seviye = (Integer) diziver.elementAt(k + 1);
            Integer modsecim = (Integer) diziver.elementAt(k + 2);
            Integer puan = (Integer) diziver.elementAt(k + 3);
            Integer mutluluk = (Integer) diziver.elementAt(k + 4);
            
            int seviyeno=seviye.intValue();
            int puanno=puan.intValue();
            int minodderecesi=modsecim.intValue();
            int mutluluksayisi=mutluluk.intValue();
            
            if(seviyeno==1)enyuksek[seviyeno][puanno]++;
            if(seviyeno==3)enyuksek[seviyeno-1][puanno]++;
        }

       
        // Rows 1 and 2 of the counts become text in rows 2 and 3 of the table; row 0 is not
        // copied.
        for (int k = 1; k < enyuksek.length; k++) {
            for (int l = 0; l < menusutun; l++) {
                    menurakamlar[k+1][l]=""+enyuksek[k][l];
            }
        }
// The last row holds two labels instead of counts.
menurakamlar[menusatir-1][0]=yerellestirme.getText(4);
menurakamlar[menusatir-1][1]=yerellestirme.getText(5);
        }

            for (int a = 0; a < ((genislik / arkaplan.getWidth()) + 1); a++) {
                for (int b = 0; b < ((yukseklik / arkaplan.getHeight()) + 1); b++) {
                    g.drawImage(arkaplan, (a * arkaplan.getWidth()), (b * arkaplan.getHeight()), Graphics.LEFT | Graphics.TOP);
                }
            }

           
            // The frame image is drawn four times, so the framed area is twice its width and
            // height.
            int dortlenengenislik = cerceve.getWidth() * 2;
            int dortleneninyuksekligi = cerceve.getHeight() * 2;
            int soldakiboslukpixel = 15,  ustdekiboslukpixel = 20;
            int leftupper = Graphics.LEFT | Graphics.TOP;

            // Transforms 0 to 3 are none, vertical flip, horizontal mirror and 180-degree
            // rotation, so the four copies mirror each other around the frame's centre.
            g.drawRegion(cerceve, 0, 0, cerceve.getWidth(), cerceve.getHeight(), 0, soldakiboslukpixel, ustdekiboslukpixel, leftupper);
            g.drawRegion(cerceve, 0, 0, cerceve.getWidth(), cerceve.getHeight(), 1, soldakiboslukpixel, ustdekiboslukpixel + cerceve.getHeight(), leftupper);
            g.drawRegion(cerceve, 0, 0, cerceve.getWidth(), cerceve.getHeight(), 2, soldakiboslukpixel + cerceve.getWidth(), ustdekiboslukpixel, leftupper);
            g.drawRegion(cerceve, 0, 0, cerceve.getWidth(), cerceve.getHeight(), 3, soldakiboslukpixel + cerceve.getWidth(), ustdekiboslukpixel + cerceve.getHeight(), leftupper);

            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(192, 192, 192);
            
            kelime=yerellestirme.getText(6);
            
            // Title text 6 is centred on the screen at y 15+20-10 = 25.
            int baslamax=(genislik-(kelime.length()*midlet.font1genisligi[midlet.dilturu]))/2;
            for (int a = 0; a < kelime.length(); a++) {
                int sayac = midlet.font1harfleri[midlet.dilturu].indexOf(kelime.substring(a, a + 1).toUpperCase());
                int i = sayac % midlet.font1satirindakiharfadedi[midlet.dilturu];
                int j = sayac / midlet.font1satirindakiharfadedi[midlet.dilturu];

                g.drawRegion(fontresmi[midlet.dilturu], i * midlet.font1genisligi[midlet.dilturu], j * midlet.font1yuksekligi[midlet.dilturu], midlet.font1genisligi[midlet.dilturu], midlet.font1yuksekligi[midlet.dilturu], Sprite.TRANS_NONE, baslamax + (a * midlet.font1genisligi[midlet.dilturu]), soldakiboslukpixel + ustdekiboslukpixel - 10, leftupper);
            }

                for (int l = 0; l < menusecimler.length; l++) {
                    // Label rows start at y 80 and step 15 (80, 95, 110, 125), each centred within
                    // the frame.
                    int satiryerlestirme = 80 + (l * (15));
                    // x dogrultusunda yerlestirme
            int x2 = soldakiboslukpixel + (dortlenengenislik - (menusecimler[l].length() * midlet.font1genisligi[midlet.dilturu])) / 2;
            for (int a = 0; a < menusecimler[l].length(); a++) {

                int sayac = midlet.font1harfleri[midlet.dilturu].indexOf(menusecimler[l].substring(a, a + 1).toUpperCase());
                int i = sayac % midlet.font1satirindakiharfadedi[midlet.dilturu];
                int j = sayac / midlet.font1satirindakiharfadedi[midlet.dilturu];

                g.drawRegion(fontresmi[midlet.dilturu], i * midlet.font1genisligi[midlet.dilturu], j * midlet.font1yuksekligi[midlet.dilturu], midlet.font1genisligi[midlet.dilturu], midlet.font1yuksekligi[midlet.dilturu], Sprite.TRANS_NONE, x2 + (a * midlet.font1genisligi[midlet.dilturu]), satiryerlestirme, leftupper);
               }
                }
        
            
            for (int l = 0; l < menusatir; l++) {
                int dilturulebel[]={0,1,1,1,1};
                int buyukharf=0;
                // Every row uses font 0 when dilturu is 0; otherwise row 0 uses font 0 and rows 1
                // to 4 use font 1.
                if(midlet.dilturu!=0)buyukharf=dilturulebel[l];
             int satiryerlestirme = 80 + (l * (15));
                    // The last row moves to 15 pixels above the frame's bottom edge.
                    if(l==menusatir-1) satiryerlestirme = ustdekiboslukpixel + dortleneninyuksekligi - 15;
                     
                for (int k = 0; k < 2; k++) {// x ekseni(yatay)
                    int x2 = soldakiboslukpixel+2;
                    if (k == 1) {
                        // Column 0 starts 2 pixels inside the frame's left edge, and column 1 is
                        // right-aligned 2 pixels inside its right edge: frame left 15, width 140
                        // and text "12" of 6-pixel glyphs give 15+140-2-12 = 141.
                        x2 = soldakiboslukpixel + dortlenengenislik - 2 - menurakamlar[l][k].length() * midlet.font1genisligi[buyukharf];
                    }
                    
                    // Both cells of the last row are centred across the frame instead.
                    if(l==menusatir-1) x2 = soldakiboslukpixel + (dortlenengenislik - (menurakamlar[l][k].length()*midlet.font1genisligi[buyukharf]))/2;
                     
                    for (int a = 0; a < menurakamlar[l][k].length(); a++) {
                        int sayac = midlet.font1harfleri[buyukharf].indexOf(menurakamlar[l][k].substring(a, a + 1).toUpperCase());
                        int i = sayac % midlet.font1satirindakiharfadedi[buyukharf];
                        int j = sayac / midlet.font1satirindakiharfadedi[buyukharf];

                        g.drawRegion(fontresmi[buyukharf], i * midlet.font1genisligi[buyukharf], j * midlet.font1yuksekligi[buyukharf], midlet.font1genisligi[buyukharf], midlet.font1yuksekligi[buyukharf], Sprite.TRANS_NONE, x2 + (a * midlet.font1genisligi[buyukharf]), satiryerlestirme, leftupper);
                    }
                        

                }


            }
            // Cleared only after a full draw, so the reload runs once per reset.
            if (yenidencizilecek) {
                yenidencizilecek = false;
            }


    }
    
    protected final void keyPressed(int tusno) {
       // Releases the images and texts; the reload flag set at the end makes the next paint load
       // them again.
       yerellestirme = null;
                        arkaplan = null;
                        cerceve = null;

                       fontresmi[0]=null;
                       fontresmi[1]=null;

       // Marks the exit as a key press, so the hideNotify that follows keeps the music playing.
       calan=true;
            // A new menu screen is set to its first item with the selection at row 0, column 0,
            // then shown and started.
            if(!menudemi){ midlet.menuScreen = new MenuScreen(midlet);
            midlet.menuScreen.firstItem=1;
            midlet.menuScreen.highlightOffset=1;
            midlet.menuScreen.restarting=true;
            midlet.menuScreen.selectedRow=0;
            midlet.menuScreen.selectedColumn=0;
           Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
           midlet.menuScreen.setFullScreenMode(true);
            midlet.menuScreen.start();} 
           else{ midlet.tournamentCanvas.restoreRequested=true;
            midlet.tournamentCanvas.screenState=1;

           Display.getDisplay(midlet).setCurrent(midlet.tournamentCanvas);
           midlet.tournamentCanvas.setFullScreenMode(true);

            midlet.tournamentCanvas.initialize();

           }
       
        
        yenidencizilecek=true;
       

    }

     protected final void showNotify() {
        // Restarts the looping music when it is on; player errors are ignored.
        if (midlet.muzikdurumu) {
            try {
                midlet.muzikcalar.setLoopCount(-1); //Oynatım döngüsünü (tekrarını) sonsuz yap
                midlet.muzikcalar.start();
                midlet.muzikdurumu = true;
            } catch (Exception e) {
            }

        }
        repaint(); //Canvas ekranını kendi kendine çizmeyi başlat
    }


    protected final void hideNotify() {
        if (midlet.muzikdurumu) {
            // Music stops only when the screen is hidden by something other than this canvas's key
            // handler; calan is then reset for the next time.
            if (!calan) {
                try {
                    midlet.muzikcalar.stop();
                } catch (Exception e) {
                }
            }

        }
        calan = false;
    }
}
