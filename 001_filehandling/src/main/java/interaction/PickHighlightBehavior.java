/*
 * Picking behavior that highlights the closest Shape3D under the cursor with a shared green
 * Appearance and prints the shape's user data as its name. Before highlighting, each updateScene
 * call restores the previously highlighted shape's saved Appearance. The constructor adds itself
 * to the given branch group, so creating it is enough to enable it.
 */
package interaction;

import com.sun.j3d.utils.behaviors.picking.PickMouseBehavior;
import com.sun.j3d.utils.behaviors.picking.PickObject;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

public class PickHighlightBehavior extends PickMouseBehavior{

    Appearance savedAppearance = null;
	Shape3D oldShape = null;
	Appearance highlightAppearance;
	
    public PickHighlightBehavior(Canvas3D canvas, BranchGroup branchGroup, Bounds bounds)
    {
        super(canvas, branchGroup, bounds);
		
		setSchedulingBounds(bounds);
		
		branchGroup.addChild(this);
		
		Color3f objColor = new Color3f(1.0f, 1.0f, 1.0f);
		Color3f blackColor = new Color3f(0.0f, 0.0f, 0.0f);
		Color3f green = new Color3f(0.0f, 1.0f, 0.0f);
		
		//create an appearance
		highlightAppearance = new Appearance();
		// Material arguments run ambient, emissive, diffuse, specular, shininess: green ambient
		// and diffuse, black emission, white highlights.
		highlightAppearance.setMaterial(new Material(green, blackColor, green, objColor, 80.0f));

    }

    public void updateScene(int xpos, int ypos)
    {
        //pick the closest shape under the cursor
        Shape3D shape = (Shape3D) pickScene.pickNode(pickScene.pickClosest(xpos, ypos, PickObject.USE_BOUNDS), PickObject.SHAPE3D);
		
        // Restoring happens even when nothing is picked, so a click on empty space removes the
        // highlight.
        if(oldShape != null)
            oldShape.setAppearance(savedAppearance);

        if(shape != null)
        {	
            savedAppearance = shape.getAppearance();
            oldShape = shape;
            shape.setAppearance(highlightAppearance);
			
			String userData = (String) shape.getUserData();
			if(userData != null)
				System.out.println("NAME: " + userData);	
			else
				System.out.println("No Name Available");
        } 
    }
}
