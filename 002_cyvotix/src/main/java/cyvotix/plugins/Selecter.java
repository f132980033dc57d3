/*
 * Callback that receives each atom picked in the scene.
 */
package cyvotix.plugins;

import cyvotix.molecule.Atom;

public interface Selecter {

    public void selected(Atom selectedAtom);

}
