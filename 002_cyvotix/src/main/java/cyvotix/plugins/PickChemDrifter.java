/*
 * Shows details of a picked atom as help text in the GUI. When the PickChem base hands a picked
 * primitive to actUponPrimitiveResult, an Atom in its user data is looked up in ElementsManager.
 * Its symbol, name and coordinates are then added under one help key and requested. Any other
 * primitive, or a pick made while setEnableInfo(false) is in force, requests the fallback entry
 * that the constructor registers.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.geometry.Primitive;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.vecmath.Color3f;

import cyvotix.interfaces.GUI;
import cyvotix.molecule.Atom;
import cyvotix.molecule.Element;
import cyvotix.molecule.ElementsManager;
import cyvotix.util.PickChem;

public class PickChemDrifter extends PickChem {

    private GUI gui;

    private boolean enableInfo = true;

    public PickChemDrifter(BranchGroup bg,Canvas3D canvas,Bounds bounds,Color3f bgcolour,GUI gui) {
        super(bg,canvas,bounds,bgcolour);
        this.gui = gui;
        // The fallback entry is registered up front so the else branch in actUponPrimitiveResult
        // always has a key to request, even before the first atom is picked.
        gui.addHelp("PickChemDrifter Nothing Selected","Selection Information Disabled");
        setTolerance(0.0f);
        setMode(256);
    }


    protected void actUponPrimitiveResult(Primitive primitive) {
        if (enableInfo && primitive.getUserData() instanceof Atom) {
            Atom atom = (Atom)primitive.getUserData();
            Element element = ElementsManager.getElement(atom.getRefNo());
            // The text is rebuilt on every pick and added under the same fixed key just before
            // that key is requested, so the help shown reflects this atom.
            gui.addHelp("Latest Drifter Selection","You have selected an atom.\n\n" +
                "Atomic Symbol " + element.getSymbol() + "\n\nEnglish name: " + element.getName() +
                "\n\nX Position: " + Float.toString(atom.getX()) + "\n" +
                "Y Position: " + Float.toString(atom.getY()) + "\n" +
                "Z Position: " + Float.toString(atom.getZ()) + "" );
            gui.requestHelp("Latest Drifter Selection");

        } else {
            gui.requestHelp("PickChemDrifter Nothing Selected");
        }
    }


    public void setEnableInfo(boolean enable) {
        enableInfo = enable;
    }

}
