/*
 * Provides the PDB file loader as a Swing panel: a load call hands the input to PDBReader and, on
 * success, writes the molecule's name, atom count and bond count into value labels. The panel
 * itself is offered to callers only after a load has succeeded; before that an empty JPanel stands
 * in. The log passed to PDBReader is inherited from CyvoTixInterfacePanelImpl.
 */
package cyvotix.plugins;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Reader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import cyvotix.interfaces.Loader;
import cyvotix.interfaces.Version1A;
import cyvotix.molecule.Molecule;
import cyvotix.util.CyvoTixInterfacePanelImpl;

public class PDBLoader extends CyvoTixInterfacePanelImpl implements Loader, Version1A {
  private JLabel jLabel1;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;

  public PDBLoader() {
    initComponents();
  }

  /**
   * Lays out a two-column grid: column 0 holds captions and column 1 the values, with the title in
   * row 0 and name, atom count and bond count in rows 1 to 3.
   */
  private void initComponents() {
    jLabel1 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    jLabel8 = new JLabel();

    setLayout(new GridBagLayout());

    // The title's gridx and gridy stay at their defaults, which places this first component in
    // cell 0,0.
    jLabel1.setText("PDB Loader");
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0, 0, 20, 0);
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel1, gridBagConstraints1);

    // "molName", "numAtoms" and "numBonds" are placeholder texts that load overwrites.
    jLabel3.setText("molName");
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(0, 15, 10, 0);
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel3, gridBagConstraints2);

    jLabel4.setText("Number of Atoms");
    jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 2;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    add(jLabel4, gridBagConstraints3);

    jLabel5.setText("numAtoms");
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 2;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(0, 15, 0, 0);
    gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
    add(jLabel5, gridBagConstraints4);

    jLabel6.setText("Number of Bonds");
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
    // Giving row 3 all the vertical weight puts spare height below the last row, so the rows stay
    // packed at the top.
    gridBagConstraints5.weighty = 1.0;
    add(jLabel6, gridBagConstraints5);

    jLabel7.setText("numBonds");
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 3;
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.insets = new Insets(0, 15, 0, 0);
    gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
    // Column 1 takes all spare width, keeping the captions in column 0 at their preferred width.
    gridBagConstraints6.weightx = 1.0;
    gridBagConstraints6.weighty = 1.0;
    add(jLabel7, gridBagConstraints6);

    jLabel8.setText("Molecule Name");
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.insets = new Insets(0, 0, 10, 0);
    add(jLabel8, gridBagConstraints7);

  }



  /**
   * A null result from PDBReader leaves the labels and the flag untouched; a success marks the
   * panel as ready to show.
   */
  public Molecule load(Reader r) {
    Molecule mol = new PDBReader(log).getMolecule(r);
    if (mol == null) return null;
    jLabel3.setText(mol.getName());
    jLabel5.setText(Integer.toString(mol.getNumAtoms()));
    jLabel7.setText(Integer.toString(mol.getNumBonds()));
    loadedMoleculeOK = true;
    return mol;
  }

  /**
   * Same as the Reader version but parses a Vector of lines held in memory.
   */
  public Molecule load(Vector moleculeData) {
    Molecule mol = new PDBReader(log).getMolecule(moleculeData);
    if (mol == null) return null;
    jLabel3.setText(mol.getName());
    jLabel5.setText(Integer.toString(mol.getNumAtoms()));
    jLabel7.setText(Integer.toString(mol.getNumBonds()));
    loadedMoleculeOK = true;
    return mol;
  }

  public String getLoaderName() {
    return "PDB";
  }

  public String[] getLoaderExtensions() {
    return new String[]{".PDB", ".pdb"};
  }

  /**
   * Once one load has succeeded the flag stays true, so a later failed load still shows the
   * previous molecule's values.
   */
  public JPanel getLoaderPanel() {
    if (loadedMoleculeOK)
      return this;
    else
      return new JPanel();
  }

  /**
   * Field initializers run before the constructor body, so this starts false even though it is
   * declared last.
   */
  private boolean loadedMoleculeOK = false;
}
