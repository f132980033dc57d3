/*
 * Parses a Tripos MOL2 molecule, read either from a character stream or from a Vector of lines
 * already in memory, into a MOL2Mol holding name, type, charge type, counts, atoms and bonds. Both
 * readMolecule overloads run the same line-by-line state machine: section headers set the current
 * record, and indented rows go to processAtom or processBond. Atoms gather in a Vector and are
 * copied into an array before the first bond, because bonds refer to atoms by position. Parsing
 * state lives in fields that neither read method resets.
 */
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
import cyvotix.molecule.ElementsManager;
import cyvotix.molecule.Molecule;
import cyvotix.util.Log;

public class MOL2Reader {
  /**
   * Record states for the section the current line belongs to; the local record starts at 0, which
   * equals NONE, so rows before any header are ignored.
   */
  private final int NONE = 0;
  private final int MOLECULE = 1;
  private final int ATOM = 2;
  private final int BOND = 3;
  /**
   * Set by finaliseAtoms, so the array is built once: either at the first bond row or after the
   * last line.
   */
  private boolean atomsFinalised = false;
  private MOL2Mol molecule;
  /**
   * Both vectors start at capacity 0 and grow by exactly one per add, so their capacity equals the
   * number of elements added; finaliseAtoms sizes its array from that.
   */
  private Vector atomsV = new Vector(0, 1);
  private Vector bondsV = new Vector(0, 1);
  private Atom[] atoms;
  //Molecule details
  private String molName;
  private String molType;
  private String chargeType;
  private int numAtoms;
  private int numBonds;
  private int numStruct;
  private int numFeat;
  private int numSet;

  private Log log;

  public MOL2Reader(Log log) {
    molecule = new MOL2Mol();
    this.log = log;
  }



  private void readMolecule(Reader r) throws FileNotFoundException,
      IOException {
    BufferedReader br = new BufferedReader(r);
    int record = 0; //none
    String line = br.readLine();
    while (line != null) {
      // Headers are tested before anything else; any other @<TRIPOS> section switches to NONE so
      // its rows are skipped.
      if (line.startsWith("@<TRIPOS>MOLECULE"))
        record = MOLECULE;
      else if (line.startsWith("@<TRIPOS>ATOM"))
        record = ATOM;
      else if (line.startsWith("@<TRIPOS>BOND"))
        record = BOND;
      else if (line.startsWith("@<TRIPOS>"))
        record = NONE;
      else if (record == MOLECULE) {
        // The MOLECULE record is read as four consecutive lines: name, counts, molecule type and
        // charge type; the three after the name are pulled directly from the reader, so they must
        // be present.
        molName = line.trim();
        processMoleculeDetails(br.readLine());
        molType = br.readLine().trim();
        chargeType = br.readLine().trim();
        record = NONE;
      }
      else if (line.startsWith("  ")) {
        // Only rows starting with two spaces count as data; a whitespace-only row ends the current
        // section, and rows without the indent are ignored.
        if (line.trim().length() == 0)
          record = NONE;
        switch (record) {
          case ATOM:
            processAtom(line);
            break;
          case BOND:
            // processBond looks atoms up by index, so the array has to exist before the first
            // bond. Without a bond row it is built after the last line.
            if (!atomsFinalised)
              finaliseAtoms(); //The first bond causes the atoms to be finalised
            processBond(line);
            break;
        }
      }
      line = br.readLine();
    }
    // Details are stored even when no MOLECULE record was seen, in which case they keep their
    // field defaults.
    molecule.setDetails(molName, molType, chargeType, numAtoms, numBonds,
                        numStruct, numFeat, numSet);
    if (!atomsFinalised)
      finaliseAtoms();
    molecule.setAtoms(atoms);
    log.checkpoint("MOL2Reader", "Atoms Loaded");
    molecule.setBonds(bondsV);
    log.checkpoint("MOL2Reader", "Bonds Loaded");
  }

  /**
   * Same state machine as the Reader version, walking a Vector of String lines; with fewer than
   * three lines after the molecule name, nextElement throws NoSuchElementException.
   */
  private void readMolecule(Vector moleculeData) {
    int record = 0; //none
    Enumeration e = moleculeData.elements();
    String line;
    while (e.hasMoreElements()) {
      line = (String) e.nextElement();
      if (line.startsWith("@<TRIPOS>MOLECULE"))
        record = MOLECULE;
      else if (line.startsWith("@<TRIPOS>ATOM"))
        record = ATOM;
      else if (line.startsWith("@<TRIPOS>BOND"))
        record = BOND;
      else if (line.startsWith("@<TRIPOS>"))
        record = NONE;
      else if (record == MOLECULE) {
        molName = line.trim();
        processMoleculeDetails( (String) e.nextElement());
        molType = ( (String) e.nextElement()).trim();
        chargeType = ( (String) e.nextElement()).trim();
        record = NONE;
      }
      else if (line.startsWith("  ")) {
        if (line.trim().length() == 0)
          record = NONE;
        switch (record) {
          case ATOM:
            processAtom(line);
            break;
          case BOND:
            if (!atomsFinalised)
              finaliseAtoms(); //The first bond causes the atoms to be finalised
            processBond(line);
            break;
        }
      }
    }
    molecule.setDetails(molName, molType, chargeType, numAtoms, numBonds,
                        numStruct, numFeat, numSet);
    if (!atomsFinalised)
      finaliseAtoms();
    molecule.setAtoms(atoms);
    log.checkpoint("MOL2Reader", "Atoms Loaded");
    molecule.setBonds(bondsV);
    log.checkpoint("MOL2Reader", "Bonds Loaded");
  }
  private void finaliseAtoms() {
    // For example, three atom rows give capacity 3 and atoms[0..2] in file order.
    atoms = new Atom[atomsV.capacity()];
    int i = 0;
    Enumeration e = atomsV.elements();
    while (e.hasMoreElements()) {
      atoms[i] = (Atom) e.nextElement();
      i++;
    }
    atomsFinalised = true;
  }

