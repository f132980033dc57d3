package cyvotix.concretechem;

import java.awt.Color;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.media.j3d.ViewPlatform;

import cyvotix.CyvoTix;
import cyvotix.interfaces.ConcChemInterface;
import cyvotix.util.CyvoTixInterfaceImpl;

/**
 * The interface for a concretechem of molecules 
 */
public class ConcChemManager
    extends CyvoTixInterfaceImpl
    implements ConcChemInterface {
  /**
   * reset replaces um and vm together. vm puts its view platform branch into um, so the two must
   * stay paired.
   */
  UniverseManager um = new UniverseManager();
  ViewManager vm = new ViewManager(um);
  BranchGroup concretizerBranch, viewerBranch;

  /**
   * Does nothing without a current molecule. An empty detachable branch is installed first, so the
   * old molecule is removed before the concretizer runs. Its result then replaces the empty
   * branch. Neither step has any effect until a viewer branch exists.
   */
  public void concretize() {
    if (CyvoTix.getCurrentMolecule() != null) {

      BranchGroup newConcretizerBranch = new BranchGroup();
      newConcretizerBranch.setCapability(BranchGroup.ALLOW_DETACH);
      setConcretizerBranch(newConcretizerBranch);

      newConcretizerBranch
          = CyvoTix.getCurrentConcretizer().concretize(CyvoTix.
          getCurrentMolecule());
      // The replacement detaches this branch later, so ALLOW_DETACH is needed. Setting it only
      // works if the concretizer returned a branch that is neither live nor compiled.
      newConcretizerBranch.setCapability(BranchGroup.ALLOW_DETACH);
      setConcretizerBranch(newConcretizerBranch);

    }
  }

  public void resetView() {
    if (CyvoTix.getCurrentMolecule() != null) {
      CyvoTix.getCurrentViewer().resetView();
    }
  }

  /**
   * Builds a new universe and view. viewerBranch and concretizerBranch keep their old values and
   * are not added to the new universe.
   */
  public void reset() {
    um = new UniverseManager();
    vm = new ViewManager(um);
  }

  /**
   * Gets the root branchgroup of the molecular display.
   * This branch
   * is the parent of the concretifier's branchgroup. The
   * viewer parent branchgroup in effect holds all of the
   * viewing parameters (translation, scaling, etc)
   */
  public BranchGroup getViewerBranch() {
    return viewerBranch;
  }

  /**
   * The first call only attaches. Later calls detach the old viewer branch, which needs
   * ALLOW_DETACH, and move the molecule branch under the new one. Once live, the new branch needs
   * ALLOW_CHILDREN_EXTEND for that move.
   */
  public void setViewerBranch(BranchGroup newViewerBranch) {
    if (viewerBranch == null) {
      um.addBranchGroup(newViewerBranch);
      viewerBranch = newViewerBranch;
    }
    else {
      viewerBranch.detach();
      um.addBranchGroup(newViewerBranch);
      viewerBranch = newViewerBranch;
      if (concretizerBranch != null) {
        concretizerBranch.detach();
        newViewerBranch.addChild(concretizerBranch);
      }
    }
    if (CyvoTix.getCurrentViewer() != null) {
      CyvoTix.getCurrentViewer().resetView();
    }
  }

  /**
   * Replaces the concretification branchgroup (the root
   * node for the molecule scenegraph) with the given
   * branchgroup. The concretizerBranchgroup must define
   * the visual representation of the molecule in the 3
   * dimensional space of the viewerBranchgroup.
   */
  public void setConcretizerBranch(BranchGroup newConcretizerBranch) {
    // Without a viewer branch the argument is ignored and concretizerBranch stays unchanged.
    if (viewerBranch != null) {
      if (concretizerBranch == null) {
        viewerBranch.addChild(newConcretizerBranch);
        concretizerBranch = newConcretizerBranch;
      }
      else {
        concretizerBranch.detach();
        viewerBranch.addChild(newConcretizerBranch);
        concretizerBranch = newConcretizerBranch;
      }
      if (CyvoTix.getCurrentViewer() != null) {
        CyvoTix.getCurrentViewer().resetView();
      }
    }
  }

  public BranchGroup getConcretizerBranch() {
    return concretizerBranch;
  }

  /**
   * After reset this returns a different canvas, so callers must fetch it again.
   */
  public CapturableCanvas3D getCurrentCanvas3D() {
    log.checkpoint("ConcChem", "getting C3d!");
    return vm.getCanvas3D();
  }

  /**
   * Allows a branchgroup from an external source to be added to the UniverseManager.
   */
  public void addBranchGroup(BranchGroup bg) {
    // Compiling freezes capabilities, so the caller must set every capability it needs before this
    // call.
    log.checkpoint("ConcChem", "adding branchgroup");
    bg.compile();
    um.addBranchGroup(bg);
  }

  /**
   * Allows a branchgroup from an external source to be removed from the UniverseManager.
   */
  public void removeBranchGroup(BranchGroup bg) {
    um.removeBranchGroup(bg);
  }

  /**
   * Sets the active view platform
   */
  public void setViewPlatform(ViewPlatform vp) {
    vm.setViewPlatform(vp);
  }

  /**
   * Gets the active view platform
   */
  public ViewPlatform getViewPlatform() {
    return vm.getViewPlatform();
  }

  /**
   * Adds a light to the universe
   */
  public void addLight(Light l) {
    um.addLight(l);
  }

  /**
   * removes a light from the universe
   */
  public void removeLight(Light l) {
    um.removeLight(l);
  }

  /**
   * Gets the backcolor
   */
  public Color getBackColor() {
    return um.getBackColor();
  }

  /**
   * Sets the backcolor
   */
  public void setBackColor(Color c) {
    um.setBackColor(c);
  }

}
