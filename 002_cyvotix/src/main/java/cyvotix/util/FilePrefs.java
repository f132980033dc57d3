package cyvotix.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StreamTokenizer;
import java.util.Iterator;
import java.util.Vector;

/*****************************************************************************
   Class which handles storing Strings in a file which will be obviously 
   separate and hopefully identifiable.
*****************************************************************************/
public class FilePrefs {

   /**
    * Retrieves a Vector of Strings associated with an identifier. Will return
    * null if the file is not associated with that identifier.
    *
    * @param identifier The identifier expected as the first token of the file
    * @param prefs File which to open the identifier and associated lines from.
    * @return A Vector of Strings each of which is a line associated with the
    * project, or null
    */
   public static Vector loadFromFile(String identifier, File prefs){
      // A null file gives null, the same result as a file with the wrong identifier.
      if (prefs==null){
         System.out.println("Prefs File does not exist");
         return null;
      }
      //Get Reader, closed again on every way out
      try (BufferedReader inFile =
            new BufferedReader(new FileReader(prefs))){
         Vector results = new Vector();
         StreamTokenizer stIn =
            new StreamTokenizer(inFile);
         // Inside quotes, StreamTokenizer turns "\\" back into one backslash. That is why
         // saveToFile doubles backslashes.
         stIn.quoteChar('\"');

         //Check first line is identical to identifier, if so get values
         stIn.nextToken();
         // An empty file or a leading number leaves sval null. The NullPointerException is caught
         // below, so the result is null.
         if (stIn.sval.equals(identifier)) {
            while (stIn.nextToken() != StreamTokenizer.TT_EOF) {
               // Unquoted numbers come back as null entries here, because only their nval is set.
               results.add(stIn.sval);
            }
            return results;
         } else {
            System.out.println("File did not have identifer at start");
            return null;
         }
      } catch (Exception ex) {
        System.out.println("Error Reading File");
        System.out.println(ex);
        System.out.println(ex.getMessage());
      }

      // This is reached only after an exception, so callers cannot tell a read error from a
      // missing identifier.
      return null;
   }

   /**
    * Saves a string and a series of strings to disk.
    * @param identifier The String which will be saved as the header line
    * which can be used to link this file to a project which used it.
    * @param prefs The File to which the identifier and strings will be
    * written
    * @param values The Vector of Strings which will each be written on a
    * line to the file.
    */
   public static void saveToFile
       (String identifier, File prefs, Vector values){
      if (prefs==null){
         System.out.println("Can't write to null file");
         return;
      }

      //Save to file
      try{
         BufferedWriter outFile =
            new BufferedWriter(new FileWriter(prefs));
         // The identifier and values go inside double quotes, so none of them may contain a double
         // quote. A quote would end the token early on reading.
         outFile.write("\"" + identifier + "\"");
         outFile.newLine();
         Iterator it = values.iterator();
         while (it.hasNext()){
            String value = (String)it.next();
            StringBuffer pFilePart = new StringBuffer(value);
            // For "C:\a\b" the backslashes sit at 2 and 4. Inserts go at 2, then 4+1=5, giving
            // "C:\\a\\b".
            int numbad = 0;
            // Double every backslash, offsetting by those already inserted
            for (int i = 0; i < value.length(); i ++){
               if (value.charAt(i)=='\\'){
                  pFilePart.insert(i+numbad,'\\');
                  numbad ++;
               }
            }
            outFile.write("\"" + pFilePart + "\"");
            outFile.newLine();
         }
         outFile.flush();
         // A null values Vector or a non-String element throws inside the try. The error is only
         // printed, and the file may be left part-written.
         outFile.close();
      } catch (Exception ex) {
        System.out.println("Error Writing File");
        System.out.println(ex.getMessage());
      }
   }
}
