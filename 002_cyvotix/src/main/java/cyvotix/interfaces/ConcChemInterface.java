package cyvotix.interfaces;

import java.awt.Color;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.ViewPlatform;

import cyvotix.concretechem.CapturableCanvas3D;

/**
 * The interface for a concretechem of molecules 
 */
public interface ConcChemInterface
    extends CyvoTixInterface {

  /**
   * In ConcChemManager this rebuilds the molecule branch with the current concretizer. It does
   * nothing without a current molecule or a viewer branch.
   */
  public void concretize();

  /**
   * Fetch again after reset, which creates a new canvas.
   */
  public CapturableCanvas3D getCurrentCanvas3D();

  /**
   * Discards the universe and view. Branches set earlier are not carried into the new universe.
   */
  public void reset();

  /**
   * Adds a light to the universe
   */
  public void addLight(Light l);

  /**
   * removes a light from the universe
   */
  public void removeLight(Light l);

  /**
   * Gets the backcolor
   */
  public Color getBackColor();

  /**
   * Sets the backcolor
   */
  public void setBackColor(Color c);

  public void resetView();

  /**
   * Sets the active view platform
   */
  public void setViewPlatform(ViewPlatform vp);

  /**
   * Gets the active view platform
   */
  public ViewPlatform getViewPlatform();

  /**
   * Sets the root branchgroup of the molecular display. This branch
   * is the parent of the concretifier's branchgroup. The
   * viewer parent branchgroup in effect holds all of the
   * viewing parameters (translation, scaling, etc)
   */
  public void setViewerBranch(BranchGroup viewerBranch);

  /**
   * Null until setViewerBranch has been called.
   */
  public BranchGroup getViewerBranch();

  /**
   * Replaces the concretification branchgroup (the root
   * node for the molecule scenegraph) with the given
   * branchgroup. The concretizerBranchgroup must define
   * the visual representation of the molecule in the 3
   * dimensional space of the viewerBranchgroup.
   */
  public void setConcretizerBranch(BranchGroup concretizerBranch);

  /**
   * Null until a concretizer branch has been attached under a viewer branch.
   */
  public BranchGroup getConcretizerBranch();

}
