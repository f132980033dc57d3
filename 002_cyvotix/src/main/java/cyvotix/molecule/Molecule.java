package cyvotix.molecule;

import java.util.Vector;

/**
 * A molecule as the loaders build it: a name, its atoms and its bonds.
 */
public abstract class Molecule{

    private String name;
    protected Atom[] atoms;
    protected int numAtoms;
    private Bond[] bonds;
    private int numBonds;
    private float minX, maxX, minY, maxY, minZ, maxZ;

    public String getName(){ return name; }
    public void setName(String name){ this.name=name; }

    public Atom[] getAtoms(){ return atoms; }

    public void setAtoms(Atom[] atoms){
	this.atoms=atoms;
	numAtoms=atoms.length;
    }

    public int getNumAtoms(){ return numAtoms; }
    public void setNumAtoms(int numAtoms){ this.numAtoms=numAtoms; }

    public Bond[] getBonds(){ return bonds; }
    public int getNumBonds(){ return numBonds; }

    public void setBonds(Vector bondsV){
	bonds = new Bond[bondsV.size()];
	bondsV.copyInto(bonds);
	numBonds = bonds.length;
    }

    /**
     * Valid after center(): the largest z of the centred atoms.
     */
    public float getMaxZ(){ return maxZ; }

    /**
     * Takes the bounding box from the atoms themselves, starting from the first atom.
     */
    private void calculateBounds(){
	for(int c=0; c<atoms.length; c++){
	    float x=atoms[c].getX(), y=atoms[c].getY(), z=atoms[c].getZ();
	    if(c==0 || x<minX) minX=x;
	    if(c==0 || x>maxX) maxX=x;
	    if(c==0 || y<minY) minY=y;
	    if(c==0 || y>maxY) maxY=y;
	    if(c==0 || z<minZ) minZ=z;
	    if(c==0 || z>maxZ) maxZ=z;
	}
    }

    /**
     * Moves the atoms so that their bounding box is centred on the origin.
     */
    public void center(){
	calculateBounds();
	float cX=(minX+maxX)/2, cY=(minY+maxY)/2, cZ=(minZ+maxZ)/2;
	for(int c=0; c<atoms.length; c++){
	    atoms[c].setX(atoms[c].getX()-cX);
	    atoms[c].setY(atoms[c].getY()-cY);
	    atoms[c].setZ(atoms[c].getZ()-cZ);
	}
	calculateBounds();
    }

}
