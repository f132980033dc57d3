/*
 * Builds and owns the Java 3D setup for one Canvas3D: a universe with a single locale, a view
 * bound to that canvas, and a movable view platform. The constructor prepares these but makes
 * nothing live. Callers attach content with addBranchGroup or replaceBranchGroup, and attach the
 * camera with addView. Every light and background handed out here shares one bounding sphere, so
 * they only act inside that region. resetPhysicalBody rebuilds the same zero-offset body that the
 * constructor sets up.
 */
package belveria;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class UniverseManager {
  private VirtualUniverse universe;
  private Locale locale;
  private TransformGroup viewPlatformTG;
  private BranchGroup viewPlatformRoot;
  private ViewPlatform viewPlatform;
  private View view;
  private PhysicalBody physicalBody;
  private PhysicalEnvironment physicalEnvironment;
  private Point3d leftEyePos; //Pos of Left Eye.
  /**
   * Sphere of radius 1000 centred on the origin, shared by every light and background made here;
   * geometry outside it is not lit and does not get the background.
   */
  private BoundingSphere bound;
  private Canvas3D canvas;
  private Background background;

  public UniverseManager(Canvas3D c) {
    //Create the Java3D Groups and View Objects Required For Viewing.
    this.canvas = c;
    universe = new VirtualUniverse();
    locale = new Locale(universe);
    //Super-Hack: Null Physical Body, Gives Unity Transform When Adding A Canvas To The View.
    physicalBody = new PhysicalBody(new Point3d(0f, 0f, 0f), new Point3d(0f, 0f, 0f));
    physicalBody.setNominalEyeHeightFromGround(0f);
    physicalBody.setNominalEyeOffsetFromNominalScreen(0f);
    leftEyePos = new Point3d();
    // Copies the body's left eye position into leftEyePos; with the two zero points passed above,
    // this is the origin.
    physicalBody.getLeftEyePosition(leftEyePos);
    physicalEnvironment = new PhysicalEnvironment();
    view = new View();
    view.addCanvas3D(canvas);
    view.setPhysicalBody(physicalBody);
    view.setPhysicalEnvironment(physicalEnvironment);
    //The View Platform Hierarchy.
    viewPlatformRoot = new BranchGroup();
    Transform3D t3d = new Transform3D();
    viewPlatform = new ViewPlatform();
    viewPlatformTG = new TransformGroup(t3d);
    viewPlatformTG.addChild(viewPlatform);
    // These capabilities must be set before addView makes the platform live, because Java 3D
    // rejects capability changes on live nodes; they let callers read and move the camera
    // transform later.
    viewPlatformTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    viewPlatformTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    viewPlatformRoot.addChild(viewPlatformTG);
    //Attach View Platform To View And Set Bounds.
    view.attachViewPlatform(viewPlatform);
    Point3d sphPos = new Point3d(0d, 0d, 0d);
    bound = new BoundingSphere(sphPos, 1000d);
  }

  /**
   * Adding the graph to the locale makes it live, so any capability bits it needs must already be
   * set on bg.
   */
  public void addBranchGroup(BranchGroup bg) {
    //Add A Branch Group To The System.
    locale.addBranchGraph(bg);
  }

  /**
   * Until this runs the view has no live platform, and the canvas shows no scene.
   */
  public void addView() {
    //Add The View To The System.
    locale.addBranchGraph(viewPlatformRoot);
  }

  public AmbientLight getAmbientLight(Color3f c) {
    //Get Ambient Light.
    AmbientLight al = new AmbientLight(c);
    al.setInfluencingBounds(bound);
    return al;
  }

  public Background getBackground(Color3f bg) {
    background = new Background(bg);
    // Colour write is allowed before the node goes live so its colour can still change afterwards;
    // each call overwrites the stored background reference.
    background.setCapability(Background.ALLOW_COLOR_WRITE);
    background.setApplicationBounds(bound);
    return background;
  }

  public BoundingSphere getBounds() {
    return bound;
  }

  public DirectionalLight getDirectionalLight() {
    DirectionalLight dl = new DirectionalLight();
    dl.setInfluencingBounds(bound);
    return dl;
  }

  public DirectionalLight getDirectionalLight(Color3f c, Vector3f vec) {
    DirectionalLight dl = new DirectionalLight(c, vec);
    dl.setInfluencingBounds(bound);
    return dl;
  }

  public void replaceBranchGroup(BranchGroup bg_old, BranchGroup bg_new) {
    // Swaps one attached graph for another in a single locale call instead of a separate remove
    // and add.
    locale.replaceBranchGraph(bg_old, bg_new);
  }

  public void resetPhysicalBody() { //Reset To The Null Physical Body.
    this.physicalBody = new PhysicalBody(new Point3d(0f, 0f, 0f), new Point3d(0f, 0f, 0f));
    physicalBody.setNominalEyeHeightFromGround(0f);
    physicalBody.setNominalEyeOffsetFromNominalScreen(0f);
    leftEyePos = new Point3d();
    physicalBody.getLeftEyePosition(leftEyePos);
    // Passing the new body to the view is what applies it; building the body alone would leave the
    // view using the previous one.
    view.setPhysicalBody(physicalBody);
  }

  public void setBackPlane(float plane) { //Set The Back Clipping Plane.
    // Geometry farther from the eye than this distance is clipped away.
    view.setBackClipDistance(plane);
  }
}
