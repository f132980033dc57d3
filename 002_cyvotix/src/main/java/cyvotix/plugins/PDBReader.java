package cyvotix.plugins;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import cyvotix.molecule.Atom;
import cyvotix.molecule.Bond;
import cyvotix.molecule.Chain;
import cyvotix.molecule.ElementsManager;
import cyvotix.molecule.Group;
import cyvotix.molecule.Molecule;
import cyvotix.util.Log;

/**
 *
 * The primary tasks for the reader are making sure that atoms are put into
 * the correct chains, groups, and then bonded correctly.
 * <br>
 */
public class PDBReader
{
  /**
   * One reader builds one molecule. The molecule and the parsing flags below are set only here and
   * in their declarations and are never reset, so reading a second input with the same instance
   * adds to the first molecule.
   */
  private PDBMol molecule;
  private int numAtoms;
  private int numBonds;
  private int numHetaAtoms;
  private int numChains;
  private Vector atomV;
  private Vector bondV;
  private Vector chains;
  // CONECT records name atoms by serial, so they are kept until the atom array exists.
  private Vector conectV = new Vector(0,1);

  private Character chainID            = null;
  private Character hetatmChainID      = null;
  private Character lastChainID        = null;
  private Character lastHetatmChainID  = null;
  /**
   * True while the last record was a HETATM. An ATOM record clears it in processChain, so the next
   * HETATM starts a new chain even if its chain ID repeats.
   */
  private boolean   hetatmChain     = false;
  private boolean   firstRecord     = true;
  private boolean   firstHetatm     = true;
  private String    resName;
  private int       resSeq;
  private int       lastResSeq      = 0;
  /**
   * The chain that the last group was added to. processGroup opens a group when it differs.
   */
  private Chain     groupChain      = null;
  private int       numR = 0;
  private boolean   firstTemp  = true;
  private float     minTemp    = 0;
  private float     maxTemp    = 0;

  private Log log;

  public PDBReader(Log l){
    molecule = new PDBMol();
    // With an initial capacity of 0 and an increment of 1, a Vector grows by exactly one slot per
    // added element. That is why the capacity() checks in this class count the elements added.
    chains = new Vector(0,1);
    bondV = new Vector(0,1);
    log = l;
  }

  /**
   * Fields are read by fixed PDB column positions, so lines must be padded to the standard widths.
   * Any exception here reaches getMolecule(Reader), which logs it and returns null.
   */
  private void readMolecule(Reader inputReader) throws FileNotFoundException, IOException {
    BufferedReader in = new BufferedReader(inputReader);
    String line;

    for(line = in.readLine(); line != null; line = in.readLine()){
      if(line.startsWith("HEADER")){
        // Needs a HEADER line of at least 50 characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        String name = line.substring(7,50).trim();
        molecule.setName(name);
      }

      if(line.startsWith("ATOM")){
        processAtomRecord(line, false);
        firstRecord = false;
        numAtoms ++;
      }else if(line.startsWith("HETATM")){
        // Column 22 holds the chain ID. A blank one becomes '?', so every chain has a non-null ID
        // to compare.
        if(line.charAt(21) == ' ')
          hetatmChainID = new Character(Chain.NO_CHAIN);
        else
          hetatmChainID = new Character(line.charAt(21));

        // The HETATM chain must exist before processAtomRecord runs, because processGroup adds the
        // new group to the molecule's last chain.
        if(firstHetatm){
          Chain chain = new Chain(hetatmChainID);
          molecule.addChain(chain);
          lastHetatmChainID = hetatmChainID;
          hetatmChain = true;
        }else{
          if((!hetatmChain) || (!lastHetatmChainID.equals(hetatmChainID))){
            Chain chain = new Chain(hetatmChainID);
            molecule.addChain(chain);
            lastHetatmChainID = hetatmChainID;
            hetatmChain = true;
          }
        }
        processAtomRecord(line, true);
        numHetaAtoms ++;
        firstHetatm = false;
      }else if(line.startsWith("HELIX")){
        addHelix(line);
      }else if(line.startsWith("CONECT")){
        conectV.addElement(line);
      }
    }
    // The temperature range is complete only after the last record. Bonds are computed only once
    // every atom sits in its group.
    molecule.finaliseMolecule(minTemp, maxTemp);
    log.checkpoint("PDBReader", "Atoms Loaded");
    processConectRecords();
    calculateBonds();
    log.checkpoint("PDBReader", "Bonds Loaded");
  }

