package filehandling.mol2;

import filehandling.MoleculeLoader;

import java.io.Reader;
import java.util.Vector;

import molecule.Molecule;

public class MOL2Loader implements MoleculeLoader{

  //Creates a Molecule from the Reader representing a Tripos MOL2 file
  public Molecule load(Reader mol){
    // A new MOL2Reader is made for each call because a reader accumulates atoms and bonds in its
    // fields.
    return new MOL2Reader().getMolecule(mol);
  }

  //Creates a Molecule from the Vector representing a Tripos MOL2 file
  public Molecule load(Vector mol){
    return new MOL2Reader().getMolecule(mol);
  }

}
