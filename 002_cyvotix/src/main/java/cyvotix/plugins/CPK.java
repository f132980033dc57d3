/*
 * Builds a Java 3D branch where each atom of a molecule is a sphere at its coordinates, sized from
 * its element's van der Waals radius and coloured by the current chemical colour scheme. The same
 * object is the Swing panel whose two sliders set the sphere size and quality. The panel keeps no
 * state beyond its widgets. concretize(Molecule) reads the slider values each time it runs. Slider
 * changes (when the checkbox is ticked) and the button both ask CyvoTix.concretize() for a
 * rebuild.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Concretizer;
import cyvotix.interfaces.Version1A;
import cyvotix.molecule.Atom;
import cyvotix.molecule.ElementsManager;
import cyvotix.molecule.Molecule;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * Lets the user concretize in CPK colours with atom sizes and quality
 * parameterised.
 */
public class CPK extends CyvoTixInterfacePanelImpl implements Concretizer, Version1A
{
  private JButton jButton1;
  private JCheckBox jCheckBox1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JSlider jSlider1;
  private JSlider jSlider2;

  /** Constructor */
  public CPK()
  {
    initComponents();
  }

  /**
   * The two sliders fill row 0 from left to right, because their constraints leave gridx relative.
   * Their labels sit beneath them in row 1. The checkbox and the button each span four columns, in
   * rows 2 and 3.
   */
  private void initComponents()
  {
    jSlider1 = new JSlider();
    jSlider2 = new JSlider();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jCheckBox1 = new JCheckBox();
    jButton1 = new JButton();
    jPanel1 = new JPanel();
    setMinimumSize(new Dimension(100, 16));
    setPreferredSize(new Dimension(150, 16));
    setLayout(new GridBagLayout());

    // Atom size slider, 1..200, read as a percentage. The default 100 gives a scale factor of 1.0
    // in concretize.
    jSlider1.setMaximum(200);
    jSlider1.setMinimum(1);
    jSlider1.setValue(100);
    jSlider1.setMaximumSize(new Dimension(32767, 32767));
    jSlider1.setMinimumSize(new Dimension(100, 25));
    jSlider1.setPreferredSize(new Dimension(150, 25));
    jSlider1.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        SliderStateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jSlider1, gridBagConstraints1);
    // Quality slider, 1..40. Its value goes straight into the Sphere constructor as the division
    // count, and the default is 30.
    jSlider2.setMaximum(40);
    jSlider2.setMinimum(1);
    jSlider2.setValue(30);
    jSlider2.setMaximumSize(new Dimension(32767, 32767));
    jSlider2.setMinimumSize(new Dimension(100, 25));
    jSlider2.setPreferredSize(new Dimension(150, 25));
    jSlider2.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        SliderStateChanged(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
    add(jSlider2, gridBagConstraints2);
    jLabel1.setText("Atom Size");
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
    add(jLabel1, gridBagConstraints3);
    jLabel2.setText("Atom Quality");
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
    add(jLabel2, gridBagConstraints4);

    // Ticked at start, so every slider change triggers a full rebuild, including each intermediate
    // value while dragging.
    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Continually Reconcretize As Settings Changed");
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 2;
    gridBagConstraints5.gridwidth = 4;
    gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox1, gridBagConstraints5);

