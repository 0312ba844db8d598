/*
 * Shows a language picker or, once a language is known, a start screen with the logo, a localized
 * line and soft-key icons, and then hands over to the menu screen. The constructor picks the state
 * from the midlet's flag. initialize finds the soft-key codes, loads the images and fills the
 * choice arrays, and paint draws whichever state is current. keyPressed moves the picker and saves
 * the settings and the chosen language to a record store. On a continue key it releases this
 * canvas's images, starts music and shows a new menu screen. Screen size, fonts and settings are
 * read from and written to the shared midlet.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LanguageCanvas extends Canvas {

    private int genislik;
    private int yukseklik;

    private int secili;
    private int durum; //0- Seçim menusu, 1- 'Normal' yönlendirme ekranýnýn animasyonu
    private int baslangic;
    private int bitis;
    /**
     * Number of option rows in the picker; initialize sets it to 1, and it sizes labelstore,
     * dizivext and secilidegerdi.
     */
    private int secenekmiktari;
    
    private int xdegeri;
    /**
     * Pixel gap added to each glyph height when the picker works out how many rows fit.
     */
    private int harfaragenislik;

    /**
     * Rows the picker can show, worked out on each state-0 paint and capped at secenekmiktari.
     */
    private int kacsatir;
    
    private int[] dizivext; //Her satirdaki secenek sayisi
    private int[] secilidegerdi; //Her satirda secili olan secenek
    private String[] secimler;
    private String[] labelstore;

    private Image arkaplan;
    private Image logo;
    private Image menusecicimg;
    private Image splashtitleimg;
    private Image[] fontresmi;

    /**
     * Set when a continue key is pressed in state 1; it makes the same keyPressed call release
     * resources and show the menu screen.
     */
    private boolean devamet;
    private Taso3D midlet = null;
    private Localisation yerellestirme = new Localisation();

    public LanguageCanvas(Taso3D m) {
        midlet = m;
        // State 1 is the default; a pending language question makes it 0, the picker.
        durum = 1;
         if (midlet.dilsorulacak){
     durum=0;
     }
        genislik = midlet.ekraneni; //Cihazýn ekran geniþliðini tutar
        yukseklik = midlet.ekranboyu; //Cihazýn ekran yüksekliðini tutar
        secili = 0;
         harfaragenislik=2;
    }

    public final void initialize() {
        // Drops the midlet's reference to the splash canvas once this screen takes over.
        if (this.midlet.splashCanvas != null) this.midlet.splashCanvas = null;

        //Sol ve sag soft tuslarinin kodlarini bul
        for (int tusno = 0-127; tusno < 127; tusno++) {

            // getKeyName throws IllegalArgumentException for a code the device does not map, so
            // each code from -127 to 126 is probed first and only mapped codes are inspected.
            boolean dinamikatamaat = true;
            try {
                getKeyName(tusno);
            } catch (Exception e) {
                dinamikatamaat = false;
            }
            if (dinamikatamaat) {
                if (getKeyName(tusno).toUpperCase().indexOf("SOFT") >= 0) {
                    // A name with "SOFT" and "1" or "L" becomes the left soft key, otherwise "2"
                    // or "R" the right one; "1"/"L" is tested first, and a later matching code
                    // overwrites an earlier one.
                    if (getKeyName(tusno).indexOf("1") >= 0 || getKeyName(tusno).indexOf("L") >= 0) {
                        midlet.solSoftTusu = tusno;
                    } else if (getKeyName(tusno).indexOf("2") >= 0 || getKeyName(tusno).indexOf("R") >= 0) {
                        midlet.sagSoftTusu = tusno;
                    }
                }
            }
        }
        // Two font images, indexed by language type 0 or 1 throughout the paint code.
        fontresmi=new Image[2];
        try {
            arkaplan = Image.createImage("/resimler/arkaplan.png");
            logo = Image.createImage("/resimler/ilkresim.png");

             fontresmi[0] = Image.createImage(midlet.font1resmi[0]);
             fontresmi[1] = Image.createImage(midlet.font1resmi[1]);
             menusecicimg = Image.createImage("/resimler/menusecim3.png");
             splashtitleimg = Image.createImage("/resimler/ilkresim2011.png");

           
        } catch (IOException e) {
            // If an image fails to load, an alert with no timeout is shown, and the images after
            // the failing one stay null.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(midlet).setCurrent(alert);
        }

        //Dil seçim menüsü için gerekli atamalar
        secenekmiktari = 1;
        this.baslangic = 0;
        this.bitis = 0;

        // Language names; their count, stored in dizivext[0], is the range the LEFT and RIGHT keys
        // cycle through.
        secimler = this.yerellestirme.getLanguages(); //Dillerin adlarýný bekleyen dizi
        labelstore = new String[secenekmiktari];
        labelstore[0] = "Select Language";

        dizivext = new int[secenekmiktari];
        secilidegerdi = new int[secenekmiktari];

        dizivext[0] = this.yerellestirme.getLanguages().length;

        devamet = false;
        // The picker starts on language index 0.
        secilidegerdi[0] = 0;

        // serviceRepaints blocks until the pending paint has run, so the first screen is drawn
        // before initialize returns.
        repaint();
        serviceRepaints();


    }

    public final void paint(Graphics g) { // Ekranýn / Canvas'ýn çizimini gerçekleþtir

        int yatayustbosluk=20;
        int yataydipbosluk=30;

        g.setColor(118, 118, 118); //Gri renk deðerleri

        g.fillRect(0, 0, genislik, yukseklik); //Arka planý belirtilen renkteki dikdörtgen örtmesiyle kapat
        // Tiles the background across the screen, with one extra tile per axis for the remainder:
        // width 176 with 50-pixel tiles gives 176/50+1 = 4 columns, 200 pixels.
        for (int a = 0; a < ((genislik / arkaplan.getWidth()) + 1); a++) {
            for (int b = 0; b < ((yukseklik / arkaplan.getHeight()) + 1); b++) {
                g.drawImage(arkaplan, (a * arkaplan.getWidth()), (b * arkaplan.getHeight()), Graphics.LEFT | Graphics.TOP);
            }
        }

         if (durum == 0) {

              //Seçim satýrýný yerleþtirmek için
            int kullanilabiliryukseklik = yukseklik - yataydipbosluk - 21;

            // Fixed space above the rows plus two glyph lines, then three glyph lines per row.
            // Example: height 208, glyph height 10 gives usable 208-30-21 = 157, gap
            // 5+(20+2*12)-15 = 34, rows (157-34)/36 = 3, then capped to secenekmiktari, 1. On a
            // very short screen the quotient can be 0, and only "Ok" is drawn.
            int yukseklikbosluk=5+ ((yatayustbosluk + 2 * (midlet.font1yuksekligi[0] + harfaragenislik))-15);
            kacsatir = (kullanilabiliryukseklik-yukseklikbosluk)/(3*(midlet.font1yuksekligi[0] + harfaragenislik));

              //Gösterilecek deðerler sayýsý
            if (this.kacsatir > this.secenekmiktari) {
                this.kacsatir = this.secenekmiktari;
            }

            for (int b = 0; b < this.kacsatir; b++) {
                // Centres the label: width 176 and 15 characters of 8 pixels give x = (176-120)/2
                // = 28.
                this.xdegeri = (genislik - (labelstore[b].length() * midlet.font1genisligi[0])) / 2;
                int a = 0;
                while (a < labelstore[b].length()) {
                    // Each upper-cased character is looked up in the font's letter string. Its
                    // index gives the glyph's column (remainder) and row (quotient) in the font
                    // image: index 23 with 10 letters per line is column 3, row 2. A character
                    // must be in the letter string to map to a glyph.
                    int sayac = midlet.font1harfleri[0].indexOf(labelstore[b].substring(a, a + 1).toUpperCase());
                    int i = sayac % midlet.font1satirindakiharfadedi[0];
                    int j = sayac / midlet.font1satirindakiharfadedi[0];

                    // The label is drawn at half the screen height; the y position does not depend
                    // on the row index b.
                    g.drawRegion(fontresmi[0], i * midlet.font1genisligi[0], j * midlet.font1yuksekligi[0], midlet.font1genisligi[0], midlet.font1yuksekligi[0], Sprite.TRANS_NONE, this.xdegeri + (a * midlet.font1genisligi[0]), (yukseklik / 2), Graphics.TOP | Graphics.LEFT);
                    a++;
                }

                // The selected language name for the row; only row 0 gets the "< >" arrows showing
                // that LEFT and RIGHT change it.
                String tempSecim = secimler[secilidegerdi[b]];
                if (b == 0) {
                    tempSecim = "< " + tempSecim + " >";
                }

                this.xdegeri = (genislik - (tempSecim.length() * midlet.font1genisligi[0])) / 2;
               a = 0;
                while (a < tempSecim.length()) {
                    int sayac = midlet.font1harfleri[0].indexOf(tempSecim.substring(a, a + 1).toUpperCase());
                    int i = sayac % midlet.font1satirindakiharfadedi[0];
                    int j = sayac / midlet.font1satirindakiharfadedi[0];

                    // The choice line is drawn 12 pixels below the label.
                    g.drawRegion(fontresmi[0], i * midlet.font1genisligi[0], j * midlet.font1yuksekligi[0], midlet.font1genisligi[0], midlet.font1yuksekligi[0], Sprite.TRANS_NONE, this.xdegeri + (a * midlet.font1genisligi[0]), (yukseklik / 2) + 12, Graphics.LEFT|Graphics.TOP);
                    a++;
                }
            }
            String tamamlandi ="Ok";
            this.xdegeri=(genislik - (tamamlandi.length() * midlet.font1genisligi[0])) / 2;
            int a = 0;
            while (a < tamamlandi.length()) {
                    int sayac = midlet.font1harfleri[0].indexOf(tamamlandi.substring(a, a + 1).toUpperCase());
                    int i = sayac % midlet.font1satirindakiharfadedi[0];
                    int j = sayac / midlet.font1satirindakiharfadedi[0];

                    // The "Ok" hint sits two glyph widths above the bottom edge.
                    g.drawRegion(fontresmi[0], i * midlet.font1genisligi[0], j * midlet.font1yuksekligi[0], midlet.font1genisligi[0], midlet.font1yuksekligi[0], Sprite.TRANS_NONE, this.xdegeri + (a * midlet.font1genisligi[0]), yukseklik-(midlet.font1genisligi[0]*2), Graphics.LEFT|Graphics.TOP);
                    a++;
            }



        }
        


        else if (durum == 1) {
            // The images and the Localisation stay for any later paint in state 1; they are
            // released when a key hands over to the menu screen.
           midlet.dilturu=yerellestirme.getLanguageType(midlet.dilno);
           
           
            // The logo ends 20 pixels above the centre and the title image starts 18 pixels above
            // it, both centred horizontally.
            g.drawImage(logo, (genislik >> 1), ((yukseklik >> 1) - 20), Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(splashtitleimg, (genislik >> 1), ((yukseklik >> 1) - 18), Graphics.HCENTER | Graphics.TOP);
            String tempLTH="";
            // First text of the current language; dilturu, set just above from dilno, selects the
            // font, so it must be 0 or 1 to index fontresmi.
            String temp[] = this.yerellestirme.loadTexts(0,midlet.dilno);
            tempLTH = temp[0];
            
            int baslamax=(genislik-tempLTH.length()*midlet.font1genisligi[midlet.dilturu])/2;
            // The text line sits three glyph widths above the bottom.
            int yuksekligi=yukseklik-(midlet.font1genisligi[midlet.dilturu]*3);

            for (int a = 0; a < tempLTH.length(); a++) {
                int sayac = midlet.font1harfleri[midlet.dilturu].indexOf(tempLTH.substring(a, a + 1).toUpperCase());
                int i = sayac % midlet.font1satirindakiharfadedi[midlet.dilturu];
                int j = sayac / midlet.font1satirindakiharfadedi[midlet.dilturu];

                g.drawRegion(fontresmi[midlet.dilturu], i * midlet.font1genisligi[midlet.dilturu], j * midlet.font1yuksekligi[midlet.dilturu], midlet.font1genisligi[midlet.dilturu], midlet.font1yuksekligi[midlet.dilturu], Sprite.TRANS_NONE,baslamax + (a * midlet.font1genisligi[midlet.dilturu]), yuksekligi, Graphics.LEFT | Graphics.TOP);
            }

          
            // Two 16x10 icons from the selector image mark the soft keys: the top one at the
            // bottom-left corner and the one starting at y 10 at the bottom-right.
            g.drawRegion(menusecicimg, 0, 0, 16, 10, 0, 1, yukseklik-2, Graphics.LEFT | Graphics.BOTTOM);
            g.drawRegion(menusecicimg, 0, 10, 16, 10, 0, genislik, yukseklik-2, Graphics.RIGHT | Graphics.BOTTOM);




        }
    }

    protected final void keyPressed(int tusno) { //Basýlan tuþun dinamik deðerini al
        int gameAction=getGameAction(tusno);

        // The right soft key or # continues with music off in state 1; in state 0 it does nothing.
        if (tusno == this.midlet.sagSoftTusu || tusno == Canvas.KEY_POUND) {
            if (durum == 1) {
                midlet.muzikdurumu = false;
                devamet = true;
            }
        } else if (tusno == this.midlet.solSoftTusu || tusno == Canvas.KEY_STAR || gameAction == Canvas.FIRE) {
            // In state 1 the left soft key, * or FIRE continues with music on.
            if (durum != 0) {
                midlet.muzikdurumu = true;
                devamet = true;
                }else {

                // In state 0 the same keys commit the picked language and its type to the midlet.
                midlet.dilno=secilidegerdi[0]; //'Dil' seçeneðinde seçilen deðeri güncelle
                midlet.dilturu=yerellestirme.getLanguageType(secilidegerdi[0]);

   // Cleared before the settings are built, so the sixth character saved is always "1".
   midlet.dilsorulacak = false;
  

                // Six flags, each "0" when true and "1" when false, followed by the language index
                // in decimal. Example: music on, effects on, vibration off, name on, radar on and
                // language 2 give "000101" + "2" = "0001012".
                String tumayarlar = "";

                //Müzik
                if (midlet.muzikdurumu) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }


                //Ses
               if (midlet.efektdurumu) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }

                //Titreþim
                if (midlet.titresimdurumu) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }
                //Ýsim
                if (midlet.isimdurumu) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }

                 //Radar
                 if (midlet.radardurumu) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }

                //dilsorulcak
               if (midlet.dilsorulacak) {
                    tumayarlar += "0";
                } else {
                    tumayarlar += "1";
                }


                
                tumayarlar += "" + midlet.dilno;

                try {
                    // Opened with createIfNecessary false, so the store and record 1 must already
                    // exist; otherwise the RecordStoreException is printed and the switch to state
                    // 1 still happens.
                    RecordStore opsiyonKaydi = RecordStore.openRecordStore("Secenekler", false);
                    byte[] tutulacakbilgi = tumayarlar.getBytes();
                    opsiyonKaydi.setRecord(1, tutulacakbilgi, 0, tutulacakbilgi.length);
                    opsiyonKaydi.closeRecordStore();
                } catch (RecordStoreException r) {
                    System.out.println("error1:" + r);
                }

                // Committing only moves to state 1, where devamet is still false; a second key
                // press is needed to reach the menu.
                durum = 1;
                repaint();
            }
        } else if (gameAction == Canvas.LEFT) {
            //Onceki dil
            if (durum == 0) {
                // LEFT wraps below 0 to the last language: with 3 languages, 0 goes to 2.
                secilidegerdi[0]--;
                if (secilidegerdi[0] < 0) {
                    secilidegerdi[0] = dizivext[0] - 1;
                }
                repaint();
            }
        } else if (gameAction == Canvas.RIGHT) {
            //Sonraki dil
            if (durum == 0) {
                // RIGHT wraps past the last language back to 0.
                secilidegerdi[0]++;
                if (secilidegerdi[0] > dizivext[0] - 1) {
                    secilidegerdi[0] = 0;
                }
                repaint();
            }
        }


        // The images and the Localisation are released, then music starts before the menu
        // screen is created and shown. Player errors are ignored.
        if (devamet && durum != 0){
            this.arkaplan=null;
            logo=null;
            splashtitleimg=null;
            yerellestirme=null;
            fontresmi[0]=null;
            fontresmi[1]=null;
            menusecicimg=null;
            if(midlet.muzikdurumu){
                    try {
                        // Loop count -1 makes the player repeat without end.
                        midlet.muzikcalar.setLoopCount(-1); //Oynatým döngüsünü (tekrarýný) sonsuz yap
                        midlet.muzikcalar.start();
                         midlet.muzikdurumu = true;
                    } catch (Exception e) {
                    }


            }
              // A fresh MenuScreen is built each time, set to full screen and started before it is
              // made current.
              this.midlet.menuScreen = new MenuScreen(this.midlet);
              this.midlet.menuScreen.setFullScreenMode(true);
             this.midlet.menuScreen.start();
                Display.getDisplay(this.midlet).setCurrent(this.midlet.menuScreen);

                this.midlet.menuScreen.restarting = true;
        }

    }
}
