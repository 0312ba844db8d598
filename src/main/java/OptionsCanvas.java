/*
 * Edits six settings, labelled from text set 7: five two-way choices mirrored from midlet flags,
 * and one choice among the languages listed in languages.txt. The constructor builds the labels
 * and value strings, and loadSettings copies the midlet's current flags and dilno into
 * valueChosen. paint loads its images on the first paint after either of these, then draws the
 * visible lines. UP and DOWN move the selection and scroll, and LEFT and RIGHT cycle the selected
 * value. Fire or the left soft key runs saveSettings, which applies the choices, writes them to a
 * record store and opens a new MenuScreen; the right soft key returns without applying them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsCanvas extends Canvas
{private Taso3D midlet;
/**
 * lastLine is a count of visible lines, not an index. firstLine is the index of the top visible
 * line, and selectedLine is the highlighted one.
 */
private int lineCount,firstLine,lastLine,columnCount,paddingHeight,selectedLine;
private Image[] image;
private Image imgbg,imgframe,temp;
private int screenWidth,screenHeight,textSet;
/**
 * valueLimits[i] is how many values line i cycles through, and valueChosen[i] indexes into
 * values[i].
 */
private int[] valueLimits;
private String[] lines;
private RecordStore rs = null;
private String[][] values;
/**
 * loaded asks the next paint to reload the images. The constructor and loadSettings set it, and
 * paint clears it once the images are loaded.
 */
