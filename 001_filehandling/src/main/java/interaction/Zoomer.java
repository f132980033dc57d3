/*
 * Zooms a TransformGroup by mouse with the same rule as Rotator: over 330 atoms, a press in
 * SPACEFILL mode draws only the bounding box and a release redraws the full molecule.
 */
package interaction;

import appearance.DisplayModeManager;

import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

import java.awt.event.MouseEvent;

import javax.media.j3d.TransformGroup;

import belveria.MoleculeScene;

public class Zoomer extends MouseZoom{

    private MoleculeScene moleculeScene;
    
    public Zoomer(TransformGroup transformGroup, MoleculeScene moleculeScene)
    {
        super(transformGroup);
	this.moleculeScene = moleculeScene;
    }

    public void processMouseEvent(MouseEvent evt)
    {
	    
		if(evt.getID() == MouseEvent.MOUSE_PRESSED){
			if(moleculeScene.getMolecule().getNumAtoms() > 330 && moleculeScene.getCurrentDisplayMode() == DisplayModeManager.SPACEFILL)
				moleculeScene.drawMoleculeBoundBox();
			
		}
		else if(evt.getID() == MouseEvent.MOUSE_RELEASED)
			if(moleculeScene.getMolecule().getNumAtoms() > 330)
			   moleculeScene.drawMoleculeRendered();
		// Runs for every event after the redraw swap, so zooming itself is unaffected.
		super.processMouseEvent(evt);
    }
}
