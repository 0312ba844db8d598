/*
 * Shows a four-page text drawn with the MIDlet's bitmap fonts over a tiled background and a
 * mirrored frame panel. loadAssets must run before painting: it loads the images, takes a title
 * and 25 paragraphs from string table set 11, and layoutText wraps them into lines, recording
 * where each page starts and how many lines it has. paint draws visibleLines rows from
 * scrollOffset plus counters and indicators. keyPressed scrolls within a page, flips pages or
 * returns to a rebuilt MenuScreen. showNotify and hideNotify start and stop the shared music, and
 * exiting keeps it playing into the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextPageCanvas extends Canvas {

     private Image backgroundImage;
    private Image frameImage;
    private Image fontImage;
    private Image digitFontImage;
    private Image menuImage;

     /**
      * This is the owner MIDlet; font tables, soft-key codes, the music player and the menu screen
      * are all reached through it.
      */
     private Taso3D midlet = null;

    private int screenWidth;
    private int screenHeight;

    private Localisation stringTable;
    private int textSet;

    /**
     * This is twice the frame image's height, because the panel stacks two mirrored copies of the
     * image; visibleLines is derived from it.
     */
    private int frameHeight;

    /**
     * Each entry is the first paragraph of a page: paragraphs 0-3 form page 1, 4-6 page 2, 7-10
     * page 3 and 11-24 page 4. Its length must equal pageCount.
     */
    private int[] pageStarts;

    public int menuFirstItem;

    private int marginX, marginY, textX, textY, textWidth, lineSpacing;
    private int textPaddingX, textPaddingY;


    private int currentPage, pageCount;

    /**
     * scrollOffset is the index in lines of the top row shown; key handling keeps it between
     * lineStart[currentPage] and the start of the page's last full window.
     */
    private int scrollOffset, visibleLines, lineCount, paragraphCount, maxLines;


    private String title;

    // paragraphs from the string table and the wrapped lines
    private String paragraphs[];
    private String lines[];

    private int lineStart[];
    private int linesPerPage[];

    // set while leaving for the menu, so hideNotify keeps the music playing
    private boolean exiting;

    private boolean loaded;

    public TextPageCanvas(Taso3D midlet) {

         this.midlet = midlet;
        screenWidth = midlet.ekraneni;
        screenHeight = midlet.ekranboyu;

        pageStarts = new int[]{0, 4, 7, 11};
        textSet = 11;
        stringTable = new Localisation(textSet,this.midlet.dilno);
        loaded = false;

        paragraphCount = 25;
        pageCount = 4;
        paragraphs = new String[paragraphCount];
        // The lines array must hold every wrapped line and blank separator that layoutText
        // produces for the 25 paragraphs.
        maxLines = 200;
        lines = new String[maxLines];

        // configure some layout control fields

        marginX = 15;
        marginY = 20;
        textPaddingX = 15;
        textPaddingY = 20;
        // With these margins and paddings the text starts at (30, 40). On a 240-wide screen
        // textWidth is 240 - 60 = 180 pixels, which is room for 22 glyphs of 8 pixels.
        textX = marginX + textPaddingX;
        textY = marginY + textPaddingY;
        textWidth = screenWidth - (textX<<1); // == screenWidth - 2*textX
        lineSpacing = 15; 
        lineStart = new int[pageCount];
        linesPerPage = new int[pageCount];
    }

    public final void loadAssets() {

         // The menu screen is dropped while this page is shown; keyPressed builds a new one on
         // exit.
         if(midlet.menuScreen!=null)
            midlet.menuScreen=null;

        exiting = false;

        try {
            backgroundImage = Image.createImage("/resimler/arkaplan.png");
            frameImage = Image.createImage("/resimler/cerceve.png");
            menuImage = Image.createImage("/resimler/menusecim3.png");
            // The font image follows dilturu so that it matches the glyph tables paint uses.
            fontImage = Image.createImage(midlet.font1resmi[midlet.dilturu]);
            digitFontImage = Image.createImage(midlet.font4resmi);
            } catch (IOException ex) {
                Alert errorMsg = new Alert("Error:","Can't open image file.(1)", null, null);
                errorMsg.setTimeout(Alert.FOREVER);
                Display.getDisplay(midlet).setCurrent(errorMsg);
                }

        frameImage.getWidth();
        frameHeight = frameImage.getHeight()*2;

        // Counts the rows that fit in the panel: half of frameHeight plus 10, less half the
        // vertical padding, divided by the glyph height. For example, a 120-pixel frame image
        // gives (250/2 - 10)/8 = 14 rows.
        visibleLines = ((frameHeight+10)/2 - (textPaddingY>>1))/midlet.font1yuksekligi[midlet.dilturu];

        // as we only need these values once, we simply get them
        // from the stringtable and store them to the respective fields
        title       = stringTable.getText(0);
 
        // Text 0 is the title, and texts 1 to 25 become paragraphs 0 to 24.
        paragraphs[0] = stringTable.getText(1);
        paragraphs[1] = stringTable.getText(2);
        paragraphs[2] = stringTable.getText(3);
        paragraphs[3] = stringTable.getText(4);
        paragraphs[4] = stringTable.getText(5);
        paragraphs[5] = stringTable.getText(6);
        paragraphs[6] = stringTable.getText(7);
        paragraphs[7] = stringTable.getText(8);
        paragraphs[8] = stringTable.getText(9);
        paragraphs[9] = stringTable.getText(10);
        paragraphs[10] = stringTable.getText(11);
        paragraphs[11] = stringTable.getText(12);
        paragraphs[12] = stringTable.getText(13);
        paragraphs[13] = stringTable.getText(14);
        paragraphs[14] = stringTable.getText(15);
        paragraphs[15] = stringTable.getText(16);
        paragraphs[16] = stringTable.getText(17);
        paragraphs[17] = stringTable.getText(18);
        paragraphs[18] = stringTable.getText(19);
        paragraphs[19] = stringTable.getText(20);
        paragraphs[20] = stringTable.getText(21);
        paragraphs[21] = stringTable.getText(22);
        paragraphs[22] = stringTable.getText(23);
        paragraphs[23] = stringTable.getText(24);
        paragraphs[24] = stringTable.getText(25);

        // The table is released once the texts are read, and layoutText cuts the paragraphs down
        // as it wraps them, so loadAssets fills the page only once per instance.
        stringTable = null;
        
        layoutText();

        loaded = false;
         
        // currentPage is still 0 here, so offset 0 equals lineStart[0].
        scrollOffset = 0;
        repaint();
    }

    public final void paint(Graphics g) {
        // Recomputed on every paint and capped by the total line count and by the current page's
        // line count, so a short page never draws lines of the next page. DOWN in keyPressed uses
        // the value left by the last paint.
        visibleLines = (((frameHeight+10)/2 - (textPaddingY>>1))/midlet.font1yuksekligi[midlet.dilturu]);
            if(lineCount<visibleLines)
                visibleLines=lineCount;

            if(linesPerPage[currentPage]<visibleLines)
                visibleLines=linesPerPage[currentPage];

        int stringLength, stringWidth, stringPlace;
        int absX, absY, posX, posY;

        int xTile, yTile;

         // One extra column and row of tiles cover the partial tiles at the right and bottom
         // edges.
         for(xTile=0;xTile<(screenWidth/backgroundImage.getWidth())+1;xTile++){
            for(yTile=0;yTile<(screenHeight/backgroundImage.getHeight())+1;yTile++){
                g.drawImage(backgroundImage, xTile*backgroundImage.getWidth(), yTile*backgroundImage.getHeight(), Graphics.TOP|Graphics.LEFT);
             }
        }

        frameImage.getWidth();
        frameHeight = frameImage.getHeight()*2;
       // The frame image is one quarter of the panel: it is drawn as is at top left, flipped
       // vertically below, flipped horizontally to the right, and rotated 180 degrees at bottom
       // right.
       g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_NONE, marginX, marginY, Graphics.TOP|Graphics.LEFT);
       g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, marginX, frameImage.getHeight()+marginY , Graphics.TOP|Graphics.LEFT);
       g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, marginX+frameImage.getWidth(), marginY , Graphics.TOP|Graphics.LEFT);
       g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, marginX+frameImage.getWidth(), frameImage.getHeight()+marginY, Graphics.TOP|Graphics.LEFT);

        g.setColor(192, 192, 192);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        stringLength = title.length();
        stringWidth = stringLength * midlet.font1genisligi[midlet.dilturu];
        // Centres the title: with 8-pixel glyphs a 10-character title is 80 pixels wide and starts
        // at (240 - 80)/2 = 80.
        posX = (screenWidth - stringWidth) / 2;
        posY = marginY+5;
        for (int l = 0; l < stringLength; ++l) {
            // Each character is upper-cased and found by its index in the active glyph string;
            // because the per-row count equals the string length, absY is 0 and absX times the
            // glyph width gives the source x.
            stringPlace = midlet.font1harfleri[midlet.dilturu].indexOf(title.substring(l, l + 1).toUpperCase());
            absX = stringPlace%midlet.font1satirindakiharfadedi[midlet.dilturu];
            absY = stringPlace/midlet.font1satirindakiharfadedi[midlet.dilturu];
            g.drawRegion(fontImage, absX*midlet.font1genisligi[midlet.dilturu], absY*midlet.font1yuksekligi[midlet.dilturu], midlet.font1genisligi[midlet.dilturu], midlet.font1yuksekligi[midlet.dilturu], Sprite.TRANS_NONE, posX+(l*midlet.font1genisligi[midlet.dilturu]), posY, Graphics.TOP | Graphics.LEFT);
        }

        // print the page text
        for (int h = 0; h < (visibleLines); ++h) {
            posX = textX;
            // Row h shows lines[scrollOffset + h], 15 pixels below the previous row and starting 3
            // pixels under textY.
            posY = textY+(lineSpacing*h)+3; 
             if((scrollOffset+h)<maxLines)
            for (int k = 0; k < lines[scrollOffset+h].length(); ++k) {
                
                stringPlace = midlet.font1harfleri[midlet.dilturu].indexOf(lines[scrollOffset+h].substring(k, k + 1).toUpperCase());
                absX = stringPlace%midlet.font1satirindakiharfadedi[midlet.dilturu];
                absY = stringPlace/midlet.font1satirindakiharfadedi[midlet.dilturu];
                
                g.drawRegion(fontImage, absX*midlet.font1genisligi[midlet.dilturu], absY*midlet.font1yuksekligi[midlet.dilturu], midlet.font1genisligi[midlet.dilturu], midlet.font1yuksekligi[midlet.dilturu], Sprite.TRANS_NONE, posX+(k*midlet.font1genisligi[midlet.dilturu]), posY, Graphics.TOP | Graphics.LEFT);

            }
        }

        // The page counter, such as "2/4", uses the digit font; '/' is glyph index 10 and is cut
        // from x = 80.
        String pageLabel = (currentPage+1)+"/"+pageCount;

        // The counter sits 40 pixels from the right edge, level with the title.
        posX = screenWidth-40;
        posY = marginY+5;
        for (int k = 0; k < pageLabel.length(); ++k) {
            stringPlace = midlet.font4harfleri.indexOf(pageLabel.substring(k, k + 1).toUpperCase());
            absX = stringPlace%midlet.font4satirindakiharfadedi;
            absY = stringPlace/midlet.font4satirindakiharfadedi;
            g.drawRegion(digitFontImage, absX*midlet.font4genisligi, absY*midlet.font4yuksekligi, midlet.font4genisligi, midlet.font4yuksekligi, Sprite.TRANS_NONE, posX+(k*midlet.font4genisligi), posY, Graphics.TOP | Graphics.LEFT);
        }

        // display navigational buttons

    g.drawRegion(menuImage, 0, 0, 16, 10, Sprite.TRANS_NONE, 1, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);

     posX=(screenWidth>>1);
    int scrUpY=50;
    int scrDownY=50;
        // The up indicator takes its source row at y 39 when the window can scroll up within the
        // page, and y 50 otherwise; the down indicator below works the same way.
        if (scrollOffset > lineStart[currentPage]) {
             scrUpY=39;
        }
        
        // o sums the line counts of the earlier pages, which gives the same value as
        // lineStart[currentPage].
        int o=0;
        if(currentPage>0){
            for(int y=0;y<currentPage;y++){
                o=o+linesPerPage[y];
            }
        }
        // This matches the largest offset DOWN allows. For a 20-line page starting at 0 with 11
        // visible lines, the largest offset is 9, which shows the page's last line.
        if (scrollOffset < (o+linesPerPage[currentPage])-visibleLines) {
             scrDownY=39;
        }

        g.drawRegion(menuImage, 0, scrUpY, 8, 10, Sprite.TRANS_NONE, posX-2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

        g.drawRegion(menuImage, 8, scrDownY, 8, 10, Sprite.TRANS_NONE, posX+2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);

         // The page indicators take their image row from the page position. The left one uses y 28
         // past the first page and y 70 on it; the right one uses y 60 on the last page and y 20
         // before it. currentPage is always below pageCount, so only the first test decides sola.
         int sola=70;
        int saga=20;

        if(currentPage>0 && currentPage<pageCount){
            sola=28;
        }
       

         if(currentPage+1==pageCount){
            saga=60;
        }
    g.drawRegion(menuImage, 0, sola, 16, 10, Sprite.TRANS_NONE, 90, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
    g.drawRegion(menuImage, 0, saga, 16, 10, Sprite.TRANS_NONE, 135, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
    }

    // wraps the paragraphs into lines of at most textWidth and counts the lines of each page
    private void layoutText() {
        // counters
        int p, i;

        // word wrapping vars
        String s, stemp;

        lineCount = 0;
        int pageloc = 0;
        for (p = 0; p < paragraphCount; ++p) {
            for(int f=0;f<pageCount;f++){
            // When p is a page's first paragraph, this records where the page begins; later
            // paragraphs keep adding to the page in pageloc.
            if(p==pageStarts[f]){
                lineStart[f] = lineCount;
                linesPerPage[f] = 0;
                pageloc=f;
                break;
            }}
            i = 0;
            s = "";
            // A paragraph is cut while its full width reaches textWidth. With 8-pixel glyphs and
            // textWidth 180, that means 23 or more characters, since 23*8 = 184.
            while((midlet.font1genisligi[midlet.dilturu]*paragraphs[p].length())>=textWidth){
                i=0;
                // i stops at the first length whose width is not below textWidth (23 in the
                // example), so s holds one character more than fits.
                while((midlet.font1genisligi[midlet.dilturu]*paragraphs[p].substring(0,i).length())<textWidth){
                    i++;
                }
                s = paragraphs[p].substring(0, i);
                int ne=s.length()-1;
                boolean sevanmamisla=true;
                // break at the last space, or cut the word if there is none, one glyph short so
                // that the line stays within textWidth
                while(ne>-1){
                     if(s.indexOf(" ")==-1){
                         s = s.substring(0, s.length()-1);
                         lines[lineCount] = s;
                         lineCount++;
                         linesPerPage[pageloc]++;
                         ne=0;
                         sevanmamisla=false;
                         i=s.length();
                     }
                     if(sevanmamisla){
                     stemp = s.substring(ne, ne+1);
                     if(stemp.equals(" ")){
                        
                        s=s.substring(0, ne);
                        lines[lineCount] = s;
                        lineCount++;
                        linesPerPage[pageloc]++;
                        i=ne+1;
                        ne=0;
                     }}
                     ne--;
                 }

                // The rest is wrapped on the next pass. A 30-character paragraph with its last
                // early space at index 15 yields a 15-character line and a 14-character remainder,
                // and 14*8 = 112 ends the loop.
                paragraphs[p] = paragraphs[p].substring(i, paragraphs[p].length());
                i=0;

            }
            // The short remainder, or the whole paragraph if it was short, becomes the paragraph's
            // final line.
            lines[lineCount] = paragraphs[p];
            ++lineCount;
            ++linesPerPage[pageloc];
                // blank line after each paragraph up to the first one of the last page
                if(p<(pageStarts[pageCount-1]+1)){
                lines[lineCount] = " ";
                ++lineCount;
                 ++linesPerPage[pageloc];

                }
        } // next paragraph
    }

    protected final void keyPressed(int k) {
        int action = getGameAction(k);
         // Leaves on the left soft key, '*' or FIRE.
         if( (k==midlet.solSoftTusu) || (k==KEY_STAR) || (action==FIRE)){ //iptal tusu
        // The images are released on leaving, so this canvas cannot be painted again until they
        // are reloaded.
        backgroundImage = null;
        frameImage = null;
        menuImage = null;
            
        fontImage = null;
        digitFontImage = null;
        // exiting is set before the display changes so that hideNotify leaves the music playing.
        exiting = true;
            midlet.menuScreen=new MenuScreen(midlet);
            // The menu is rebuilt positioned at menuFirstItem, which the caller sets before showing
            // this page.
            midlet.menuScreen.firstItem=menuFirstItem; 
            midlet.menuScreen.highlightOffset=menuFirstItem; 
            midlet.menuScreen.restarting=true; 
            midlet.menuScreen.selectedRow=1; 
            midlet.menuScreen.selectedColumn=0;
            Display.getDisplay(this.midlet).setCurrent(midlet.menuScreen);
            midlet.menuScreen.setFullScreenMode(true);
            midlet.menuScreen.start();
    } else {
        switch (action) {
            
            case Canvas.UP:
                scrollOffset--;
                // Clamped to the page's first line, so scrolling up never reaches the previous
                // page.
                if (scrollOffset <= lineStart[currentPage]) {
                    scrollOffset = lineStart[currentPage];
                }
                repaint();
                break;
            case Canvas.LEFT:

                --currentPage;
                if (currentPage < 0) {
                    currentPage = 0;
                }
                // A page change always resets the window to the top of the new page; at the first
                // page, LEFT only scrolls back to its top.
                scrollOffset = lineStart[currentPage];
                repaint();

                break;

            case Canvas.DOWN:
                scrollOffset++;
                // The offset goes up to lineStart + linesPerPage - visibleLines, so the last
                // visible line reaches the page's last line and stays on this page.
                if (scrollOffset > lineStart[currentPage] + linesPerPage[currentPage] - visibleLines) {
                    scrollOffset--;
                }
                repaint();
                break;

            case Canvas.RIGHT:

                ++currentPage;
                if (currentPage >= pageCount) {
                    currentPage = pageCount - 1;
                }
                scrollOffset = lineStart[currentPage];
                repaint();
                break;

        }
    }}

    protected final void showNotify() {

        if(midlet.muzikdurumu){
        try {
            // With music enabled, the shared player loops indefinitely (-1) and starts whenever
            // this canvas becomes visible; failures are ignored so the page still appears.
            midlet.muzikcalar.setLoopCount(-1);
            midlet.muzikcalar.start();
            midlet.muzikdurumu=true;
        } catch (Exception ex) {
        }
        
        }
        repaint();
    }

    protected final void hideNotify() {
        // If the canvas is hidden for any reason other than leaving for the menu, the music is
        // stopped, and showNotify restarts it when the canvas is shown again.
        if (!exiting) {
            if(midlet.muzikdurumu){
            if (!exiting) {
               try {
            midlet.muzikcalar.stop();
                              } catch (Exception ex) {
        }}}
            exiting = false;
        }
    }
}
