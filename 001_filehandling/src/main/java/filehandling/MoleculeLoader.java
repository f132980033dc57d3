package filehandling;

import java.io.Reader;
import java.util.Vector;

import molecule.Molecule;

/**
 * The Vector form expects one String per line of the file.
 */
public interface MoleculeLoader{

  //Create a Molecule object with the molecule specified in the given Reader object
  public Molecule load(Reader mol);

  //Create a Molecule object with the molecule specified in the given Vector object
  public Molecule load(Vector mol);

}