  /**
   * Same parsing as the Reader version, except that HELIX records are ignored and exceptions are
   * not caught. getMolecule(Vector) passes them to its caller.
   */
  private void readMolecule(Vector sl){
    String line = null;
    Enumeration e = sl.elements();
    while(e.hasMoreElements()){
      line = (String)e.nextElement();
      if(line.startsWith("HEADER")){
        String name = line.substring(7,50).trim();
        molecule.setName(name);
      }

      if(line.startsWith("ATOM")){
        processAtomRecord(line, false);
        firstRecord = false;
        numAtoms ++;
      }else if(line.startsWith("HETATM")){
        if(line.charAt(21) == ' ')
          hetatmChainID = new Character(Chain.NO_CHAIN);
        else
          hetatmChainID = new Character(line.charAt(21));

        if(firstHetatm){
          Chain chain = new Chain(hetatmChainID);
          molecule.addChain(chain);
          lastHetatmChainID = hetatmChainID;
          hetatmChain = true;
        }else{
          if((!hetatmChain) || (!lastHetatmChainID.equals(hetatmChainID))){
            Chain chain = new Chain(hetatmChainID);
            molecule.addChain(chain);
            lastHetatmChainID = hetatmChainID;
            hetatmChain = true;
          }
        }
        processAtomRecord(line, true);
        numHetaAtoms ++;
        firstHetatm = false;
      }else if(line.startsWith("CONECT")){
        conectV.addElement(line);
      }
    }
    molecule.finaliseMolecule(minTemp, maxTemp);
    log.checkpoint("PDBReader", "Atoms Loaded");
    processConectRecords();
    calculateBonds();
    log.checkpoint("PDBReader", "Bonds Loaded");
  }

  private void processAtomRecord(String line, boolean hetatm){
    int serial;
    char altLoc;
    boolean stdRes = true;
    String  symbol;
    float x, y, z, temperature;
    boolean backbone;
    boolean noTempFactor = false;

    // Coordinates end at column 54. A line no longer than that has no temperature factor and gets
    // 0.
    if(line.length() <= 54)
      noTempFactor = true;

    // Serial number from columns 7-11. A blank or non-numeric field throws NumberFormatException.
    serial = Integer.valueOf(line.substring(6,11).trim()).intValue();

    altLoc = 0;
    if(line.charAt(12) == ' ')
      altLoc = 0;

    // Atom name from columns 13-16, upper-cased. "CA" is the only name marked as backbone.
    symbol = line.substring(12,16).trim().toUpperCase();

    backbone = false;
    if(stdRes)
      if(symbol.equals("CA"))
        backbone = true;
    // Chain and group must be set up before processAtom, which files the atom under the last
    // chain's last group.
    processChain(line, hetatm);
    processGroup(line);

    x = Float.valueOf(line.substring(30,38).trim()).floatValue();
    y = Float.valueOf(line.substring(38,46).trim()).floatValue();
    z = Float.valueOf(line.substring(46,54).trim()).floatValue();
    temperature = 0.0f;

    if(!noTempFactor){
      // Temperature factor from columns 61-66. A blank or missing last column counts as 0.
      if(line.length() < 66 || line.charAt(65) == ' ')
      temperature = 0.0f;
    else
      temperature = Float.valueOf(line.substring(60,66).trim()).floatValue();
    }

    // The first atom seeds both bounds, and each later atom moves at most one of them. With
    // temperatures 5, 3, 9 the range becomes 3 to 9.
    if(!firstTemp){
      if(temperature <= minTemp){
        minTemp = temperature;
      }else if(temperature >= maxTemp){
        maxTemp = temperature;
      }
    }else{
      minTemp = temperature;
      maxTemp = temperature;
      firstTemp = false;
    }

    processAtom(ElementsManager.getAtomRefNo(symbol, stdRes), serial, symbol, x, y, z, temperature, hetatm, backbone);
  }

  /**
   * HETATM chains are created in readMolecule, so only ATOM records are handled here. A new chain
   * starts on the first ATOM record, whenever the chain ID differs from that of the previous
   * ATOM record, and after HETATM records, since the last chain is theirs.
   */
  private void processChain(String line, boolean hetatm){
    if(!hetatm){
      boolean afterHetatm = hetatmChain;
      hetatmChain = false;
      if(line.charAt(21) == ' ')
        chainID = new Character(Chain.NO_CHAIN);
      else
        chainID = new Character(line.charAt(21));

      if(firstRecord){
        Chain chain = new Chain(chainID);
        molecule.addChain(chain);
        lastChainID = chainID;
      }else{
        if(!chainID.equals(lastChainID) || afterHetatm){
          Chain chain = new Chain(chainID);
          molecule.addChain(chain);
          lastChainID = chainID;
        }else{
          lastChainID = chainID;
        }
      }
    }
  }

