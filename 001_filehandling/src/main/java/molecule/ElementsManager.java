/*
 * Static lookup tables for chemical elements, residue symbols and backbone atom names, with
 * searches that map symbol strings to indices into these tables or to their entries. Element and
 * residue searches are linear scans by exact string match. Unknown elements fall back to index 0;
 * unknown residues give -1 from getResNo or the UNK entry from getResidue. The tables are shared
 * static arrays, and several methods depend on fixed index positions in them.
 */
package molecule;

public class ElementsManager {
	
	//reference to the symbol of a backbone atom
	static String[] bbElements = {"N", "CA", "C", "O", "C\\", "OT","S",
			"P", "O1P","O2P", "O5*", "C5*", "C4*", "O4*", "C3*", "O3*",
			"C2*", "O2*", "C1*", "CA2", "SG","N1", "N2", "N3", "N4", "N6", "O2",
			"O4", "O6"};

	/**
	 * Index 0 is the '?' placeholder, and every later index equals the atomic number marked in the
	 * comments, from H at 1 to LR at 103, so a returned index doubles as that number. The
	 * arguments are symbol, covRadius, vdwRadius, cpkRefNo and name.
	 */
	static Element[] elements = {

		new Element("?", 170, 360, 12, "?"),
		
		//atomic number
		//1
		new Element ("H", 80, 275, 4, "HYDROGEN"),
		new Element ("HE", 400, 550, 5, "HELIUM"),  
		new Element ("LI", 170, 305, 14, "LITHIUM"), 
		new Element ("BE", 88, 157, 12, "BERYLLIUM"),
		new Element ("B", 205, 387, 13, "BORON"), 
		
		//6 
		new Element ("C", 170, 387, 0, "CARBON"),
		new Element ("N", 188, 350, 1, "NITROGEN"), 
		new Element ("O", 182, 337, 2, "OXYGEN"), 
		new Element ("F", 180, 325, 6, "FLUORINE"),
		new Element ("NE", 280, 505, 12, "NEON"), 
		
  		//11
		new Element ("NA", 243, 550, 7, "SODIUM"), 
		new Element ("MG", 275, 375, 15, "MAGNESIUM"), 
		new Element ("AL", 338, 375,9, "ALUMINIUM"), 
		new Element ("SI", 300, 550, 6, "SILICON"),
		new Element ("P", 262, 470, 8, "PHOSPHORUS"), 
		
		//16
		new Element ("S",255, 452, 3, "SULPHUR"), 
		new Element ("CL", 248, 437, 13, "CHLORINE"), 
		new Element ("AR", 392, 692, 12, "ARGON"),
		new Element ("K", 332, 597,12, "POTASSIUM"), 
		new Element ("CA", 248, 487,9, "CALCIUM"), 
 
		//21
		new Element ("SC", 360, 330, 12, "SCANDIUM"), 
		new Element ("TI", 368, 487, 9, "TITANIUM"),
		new Element ("V", 332, 265,12, "VANADIUM"), 
		new Element ("CR", 338, 282, 9, "CHROMIUM"),
		
	
		new Element ("MN", 338, 297, 9, "MANGANESE"), 

		
		//26
		new Element ("FE", 335, 487, 8, "IRON"), 
		new Element ("CO", 332, 282, 12, "COBALT"), 
		new Element ("NI", 375, 310, 10, "NICKEL"), 
		new Element ("CU", 380, 287, 10, "COPPER"),
		new Element ("ZN", 362, 287, 10, "ZINC"),  
		
		//31
		new Element ("GA", 305, 387, 12, "GALLIUM"),
		new Element ("GE", 292, 999,12, "GERMANIUM"),
		new Element ("AS", 302, 207, 12, "ARSENIC"), 
		new Element ("SE", 305, 225, 12, "SELENIUM"), 
		new Element ("BR", 302, 437, 10, "BROMINE"), 
		
		//36
		new Element ("KR", 400, 475,12, "KRYPTON"),  
		new Element ("RB", 368, 662, 12, "RUBIDIUM"), 
		new Element ("SR", 280, 505,12, "STRONTIUM"), 
		new Element ("Y", 445, 402, 12, "YTTRIUM"), 
		new Element ("ZR", 390, 355,12,"ZIRCONIUM"), 
		
		//41 
		new Element ("NB", 370, 332, 12, "NIOBIUM"), 
		new Element ("MO", 368, 437, 12, "MOLYBDENUM"),
		new Element ("TC", 338, 450, 12, "TECHNETIUM"), 
		new Element ("RU", 350, 300, 12, "RUTHENIUM"),
		new Element ("RH", 362, 305,12, "RHODIUM"), 
		
		//46
		new Element ("PD", 375, 360,12,  "PALLADIUM"), 
		new Element ("AG", 398, 387, 9, "SILVER"), 
		new Element ("CD", 422, 437, 12, "CADMIUM"),
		new Element ("IN", 407, 362, 12, "INDIUM"), 
		new Element ("SN", 365, 417,12, "TIN"),  
		
		//51
		new Element ("SB", 155, 280, 12, "ANTIMONY"),
		new Element ("TE", 175, 315,12, "TELLURIUM"), 
		new Element ("I", 350, 437, 11,"IODINE"), 
		new Element ("XE", 425, 525,12, "XENON"), 
		new Element ("CS", 418, 752,12, "CAESIUM"), 
		
		//56
		new Element ("BA", 335, 602,8, "BARIUM"), 
		new Element ("LA", 255, 457,12, "LANTHANUM"), 
		new Element ("CE",258, 465, 12, "CERIUM"), 
		new Element ("PR", 225, 405, 12,"PRASEODYMIUM"), 
		new Element ("ND", 248, 447,12, "NEODYMIUM"), 
		
		//61
		new Element ("PM", 245, 440,12, "PROMETHIUM"), 
		new Element ("SM", 240, 435,12, "SAMARIUM"), 
		new Element ("EU",273, 490, 12,  "EUROPIUM"), 
		new Element ("GD", 235, 422,12, "GADOLINIUM"),
		new Element ("TB", 230, 415, 12,  "TERBIUM"), 
		
		//66
    		new Element ("DY", 228, 407,12,  "DYSPROSIUM"), 
		new Element ("HO", 222, 402, 12, "HOLMIUM"), 
		new Element ("ER", 220, 397, 12, "ERBIUM"), 
		new Element ("TM",218, 392,12, "THULIUM"),
		new Element ("YB", 215, 385, 12, "YTTERBIUM"), 
		
		//71
		new Element ("LU", 212, 382, 12, "LUTETIUM"), 
		new Element ("HF", 195, 350,12, "HAFNIUM"), 
		new Element ("TA",170, 305, 12, "TANTALUM"),
		new Element ("W", 175, 315, 12, "TUNGSTEN"), 
		new Element ("RE",180, 325, 12,  "RHENIUM"), 
		
		//76
		new Element ("OS", 220, 395, 12, "OSMIUM"), 
		new Element ("IR", 170, 305, 12, "IRIDIUM"), 
		new Element ("PT",325, 387, 12, "PLATINUM"), 
		new Element ("AU", 335, 362, 6,"GOLD"), 
		new Element ("HG", 275, 495, 12,"MERCURY"), 		
		
		//81
		new Element ("TL", 238, 427, 12,"THALLIUM"), 
		new Element ("PB",300, 540, 12, "LEAD"), 
		new Element ("BI",240, 432, 12, "BISMUTH"),
		new Element ("PO",168, 302, 12, "POLONIUM"), 
		new Element ("AT", 155, 280, 12, "ASTATINE"), 
		
		//86
		new Element ("RN", 475, 575, 12, "RADON"), 
		new Element ("FR",450, 810, 12, "FRANCIUM"), 
		new Element ("RA", 358, 642, 12, "RADIUM"),
		new Element ("AC", 295, 530, 12, "ACTINIUM"), 
		new Element ("TH", 255, 460, 12, "THORIUM"), 
		
		//91
		new Element ("PA", 222, 400, 12, "PROTACTINIUM"), 
		new Element ("U", 242, 437, 12, "URANIUM"), 
		new Element ("NP", 238, 427, 12,"NEPTUNIUM"),
		new Element ("PU", 232, 417,12, "PLUTONIUM"), 
		new Element ("AM", 230, 415,12, "AMERICIUM"), 
		
		//96
		new Element ("CM",228, 412, 12, "CURIUM"), 
		new Element ("BK", 225, 410, 12, "BERKELIUM"), 
		new Element ("CF", 222, 407,12, "CALIFORNIUM"),
		new Element ("ES", 220, 405, 12, "EINSTEINIUM"), 
		new Element ("FM", 218, 402, 12,"FERMIUM"), 
		
		//101
 		new Element ("MD", 215, 400,12, "MENDELEVIUM"), 
		new Element ("NO",212, 397,12, "NOBELIUM"),  
		new Element ("LR", 210, 395,12, "LAWRENCIUM")   
	};
	
