/*
 * Builds a live Java 3D scene root and owns the parts that all scene content shares: one universe
 * and locale, a top branch group holding a light group and a black background, and a bounding
 * sphere of radius 1000 around the origin. Callers attach and detach whole branch groups at run
 * time. Each light is wrapped in its own detachable branch group so that it can later be found and
 * removed.
 */
package cyvotix.concretechem;

import java.awt.Color;
import java.util.Enumeration;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.Locale;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

public class UniverseManager {
  protected VirtualUniverse universe = new VirtualUniverse();
  protected Locale locale = new Locale(universe);
  private BoundingSphere bounds;
  private Background background;
  private BranchGroup topNode, lightNodes;

  public UniverseManager() {
    Point3d center = new Point3d(0.0, 0.0, 0.0);
    bounds = new BoundingSphere(center, 1000.0);
    new BoundingLeaf(bounds);

    // Create the top-level branch group (BranchGroup)
    topNode = new BranchGroup();
    // Capabilities must be set before addBranchGraph makes the node live; the child capabilities
    // let addBranchGroup and the light group attach content later.
    topNode.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    topNode.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    topNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

    locale.addBranchGraph(topNode);

    // Configured before it is added under the live top node, because a live node's capabilities
    // can no longer change.
    lightNodes = new BranchGroup();
    lightNodes.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    lightNodes.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    lightNodes.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

    topNode.addChild(lightNodes);

    // Create the background
    BranchGroup backGeoBranch = new BranchGroup();
    // The colour capabilities let getBackColor and setBackColor work on the live node; the
    // background applies only while the view is inside the bounds.
    background = new Background(new Color3f(0.0f, 0.0f, 0.0f));
    background.setCapability(Background.ALLOW_COLOR_READ);
    background.setCapability(Background.ALLOW_COLOR_WRITE);
    background.setCapability(Background.ALLOW_IMAGE_READ);
    background.setCapability(Background.ALLOW_IMAGE_WRITE);
    background.setApplicationBounds(bounds);
    backGeoBranch.addChild(background);
    topNode.addChild(backGeoBranch);
  }

  /**
   * Gets the background object defining the background
   * colour scheme.
   */
  public Background getBackground() {
    return background;
  }

  /**
   * The light is wrapped in a detachable branch group because only branch groups can be added to
   * or removed from a live graph; the bounds limit its effect to the sphere of radius 1000.
   */
  public void addLight(Light l) {
    BranchGroup bgl = new BranchGroup();
    bgl.setCapability(BranchGroup.ALLOW_DETACH);
    bgl.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    bgl.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    bgl.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    l.setInfluencingBounds(bounds);
    bgl.addChild(l);
    lightNodes.addChild(bgl);
  }

  /**
   * Detaches every wrapper whose first child is this very light object; a light that was never
   * added leaves the graph unchanged.
   */
  public void removeLight(Light l) {
    Enumeration bgChildren = lightNodes.getAllChildren();
    while (bgChildren.hasMoreElements()) {
      BranchGroup curBG = (BranchGroup) bgChildren.nextElement();
      if (curBG.getChild(0) == l) {
        curBG.detach();
      }
    }
  }

  public BoundingSphere getBounds() {
    return bounds;
  }

  public void addBranchGroup(BranchGroup bg) {
    topNode.addChild(bg);
  }

  public void removeBranchGroup(BranchGroup bg) {
    bg.detach();
  }

  public Color getBackColor() {
    Color3f back = new Color3f();
    background.getColor(back);
    return back.get();
  }

  public void setBackColor(Color inpCol) {
    background.setColor(new Color3f(inpCol));
  }

}
