package filehandling.pdb;

import java.util.Enumeration;
import java.util.Vector;

import molecule.Atom;
import molecule.Chain;
import molecule.Group;
import molecule.Molecule;

/**
    This stores all the information relating to a molecule
*/
public class PDBMol extends Molecule {

   /**
    * Chains are appended here while reading; chains[] is filled only by finaliseMolecule.
    */
   private Vector chainsV;
   private Chain[] chains;
   private float minTemp;
   private float maxTemp;

public PDBMol() {
   super();
   chainsV = new Vector(0,1);
}


/** adds a chain to this molecule */
public void addChain(Chain chain) {
   chainsV.addElement(chain);
}


/** fills atoms[] with references to all the atoms */
private void collectAtoms() {
   
   Chain chain;
   Group group;
   Atom atom;
   
   atoms = new Atom[getNumAtoms()];
   int count = 0;
   
   for (int i = 0; i < chains.length; i++) {
      chain = chains[i];
      
      for (int j = 0; j < chain.getNumGroups(); j++) {
         group = chain.getGroup(j);
         
         for (int k = 0; k < group.getNumAtoms(); k++) {
            atom = group.getAtom(k);
            atoms[count] = atom;
            count++;
         }
      }
   }
   return;
}




/**
   This finalises the molecule: stores the temperature range, finalises the chains,
   counts the atoms and collects them.
   @param minTemp the minimum temperature factor
   @param maxTemp the maximum temperature factor
*/
public void finaliseMolecule(float minTemp, float maxTemp) {
   this.minTemp = minTemp;
   this.maxTemp = maxTemp;
   
   // capacity() equals the chain count here because the Vector starts at 0 and grows by exactly
   // one per add.
   chains = new Chain[chainsV.capacity()];
   Chain chain;
   
   int count = 0;
   Enumeration enums = chainsV.elements();
   while (enums.hasMoreElements()) {
      chain = (Chain)enums.nextElement();
      chains[count] = chain;
      count++;
   }
   
   for (int i = 0; i < chains.length; i++) {
      chains[i].finaliseChain();
   }
   
	// This adds onto the existing count, so it expects numAtoms to start at zero and the method to
	// run once.
	for (int i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
         setNumAtoms(this.numAtoms + chains[i].getGroup(j).getNumAtoms());
      }
   }
   
   // This must follow the count, since collectAtoms sizes atoms[] from getNumAtoms().
   collectAtoms();
}

/**
   This returns the requested chain - indexed from 0
*/
public Chain getChain(int index) {
   // This is only valid after finaliseMolecule has filled chains[].
   return chains[index];
}

public Chain getLastChain() {
   // This throws if no chain has been added yet.
   return (Chain)chainsV.lastElement();
}
/**
   This gets the max temp of this molecule
*/
public float getMaxTemp() {
	return maxTemp;
}

/**
   This gets the minimum temp of this molecule
*/
public float getMinTemp() {
	return minTemp;
}

/**
   This returns the number of chains associated with this molecule class
*/
public int getNumChains() {
   return chainsV.capacity();
}


/**
    Replaces the last chain as the supplied chain
*/
public void updateLastChain(Chain chain) {
   chainsV.removeElementAt(chainsV.capacity()-1);
   chainsV.addElement(chain);
}

}