  // Starts a new group in the last chain whenever the residue sequence
  // number changes, and for the first record of each chain.
  private void processGroup(String line){
    // Residue number from columns 23-26. Only a change of this number starts a group, so a new
    // residue name with the same number keeps adding to the current group.
    resSeq = Integer.valueOf(line.substring(22,26).trim()).intValue();

    if(molecule.getLastChain() != groupChain){
      // this is the first record of the chain
      if(line.charAt(19) == ' ')
        resName = "UNK";
      else
        resName = line.substring(17,21).trim();
      Group group = new Group(resSeq, resName);
      // Put group into last chain and update chain in molecule
      Chain chain = molecule.getLastChain();
      chain.addGroup(group);
      molecule.updateLastChain(chain);
      lastResSeq = resSeq;
      groupChain = chain;
      numR++;
    }else if(resSeq != lastResSeq){
      if(line.charAt(19) == ' ')
        resName = "UNK";
      else
        resName = line.substring(17,21).trim();
      Group group = new Group(resSeq, resName);
      // Put group into last chain and update chain in molecule
      Chain chain = molecule.getLastChain();
      chain.addGroup(group);
      molecule.updateLastChain(chain);
      lastResSeq = resSeq;
      numR++;
    }
  }

  private void processAtom(int refNo, int serial, String sym, float x, float y, float z, float tf, boolean hetatm, boolean backbone){
    Atom atom = new Atom(refNo, serial, sym, x, y, z, tf, hetatm, backbone);
    Chain chain = molecule.getLastChain();
    Group group = chain.getLastGroup();
    atom.setChainID(chain.getID());
    group.addAtom(atom);
    chain.updateLastGroup(group);
    molecule.updateLastChain(chain);
  }

  // This method tries to find bonds between atoms. The current flow of this method is:
  //   - Finds the bonds within each group - findNormalBonds()
  //   - Finds the Disulphide Bridges between CYS groups
  //   - Finds the bonds for Polypeptide chains
  //   - Finds the bonds for sugar-phospate backbones of nucleotides
  private void calculateBonds(){
    // Bonds within groups come first. The passes between groups only add bonds and never remove
    // any.
    int numChains = molecule.getNumChains();
    for(int i=0; i<numChains; i++){
      Chain chain = molecule.getChain(i);
      int numGroups = chain.getNumGroups();
      for(int j=0; j<numGroups; j++){
        Group group = chain.getGroup(j);
        findNormalBonds(group);
      }
    }

    // We already have the bonds within a group, now we will determine bonds
    // between different groups.
    findDisulphideBridges();
    findPolypeptideChains();
    findSugarPhosphates();


    // Set the bonds in this molecule to be the bonds we found, an empty array when none
    molecule.setBonds(bondV);
  }

  // Bonds every pair of atoms within a group whose distance is below a
  // threshold derived from their covalent radii.
  private void findNormalBonds(Group g){
    Atom[] atoms = g.getAtoms();
    int hydrogenBondProbability;

    // Each unordered pair is tested once, so n atoms give n(n-1)/2 checks and no duplicate bonds
    // within a group.
    for(int i=0; i<atoms.length; i++){
      for(int j=i+1; j<atoms.length; j++){
        hydrogenBondProbability = 1;

          double diffX = (double) atoms[i].getX() - atoms[j].getX();
          double diffY = (double) atoms[i].getY() - atoms[j].getY();
          double diffZ = (double) atoms[i].getZ() - atoms[j].getZ();
          double diffC = Math.sqrt((diffX * diffX) + (diffY * diffY) + (diffZ * diffZ));
          double depth = ((double) ElementsManager.getElement(atoms[i].getRefNo()).getCovRadius() + ElementsManager.getElement(atoms[j].getRefNo()).getCovRadius());
          // The threshold is 0.004 × (sum of covalent radii + 125). With radii summing to 150 it
          // is 0.004 × 275 = 1.1. The probability is fixed at 1, so 125 is always added.
          if(diffC < (0.004 * (depth + (hydrogenBondProbability * 125)))){
            bondV.addElement(new Bond(atoms[i], atoms[j]));
          }
      }
    }
  }

