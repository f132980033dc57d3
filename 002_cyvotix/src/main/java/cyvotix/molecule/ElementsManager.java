/*
 * Holds fixed lookup tables of chemical elements, residue types and backbone atom names, plus
 * static methods that search them by linear scan. Name lookups return indices into these tables,
 * which getElement and the residues array then resolve, so each array's order is part of the
 * contract with callers. Every table is a static array built once when the class loads and shared
 * by all callers.
 */
package cyvotix.molecule;

public class ElementsManager{

    /**
     * These are atom names, not element symbols, checked by exact case-sensitive match in
     * isBackBone and getAtomRefNo. "CA" here is the alpha carbon, while in elements it is calcium.
     */
    static String[] bbElements = {"N","CA","C","O","C\\","OT", //smaller backbone elements first: starts
	"S","P","O1P","O2P","O5*",                             //and bases
	"C5*","C4*","O4*","C3*","O3*","C2*","O2*","C1*",
	"CA2",
	"SG",
	"N1","N2","N3","N4","N6","O2","O4","O6"};




    /**
     * Index 0 is the catch-all that getAtomRefNo returns when nothing matches, so it must stay
     * first. Arguments are symbol, covalent radius, VDW radius, CPK reference and name.
     * Leading-zero numbers such as 04 are octal literals, equal to their decimal value only
     * because each is below 8; a literal like 08 would not compile.
     */
    static Element[] elements ={new Element("?", 170, 360, 12, "?"),
	new Element("H", 80, 275, 04, "HYDROGEN"),
	new Element("HE", 400, 550, 05,  "HELIUM"),
	new Element("LI", 170, 305, 14,  "LITHIUM"), 
	new Element("BE", 88, 157, 12,  "BERYLLIUM"), 
	new Element("B", 205, 387, 13,  "BORON"), 
	new Element("C", 170, 387, 00,  "CARBON"), 
	new Element("N", 188, 350, 01,  "NITROGEN"), 
	new Element("O", 182, 337, 02,  "OXYGEN"), 
	new Element("F", 180, 325, 06,  "FLUORINE"), 
	new Element("NE", 280, 505, 12, "NEON"), 
	new Element("NA", 243, 550, 07, "SODIUM"), 
	new Element("MG", 275, 375, 15, "MAGNESIUM"), 
	new Element("AL", 338, 375, 9, "ALUMINIUM"), 
	new Element("SI", 300, 550, 06, "SILICON"),
	new Element("P", 262, 470, 8,  "PHOSPHORUS"),
	new Element("S", 255, 452, 03,  "SULPHUR"),
	new Element("CL", 248, 437, 13, "CHLORINE"), 
	new Element("AR", 392, 692, 12, "ARGON"),
	new Element("K", 332, 597, 12,  "POTASSIUM"), 
	new Element("CA", 248, 487, 9, "CALCIUM"), 
	new Element("SC", 360, 330, 12, "SCANDIUM"), 
	new Element("TI", 368, 487, 9, "TITANIUM"), 
	new Element("V", 332, 265, 12,  "VANADIUM"), 
	new Element("CR", 338, 282, 9, "CHROMIUM"), 
	new Element("MN", 338, 297, 9, "MANGANESE"), 
	new Element("FE", 335, 487, 8, "IRON"), 
	new Element("CO", 332, 282, 12, "COBALT"), 
	new Element("NI", 375, 310, 10, "NICKEL"), 
	new Element("CU", 380, 287, 10, "COPPER"), 
	new Element("ZN", 362, 287, 10, "ZINC"), 
	new Element("GA", 305, 387, 12, "GALLIUM"), 
	new Element("GE", 292, 999, 12, "GERMANIUM"), 
	new Element("AS", 302, 207, 12, "ARSENIC"), 
	new Element("SE", 305, 225, 12, "SELENIUM"), 
	new Element("BR", 302, 437, 10, "BROMINE"), 
	new Element("KR", 400, 475, 12, "KRYPTON"), 
	new Element("RB", 368, 662, 12, "RUBIDIUM"), 
	new Element("SR", 280, 505, 12, "STRONTIUM"), 
	new Element("Y", 445, 402, 12,  "YTTRIUM"), 
	new Element("ZR", 390, 355, 12, "ZIRCONIUM"), 
	new Element("NB", 370, 332, 12, "NIOBIUM"), 
	new Element("MO", 368, 437, 12, "MOLYBDENUM"), 
	new Element("TC", 338, 450, 12, "TECHNETIUM"), 
	new Element("RU", 350, 300, 12, "RUTHENIUM"), 
	new Element("RH", 362, 305, 12, "RHODIUM"), 
	new Element("PD", 375, 360, 12, "PALLADIUM"), 
	new Element("AG", 398, 387, 9, "SILVER"), 
	new Element("CD", 422, 437, 12, "CADMIUM"), 
	new Element("IN", 407, 362, 12, "INDIUM"), 
	new Element("SN", 365, 417, 12, "TIN"), 
	new Element("SB", 155, 280, 12, "ANTIMONY"), 
	new Element("TE", 175, 315, 12, "TELLURIUM"), 
	new Element("I", 350, 437, 11,  "IODINE"), 
	new Element("XE", 425, 525, 12, "XENON"), 
	new Element("CS", 418, 752, 12, "CAESIUM"), 
	new Element("BA", 335, 602, 8, "BARIUM"), 
	new Element("LA", 255, 457, 12, "LANTHANUM"), 
	new Element("CE", 258, 465, 12, "CERIUM"), 
	new Element("PR", 225, 405, 12, "PRASEODYMIUM"), 
	new Element("ND", 248, 447, 12, "NEODYMIUM"), 
	new Element("PM", 245, 440, 12, "PROMETHIUM"), 
	new Element("SM", 240, 435, 12, "SAMARIUM"), 
	new Element("EU", 273, 490, 12, "EUROPIUM"), 
	new Element("GD", 235, 422, 12, "GADOLINIUM"), 
	new Element("TB", 230, 415, 12, "TERBIUM"), 
	new Element("DY", 228, 407, 12, "DYSPROSIUM"), 
	new Element("HO", 222, 402, 12, "HOLMIUM"), 
	new Element("ER", 220, 397, 12, "ERBIUM"), 
	new Element("TM", 218, 392, 12, "THULIUM"), 
	new Element("YB", 215, 385, 12, "YTTERBIUM"), 
	new Element("LU", 212, 382, 12, "LUTETIUM"), 
	new Element("HF", 195, 350, 12, "HAFNIUM"), 
	new Element("TA", 170, 305, 12, "TANTALUM"), 
	new Element("W", 175, 315, 12, "TUNGSTEN"), 
	new Element("RE", 180, 325, 12, "RHENIUM"), 
	new Element("OS", 220, 395, 12, "OSMIUM"), 
	new Element("IR", 170, 305, 12, "IRIDIUM"), 
	new Element("PT", 325, 387, 12, "PLATINUM"), 
	new Element("AU", 335, 362, 06, "GOLD"), 
	new Element("HG", 275, 495, 12, "MERCURY"), 
	new Element("TL", 238, 427, 12, "THALLIUM"), 
	new Element("PB", 300, 540, 12, "LEAD"), 
	new Element("BI", 240, 432, 12, "BISMUTH"), 
	new Element("PO", 168, 302, 12, "POLONIUM"), 
	new Element("AT", 155, 280, 12, "ASTATINE"), 
	new Element("RN", 475, 575, 12, "RADON"), 
	new Element("FR", 450, 810, 12, "FRANCIUM"), 
	new Element("RA", 358, 642, 12, "RADIUM"), 
	new Element("AC", 295, 530, 12, "ACTINIUM"), 
	new Element("TH", 255, 460, 12, "THORIUM"), 
	new Element("PA", 222, 400, 12, "PROTACTINIUM"), 
	new Element("U", 242, 437, 12,  "URANIUM"), 
	new Element("NP", 238, 427, 12, "NEPTUNIUM"), 
	new Element("PU", 232, 417, 12, "PLUTONIUM"), 
	new Element("AM", 230, 415, 12, "AMERICIUM"), 
	new Element("CM", 228, 412, 12, "CURIUM"), 
	new Element("BK", 225, 410, 12, "BERKELIUM"), 
	new Element("CF", 222, 407, 12, "CALIFORNIUM"), 
	new Element("ES", 220, 405, 12, "EINSTEINIUM"), 
	new Element("FM", 218, 402, 12, "FERMIUM"), 
	new Element("MD", 215, 400, 12, "MENDELEVIUM"), 
	new Element("NO", 212, 397, 12, "NOBELIUM"), 
	new Element("LR", 210, 395, 12, "LAWRENCIUM")};

