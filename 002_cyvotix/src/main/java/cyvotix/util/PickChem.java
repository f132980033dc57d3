package cyvotix.util;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;

import cyvotix.molecule.Atom;

public class PickChem extends PickMouseBehavior {

  Color3f selectedColor3f;
  /**
   * This is the original material of lastPicked, kept so its highlight can be undone.
   */
  Material lastMaterial;
  Primitive lastPicked;
  PickResult lastPickResult;

  public PickChem(BranchGroup branchGroup, Canvas3D canvas3D, 
          Bounds pickableBounds, Color3f selectedColor) {
    super(canvas3D,branchGroup,pickableBounds);
    setSchedulingBounds(pickableBounds);
    selectedColor3f = selectedColor;
    this.setMode(256);
  }

  public void unSelect() {
    // Only the material is restored. lastPickResult is kept, so the same result is still skipped
    // afterwards.
    if (lastPicked != null) {
      lastPicked.getAppearance().setMaterial(lastMaterial);
      lastPicked = null;
    }
  }


  public void updateScene(int xpos, int ypos) {
    // AWT reports right clicks with Meta and middle clicks with Alt, so only plain left clicks
    // pick.
    if (mevent.isMetaDown() || mevent.isAltDown()) return;
    try {
      pickCanvas.setShapeLocation(xpos, ypos);
      PickResult pickResult = pickCanvas.pickClosest();
      // The old highlight is cleared on every click, even when nothing new is hit.
      if ( lastPicked != null ) {
        lastPicked.getAppearance().setMaterial(lastMaterial);

      }
         
      // If an object has been picked...
      if (pickResult != null && pickResult != lastPickResult) {
        Primitive prim = (Primitive) pickResult.getNode(PickResult.PRIMITIVE);
        if ( prim == null ) return;
        Object userData = prim.getUserData();

        // If it is an Atom then highlight it and act upon it
        if (userData instanceof Atom){
          lastPicked = prim;
          lastMaterial = prim.getAppearance().getMaterial();
          // The material is cloned so the emissive highlight does not spread to other primitives
          // that share it.
          Material tempMaterial = (Material)
              prim.getAppearance().getMaterial().cloneNodeComponent(true);
          tempMaterial.setEmissiveColor(selectedColor3f);
          prim.getAppearance().setMaterial(tempMaterial);
          actUponPrimitiveResult(prim);

          lastPickResult = pickResult;
        }
      }
           
    } catch (Exception e) {
      System.out.println(e);
      System.out.println(e.getMessage());
    }

  }

  /**
   * Handle a primitive that is picked in the virtual universe.  By default, it
   * prints the name of a picked Atom.
   *
   * Derived pick-behavior classes may, for example, display the name of a picked object, or drag it around.
   */
  protected void actUponPrimitiveResult(Primitive prim) {
    // Subclasses override this method. Here it only prints the name of a picked Atom that has one.
    Object userData = prim.getUserData();

    if (userData instanceof Atom){
      if(((Atom)userData).getName()!=null){
        System.out.println(((Atom)userData).getName());
      }
    }
  }
}
