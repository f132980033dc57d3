/*
 * A named output component that offers its own settings panel.
 */
package cyvotix.interfaces;

import javax.swing.JPanel;

/**
 * CyvoTix interface for Outputters
 */

public interface Outputter
    extends CyvoTixInterface {

  public String getOutputterName();

  public JPanel getOutputterPanel();

}