    /**
     * Order is fixed. Indices 0 to 23 count as amino acids in isAmino, 24 to 27 as nucleotides, 28
     * is the UNK fallback, and getResNo hard-codes 11, 17, 19, 31, 32 and 33.
     */
    static Amino[] residues={new Amino("ALA", "Alanine", 06),         //00
			     new Amino("GLY", "Glycine", 07),
			     new Amino("LEU", "Leucine", 8),
			     new Amino("SER", "Serine", 03),
			     new Amino("VAL", "Valine", 8),
			     new Amino("THR", "Threonine", 03),
			     new Amino("LYS", "Lysine", 01),
			     new Amino("ASP", "Aspartic", 00),
			     new Amino("ILE", "Isoleucine", 8),
			     new Amino("ASN", "Asparagine", 04),//09
			     new Amino("GLU", "Glutamic", 00),  //10
			     new Amino("PRO", "Proline", 11),
			     new Amino("ARG", "Arganine", 01),
			     new Amino("PHE", "Phenylalanine", 9),
			     new Amino("GLN", "Glutamine", 04),
			     new Amino("TYR", "Tyrosine", 9),  //15
			     new Amino("HIS", "Histidine", 02),
			     new Amino("CYS", "Cysteine", 05),
			     new Amino("MET", "Methionine", 05),//18
			     new Amino("TRP", "Tryptophan", 10),//19
			     new Amino("ASX", "AsparagineOrAspartic", 12),//20
			     new Amino("GLX", "GlutamineOrGlutamic", 12),
			     new Amino("PCA", "PCA" , 11),
			     new Amino("HYP", "Hydroxyproline" , 11),
			     new Amino("A", "Adenine", 12),                //24
			     new Amino("C", "Cytosine", 12),
			     new Amino("G",	"Guanine", 12),
			     new Amino("T",	"Thymine", 12),
			     new Amino("UNK", "Unknown", 12),       //28
			     new Amino("ACE", "null", 12),
			     new Amino("FOR", "null", 12),
			     new Amino("HOH", "null", 12),
			     new Amino("DOD", "null", 12),
			     new Amino("SO4", "null", 12),
			     new Amino("PO4", "null", 12)           //34
    };

