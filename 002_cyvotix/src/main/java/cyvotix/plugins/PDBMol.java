/*
 * Holds a PDB molecule assembled chain by chain: chains are appended, or the last one replaced, in
 * a Vector while parsing, then finaliseMolecule freezes them into an array, finalises each chain,
 * sums the atom counts and gathers all atoms into one array in chain, group, atom order. The
 * lowest and highest temperature values are stored alongside for later lookup.
 */
package cyvotix.plugins;

import java.util.Enumeration;
import java.util.Vector;

import cyvotix.molecule.Atom;
import cyvotix.molecule.Chain;
import cyvotix.molecule.Group;
import cyvotix.molecule.Molecule;

public class PDBMol extends Molecule {
  private Vector chainsV = new Vector(0, 1);
  private Chain[] chains;
  private float minTemp;
  private float maxTemp;

  public PDBMol() {
    super();
  }

  /**
   * Must run after the last chain is added; getChain and the inherited atom array depend on it.
   */
  public void finaliseMolecule(float minTemp, float maxTemp) {
    this.minTemp = minTemp;
    this.maxTemp = maxTemp;
    chains = new Chain[chainsV.capacity()];
    int i = 0;
    Enumeration e = chainsV.elements();
    while (e.hasMoreElements()) {
      Chain chain = (Chain) e.nextElement();
      chains[i] = chain;
      i++;
    }
    for (i = 0; i < chains.length; i++)
      chains[i].finaliseChain();
    for (i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        // Adds to whatever numAtoms already holds, so calling this method twice would count the
        // atoms twice.
        setNumAtoms(numAtoms + chains[i].getGroup(j).getNumAtoms());
      }
    }
    collectAtoms();
  }

  private void collectAtoms() {
    // For two chains of groups holding 3 and 2 atoms, the array has 5 slots: indices 0 to 2 from
    // the first chain, 3 and 4 from the second.
    atoms = new Atom[getNumAtoms()];
    int count = 0;
    for (int i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        Group group = chains[i].getGroup(j);
        for (int k = 0; k < group.getNumAtoms(); k++) {
          atoms[count] = group.getAtom(k);
          count++;
        }
      }
    }
  }

  public int getNumChains() {
    return chainsV.capacity();
  }

  public void addChain(Chain chain) {
    chainsV.addElement(chain);
  }

  public Chain getLastChain() {
    return (Chain) chainsV.lastElement();
  }

  /**
   * Reads the array built by finaliseMolecule, so it only works after that call.
   */
  public Chain getChain(int pos) {
    return chains[pos];
  }

  public void updateLastChain(Chain chain) {
    // capacity() - 1 is the last index because capacity equals size here; removing the element
    // does not shrink the capacity, and the add fills the freed slot.
    chainsV.removeElementAt(chainsV.capacity() - 1);
    chainsV.addElement(chain);
  }

  public float getMinTemp() {
    return minTemp;
  }

  public float getMaxTemp() {
    return maxTemp;
  }

}
