/*
 * A named user interface that is built by initGUI, exposes a top-level component, takes panels for
 * loaded molecules and holds help text by card name.
 */
package cyvotix.interfaces;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * CyvoTix interface for GUIs
 */

public interface GUI
    extends CyvoTixInterface {

  public String getGUIName();

  public void initGUI();

  public void setLoadedMoleculeJPanel(String str, JPanel jp);

  public Component getTopLevelGUIComponent();

  public void addHelp(String cardName, String htmlHelp);

  public void requestHelp(String cardName);

}
