/*
 * Builds Java 3D subgraphs that draw a molecule in one of several display styles, each method
 * returning a new TransformGroup that the caller attaches and can later transform. The bond views
 * split every bond at its midpoint into two line shapes, each tagged with the name of the atom at
 * its own end. The atom views place each sphere under its own scaled and translated
 * TransformGroup, with the sphere body tagged by atom name. The space-fill, ball-and-stick and VDW
 * views also read the hetero-atom filter and sphere division count from a DisplayOptions; the
 * line-only views need just the molecule.
 */
package appearance;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import molecule.Atom;
import molecule.Bond;
import molecule.ElementsManager;
import molecule.Molecule;

import belveria.Sphere;

/**
 * manages 3d display modes.
 */
public class DisplayModeManager {

    /**
     * Mode codes that DisplayModeHandler passes to the scene's setDisplayMode, one per menu label,
     * as distinct ints from 0 to 4.
     */
    public static final int SKELETON = 0;
    public static final int SPACEFILL = 1;
    public static final int VDWDOTSKEL = 2;
    public static final int BSTICK = 3;
    public static final int CABB = 4;

    /**
     * Each bond becomes two flat grey 1-pixel lines that meet at its midpoint, so the group holds
     * 2 × bonds.length children: child 2i is the source half of bond i and child 2i+1 its
     * destination half. Atoms without bonds draw nothing here, and an empty bond array gives an
     * empty group.
     */
    public TransformGroup getSkeleton(Molecule molecule) { // creates and
														   // returns a
														   // skeleton view
														   // of the molecule
														   // parameter.
        Bond[] bonds = molecule.getBonds();
        TransformGroup tg = new TransformGroup();
        // Transform write lets the caller rotate or move the whole view after it is live; children
        // read lets the line shapes be enumerated later.
        tg.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(tg.ALLOW_CHILDREN_READ);

        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth((float)1.0);
        // This one Appearance is shared by every line, so a per-line colour change must replace
        // that shape's appearance (the capabilities below allow it) rather than edit this object,
        // which would change all lines.
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(
                new Color3f(0.5f, 0.5f, 0.5f), ColoringAttributes.SHADE_FLAT));
        app.setLineAttributes(la);
        // The buffers are reused for every bond; that works because setCoordinates copies the
        // values into each LineArray.
        float[] src, dst;
        src = new float[6];
        dst = new float[6];
        for(int i=0; i<bonds.length; i++) {
            float midX, midY, midZ;
            // Midpoint per axis is source plus half the difference: source x 1.0 and destination x
            // 3.0 give (3.0 - 1.0)/2 + 1.0 = 2.0.
            midX = ((bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f) + bonds[i].getSRC().getX();
            midY = ((bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f) + bonds[i].getSRC().getY();
            midZ = ((bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f) + bonds[i].getSRC().getZ();
            src[0] = bonds[i].getSRC().getX();
            src[1] = bonds[i].getSRC().getY();
            src[2] = bonds[i].getSRC().getZ();
            src[3] = midX;
            src[4] = midY;
            src[5] = midZ;
            dst[0] = midX;
            dst[1] = midY;
            dst[2] = midZ;
            dst[3] = bonds[i].getDST().getX();
            dst[4] = bonds[i].getDST().getY();
            dst[5] = bonds[i].getDST().getZ();
            // The normals are filled from the same array, so each vertex's normal equals its
            // position vector.
            LineArray srcA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
            srcA.setCoordinates(0, src);
            srcA.setNormals(0, src);
            Shape3D srcLine = new Shape3D(srcA, app);
            // Each half carries its own end atom's name, so picking near either end of a bond
            // reports the nearer atom.
            srcLine.setUserData(bonds[i].getSRC().getName());
            srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            LineArray dstA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
            dstA.setCoordinates(0, dst);
            dstA.setNormals(0, dst);
            Shape3D dstLine = new Shape3D(dstA, app);
            dstLine.setUserData(bonds[i].getDST().getName());
            dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            tg.addChild(srcLine);
            tg.addChild(dstLine);
        }
        return(tg);
    }

    /**
     * Draws one line from each CA atom to the next, so child i is the segment that starts at CA
     * atom i. Each line is tagged with its starting atom.
     */
    public TransformGroup getCABackbone(Molecule molecule) {
        Atom[] caAtoms = molecule.getCAAtoms();
        TransformGroup tg = new TransformGroup();
        tg.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(tg.ALLOW_CHILDREN_READ);

        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth((float)1.0);
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(
                new Color3f(0.5f, 0.5f, 0.5f), ColoringAttributes.SHADE_FLAT));
        app.setLineAttributes(la);
        // The null check covers a molecule with no CA list; fewer than two CA atoms never enter
        // the loop and give an empty group, and n atoms give n - 1 segments.
        for(int i=0; caAtoms != null && i<caAtoms.length-1; i++) {
            // A new array on each pass, unlike the skeleton's reused buffers, holding both
            // endpoints as consecutive x, y, z triples.
            float[] seg = {caAtoms[i].getX(), caAtoms[i].getY(), caAtoms[i].getZ(),
                    caAtoms[i+1].getX(), caAtoms[i+1].getY(), caAtoms[i+1].getZ()};
            LineArray segA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
            segA.setCoordinates(0, seg);
            segA.setNormals(0, seg);
            Shape3D segLine = new Shape3D(segA, app);
            segLine.setUserData(caAtoms[i].getName());
            segLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            segLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            tg.addChild(segLine);
        }
        return(tg);
    }

    /**
     * One lit sphere per shown atom and no bonds; hetero atoms are skipped while the hetero option
     * is off, so the child count can be below atoms.length and child indices need not match atom
     * indices.
     */
    public TransformGroup getSpaceFill(Molecule molecule, DisplayOptions d) { // TRANSFORM
                                                                              // GROUP
																			  // of
																			  // JUST
																			  // ATOM
																			  // SPHERES!
        Atom[] atoms = molecule.getAtoms();
        boolean hetero = d.isHeteroAtomsOn();
        int div = d.getSphereDiv();
        TransformGroup tg = new TransformGroup();
        tg.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(tg.ALLOW_CHILDREN_READ);
        for(int i=0; i<atoms.length; i++) {
			if(hetero || (!atoms[i].isHetatm())) {                          
				Transform3D t3d = new Transform3D();
				// Transform3D.set(scale, translation) gives a uniform 0.1 scale plus a translation
				// to the atom's coordinates; the scale shrinks the sphere but not the translation,
				// so spheres sit at the raw atom positions.
				t3d.set(0.1, new Vector3d((double)atoms[i].getX(),
				(double)atoms[i].getY(), (double)atoms[i].getZ()));
				TransformGroup transformG = new TransformGroup(t3d);
				transformG.setCapability(transformG.ALLOW_TRANSFORM_WRITE);
				transformG.setCapability(transformG.ALLOW_CHILDREN_READ);
				transformG.setCapability(transformG.ALLOW_CHILDREN_WRITE);
				// Each atom gets its own Appearance and Material with read and write capability,
				// so one atom's material can be changed after the scene is live without touching
				// the others.
				Appearance app = new Appearance();
				app.setCapability(app.ALLOW_MATERIAL_READ);
				app.setCapability(app.ALLOW_MATERIAL_WRITE);
				Material material = new Material();
				material.setCapability(material.ALLOW_COMPONENT_READ);
				material.setCapability(material.ALLOW_COMPONENT_WRITE);
				material.setLightingEnable(true);
				app.setMaterial(material);
				// Radius is the element's VDW radius divided by 20, then shrunk by the 0.1 scale:
				// a VDW radius of 160 gives 8 here and 0.8 on screen. The element is looked up by
				// the atom's reference number, and the division count from the options is the
				// third argument.
				Sphere sphere = new Sphere((float)((ElementsManager.getElement(atoms[i].getRefNo()).getVDWRadius())/20), 65, div);
				// The body shape carries the atom name so picking a sphere identifies its atom.
				sphere.getShape(Sphere.BODY).setUserData(atoms[i].getName());
				sphere.setAppearance(app);
				transformG.addChild(sphere);
				tg.addChild(transformG);
            }
        }
        return(tg);
    }
    // not sized according to vdw radius
    public TransformGroup getStick(Molecule molecule, DisplayOptions d) {
	// // TRANSFORM GROUP OF ATOMS SPHERES...
        Atom[] atoms = molecule.getAtoms();
        boolean hetero = d.isHeteroAtomsOn();
        int div = d.getSphereDiv();
        // The result gets exactly two children, added at the end: index 0 holds the atom spheres
        // and index 1 the bond lines, so callers can reach the two layers separately.
        TransformGroup tg = new TransformGroup();
        tg.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(tg.ALLOW_CHILDREN_READ);
        // Spheres go into this group rather than straight into tg so that all of them form one
        // child of the result.
        TransformGroup atomsTrans = new TransformGroup();
        atomsTrans.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        atomsTrans.setCapability(tg.ALLOW_CHILDREN_READ);
        for(int i=0; i<atoms.length; i++) {
            // This is the same hetero filter as in space fill; the bond loop below has no filter,
            // so bond lines to a hidden hetero atom are still drawn.
            if(hetero || (!atoms[i].isHetatm())) {
                Transform3D t3d = new Transform3D();
                t3d.set(0.1, new Vector3d((double)atoms[i].getX(), (double)atoms[i].getY(), (double)atoms[i].getZ()));
                TransformGroup transformG = new TransformGroup(t3d);
                transformG.setCapability(transformG.ALLOW_TRANSFORM_WRITE);
                transformG.setCapability(transformG.ALLOW_CHILDREN_READ);
                transformG.setCapability(transformG.ALLOW_CHILDREN_WRITE);
                Appearance app = new Appearance();
                app.setCapability(app.ALLOW_MATERIAL_READ);
                app.setCapability(app.ALLOW_MATERIAL_WRITE);
                Material material = new Material();
                material.setCapability(material.ALLOW_COMPONENT_READ);
                material.setCapability(material.ALLOW_COMPONENT_WRITE);
                material.setLightingEnable(true);
                app.setMaterial(material);
                // Every element gets radius 2, which the 0.1 scale makes 0.2, unlike the VDW-sized
                // spheres of the other views.
                Sphere sphere = new Sphere((float)2, 65, div);
				sphere.getShape(Sphere.BODY).setUserData(atoms[i].getName());
				
                sphere.setAppearance(app);
                transformG.addChild(sphere);
                atomsTrans.addChild(transformG);
            }
        }
        TransformGroup tgroup = new TransformGroup();  // TRANSFORM GROUP OF BONDS!
		tgroup.setCapability(tg.ALLOW_TRANSFORM_WRITE);
		tgroup.setCapability(tg.ALLOW_CHILDREN_READ);
		Bond[] bonds = molecule.getBonds();
		LineAttributes la = new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth((float)1.0);
		Appearance app = new Appearance();
		app.setColoringAttributes(new ColoringAttributes(new Color3f(0.5f, 0.5f, 0.5f), ColoringAttributes.SHADE_FLAT));
		app.setLineAttributes(la);
		float[] src, dst;
		src = new float[6];
		dst = new float[6];
		// Bond halves are built exactly as in getSkeleton, with the same 1-pixel width and the
		// same per-end atom tags.
		for(int i=0; i<bonds.length; i++) {
		    float midX, midY, midZ;
		    midX = ((bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f) + bonds[i].getSRC().getX();
		    midY = ((bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f) + bonds[i].getSRC().getY();
		    midZ = ((bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f) + bonds[i].getSRC().getZ();
		    src[0] = bonds[i].getSRC().getX();
		    src[1] = bonds[i].getSRC().getY();
		    src[2] = bonds[i].getSRC().getZ();
		    src[3] = midX;
		    src[4] = midY;
		    src[5] = midZ;
		    dst[0] = midX;
		    dst[1] = midY;
		    dst[2] = midZ;
		    dst[3] = bonds[i].getDST().getX();
		    dst[4] = bonds[i].getDST().getY();
		    dst[5] = bonds[i].getDST().getZ();
		    LineArray srcA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
		    srcA.setCoordinates(0, src);
		    srcA.setNormals(0, src);
		    
		    Shape3D srcLine = new Shape3D(srcA, app);
		    srcLine.setUserData(bonds[i].getSRC().getName());
		    srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		    srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		    LineArray dstA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
		    dstA.setCoordinates(0, dst);
		    dstA.setNormals(0, dst);
		    Shape3D dstLine = new Shape3D(dstA, app);
		    dstLine.setUserData(bonds[i].getDST().getName());
		    dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		    dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		    tgroup.addChild(srcLine);
		    tgroup.addChild(dstLine);							
		}
		// Atoms are added before bonds, which fixes the child order the caller sees.
		tg.addChild(atomsTrans);
		tg.addChild(tgroup);
		return(tg);
    }
    // mixture of space fill and skeleton...
    public TransformGroup getVDWDotSkeleton(Molecule molecule, DisplayOptions d) {
        Atom[] atoms = molecule.getAtoms();
        boolean hetero = d.isHeteroAtomsOn();
        int div = d.getSphereDiv();
        // Same two-child layout as getStick, spheres at index 0 and bonds at index 1, but the
        // spheres take getSpaceFill's VDW-derived radius.
        TransformGroup tg = new TransformGroup();
        tg.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(tg.ALLOW_CHILDREN_READ);
        TransformGroup atomsTrans = new TransformGroup();
        atomsTrans.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        atomsTrans.setCapability(tg.ALLOW_CHILDREN_READ);
        for(int i=0; i<atoms.length; i++) {
            if(hetero || (!atoms[i].isHetatm())) {
                Transform3D t3d = new Transform3D();
                t3d.set(0.1, new Vector3d((double)atoms[i].getX(), (double)atoms[i].getY(), (double)atoms[i].getZ()));
                TransformGroup transformG = new TransformGroup(t3d);
                transformG.setCapability(transformG.ALLOW_TRANSFORM_WRITE);
                transformG.setCapability(transformG.ALLOW_CHILDREN_READ);
                transformG.setCapability(transformG.ALLOW_CHILDREN_WRITE);
                Appearance app = new Appearance();
                app.setCapability(app.ALLOW_MATERIAL_READ);
                app.setCapability(app.ALLOW_MATERIAL_WRITE);
                Material material = new Material();
                material.setCapability(material.ALLOW_COMPONENT_READ);
                material.setCapability(material.ALLOW_COMPONENT_WRITE);
                material.setLightingEnable(true);
                app.setMaterial(material);
                Sphere sphere = new Sphere((float)((ElementsManager.getElement(atoms[i].getRefNo()).getVDWRadius())/20), 65, div);
				sphere.getShape(Sphere.BODY).setUserData(atoms[i].getName());
                sphere.setAppearance(app);
                transformG.addChild(sphere);
                atomsTrans.addChild(transformG);
            }
        }
        //---------------------------------------------------------------
        TransformGroup tgroup = new TransformGroup();  // TRANSFORM GROUP OF BONDS!
        tgroup.setCapability(tg.ALLOW_TRANSFORM_WRITE);
        tgroup.setCapability(tg.ALLOW_CHILDREN_READ);
        Bond[] bonds = molecule.getBonds();
        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        // Bond lines here are 5 pixels wide, against 1 in the skeleton and ball-and-stick views;
        // the rest of the bond geometry matches getSkeleton.
        la.setLineWidth((float)5.0);
        Appearance app = new Appearance();
        app.setColoringAttributes(new ColoringAttributes(
                                                        new Color3f(0.5f, 0.5f, 0.5f), ColoringAttributes.SHADE_FLAT));
        app.setLineAttributes(la);
        float[] src, dst;
        src = new float[6];
        dst = new float[6];
        for(int i=0; i<bonds.length; i++) {
            float midX, midY, midZ;
            midX = ((bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f) + bonds[i].getSRC().getX();
            midY = ((bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f) + bonds[i].getSRC().getY();
            midZ = ((bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f) + bonds[i].getSRC().getZ();
            src[0] = bonds[i].getSRC().getX();
            src[1] = bonds[i].getSRC().getY();
            src[2] = bonds[i].getSRC().getZ();
            src[3] = midX;
            src[4] = midY;
            src[5] = midZ;
            dst[0] = midX;
            dst[1] = midY;
            dst[2] = midZ;
            dst[3] = bonds[i].getDST().getX();
            dst[4] = bonds[i].getDST().getY();
            dst[5] = bonds[i].getDST().getZ();
            LineArray srcA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
            srcA.setCoordinates(0, src);
            srcA.setNormals(0, src);
            
            Shape3D srcLine = new Shape3D(srcA, app);
            srcLine.setUserData(bonds[i].getSRC().getName());
            srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            srcLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            LineArray dstA = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.NORMALS);
            dstA.setCoordinates(0, dst);
            dstA.setNormals(0, dst);
            Shape3D dstLine = new Shape3D(dstA, app);
            dstLine.setUserData(bonds[i].getDST().getName());
            dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            dstLine.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            tgroup.addChild(srcLine);
            tgroup.addChild(dstLine);
        }
        //---------------------------------------------------------------
        tg.addChild(atomsTrans);
        tg.addChild(tgroup);
        return(tg);
    }
}
