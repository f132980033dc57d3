/*
 * Stores one element's symbol, name, covalent and VDW radii and CPK reference number, all set once
 * by the constructor with no setters. hasHydrogen reports the hydrogen flag, which the constructor
 * sets to false.
 */
package cyvotix.molecule;

public class Element{

    private String symbol, name;
    private int covRadius, vdwRadius, cpkRefNo;
    private boolean hydrogen;

    private final int vdwRadiusCarbon=468;
    private final int vdwRadiusNitrogen=375;
    private final int vdwRadiusOxygen=350;
    private final int vdwRadiusSulphur=462;

    public Element(String symbol,int covRadius,int vdwRadius, int cpkRefNo, String name){
	this.symbol= symbol;
	this.covRadius = covRadius;
	this.vdwRadius = vdwRadius;
	this.cpkRefNo = cpkRefNo;
	this.name = name;
	hydrogen = false;
    }

    public String getSymbol(){ return symbol; }
    public int getCovRadius(){ return covRadius; }
    public int getVDWRadius(){ return vdwRadius; }
    public int getCPKRefNo(){ return cpkRefNo; }
    public String getName(){ return name; }

    public boolean hasHydrogen(){
	if(hydrogen) return true;
	return false;
    }


}
