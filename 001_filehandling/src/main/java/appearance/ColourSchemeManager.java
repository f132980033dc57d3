/*
 * Assigns Java 3D appearances to a molecule's already-built scene nodes under one of four colour
 * schemes: by residue, by chain, by element (CPK) or by temperature factor. process is the entry
 * point: it walks the child layout each display mode produces and, for each atom sphere or
 * half-bond, calls a scheme method. That method builds a fresh Appearance from a colour looked up
 * in one of the tables filled by the constructor. Chain colouring keeps state in fields that
 * persist across process calls, so the colour a chain receives depends on the order atoms are
 * visited. The molecule passed to process is kept for temperature scaling.
 */
package appearance;

import filehandling.pdb.PDBMol;

import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;

import molecule.Atom;
import molecule.Bond;
import molecule.ElementsManager;
import molecule.Molecule;

import belveria.Sphere;

public class ColourSchemeManager {
	public static final int DEFAULT = -1;
	public static final int AMINO = 0;
	public static final int CHAIN = 1;
	public static final int CPK	= 2;
	public static final int TEMP = 3;
	
	/**
	 * Colour tables indexed by residue colour reference, chain slot, CPK reference number and
	 * temperature band. Their sizes (13, 7, 16 and 5) are set by the initialise methods, and an
	 * index outside them throws ArrayIndexOutOfBoundsException.
	 */
	private Colour[] amino;
	private Colour[] chain;
	private Colour[] cpk;
	private Colour[] temp;
	/**
	 * Chain ID to chain-table slot, kept separately for ordinary and HETATM atoms so each kind
	 * gets its own colour per chain. Nothing in this class clears them.
	 */
	private Hashtable chainColoursNormal;
	private Hashtable chainColoursHetatm;
	/**
	 * Slot last handed out; it starts at 1, so the first new chain receives slot 2.
	 */
	private int chainColour;
	/**
	 * Chain ID and HETATM flag of the previous getChain call, used to decide whether a HETATM atom
	 * continues the previous run.
	 */
	private Character lastChainID;
	private boolean lastWasHetatm;
	private Molecule molecule;
	private DisplayOptions dOptions;
	
	public ColourSchemeManager () {
		chainColoursNormal = new Hashtable (0);
		chainColoursHetatm = new Hashtable (0);
		chainColour = 1;
		lastChainID = null;
		lastWasHetatm = false;
		
		initialiseAmino ();
		initialiseCPK ();
		initialiseChain ();
		initialiseTemp ();
	}
	
