/*
 * Gathers a residue's atoms into a vector; finaliseGroup copies them into the array that getAtom,
 * getAtoms, getNumAtoms and getSG read, and stamps each atom with this group's symbol. Those
 * readers therefore need finaliseGroup first.
 */
package molecule;

import java.util.Enumeration;
import java.util.Vector;

public class Group {
	
	private int mySeqNo;
	private String mySymbol;
	private Vector atomsV;
	private Atom[] atoms;
	
	public Group (int mySeqNo, String mySymbol) {
		
		this.mySeqNo = mySeqNo;
		this.mySymbol = mySymbol;
		atomsV = new Vector(0, 1);
	}
	
	public void addAtom (Atom a) {
	
		atomsV.addElement(a);
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so collections calling equals(Object) still
	 * compare by identity. Two groups match on sequence number plus symbol.
	 */
	public boolean equals (Group g) {
		
		if ((g.getSeqNo() == mySeqNo) && (g.getSymbol().equals(mySymbol))) {
			return true;
		} else {
			return false;
		}
	}
	
	public void finaliseGroup() {

		atoms = new Atom[atomsV.capacity()];
		int i = 0;
		Enumeration e = atomsV.elements();
		while (e.hasMoreElements()) {
			
			atoms[i] = (Atom) e.nextElement();
			i++;
		}
		for (int j=0; j<atoms.length; j++) atoms[j].setGroup(mySymbol); 
	}
	
	public Atom getAtom (int i) {
		
		return atoms[i];
	}
	
	public Atom[] getAtoms () {
		
		return atoms;
	}
	
	public int getNumAtoms () {
		
		return atoms.length;
	}
	
	public Atom getSG(){
		for(int i = 0; i< atoms.length; i++){
			if(atoms[i].getName().equals("SG")) return atoms[i];
		}
		return null;
	}
	
	public int getSeqNo () {
		
		return mySeqNo;
	}
	
	public String getSymbol () {
		
		return mySymbol;
	}
}
