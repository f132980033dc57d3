/*
 * Builds the camera side of a Java 3D scene: a chain of three transform groups above a view
 * platform, mouse behaviours that drive those transforms, and a directional headlight that travels
 * with the camera. The constructor wires the graph and sets the capabilities that later edits of a
 * live graph need. getViewerPanel then resets the camera distance and hands standardRoot and
 * viewPlatform to concChem. The Swing controls are a checkbox that attaches or detaches the light
 * branch and a button that recolours the headlight, so both edit shared scene nodes at run time.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

import java.awt.Color;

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
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;
import cyvotix.interfaces.Version1A;
import cyvotix.interfaces.Viewer;
import cyvotix.util.CyvoTixInterfacePanelImpl;

public class Standard extends CyvoTixInterfacePanelImpl implements Viewer, Version1A
    {
    private JButton jButton1;
    private JCheckBox jCheckBox5;
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextPane jTextPane1;
    
    /**
     * Field initializers run before this body, so every node used here already exists even though
     * the fields are declared further down.
     */
    public Standard()
        {
        initComponents();
        // Capabilities must be set before the nodes go live; without ALLOW_DETACH here, the
        // checkbox's lightBranch.detach() would throw once the scene is displayed.
        lightBranch.setCapability(BranchGroup.ALLOW_DETACH);
        lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lightBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        // ALLOW_CHILDREN_EXTEND is what lets the checkbox add lightBranch back to this group while
        // it is live.
        viewPlatformBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        
        standardRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        standardRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        standardRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        standardRoot.setCapability(BranchGroup.ALLOW_DETACH);
        
        // All three transforms need read and write access because the mouse behaviours and
        // resetView change them at run time.
        viewTG1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewTG1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        viewTG2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewTG2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        viewTG3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewTG3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        // The chain runs standardRoot, viewTG1, viewTG2, viewTG3, viewPlatformBranch, then the
        // view platform. The camera's placement is therefore viewTG1 times viewTG2 times viewTG3,
        // with rotation outermost, then zoom, then pan.
        viewPlatformBranch.addChild(viewPlatform);
        viewTG3.addChild(viewPlatformBranch);
        viewTG2.addChild(viewTG3);
        viewTG1.addChild(viewTG2);
        
        standardRoot.addChild(viewTG1);
        
        // The headlight hangs under the view platform branch, so its fixed direction (0, 0, -1) is
        // in camera coordinates and always points where the camera looks.
        headlight.setInfluencingBounds(bounds);
        // Colour write access lets the colour button change the light after the graph is live.
        headlight.setCapability(DirectionalLight.ALLOW_COLOR_WRITE);
        lightBranch.addChild(headlight);
        
        // All three behaviours are children of viewTG1, but each targets a different group.
        // MouseRotate (left button) turns viewTG1, MouseZoom (middle button) moves viewTG2, and
        // MouseTranslate (right button) moves viewTG3, so each gesture edits only its own level of
        // the chain.
        MouseRotate rotateBehavior1 = new MouseRotate();
        rotateBehavior1.setTransformGroup(viewTG1);
        viewTG1.addChild(rotateBehavior1);
        rotateBehavior1.setSchedulingBounds(bounds);
        
        MouseZoom zoomBehavior1 = new MouseZoom();
        zoomBehavior1.setTransformGroup(viewTG2);
        viewTG1.addChild(zoomBehavior1);
        zoomBehavior1.setSchedulingBounds(bounds);
        
        MouseTranslate translateBehavior1 = new MouseTranslate();
        translateBehavior1.setTransformGroup(viewTG3);
        viewTG1.addChild(translateBehavior1);
        translateBehavior1.setSchedulingBounds(bounds);
        
        // The light branch is attached last, matching the checkbox, which starts selected.
        viewPlatformBranch.addChild(lightBranch);
        
        }
    
    private void initComponents()//GEN-BEGIN:initComponents
        {
        jTextPane1 = new javax.swing.JTextPane();
        jPanel1 = new javax.swing.JPanel();
        jCheckBox5 = new javax.swing.JCheckBox();
        jButton1 = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        jTextPane1.setEditable(false);
        jTextPane1.setText("Try moving the mouse while holding down each mouse button in turn.");
        jTextPane1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextPane1.setMinimumSize(new java.awt.Dimension(300, 35));
        jTextPane1.setPreferredSize(new java.awt.Dimension(300, 35));

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        add(jTextPane1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);

        // setSelected(true) comes before the listener is added, so no item event fires during
        // construction. Otherwise the handler would add lightBranch here and the constructor would
        // add it a second time, which Java 3D rejects because a node may have only one parent.
        jCheckBox5.setSelected(true);
        jCheckBox5.setText("Enable Camera light");
        jCheckBox5.addItemListener(new java.awt.event.ItemListener()
            {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                jCheckBox5ItemStateChanged(evt);
                }
            
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        add(jCheckBox5, gridBagConstraints1);

        jButton1.setText("Select Light Colour");
        jButton1.addMouseListener(new java.awt.event.MouseAdapter()
            {
            public void mouseClicked(java.awt.event.MouseEvent evt)
                {
                jButton1MouseClicked(evt);
                }
            
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        add(jButton1, gridBagConstraints1);

        }//GEN-END:initComponents
    
    /**
     * The chooser opens on Color.gray, not on the light's current colour. Color3f scales each 0 to
     * 255 component to 0 to 1, so gray (128, 128, 128) becomes about 0.502 per channel, close to
     * the 0.5 the light starts with.
     */
    private void jButton1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButton1MouseClicked
        {//GEN-HEADEREND:event_jButton1MouseClicked
        Color lightCol;
        lightCol = jcc.showDialog(getTopLevelAncestor(), "Select a colour for the headlight", Color.gray);
        // lightCol can be null - in which case there was no selection
        if (lightCol != null)
            {
            headlight.setColor(new Color3f(lightCol));
            }
        }//GEN-LAST:event_jButton1MouseClicked
    
    private void jCheckBox5ItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jCheckBox5ItemStateChanged
        {//GEN-HEADEREND:event_jCheckBox5ItemStateChanged
        // Item events fire only when the selection changes, so adds and detaches alternate,
        // starting from the attached state set up in the constructor.
        if (jCheckBox5.isSelected())
            viewPlatformBranch.addChild(lightBranch);
        else
            lightBranch.detach();
        }//GEN-LAST:event_jCheckBox5ItemStateChanged
    
    public String getViewerName()
    {
    return("Standard");
    }
    
    /**
     * Each request for the panel first moves the camera to suit the current molecule, then gives
     * concChem this viewer's root branch and view platform.
     */
    public javax.swing.JPanel getViewerPanel()
    {
    resetView();
    concChem.setViewerBranch(standardRoot);
    concChem.setViewPlatform(viewPlatform);
    
    
    return(this);
    }
    
    public void unplug()
        {
        }
    
    /**
     * Only viewTG3 is reset, to x 0, y 0 and z six times the molecule's getMaxZ: a maxZ of 2.5
     * puts the camera 15 units out along z. Rotation in viewTG1 and zoom in viewTG2 stay as they
     * were, any pan from MouseTranslate is lost, and nothing happens when no molecule is loaded.
     */
    public void resetView()
        {
	if (CyvoTix.getCurrentMolecule() != null)
		{
		Transform3D t3d = new Transform3D();
		t3d.setTranslation(new Vector3f(0.0f, 0.0f, CyvoTix.getCurrentMolecule().getMaxZ()*6));
		viewTG3.setTransform(t3d);
		}
        }
    
    
    BranchGroup standardRoot = new BranchGroup();
    BranchGroup viewPlatformBranch = new BranchGroup();
    BranchGroup lightBranch = new BranchGroup();
    ViewPlatform viewPlatform = new ViewPlatform();
    
    TransformGroup viewTG1 = new TransformGroup();
    TransformGroup viewTG2 = new TransformGroup();
    TransformGroup viewTG3 = new TransformGroup();
    
    
    /**
     * The headlight starts as mid gray, shining along negative z.
     */
    Color3f headlightColor = new Color3f(0.5f, 0.5f, 0.5f);
    Vector3f headlightDir = new Vector3f(0.0f, 0.0f, -1.0f);
    DirectionalLight headlight = new DirectionalLight(headlightColor, headlightDir);
    
    JColorChooser jcc = new JColorChooser();
    
    
    /**
     * One sphere of radius 1000 at the origin serves as the scheduling bounds of all three mouse
     * behaviours and the influencing bounds of the headlight, so they act only within it.
     */
    Bounds bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);
    
    boolean enableInfoDialog = false;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    // End of variables declaration//GEN-END:variables
    
    
    }
