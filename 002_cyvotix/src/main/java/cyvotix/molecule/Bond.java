/*
 * Links a source atom to a destination atom; the constructor leaves bondType at its default 0,
 * which equals NORMAL.
 */
package cyvotix.molecule;

public class Bond{

    public static final byte NORMAL = 0;
    public static final byte HYDROGEN = 1;
    
    private Atom srcAtom, dstAtom;
    private byte bondType;

    public Bond(Atom srcAtom, Atom dstAtom){
	this.srcAtom=srcAtom; this.dstAtom=dstAtom;
    }

    public Atom getSRC(){ return srcAtom; }
    public Atom getDST(){ return dstAtom; }

    public byte getBondType(){ return bondType; }


}