  // This method scans through each chain of a molecule and collects runs of
  // nucleotide groups, then bonds each run's sugar-phosphate backbone with
  // findSugarPhosphateBonds().
  private void findSugarPhosphates(){
    Vector nucleotideStructure = new Vector(0,1);

    int numChains = molecule.getNumChains();
    for(int i=0; i<numChains; i++){
      Chain chain = molecule.getChain(i);
      int numGroups = chain.getNumGroups();
      for(int j=0; j<numGroups; j++){
        if(ElementsManager.isNucleotide(chain.getGroup(j).getSymbol())){
          nucleotideStructure.addElement(chain.getGroup(j));
        }else{
          // A lone nucleotide gets no bond, and the run starts again.
          if(nucleotideStructure.capacity() > 0){
            findSugarPhosphateBonds(nucleotideStructure);
            // removeAllElements keeps the grown capacity, so a new Vector is made to bring the
            // capacity count back to zero.
            nucleotideStructure.removeAllElements();
            nucleotideStructure = new Vector(0,1);
          }
        }
      }

      if(nucleotideStructure.capacity() > 0){
        findSugarPhosphateBonds(nucleotideStructure);
        nucleotideStructure.removeAllElements();
        nucleotideStructure = new Vector(0,1);
      }
    }
  }

  // This method creates a strand of the polypeptide chains of a normal
  // protein. It then calls findPeptideBonds() to do the dirty work.
  private void findPolypeptideChains(){
    Vector proteinStructure = new Vector(0,1);
    int numChains = molecule.getNumChains();
    for(int i=0; i<numChains; i++){
      Chain chain = molecule.getChain(i);
      int numGroups = chain.getNumGroups();
      for(int j=0; j<numGroups; j++){
        if(ElementsManager.isAmino(chain.getGroup(j).getSymbol())){
          proteinStructure.addElement(chain.getGroup(j));
        }else{
          // A lone amino acid gets no bond, and the run starts again.
          if(proteinStructure.capacity() > 0){
            findPeptideBonds(proteinStructure);
            // A new Vector resets the capacity count; clearing alone would leave it at the old
            // size.
            proteinStructure.removeAllElements();
            proteinStructure = new Vector(0,1);
          }
        }
      }

      if(proteinStructure.capacity() > 0){
        findPeptideBonds(proteinStructure);
        proteinStructure.removeAllElements();
        proteinStructure = new Vector(0,1);
      }
    }
  }

  /*
   * Bonds the first atom of each amino acid to the third atom of the
   * previous amino acid in the strand.
   */
  private void findPeptideBonds(Vector proteinStructure){
    // The array length comes from capacity, which equals the element count only because of the
    // growth pattern used by the caller.
    Group[] elements = new Group[proteinStructure.capacity()];
    int i = 0;
    for(Enumeration e = proteinStructure.elements(); e.hasMoreElements();){
      elements[i] = (Group)e.nextElement();
      i++;
    }
    for(int j=1; j<elements.length; j++){
      // Assumes every amino acid group holds at least three atoms, in file order.
      Bond bond = new Bond(elements[j].getAtom(0), elements[j-1].getAtom(2));
      bondV.addElement(bond);
    }
  }

  /*
   * Bonds the first atom of each nucleotide to the previous nucleotide:
   * its seventh atom for the first nucleotide of the strand, its tenth
   * atom otherwise. Relies on the order of the nucleotides in the PDB file.
   */
  private void findSugarPhosphateBonds(Vector dnaStructure){
    Group[] elements = new Group[dnaStructure.capacity()];
    int i = 0;
    for(Enumeration e = dnaStructure.elements(); e.hasMoreElements();){
      elements[i] = (Group)e.nextElement();
      i++;
    }
    for(int j=1; j<elements.length; j++){
      Bond bond = null;
      if(j==1){
        // Index 6 is used for the first pair and index 9 for the rest. Later nucleotides must hold
        // at least ten atoms, and the first at least seven.
        bond = new Bond(elements[j].getAtom(0), elements[j-1].getAtom(6));
      }else{
        bond = new Bond(elements[j].getAtom(0), elements[j-1].getAtom(9));
      }
      bondV.addElement(bond);
    }
  }

