/*
 * Rotates a TransformGroup by mouse, and for molecules over 330 atoms draws only the bounding box
 * while a SPACEFILL drag is held, before MouseRotate handles each event.
 */
package interaction;

import appearance.DisplayModeManager;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;

import java.awt.event.MouseEvent;

import javax.media.j3d.TransformGroup;

import belveria.MoleculeScene;

public class Rotator extends MouseRotate{

    private MoleculeScene moleculeScene;
	
	public Rotator(TransformGroup transformGroup, MoleculeScene m)
    {
        super(transformGroup);
		moleculeScene = m;
    }

    public void processMouseEvent(MouseEvent evt)
    {
	    
		if(evt.getID() == MouseEvent.MOUSE_PRESSED){
			if(moleculeScene.getMolecule().getNumAtoms() > 330 && moleculeScene.getCurrentDisplayMode() == DisplayModeManager.SPACEFILL)
				moleculeScene.drawMoleculeBoundBox();
			
		}
		else if(evt.getID() == MouseEvent.MOUSE_RELEASED){
			// Release has no SPACEFILL check, so large molecules are redrawn in every display
			// mode.
			if(moleculeScene.getMolecule().getNumAtoms() > 330)
			    moleculeScene.drawMoleculeRendered();
		}
		super.processMouseEvent(evt);
    }
}
