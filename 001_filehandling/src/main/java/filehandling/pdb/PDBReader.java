/*
 * Parses PDB text, from a Reader or from a Vector of lines, into a PDBMol made of chains, groups
 * and atoms. Each line is dispatched on its record name: ATOM and HETATM records open chains and
 * groups when the chain or residue number changes and then add an atom, while CONECT lines are
 * only stored. The fields carry the parsing state from line to line: the last chain IDs, the
 * HETATM flags, the last residue number and the temperature range. After the last line the
 * molecule is finalised, the stored CONECT records are turned into bonds, and bonds are derived
 * from distances and residue order. The molecule is created once in the constructor, so each
 * instance builds one molecule.
 */
package filehandling.pdb;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import molecule.Atom;
import molecule.Bond;
import molecule.Chain;
import molecule.ElementsManager;
import molecule.Group;
import molecule.Molecule;

public class PDBReader {

   private PDBMol molecule;

   /**
    * Counters of ATOM and HETATM records read; they are kept apart from the molecule's own atom
    * count.
    */
   private int numAtoms;
   private int numBonds;
   private int numHetaAtoms;
   private int numChains;

   private Vector atomV;
   private Vector bondV;
   private Vector chains;
   // CONECT records name atoms by serial, so they are kept until the atom array exists.
   private Vector conectV = new Vector(0,1);

