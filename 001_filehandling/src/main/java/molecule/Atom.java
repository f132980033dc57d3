package molecule;

public class Atom {
	
	/**
	 * Chain and group stay null until setChainID and setGroup are called. Group.finaliseGroup sets
	 * the group.
	 */
	private Character myChain;
	private String name, myGroup;
	
	private int refNo, serial;
	private float tempFactor,  x, y, z;
	
	//flags hetero atoms and identifies CA atoms 
	private boolean heta, carbonAlpha;
	
	/**
	 * Only the coordinates can change after construction, through the setters.
	 */
	public Atom(int refNo, int serial, String name, float x, float y, float z,
			float tempFactor, boolean heta, boolean carbonAlpha) {
		this.refNo = refNo;
		this.serial = serial;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.tempFactor = tempFactor;
		this.heta = heta;
		this.carbonAlpha = carbonAlpha;
	}
	
	public Character getChain() {
		return myChain;
	}
	
	//returns a reference to the amino acid or what ever symbol 
	//it is in
	public String getGroup(){
		return myGroup;
	}

	public String getName() {
		return name;
	}

	public int getRefNo() {
		return refNo;
	}

	public int getSerial() {
		return serial;
	}
	
	public float getTempFactor() {
		return tempFactor;
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public float getZ() {
		return z;
	}

	//method identifies carbon alpha atoms in the pdb file
	public boolean isCA(){
		return carbonAlpha;
	}
	
	public boolean isHetatm(){
		return heta;
	}

	public void setChainID(Character c){
		myChain = c;
	}
	
	public void setGroup(String s){
		myGroup = s;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public void setZ(float z){
		this.z = z;
	}
}
