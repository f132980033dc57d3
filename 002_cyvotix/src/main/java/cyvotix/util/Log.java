package cyvotix.util;

import java.util.Vector;

/**************************************************************************

   Log class which is currently disabled: entries are not recorded and
   all output methods do nothing.

**************************************************************************/
public class Log{

   /*
    * title - title of the log
    * errors - Vector of LogEntry items that are errors
    */
   String title;
   Vector errors;
   Vector checkpoints;
   /**
    * This flag is only ever assigned in this class. None of the output methods read it.
    */
   Boolean immediateoutput;//Whether to output checkpoints to System.out

   /*
    * @disabled - indicates that this log is disabled.
    */
   static final boolean disabled = true;

   public Log(String title){
      this.title = title;
      // The Vectors are created, but nothing in this class ever adds to them.
      errors = new Vector();
      checkpoints = new Vector();
      immediateoutput = new Boolean(false);// Default false.
   }

   public synchronized void setImmediateOutput(boolean immediate){
     synchronized(immediateoutput){
       immediateoutput = new Boolean(immediate);
     }
   }

   /**
    * This does nothing, so calls such as those in PluginLoader have no effect and cannot throw.
    */
   public void error(String from, String message){
   }

   public void checkpoint(String from, String message){
   }

   public synchronized void enter(Vector entries, String from, String message){
   }

   public String getErrors(){
      // All getters return an empty string, never null.
      return "";
   }

   public String getErrors(String from){
      return "";
   }

   public String getCheckpoints(){
      return "";
   }

   public String getCheckpoints(String from){
      return "";
   }

   private synchronized String getEntries(Vector entries){
      return "";
   }

   private synchronized String getEntries(Vector entries, String from){
      return "";
   }

   public void displayErrors(){
   }

   public void displayErrors(String from){
   }

   public void displayCheckpoints(){
   }

   public void displayCheckpoints(String from){
   }

}
