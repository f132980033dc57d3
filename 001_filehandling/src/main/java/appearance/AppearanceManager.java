/*
 * Holds the current molecule, display mode and colour scheme, and turns them into a Java 3D scene
 * branch. getDisplayModeRender asks DisplayModeManager for the geometry of the current mode, then
 * has ColourSchemeManager colour it. The resulting group is kept so that setColourScheme can
 * recolour the same nodes later without rebuilding them. Rendering uses the molecule last passed
 * to reset.
 */
package appearance;

import filehandling.mol2.MOL2Mol;

import javax.media.j3d.TransformGroup;

import molecule.Atom;
import molecule.Molecule;

import belveria.UniverseManager;

public class AppearanceManager {
	private ColourSchemeManager cManager;
	private DisplayModeManager dManager;
	private UniverseManager uManager;
	private TransformGroup atomsTrans;
	private Molecule molecule; 
	private Atom[] atoms;
	private DisplayOptions dOptions;
	
	private int mode;	// 0 = skeleton, 1 = space fill
	private int scheme;	// 0 = amino, 1 = chain
	
	public AppearanceManager (UniverseManager uManager) {		
		this.uManager = uManager;
		
		cManager = new ColourSchemeManager ();
		dManager = new DisplayModeManager ();
		dOptions = new DisplayOptions ();
		
		mode = DisplayModeManager.SKELETON;
		scheme = ColourSchemeManager.CPK;
	}
	
	public int getColourScheme () {
		return scheme;
	}
	
	public int getDisplayMode () {
		return mode;
	}
	
	public TransformGroup getDisplayModeRender () {
		// A fresh group with child read and write capabilities. Each listed case replaces it with
		// the mode's own group, so it is returned as is, empty, only when mode matches none of
		// them.
		atomsTrans = new TransformGroup ();
		atomsTrans.setCapability (TransformGroup.ALLOW_CHILDREN_READ);
		atomsTrans.setCapability (TransformGroup.ALLOW_CHILDREN_WRITE);
		
		switch (mode) {
			case DisplayModeManager.SKELETON :
				atomsTrans = dManager.getSkeleton (molecule);
				break;
			case DisplayModeManager.SPACEFILL :
				atomsTrans = dManager.getSpaceFill (molecule, dOptions);
				break;
			case DisplayModeManager.VDWDOTSKEL :
				atomsTrans = dManager.getVDWDotSkeleton (molecule, dOptions);
				break;
			case DisplayModeManager.BSTICK :
				atomsTrans = dManager.getStick (molecule, dOptions);
				break;
				
			case DisplayModeManager.CABB :
				atomsTrans = dManager.getCABackbone (molecule);
				break;
		}
		// Colours the nodes just built with the current scheme. The group stays in atomsTrans so
		// later scheme changes act on the same nodes.
		cManager.process (molecule, dOptions, scheme, mode, atomsTrans);
		return atomsTrans;
	}
	
	public void reset (Molecule molecule) {
		this.molecule = molecule;
		
		// Each new molecule starts in CPK colouring, while the display mode is kept.
		scheme = ColourSchemeManager.CPK;
	}
	
	public void setColourScheme (int scheme, boolean upToDate) {
		this.scheme = scheme;
		
		// When true, the scene built by the last render is recoloured in place; when false, the
		// scheme is only stored for the next render. A MOL2 molecule has its scheme overridden
		// here before colouring.
		if (upToDate) { 
			if (molecule instanceof MOL2Mol) {
				this.scheme = ColourSchemeManager.DEFAULT;
				System.out.println ("CPK colouring is the only available for MOL2 files. CPK is default for MOL2 files.");
			}
			
			switch (this.scheme) {
				case ColourSchemeManager.DEFAULT:
					cManager.process (molecule, dOptions, ColourSchemeManager.DEFAULT, mode, atomsTrans);
					break;
				case ColourSchemeManager.AMINO :
					cManager.process (molecule, dOptions, ColourSchemeManager.AMINO, mode, atomsTrans);
					break;
				case ColourSchemeManager.CHAIN :
					cManager.process (molecule, dOptions, ColourSchemeManager.CHAIN, mode, atomsTrans);
					break;
				case ColourSchemeManager.CPK :
					cManager.process (molecule, dOptions, ColourSchemeManager.CPK, mode, atomsTrans);
					break;
				case ColourSchemeManager.TEMP :
					cManager.process (molecule, dOptions, ColourSchemeManager.TEMP, mode, atomsTrans);
					break;
			}
		}
	}
	
	public void setDisplayMode (int mode) {
		this.mode = mode;
	}
	
	public void setDisplayOptions (DisplayOptions dOptions) {
		this.dOptions = dOptions;
	}
}
