/*
 * ConcChemManager calls resetView on the current viewer after the displayed branches change.
 */
package cyvotix.interfaces;

import javax.swing.JPanel;

/**
 * CyvoTix interface for Viewers
 */

public interface Viewer
    extends CyvoTixInterface {

  public String getViewerName();

  public JPanel getViewerPanel();

  public void resetView();

  public void unplug();
}
