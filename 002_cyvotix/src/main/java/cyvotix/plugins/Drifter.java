/*
 * Builds a camera rig that orbits the molecule and the Swing panel that drives it. The constructor
 * chains three rotating TransformGroups above a Z translation that holds the view platform and a
 * headlight. It then hangs three endlessly looping RotationInterpolators on driftRoot, one per
 * rotating group. The controls built in initComponents call handlers that switch each interpolator
 * on or off, change its period, set the camera distance, detach or re-attach the light, and
 * recolor it. getViewerPanel runs resetView, which creates the picking behavior the first time,
 * and only then hands driftRoot and viewPlatform to concChem.
 */
package cyvotix.plugins;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.RotationInterpolator;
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
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Version1A;
import cyvotix.interfaces.Viewer;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * Viewer plugin: the same object is both the control panel returned by getViewerPanel and the
 * owner of the scene branch handed to the canvas.
 */
public class Drifter
  extends CyvoTixInterfacePanelImpl
  implements Viewer, Version1A  {
  private JPanel jPanel1;
  private JCheckBox jCheckBox1;
  private JCheckBox jCheckBox2;
  private JCheckBox jCheckBox3;
  /**
   * Camera distance as a percent of the molecule's max Z, from 0 (JSlider default minimum) to
   * 5000; the default 900 places the camera at 9 times getMaxZ.
   */
  private JSlider jSlider1;
  private JLabel jLabel2;
  /**
   * Speed sliders for X, Y and Z, from 1 to the JSlider default maximum of 100; the period is
   * 100000 / value ms, so 1 gives 100000 ms per turn and 100 gives 1000 ms.
   */
  private JSlider jSlider2;
  private JSlider jSlider3;
  private JSlider jSlider4;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JCheckBox jCheckBox4;
  private JCheckBox jCheckBox5;
  private JButton jButton1;

  public Drifter() {
    // Swing component initialization
    initComponents();

    // ALLOW_DETACH lets the light checkbox handler call lightBranch.detach() once the branch is
    // live; capabilities must be set before the graph is compiled or live.
    lightBranch.setCapability(BranchGroup.ALLOW_DETACH);
    lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

    // ALLOW_CHILDREN_EXTEND lets the light checkbox handler add lightBranch back after it has been
    // detached.
    viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

    // ALLOW_CHILDREN_EXTEND lets resetView add the picking behavior even if driftRoot is already
    // live by then.
    driftRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    driftRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    driftRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    driftRoot.setCapability(BranchGroup.ALLOW_DETACH);

    // The interpolators rewrite the three rotation transforms each frame, and resetView and the
    // distance slider rewrite zTranslate, so every group needs transform write access.
    xRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    xRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    yRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    yRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    zRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    zRotate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    zTranslate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    zTranslate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

    // The camera is first pushed out along Z, then turned by Z, Y and X in that order, so the
    // translation sets the orbit radius and the rotations swing it around the origin.
    viewPlatformBranch.addChild(viewPlatform);
    zTranslate.addChild(viewPlatformBranch);
    zRotate.addChild(zTranslate);
    yRotate.addChild(zRotate);
    xRotate.addChild(yRotate);
    driftRoot.addChild(xRotate);

    // ALLOW_COLOR_WRITE lets the colour button change the light while it is live; the light
    // reaches only geometry inside the radius-1000 sphere b.
    headlight.setCapability(DirectionalLight.ALLOW_COLOR_WRITE);
    headlight.setInfluencingBounds(b);
    lightBranch.addChild(headlight);

    // rotation axes for the interpolators
    Transform3D yAxis = new Transform3D();
    Transform3D xAxis = new Transform3D();
    xAxis.rotY( -Math.PI / 2.0d);
    xAxis.rotZ( -Math.PI / 2.0d);
    // zAxis ends as the rotX, which turns the interpolator's Y axis onto Z for the Z box.
    Transform3D zAxis = new Transform3D();
    zAxis.rotY(Math.PI / 2.0d);
    zAxis.rotX(Math.PI / 2.0d);

    // Each Alpha loops forever (loop count -1) with a period of 100000 / slider value in
    // milliseconds. The default value 5 gives 20000 ms per turn. The slider minimum of 1 keeps the
    // divisor nonzero. initComponents must run before this, or the sliders are still null.
    // An interpolator turns about the Y axis of its transform. xAxis ends as the rotZ, which
    // lays that axis on X for the X box; the plain transform keeps it on Y for the Y box.
    xri = new RotationInterpolator(new Alpha( -1,
                                             (100000 / jSlider2.getValue())),
                                   xRotate, xAxis, 0.0f,
                                   (float) (Math.PI * 2.0f));
    yri = new RotationInterpolator(new Alpha( -1,
                                             (100000 / jSlider3.getValue())),
                                   yRotate, yAxis, 0.0f,
                                   (float) (Math.PI * 2.0f));
    zri = new RotationInterpolator(new Alpha( -1,
                                             (100000 / jSlider4.getValue())),
                                   zRotate, zAxis, 0.0f,
                                   (float) (Math.PI * 2.0f));

    // An interpolator only runs while the view's activation region meets b, a sphere of radius
    // 1000 around the origin.
    xri.setSchedulingBounds(b);
    yri.setSchedulingBounds(b);
    zri.setSchedulingBounds(b);
    driftRoot.addChild(xri);
    driftRoot.addChild(yri);
    driftRoot.addChild(zri);
    // The light sits under the view platform's branch, so it moves with the camera; its direction
    // (0, 0, -1) therefore follows the view.
    viewPlatformBranch.addChild(lightBranch);
  }

  /**
   * Lays the controls out in a GridBagLayout, with the speed sliders in row 1 and their labels in
   * row 2, and the light and info controls in column 4. Every listener only forwards to a private
   * handler. The constructor reads the speed sliders, so this must run first.
   */
  private void initComponents() {

    jPanel1 = new JPanel();
    jCheckBox1 = new JCheckBox();
    jCheckBox2 = new JCheckBox();
    jCheckBox3 = new JCheckBox();
    jSlider1 = new JSlider();
    jLabel2 = new JLabel();
    jSlider2 = new JSlider();
    jSlider3 = new JSlider();
    jSlider4 = new JSlider();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jCheckBox4 = new JCheckBox();
    jCheckBox5 = new JCheckBox();
    jButton1 = new JButton();
    GridBagConstraints gridBagConstraints1;
    setLayout(new GridBagLayout());

    gridBagConstraints1 = new GridBagConstraints();
    // jPanel1 is empty, and its weights of 1 take the spare space in its far column and row, which
    // keeps the controls packed together.
    gridBagConstraints1.gridx = 11;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(jPanel1,gridBagConstraints1);

    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Rotate X");
    jCheckBox1.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox1ItemStateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox1,gridBagConstraints1);

    jCheckBox2.setSelected(true);
    jCheckBox2.setText("Rotate Y");
    jCheckBox2.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox2ItemStateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox2,gridBagConstraints1);

    jCheckBox3.setSelected(true);
    jCheckBox3.setText("Rotate Z");
    jCheckBox3.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox3ItemStateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox3,gridBagConstraints1);

    // Default 900 with maximum 5000; see jSlider1StateChanged for how the value becomes a
    // distance.
    jSlider1.setMaximum(5000);
    jSlider1.setValue(900);
    jSlider1.setMinimumSize(new Dimension(200, 16));
    jSlider1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider1StateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jSlider1,gridBagConstraints1);

    jLabel2.setText("Distance from Molecule Center");

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel2,gridBagConstraints1);

    // Minimum 1 keeps 100000 / value from dividing by zero in the constructor and in
    // jSlider2StateChanged.
    jSlider2.setMinimum(1);
    jSlider2.setValue(5);
    jSlider2.setMinimumSize(new Dimension(100, 16));
    jSlider2.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider2StateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jSlider2,gridBagConstraints1);

    jSlider3.setMinimum(1);
    jSlider3.setValue(5);
    jSlider3.setMinimumSize(new Dimension(100, 16));
    jSlider3.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider3StateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jSlider3,gridBagConstraints1);

    jSlider4.setMinimum(1);
    jSlider4.setValue(5);
    jSlider4.setMinimumSize(new Dimension(100, 16));
    jSlider4.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSlider4StateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jSlider4,gridBagConstraints1);

    jLabel3.setText("X Speed");

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel3,gridBagConstraints1);

    jLabel4.setText("Y Speed");

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel4,gridBagConstraints1);

    jLabel5.setText("Z Speed");

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jLabel5,gridBagConstraints1);

    // Starts selected; the handler only fires on a change, and it needs pcd, which exists only
    // after resetView has run once.
    jCheckBox4.setSelected(true);
    jCheckBox4.setText("Enable HelpInfo");
    jCheckBox4.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox4ItemStateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox4,gridBagConstraints1);

    // Starts selected to match the constructor, which attaches lightBranch; because item events
    // fire only on changes, adding and detaching then alternate.
    jCheckBox5.setSelected(true);
    jCheckBox5.setText("Enable Camera light");
    jCheckBox5.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCheckBox5ItemStateChanged(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    add(jCheckBox5,gridBagConstraints1);

    jButton1.setText("Select Light Colour");
    jButton1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        jButton1MouseClicked(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
    add(jButton1,gridBagConstraints1);

  }

  /**
   * showDialog is static and blocks until the dialog closes; it returns null on cancel, which
   * leaves the light unchanged. Color3f(Color) scales the 0-255 channels to 0-1.
   */
  private void jButton1MouseClicked(MouseEvent evt) {
    Color tempColour = jcc.showDialog(getTopLevelAncestor(),
                                      "Select a colour for the headlight",
                                      Color.gray);
    if (tempColour != null) {
        headlight.setColor(new Color3f(tempColour));
    }
  }

  /**
   * Mirrors the checkbox state into pcd; pcd must already have been created by resetView.
   */
  private void jCheckBox4ItemStateChanged(ItemEvent evt) {
    if (jCheckBox4.isSelected()) {
        pcd.setEnableInfo(true);
    }
    else {
        pcd.setEnableInfo(false);
    }
  }

  /**
   * Disabling only stops the interpolator; zRotate keeps the angle it last had, and re-enabling
   * resumes from the Alpha's current time.
   */
  private void jCheckBox3ItemStateChanged(ItemEvent evt) {
    zri.setEnable(jCheckBox3.isSelected());
  }

  private void jCheckBox2ItemStateChanged(ItemEvent evt) {
    yri.setEnable(jCheckBox2.isSelected());
  }

  private void jCheckBox1ItemStateChanged(ItemEvent evt) {
    xri.setEnable(jCheckBox1.isSelected());
  }

  /**
   * Re-adding relies on ALLOW_CHILDREN_EXTEND on viewPlatformBranch, and detaching relies on
   * ALLOW_DETACH on lightBranch, both set in the constructor.
   */
  private void jCheckBox5ItemStateChanged(ItemEvent evt) {
    if (jCheckBox5.isSelected()) {
        viewPlatformBranch.addChild(lightBranch);
    }
    else {
        lightBranch.detach();
    }
  }

  /**
   * Integer division sets the new period: value 50 gives 2000 ms and value 3 gives 33333 ms, so
   * turning grows faster as the slider rises.
   */
  private void jSlider2StateChanged(ChangeEvent evt) {
    xri.getAlpha().setIncreasingAlphaDuration(100000 / jSlider2.getValue());
  }

  private void jSlider3StateChanged(ChangeEvent evt) {
    yri.getAlpha().setIncreasingAlphaDuration(100000 / jSlider3.getValue());
  }

  private void jSlider4StateChanged(ChangeEvent evt) {
    zri.getAlpha().setIncreasingAlphaDuration(100000 / jSlider4.getValue());
  }

  /**
   * Distance is maxZ * value / 100, so maxZ 10 with the default 900 puts the camera at z = 90.
   * With no current molecule, zt stays identity and the camera sits at the origin.
   */
  private void jSlider1StateChanged(ChangeEvent evt) {
    Transform3D zt = new Transform3D();
    if (CyvoTix.getCurrentMolecule() != null) {
        zt.setTranslation(new Vector3f(0, 0,
                                   ( (CyvoTix.getCurrentMolecule().getMaxZ() *
                jSlider1.getValue()) / 100.0f)));
    }
    zTranslate.setTransform(zt);
  }

  public String getViewerName() {
    return "Drifter";
  }

  /**
   * resetView must come first so the camera distance is set and pcd exists before the canvas
   * receives the branch and platform.
   */
  public JPanel getViewerPanel() {
    // position the camera and set up picking
    resetView();
    // hand the scene branch and view platform to the canvas

    concChem.setViewerBranch(driftRoot);
    concChem.setViewPlatform(viewPlatform);
    return this;
  }

  /**
   * Clears the picking selection; pcd must already exist, which holds once getViewerPanel has run.
   */
  public void unplug() {
    pcd.unSelect();
  }

  /**
   * Applies the same distance formula as jSlider1StateChanged. pcdNotSet ensures the picking
   * behavior is built and added to driftRoot only on the first call. It uses the shared bounds b,
   * a red highlight and zero pick tolerance.
   */
  public void resetView() {
    // set the camera distance from the slider value
    Transform3D zt = new Transform3D();
    if (CyvoTix.getCurrentMolecule() != null) {
        zt.setTranslation(new Vector3f(0, 0,
                                   ( (CyvoTix.getCurrentMolecule().getMaxZ() *
                jSlider1.getValue()) / 100.0f)));
    }
    zTranslate.setTransform(zt);
    if (pcdNotSet) {
        pcd = new PickChemDrifter(driftRoot, concChem.getCurrentCanvas3D(),
                                  b, new Color3f(Color.red),
                                  CyvoTix.getCurrentGUI());
        pcd.setTolerance(0.0f);
        driftRoot.addChild(pcd);
        pcdNotSet = false;
    }
  }

  /**
   * Root of everything this viewer shows; getViewerPanel hands it to concChem as the viewer
   * branch.
   */
  BranchGroup driftRoot = new BranchGroup();
  BranchGroup viewPlatformBranch = new BranchGroup();
  BranchGroup lightBranch = new BranchGroup();

  ViewPlatform viewPlatform = new ViewPlatform();
  TransformGroup zTranslate = new TransformGroup();
  TransformGroup xRotate = new TransformGroup();
  TransformGroup yRotate = new TransformGroup();
  TransformGroup zRotate = new TransformGroup();

  TransformGroup lookDirection = new TransformGroup();

  /**
   * Created in the constructor, so the checkbox and speed handlers can assume they are non-null.
   */
  RotationInterpolator xri;
  RotationInterpolator yri;
  RotationInterpolator zri;

  /**
   * Mid-gray by default until the colour button replaces it; the direction points down -Z in
   * camera space.
   */
  Color3f headlightColor = new Color3f(0.5f, 0.5f, 0.5f);
  Vector3f headlightDir = new Vector3f(0.0f, 0.0f, -1.0f);
  DirectionalLight headlight = new DirectionalLight(headlightColor,
      headlightDir);

  JColorChooser jcc = new JColorChooser();
  /**
   * One sphere shared by the light's influence, the interpolators' scheduling and the picking
   * behavior.
   */
  Bounds b = new BoundingSphere(new Point3d(), 1000);
  boolean enableInfoDialog = false;

  /**
   * Guard read and cleared by resetView, so pcd is created once per Drifter.
   */
  boolean pcdNotSet = true;
  PickChemDrifter pcd;
}
