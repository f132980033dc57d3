/*
 * A named adjustment of the universe that offers its own settings panel.
 */
package cyvotix.interfaces;

import javax.swing.JPanel;

/**
 * CyvoTix interface for UniverseAdjusts
 */

public interface UniverseAdjust
    extends CyvoTixInterface {

  public String getUniverseAdjustName();

  public JPanel getUniverseAdjustPanel();
}