   /**
    * The chain ID of the current ATOM record; a blank column 21 becomes Chain.NO_CHAIN.
    */
   private Character chainID = null;
   private Character hetatmChainID = null;
   private Character lastChainID = null;
   private Character lastHetatmChainID = null;
   /**
    * True while the last chain added was opened by a HETATM record; both chain-opening paths read
    * and clear it.
    */
   private boolean hetatmChain = false;
   private boolean firstRecord = true;
   private boolean firstHetatm = true;
   private String resName;
   private int resSeq;
   private int lastResSeq = 0;
   /**
    * Compared with the molecule's last chain, so a chain with no groups yet opens its first group
    * even when the residue number matches the last one seen.
    */
   private Chain groupChain = null; // the chain that the last group was added to
   /**
    * Counts the groups created.
    */
   private int numR = 0;
   /**
    * True until the first atom record seeds both minTemp and maxTemp.
    */
   private boolean firstTemp = true;
   private float minTemp = 0.0f;
   private float maxTemp = 0.0f;
   
public PDBReader() {
  	molecule = new PDBMol();
   chains = new Vector(0,1);
	bondV = new Vector(0,1);
}


/** This reads Helix records and prints out the information */
private void addHelix(String line) {
   StringTokenizer tok = new StringTokenizer(line);
   String helixID, res, chainID;
   tok.nextElement(); // skip the record name
   // Tokens are split on whitespace, so the fields are taken by position rather than by column.
   int serNum = Integer.valueOf((String)tok.nextElement());
   helixID = (String)tok.nextElement();
   res = (String)tok.nextElement();
   String chID = (String)tok.nextElement();
   chainID = "NO_CHAIN";
   int intResno = 0;
   // A one-character fifth token is taken as a chain ID; otherwise it must parse as an integer
   // residue number, or Integer.valueOf throws.
   if (chID.length()==1) {
     chainID = chID;
   } else {
     intResno = Integer.valueOf(chID).intValue();
   }
   System.out.println("HELIX ID: " + serNum + " DUNNO: " + helixID + " RES: " + res + " CHAIN: " + chainID + " RESNO: " + intResno);
}


/** This method calculates all the bonds in this pdb file */
private void calculateBonds() {
   Chain chain;
   Group group;
   
   // find normal covalent bonds
   for (int i = 0; i < molecule.getNumChains(); i++) {
		chain = molecule.getChain(i);
		
	   for (int j = 0; j < chain.getNumGroups(); j++) {
			group = chain.getGroup(j);
	      // Covalent bonds are only looked for between atoms of the same group; bonds between
	      // groups come from the later passes.
	      findNormalBonds(group);
      }
   }
   
	// The remaining passes add bonds between groups: disulphide bridges across all CYS groups,
	// then peptide links and then sugar-phosphate links within each chain.
	findDisulphideBridges();
	findPolypeptideChains();
	findSugarPhosphates();
   // Bonds are set on the molecule even when none were found, as an empty array.
   molecule.setBonds(bondV);
}

private void findDisulphideBridges() {
   // CYS groups are gathered from every chain, so bridges can join different chains.
   Vector cysV = new Vector(0,1);
   Chain chain;
   Group group;
   
   for (int i = 0; i < molecule.getNumChains(); i++) {
		chain = molecule.getChain(i);
		
	   for (int j = 0; j < chain.getNumGroups(); j++) {
			group = chain.getGroup(j);
			if (group.getSymbol().equals("CYS")) cysV.addElement(group);
      }
   }
   
   // A bridge needs two CYS groups, so with one or none no pairs are checked.
   if (cysV.capacity() > 1) {
	   Group[] cysGroups = new Group[cysV.capacity()];
	   int count = 0;
	   Enumeration enums = cysV.elements();
	   while (enums.hasMoreElements()) {
	      cysGroups[count] = (Group)enums.nextElement();
	      count++;
      }
	   
	   Bond bond;
	   Atom sg0 = null;
	   Atom sg1 = null;
	   
	   for (int i = 0; i < cysGroups.length; i++) {
	      // Starting j at i+1 tests each unordered pair once, with no self-pairs.
	      for (int j = i+1; j < cysGroups.length; j++) {
	         sg0 = cysGroups[i].getSG();
	         sg1 = cysGroups[j].getSG();
	         double distance = 0.0d;
   	      float x0, y0, z0, x1, y1, z1;
   	      double dx, dy, dz;
   	      x0 = sg0.getX();
   	      y0 = sg0.getY();
   	      z0 = sg0.getZ();
   	      x1 = sg1.getX();
   	      y1 = sg1.getY();
   	      z1 = sg1.getZ();
   	      dx = (double) x0 - x1;
   	      dy = (double) y0 - y1;
   	      dz = (double) z0 - z1;
   	      distance = Math.sqrt(dx*dx+dy*dy+dz*dz);
   	      // Two SG atoms closer than 2.3 are bonded, measured in the same units as the atom
   	      // coordinates.
   	      if (distance < 2.3d) {
   		      bond = new Bond(sg0, sg1);
    		   bondV.addElement(bond);   
   			}	
			}
		}
	}
	return;
}

private void findNormalBonds(Group group) {
   Atom[] atoms;
	
	atoms = group.getAtoms();
   double distance = 0.0d;
   float x0, y0, z0, x1, y1, z1;
   double dx, dy, dz;
   double cutoff;
   Bond bond;
   
   for (int i = 0; i < atoms.length; i++) {
      for (int j = i+1; j < atoms.length; j++) {
      	// The cutoff is reset for each pair, then becomes (125 + radius i + radius j) * 0.004; for
      	// example radii of 70 and 70 give (125 + 140) * 0.004 = 1.06.
      	cutoff = 125;
      	
   	   x0 = atoms[i].getX();
   	   y0 = atoms[i].getY();
   	   z0 = atoms[i].getZ();
   	   x1 = atoms[j].getX();
   	   y1 = atoms[j].getY();
   	   z1 = atoms[j].getZ();
   	   dx = (double) x0 - x1;
   	   dy = (double) y0 - y1;
   	   dz = (double) z0 - z1;
   	   distance = Math.sqrt(dx*dx+dy*dy+dz*dz);
   
   	   cutoff += ElementsManager.getElement(atoms[i].getRefNo()).getCovRadius();
   	   cutoff += ElementsManager.getElement(atoms[j].getRefNo()).getCovRadius();
   	   
   	   cutoff *= 0.004d;
   	   
   	   if (distance < cutoff) {
         bond = new Bond(atoms[i], atoms[j]);
		   bondV.addElement(bond);   
  		} 
      }
   }
}

private void findPeptideBonds(Vector groupsV) {
   // The vector is copied into an array so that neighbouring groups can be reached by index.
   Group[] groups = new Group[groupsV.capacity()];
   int count = 0;
   Enumeration enums = groupsV.elements();
   while (enums.hasMoreElements()) {
      groups[count] = (Group)enums.nextElement();
      count++;
   }
   
   Bond bond;
   // Starting at 1 bonds each group to the one before it, so a run of n groups gets n - 1 bonds,
   // and atom 0 of the later group is joined to atom 2 of the earlier one.
   for (int i = 1; i < groups.length; i++) {
      bond = new Bond(groups[i].getAtom(0), groups[i-1].getAtom(2));
		bondV.addElement(bond);   
	}
}

private void findPolypeptideChains() {
   Vector aminoV = new Vector(0,1);
   Chain chain;
   Group group;
   
   for (int i = 0; i < molecule.getNumChains(); i++) {
		chain = molecule.getChain(i);
		
	   for (int j = 0; j < chain.getNumGroups(); j++) {
			group = chain.getGroup(j);
			
			// Consecutive amino groups form a run, and a non-amino group ends the run and has its
			// bonds made; a lone amino group gets none.
			if (ElementsManager.isAmino(group.getSymbol())) 
				aminoV.addElement(group);
  			else if (aminoV.capacity() > 0) {
				findPeptideBonds(aminoV);
				aminoV.removeAllElements();
				aminoV = new Vector(0,1);
			}
      }
      // The run is flushed at the end of each chain, so peptide bonds never join the last group of
      // one chain to the first group of the next.
      if (aminoV.capacity() > 0) {
			findPeptideBonds(aminoV);
			aminoV.removeAllElements();
			aminoV = new Vector(0,1);
		}
   }
}


private void findSugarPhosphateBonds(Vector groupsV) {
   Group[] groups = new Group[groupsV.capacity()];
   int count = 0;
   Enumeration enums = groupsV.elements();
   while (enums.hasMoreElements()) {
      groups[count] = (Group)enums.nextElement();
      count++;
   }
   
   Bond bond;
   // Each nucleotide's atom 0 is bonded to an atom of the previous group: atom 6 when that group
   // is the first of the run, atom 9 otherwise.
   for (int i = 1; i < groups.length; i++) {
      bond = null;
   	if (i == 1)
      	bond = new Bond(groups[i].getAtom(0), groups[i-1].getAtom(6));
		else
      	bond = new Bond(groups[i].getAtom(0), groups[i-1].getAtom(9));
		bondV.addElement(bond);   
	}
}

/**
 * Runs of consecutive nucleotide groups are found in the same way as the amino-acid runs in
 * findPolypeptideChains, and each run is passed to findSugarPhosphateBonds.
 */
private void findSugarPhosphates() {
   Vector nucV = new Vector(0,1);
   Chain chain;
   Group group;
   
   for (int i = 0; i < molecule.getNumChains(); i++) {
		chain = molecule.getChain(i);
		
	   for (int j = 0; j < chain.getNumGroups(); j++) {
			group = chain.getGroup(j);
			
			if (ElementsManager.isNucleotide(group.getSymbol())) 
				nucV.addElement(group);
  			else if (nucV.capacity() > 0) {
				findSugarPhosphateBonds(nucV);
				nucV.removeAllElements();
				nucV = new Vector(0,1);
			}
      }
      if (nucV.capacity() > 0) {
			findSugarPhosphateBonds(nucV);
			nucV.removeAllElements();
			nucV = new Vector(0,1);
		}
   }
}



/**
   This reads the molecule from the reader and returns it to the requesting class,
   or null if reading fails.
*/     
public Molecule getMolecule(Reader reader) {
   System.out.println("PDB:");
   
   // Any exception while parsing, such as a malformed number or a line too short for its columns,
   // is printed and gives null; the Vector overload below has no such catch.
   try {
      readMolecule(reader);
      return molecule;
   }
   catch (Exception e) {
      System.out.println(e);
      molecule = null;
      return null;
   }
}
  
public Molecule getMolecule(Vector lines) {
   System.out.println("PDB:");
   readMolecule(lines);
   return molecule;
}

private void processAtom(int refNo, int number, String name,
						float x, float y, float z, 
						float temp, boolean heteroatom, boolean CA) {

   Atom atom = new Atom(refNo, number, name, x, y, z, temp, heteroatom, CA);
   
   // The atom goes into the last group of the last chain, so processChain and processGroup must
   // already have opened them for this record.
   Chain chain = molecule.getLastChain();

   Group group = chain.getLastGroup(); // get the last group

   atom.setChainID(chain.getID());
   group.addAtom(atom);

   // Writing the group and chain back keeps the molecule's last chain and that chain's last group
   // pointing at the objects just changed.
   chain.updateLastGroup(group);
   molecule.updateLastChain(chain);
}

/** This processes the PDB atom record and adds the information */
private void processAtomRecord(String line, boolean heteroatom) {
   int atomNo;
   int length = line.length();

   boolean shortAtomString = false; 
   // A line of 54 characters or less ends after the z coordinate, so no temperature factor is
   // read.
   if(length<=54) shortAtomString = true; 
   
   String name;
   float x, y, z;
   float temperature;
   boolean CA = false;
   
   // Fixed PDB columns: the serial is in 6-11, the atom name in 12-16, and x, y and z are 8
   // characters each from column 30.
   atomNo = Integer.valueOf(line.substring( 6,11).trim()).intValue();
   name = line.substring(12,16).trim().toUpperCase();
   boolean amino = true;
   if (amino && name.equals("CA"))
      CA = true;
	
   processChain(line, heteroatom);
   processGroup(line);
   
   x = Float.valueOf(line.substring(30,38).trim()).floatValue();
   y = Float.valueOf(line.substring(38,46).trim()).floatValue();
   z = Float.valueOf(line.substring(46,54).trim()).floatValue();
   temperature = 0.0f;
   if(!shortAtomString) {
     // A blank or missing column 65 gives 0 instead of being parsed.
     if(length<66 || line.charAt(65)==' ') temperature=0.0f; else
     temperature = Float.valueOf(line.substring(60,66).trim()).floatValue();
   }

   // A value is checked against the minimum first, so it can only move the maximum when it is
   // above the current minimum; temperatures 10, 5 and 20 give a minimum of 5 and a maximum of 20.
   if (!firstTemp) {
			if (temperature <= minTemp) 
         	minTemp = temperature;
     		else if (temperature >= maxTemp)
      		maxTemp = temperature;
	} else {
		minTemp = temperature;
		maxTemp = temperature;
		firstTemp = false;
	}

 
   processAtom(ElementsManager.getAtomRefNo(name, amino), atomNo, name, x, y, z, 
                     temperature, heteroatom, CA);
}


/** This adds a new chain to the molecule when it encounters a chain id change */
private void processChain(String line, boolean heteroatom) {
   
   // HETATM chains are opened in readMolecule before this is called, so only ATOM records are
   // handled here.
   if (!heteroatom) {
   	// Clearing this makes the next HETATM record start its own chain. Likewise an ATOM record
   	// after HETATM records starts a new chain, since the last chain is theirs.
   	boolean afterHetatm = hetatmChain;
   	hetatmChain = false;
   	if (line.charAt(21) == ' ')
   	   chainID = new Character(Chain.NO_CHAIN);
		else
		   chainID = new Character(line.charAt(21));
		// The first ATOM record always opens a chain; later ones open one when the chain ID
		// changes or when HETATM records came just before.
		if (firstRecord) {
			Chain chain = new Chain(chainID);
			molecule.addChain(chain);
			lastChainID = chainID;
		} else if (!chainID.equals(lastChainID) || afterHetatm) {
			Chain chain = new Chain(chainID);
			molecule.addChain(chain);
			lastChainID = chainID;
		} else {
			lastChainID = chainID;
		}
   }
}

private void processConectRecord(String line) {
   StringTokenizer tok = new StringTokenizer(line);
   int first;
   String token;
   
   token = (String)tok.nextElement(); // get rid of "CONECT" string
   token = (String)tok.nextElement();
   // The first number is the atom the rest bond to; for example "CONECT 5 6 7" bonds atom 5 to
   // atoms 6 and 7.
   first = Integer.valueOf(token).intValue();
   
   Bond bond;
   int second;
   while (tok.hasMoreElements()) {
      token = (String)tok.nextElement();
      second = Integer.valueOf(token).intValue();          
      if (second > 0) {
         // Each serial is used as a 1-based position in the molecule's atom array, so serial 5
         // gives atoms[4]; that array exists only after finaliseMolecule.
         bond = new Bond(molecule.getAtoms()[first-1], molecule.getAtoms()[second-1]);
			bondV.addElement(bond);   	
			}
   }
}

private void processConectRecords() {
   for (Enumeration e = conectV.elements(); e.hasMoreElements(); ) {
      processConectRecord((String)e.nextElement());
   }
}

/**
   Creates new groups of atoms when it encounters a change in residue sequence number
*/
private void processGroup(String line) {
	resSeq = Integer.valueOf(line.substring(22,26).trim()).intValue();
	Group group;
	
	// The first atom record of each chain always opens a group.
	if (molecule.getLastChain() != groupChain) {
		// A blank column 19 gives the name "UNK"; otherwise the residue name is read from columns
		// 17-21.
		if (line.charAt(19) == ' ')
	      resName = "UNK";
		else
	      resName = line.substring(17,21).trim();
   	group = new Group(resSeq, resName);
		Chain lastChain = molecule.getLastChain();
		lastChain.addGroup(group);
		molecule.updateLastChain(lastChain);
		lastResSeq = resSeq;
		groupChain = lastChain;
		numR++;
	} else if (resSeq != lastResSeq) {
		if (line.charAt(19) == ' ')
	      resName = "UNK";
		else
	      resName = line.substring(17,21).trim();
	   group = new Group(resSeq, resName);
		Chain lastChain = molecule.getLastChain();
		lastChain.addGroup(group);
		molecule.updateLastChain(lastChain);
		lastResSeq = resSeq;
		numR++;
	}
	return;
}

/** This is the private reader method. */
private void readMolecule(Reader reader) throws FileNotFoundException,IOException {
   
	BufferedReader br = new BufferedReader(reader);
   
   String line;
   line = br.readLine();
   
   while (line != null) {
      if (line.startsWith("HEADER")) {
         // The molecule's name is taken from columns 7-50 of the HEADER line.
         String name = line.substring(7,50).trim();
         molecule.setName(name);
      }
      
      // Record names are matched by prefix, so "ATOM" does not match HETATM lines, which start
      // with "HETA".
      if (line.startsWith("ATOM")) {  
			processAtomRecord(line, false);
			// Set only after the first ATOM record has gone through processChain, so that record
			// opens the first chain.
			firstRecord = false;
			numAtoms++;
      }
		else if (line.startsWith("HETATM")) {
         if (line.charAt(21) == ' ')
            hetatmChainID = new Character(Chain.NO_CHAIN);
			else 
            hetatmChainID = new Character(line.charAt(21));
			// A HETATM record opens a chain if it is the first one, if an ATOM chain came between,
			// or if its chain ID differs from the last HETATM chain.
			if (firstHetatm) {
				Chain chain = new Chain(hetatmChainID);
				molecule.addChain(chain);
				lastHetatmChainID = hetatmChainID;
				hetatmChain = true;
			} else if (!hetatmChain ||
							!lastHetatmChainID.equals(hetatmChainID)) {
				Chain chain = new Chain(hetatmChainID);
				molecule.addChain(chain);
				lastHetatmChainID = hetatmChainID;
				hetatmChain = true;
			}
			processAtomRecord(line, true);    
			numHetaAtoms++;
			firstHetatm = false;
		}
		else if (line.startsWith("HELIX")) {      
           addHelix(line);
		}
		else if (line.startsWith("CONECT")) {
           // CONECT lines are kept until every atom is loaded, because their serials must be
           // resolved against the finished atom array.
           conectV.addElement(line);
		}
		line = br.readLine();
   }
   // Finalising builds the chain and atom arrays that the CONECT records and the bond passes read,
   // so it has to come before both.
   molecule.finaliseMolecule(minTemp, maxTemp);
   System.out.println("\tAtoms Loaded");
   processConectRecords();

	calculateBonds();
   System.out.println("\tBonds Loaded");
}

/**
 * Follows the same steps as the Reader version but skips HELIX records, and any parsing exception
 * reaches the caller.
 */
private void readMolecule(Vector lines) {
	String line = null;
	Enumeration enums = lines.elements();
   while (enums.hasMoreElements()) {
		line = (String)enums.nextElement();
      if (line.startsWith("HEADER")) {
         String name = line.substring(7,50).trim();
         molecule.setName(name);
      }
      
      if (line.startsWith("ATOM")) {  
			processAtomRecord(line, false);
			firstRecord = false;
			numAtoms++;
      }
		else if (line.startsWith("HETATM")) {
         if (line.charAt(21) == ' ')
            hetatmChainID = new Character(Chain.NO_CHAIN);
			else 
            hetatmChainID = new Character(line.charAt(21));
			if (firstHetatm) {
				Chain chain = new Chain(hetatmChainID);
				molecule.addChain(chain);
				lastHetatmChainID = hetatmChainID;
				hetatmChain = true;
			} else if (!hetatmChain ||
							!lastHetatmChainID.equals(hetatmChainID)) {
				Chain chain = new Chain(hetatmChainID);
				molecule.addChain(chain);
				lastHetatmChainID = hetatmChainID;
				hetatmChain = true;
			}
			processAtomRecord(line, true);    
			numHetaAtoms++;
			firstHetatm = false;
		}
		else if (line.startsWith("CONECT")) {
           conectV.addElement(line);
		}
   }
	// Same order as the Reader version: finalise first, then CONECT bonds, then the derived bonds.
	molecule.finaliseMolecule(minTemp, maxTemp);
   System.out.println("\tAtoms Loaded");
   processConectRecords();
	calculateBonds();
   System.out.println("\tBonds Loaded");
}
}
