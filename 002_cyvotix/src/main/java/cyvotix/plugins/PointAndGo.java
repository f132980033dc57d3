/*
 * Builds a camera rig for the molecule view and moves it by clicking atoms. The subgraph
 * selectRoot, position, zoom, viewPlatformBranch holds the ViewPlatform and a headlight, and
 * getViewerPanel passes it to concChem. A PickChemSelecter calls selected, which animates the
 * position group from the last atom's eye point to the new one, both orientations looking at the
 * origin. Three sliders offset the eye point, a fourth sets the animation duration, and check
 * boxes toggle following, help text and the headlight. resetView creates the picker and mouse zoom
 * on first use, so picking needs getViewerPanel called first.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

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

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.RotPosPathInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.ViewPlatform;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Version1A;
import cyvotix.interfaces.Viewer;
import cyvotix.molecule.Atom;
import cyvotix.molecule.Element;
import cyvotix.molecule.ElementsManager;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * Provides a simple way to manovre the view by clicking on atoms.
 */
public class PointAndGo extends
    CyvoTixInterfacePanelImpl implements Viewer,Version1A,Selecter {

    /**
     * Everything here runs before the subgraph is live; it only becomes part of the scene when
     * getViewerPanel passes selectRoot to concChem.
     */
    public PointAndGo() {
        initComponents();
        //Allow write of the transform so that the user can rotate the view using mouse
        lightBranch.setCapability(BranchGroup.ALLOW_DETACH);
        // Java 3D only honours capability bits set before a node is live; these children-write,
        // extend and detach bits let the headlight and interpolator holders be added and removed
        // later at run time.
        lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        selectRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        selectRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        selectRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        selectRoot.setCapability(BranchGroup.ALLOW_DETACH);
        zoom.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        zoom.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        position.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        position.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        rotate.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rotate.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        viewAngle.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewAngle.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // position is the outer transform, animated by the interpolator, and zoom sits inside it,
        // so the mouse zoom acts in the camera's animated frame and moves along its local view
        // axis.
        selectRoot.addChild(position);
        position.addChild(zoom);
        zoom.addChild(viewPlatformBranch);
        viewPlatformBranch.addChild(viewPlatform);
        //The light will be set to the same direction as the view.
        //In this way, it provides additional lighting when the view is rotated.
        headlight.setInfluencingBounds(bounds);
        // Colour writes must be allowed before going live, otherwise jButton1ActionPerformed could
        // not recolour the light afterwards.
        headlight.setCapability(DirectionalLight.ALLOW_COLOR_WRITE);
        lightBranch.addChild(headlight);
        // Hanging the light under viewPlatformBranch makes it move with the camera; its direction
        // (0,0,-1) is in the camera frame, so it always shines along the view.
        viewPlatformBranch.addChild(lightBranch);
    }

    /**
     * Lays out the panel in a GridBagLayout: the X, Y, Z offset sliders in column 0 rows 0 to 2
     * with their labels in column 1, the speed slider in row 3, the check boxes and colour button
     * in column 2, and an instructions pane.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        jTextPane1 = new JTextPane();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1;



        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jPanel1, gridBagConstraints1);

        // orientView divides the value by 200, so the range -1000..1000 gives an X offset of -5..5
        // before scaling by the view distance; every change re-runs orientView.
        jSlider1.setMinimum(-1000);
        jSlider1.setMaximum(1000);
        jSlider1.setValue(0);
        jSlider1.setMinimumSize(new Dimension(200, 16));
        jSlider1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jSlider1, gridBagConstraints1);

        jLabel2.setText("Speed");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jLabel2, gridBagConstraints1);

        // Z offset, on the same scale as jSlider1.
        jSlider3.setMinimum(-1000);
        jSlider3.setMaximum(1000);
        jSlider3.setValue(0);
        jSlider3.setMinimumSize(new Dimension(100, 16));
        jSlider3.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider3StateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jSlider3, gridBagConstraints1);

        // Minimum 1 keeps 100000/value in orientView free of division by zero. There is no
        // listener, so a new speed applies only to the next animation. For example, 75 gives 1333
        // ms, 500 gives 200 ms and 1 gives 100000 ms.
        jSlider4.setMaximum(500);
        jSlider4.setMinimum(1);
        jSlider4.setValue(75);
        jSlider4.setMinimumSize(new Dimension(100, 16));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jSlider4, gridBagConstraints1);

        jLabel3.setText("X Lookat");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Y Lookat");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jLabel4, gridBagConstraints1);

        jLabel5.setText("Z Lookat");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jLabel5, gridBagConstraints1);

        // Starts checked, so selections post atom help by default; selected reads this box on each
        // pick.
        jCheckBox4.setSelected(true);
        jCheckBox4.setText("Enable HelpInfo");
        jCheckBox4.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox4ItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jCheckBox4, gridBagConstraints1);

        // Starts checked to match the constructor, which already attaches lightBranch.
        jCheckBox5.setSelected(true);
        jCheckBox5.setText("Enable Camera light");
        jCheckBox5.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCheckBox5ItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jCheckBox5, gridBagConstraints1);

        // Y offset, on the same scale as jSlider1.
        jSlider2.setMinimum(-1000);
        jSlider2.setMaximum(1000);
        jSlider2.setValue(0);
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
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jSlider2, gridBagConstraints1);

        // Has no listener; selected reads it on each pick, so toggling it takes effect at the next
        // click.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Auto Follow Selection");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jCheckBox1, gridBagConstraints1);

        jButton1.setText("Select Light Colour");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        add(jButton1, gridBagConstraints1);

        jTextPane1.setEditable(false);
        jTextPane1.setText("To move around, simply click the atoms with the mouse. To zoom in and out, hold down the middle mouse button and move the mouse.");
        jTextPane1.setMargin(new Insets(2, 2, 2, 2));
        jTextPane1.setMinimumSize(new Dimension(200, 90));
        jTextPane1.setPreferredSize(new Dimension(200, 90));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 4;
        add(jTextPane1, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Rechecking re-shows the current atom under its own key. Unchecking, or having no atom,
     * requests the fallback entry that getViewerPanel registers.
     */
    private void jCheckBox4ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBox4ItemStateChanged
        // If jCheckBox4 is selected and an atom is selected,
        // add helpInfo about the selected atom to the GUI
        if (jCheckBox4.isSelected() && selectedAtom!=null) {
            CyvoTix.getCurrentGUI().addHelp("Selecter Atom Info",info(selectedAtom));
            CyvoTix.getCurrentGUI().requestHelp("Selecter Atom Info");
        } else {
            CyvoTix.getCurrentGUI().requestHelp("Selecter Nothing Selected");
        }
    }//GEN-LAST:event_jCheckBox4ItemStateChanged

    /**
     * Re-adding needs ALLOW_CHILDREN_EXTEND on viewPlatformBranch and detaching needs ALLOW_DETACH
     * on lightBranch, both set in the constructor.
     */
    private void jCheckBox5ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCheckBox5ItemStateChanged
      // Add the light branch to the viewPlatformBranch if jCheckBox5 is selected,
      // otherwise detach it.
        if (jCheckBox5.isSelected()) {
            viewPlatformBranch.addChild(lightBranch);
        } else {
            lightBranch.detach();
        }
    }//GEN-LAST:event_jCheckBox5ItemStateChanged

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Change the colour of the dynamic light controlled by jCheckBox5
        // If jCheckBox5 is unselected, this has no effect on the view.
        Color color;
        // showDialog returns null when cancelled, and the null check then leaves the current
        // colour unchanged.
        color = JColorChooser.showDialog(getTopLevelAncestor(),
            "Select a colour for the headlight", Color.gray);
        if (color!=null) {
            headlight.setColor(new Color3f(color));
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jSlider2StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider2StateChanged
        orientView();
    }//GEN-LAST:event_jSlider2StateChanged

    private void jSlider3StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider3StateChanged
        orientView();
    }//GEN-LAST:event_jSlider3StateChanged

    private void jSlider1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider1StateChanged
        // After a followed selection, selectedAtom and lastSelectedAtom are the same atom, so
        // moving a slider animates from and to the same new point, and the camera jumps straight
        // to the new offset.
        orientView();
    }//GEN-LAST:event_jSlider1StateChanged

    /**
     * Returns the human-readable name of the viewer plug-in.
     */
    public String getViewerName() {
        return "Point and Go";
    }

    /**
     * Set this Selector as the manipulator for the current molecule.
     */
    public JPanel getViewerPanel() {
        // Registers the fallback help, places the camera on atom 0 and creates the picker on first
        // use. It then pushes the zoom back and hands the subgraph and ViewPlatform to concChem.
        // resetView runs before concChem receives the branch and itself asks concChem for the
        // canvas.
        CyvoTix.getCurrentGUI().addHelp("Selecter Nothing Selected",
            "Atom information has been disabled");
        resetView();
        // Resets the mouse zoom on every call, placing the platform 5 units back along the
        // camera's local z axis.
        zoomT3D.setTranslation(new Vector3f(0,0,5));
        zoom.setTransform(zoomT3D);
        concChem.setViewerBranch(selectRoot);
        concChem.setViewPlatform(viewPlatform);
        return this;
    }

    /**
     * Returns a string containing all the information about an atom
     */
    private String info(Atom atom) {
        // The Atom holds only a reference number; symbol and name come from the element that
        // ElementsManager returns for it.
        Element element = ElementsManager.getElement(atom.getRefNo());
        return "You have selected an atom.\n\n" +
                        "Atomic Symbol " + element.getSymbol() + "\n\n" +
                        "English Name: " + element.getName() + "\n\n" +
                        "X Position: " + Float.toString(atom.getX()) + "\n" +
                        "Y Position: " + Float.toString(atom.getY()) + "\n" +
                        "Z Position: " + Float.toString(atom.getZ());
    }

    /**
     * Perform some camera magic to orient view so that the selected atom are
     * looking right at the 'camera'.
     */
    public void orientView() {
        // Nothing to orient towards until an atom is known
        if (selectedAtom == null || lastSelectedAtom == null) {
            return;
        }
        // Scales both the atom coordinates and the slider offsets. For example, an atom at (1,0,0)
        // with all sliders at 0 gives an eye at (3,0,0); jSlider1 at 200 adds 1 before scaling,
        // giving (6,0,0).
        float viewDistance = 3.0f;
        // This is the alpha duration in milliseconds, using integer division.
        long velocity = 100000/jSlider4.getValue();
        Point3d origin = new Point3d(0.0, 0.0, 0.0);

        float selectedX = selectedAtom.getX(),
               selectedY = selectedAtom.getY(),
               selectedZ = selectedAtom.getZ();
        float initialX = lastSelectedAtom.getX(),
               initialY = lastSelectedAtom.getY(),
               initialZ = lastSelectedAtom.getZ();
        Vector3d axis = new Vector3d(selectedX*viewDistance,
            selectedY*viewDistance, selectedZ*viewDistance);

        // The path positions and eye points hold the same coordinates; positions feed the
        // translation path, and eyes feed lookAt for the rotations.
        Point3f initialPos = new Point3f((initialX+jSlider1.getValue()/200f)
            *viewDistance,(initialY+jSlider2.getValue()/200f)*viewDistance,
            (initialZ+jSlider3.getValue()/200f)*viewDistance);
        Point3f finalPos = new Point3f((selectedX+jSlider1.getValue()/200f)
            *viewDistance,(selectedY+jSlider2.getValue()/200f)*viewDistance,
            (selectedZ+jSlider3.getValue()/200f)*viewDistance);

        Point3d eye1 = new Point3d((initialX+jSlider1.getValue()/200f)*
            viewDistance,
            (initialY+jSlider2.getValue()/200f)*viewDistance,
            (initialZ+jSlider3.getValue()/200f)*viewDistance);
        Point3d eye2 = new Point3d((selectedX+jSlider1.getValue()/200f)*
            viewDistance,
            (selectedY+jSlider2.getValue()/200f)*viewDistance,
            (selectedZ+jSlider3.getValue()/200f)*viewDistance);
        // An eye at the origin, or straight above or below it, gives lookAt no direction beside
        // the up vector, so such an eye is moved one step towards the viewer.
        if (eye1.x == 0 && eye1.z == 0) { eye1.z = viewDistance; initialPos.z = viewDistance; }
        if (eye2.x == 0 && eye2.z == 0) { eye2.z = viewDistance; finalPos.z = viewDistance; }

        // Initial and final orientations, each looking at the origin
        Transform3D t3d1 = new Transform3D();
        // lookAt builds a world-to-eye matrix, so inverting it gives the camera's placement, whose
        // rotation becomes the quaternion. For example, an eye at (0,0,3) with up along y yields
        // the identity rotation (0,0,0,1). The translation part is discarded, and position comes
        // from posArray.
        t3d1.lookAt(eye1,origin,up);
        t3d1.invert();
        Quat4f initialQuat = new Quat4f();
        t3d1.get(initialQuat);
        Transform3D t3d2 = new Transform3D();
                t3d2.lookAt(eye2,origin,up);
                t3d2.invert();
        Quat4f finalQuat = new Quat4f();
        t3d2.get(finalQuat);
        Quat4f quatArray[] = new Quat4f[2];
        quatArray[0] = initialQuat;
        quatArray[1] = finalQuat;
        // Plays once in increasing mode, from 0 to 1 over velocity milliseconds, with no delay,
        // ramp or hold.
        Alpha alpha = new Alpha(1, 1,
            0,
            0,
            // Animate slowly
            velocity,
            0, 0,
            0, 0, 0);
        // Alpha time counts from its start time, so it is set to now and the move runs from this
        // call.
        alpha.setStartTime(System.currentTimeMillis());
        Point3f posArray[] = new Point3f[2];
        posArray[0] = initialPos;
        posArray[1] = finalPos;
        // A single segment: RotPosPathInterpolator needs knots starting at 0 and ending at 1, with
        // as many knots as quaternions and positions.
        float knots[] = new float[2];
        knots[0] = 0.0f;
        knots[1] = 1.0f;
        // Remove the old interpolator and create a new one each time
        // the user clicks on a new atom.
        rppiHolder.detach();
        rppiHolder = new BranchGroup();
        // Drives the position TransformGroup with an identity axis transform, so the quaternions
        // and points apply in position's parent frame.
        rppi = new RotPosPathInterpolator(alpha,position,new Transform3D(),
            knots,quatArray,posArray);

        // The interpolator only runs while the view's activation region meets this sphere of
        // radius 1000 around the origin.
        rppi.setSchedulingBounds(bounds);
        rppiHolder.addChild(rppi);
        // ALLOW_DETACH has to be set before the holder goes live, otherwise the next call could
        // not detach it.
        rppiHolder.setCapability(BranchGroup.ALLOW_DETACH);
        // Adding to the live viewPlatformBranch relies on the ALLOW_CHILDREN_EXTEND bit set in the
        // constructor.
        viewPlatformBranch.addChild(rppiHolder);
    }

    /**
     * Change the helpInfo text in the GUI to contain the information
     * about the selected atom.
     */
    public void selected(Atom selectedAtom) {
        this.selectedAtom = selectedAtom;
        // With following off, lastSelectedAtom keeps the older atom, so the next followed pick
        // animates from there. orientView returns early while either atom is null.
        if (jCheckBox1.isSelected()) {
            orientView();
            //Since orientView() changes the View direction, the orient used by
            //subsequent calls must be related to lastSelectedAtom, not the one
            //that is currently selected.
            lastSelectedAtom = this.selectedAtom;
        }
        // Help text uses the key "PointAndGo Atom Info", which is separate from the one that
        // jCheckBox4ItemStateChanged fills.
        if (jCheckBox4.isSelected()) {
            CyvoTix.getCurrentGUI().addHelp("PointAndGo Atom Info",
                info(this.selectedAtom));
            CyvoTix.getCurrentGUI().requestHelp("PointAndGo Atom Info");
        }
    }

    /**
     * Resets view to "Zeroth" atom
     */
    public void resetView() {
        // Both atoms are set to atom 0, so orientView animates from and to the same point, placing
        // the camera at atom 0's eye point. Without a molecule, the atoms and camera are left
        // unchanged.
        if (CyvoTix.getCurrentMolecule()!=null) {
            // A molecule with an empty atom array throws ArrayIndexOutOfBoundsException here.
            lastSelectedAtom = CyvoTix.getCurrentMolecule().getAtoms()[0];
            selectedAtom = CyvoTix.getCurrentMolecule().getAtoms()[0];
            orientView();
        }

        // The guard makes repeated getViewerPanel calls add the mouse zoom and picker only once.
        if (pcsNotSet) {
            // This local MouseZoom hides the zoom field, so this.zoom is needed to reach the
            // TransformGroup it drives.
            MouseZoom zoom = new MouseZoom();
            zoom.setTransformGroup(this.zoom);
            selectRoot.addChild(zoom);
            zoom.setSchedulingBounds(bounds);
            // Passes this panel as the Selecter, so picks on the canvas return to selected.
            pcs = new PickChemSelecter(selectRoot,
                concChem.getCurrentCanvas3D(),bounds,new Color3f(Color.red),this);
            selectRoot.addChild(pcs);
            pcsNotSet = false;
        }
    }

    /**
     * pcs exists only after resetView has created it, so unplug assumes getViewerPanel has already
     * been called.
     */
    public void unplug() {
        pcs.unSelect();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Variables ">//GEN-BEGIN:variables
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
    private JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    BranchGroup selectRoot = new BranchGroup();
    BranchGroup viewPlatformBranch = new BranchGroup();
    BranchGroup lightBranch = new BranchGroup();
    ViewPlatform viewPlatform = new ViewPlatform();

    TransformGroup rotate = new TransformGroup();
    TransformGroup zoom = new TransformGroup();
    TransformGroup position = new TransformGroup();
    TransformGroup viewAngle = new TransformGroup();
    /**
     * Reused by getViewerPanel to write the zoom translation.
     */
    Transform3D zoomT3D = new Transform3D();
    Transform3D positionT3D = new Transform3D();
    Transform3D viewAngleT3D = new Transform3D();
    /**
     * Default headlight colour of mid grey.
     */
    Color3f headlightColor = new Color3f(0.5f,0.5f,0.5f);
    Vector3f headlightDir = new Vector3f(0.0f,0.0f,-1.0f);
    DirectionalLight headlight = new DirectionalLight(headlightColor,
        headlightDir);
    JColorChooser jcc = new JColorChooser();
    /**
     * Shared by the headlight influence, the interpolator and mouse zoom scheduling, and the
     * picker.
     */
    Bounds bounds = new BoundingSphere(new Point3d(),1000.0);
    boolean enableInfoDialog = false;
    boolean pcsNotSet = true;
    /**
     * Up vector for lookAt; orientView moves eyes that lie on this axis.
     */
    Vector3d up = new Vector3d(0.0,1.0,0.0);
    PickChemSelecter pcs;
    Vector storedViews = new Vector();

    /**
     * selectedAtom is the animation target and lastSelectedAtom its start; orientView needs both
     * to be non-null.
     */
    Atom selectedAtom;
    Atom lastSelectedAtom;
    RotPosPathInterpolator rppi;
    /**
     * Holds the current interpolator so it can be detached and replaced on the next orientView.
     */
    BranchGroup rppiHolder = new BranchGroup();

}