    /**
     * Returns the shared array itself, so a change made through it is seen by every other caller
     * of this class.
     */
    public static Element[] getElements(){
	return elements;
    }

    /**
     * There is no bounds check. refNo must lie from 0 to elements.length-1, as getAtomRefNo always
     * yields; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static Element getElement(int refNo){
	return elements[refNo];
    }

    /**
     * Case-sensitive linear scan where the first match wins. Any symbol not in the table,
     * including null and aliases such as "WAT", gives the UNK entry rather than null, so callers
     * always get an Amino.
     */
    public static Amino getResidue(String symbol){
	for (int c=0; c<residues.length; c++){
	    if(residues[c].getSymbol().equals(symbol)) return residues[c];
	}
	return residues[28]; //UNK
    }

    /**
     * Unlike getResidue, an unknown symbol gives -1, not the UNK index 28, so callers must check
     * for it before indexing residues. Exact table symbols are tried first, then a fixed set of
     * aliases; "CSH" finds no table entry and returns 17, the CYS index. A null symbol throws
     * NullPointerException.
     */
    public static int getResNo(String symbol){
	for(int c=0; c<residues.length;c++){
	    if(residues[c]!=null){
		if(symbol.equals(residues[c].getSymbol())) return c;
	    }
	}
	//non-standard residue names
	if(symbol.equals("CSH") || symbol.equals("CYH") || symbol.equals("CSM")) return 17; //C
	if(symbol.equals("WAT") || symbol.equals("H2O") || symbol.equals("SOL") || symbol.equals("TIP")) return 31; //HOH
	if(symbol.equals("D2O")) return 32; //DOD
	if(symbol.equals("SUL")) return 33; //SO4
	if(symbol.equals("CPR")) return 11; //P
	if(symbol.equals("TRY")) return 19; //W
	return -1;
    }

    /**
     * Comparison is exact and case-sensitive, so "ca" or a padded " CA" does not count as
     * backbone.
     */
    public static boolean isBackBone(String elementName){
	for(int c=0; c<bbElements.length;c++){
	    if(elementName.equals(bbElements[c])) return true;
	}
	return false;
    }

    /**
     * Returns an index into elements, or 0 when nothing matches. Without plainBackbone the whole
     * name must equal a symbol, so "CA" gives 20 (CALCIUM).
     */
    public static int getAtomRefNo(String element, boolean plainBackbone){
	if(!plainBackbone){
	    for(int c=0;c<elements.length;c++){
		if(element.equals(elements[c].getSymbol())) return c;
	    }
	} else {
	    // The first entry tested is "N", and on a miss the else branch at once looks up the name's
	    // first character. So "CA" gives 6 (CARBON), and "CL" also gives 6. Only when that first
	    // character is not a one-letter symbol does the scan move on, ending in 0. An empty name
	    // throws StringIndexOutOfBoundsException on charAt(0).
	    for(int c=0;c<bbElements.length;c++){
		if(element.equals(bbElements[c])){
		    for(int i=0;i<elements.length;i++){
			if((new Character(bbElements[c].charAt(0))).toString().equals(elements[i].getSymbol())) return i;
		    }
		} else {
		    //fall back to the element named by the first character
		    String temp = (new Character(element.charAt(0))).toString();
		    for(int i=0;i<elements.length;i++){
			if(temp.equals(elements[i].getSymbol())) return i;
		    }
		}
	    }

	}
	// Index 0 is the "?" element, so unmatched names still get usable radii instead of an error.
	return 0;
    }

    /**
     * ASX, GLX, PCA and HYP fall within 0 to 23, so they count as amino acids; UNK and waters do
     * not.
     */
    public static boolean isAmino(String symbol){
	for(int c=0;c<24;c++){
	    if(symbol.equals(residues[c].getSymbol())) return true;
	}
	return false;
    }

    /**
     * Only the one-letter symbols A, C, G and T match; a symbol such as "U" or "DA" returns false.
     */
    public static boolean isNucleotide(String symbol){
	for(int c=24;c<28;c++){
	    if(symbol.equals(residues[c].getSymbol())) return true;
	}
	return false;
    }

    /**
     * This is the shared array, not a copy; its order must match the indices that getResNo and
     * isAmino rely on.
     */
    public static Amino[] getResidues(){
	return residues;
    }
}
