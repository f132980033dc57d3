/*
 * Provides a plugin panel whose Java 3D camera is placed from the currently selected atom and
 * oriented by four sliders. The constructor links a fixed chain of transform groups down to a view
 * platform. Every slider change and every followed pick calls orientView, which rebuilds the three
 * transforms from the shared selectedAtom and the slider values. getViewerPanel must run before
 * picking works: it registers the help page, selects a first atom, builds the picker once and
 * hands the branch and platform to concChem. Picks then arrive in selected, which stores the atom
 * and may reorient the view and refresh the help sidebar.
 */
package cyvotix.plugins;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.ViewPlatform;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Version1A;
import cyvotix.interfaces.Viewer;
import cyvotix.molecule.Atom;
import cyvotix.molecule.Element;
import cyvotix.molecule.ElementsManager;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 *
 * <P>
 * <p>Selecter Plugin.</p><br>
 * <p>Defines an entry point for a plugin on the
 * CyvoTix GUI. This particular viewer looks at the
 * currently selected atom, with sliders to rotate and
 * zoom the view and an optional camera light.</p><br>
 *
 */
public class Selecter1 extends CyvoTixInterfacePanelImpl
    implements Viewer, Version1A, Selecter {
/** Creates new form Selecter1 */
  public Selecter1() {
    // Field initializers for the branch groups, transforms and light have already run, so the
    // scene-graph steps below can use them.
    initComponents();

    /**
     * Set capabilities for view... now the view can be
     * changed and keyboard interaction can be enabled
     * without any problems.
     */

    //set capabilities read and write
    //for lightBranch
    lightBranch.setCapability(lightBranch.ALLOW_DETACH);
    // Java 3D rejects changes to live nodes that lack the matching capability, so these are set
    // before anything goes live. Detach and child read/write let the camera-light checkbox attach
    // and remove lightBranch, children-extend on viewPlatformBranch lets it take lightBranch, and
    // selectRoot can take the picker child later.
    lightBranch.setCapability(lightBranch.ALLOW_CHILDREN_READ);
    lightBranch.setCapability(lightBranch.ALLOW_CHILDREN_WRITE);

    //for viewPlatformBranch
    viewPlatformBranch.setCapability(viewPlatformBranch.
                                     ALLOW_CHILDREN_READ);
    viewPlatformBranch.setCapability(viewPlatformBranch.
                                     ALLOW_CHILDREN_WRITE);
    viewPlatformBranch.setCapability(viewPlatformBranch.
                                     ALLOW_CHILDREN_EXTEND);

    //for selectRoot
    selectRoot.setCapability(selectRoot.ALLOW_CHILDREN_READ);
    selectRoot.setCapability(selectRoot.ALLOW_CHILDREN_WRITE);
    selectRoot.setCapability(selectRoot.ALLOW_CHILDREN_EXTEND);
    selectRoot.setCapability(selectRoot.ALLOW_DETACH);

    //for scale
    scale.setCapability(scale.ALLOW_TRANSFORM_READ);
    // Transform read and write on the three transform groups let orientView replace their
    // transforms after the branch is live.
    scale.setCapability(scale.ALLOW_TRANSFORM_WRITE);

    //for position
    position.setCapability(position.ALLOW_TRANSFORM_READ);
    position.setCapability(position.ALLOW_TRANSFORM_WRITE);

    //for viewAngle
    viewAngle.setCapability(viewAngle.ALLOW_TRANSFORM_READ);
    viewAngle.setCapability(viewAngle.ALLOW_TRANSFORM_WRITE);

    //set branch links for all the transform groups
    selectRoot.addChild(scale);
    // Through this chain the platform's placement is the product scale × position × viewAngle,
    // with viewAngle applied first.
    scale.addChild(position);
    position.addChild(viewAngle);
    viewAngle.addChild(viewPlatformBranch);
    viewPlatformBranch.addChild(viewPlatform);

    //add a headlight branch

    //set influencing bounds
    headlight.setInfluencingBounds(bounds);
    //set headlight capabilities
    headlight.setCapability(headlight.ALLOW_COLOR_WRITE);
    // lightBranch is attached to nothing until the camera-light box is ticked, so the headlight is
    // off at first.
    lightBranch.addChild(headlight);

  } //End constructor

  /**
   * Lays out a GridBagLayout. Column 0 holds the four sliders in rows 0 to 3, column 1 their
   * labels and column 2 the checkboxes and the colour button. jPanel1 at column 3, row 4 has
   * weights of 1.0 and takes all spare space.
   */
  private void initComponents() {
    jPanel1 = new JPanel();
    jSlider1 = new JSlider();
    jLabel2 = new JLabel();
    jSlider3 = new JSlider();
    jSlider4 = new JSlider();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jCheckBox4 = new JCheckBox();
    jCheckBox5 = new JCheckBox();
    jSlider2 = new JSlider();
    jCheckBox1 = new JCheckBox();
    jButton1 = new JButton();
    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jPanel1, gridBagConstraints);

    // Rotation about X in whole degrees from -90 to 90; orientView converts it to radians.
    jSlider1.setMinimum(-90);
    jSlider1.setMaximum(90);
    jSlider1.setValue(0);
    jSlider1.setMinimumSize(new Dimension(200, 16));
    jSlider1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider1StateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jSlider1, gridBagConstraints);

    jLabel2.setText("Zoom");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jLabel2, gridBagConstraints);

    jSlider3.setMinimum(-90);
    jSlider3.setMaximum(90);
    jSlider3.setValue(0);
    jSlider3.setMinimumSize(new Dimension(100, 16));
    jSlider3.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider3StateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jSlider3, gridBagConstraints);

    // Zoom slider. orientView divides 100 by its value, so the minimum of 1 keeps the divisor
    // nonzero. The range gives view scales from 100 down to about 1.69, and the default of 30
    // gives about 3.33.
    jSlider4.setMinimum(1);
    jSlider4.setMaximum(59);
    jSlider4.setValue(30);
    jSlider4.setMinimumSize(new Dimension(100, 16));
    jSlider4.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider4StateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jSlider4, gridBagConstraints);

    jLabel3.setText("X Lookat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jLabel3, gridBagConstraints);

    jLabel4.setText("Y Lookat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jLabel4, gridBagConstraints);

    jLabel5.setText("Z Lookat");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jLabel5, gridBagConstraints);

    jCheckBox4.setSelected(true);
    jCheckBox4.setText("Enable HelpInfo");
    jCheckBox4.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox4ItemStateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jCheckBox4, gridBagConstraints);

    jCheckBox5.setText("Enable Camera light");
    jCheckBox5.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox5ItemStateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jCheckBox5, gridBagConstraints);

    jSlider2.setMinimum( -90);
    jSlider2.setMaximum(90);
    jSlider2.setValue(0);
    jSlider2.setMinimumSize(new Dimension(100, 16));
    jSlider2.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider2StateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jSlider2, gridBagConstraints);

    // Auto-follow has no listener; selected reads its state on each pick.
    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Auto Follow Selection");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jCheckBox1, gridBagConstraints);

    jButton1.setText("Select Light Colour");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    add(jButton1, gridBagConstraints);
  }

  /**
   * Atom info shows only when the box is ticked and an atom exists. Unticking, or ticking with no
   * atom, shows the "Selecter Nothing Selected" page that getViewerPanel registers.
   */
  private void jCheckBox4ItemStateChanged(ItemEvent evt) {

    //See if they just switched it to on
    if (jCheckBox4.isSelected() && (selectedAtom != null)) {
      //Add sidebar Info (only newline delimits lines
      CyvoTix.getCurrentGUI().
          addHelp("Selecter Atom Info", info(selectedAtom));

      CyvoTix.getCurrentGUI().requestHelp("Selecter Atom Info");

    }
    else {
      CyvoTix.getCurrentGUI().
          requestHelp("Selecter Nothing Selected");

    }

  } //GEN-LAST:event_jCheckBox4ItemStateChanged

  /**
   * Because lightBranch hangs below viewAngle, the light takes on the camera's transforms and
   * moves with the view. Ticking adds the branch and unticking detaches it.
   */
  private void jCheckBox5ItemStateChanged(ItemEvent evt) {

    if (jCheckBox5.isSelected()) {

      viewPlatformBranch.addChild(lightBranch);

    }
    else {

      lightBranch.detach();

    }

  } //GEN-LAST:event_jCheckBox5ItemStateChanged

  private void jButton1ActionPerformed(ActionEvent evt) {
    // showDialog is static on JColorChooser and returns null when the dialog is cancelled, which
    // leaves the light colour as it was.
    Color c = jcc.showDialog(getTopLevelAncestor(), "Select a colour for the headlight", Color.gray);

    if (c != null) {

      // The ALLOW_COLOR_WRITE capability set in the constructor lets this change reach a live
      // light.
      headlight.setColor(new Color3f(c));

    }

  }

  /**
   * Each slider handler rebuilds the whole view from all four sliders, so the order in which
   * sliders are moved does not matter.
   */
  private void jSlider2StateChanged(ChangeEvent evt) {

    orientView();

  } //GEN-LAST:event_jSlider2StateChanged

  private void jSlider3StateChanged(ChangeEvent evt) {

    orientView();

  } //GEN-LAST:event_jSlider3StateChanged

  private void jSlider4StateChanged(ChangeEvent evt) {

    orientView();

  } //GEN-LAST:event_jSlider4StateChanged

  private void jSlider1StateChanged(ChangeEvent evt) {

    orientView();

  } //GEN-LAST:event_jSlider1StateChanged

  public String getViewerName() {
    return "Selecter1";
  }

  /**
   * The help page is registered first so the info checkbox can request it. resetView then selects
   * a first atom and builds the picker from concChem's canvas before selectRoot and viewPlatform
   * are handed to concChem.
   */
  public JPanel getViewerPanel() {
    //set information for sidebar help panel
    CyvoTix.getCurrentGUI().
        addHelp("Selecter Nothing Selected",
                "Atom information has been disabled");

    resetView();

    concChem.setViewerBranch(selectRoot);

    concChem.setViewPlatform(viewPlatform);

    return this;
  }

  /**
   * Looks the element up by the atom's reference number. Blank lines separate the symbol, the name
   * and the block of coordinates.
   */
  private String info(Atom a) {
    Element element = ElementsManager.getElement(a.getRefNo());

    //return info on selected atom
    return "You have selected an atom.\n\n" +
        "Atomic Symbol " + element.getSymbol() + "\n\n" +
        "English Name: " + element.getName() + "\n\n" +
        "X Position: " + Float.toString(a.getX()) + "\n" +
        "Y Position: " + Float.toString(a.getY()) + "\n" +
        "Z Position: " + Float.toString(a.getZ());
  }

  /**
   * Scales the atom's position by 100 divided by the zoom value and uses it both as a translation
   * and as an eye that looks at the origin. The result is then turned by the three rotation
   * sliders. For example, an atom at (1, 2, 3) with zoom 50 gives a scale of 2, so pos and eye are
   * (2, 4, 6).
   */
  public void orientView() {

    //nothing to look at until an atom is selected
    if (selectedAtom == null) {
      return;
    }

    // Larger zoom values give a smaller scale, which brings the camera position closer to the
    // origin.
    double viewScale = 100.0 / jSlider4.getValue();

    Point3d at = new Point3d(0, 0, 0);

    float x = selectedAtom.getX();
    float y = selectedAtom.getY();
    float z = selectedAtom.getZ();

    Vector3d pos = new Vector3d(viewScale * x, viewScale * y, viewScale * z);
    // An atom at (0, 2, 0) with zoom 30 gives an eye at about (0, 6.67, 0), on the up axis. The
    // next step therefore sets z to about 3.33.
    Point3d eye = new Point3d(viewScale * x, viewScale * y, viewScale * z);
    // An eye at the origin, or straight above or below it, gives lookAt no direction beside the up
    // vector, so such an eye is moved one step towards the viewer.
    if (eye.x == 0 && eye.z == 0) { eye.z = viewScale; pos.z = viewScale; }

    // setTranslation replaces only the translation part, and positionT3D is never rotated, so it
    // stays a pure translation.
    positionT3D.setTranslation(pos);

    // The scale group is reset to unit scale on every call.
    scaleT3D.setScale(1);

    // lookAt builds a world-to-eye transform from eye towards the origin with y up, and invert
    // turns it into the eye-to-world placement a view platform needs. Because lookAt overwrites
    // the whole matrix, viewAngleT3D does not build up across calls.
    viewAngleT3D.lookAt(eye, at, up);

    viewAngleT3D.invert();

    //keep all these transforms

    Transform3D rotationT3Dx = new Transform3D();
    rotationT3Dx.rotX(Math.toRadians(jSlider1.getValue()));

    Transform3D rotationT3Dy = new Transform3D();
    rotationT3Dy.rotY(Math.toRadians(jSlider2.getValue()));

    Transform3D rotationT3Dz = new Transform3D();
    rotationT3Dz.rotZ(Math.toRadians(jSlider3.getValue()));

    // mul post-multiplies. The product is lookAt × X × Y × Z, so on local vectors the Z rotation
    // acts first, then Y, then X.
    viewAngleT3D.mul(rotationT3Dx);
    viewAngleT3D.mul(rotationT3Dy);
    viewAngleT3D.mul(rotationT3Dz);

    //reset the transforms
    scale.setTransform(scaleT3D);
    // Writing to the live groups relies on the ALLOW_TRANSFORM_WRITE capability set in the
    // constructor.
    position.setTransform(positionT3D);
    viewAngle.setTransform(viewAngleT3D);

  }