  /**
   * Expects the atom and bond counts; the structure, feature and set counts may be left out and
   * are then 0. Non-numbers throw NumberFormatException.
   */
  private void processMoleculeDetails(String details) {
    StringTokenizer st = new StringTokenizer(details);
    // A counts line "  12 11 1 0 0" gives numAtoms 12, numBonds 11, numStruct 1, numFeat 0, numSet
    // 0.
    numAtoms = Integer.valueOf( (String) st.nextElement()).intValue();
    numBonds = Integer.valueOf( (String) st.nextElement()).intValue();
    if (st.hasMoreElements()) numStruct = Integer.valueOf( (String) st.nextElement()).intValue();
    if (st.hasMoreElements()) numFeat = Integer.valueOf( (String) st.nextElement()).intValue();
    if (st.hasMoreElements()) numSet = Integer.valueOf( (String) st.nextElement()).intValue();
  }

  private void processAtom(String line) {
    StringTokenizer st = new StringTokenizer(line);
    int serial = Integer.valueOf( (String) st.nextElement()).intValue();
    String name = (String) st.nextElement();
    float x = Float.valueOf( (String) st.nextElement()).floatValue();
    float y = Float.valueOf( (String) st.nextElement()).floatValue();
    float z = Float.valueOf( (String) st.nextElement()).floatValue();
    String group = (String) st.nextElement();
    String element;
    int refNo;
    // Ends as the index of the last '.' in the atom type, or -1 if there is none.
    int dot = -1;
    int i = 0;
    //Cut off extra information; the element table is upper case, as in "Na" for NA
    while (i < group.length()) {
      if (group.charAt(i) == '.')
        dot = i;
      i++;
    }
    // For type "C.ar" the dot is at 1, so "C" is looked up; "Cl" has no dot and is looked up as
    // "CL".
    if (dot >= 0) {
      element = group.substring(0,dot);
      refNo = ElementsManager.getAtomRefNo(element.toUpperCase(),false);
    }
    else
      refNo = ElementsManager.getAtomRefNo(group.toUpperCase(),false);
    // Charge is fixed at 0.0f and the two trailing flags are false for every MOL2 atom.
    Atom atom = new Atom(refNo,serial,name,x,y,z,0.0f,false,false);
    atomsV.addElement(atom);
  }

  private void processBond(String line) {
    StringTokenizer st = new StringTokenizer(line);
    // The bond id is parsed and dropped; only the two atom ids are kept, and columns after them,
    // such as the bond type, are not read.
    Integer.valueOf( (String) st.nextElement()).intValue();
    int atOneNo = Integer.valueOf( (String) st.nextElement()).intValue();
    int atTwoNo = Integer.valueOf( (String) st.nextElement()).intValue();
    // Atom ids are 1-based, so id 1 maps to atoms[0]; this assumes the atom rows are numbered 1..n
    // in file order, and an id beyond the array throws ArrayIndexOutOfBoundsException.
    Bond bond = new Bond(atoms[atOneNo - 1], atoms[atTwoNo - 1]);
    bondsV.addElement(bond);
  }



  /**
   * Returns the filled molecule, or null after logging an IOException, which also clears the
   * molecule field; parse errors such as NumberFormatException are not caught here.
   */
  public Molecule getMolecule(Reader r) {
    log.checkpoint("MOL2Reader", "Started reading");
    try {
      readMolecule(r);
      return molecule;
    }
    catch (FileNotFoundException fnfEx) {
      log.error("PDBReader", fnfEx.toString());
      log.error("PDBReader", fnfEx.getMessage());
      molecule = null;
      return null;
    }
    catch (IOException ioEx) {
      log.error("PDBReader", ioEx.toString());
      log.error("PDBReader", ioEx.getMessage());
      molecule = null;
      return null;
    }
  }

  /**
   * Nothing here does I/O, so there is no catch and any parse exception reaches the caller.
   */
  public Molecule getMolecule(Vector moleculeData) {
    log.checkpoint("MOL2Reader", "Started reading");
    readMolecule(moleculeData);
    return molecule;
  }

}
