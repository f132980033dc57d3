/*
 * Maps elements and residues, by number or by name, to Java 3D materials, gives a material for
 * bonds, and offers a name, a settings panel and a way to restore default colours.
 */
package cyvotix.interfaces;

import javax.media.j3d.Material;
import javax.swing.JPanel;

/**
 * Interface for ChemColours
 */

public interface ChemColour
    extends CyvoTixInterface {

  public String getChemColourName();

  public Material getMaterialByElementNum(int elementNum);

  public Material getMaterialByResidueNum(int residueNum);

  public JPanel getChemColourPanel();

  public Material getMaterialByElementName(String elementName);

  public Material getMaterialByResidueName(String residueName);

  public Material getBondMaterial();

  public void setDefaultColors();

}