private boolean loaded=false,loaded2=false,f1;
public int menuFirstItem;
private int[] valueChosen;
private Localisation localisation;

 public OptionsCanvas(Taso3D midlet)
 {this.midlet = midlet;
  screenWidth  = this.midlet.ekraneni;
  screenHeight = this.midlet.ekranboyu;
  textSet=7;
  localisation=new Localisation(textSet,midlet.dilno);
  lineCount=6;
  // The values table needs two columns for the two-way choices and one column per language, so its
  // width is the larger of 2 and the language count.
  int languageCount=2;
  String[] temp=localisation.getLanguages();
  if (temp.length>languageCount)
  {languageCount=temp.length;}

  columnCount=languageCount;
  lines = new String [lineCount];
   // Texts 0 to 4 label the two-way lines and text 8 labels the language line. Texts 5 and 6 are
   // the two values and text 7 is the title, so the file needs at least nine lines.
   lines[0]=localisation.getText(0);
   lines[1]=localisation.getText(1);
   lines[2]=localisation.getText(2);
   lines[3]=localisation.getText(3);
   lines[4]=localisation.getText(4);
   lines[5]=localisation.getText(8);
   
  values = new String [lineCount][languageCount];
   values[0][0]=localisation.getText(5);
   values[0][1]=localisation.getText(6);
   
   values[1][0]=localisation.getText(5);
   values[1][1]=localisation.getText(6);
   
   values[2][0]=localisation.getText(5);
   values[2][1]=localisation.getText(6);
   
   values[3][0]=localisation.getText(5);
   values[3][1]=localisation.getText(6);
   
   values[4][0]=localisation.getText(5);
   values[4][1]=localisation.getText(6);
   
   // Row 5 is replaced by the language names, so its length is exactly the number of languages
   // rather than the table width.
   values[5]=temp; //dil bilgisi

  valueLimits=new int [lineCount];
      // Each two-way line cycles between indices 0 and 1, and the language line cycles over every
      // listed language.
      for (int i=0;i<lineCount-1;i++)
            {valueLimits[i]=2;}
              valueLimits[lineCount-1]=temp.length;
  paddingHeight=2;
  selectedLine=0;
  valueChosen=new int[lineCount];
  firstLine=0;
  loaded=true;
 }

 public final void loadSettings()
  {if (midlet.menuScreen!=null)
    { midlet.menuScreen=null; }
    
  loaded=true;
  f1=false;
      // Each two-way value is 0 when its midlet flag is true and 1 when it is false, the same
      // mapping saveSettings turns back into flags.
      valueChosen[0]=0;
      if (midlet.muzikdurumu==false)
      {valueChosen[0]=1;}

      valueChosen[1]=0;
      if (midlet.efektdurumu==false)
      {valueChosen[1]=1;}

      valueChosen[2]=0;
      if (midlet.titresimdurumu==false)
      {valueChosen[2]=1;}

      valueChosen[3]=0;
      if (midlet.isimdurumu==false)
      {valueChosen[3]=1;}

      valueChosen[4]=0;
      if (midlet.radardurumu==false)
      {valueChosen[4]=1;}

      // The language line starts on the midlet's current language number.
      valueChosen[5]=midlet.dilno;
  }

 public final void paint(Graphics g)
  {
    // Images are loaded on the first paint after construction or loadSettings. Both fonts are loaded,
    // because value text may use either one.
    if (loaded)
    {
      
      image = new Image[2];
      try
      {
        imgbg = Image.createImage("/resimler/arkaplan.png");
        imgframe = Image.createImage("/resimler/cerceve.png");
        image[0] = Image.createImage(midlet.font1resmi[0]);
        image[1] = Image.createImage(midlet.font1resmi[1]);
        temp = Image.createImage("/resimler/menusecim3.png");
    }
    catch (IOException e){Alert f = new Alert("Error:", "Can't open image file.(1)", null, null);
    f.setTimeout(Alert.FOREVER);
    Display.getDisplay(midlet).setCurrent(f);}

      loaded2=false;
      // Cleared so later paints reuse the images already loaded.
      loaded=false;
    }

    imgframe.getWidth();
    int font1height = imgframe.getHeight();
    int itemHeight=font1height<<1;
    int leftBorder=15;
    // yazi is the y of the first label: 20 plus two text rows, each the font height plus 2 pixels
    // of padding.
    int yazi=20+2*(midlet.font1yuksekligi[midlet.dilturu]+paddingHeight);//secenekler icin yazı satırı baslangic y degeri
             // Each setting takes three text rows: its label, its value and a gap. With a
             // 100-pixel frame image and a 10-pixel font, yazi is 44 and (200-29-5)/36 = 4 lines
             // fit out of 6.
             lastLine=(itemHeight-(yazi-leftBorder)-5)/(3*(midlet.font1yuksekligi[midlet.dilturu]+paddingHeight));

        if(lineCount<lastLine)
        {lastLine=lineCount;}

          g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL)); //yazi fontu
	g.setColor(192,192,192); //yazi rengi
        int newX, newY;

          for (int z=0;z<(screenWidth/imgbg.getWidth())+1;z++)
            {for (int x=0;x<(screenHeight/imgbg.getHeight())+1;x++)
                     {
                       newX = z*imgbg.getWidth();
                       newY = x*imgbg.getHeight();
                       g.drawImage(imgbg, newX, newY, Graphics.TOP|Graphics.LEFT);
	    }}

        //cerceve ciziliyor
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_NONE, leftBorder, leftBorder, Graphics.TOP|Graphics.LEFT);
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_MIRROR_ROT180, leftBorder, leftBorder+imgframe.getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_MIRROR, leftBorder+imgframe.getWidth(), leftBorder, Graphics.TOP|Graphics.LEFT);
        g.drawRegion(imgframe, 0, 0, imgframe.getWidth(), imgframe.getHeight(), Sprite.TRANS_ROT180, leftBorder+imgframe.getWidth(), leftBorder+imgframe.getHeight(), Graphics.TOP|Graphics.LEFT);

        
            //menu basligi
              if (yazi-20>=midlet.font1yuksekligi[midlet.dilturu]+paddingHeight)
		 {String sec =localisation.getText(7);
		   // The title, text 7, is centred by glyph count at y 20. It is drawn only when yazi-20,
		   // which is two text rows, leaves room for at least one row.
		   int posx = (screenWidth - (sec.length() *  midlet.font1genisligi[midlet.dilturu] ) )  / 2;
		   int temporary=0;
		   for (int j=0;j<sec.length();j++)
		    {temporary = midlet.font1harfleri[midlet.dilturu].indexOf(sec.substring (j, j+1).toUpperCase() );
                      g.drawRegion(image[midlet.dilturu], midlet.font1genisligi[midlet.dilturu] * (temporary % midlet.font1satirindakiharfadedi[midlet.dilturu]), midlet.font1yuksekligi[midlet.dilturu] * (temporary / midlet.font1satirindakiharfadedi[midlet.dilturu]) , midlet.font1genisligi[midlet.dilturu] , midlet.font1yuksekligi[midlet.dilturu] , 0 , posx + (j * midlet.font1genisligi[midlet.dilturu]), 20, Graphics.TOP|Graphics.LEFT);
                }
              }
              
        //menu secenekleri
        
        int [] font = {1,1,1,1,1,0}; //ayar satirlari icin 1 ; diller icin 0 font
        int tmp_font=0;
        for(int i=0;i<lastLine;i++)
          { tmp_font=0;
            if(midlet.dilturu!=0){tmp_font=font[i+firstLine];}
            // Labels are centred by glyph count in the current language's font, and visible lines
            // are three text rows apart.
            int posx = (screenWidth - (lines[i+firstLine].length() *  midlet.font1genisligi[midlet.dilturu] ) )  / 2;
            int temporary=0;
            int posy=yazi+3*i*(midlet.font1yuksekligi[midlet.dilturu]+paddingHeight);
                  for (int j=0;j<lines[i+firstLine].length();j++)
                        {
                        temporary = midlet.font1harfleri[midlet.dilturu].indexOf(lines[i+firstLine].substring (j, j+1).toUpperCase() );
                        g.drawRegion(image[midlet.dilturu], midlet.font1genisligi[midlet.dilturu] * (temporary % midlet.font1satirindakiharfadedi[midlet.dilturu]), midlet.font1yuksekligi[midlet.dilturu] * (temporary / midlet.font1satirindakiharfadedi[midlet.dilturu]) , midlet.font1genisligi[midlet.dilturu] , midlet.font1yuksekligi[midlet.dilturu] , 0 , posx + (j * midlet.font1genisligi[midlet.dilturu]), posy, Graphics.TOP|Graphics.LEFT);
                    }

                
                // The value of the selected line gets angle brackets around it.
                String tmp_value = values[i+firstLine][valueChosen[i+firstLine]]; //secenek karakter dizisi
                if(i+firstLine==selectedLine){tmp_value="< "+tmp_value+" >";}
                int posx2 = (screenWidth - (tmp_value.length() * midlet.font1genisligi[tmp_font]) )  / 2;
                int posy2=yazi+(midlet.font1yuksekligi[tmp_font]+paddingHeight)+3*i*(midlet.font1yuksekligi[tmp_font]+paddingHeight); //altindaki yazi icin
                int temporary2=0;
                for (int z=0;z<tmp_value.length();z++)
                    { temporary2 = midlet.font1harfleri[tmp_font].indexOf (tmp_value.substring (z, z+1).toUpperCase() );
                      g.drawRegion(image[tmp_font], midlet.font1genisligi[tmp_font] * (temporary2 % midlet.font1satirindakiharfadedi[tmp_font]), midlet.font1yuksekligi[tmp_font] * (temporary2 / midlet.font1satirindakiharfadedi[tmp_font]) , midlet.font1genisligi[tmp_font] , midlet.font1yuksekligi[tmp_font] , 0 , (posx2 + (z * midlet.font1genisligi[tmp_font]) ), posy2, Graphics.TOP|Graphics.LEFT);
                     }
           }

        
     int f1posx=screenWidth>>1;
     int f11posxt=50; //temp icin
     int f21posxt=50; //temp icin
         // The two arrow cells beside the centre take their source row from 39 instead of 50: the
         // left cell when selectedLine is above 0, the right cell when it is below the last line.
         if (selectedLine>0){f11posxt=39;}
         if (selectedLine<lineCount-1){f21posxt=39;}
                      g.drawRegion(temp, 0, f11posxt, 8, 10, 0, f1posx-2, screenHeight-2, Graphics.BOTTOM| Graphics.RIGHT);
                      g.drawRegion(temp, 8, f21posxt, 8, 10, 0, f1posx+2, screenHeight-2, Graphics.BOTTOM | Graphics.LEFT);
                      g.drawRegion(temp, 0, 0, 16, 10, 0, 1, screenHeight-2, Graphics.BOTTOM | Graphics.LEFT);
                      g.drawRegion(temp, 0, 10, 16, 10, 0, screenWidth, screenHeight-2, Graphics.BOTTOM |  Graphics.RIGHT);
  }

 protected final void keyPressed(int keyCode)
  {
       // Returns to the menu without applying valueChosen, so the midlet flags keep their old
       // values; f1 keeps hideNotify from stopping the player.
       if(keyCode == midlet.sagSoftTusu || keyCode==KEY_POUND)
      {
       f1=true;
        localisation=null;
       
       imgbg = null;
       imgframe = null;
       image[0] = null;
        image[1] = null;
       temp = null;
        midlet.menuScreen= new MenuScreen(midlet);
        midlet.menuScreen.firstItem = menuFirstItem;
        midlet.menuScreen.highlightOffset = menuFirstItem;
        midlet.menuScreen.restarting=true;
        midlet.menuScreen.selectedRow=0;
        midlet.menuScreen.selectedColumn=3-menuFirstItem;
        Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
        midlet.menuScreen.setFullScreenMode(true);
        midlet.menuScreen.start();
      }
       else if(keyCode == midlet.solSoftTusu || keyCode==KEY_STAR)
       {
           saveSettings();
     }
          
       else
       {
        int type = getGameAction(keyCode);
        if(type == UP)
            {selectedLine--;
	     if (selectedLine<0)
	           {selectedLine=0;}
	     if (selectedLine<firstLine)
		  {firstLine--;
		  }
	     repaint();}
       else
        if(type == LEFT)
            {valueChosen[selectedLine]--;
             // LEFT wraps from 0 to the last value: a two-way line goes from 0 to 1, and with
             // three languages the language line goes from 0 to 2.
             if (valueChosen[selectedLine]<0)
	           {valueChosen[selectedLine]=valueLimits[selectedLine]-1;}
	     repaint();}
        else
        if(type == RIGHT)
            {valueChosen[selectedLine]++;
	    if (valueChosen[selectedLine]>valueLimits[selectedLine]-1)
	           {valueChosen[selectedLine]=0;}
	    repaint();}
        else
        if(type == DOWN)
            {selectedLine++;
	     if (selectedLine>lineCount-1)
	           {selectedLine=lineCount-1;}
	     if (selectedLine>=firstLine+lastLine)
		  {firstLine++;
		  }
	     repaint();}
        else
        if(type == FIRE)
		  { //secimi kaydet
                      saveSettings();
		   }
       }
  }

 /**
  * Images are released and f1 is set first, so hideNotify leaves the player alone during the
  * switch to the menu.
  */
 private void saveSettings()
  {
          //secimler kaydediliyor ve cikis yapiliyor

      imgbg = null;
       imgframe = null;
       image[0] = null;
        image[1] = null;
       temp = null;
       f1=true;
       // Value 0 starts the looping player and value 1 stops it. Each flag is assigned after its
       // player call inside the same try, so a call that throws leaves muzikdurumu as it was.
       if (valueChosen[0]==0)
            {
            try{
                 midlet.muzikcalar.setLoopCount(-1);
                 midlet.muzikcalar.start();
                 midlet.muzikdurumu = true;
            }
            catch(Exception e){
            }
    }
            if (valueChosen[0]==1)
            {
             try{      
                midlet.muzikcalar.stop();
                midlet.muzikdurumu = false;
    }
    catch(Exception e){
    }
            }

      // For the other two-way lines, value 1 clears the flag and any other value sets it.
      if (valueChosen[1]==1)
            {midlet.efektdurumu=false;}
	  else
	          {midlet.efektdurumu=true;}
      
      if (valueChosen[2]==1)
            {midlet.titresimdurumu=false;}
          else
          	 {midlet.titresimdurumu=true;}
      if (valueChosen[3]==1)
            {midlet.isimdurumu=false;}
          else
                 {midlet.isimdurumu=true;}
      if (valueChosen[4]==1)
            {midlet.radardurumu=false;}
          else
                 {midlet.radardurumu=true;}
                 
      midlet.dilno=valueChosen[5];
      // Looks up dilturu in languages_types.txt at the chosen language. This needs localisation,
      // so localisation is released only further down.
      midlet.dilturu=localisation.getLanguageType(valueChosen[5]);
      
          try
              {
               // The store is opened with createIfNecessary false, so it must already exist, and
               // setRecord replaces record 1. On a RecordStoreException the error is printed and
               // the menu still opens.
               rs = RecordStore.openRecordStore("Secenekler", false);
               String ayarlar="";
                              for (int i=0;i<lineCount-1;i++){ayarlar=ayarlar+valueChosen[i];}
               // Five digits for the two-way lines, then the int 1 and dilno appended as text. All
               // values 0 with dilno 1 gives 0000011, and with dilno 12 it gives 00000112.
               ayarlar=ayarlar+1+midlet.dilno;
               byte []setting_arrays = ayarlar.getBytes ( );
               rs.setRecord( 1 , setting_arrays , 0 , setting_arrays.length );
               rs.closeRecordStore();
                }
              catch (RecordStoreException ex1)
                 {
                     System.out.println("error1:"+ex1);
                }

       localisation=null;
       midlet.menuScreen= new MenuScreen(midlet);
       midlet.menuScreen.firstItem = menuFirstItem;
       midlet.menuScreen.highlightOffset = menuFirstItem;
       midlet.menuScreen.restarting=true;
       midlet.menuScreen.selectedRow=0;
       // The menu screen opens with menuFirstItem as its first item, in row 0 and column
       // 3 - menuFirstItem.
       midlet.menuScreen.selectedColumn=3-menuFirstItem;
       Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
       midlet.menuScreen.setFullScreenMode(true);
       midlet.menuScreen.start();
  }

    

  protected final void showNotify()
  {
   // Restarts the looping player only if muzikdurumu is set; exceptions from the player are
   // ignored.
   if (midlet.muzikdurumu)
  { try
        {
                      midlet.muzikcalar.setLoopCount(-1);
                     midlet.muzikcalar.start();
                     midlet.muzikdurumu = true;
        }
        catch(Exception e){
           } }
   repaint();
 }

  protected final void hideNotify()
  {
   // Stops the player on hide unless f1 marks a hand-over to the menu; f1 is then cleared for the
   // next hide.
   if(midlet.muzikdurumu)
      {if (!f1)
       {try{

        midlet.muzikcalar.stop();}
         catch(Exception e)
      {
 }
      }} f1=false;
  }



}
