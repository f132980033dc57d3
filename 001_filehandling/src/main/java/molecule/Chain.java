/*
 * Collects a chain's Group objects in a growable vector, then freezes them into an array with
 * finaliseChain, which also finalises every group. getGroup, getNextGroup, getNumGroups and
 * getCAAtoms read that array, so they need finaliseChain first. getLastGroup and updateLastGroup
 * work on the vector, and changes made there after finalising do not reach the array.
 */
package molecule;

import java.util.Enumeration;
import java.util.Vector;

public class Chain {
	
	//if no chain identifier is in the PDB file
	public static final char NO_CHAIN = '?';
	
	private Character myID;
	private Vector groupsV;
	private Group[] groups;
	
	public Chain (Character myID) {
		
		this.myID = myID;
		groupsV = new Vector(0, 1);
	}
	
	public void addGroup (Group g) {
		
		groupsV.addElement(g);

	}
	
	public void finaliseChain () {

		// The vector starts at capacity 0 and grows by one per add, so capacity() equals the
		// number of groups added.
		groups = new Group[groupsV.capacity()];
		int i = 0;
		Enumeration e = groupsV.elements();
		while (e.hasMoreElements()) {
			
			groups[i] = (Group) e.nextElement();
			groups[i].finaliseGroup();
			i++;
		}
	}
	
	public Atom[] getCAAtoms() {
		
		Atom[] CAAtoms;
		Vector caAtoms_V= new Vector(0, 1);
		for (int g=0; g<groups.length; g++) { 		// browse groups
			Atom[] tmpAtoms = groups[g].getAtoms();
			for (int a=0; a<tmpAtoms.length; a++) { 	// browse atoms
				if (tmpAtoms[a].isCA()) {
					caAtoms_V.addElement(tmpAtoms[a]);
				}
			}
		}
		// Returns null, not an empty array, when the chain has no CA atoms.
		if (caAtoms_V.capacity()>0) {
			CAAtoms = new Atom[caAtoms_V.capacity()];
			int mCounter = 0;
			Enumeration e1 = caAtoms_V.elements();
			while (e1.hasMoreElements()) {
				CAAtoms[mCounter] = (Atom) e1.nextElement();
				mCounter++;
			}
		} else {
			return null;
		}
		return CAAtoms;
	}
	
	public Group getGroup (int i) {
		
		return groups[i];
	}
	
	public Character getID () {
		
		return myID;
	}
	
	public Group getLastGroup() {
		return (Group)groupsV.lastElement();
	}
	
	public Group getNextGroup(int curGroup) {
		if (curGroup < groups.length-1) {
			return (groups[curGroup+1]);
		} else {
			return null;
		}
	}
	
	public int getNumGroups() {

		return groups.length;
	}
	
	public void updateLastGroup(Group g) {
		groupsV.removeElementAt(groupsV.capacity()-1);
		groupsV.addElement(g);
	}

}
