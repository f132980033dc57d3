package cyvotix.util;

import java.io.File;
import java.io.FilenameFilter;

/**************************************************************************

   Creates a class which will filter files when using the File's 
   listFiles(FileNameFilter filter) method. Only files ending with the 
   extension specified in the constructor will be returned.

**************************************************************************/ 
   
public class ExtensionFilter implements FilenameFilter {
   /*
    * extension - The extension of the file
    */ 
   String extension;
 
   /**
    * Initialise the filter with a String describing the extension
    * that the filter will interpret as true.  
    * @param extension The extension of the file
    */ 
   public ExtensionFilter(String extension){
      // The extension is matched case-sensitively, and it must not be null, because endsWith(null)
      // throws.
      this.extension = extension;
   }
   
   /**
    * Allows the extension String to be set
    * @param extension The extension of the file
    */ 
   public void set(String extension){
      this.extension = extension;
   }

   /** 
    * Method which performs the file filtering. Will return true to
    * include the file and false to discard the file
    */ 
   public boolean accept(File dir, String name){
      // dir is ignored. Only the last path component of name is tested, trimmed of surrounding
      // spaces. With ".class", "Foo.class" matches but "Foo.CLASS" does not.
      return (new File(name)).	getName().trim().endsWith(extension);
   }   
}