	/**
	 * Positions are fixed and used by other methods: 0 to 23 are amino acids (isAmino), and 24 to
	 * 27 are the nucleotides A, C, G, T (isNucleotide). 28 is UNK (the getResidue fallback), and
	 * 31 HOH, 32 DOD and 33 SO4 are getResNo alias targets. Inserting an entry shifts all of
	 * these.
	 */
	static Amino[] residues = { 
		
		new Amino ("ALA", "Alanine", 6),
		new Amino ("GLY", "Glycine", 7),              
		new Amino ("LEU", "Leucine", 8),              
		new Amino ("SER", "Serine", 3),                
		new Amino ("VAL", "Valine", 8),
		new Amino ("THR", "Threonine", 3),
		new Amino ("LYS", "Lysine", 1),               
		new Amino ("ASP", "Aspartic", 0),             
		new Amino ("ILE", "Isoleucine", 8),           
		new Amino ("ASN", "Asparagine", 4),           
		new Amino ("GLU", "Glutamic", 0),             
		new Amino ("PRO", "Proline", 11),             
		new Amino ("ARG", "Arganine", 1),             
		new Amino ("PHE", "Phenylalanine", 9),        
		new Amino ("GLN", "Glutamine", 4),            
		new Amino ("TYR", "Tyrosine", 9),             
		new Amino ("HIS", "Histidine", 2),            
		new Amino ("CYS", "Cysteine", 5),             
		new Amino ("MET", "Methionine", 5),           
		new Amino ("TRP", "Tryptophan", 10),           
		new Amino ("ASX", "AsparagineOrAspartic", 12),
		new Amino ("GLX", "GlutamineOrGlutamic", 12),
		new Amino ("PCA", "PCA", 11), //pyr-glu pyro glutamic acid (PCA) 
		new Amino ("HYP", "Hydroxyproline", 11),
		new Amino ("A", "Adenine", 12),
		new Amino ("C", "Cytosine", 12),
		new Amino ("G", "Guanine", 12),
		new Amino ("T", "Thymine", 12),
		new Amino ("UNK", "Unknown", 12),
		new Amino ("ACE", "null", 12),
		new Amino ("FOR", "null", 12),
		new Amino ("HOH", "null", 12),
		new Amino ("DOD", "null", 12),
		new Amino ("SO4", "null", 12),
		new Amino ("PO4", "null", 12)
	};
	
	
	//returns the index of the element matching the given atom symbol
	public static int getAtomRefNo (String symbol, boolean isBackbone) {

		// Non-backbone names need an exact element symbol, so a plain 'CA' resolves to calcium at
		// 20 and 'FE' to iron at 26.
		if (!isBackbone) {
			for (int i=0; i<elements.length; i++) {
				if (symbol.equals(elements[i].getSymbol())) {
					return i;
				}
			}
		}
		else {
			// Backbone names are reduced to their first letter. Whether or not the name equals
			// bbElements[i], both branches search for the first character of the given symbol, so
			// on the first pass 'CA' gives carbon (6), 'SG' sulphur (16) and 'O5*' oxygen (8).
			for (int i=0; i<bbElements.length; i++) {
				if (symbol.equals(bbElements[i])) {
					for (int j=0; j<elements.length; j++) {
						if ((new Character(bbElements[i].charAt(0))).toString().equals
								(elements[j].getSymbol())) {
							return j;
						}
					}
				} else {
					// An empty symbol makes charAt(0) throw StringIndexOutOfBoundsException here.
					String firstLetter = (new 
							Character(symbol.charAt(0))).toString();
					for (int j=0; j<elements.length; j++) {
						if (firstLetter.equals(elements[j].getSymbol())) {
							return j;
						}
					}
				}
			}
		}
		// Reached when no match exists, including a backbone name whose first letter is not a
		// one-letter element symbol. 0 is the '?' placeholder entry, so callers get a default
		// element rather than an error.
		return 0;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to 103; values from
	 * getAtomRefNo stay in range.
	 */
	public static Element getElement(int i){
		return elements[i];
	}
	
	/**
	 * Returns the static array itself, so changes by a caller affect every later lookup.
	 */
	public static Element[] getElements()
	{
		return elements;
	}	
	
	/**
	 * Exact, case-sensitive match comes first, and aliases are tried only after the table misses;
	 * a null s throws NullPointerException.
	 */
	public static int getResNo (String s) {
			
		for (int i=0; i<residues.length; i++) {
			if (residues[i] != null) {
				if (s.equals(residues[i].getSymbol())){
					return i;
				}
			}
		}				
			
		// Special cases
		if (s.equals("CSH") || s.equals("CYH") || s.equals("CSM")){			
			// CSH, CYH and CSM map to CYS at 17.
			return 17;
		
		} else if (s.equals("WAT") || s.equals("H2O") || s.equals("SOL") ||
					s.equals("TIP")){
			// Water names map to HOH at 31.
			return 31;
		
		} else if (s.equals("D2O")) {
			// D2O maps to DOD at 32.
			return 32;
		
		} else if (s.equals("SUL")) {
			// SUL maps to SO4 at 33.
			return 33;
		}
		else if (s.equals("CPR")){
			// 11 is PRO. The TRY alias below returns 19, which is TRP.
			return 11;
		}
		else if(s.equals("TRY"))
			return 19;
		
		
			
		// -1 signals an unknown residue, so callers must check it before indexing residues.
		return -1;	
	}

	// Returns Residue object given its symbol
	public static Amino getResidue(String s) {
		
		// Unlike getResNo, this tries no aliases, so 'WAT' returns UNK here; a null s also falls
		// through to UNK, since equals(null) is false.
		for(int i = 0; i < residues.length; i++) {
			if (residues[i].getSymbol().equals(s)){
				return residues[i];
			}
		}
		//if no corresponding amino acid is found set to unknown unk
		return residues[28];
	}

	public static boolean isAmino (String s) {
			
		// The bound 24 stops before A, C, G, T at 24 to 27, so only ALA through HYP count as
		// amino; a null s throws.
		for (int i=0; i<24; i++) {
			if (s.equals(residues[i].getSymbol())) return true;
		}
		return false;
	}
	
	public static boolean isBackBone (String s) {
			
		// Exact match only, so 'CA' is backbone but 'CB' is not.
		for (int i=0; i<bbElements.length; i++) {
			if (s.equals(bbElements[i])) {
				
				return true;
			}
		}
		return false;
	}
	
	public static boolean isNucleotide (String s) {
			
		// Covers residues 24 to 27, the single-letter A, C, G and T symbols.
		for (int i=24; i<28; i++) {
			if (s.equals(residues[i].getSymbol())) {
				
				return true;
			}
		}
		return false;
	}
}
