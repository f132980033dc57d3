package cyvotix.interfaces;

import java.util.Hashtable;

import cyvotix.util.Log;

/**
 * Implemented by all those CyvoTix interfaces that
 * can be fed a FileLoader, a ConcChem, or a Log
 */

public interface CyvoTixInterface {

  /**
   * Hands each plugin the shared file loader, concretechem and log, plus one table per plugin
   * kind. Plugins can then reach one another without direct references.
   */
  public void makeAware(FileLoader fileLoader,
                        ConcChemInterface concChem,
                        Hashtable concretizersHash,
                        Hashtable guisHash,
                        Hashtable loadersHash,
                        Hashtable viewersHash,
                        Hashtable outputtersHash,
                        Hashtable fileManagersHash,
                        Hashtable chemColoursHash,
                        Hashtable universeAdjustsHash,
                        Log log);
}