/**
 * Stores the picked atom even when auto-follow is off, so the next slider move still reorients the
 * view to the new atom.
 */
public void selected(Atom atom) {

  selectedAtom = atom;


  if (jCheckBox1.isSelected()) {

    orientView();

  }

  //If Infodialog is enabled update X,Y,Z,chem
  if (jCheckBox4.isSelected()) {

    // The info page is rebuilt from the new atom and then shown.
    CyvoTix.getCurrentGUI().
        addHelp("Selecter Atom Info", info(selectedAtom));

    CyvoTix.getCurrentGUI().requestHelp("Selecter Atom Info");

  }

}

public void unplug() {
  // pcs is only created by resetView, which runs from getViewerPanel.
  pcs.unSelect();
}


/**
 * With a molecule loaded, atom 0 becomes the selection, so the molecule must hold at least one
 * atom. With no molecule, the selection stays as it was. pcsNotSet makes sure the picker is built
 * and attached only once.
 */
public void resetView() {
  if (CyvoTix.getCurrentMolecule() != null) {

    //Pick first atom as selected to start with
    selectedAtom = CyvoTix.getCurrentMolecule().getAtoms()[0];

    //orient view correctly towards this atom
    orientView();

  }

  if (pcsNotSet) {

   // The picker gets the viewer root, concChem's canvas, the shared bounds, a red colour and this
   // panel as its Selecter.
   pcs = new PickChemSelecter(selectRoot,
   concChem.getCurrentCanvas3D(),
   bounds,
   new Color3f(Color.red),
   this);

   selectRoot.addChild(pcs);
   pcsNotSet = false;

   }

}

