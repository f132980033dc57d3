/*
 * Turns a Molecule into a branch group, which ConcChemManager.concretize attaches under the viewer
 * branch.
 */
package cyvotix.interfaces;

import javax.media.j3d.BranchGroup;
import javax.swing.JPanel;

import cyvotix.molecule.Molecule;

/**
 * CyvoTix interface for Concretizers
 */

public interface Concretizer
    extends CyvoTixInterface {

  public String getConcretizerName();

  public BranchGroup concretize(Molecule m);

  public JPanel getConcretizerPanel();
}
