/*
 * Holds one atom's coordinates, serial, refNo, name, temperature factor and heta and carbonAlpha
 * flags, all given at construction. Only the coordinates can change later through their setters.
 * The chain ID and group name start as null and are filled in through their setters after the atom
 * is made.
 */
package cyvotix.molecule;

public class Atom{

    private boolean heta, carbonAlpha;
    private float tempFactor, x, y, z;
    private int serial, refNo;
    private String name, myGroup;
    private Character myChain;

    public Atom(int refNo, int serial, String name, float x, float y, float z,float tempFactor, boolean heta, boolean carbonAlpha){
	this.refNo = refNo;
	this.serial = serial;
	this.name = name;
	this.x = x; this.y = y; this.z = z;
	this.tempFactor = tempFactor;
	this.heta = heta;
	this.carbonAlpha = carbonAlpha;
    }

    public int getRefNo(){ return refNo; }
    public int getSerial(){ return serial; }
    public String getName(){ return name; }
    public float getX(){ return x; }
    public float getY(){ return y; }
    public float getZ(){ return z; }
    public float getTempFactor(){ return tempFactor; }

    public void setX(float x){ this.x=x; }
    public void setY(float y){ this.y=y; }
    public void setZ(float z){ this.z=z; }

    public Character getChain(){ return myChain; }
    /**
     * getChain returns null until this has been called.
     */
    public void setChainID(Character myChain){ this.myChain=myChain; }
    public void setGroup(String myGroup){ this.myGroup=myGroup; }
    public String getGroup(){ return myGroup; }

    public boolean isHetatm(){ return heta; }
    public boolean isCA(){ return carbonAlpha; }

}
