/*
 * Builds the viewing side of the scene for a given UniverseManager: a capturable canvas on the
 * default screen, a View with a physical body and environment, and a view platform in a detachable
 * branch group attached to the universe's live top node. The far clip distance is 1000, the same
 * as the radius of the universe's bounding sphere. ConcChemManager creates one for each
 * UniverseManager and hands its canvas out for display.
 */
package cyvotix.concretechem;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import cyvotix.CyvoTix;

public class ViewManager {
  protected TransformGroup viewPlatformTG;
  protected ViewPlatform viewPlatform;
  protected View view = new View();
  protected PhysicalBody physicalBody;
  protected PhysicalEnvironment physicalEnvironment;
  protected Transform3D location;
  protected CapturableCanvas3D canvas3D;
  private static final double BACK_CLIP_DISTANCE = 1000.0;
  private static final BoundingSphere LIGHT_BOUNDS =
      new BoundingSphere(new Point3d(0.0, 0.0, 0.0), BACK_CLIP_DISTANCE);
  private DirectionalLight headlight;

  protected ViewManager(UniverseManager um) {
    GraphicsConfigTemplate3D templateObj = new GraphicsConfigTemplate3D();
    GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().
        getDefaultScreenDevice();
    // Chooses the screen configuration that best matches a default 3D template; the canvas is
    // created with it.
    GraphicsConfiguration gc = device.getBestConfiguration(templateObj);

    canvas3D = new CapturableCanvas3D(gc);

    // Both eye positions and the nominal eye height and screen offset are zero, so the body sits
    // at the origin; resetPhysicalBody rebuilds the same body.
    physicalBody = new PhysicalBody(new Point3d(0.0, 0.0, 0.0),
                                    new Point3d(0.0, 0.0, 0.0));
    physicalBody.setNominalEyeHeightFromGround(0);
    physicalBody.setNominalEyeOffsetFromNominalScreen(0);
    Point3d lep = new Point3d();
    physicalBody.getLeftEyePosition(lep);
    physicalEnvironment = new PhysicalEnvironment();
    view.setPhysicalBody(physicalBody);
    view.setPhysicalEnvironment(physicalEnvironment);

    viewPlatform = new ViewPlatform();

    BranchGroup viewPlatformBranch = new BranchGroup();
    viewPlatformBranch.setCapability(BranchGroup.ALLOW_DETACH);
    viewPlatformBranch.addChild(viewPlatform);

    this.setBackPlane((float) BACK_CLIP_DISTANCE);

    // The platform and the canvas are wired to the view before the branch goes live in the
    // universe.
    view.attachViewPlatform(viewPlatform);
    view.addCanvas3D(canvas3D);

    um.addBranchGroup(viewPlatformBranch);

  }

  protected void resetView() {
    if (CyvoTix.getCurrentMolecule() != null) {
      Transform3D trans = new Transform3D();
      viewPlatformTG.getTransform(trans);
      // Only the translation of the transform is replaced, so its rotation and scale are kept; for
      // a molecule whose largest z is 10, the platform moves to z = 25, which is 15 units beyond
      // it.
      float adjustment = CyvoTix.getCurrentMolecule().getMaxZ() + 15;
      trans.setTranslation(new Vector3f(0, 0, adjustment));
      trans.setTranslation(new Vector3f(0, 0, adjustment));
      viewPlatformTG.setTransform(trans);
    }
  }

  /**
   * Allows the viewPlatform to be reset by an external prgram.
   */
  protected void setViewPlatform(ViewPlatform vp) {
    // From now on the view follows vp, while the viewPlatform field still holds the platform built
    // in the constructor; getViewPlatform asks the view, so it returns vp.
    view.attachViewPlatform(vp);
  }

  /**
   * Allows the viewPlatform to be retrieved.
   */
  protected ViewPlatform getViewPlatform() {
    return view.getViewPlatform();
  }

  /**
   * Returns the canvas3D that appears on-screen.
   */
  protected CapturableCanvas3D getCanvas3D() {
    return canvas3D;
  }

  /**
   * Sets the backPlane of the viewField in the viewPlatform
   */
  protected void setBackPlane(float back) {
    view.setBackClipDistance(back);
  }

  /**
   * Re-creates the physicalBody to be one more standard in appearance and place.
   */
  protected void resetPhysicalBody() {
    physicalBody = new PhysicalBody(new Point3d(0.0, 0.0, 0.0),
                                    new Point3d(0.0, 0.0, 0.0));
    physicalBody.setNominalEyeHeightFromGround(0);
    physicalBody.setNominalEyeOffsetFromNominalScreen(0);
    Point3d lep = new Point3d();
    physicalBody.getLeftEyePosition(lep);
    view.setPhysicalBody(physicalBody);
  }

}
