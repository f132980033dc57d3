/*
 * Collects a chain's groups in arrival order in a growable vector, then copies them into an array
 * once reading is done. Only finaliseChain builds that array, and it also finalises each group. So
 * finaliseChain must run before getNumGroups, getGroup, getNextGroup or getCAAtoms.
 */
package cyvotix.molecule;

import java.util.Enumeration;
import java.util.Vector;

public class Chain{

public static final char NO_CHAIN = '?';
    private Character myID;

    private Vector groupsV;

    //set finaliseChain to create this once all
    //groups are read in.
    private Group[] groups;

    public Chain(Character myID){
	this.myID=myID;
	// An increment of 1 from capacity 0 makes the capacity grow by exactly one per add. So
	// capacity() equals the group count that finaliseChain and updateLastGroup rely on, as long as
	// each removal is followed by an add.
	groupsV = new Vector(0,1);
    }

    public void finaliseChain(){
	groups = new Group[groupsV.capacity()];
	int c=0;
	Enumeration elements=groupsV.elements();
	while(elements.hasMoreElements()){
	    groups[c] = (Group) elements.nextElement();
	    groups[c].finaliseGroup();
	    c++;
	}
    }

    public Character getID(){ return myID; }
    public int getNumGroups(){ return groups.length; }

    public Group getGroup(int refNo){ return groups[refNo]; }

    public Group getNextGroup(int refNo){
	if(refNo<groups.length-1){
	    return groups[refNo+1];
	} else {
	    return null;
	}
    }

    public void addGroup(Group group){
	groupsV.addElement(group);
    }

    public Group getLastGroup(){
	return (Group)groupsV.lastElement();
    }

    public void updateLastGroup(Group updatedGroup){
	groupsV.removeElementAt(groupsV.capacity()-1);
	groupsV.addElement(updatedGroup);
    }

    public Atom[] getCAAtoms(){
	Vector a = new Vector(0,1);
	for(int c=0; c<groups.length;c++){
	    Atom[] ats = groups[c].getAtoms();
	    for(int d=0; d<ats.length;d++){
		if(ats[d].isCA()) a.addElement(ats[d]);
	    }
	}
	// Returns null, not an empty array, when no atom is flagged CA.
	if(a.capacity()>0){
	    Atom[] cas = new Atom[a.capacity()];
	    int c=0;
	    Enumeration elements=a.elements();
	    while(elements.hasMoreElements()){
		cas[c]=(Atom) elements.nextElement();
		c++;
	    }
	    return cas;
	}
	return null;
    }

}