	/**
	 * Looks up the atom's residue in ElementsManager for its amino-table index. In SKELETON mode
	 * the colour goes on flat-shaded, antialiased lines of width 1. In SPACEFILL mode it becomes
	 * the material's diffuse colour on back-face-culled polygons, drawn as points when dotted. Any
	 * other mode returns an Appearance with nothing set, but process only passes these two.
	 */
	private Appearance getAmino (Atom atom, int mode, boolean dotted) {		
		int resIndex = ElementsManager.getResidue (atom.getGroup ()).getColRef ();
		Appearance appearance = new Appearance ();
		PolygonAttributes polygonAttributes = new PolygonAttributes ();
		LineAttributes lineAttributes = new LineAttributes ();

		switch (mode) {
			case DisplayModeManager.SKELETON :
				lineAttributes.setLineAntialiasingEnable (true);
				lineAttributes.setLineWidth (1.0f);
				appearance.setColoringAttributes (new ColoringAttributes (getColour (AMINO, resIndex).getColor3f (), ColoringAttributes.SHADE_FLAT));
				appearance.setLineAttributes (lineAttributes);
				break;
			case DisplayModeManager.SPACEFILL :
				Material material = new Material ();
				material.setDiffuseColor (getColour (AMINO, resIndex).getColor3f ());			
				if (dotted) polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_POINT);
				else polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_FILL);
				polygonAttributes.setCullFace (PolygonAttributes.CULL_BACK);
				appearance.setPolygonAttributes (polygonAttributes);
				appearance.setMaterial (material);
				break;
		}
		return appearance;
	}
	
	/**
	 * Same construction as getAmino, but the table index is the element's CPK reference number
	 * from ElementsManager.
	 */
	private Appearance getCPK (Atom atom, int mode, boolean dotted) {
		int resIndex = ElementsManager.getElement (atom.getRefNo ()).getCPKRefNo ();
		Appearance appearance = new Appearance ();
		PolygonAttributes polygonAttributes = new PolygonAttributes ();
		LineAttributes lineAttributes = new LineAttributes ();

		switch (mode) {
			case DisplayModeManager.SKELETON :
				lineAttributes.setLineAntialiasingEnable (true);
				lineAttributes.setLineWidth (1.0f);
				appearance.setColoringAttributes (new ColoringAttributes (getColour (CPK, resIndex).getColor3f (), ColoringAttributes.SHADE_FLAT));
				appearance.setLineAttributes (lineAttributes);
				break;
			case DisplayModeManager.SPACEFILL :
				Material material = new Material ();
				material.setDiffuseColor (getColour (CPK, resIndex).getColor3f ());			
				if (dotted) polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_POINT);
				else polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_FILL);
				polygonAttributes.setCullFace (PolygonAttributes.CULL_BACK);
				appearance.setPolygonAttributes (polygonAttributes);
				appearance.setMaterial (material);
				break;
		}
		return appearance;
	}
	
	/**
	 * Picks a chain-table slot and builds the appearance through getChainColour. New chains take
	 * the next slot from chainColour, which steps 2, 3, 4, 5, 6 and then wraps to 1, because 6 + 1
	 * is not below chain.length 7; slot 0 is never handed out here. Ordinary atoms reuse the slot
	 * stored for their chain ID. A HETATM atom reuses its chain's HETATM slot only when the
	 * previous call was also HETATM on the same chain; otherwise it takes a new slot and
	 * overwrites the entry. Both kinds share one counter.
	 */
	private Appearance getChain (Character chainID, boolean hetatm, int mode, boolean dotted) {		
		Appearance appearance = new Appearance ();
		Material material = new Material ();
		
		if (lastChainID == null) lastChainID = new Character ('@');
		
		if (hetatm) {
			// Continuing a HETATM run on the same chain means the previous call stored a slot for
			// this ID, so the lookup below finds an entry.
			if (lastWasHetatm) {
				lastWasHetatm = true;
				
				if (chainID.equals (lastChainID)) {	
					lastChainID = chainID;
					return getChainColour (appearance, material, ((Integer) chainColoursHetatm.get (chainID)).intValue (), mode, dotted);
				} else {
					lastChainID = chainID;
					if (chainColour + 1 < chain.length) {
						chainColour++;
						chainColoursHetatm.put (chainID, new Integer (chainColour));
						return getChainColour (appearance, material, chainColour, mode, dotted);
					} else {
						chainColour = 1;
						chainColoursHetatm.put (chainID, new Integer (chainColour));
						return getChainColour (appearance, material, chainColour, mode, dotted);
					}
				}
			} else {
				// A HETATM atom after an ordinary one always starts a new colour, even on a chain
				// already seen.
				lastWasHetatm = true;
				lastChainID = chainID;
				
				if (chainColour + 1 < chain.length) {
					chainColour++;
					chainColoursHetatm.put (chainID, new Integer (chainColour));
					return getChainColour (appearance, material, chainColour, mode, dotted);
				} else {
					chainColour = 1;
					chainColoursHetatm.put (chainID, new Integer (chainColour));
					return getChainColour (appearance, material, chainColour, mode, dotted);
				}
			}
		} else {
			// An ordinary atom ends any HETATM run, so the next HETATM atom gets a fresh slot.
			lastWasHetatm = false;
			
			if (chainColoursNormal.containsKey (chainID)) {
				lastChainID = chainID;
				return getChainColour (appearance, material, ((Integer) chainColoursNormal.get (chainID)).intValue (), mode, dotted);
			} else {
				lastChainID = chainID;
				if (chainColour + 1 < chain.length) {
					chainColour++;
					chainColoursNormal.put (chainID, new Integer (chainColour));
					return getChainColour (appearance, material, chainColour, mode, dotted);
				} else {
					chainColour = 1;
					chainColoursNormal.put (chainID, new Integer (chainColour));
					return getChainColour (appearance, material, chainColour, mode, dotted);
				}
			}
		}
	}
	
	/**
	 * Both the flat colouring attributes and the material colour are prepared up front from the
	 * chain slot. The switch only attaches what the mode uses: lines for SKELETON, and for
	 * SPACEFILL a diffuse material on culled polygons, drawn as points when dotted.
	 */
	private Appearance getChainColour (Appearance appearance, Material material, int index, int mode, boolean dotted) {
		ColoringAttributes coloringAttributes = new ColoringAttributes ();
		LineAttributes lineAttributes = new LineAttributes ();
		PolygonAttributes polygonAttributes = new PolygonAttributes ();
		
		lineAttributes.setLineAntialiasingEnable (true);
		coloringAttributes = new ColoringAttributes (getColour (CHAIN, index).getColor3f (), ColoringAttributes.SHADE_FLAT);
		material.setDiffuseColor (getColour (CHAIN, index).getColor3f ());

		switch (mode) {
			case DisplayModeManager.SKELETON :
				appearance.setColoringAttributes (coloringAttributes);
				appearance.setLineAttributes (lineAttributes);
				break;
			case DisplayModeManager.SPACEFILL :
				if (dotted) polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_POINT);
				else polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_FILL);
				polygonAttributes.setCullFace (PolygonAttributes.CULL_BACK);
				appearance.setPolygonAttributes (polygonAttributes);
				appearance.setMaterial (material);
				break;
		}
		return appearance;
	}
	
	/**
	 * Maps a scheme constant and an index to a table entry, and an unknown type falls back to
	 * cpk[12]. The index is not range-checked here.
	 */
	private Colour getColour (int type, int index) {
		switch (type) {
			case AMINO :
				return amino[index];
			case CHAIN :
				return chain[index];
			case CPK :
				return cpk[index];
			case TEMP :
				return temp[index];
			default :
				return cpk[12];
		}
	}
	
	/**
	 * Splits the molecule's temperature-factor range into five equal bands, each with an inclusive
	 * upper bound. Example: min 10 and max 60 give interval 10, so 20 maps to band 0, 25 to band 1
	 * and 60 to band 4. If min equals max the interval is 0 and an atom at min lands in band 0.
	 * The molecule must be a PDBMol, or the casts throw ClassCastException.
	 */
	private Appearance getTemp (Atom atom, int mode, boolean dotted) {
		int resIndex = 0;
		float min, range, interval;
		min = ((PDBMol) molecule).getMinTemp ();
		range = ((PDBMol) molecule).getMaxTemp () - min;
		interval = range/5.0f;
		
		if (atom.getTempFactor () <= min + interval) resIndex = 0;
		else
		if (atom.getTempFactor () <= min + interval*2f) resIndex = 1;
		else
		if (atom.getTempFactor () <= min + interval*3f) resIndex = 2;
		else
		if (atom.getTempFactor () <= min + interval*4f) resIndex = 3;
		else
		resIndex = 4;
		
		Appearance appearance = new Appearance ();
		PolygonAttributes polygonAttributes = new PolygonAttributes ();
		LineAttributes lineAttributes = new LineAttributes ();

		switch (mode) {
			case DisplayModeManager.SKELETON :
				lineAttributes.setLineAntialiasingEnable (true);
				lineAttributes.setLineWidth (1.0f);
				appearance.setColoringAttributes (new ColoringAttributes (getColour (TEMP, resIndex).getColor3f (), ColoringAttributes.SHADE_FLAT));
				appearance.setLineAttributes (lineAttributes);
				break;
			case DisplayModeManager.SPACEFILL :
				Material material = new Material ();
				material.setDiffuseColor (getColour (TEMP, resIndex).getColor3f ());			
				if (dotted) polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_POINT);
				else polygonAttributes.setPolygonMode (PolygonAttributes.POLYGON_FILL);
				polygonAttributes.setCullFace (PolygonAttributes.CULL_BACK);
				appearance.setPolygonAttributes (polygonAttributes);
				appearance.setMaterial (material);
				break;
		}
		return appearance;
	}
	
	/**
	 * Residue table indexed by the colour reference ElementsManager gives for a residue.
	 * Components are on a 0-255 scale, and Colour divides them by 255.
	 */
	private void initialiseAmino () {
		amino = new Colour [13];
		
		amino[0] = new Colour (230f, 10f, 10f);
		amino[1] = new Colour (20f, 90f, 255f);
		amino[2] = new Colour (130f, 130f, 210f);
		amino[3] = new Colour (250f, 150f, 0f);
		amino[4] = new Colour (230f, 230f, 0f);
		amino[5] = new Colour (230f, 230f, 0f);
		amino[6] = new Colour (200f, 200f, 200f);
		amino[7] = new Colour (235f, 235f, 235f);
		amino[8] = new Colour (15f, 130f, 15f);
		amino[9] = new Colour (50f, 50f, 170f);
		amino[10] = new Colour (180f, 90f, 180f);
		amino[11] = new Colour (210f, 150f, 130f);
		amino[12] = new Colour (190f, 160f, 110f);
	}
	
	/**
	 * Indexed by element CPK reference number; entry 12 also serves as the fallback in getColour.
	 */
	private void initialiseCPK () {
		cpk = new Colour [16];
		
		cpk[0] = new Colour (200f, 200f, 200f);
		cpk[1] = new Colour (143f, 143f, 255f);
		cpk[2] = new Colour (240f, 0f, 0f);
		cpk[3] = new Colour (255f, 200f, 50f);
		cpk[4] = new Colour (255f, 255f, 255f);
		cpk[5] = new Colour (255f, 192f, 203f);
		cpk[6] = new Colour (218f, 165f, 0f);
		cpk[7] = new Colour (0f, 0f, 255f);
		cpk[8] = new Colour (255f, 165f, 0f);
		cpk[9] = new Colour (128f, 128f, 144f);
		cpk[10] = new Colour (165f, 42f, 42f);
		cpk[11] = new Colour (160f, 32f, 240f);
		cpk[12] = new Colour (255f, 20f, 147f);
		cpk[13] = new Colour (0f, 255f, 0f);
		cpk[14] = new Colour (178f, 34f, 34f);
		cpk[15] = new Colour (34f, 139f, 34f);
	}
	
	/**
	 * Seven chain slots, of which getChain hands out only 1 to 6.
	 */
	private void initialiseChain () {
		chain = new Colour [7];
		
		chain[0] = new Colour (192f, 192f, 192f);
		chain[1] = new Colour (255f, 0f, 0f);
		chain[2] = new Colour (255f, 255f, 0f);
		chain[3] = new Colour (0f, 255f, 0f);
		chain[4] = new Colour (0f, 255f, 255f);
		chain[5] = new Colour (0f, 0f, 255f);
		chain[6] = new Colour (255f, 0f, 255f);
	}
	
	/**
	 * Five temperature bands, from index 0 for the lowest band to 4 for the highest.
	 */
	private void initialiseTemp () {
		temp = new Colour [5];
		
		temp[0] = new Colour (64f, 64f, 255f);
		temp[1] = new Colour (64f, 255f, 255f);
		temp[2] = new Colour (64f, 255f, 64f);
		temp[3] = new Colour (255f, 255f, 64f);
		temp[4] = new Colour (255f, 64f, 64f);
	}
	
	/**
	 * Stores the molecule for getTemp, then colours the nodes of atomTrans according to mode. The
	 * group must have the layout the matching DisplayModeManager method builds, since every child
	 * index here depends on it, and a group with too few children makes getChild throw.
	 */
	public void process (Molecule molecule, DisplayOptions dOptions, int scheme, int mode, TransformGroup atomTrans) {
		this.molecule = molecule;
		this.dOptions = dOptions;
		Atom[] atoms = this.molecule.getAtoms ();
		int[] caAtomIndices = this.molecule.getCAAtomIndices ();
		Bond[] bonds = this.molecule.getBonds ();
		Shape3D src, dst;
				
		switch (mode) {
			case DisplayModeManager.SKELETON :
				// Each bond owns two consecutive Shape3D children: 2i is the half at its source
				// atom and 2i+1 the half at its destination, so each half takes its own atom's
				// colour. For example, bond 3 uses children 6 and 7.
				for (int i = 0; i < bonds.length; i++) {
					src = (Shape3D) atomTrans.getChild (i*2);
					dst = (Shape3D) atomTrans.getChild (i*2+1);
								
					switch (scheme) {
						case AMINO :
							src.setAppearance (getAmino (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getAmino (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case CHAIN :
							src.setAppearance (getChain (bonds[i].getSRC ().getChain (), bonds[i].getSRC ().isHetatm (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getChain (bonds[i].getDST ().getChain (), bonds[i].getDST ().isHetatm (), DisplayModeManager.SKELETON, false));
							break;
						case CPK :
							src.setAppearance (getCPK (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getCPK (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case TEMP :
							src.setAppearance (getTemp (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getTemp (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
					}
				}
				break;			
			case DisplayModeManager.SPACEFILL :
				// Child i is a TransformGroup wrapping the Sphere for atoms[i], so children must
				// follow the order of the atom array.
				int atomCount = atomTrans.numChildren ();
				for (int i = 0; i < atomCount; i++) {
					Sphere sphere = (Sphere) ((TransformGroup) atomTrans.getChild (i)).getChild (0);
					
					switch (scheme) {
						case AMINO :
							sphere.setAppearance (getAmino (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
						case CHAIN :
							sphere.setAppearance (getChain (atoms[i].getChain (), atoms[i].isHetatm (), DisplayModeManager.SPACEFILL, false));
							break;
						case CPK :
							sphere.setAppearance (getCPK (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
						case TEMP :
							sphere.setAppearance (getTemp (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
					}
				}
				break;
			case DisplayModeManager.VDWDOTSKEL :
				// Child 0 holds the atom spheres and child 1 the bond halves. The spheres are
				// drawn dotted as point polygons, while the bonds are coloured exactly as in
				// SKELETON.
				TransformGroup atTrans = (TransformGroup) atomTrans.getChild (0);
				TransformGroup boTrans = (TransformGroup) atomTrans.getChild (1);
				int atNum = atTrans.numChildren ();
				
				for (int i = 0; i < atNum; i++) {
					Sphere sphere = (Sphere) ((TransformGroup) atTrans.getChild (i)).getChild (0);
					
					switch (scheme) {
						case AMINO :
							sphere.setAppearance (getAmino (atoms[i], DisplayModeManager.SPACEFILL, true));
							break;
						case CHAIN :
							sphere.setAppearance (getChain (atoms[i].getChain (), atoms[i].isHetatm (), DisplayModeManager.SPACEFILL, true));
							break;
						case CPK :
							sphere.setAppearance (getCPK (atoms[i], DisplayModeManager.SPACEFILL, true));
							break;
						case TEMP :
							sphere.setAppearance (getTemp (atoms[i], DisplayModeManager.SPACEFILL, true));
							break;
					}
				}
				
				// Bond halves inside the bond group use the same 2i and 2i+1 pairing as in
				// SKELETON.
				for (int i = 0; i < bonds.length; i++) {
					src = (Shape3D) boTrans.getChild (i*2);
					dst = (Shape3D) boTrans.getChild (i*2+1);
				
					switch (scheme) {
						case AMINO :
							src.setAppearance (getAmino (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getAmino (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case CHAIN :
							src.setAppearance (getChain (bonds[i].getSRC ().getChain (), bonds[i].getSRC ().isHetatm (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getChain (bonds[i].getDST ().getChain (), bonds[i].getDST ().isHetatm (), DisplayModeManager.SKELETON, false));
							break;
						case CPK :
							src.setAppearance (getCPK (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getCPK (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case TEMP :
							src.setAppearance (getTemp (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getTemp (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
					}
				}
				break;
				
			case DisplayModeManager.BSTICK :
				// Same two-group layout as VDWDOTSKEL, but the spheres are filled rather than
				// dotted.
				TransformGroup stTrans = (TransformGroup) atomTrans.getChild (0);
				TransformGroup sbTrans = (TransformGroup) atomTrans.getChild (1);
				atNum = stTrans.numChildren ();
				
				for (int i = 0; i < atNum; i++) {
					Sphere sphere = (Sphere) ((TransformGroup) stTrans.getChild (i)).getChild (0);
					
					switch (scheme) {
						case AMINO :
							sphere.setAppearance (getAmino (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
						case CHAIN :
							sphere.setAppearance (getChain (atoms[i].getChain (), atoms[i].isHetatm (), DisplayModeManager.SPACEFILL, false));
							break;
						case CPK :
							sphere.setAppearance (getCPK (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
						case TEMP :
							sphere.setAppearance (getTemp (atoms[i], DisplayModeManager.SPACEFILL, false));
							break;
					}
				}
				
				for (int i = 0; i < bonds.length; i++) {
					src = (Shape3D) sbTrans.getChild (i*2);
					dst = (Shape3D) sbTrans.getChild (i*2+1);
				
					switch (scheme) {
						case AMINO :
							src.setAppearance (getAmino (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getAmino (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case CHAIN :
							src.setAppearance (getChain (bonds[i].getSRC ().getChain (), bonds[i].getSRC ().isHetatm (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getChain (bonds[i].getDST ().getChain (), bonds[i].getDST ().isHetatm (), DisplayModeManager.SKELETON, false));
							break;
						case CPK :
							src.setAppearance (getCPK (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getCPK (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
						case TEMP :
							src.setAppearance (getTemp (bonds[i].getSRC (), DisplayModeManager.SKELETON, false));
							dst.setAppearance (getTemp (bonds[i].getDST (), DisplayModeManager.SKELETON, false));
							break;
					}
				}
				break;
			
			case DisplayModeManager.CABB :
				// A molecule without CA atoms has no segments to colour. Child i is the segment
				// starting at CA position i, so the last position starts none and the loop stops
				// one short. A position whose chain differs from the tracked one only updates the
				// tracker and keeps its existing appearance.
				Atom[] caAtoms = molecule.getCAAtoms ();
				if (caAtoms == null) break;
				// Tracking starts at the first CA's chain, so position 0 is always coloured.
				Character curChain = caAtoms[0].getChain ();
				
				for (int i = 0; i < caAtomIndices.length - 1; i++) {
					if (caAtoms[i].getChain () != curChain) {
						curChain = caAtoms[i].getChain ();
					} else {
						// Segment i takes the colour of the CA atom at position i, found in the
						// full atom array through caAtomIndices.
						Shape3D node = (Shape3D) atomTrans.getChild (i);
						
						switch (scheme) {
							case AMINO :
								node.setAppearance (getAmino (atoms[caAtomIndices[i]], DisplayModeManager.SKELETON, false));
								break;
							case CHAIN :
								node.setAppearance (getChain (atoms[caAtomIndices[i]].getChain (), atoms[caAtomIndices[i]].isHetatm (), DisplayModeManager.SKELETON, false));
								break;
							case CPK :
								node.setAppearance (getCPK (atoms[caAtomIndices[i]], DisplayModeManager.SKELETON, false));
								break;
							case TEMP :
								node.setAppearance (getTemp (atoms[caAtomIndices[i]], DisplayModeManager.SKELETON, false));
								break;
						}
					}
				}
				
				break;
		}	
	}
	
	/**
	 * Scales 0-255 components to the 0-1 range Color3f uses, so 255 becomes 1.0 and 128 about
	 * 0.502. getColor3f builds a new Color3f on each call, so no two callers get the same object.
	 */
	class Colour {
		private float r, g, b;
		
		public Colour (float r, float g, float b) {
			this.r = r/255f;
			this.g = g/255f;
			this.b = b/255f;
		}
		
		public float getB () {return b;}
		public Color3f getColor3f () {return new Color3f (r, g, b);}
		public float getG () {return g;}
		public float getR () {return r;}
	}
}