/**
 * Root of this viewer's branch. It holds the transform chain and the picker, and is handed to
 * concChem.
 */
BranchGroup selectRoot = new BranchGroup();

BranchGroup viewPlatformBranch = new BranchGroup();
BranchGroup lightBranch = new BranchGroup();

ViewPlatform viewPlatform = new ViewPlatform();

TransformGroup scale = new TransformGroup();
TransformGroup position = new TransformGroup();
TransformGroup viewAngle = new TransformGroup();

/**
 * Reused on every orientView call and written into the group of the same name.
 */
Transform3D scaleT3D = new Transform3D();
Transform3D positionT3D = new Transform3D();
Transform3D viewAngleT3D = new Transform3D();

DirectionalLight headlight = new DirectionalLight();
JColorChooser jcc = new JColorChooser();

/**
 * A sphere of radius 1000 about the origin, shared by the headlight's influence and the picker.
 */
Bounds bounds = new BoundingSphere(new Point3d(), 1000.0);

boolean enableInfoDialog = false;


  boolean pcsNotSet = true;
/**
 * Up direction for lookAt. It has no use when the eye lies on the y axis, which orientView avoids.
 */
Vector3d up = new Vector3d(0, 1, 0);
PickChemSelecter pcs;
Vector storedViews = new Vector();
private JPanel jPanel1;
private JSlider jSlider1;
private JLabel jLabel2;
private JSlider jSlider3;
private JSlider jSlider4;
private JLabel jLabel3;
private JLabel jLabel4;
private JLabel jLabel5;
private JCheckBox jCheckBox4;
private JCheckBox jCheckBox5;
private JSlider jSlider2;
private JCheckBox jCheckBox1;
private JButton jButton1;

/**
 * Stays null until resetView or selected sets it; orientView does nothing while it is null.
 */
Atom selectedAtom;

} //End class
