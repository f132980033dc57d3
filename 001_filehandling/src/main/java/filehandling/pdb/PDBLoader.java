package filehandling.pdb;

import filehandling.MoleculeLoader;

import java.io.Reader;
import java.util.Vector;

import molecule.Molecule;

/** 
  Loader class for handling pdb files
  <p> - returns a pdb2java molecule
  <p> To be called by another class.
*/

public class PDBLoader implements MoleculeLoader {

   public PDBLoader() {
   }



   /**
     Loads a molecule from the supplied reader using the pdb reader.
   */
   public Molecule load(Reader reader) {
      // A new PDBReader is made for each call, since a reader keeps parse state such as the last
      // chain and residue seen.
      PDBReader pdbr = new PDBReader();
      return pdbr.getMolecule(reader);
   }
  
   public Molecule load(Vector lines) {
      PDBReader pdbr = new PDBReader();
      return pdbr.getMolecule(lines);
   }

}
