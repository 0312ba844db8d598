/*
 * Sets up the MIDlet whose public fields the canvases share through their reference to it: screen
 * size, two bitmap font sets chosen by dilturu, a digit font, soft-key codes, option flags and the
 * music player. On the first startApp it prepares the music player and reads the seven-digit
 * options record from the "Secenekler" record store, creating it with defaults when it cannot be
 * opened. It decodes that record into the flags and hands the display to the splash canvas. Later
 * startApp calls leave the current screen alone.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Taso3D extends MIDlet {

    /**
     * dilturu indexes the two-entry font1 arrays, so it must be 0 or 1; dilno is the language
     * number read from the options record.
     */
    public int ekraneni,ekranboyu,dilno,dilturu,solSoftTusu,sagSoftTusu;
    public int font2genisligi,font2yuksekligi,font2satirindakiharfadedi,font4genisligi,font4yuksekligi,font4satirindakiharfadedi;
    public String toplamdurdurmaverisi[];
    /**
     * Glyph metrics for each font set, indexed like font1resmi. A character's index in
     * font1harfleri gives its column (index % per-row count) and row (index / per-row count), and
     * each is multiplied by the glyph size to find the source rectangle.
     */
    public int font1genisligi[];
    public int font1yuksekligi[];
    public int font1satirindakiharfadedi[];

    public String font1resmi[];
    public String font2resmi,font2harfleri,font4harfleri,font4resmi,durdurmakaydi,durdurulanetap;
    public String font1harfleri[];

    /**
     * Option flags are decoded from the options record in startApp; the playing-state flags start
     * false in the constructor.
     */
    public boolean muzikdurumu,efektdurumu,titresimdurumu,isimdurumu,radardurumu,dilsorulacak,oyunoynaniyor,yenioyunbasladi,turnuvaoynaniyor;

    private RecordStore recordStore = null;
    private InputStream musicStream;
    private boolean uygulamabasladi;
    public Player muzikcalar;
    
    SplashCanvas splashCanvas;
    OptionsMenu optionsMenu;
    StatisticsCanvas statisticsCanvas;
    SelectionCanvas selectionCanvas;
    GameScreen gameScreen;
    MenuScreen menuScreen;
    InfoScreen infoScreen;
    SelectCanvas selectCanvas;
    TournamentCanvas tournamentCanvas;
    TextPageCanvas textPageCanvas;
    MainMenuCanvas mainMenuCanvas;
    OptionsCanvas optionsCanvas;
    LanguageCanvas languageCanvas;

    public Taso3D(){
            
            // The logical screen size is fixed rather than read from the device; TextPageCanvas
            // derives its text width from ekraneni.
            ekraneni = 240;
            ekranboyu = 320;
             font1resmi=new String[2];
        font1harfleri=new String[2];
        font1genisligi = new int[2];
        font1yuksekligi = new int[2];
        font1satirindakiharfadedi = new int[2];



        font1resmi[0]="/resimler/font1.png";
        font1harfleri[0]="! .,;:'?()-/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        font1genisligi[0]=8;
        font1yuksekligi[0]=8;
        // The per-row count equals the 50 characters of the set, so the whole set sits on one row
        // of the image; 'A' is at index 24 and is cut from x = 24*8 = 192, y = 0.
        font1satirindakiharfadedi[0]=50;
      
        font1resmi[1]="/resimler/font1r.png";
        font1harfleri[1]="! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ[]_^={}|";
        font1genisligi[1]=8;
        font1yuksekligi[1]=8;
        // Set 1 has 63 characters, again all on a single row.
        font1satirindakiharfadedi[1]=63;

        font4resmi="/resimler/font4.png";
        font4harfleri="0123456789/";
        font4genisligi=8;
        font4yuksekligi=8;
        // Holds 11 glyphs, the ten digits and '/', which are used for counters such as "2/4".
        font4satirindakiharfadedi=11;

        durdurmakaydi="0";
        durdurulanetap="0";

         // Default raw soft-key codes, compared with the code passed to keyPressed.
         // LanguageCanvas.initialize replaces them with the codes whose key names hold "SOFT".
         solSoftTusu = -6;
        sagSoftTusu = -7;

         toplamdurdurmaverisi = new String[20]; 
              oyunoynaniyor=false;
         yenioyunbasladi=false;
         turnuvaoynaniyor=false;

         // Only the splash canvas is built here; the other screen fields start null.
         splashCanvas = new SplashCanvas(this);
    }

    public void startApp(){
        // startApp runs again when the phone resumes the paused game. The player, the options and
        // the splash are set up on the first start only; the screen shown goes on.
        if (uygulamabasladi) return;
        uygulamabasladi = true;
        muzikcalariHazirla();

   String fulldata = null;

    // create the options record with its defaults if it cannot be read
    try{
        // With createIfNecessary false, opening a store that does not exist throws, which sends a
        // first run to the catch branch.
        recordStore = RecordStore.openRecordStore("Secenekler", false);
        byte[] data = recordStore.getRecord(1);

        fulldata = new String (data,0,data.length);
        data=null;
        recordStore.closeRecordStore();
    }
    catch (RecordStoreException ex){
        try {
            recordStore = RecordStore.openRecordStore("Secenekler", true);
            // These defaults decode below as music off; effects, vibration, names and radar on;
            // language to be asked; language number 0. As the first record of a new store it gets
            // ID 1, which the reads expect.
            String fulldata2="1000000";
            byte[] data = fulldata2.getBytes();
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();

                    }
        catch(RecordStoreException ex1){
        }
    }
          
             try {

                // The record is read again so that a freshly written default is decoded the same
                // way as an existing one.
                recordStore = RecordStore.openRecordStore("Secenekler", false );
                byte [] data = recordStore.getRecord(1);
                 String fulldata2 = new String(data,0, data.length);

                data = null;
                recordStore.closeRecordStore();

                // one digit per option; music is on for 0, the others are off for 1
                muzikdurumu=false;
                if(Integer.parseInt(fulldata2.substring(0,1))==0)
                    muzikdurumu=true;
                efektdurumu=true;
                if(Integer.parseInt(fulldata2.substring(1,2))==1)
                    efektdurumu=false;
                
                titresimdurumu=true;
                if(Integer.parseInt(fulldata2.substring(2,3))==1)
                    titresimdurumu=false;
                isimdurumu=true;
                if(Integer.parseInt(fulldata2.substring(3,4))==1)
                    isimdurumu=false;
                radardurumu=true;
                if(Integer.parseInt(fulldata2.substring(4,5))==1)
                    radardurumu=false;
                dilsorulacak=true;
                if(Integer.parseInt(fulldata2.substring(5,6))==1)
                    dilsorulacak=false;
                // The language number is the seventh digit, so only 0 to 9 can be stored.
                dilno=Integer.parseInt(fulldata2.substring(6,7));
              
             }
             catch (RecordStoreException ex) {
                System.out.println("error1:"+ex);
             }

    // Full-screen mode is set before the splash becomes current, and the splash is restarted
    // afterwards.
    splashCanvas.setFullScreenMode(true);
    Display.getDisplay(this).setCurrent(splashCanvas);
    splashCanvas.restart();
    }

    public void muzikcalariHazirla(){
        // realize and prefetch ready the player ahead of time so a later start has little delay.
        // Any failure is swallowed, leaving muzikcalar null if creation itself failed; the
        // canvases shown here wrap their player calls in catch blocks.
        try{
            musicStream=getClass().getResourceAsStream("/sesler/muzik.mid");
            muzikcalar=Manager.createPlayer(musicStream, "audio/midi");
            muzikcalar.realize();
            muzikcalar.prefetch();
            
        }
        catch(Exception e){}
    }

    /**
     * Nothing is released on pause; on resume, startApp's guard keeps the player and the current
     * screen as they were.
     */
    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
