/*
 * Links a source and a destination Atom; bondType is never assigned, so it keeps the byte default
 * 0, which equals NORMAL.
 */
package molecule;

public class Bond {
	
	public static final byte NORMAL = 0;
	public static final byte HYDROGEN = 1;
	
	private Atom srcAtom, dstAtom;
	private byte bondType;
	
	public Bond(Atom srcAtom, Atom dstAtom){
		this.srcAtom = srcAtom;
		this.dstAtom = dstAtom;
	}
	
	public byte getBondType(){
		return bondType;
	}
	
	public Atom getDST(){
		return dstAtom;
	}
	
	public Atom getSRC(){
		return srcAtom;
	}
	
}
