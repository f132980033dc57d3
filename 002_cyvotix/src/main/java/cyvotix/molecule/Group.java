package cyvotix.molecule;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One residue: the atoms read under one residue sequence number.
 */
public class Group{

    private int mySeqNo;
    private String mySymbol;
    private Vector atomsV;

    //set by finaliseGroup once all atoms are read in.
    private Atom[] atoms;

    public Group(int mySeqNo, String mySymbol){
	this.mySeqNo=mySeqNo;
	this.mySymbol=mySymbol;
	atomsV = new Vector();
    }

    public void addAtom(Atom atom){
	atomsV.addElement(atom);
    }

    /**
     * Call once all atoms are added; it also stamps this group's symbol onto every atom.
     */
    public void finaliseGroup(){
	atoms = new Atom[atomsV.size()];
	int c=0;
	Enumeration elements=atomsV.elements();
	while(elements.hasMoreElements()){
	    atoms[c] = (Atom) elements.nextElement();
	    atoms[c].setGroup(mySymbol);
	    c++;
	}
    }

    public String getSymbol(){ return mySymbol; }
    public Atom[] getAtoms(){ return atoms; }
    public Atom getAtom(int refNo){ return atoms[refNo]; }
    public int getNumAtoms(){ return atoms.length; }

    /**
     * Returns the first atom named "SG", or null.
     */
    public Atom getSG(){
	for(int c=0; c<atoms.length; c++){
	    if(atoms[c].getName().equals("SG")) return atoms[c];
	}
	return null;
    }

}
