package cyvotix.util;

import java.util.Hashtable;

import javax.swing.JPanel;

import cyvotix.interfaces.ConcChemInterface;
import cyvotix.interfaces.FileLoader;
import cyvotix.interfaces.CyvoTixInterface;

/** 
 * This class saves repeated boilerplate by implementing the
 * cyvotix.interfaces.CyvoTixInterface methods.
 */
public class CyvoTixInterfacePanelImpl extends JPanel implements CyvoTixInterface {
    
  /** 
   * Makes the plugin aware of the system controller (Cyvotix) and
   * all other plugins.
   *
   * @param concretizerByName Mapping from concretizer plugin names to
   * objects.
   * @param guiByName Mapping from gui plugin names to
   * objects.
   * @param loaderByName Mapping from loader plugin names to
   * objects.
   * @param viewerByName Mapping from viewer plugin names to
   * objects.
   * @param outputterByName Mapping from ouputter plugin names to
   * objects.
   * @param filemanagerByName Mapping from filemanager plugin names to
   * objects.
   */
  public void makeAware(FileLoader fileLoad, ConcChemInterface concChem, 
                        Hashtable concretizerByName, Hashtable guiByName,
                        Hashtable loaderByName, Hashtable viewerByName,
                        Hashtable outputterByName, Hashtable filemanagerByName,
                        Hashtable chemcolourByName, Hashtable universeadjustByName,
                        Log log) {
    // Only references are stored. The Hashtables stay shared with the caller, so later
    // registrations are visible through them.
    this.fileLoad = fileLoad;
    this.concChem = concChem;
    this.guiByName = guiByName;
    this.concretizerByName = concretizerByName;
    this.loaderByName = loaderByName;
    this.viewerByName = viewerByName;
    this.outputterByName = outputterByName;
    this.filemanagerByName = filemanagerByName;
    this.chemcolourByName = chemcolourByName;
    this.universeadjustByName = universeadjustByName;
    // log is stored as given. Callers must pass a non-null Log if subclasses call it.
    this.log = log; 
  }

  //Somewhere to store links to everything else
  public FileLoader fileLoad;
  /**
   * These fields stay null until makeAware is called. Because this class is also a JPanel, a
   * plugin can return itself as its panel, as UniversePanel does.
   */
  public ConcChemInterface concChem;
  public Hashtable concretizerByName;
  public Hashtable guiByName;
  public Hashtable loaderByName;
  public Hashtable viewerByName;
  public Hashtable outputterByName;
  public Hashtable filemanagerByName;
  public Hashtable chemcolourByName;
  public Hashtable universeadjustByName;
  public Log log;
  
}
