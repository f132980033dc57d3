/*
 * Builds a stick-style 3D model of a molecule in which each bond becomes two half-length
 * cylinders, one per end atom, each coloured with that atom's element material. The class is also
 * the Swing settings panel for the model, with sliders for stick radius and smoothness. concretize
 * reads both sliders, refreshes the per-atom appearance table, then passes the values to
 * concBonds, which builds the positioned, pickable cylinders. Moving a slider calls the
 * application-wide CyvoTix.concretize while the checkbox is ticked, and the button calls it
 * regardless of the checkbox.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.picking.PickTool;

import java.util.Hashtable;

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
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Concretizer;
import cyvotix.interfaces.Version1A;
import cyvotix.molecule.Atom;
import cyvotix.molecule.Bond;
import cyvotix.molecule.Molecule;
import cyvotix.util.CyvoTixInterfacePanelImpl;

public class Stick extends CyvoTixInterfacePanelImpl implements Concretizer, Version1A {

    private JButton jButton1;
    private JCheckBox jCheckBox1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JSlider jSlider3;
    private JSlider jSlider4;
    /**
     * Maps each Atom to its Appearance; setupAppearanceByAtom fills it and concBonds reads it. It
     * is never cleared, so entries from earlier molecules remain, and an atom seen again gets a
     * fresh Appearance that replaces the old one.
     */
    private Hashtable appearanceByAtom;

    /** Creates new form Stick */
    public Stick() {
        initComponents();
        appearanceByAtom = new Hashtable();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jSlider3 = new javax.swing.JSlider();
        jSlider4 = new javax.swing.JSlider();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jButton1 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(100, 16));
        setPreferredSize(new java.awt.Dimension(150, 16));
        setLayout(new java.awt.GridBagLayout());

        // Radius slider, 0 to 50 with default 10. concretize divides the value by 100, giving a
        // radius of 0.0 to 0.5, so the default is 0.1.
        jSlider3.setMaximum(50);
        jSlider3.setValue(10);
        jSlider3.setMaximumSize(new java.awt.Dimension(32767, 32767));
        jSlider3.setMinimumSize(new java.awt.Dimension(100, 25));
        jSlider3.setPreferredSize(new java.awt.Dimension(150, 25));
        // A ChangeListener fires repeatedly while the knob is dragged, so each intermediate value
        // can trigger a full rebuild when the checkbox is ticked.
        jSlider3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                SliderStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jSlider3, gridBagConstraints);

        // Smoothness slider, 1 to 40 with default 20. The value is passed as the cylinder's
        // division count around its axis, and the minimum of 1 keeps that count positive.
        jSlider4.setMaximum(40);
        jSlider4.setMinimum(1);
        jSlider4.setValue(20);
        jSlider4.setMaximumSize(new java.awt.Dimension(32767, 32767));
        jSlider4.setMinimumSize(new java.awt.Dimension(100, 25));
        jSlider4.setPreferredSize(new java.awt.Dimension(150, 25));
        jSlider4.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                SliderStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jSlider4, gridBagConstraints);

        jLabel3.setText("Bond Size");
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints);

        jLabel4.setText("Bond Quality");
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setPreferredSize(new java.awt.Dimension(150, 16));
        jLabel4.setMinimumSize(new java.awt.Dimension(100, 16));
        jLabel4.setMaximumSize(new java.awt.Dimension(200, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints);

        // Ticked by default, so slider moves rebuild the model straight away.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Continually Reconcretize As Settings Changed");
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCheckBox1, gridBagConstraints);

        jButton1.setText("Force Reconcretization");
        // Listens for mouse clicks rather than button actions.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton1, gridBagConstraints);

        // Empty filler in the last cell. Its weights take up all spare space, which keeps the real
        // controls packed toward the top-left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
        CyvoTix.concretize();
    }//GEN-LAST:event_jButton1MouseClicked

    /**
     * Shared by both sliders. Rebuilding happens only while the checkbox is ticked; otherwise the
     * new values wait until the next concretization.
     */
    private void SliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_SliderStateChanged
        if (jCheckBox1.isSelected()) {
            CyvoTix.concretize();
        }
    }//GEN-LAST:event_SliderStateChanged

    private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
    }//GEN-LAST:event_jCheckBox1ActionPerformed

    @Override
    public synchronized BranchGroup concretize(Molecule molecule) {
        // ALLOW_DETACH lets the returned group be removed from a live scene graph later, for
        // example when the model is rebuilt.
        BranchGroup bg = new BranchGroup();
        bg.setCapability(BranchGroup.ALLOW_DETACH);
        // For example, a slider value of 10 gives a radius of 0.1.
        float fz = jSlider3.getValue() / 100f;
        int q = jSlider4.getValue();
        // This must run before concBonds, because concBonds looks up each bond end's Appearance in
        // the table this fills.
        setupAppearanceByAtom(molecule);
        bg.addChild(concBonds(molecule, fz, q));
        return bg;
    }

    /**
     * Gives every atom its own Appearance, using the material the current colour scheme assigns to
     * the atom's element number. Material read and write are enabled so the colour can be changed
     * after the scene is live. All half-cylinders on one atom's side share that atom's Appearance
     * object.
     */
    public void setupAppearanceByAtom(Molecule molecule) {
        Atom[] a = molecule.getAtoms();
        for (int i = 0; i < a.length; i++) {
            Appearance A = new Appearance();
            A.setMaterial(CyvoTix.getCurrentChemColour().getMaterialByElementNum(a[i].getRefNo()));
            A.setCapability(Appearance.ALLOW_MATERIAL_READ);
            A.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            appearanceByAtom.put(a[i], A);
        }
    }

    /**
     * Builds one pair of cylinders per bond, so a molecule with no bonds gives an empty group.
     * Each cylinder is nested rotation-inside-translation, so it turns about its own centre before
     * being moved into place.
     */
    public BranchGroup concBonds(Molecule molecule, float fz, int q) {
        BranchGroup bg = new BranchGroup();
        Bond[] b = molecule.getBonds();
        for (int i = 0; i < b.length; i++) {
            Bond bond = b[i];
            // Bond vector from SRC to DST; its length is the full bond length.
            Vector3f v = new Vector3f(bond.getDST().getX() - bond.getSRC().getX(),
                    bond.getDST().getY() - bond.getSRC().getY(), bond.getDST().getZ() - bond.getSRC().getZ());
            Vector3f mid = new Vector3f(bond.getSRC().getX() + v.x / 2f, bond.getSRC().getY() + v.y / 2f, bond.getSRC().getZ() + v.z / 2f);
            // Each half is half the bond long, with q divisions around the axis and 1 along it.
            // The DST half takes the DST atom's appearance.
            Cylinder cdst = new Cylinder(fz, v.length() / 2f, Cylinder.GENERATE_NORMALS,
                    q, 1, (Appearance) appearanceByAtom.get(bond.getDST()));
            Cylinder csrc = new Cylinder(fz, v.length() / 2f, Cylinder.GENERATE_NORMALS,
                    q, 1, (Appearance) appearanceByAtom.get(bond.getSRC()));
            cdst.setCapability(15);
            cdst.setCapability(14);
            // Appearance read and write are enabled on top, bottom and body, so each piece can be
            // recoloured after going live.
            cdst.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            cdst.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            cdst.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            cdst.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            cdst.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            cdst.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            cdst.setCapability(18);
            // Pick reporting, geometry read and INTERSECT_FULL let picking hit the actual cylinder
            // geometry of each piece.
            cdst.getShape(Cylinder.BODY).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            cdst.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(cdst.getShape(Cylinder.BODY), PickTool.INTERSECT_FULL);
            cdst.getShape(Cylinder.TOP).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            cdst.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(cdst.getShape(Cylinder.TOP), PickTool.INTERSECT_FULL);
            cdst.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            cdst.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(cdst.getShape(Cylinder.BOTTOM), PickTool.INTERSECT_FULL);
            // Tags the cylinder with the atom at its end, so a picked cylinder leads back to that
            // atom.
            cdst.setUserData(bond.getDST());
            csrc.setCapability(15);
            csrc.setCapability(14);
            csrc.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            csrc.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            csrc.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            csrc.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            csrc.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            csrc.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            csrc.setCapability(18);
            csrc.getShape(Cylinder.BODY).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            csrc.getShape(Cylinder.BODY).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(csrc.getShape(Cylinder.BODY), PickTool.INTERSECT_FULL);
            csrc.getShape(Cylinder.TOP).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            csrc.getShape(Cylinder.TOP).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(csrc.getShape(Cylinder.TOP), PickTool.INTERSECT_FULL);
            csrc.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ENABLE_PICK_REPORTING);
            csrc.getShape(Cylinder.BOTTOM).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
            PickTool.setCapabilities(csrc.getShape(Cylinder.BOTTOM), PickTool.INTERSECT_FULL);
            // The SRC half is tagged with the SRC atom, mirroring the DST half.
            csrc.setUserData(bond.getSRC());
            // Rotations
            // Default Cylinder Axis is (0,1,0)
            Transform3D trRot = new Transform3D();
            Vector3f vRotAxis = new Vector3f();
            // Cylinders are built along +Y, so the rotation axis is Y crossed with the bond
            // vector. Example: v=(2,0,0) gives an axis of (0,0,-2) and an angle of pi/2, which
            // turns +Y onto +X.
            vRotAxis.cross(new Vector3f(0f, 1f, 0f), v);
            // Vector3f.angle returns an angle from 0 to pi between Y and the bond.
            float angle = v.angle(new Vector3f(0f, 1f, 0f));
            AxisAngle4f aa = new AxisAngle4f(vRotAxis, angle);
            trRot.set(aa);
            // Translations: each half-cylinder is centred a quarter of the bond away from the midpoint
            Transform3D trMovToDST = new Transform3D();
            // Java 3D cylinders are centred on their origin, so each half is shifted a quarter
            // bond from the midpoint. Example: SRC (0,0,0) and DST (2,0,0) give mid (1,0,0), a DST
            // centre of (1.5,0,0) and a SRC centre of (0.5,0,0); each half is 1 long, so together
            // they span 0 to 2.
            trMovToDST.setTranslation(new Vector3f(mid.x + v.x / 4f, mid.y + v.y / 4f, mid.z + v.z / 4f));
            Transform3D trMovToSRC = new Transform3D();
            trMovToSRC.setTranslation(new Vector3f(mid.x - v.x / 4f, mid.y - v.y / 4f, mid.z - v.z / 4f));
            // Both halves use the same rotation because they lie along the same bond direction.
            TransformGroup tgRotDST = new TransformGroup(trRot);
            TransformGroup tgPosDST = new TransformGroup(trMovToDST);
            TransformGroup tgRotSRC = new TransformGroup(trRot);
            TransformGroup tgPosSRC = new TransformGroup(trMovToSRC);
            tgRotDST.addChild(cdst);
            tgPosDST.addChild(tgRotDST);
            tgRotSRC.addChild(csrc);
            tgPosSRC.addChild(tgRotSRC);
            // Only the rotation groups can have their transform read or written after going live;
            // the position groups cannot.
            tgRotDST.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tgRotDST.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            tgRotSRC.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tgRotSRC.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            bg.addChild(tgPosDST);
            bg.addChild(tgPosSRC);
        }
        return bg;
    }

    @Override
    public String getConcretizerName() {
        // Name by which this concretizer identifies itself.
        return "Stick";
    }

    @Override
    public JPanel getConcretizerPanel() {
        // The panel itself is the concretizer's settings UI.
        return this;
    }
}
