/*
 * Builds and maintains the Java 3D scene graph that shows one molecule at a time. The constructor
 * assembles a fixed tree once: root holds a translation group, which holds a rotate/zoom group
 * carrying the Rotator, Zoomer, background and a Switch. Each buildMolecule call fills the Switch
 * with two children, the rendered atoms from the AppearanceManager and a grey bounding box, moves
 * the molecule along Z and reattaches root to the universe. Display mode and option changes go to
 * the AppearanceManager and then rebuild any loaded molecule, while the draw methods only change
 * which Switch child is shown.
 */
package belveria;

import appearance.AppearanceManager;
import appearance.DisplayOptions;

import interaction.PickHighlightBehavior;
import interaction.Rotator;
import interaction.Zoomer;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import molecule.Molecule;

public class MoleculeScene {
    /**
     * Indexes into the Switch, matching the order in which buildMolecule adds its two children.
     */
    private static final int RENDERED = 0;
    private static final int BOUND_BOX = 1;
    private AppearanceManager aManager;
    private UniverseManager uManager;
    private Canvas3D canvas;
    private Molecule molecule = null;
    private Switch switchNode;
    /**
     * Detached and reattached to the universe on every rebuild after the first.
     */
    private BranchGroup root;
    private Transform3D molRootTrans3D;
    private TransformGroup molRootTrans; //a translation to translate to 0,0,origDist
    private TransformGroup molTrans; //a transform to rotate the molecule
    private BranchGroup molGroup;
    private TransformGroup atomsTrans;
    private Rotator rotator;
    private Zoomer zoomer;

    /**
     * Order matters: the UniverseManager must exist before the AppearanceManager and before
     * buildMoleculeScene, which takes bounds, background and light from it; the view is added only
     * after the scene tree exists.
     */
    public MoleculeScene(Canvas3D c){
	canvas = c;
	uManager = new UniverseManager(canvas);
	aManager = new AppearanceManager(uManager);
	buildMoleculeScene();
	uManager.addView();
    }

    private void addSceneProperties() { 
	// The background becomes child 2 of molTrans, after the Rotator and Zoomer, which is the index
	// setDisplayOptions reads it back from. The light goes on molRootTrans so it does not turn
	// when the molecule is rotated.
	molTrans.addChild(uManager.getBackground(new Color3f(0,0,0)));
	molRootTrans.addChild(uManager.getDirectionalLight());
    }

    private void addToSwitch (Node n) {
	switchNode.addChild(n);
    }

    //public API methods////////////////////////////////////

    /** builds the 3D scene for the molecule */
    public void buildMolecule(Molecule m, boolean centre){
	molecule = m;
	if (centre) {
	    molecule.center();
	}
	// Rendering is paused while the graph is rebuilt and resumed at the end of this method.
	canvas.stopRenderer();
	// Two Switch children means an earlier build already ran, so its nodes must go; on the first
	// build molRootTrans is attached to root instead, and later builds keep that link.
	if (switchNode.numChildren() == 2) {
	    clearScene();
	} 
	else {
	    root.addChild(molRootTrans);
	}
  
	//move the molecule away from the camera
	Transform3D centreTrans = centreMolecule();
	molRootTrans.setTransform(centreTrans);
  
	//add the molecule
	molGroup = new BranchGroup();
	molGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	molGroup.setCapability(BranchGroup.ALLOW_DETACH);
	// getRendered needs the molecule field set above, since it resets the AppearanceManager with
	// it.
	atomsTrans = getRendered();
	molGroup.addChild(atomsTrans);
	addToSwitch(molGroup);//0 -  the rendered molecule
	addToSwitch(getMolBoundLines());//1 - the molecule bounding box
    
	//add the molecule scene into the universe
	root.compile();
	uManager.addBranchGroup(root);
	canvas.startRenderer();
    }

