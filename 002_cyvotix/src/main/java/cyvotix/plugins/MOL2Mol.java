/*
 * Extends Molecule with a type, a charge type and three counts, all filled by one setDetails call
 * that also sets the inherited name.
 */
package cyvotix.plugins;

import cyvotix.molecule.Molecule;

public class MOL2Mol extends Molecule {

	private String type;
	private String chargeType;

	private int numStruct;
	private int numFeat;
	private int numSet;


	public void setDetails(String name, 
			       String type, 
			       String chargeType,
			       int numAtoms,
			       int numBonds,
			       int numStruct,
			       int numFeat,
			       int numSet) {

	  // The name is set through Molecule's setter, since this class declares no name field of its
	  // own.
	  super.setName( name );
	  this.type = type;
	  this.chargeType = chargeType;
	  this.numStruct = numStruct;
	  this.numFeat = numFeat;
	  this.numSet = numSet;


	}


}
