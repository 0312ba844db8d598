/*
 * Reads localisation resources from the classpath: a list of language names, a table of integer
 * language types, and numbered text sets whose lines are looked up by position. Both readers read
 * the whole resource one byte at a time and then split it on newlines into an array. The
 * two-argument constructor keeps one text set, and getText indexes into it.
 */
import java.io.InputStream;
import java.util.Vector;

public final class Localisation
{
 private String[] textList;

 /**
  * Leaves textList unset, so getText fails on an instance made this way; getLanguages,
  * getLanguageType and loadTexts work.
  */
 public Localisation()
 {

  }

 public Localisation(int textSet, int language)
  { textList=loadTexts(textSet,language);
  }

 public final String[] getLanguages()
  {return readFile("/localisation/languages/languages.txt");
  }

/**
 * Reads the whole types table again on every call and returns the entry at position dil, so dil
 * must be below the number of lines read.
 */
public final int getLanguageType(int dil)
  {return readIntFile("/localisation/languages/languages_types.txt")[dil];
  }

public final String getText(int line)
 {return textList[line];
 }

 public final String[] loadTexts(int textSet, int languageNumber)
 {
  // Both numbers are padded with a zero to two digits, so text set 7 in language 1 names
  // lt07_01.txt; values of 10 and above are used as they stand.
  String set=""+textSet;
  if (set.length()<2)
  {set="0"+set;
  }
  String lang=""+languageNumber;
  if (lang.length()<2)
  {lang="0"+lang;
  }

  String file="/localisation/languages/languages_texts/lt"+set+"_"+lang+".txt";

  return readFile(file);
 }


 /**
  * Splits the resource the same way readFile does, then parses each entry with Integer.parseInt,
  * so every line that is kept must be a plain decimal integer.
  */
 private int[] readIntFile(String filename)
 {String file_content=null;
  try
  {InputStream is = this.getClass().getResourceAsStream(filename);
   StringBuffer sb = new StringBuffer("");

   int c;
    while ((c = is.read()) != -1) {
        sb.append((char)c);}
    is.close();
   file_content = sb.toString();
   }
  catch(Exception e) {}

              int[] items;
            String seperator="\n";
            // Vector to store the items
                Vector objVector = new Vector();
                int start = 0;
                int end = file_content.indexOf(seperator);
                while (end >= start)
                { objVector.addElement (file_content.substring(start, end-1));
                          start = end + seperator.length();
                          end = file_content.indexOf(seperator, start);
                }

                // Create the array
                items = new int[objVector.size()];

                // Move the items from the vector to the array
                if (objVector.size()>0)
                   { for(int i = 0; i < objVector.size(); i++)
                     {items[i] = Integer.parseInt((String)objVector.elementAt(i));}
                 }

            return items;
  }


 private String[] readFile(String filename)
 {String file_content=null;
  try
  {InputStream is = this.getClass().getResourceAsStream(filename);
   StringBuffer sb = new StringBuffer("");

   int c;
    // Each byte is cast straight to a char, so every byte becomes exactly one character.
    while ((c = is.read()) != -1) {
        sb.append((char)c);}
    is.close();
   file_content = sb.toString();
   }
  catch(Exception e) {}

            String [] items;

            String seperator="\n";

             // Vector to store the items
                Vector objVector = new Vector();

               int start = 0;
                int end = file_content.indexOf(seperator);
                // Each entry stops one character short of its newline, which drops the carriage
                // return of a CRLF line. Any text after the last newline is never added, and the
                // loop ends when indexOf returns -1.
                while (end >= start)
                { objVector.addElement (file_content.substring(start, end-1));
                          start = end + seperator.length();
                          end = file_content.indexOf(seperator, start);
                }

                // Create the array
                items = new String[objVector.size()];

                // Move the items from the vector to the array
                if (objVector.size()>0)
                   { for(int i = 0; i < objVector.size(); i++)
                     {items[i] = (String)objVector.elementAt(i);}
                 }

            return items;


  }
}