    private void buildMoleculeScene(){  
	root = new BranchGroup(); 
	// Needed so clearScene can detach root once it is live.
	root.setCapability(root.ALLOW_DETACH);
	//a transform group to position the molecule in the scene
	molRootTrans3D = new Transform3D();
	// Placeholder depth; buildMolecule replaces it with the transform from centreMolecule.
	molRootTrans3D.set(new Vector3f(0.0f,0.0f,-100.0f));
	molRootTrans = new TransformGroup(molRootTrans3D);
	molRootTrans.setCapability(molRootTrans.ALLOW_TRANSFORM_READ);
	molRootTrans.setCapability(molRootTrans.ALLOW_TRANSFORM_WRITE);
    
	//a transform group to rotate and zoom the molecule 
	//(not used to change the molecule position)
	molTrans = new TransformGroup();
	molTrans.setCapability(molTrans.ALLOW_CHILDREN_READ);
	molTrans.setCapability(molTrans.ALLOW_TRANSFORM_READ);
	molTrans.setCapability(molTrans.ALLOW_TRANSFORM_WRITE);
	molTrans.setCapability(molTrans.ALLOW_CHILDREN_WRITE);
  
	//add user interaction on the molecule (both the rotate and zoom 
	//affect the whole molecule)
	rotator = new Rotator(molTrans, this);
	zoomer = new Zoomer(molTrans, this);
	rotator.setSchedulingBounds(uManager.getBounds());
	zoomer.setSchedulingBounds(uManager.getBounds());
	molTrans.addChild(rotator);
	molTrans.addChild(zoomer);
    
	//put the background and directional light in the scene
	addSceneProperties();

	switchNode = new Switch(Switch.CHILD_MASK);
	switchNode.setCapability(switchNode.ALLOW_CHILDREN_READ);
	switchNode.setCapability(switchNode.ALLOW_SWITCH_READ);
	switchNode.setCapability(switchNode.ALLOW_SWITCH_WRITE);
	switchNode.setCapability(switchNode.ALLOW_CHILDREN_WRITE);
	switchNode.setCapability(switchNode.ALLOW_CHILDREN_EXTEND);
	// Starts on the rendered molecule, index 0.
	switchNode.setWhichChild(RENDERED);
	molTrans.addChild(switchNode);

	new PickHighlightBehavior(canvas, root, uManager.getBounds());
	// molTrans sits inside molRootTrans, so rotation and zoom apply about the molecule's own
	// origin before the translation away from the camera.
	molRootTrans.addChild(molTrans);    
    }

    /**
     * Only Z is translated. The distance is twice the larger of the X and Y widths, measured
     * beyond minZ. For example, X from -5 to 5, Y from -3 to 3 and minZ -4 give dim 10 and
     * translate -24. The back plane is at 130, or at twice the molecule's distance when that is
     * farther, which lies beyond its far side however it is turned.
     */
    private Transform3D centreMolecule() {
	float dim = (float)
	    Math.max(molecule.getMaxX()-molecule.getMinX(), molecule.getMaxY()-molecule.getMinY());
	float translate = molecule.getMinZ() - (2.0f*dim);
	Transform3D centre = new Transform3D();
	centre.set(new Vector3f(0.0f, 0.0f, translate));
	uManager.setBackPlane(Math.max(130.0f, -2.0f*translate));
	return centre; 
    }

    private void clearScene() {
	//remove the old molecule
	root.detach();
	// Index 0 is removed twice: after the first call the bounding box shifts down to 0, so both
	// old children go and the Switch is empty for the next pair.
	removeFromSwitch(RENDERED);
	removeFromSwitch(RENDERED);
    }

    public void drawMoleculeBoundBox() {
	// Only the visible child changes; nothing is rebuilt, which needs the ALLOW_SWITCH_WRITE set
	// on the Switch.
	switchNode.setWhichChild(BOUND_BOX);
    }

    public void drawMoleculeRendered(){
	switchNode.setWhichChild(RENDERED);
    }

    public int getCurrentDisplayMode(){
	return aManager.getDisplayMode();
    }

