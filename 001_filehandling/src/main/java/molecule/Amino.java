/*
 * Holds a residue symbol, its full name and an integer colour reference; ElementsManager builds
 * its residue table from these.
 */
package molecule;

public class Amino {
	
	private String symbol, name;
	
	//references a colour in the front end
	private int colRef;
	
	public Amino(String symbol, String name, int colRef) {
		this.symbol = symbol;
		this.name = name;
		this.colRef = colRef;
	}
	
	public int getColRef() {
		return colRef;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSymbol() {
		return symbol;
	}
}
