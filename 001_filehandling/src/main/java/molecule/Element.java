/*
 * Record of one element's symbol, name, radii and CPK reference number, read through getters only.
 */
package molecule;

public class Element {
	
	private String symbol, name;
	
	private int covRadius, vdwRadius, cpkRefNo;
	
	private boolean hydrogen;
	
	private final int vdwRadiusCarbon = 468, vdwRadiusNitrogen = 375,
		vdwRadiusOxygen = 350, vdwRadiusSulphur = 462;
	
	public Element (String symbol, int covRadius, int vdwRadius, int cpkRefNo, 
			String name) {
		
		this.symbol = symbol;
		this.covRadius = covRadius;
		this.vdwRadius = vdwRadius;
		this.cpkRefNo = cpkRefNo;	
		this.name = name;
		hydrogen = false;
	} 
	
	public int getCPKRefNo() {
		return cpkRefNo;
	}
	
	public int getCovRadius() {
		return covRadius;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSymbol() {
		return symbol;
	}

	public int getVDWRadius() {
		return vdwRadius;
	}
	
	/**
	 * hydrogen is private, set to false in the constructor and never changed, so this returns
	 * false for every Element.
	 */
	public boolean hasHydrogen() {
		if (hydrogen) return true;
		else return false;
	}
}