    /**
     * Builds the twelve edges of the molecule's axis-aligned bounds, each as its own two-vertex
     * line shape sharing one flat grey Appearance.
     */
    private BranchGroup getMolBoundLines() {  
	BranchGroup boundLines = new BranchGroup();
	boundLines.setCapability(BranchGroup.ALLOW_DETACH);
    
	LineAttributes lA = new LineAttributes();
	lA.setLineAntialiasingEnable(true);
	lA.setLineWidth(1.0f);
    
	Appearance a = new Appearance();
	a.setColoringAttributes(new ColoringAttributes(0.5f, 0.5f, 0.5f, ColoringAttributes.SHADE_FLAT));
	a.setLineAttributes(lA);

	// Each array holds two x,y,z endpoints. Arrays 1, 2, 5 and 6 run along Z, arrays 3, 4, 7 and 8
	// along X, and arrays 9 to 12 along Y, four edges per axis.
	float lines1[] = new float[6];
	lines1[0] = molecule.getMinX();
	lines1[1] = molecule.getMaxY();
	lines1[2] = molecule.getMaxZ();
	lines1[3] = molecule.getMinX();
	lines1[4] = molecule.getMaxY();
	lines1[5] = molecule.getMinZ();
	float lines2[] = new float[6];
	lines2[0] = molecule.getMaxX();
	lines2[1] = molecule.getMaxY();
	lines2[2] = molecule.getMaxZ();
	lines2[3] = molecule.getMaxX();
	lines2[4] = molecule.getMaxY(); ;
	lines2[5] = molecule.getMinZ();
	float lines3[] = new float[6];
	lines3[0] = molecule.getMinX();
	lines3[1] = molecule.getMaxY();
	lines3[2] = molecule.getMaxZ();
	lines3[3] = molecule.getMaxX();
	lines3[4] = molecule.getMaxY();
	lines3[5] = molecule.getMaxZ();
	float lines4[] = new float[6];
	lines4[0] = molecule.getMinX();
	lines4[1] = molecule.getMaxY();
	lines4[2] = molecule.getMinZ();
	lines4[3] = molecule.getMaxX();
	lines4[4] = molecule.getMaxY();
	lines4[5]= molecule.getMinZ();
	float lines5[] = new float[6];
	lines5[0] = molecule.getMinX();
	lines5[1] = molecule.getMinY();
	lines5[2] = molecule.getMaxZ();
	lines5[3] = molecule.getMinX();
	lines5[4] = molecule.getMinY();
	lines5[5] = molecule.getMinZ();
	float lines6[] = new float[6];
	lines6[0] = molecule.getMaxX();
	lines6[1] = molecule.getMinY();
	lines6[2] = molecule.getMaxZ();
	lines6[3] = molecule.getMaxX();
	lines6[4] = molecule.getMinY();
	lines6[5] = molecule.getMinZ();
	float lines7[] = new float[6];
	lines7[0] = molecule.getMinX();
	lines7[1] = molecule.getMinY();
	lines7[2] = molecule.getMaxZ();
	lines7[3] = molecule.getMaxX();
	lines7[4] = molecule.getMinY();
	lines7[5] = molecule.getMaxZ();
	float lines8[] = new float[6];
	lines8[0] = molecule.getMinX();
	lines8[1] = molecule.getMinY();
	lines8[2] = molecule.getMinZ();
	lines8[3] = molecule.getMaxX();
	lines8[4] = molecule.getMinY();
	lines8[5] = molecule.getMinZ();
	float lines9[] = new float[6];
	lines9[0] = molecule.getMinX();
	lines9[1] = molecule.getMaxY();
	lines9[2] = molecule.getMaxZ();
	lines9[3] = molecule.getMinX();
	lines9[4] = molecule.getMinY();
	lines9[5] = molecule.getMaxZ();
	float lines10[] = new float[6];
	lines10[0] = molecule.getMaxX();
	lines10[1] = molecule.getMaxY();
	lines10[2] = molecule.getMaxZ();
	lines10[3] = molecule.getMaxX();
	lines10[4] = molecule.getMinY();
	lines10[5] = molecule.getMaxZ();
	float lines11[] = new float[6];
	lines11[0] = molecule.getMinX();
	lines11[1] = molecule.getMaxY();
	lines11[2] = molecule.getMinZ();
	lines11[3] = molecule.getMinX();
	lines11[4] = molecule.getMinY();
	lines11[5] = molecule.getMinZ();
	float lines12[] = new float[6];
	lines12[0] = molecule.getMaxX();
	lines12[1] = molecule.getMaxY();
	lines12[2] = molecule.getMinZ();
	lines12[3] = molecule.getMaxX();
	lines12[4] = molecule.getMinY();
	lines12[5] = molecule.getMinZ();

	// A LineArray of two vertices draws exactly one segment.
	LineArray la1 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la1.setCoordinates(0, lines1);
	la1.setNormals(0, lines1);
	Shape3D ls1 = new Shape3D(la1, a);
	boundLines.addChild(ls1);
	LineArray la2 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la2.setCoordinates(0, lines2);
	la2.setNormals(0, lines2);
	Shape3D ls2 = new Shape3D(la2, a);
	boundLines.addChild(ls2);
	LineArray la3 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la3.setCoordinates(0, lines3);
	la3.setNormals(0, lines3);
	Shape3D ls3 = new Shape3D(la3, a);
	boundLines.addChild(ls3);
	LineArray la4 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la4.setCoordinates(0, lines4);
	la4.setNormals(0, lines4);
	Shape3D ls4 = new Shape3D(la4, a);
	boundLines.addChild(ls4);
	LineArray la5 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la5.setCoordinates(0, lines5);
	la5.setNormals(0, lines5);
	Shape3D ls5 = new Shape3D(la5, a);
	boundLines.addChild(ls5);
	LineArray la6 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la6.setCoordinates(0, lines6);
	la6.setNormals(0, lines6);
	Shape3D ls6 = new Shape3D(la6, a);
	boundLines.addChild(ls6);
	LineArray la7 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la7.setCoordinates(0, lines7);
	la7.setNormals(0, lines7);
	Shape3D ls7 = new Shape3D(la7, a);
	boundLines.addChild(ls7);
	LineArray la8 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la8.setCoordinates(0, lines8);
	la8.setNormals(0, lines8);
	Shape3D ls8 = new Shape3D(la8, a);
	boundLines.addChild(ls8);
	LineArray la9 = new LineArray (2, LineArray.COORDINATES | 
				       LineArray.NORMALS);
	la9.setCoordinates(0, lines9);
	la9.setNormals(0, lines9);
	Shape3D ls9 = new Shape3D(la9, a);
	boundLines.addChild(ls9);
	LineArray la10 = new LineArray (2, LineArray.COORDINATES | 
					LineArray.NORMALS);
	la10.setCoordinates(0, lines10);
	la10.setNormals(0, lines10);
	Shape3D ls10 = new Shape3D(la10, a);
	boundLines.addChild(ls10);
	LineArray la11 = new LineArray (2, LineArray.COORDINATES | 
					LineArray.NORMALS);
	la11.setCoordinates(0, lines11);
	la11.setNormals(0, lines11);
	Shape3D ls11 = new Shape3D(la11, a);
	boundLines.addChild(ls11);
	LineArray la12 = new LineArray (2, LineArray.COORDINATES | 
					LineArray.NORMALS);
	la12.setCoordinates(0, lines12);
	la12.setNormals(0, lines12);
	Shape3D ls12 = new Shape3D(la12, a);
	boundLines.addChild(ls12);

	return boundLines;
    }

