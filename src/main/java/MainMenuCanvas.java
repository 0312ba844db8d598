/*
 * Shows a scrolling list of eight localised entries from text set 2, and leaves either to a new
 * MenuScreen or through a platform request. The constructor fixes the layout and loads the texts.
 * loadResources must then run before the first paint, because paint draws with the images and the
 * title that it loads. paint also computes numberOfItemsVisible, which the DOWN key later relies
 * on. The f1 flag tells hideNotify to leave the player running while the screen hands over to the
 * menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * "More games" screen: a scrolling list of localised items drawn with a bitmap font over a tiled
 * background and a four-part frame.
 */
public final class MainMenuCanvas extends Canvas{

private Localisation localisation;
private Taso3D midlet=null;
private int screenWidth,screenHeight;
private int itemX,itemY,itemHeight,textX,textY,paddingX,paddingY,paddingHeight,rowSpacing,firstItem,numberOfItemsVisible,size;
private String [] items;
private Image fontImg,imgbg,imgframe,temp;
/**
 * This is handed to the new MenuScreen as its first item and highlight offset. It is public and
 * only read in this class.
 */
public  int menuFirstItem;
/**
 * True while this canvas hands over to the menu screen, so hideNotify does not stop the player;
 * hideNotify clears it again.
 */
private boolean loaded,f1;
private int textSet;
private String textMainMenu;
    
  public MainMenuCanvas(Taso3D midlet){
      this.midlet = midlet;
      screenWidth  = midlet.ekraneni;
      screenHeight = midlet.ekranboyu;
      textSet=2;
      loaded=false;
      size=8;
      items = new String[size];

      itemX=15;
      itemY=10;
      paddingX=15;
      paddingY=20;
      paddingHeight=5;
      // Text starts at the frame corner plus padding: 15+15 = 30 across and 10+20 = 30 down.
      textX=itemX + paddingX;
      textY=itemY + paddingY;
      rowSpacing = 15;
      // With dilno 1 this reads lt02_01.txt, which needs at least nine lines: the title and eight
      // entries.
      localisation=new Localisation(textSet,midlet.dilno);}

/**
 * Drops the menu screen, loads the images, fills the title and items from the localised texts, and
 * resets scrolling to the top.
 */
public final void loadResources()
{
    if (midlet.menuScreen!=null)
    { midlet.menuScreen=null; }
    f1=false;
    
    try
    {
        imgbg = Image.createImage("/resimler/arkaplan.png");
        imgframe = Image.createImage("/resimler/cerceve.png");
        // The font image is chosen by the midlet's dilturu, the same index paint uses for the
        // glyph sizes and the letter string.
        fontImg = Image.createImage(midlet.font1resmi[midlet.dilturu]);
        temp = Image.createImage("/resimler/menusecim3.png");
    }
    catch (IOException e){Alert f = new Alert("Error:", "Can't open image file.(1)", null, null);
    f.setTimeout(Alert.FOREVER);
    Display.getDisplay(midlet).setCurrent(f);}

     // Text 0 becomes the title and texts 1 to 8 fill items in order; this runs even after the
     // image alert above.
     textMainMenu=localisation.getText(0);
     for (int i=0;i<size;i++)
     {items[i]=localisation.getText(i+1);}
     
	loaded=false;
	firstItem=0;
	repaint();}

