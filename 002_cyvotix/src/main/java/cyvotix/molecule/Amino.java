/*
 * Immutable record pairing a residue symbol with its name and a colRef number, all fixed at
 * construction.
 */
package cyvotix.molecule;

public class Amino{
    private String symbol, name;
    private int colRef;

    public Amino(String symbol, String name, int colRef){
	this.symbol = symbol; this.name = name; this.colRef = colRef;
    }

    public String getSymbol(){ return symbol; }
    public String getName(){ return name; }
    public int getColRef(){ return colRef; }

}