    public Molecule getMolecule(){
	return molecule;
    }

    
    public TransformGroup getRendered() {
	// The reset with the current molecule must come before the render is fetched; a null molecule
	// is not guarded here.
	aManager.reset(molecule);
	return aManager.getDisplayModeRender();
    }

    /**
     * Reapplies the AppearanceManager's current scheme through setColourScheme.
     */
    public void reColour() {
	setColourScheme(aManager.getColourScheme());
    }

    private void removeFromSwitch(int i) {
	switchNode.removeChild(i);
    }

    public void setColourScheme(int cS){
	// The second argument tells the AppearanceManager whether a molecule is loaded.
	if (molecule == null) { 
	    aManager.setColourScheme(cS, false);
	} 
	else {         
	    aManager.setColourScheme(cS, true); 
	}
    }

    /**
     * Changing mode rebuilds the whole scene and re-centres the molecule; with no molecule only
     * the mode is stored.
     */
    public void setDisplayMode(int dM) {
	aManager.setDisplayMode(dM);
	if (molecule != null) {
	    buildMolecule(molecule, true);
	}
    }
 
    public void setDisplayOptions(DisplayOptions options) {
	// A scene change only recolours the existing background: components on a 0 to 255 scale are
	// divided by 255, so 255 gives 1.0 and 128 about 0.502, and nothing is rebuilt. Other options
	// go to the AppearanceManager and rebuild any loaded molecule.
	if (options.isSceneChange()) {
	    ((Background)molTrans.getChild(2)).setColor(options.getBGR()/255.0f, 
						   options.getBGG()/255.0f, 
						   options.getBGB()/255.0f);
	} 
	else {
	    aManager.setDisplayOptions(options);
	    if (molecule != null) {
		buildMolecule(molecule, true);
	    }
	}
    }

    private void setMolecule(Molecule m) {
        molecule = m;
    }
}