    jButton1.setText("Force Reconcretization");
    jButton1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        jButton1MouseClicked(evt);
      }
    }
    );
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 3;
    gridBagConstraints6.gridwidth = 4;
    gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
    add(jButton1, gridBagConstraints6);

    // Empty filler at column 4, row 4 with both weights 1.0. It takes all spare space, which keeps
    // the controls packed toward the top-left.
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 4;
    gridBagConstraints7.gridy = 4;
    gridBagConstraints7.weightx = 1.0;
    gridBagConstraints7.weighty = 1.0;
    add(jPanel1, gridBagConstraints7);
  }

  /**
   * Rebuilds whatever the checkbox state, so settings can still be applied when continuous
   * rebuilding is off.
   */
  private void jButton1MouseClicked(MouseEvent evt)
  {
    CyvoTix.concretize();
  }

  /**
   * Shared by both sliders. When the checkbox is cleared it does nothing, and new values take
   * effect only at the next concretization started elsewhere.
   */
  private void SliderStateChanged(ChangeEvent evt)
  {
    if (jCheckBox1.isSelected())
    {
      CyvoTix.concretize();
    }
  }

  /**
   * Concretizes the provided molecule into a branchgroup.
   */
  public synchronized BranchGroup concretize(Molecule mol)
  {
    BranchGroup molGroup = new BranchGroup();

    // ALLOW_DETACH lets the returned group be detached from a live scene, so it can later be
    // replaced.
    molGroup.setCapability(javax.media.j3d.BranchGroup.
                           ALLOW_DETACH);
    // Multiplying by 1.0f first makes the division floating-point: slider 150 gives 1.5, where
    // integer division would give 1. An element radius of 200 then becomes a sphere radius of 1.5
    // × 200 / 250 = 1.2.
    molGroup.addChild(concAtoms(mol, 1.0f * jSlider1.getValue() / 100,
        jSlider2.getValue()));

    return molGroup;
  }

  /**
   * Returns a branchgroup with atoms concretized into CPK.
   *
   * @param mol The molecule to concretize.
   * @param atomSize The size of the atoms to use.
   * @param quality The quality of the concretization.
   * @return BranchGroup ready to be concretized.
   */
  public BranchGroup concAtoms(Molecule mol,
                               float atomSize,
                               int quality)
  {
    // Gets one TransformGroup per atom, in the order mol.getAtoms() returns them. An empty atom
    // array yields an empty group.
    BranchGroup atomsBr = new BranchGroup();
    Atom[] atoms = mol.getAtoms();

    for (int a = 0; a < atoms.length; a++)
    {
      Transform3D t3dAtom = new Transform3D();
      // Coordinates are narrowed to float for Vector3f. The sphere is built at the origin, and
      // only this translation places it.
      Vector3f v3f = new Vector3f((float) atoms[a].getX(), (float)
                         atoms[a].getY(),
                         (float) atoms[a].getZ());
      t3dAtom.setTranslation(v3f);

      //the element's van der Waals radius, scaled by the chosen atom size.
      Sphere sphere = new Sphere( (atomSize * (1.0f) *
                                  (ElementsManager.getElement(atoms[a].getRefNo()).getVDWRadius() / 250.0f)),
                                 Sphere.GENERATE_NORMALS +
                                 Sphere.ENABLE_APPEARANCE_MODIFY,
                                 quality);
      // The material is looked up by element number in whichever colour scheme CyvoTix reports as
      // current when this runs.
      sphere.getAppearance().setMaterial(
          CyvoTix.
          getCurrentChemColour().
          getMaterialByElementNum(
          atoms[a].getRefNo()));

      sphere.setCapability(14);
      sphere.setCapability(15);
      sphere.setCapability(18);
      // Material read and write let the sphere's colour be queried and replaced once the scene is
      // live. Java 3D throws CapabilityNotSetException on live nodes that lack the matching
      // capability.
      sphere.getAppearance().setCapability(Appearance.ALLOW_MATERIAL_READ);
      sphere.getAppearance().setCapability(Appearance.ALLOW_MATERIAL_WRITE);
      // Pick reporting, geometry read and INTERSECT_FULL let picks test the sphere's actual
      // triangles rather than its bounds. A hit can then be traced back to this sphere and the
      // Atom in its user data.
      sphere.getShape().setCapability(Shape3D.ENABLE_PICK_REPORTING);
      sphere.getShape().setCapability(Shape3D.ALLOW_GEOMETRY_READ);
      PickTool.setCapabilities(sphere.getShape(), PickTool.INTERSECT_FULL);

      //User data is undefined by default: this trick lets us retrieve the
      //atom object from any sphere, rather than having to
      //maintain multiple data structures whereby atoms can still be picked,
      //but each pick requires a search to match it up to the atom list.
      sphere.setUserData(atoms[a]);

      // Transform read and write let the atom's position be read and moved after the branch goes
      // live.
      TransformGroup translatedAtom = new TransformGroup(t3dAtom);
      translatedAtom.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      translatedAtom.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

      translatedAtom.addChild(sphere);
      atomsBr.addChild(translatedAtom);
    }
    return atomsBr;
  }

  public String getConcretizerName()
  {
    return "CPK";
  }

  /**
   * Returns this panel itself, so the widgets the user adjusts are the same ones concretize reads.
   */
  public javax.swing.JPanel getConcretizerPanel()
  {
    return (this);
  }

}
