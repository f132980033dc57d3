package cyvotix.interfaces;

import javax.swing.JPanel;

/**
 * CyvoTix interface for File Managers 
 */

public interface FileManager
    extends CyvoTixInterface {

  /**
   * Name under which this file manager is told apart from the others.
   */
  public String getFileManagerName();

  public JPanel getFileManagerPanel();
}
