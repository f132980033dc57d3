/*
 * Reads a Molecule from a Reader or from a Vector; its extensions name the file endings it
 * handles, which pick the loader.
 */
package cyvotix.interfaces;

import java.io.Reader;
import java.util.Vector;

import javax.swing.JPanel;

import cyvotix.molecule.Molecule;

/**
 * CyvoTix interface for Loaders
 */

public interface Loader
    extends CyvoTixInterface {

  public Molecule load(Reader reader);

  public Molecule load(Vector file);

  public String getLoaderName();

  public String[] getLoaderExtensions();

  public JPanel getLoaderPanel();
}
