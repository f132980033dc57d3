/*
 * Forwards picks to a Selecter: when PickChem reports a picked primitive whose user data is an
 * Atom, that atom is passed to selected.
 */
package cyvotix.plugins;

import com.sun.j3d.utils.geometry.Primitive;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.vecmath.Color3f;

import cyvotix.molecule.Atom;
import cyvotix.util.PickChem;

public class PickChemSelecter extends PickChem {

    private Selecter selecter;

    public PickChemSelecter(BranchGroup bg,Canvas3D canvas,Bounds bounds,Color3f bgcolour,Selecter selecter) {
        super(bg,canvas,bounds,bgcolour);
        setTolerance(0.0f);
        setMode(256);
        this.selecter = selecter;
    }


    protected void actUponPrimitiveResult(Primitive primitive) {
        // Primitives without Atom user data are dropped, and instanceof is false for null, so
        // selected never receives null from here.
        if (primitive.getUserData() instanceof Atom) {
            selecter.selected((Atom)primitive.getUserData());
        }
    }


}