  private void findDisulphideBridges(){
    // Cysteines are gathered from all chains, so bridges between chains are found as well as those
    // within one.
    Vector cysteines = new Vector(0,1);
    int numChains = molecule.getNumChains();
    for(int i=0; i<numChains; i++){
      Chain chain = molecule.getChain(i);
      int numGroups = chain.getNumGroups();
      for(int j=0; j<numGroups; j++){
        String sym = chain.getGroup(j).getSymbol();
        if(sym.equals("CYS")){
          cysteines.addElement(chain.getGroup(j));
        }
      }
    }

    // find the distances between each pair of cysteines.
    // Sulphur atoms closer than 2.3 from each other are bonded.
    if(cysteines.capacity() > 1){
      Group cystArray[] = new Group[cysteines.capacity()];
      int i = 0;
      for(Enumeration e = cysteines.elements(); e.hasMoreElements();){
        cystArray[i] = (Group)e.nextElement();
        i++;
      }
      Atom sg1, sg2;
      Group cyst1, cyst2;
      sg1 = null;
      sg2 = null;
      double d;
      // Every pair is tested once, so the work grows with the square of the number of cysteines.
      for(int j=0; j<cystArray.length; j++){
        for(int k=j+1; k<cystArray.length; k++){
          cyst1 = cystArray[j];
          cyst2 = cystArray[k];
          sg1 = cyst1.getSG();
          sg2 = cyst2.getSG();
          double diffX = (double) sg1.getX() - sg2.getX();
          double diffY = (double) sg1.getY() - sg2.getY();
          double diffZ = (double) sg1.getZ() - sg2.getZ();
          d = Math.sqrt(((diffX * diffX) + (diffY * diffY) + (diffZ * diffZ)));
          if(d < 2.3){
            // This is a bonding distance, so bond them.
            Bond bond = new Bond(sg1, sg2);
            bondV.addElement(bond);
          }
        }
      }
    }
  }

  // Handle the CONECT record, and add to the molecule appropriately. This is
  // a very simple approach.
  private void processConectRecord(String line){
    int serial, other;
    StringTokenizer st = new StringTokenizer(line);

    int length = st.countTokens();

    // The first token is the record name, the second the atom's serial, and the rest the serials
    // bonded to it.
    st.nextElement();
    serial = Integer.valueOf((String)st.nextElement()).intValue();
    while(st.hasMoreElements()){
      other = Integer.valueOf((String)st.nextElement()).intValue();
      if(other > 0){
        // Serials are used as 1-based indexes into the molecule's atom array. This matches only
        // when serials run 1, 2, 3... in atom order.
        Bond bond = new Bond(molecule.getAtoms()[serial - 1], molecule.getAtoms()[other - 1]);
        bondV.addElement(bond);
      }
    }
  }

  private void processConectRecords(){
    for(Enumeration e = conectV.elements(); e.hasMoreElements();){
      processConectRecord((String)e.nextElement());
    }
  }

  private void addHelix(String helix){
    int serNum;
    String helixID, res, chainOrNum, c;
    int resNo;
    // Splits on whitespace, not on columns, so fields that touch or are blank shift every later
    // token.
    StringTokenizer st = new StringTokenizer(helix);

    st.nextElement();

    serNum = Integer.valueOf((String)st.nextElement()).intValue();
    helixID = (String)st.nextElement();
    res = (String)st.nextElement();
    chainOrNum = (String)st.nextElement();
    c = "NO_CHAIN";
    resNo = 0;
    // A one-character token is taken as a chain ID. Anything longer must parse as a residue
    // number.
    if(chainOrNum.length() == 1)
      c = chainOrNum;
    else
      resNo = Integer.valueOf(chainOrNum).intValue();

    log.checkpoint("PDBReader", "HELIX ID: " + serNum + " DUNNO: " + helixID + " RES: " + res + " CHAIN: " + c + " RESNO: " + resNo);
  }

  // Utility method for getting a molecule and catching any error whilst
  // reading it.
  public Molecule getMolecule(Reader r){
    // Any exception ends with the error logged and null returned.
    log.checkpoint("PDBReader", "Started reading");
    try{
      readMolecule(r);
    }catch(Exception e){
      log.error("PDBReader", e.toString());
      log.error("PDBReader", e.getMessage());
      molecule = null;
    }
    return molecule;
  }

  public Molecule getMolecule(Vector sl){
    log.checkpoint("PDBReader", "Started reading");
    readMolecule(sl);
    return molecule;
  }
}
