package cyvotix.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**************************************************************************

   A file chooser filter which shows directories and the files whose names
   end with one of the extensions given in the constructor.

**************************************************************************/

public class FileChooserFilter extends FileFilter {
   /*
    * extensions - the accepted endings, e.g. ".pdb"
    * description - the text the chooser shows for this filter
    */
   Object[] extensions;
   String description;

   public FileChooserFilter(Object[] extensions, String description){
      this.extensions = extensions;
      this.description = description;
   }

   /**
    * Matching is case-sensitive, as in ExtensionFilter.
    */
   public boolean accept(File f){
      if (f.isDirectory()) return true;
      for (int i = 0; i < extensions.length; i++){
         if (f.getName().endsWith((String)extensions[i])) return true;
      }
      return false;
   }

   public String getDescription(){
      return description;
   }
}