  public final void paint(Graphics g)
  {
        imgframe.getWidth();
        // The frame is drawn as two stacked halves, so the list area is twice the frame image
        // height. For a 60-pixel image that is 120, and (120-20-5)/15 gives 6 rows, which is then
        // capped at size.
        int font1height = imgframe.getHeight();
        itemHeight=font1height<<1;
        numberOfItemsVisible=(itemHeight-paddingY-paddingHeight)/rowSpacing;
            
        if(size<numberOfItemsVisible){numberOfItemsVisible=size;}
        
        int newX, newY;
        // Tiles one more column and row than fit exactly, so a partial tile covers the right and
        // bottom edges. A 240-pixel width with 64-pixel tiles draws 4 columns.
        for (int z=0;z<(screenWidth/imgbg.getWidth())+1;z++)
        for (int x=0;x<(screenHeight/imgbg.getHeight())+1;x++)
        {
            newX = z*imgbg.getWidth();
            newY = x*imgbg.getHeight();
            g.drawImage(imgbg, newX, newY, Graphics.TOP|Graphics.LEFT);
        }

        //cerceve ciziliyor
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_NONE, itemX, itemY, Graphics.TOP|Graphics.LEFT);
        // One frame image forms all four quarters: as it is at the corner, flipped vertically
        // below, flipped horizontally to the right, and turned 180 degrees diagonally. The result
        // is twice the image size each way.
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_MIRROR_ROT180, itemX, itemY+imgframe.getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_MIRROR, itemX+imgframe.getWidth(), itemY, Graphics.TOP|Graphics.LEFT);
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_ROT180, itemX+imgframe.getWidth(), itemY+imgframe.getHeight(), Graphics.TOP|Graphics.LEFT);

        
        //menu basligi
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
	g.setColor(192,192,192);
        int font1len = textMainMenu.length();
        // Centres the title by its glyph count: 10 letters of 8-pixel glyphs on a 240-pixel screen
        // start at x = (240-80)/2 = 80, and the title sits 5 pixels below the frame top.
        int font1x = (screenWidth - (font1len *  midlet.font1genisligi[midlet.dilturu] ) )  / 2;
        int font1y = itemY + 5;
        font1len = 0;
        for (int f=0;f<textMainMenu.length();f++)
        {
          // Each character is upper-cased and looked up in the font's letter string. Index n
          // selects the cell in column n % letters-per-row and row n / letters-per-row, so with 10
          // letters per row index 23 is column 3, row 2.
          font1len = midlet.font1harfleri[midlet.dilturu].indexOf(textMainMenu.substring (f, f+1).toUpperCase() );
          g.drawRegion(fontImg, midlet.font1genisligi[midlet.dilturu] * (font1len % midlet.font1satirindakiharfadedi[midlet.dilturu]), midlet.font1yuksekligi[midlet.dilturu] * (font1len / midlet.font1satirindakiharfadedi[midlet.dilturu]) , midlet.font1genisligi[midlet.dilturu] , midlet.font1yuksekligi[midlet.dilturu] , 0 , font1x + (f * midlet.font1genisligi[midlet.dilturu]), font1y, Graphics.TOP|Graphics.LEFT);
        }

        //menu secenekleri
        for(int j = 0; j < numberOfItemsVisible; j++)
        {
            int startX = textX;
            // Entry rows are 15 pixels apart starting at y 30, and the first row drawn is
            // items[firstItem].
            int startY = textY + rowSpacing*j;
            for (int k=0;k<items[firstItem + j].length();k++)
            {
                          font1len = midlet.font1harfleri[midlet.dilturu].indexOf(items[firstItem + j].substring (k, k+1).toUpperCase() );
                          g.drawRegion(fontImg, midlet.font1genisligi[midlet.dilturu] * (font1len % midlet.font1satirindakiharfadedi[midlet.dilturu]), midlet.font1yuksekligi[midlet.dilturu] * (font1len / midlet.font1satirindakiharfadedi[midlet.dilturu]) , midlet.font1genisligi[midlet.dilturu] , midlet.font1yuksekligi[midlet.dilturu] , 0 , startX + (k * (midlet.font1genisligi[midlet.dilturu]) ), startY, Graphics.TOP|Graphics.LEFT);
            }
        }


        // Two 16x10 cells of the hint image sit in the bottom corners: the upper cell at the left,
        // the lower cell at the right.
        g.drawRegion(temp, 0, 0, 16, 10, 0, 1, screenHeight-2, Graphics.BOTTOM |  Graphics.LEFT);
        g.drawRegion(temp, 0, 10, 16, 10, 0, screenWidth, screenHeight-2, Graphics.BOTTOM |  Graphics.RIGHT);

  }

  protected final void keyPressed(int keyCode)
  {
      int type = getGameAction(keyCode);
      
      // Images and texts are released, and f1 is set before the display switch so that hideNotify
      // does not stop the player.
      if(keyCode == midlet.sagSoftTusu || keyCode==KEY_POUND)
      {
        localisation=null;
        imgbg = null;
        imgframe = null;
        fontImg = null;
        temp = null;
        f1=true;
        midlet.menuScreen= new MenuScreen(midlet);
        // The menu screen reopens on the entry given by menuFirstItem, with row 1, column 2
        // selected.
        midlet.menuScreen.firstItem = menuFirstItem;
        midlet.menuScreen.highlightOffset = menuFirstItem;
        midlet.menuScreen.restarting=true;
        midlet.menuScreen.selectedRow=1;
        midlet.menuScreen.selectedColumn=2;
        Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
        midlet.menuScreen.setFullScreenMode(true);
        midlet.menuScreen.start();

      }
      else if(keyCode == midlet.solSoftTusu || keyCode==KEY_STAR || type==FIRE)
      {try
              {
                 // platformRequest and the two exit calls share one try, so if platformRequest
                 // throws, the app is not destroyed and the exception is ignored.
                 midlet.platformRequest("http://www.studio.example");
                  
                  midlet.destroyApp(true);
                   midlet.notifyDestroyed();
                  
                  
              }
              catch (Exception e)
              {
              }
      }
      else if(type == UP)
      {if(firstItem > 0)
	    {
            firstItem--;
            repaint();
        }}
      else if(type == DOWN)
      {
        // Scrolls down only when the entries outnumber the rows that fit, and stops once the last
        // entry is on the bottom row. With 8 entries and 6 rows, firstItem reaches at most 2. This
        // uses numberOfItemsVisible from the last paint.
        if(size>(itemHeight-paddingY-paddingHeight)/rowSpacing && firstItem < size-numberOfItemsVisible)
        {
            firstItem++;
            repaint();
        }
      }
  }

  /**
   * A held key repeats the same handling, so holding UP or DOWN keeps scrolling.
   */
  protected final void keyRepeated(int keyCode)
  {keyPressed(keyCode);
  }

  protected final void showNotify()
  {
   // Restarts the player only when muzikdurumu is set. A loop count of -1 repeats playback
   // indefinitely, and any exception from the player is ignored.
   if (midlet.muzikdurumu)
   {try
                {    
		midlet.muzikcalar.setLoopCount(-1);
		 midlet.muzikcalar.start();
            midlet.muzikdurumu=true;
   }
   catch(Exception e)
           
   {
   }
}
   repaint();
 
 
  }

  protected final void hideNotify()
  {   
   // When f1 is set the screen is being swapped for the menu, and the player keeps running.
   if (!f1)
   {
    if(midlet.muzikdurumu)   
    {try{

  // stop is called only when the player is not closed. Exceptions from the player are ignored.
  if (midlet.muzikcalar.getState()!=Player.CLOSED){midlet.muzikcalar.stop();}
  }
  catch(Exception e){
  }
   }}
  // Clearing f1 makes the next hide stop the player again.
  f1=false;

  }
}
