/*
 * Holds a molecule read from a Tripos MOL2 file, adding its type, charge type and substructure,
 * feature and set counts.
 */
package filehandling.mol2;

import molecule.Molecule;

public class MOL2Mol extends Molecule{

  private String type;
  private String chargeType;
  private int numStruct;
  private int numFeat;
  private int numSet;

  /**
   * MOL2Reader calls this once, after all lines are read.
   */
  public void setDetails(String name, String type, String chargeType,
    int nAtoms, int nBonds, int nStruct, int nFeat, int nSet){

    super.setName(name);
    this.type = type;
    this.chargeType = chargeType;
    this.numStruct = nStruct;
    this.numFeat = nFeat;
    this.numSet = nSet;
  }
}
