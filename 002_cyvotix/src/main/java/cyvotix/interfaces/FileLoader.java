package cyvotix.interfaces;

import java.util.Hashtable;

import cyvotix.molecule.Molecule;

/**
 * CyvoTix interface for FileLoaders
 */

public interface FileLoader
    extends CyvoTixInterface {
  /**
   * Sets up the loaders by file extension.
   */
  public void setupLoadersVectorByExtension();

  public Hashtable getLoadersVectorByExtensionHash();

  public void showLoadersVectorByExtension();

  /**
   * The returned flag reports whether the file was accepted. The first argument is the folder and
   * the second the file name, whose ending chooses the loader.
   */
  public boolean setFile(String datadir,
                         String filename);

  public boolean setFile(String urlString);

  public Molecule getMolecule();

  /**
   * Combines setFile and getMolecule for one file name.
   */
  public Molecule getMolecule(String urlString);
}
