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
  public void makeAware(FileLoader mcFileLoader,
                        ConcChemInterface concChem,
                        Hashtable chemColoursHash,
                        Hashtable concretizersHash,
                        Hashtable fileManagersHash,
                        Hashtable guisHash,
                        Hashtable loadersHash,
                        Hashtable outputtersHash,
                        Hashtable universeAdjustsHash,
                        Hashtable viewersHash,
                        Log mcLog);
}
