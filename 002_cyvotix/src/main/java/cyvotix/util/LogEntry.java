/*
 * Holds one log message together with its source and creation time in milliseconds since the
 * epoch, and formats it as a single tab-separated line.
 */
package cyvotix.util;

public class LogEntry{

   public String generatedby;//Real name of Object producing entry
   public String message;//Error message
   public long timestamp;//Creation time of error

   public LogEntry(String generatedby, String message){
      this.generatedby = generatedby;
      this.message = message;
      timestamp = System.currentTimeMillis();
   }

   public String toString(){
      StringBuffer mes = new StringBuffer();
      mes.append(generatedby);
      // Sources shorter than 7 characters get an extra tab so the columns line up, e.g. "Log"
      // gives "Log:\t<timestamp>:\t<message>\n".
      if(generatedby.length() < 7)
         mes.append(":\t");
      else
         mes.append(":");
         
      mes.append(timestamp);
      mes.append(":\t");
      mes.append(message);
      mes.append("\n");
      return mes.toString();
   }
}
