package filehandling.mol2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import molecule.Atom;
import molecule.Bond;
import molecule.ElementsManager;
import molecule.Molecule;

/**
 * Parses Tripos MOL2 text section by section into one MOL2Mol. State builds up in fields, so each
 * instance serves one parse.
 */
public class MOL2Reader{

  //Non section state
  private final int NONE = 0;
  //Molecule section state
  private final int MOLECULE = 1;
  //Atom section state
  private final int ATOM = 2;
  //Bond section state
  private final int BOND = 3;

  //True when the atom array has been readied
  private boolean atomsFinalised = false;

  //THE Molecule representing the MOL2 file
  private MOL2Mol molecule;

  //Supplementary Vectors used when reading in the ATOM and BOND details
  private Vector atomsV = new Vector(0, 1);
  private Vector bondsV = new Vector(0, 1);

  //ATOM array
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

  //Constructor to create the molecule
  public MOL2Reader(){
    molecule = new MOL2Mol();
  }

  //Copy the atoms loaded from a MOL2 file from the Vector into the atom array
  private void finaliseAtoms(){

    // With a capacity increment of 1 and only addElement calls, capacity equals the element count,
    // so the array has no empty slots.
    atoms = new Atom[atomsV.capacity()];

    int i = 0;
    // Atoms keep file order, so atoms[k] is the atom on the (k+1)th ATOM line.
    for(Enumeration e = atomsV.elements(); e.hasMoreElements(); i++)
      atoms[i] = (Atom)e.nextElement();

    // Set once only, so atoms read after the first bond line never reach the array.
    atomsFinalised = true;
  }


  //Creates a Molecule from the Reader representing a Tripos MOL2 file
  public Molecule getMolecule(Reader MOL2){

    System.out.println("MOL2:");

    // Only I/O failures give null. Malformed numbers or short lines throw out of this method.
    try{
      //Parse the Tripos mol2 file into the Molecule 'molecule'
      readMolecule(MOL2);
    } catch (FileNotFoundException fnfe) {
	    System.out.println(fnfe);
      molecule = null;
    } catch (IOException ex) {
      System.out.println(ex);
      molecule = null;
    }
    return molecule;
  }


  //Creates a Molecule from the Vector representing a Tripos MOL2 file
  public Molecule getMolecule(Vector v){

    System.out.println("MOL2:");

    //Parse the Tripos mol2 file into the Molecule 'molecule'
    readMolecule(v);
    return molecule;
  }


  //Process an individual line from the ATOM section of a Tripos MOL2 file
  private void processAtom(String atomString){

    //Split the line into its component parts
    StringTokenizer stk = new StringTokenizer(atomString);

    //The order for the tokens of the line are:
    //Atom serial number
    int serNo = Integer.
      valueOf((String)stk.nextElement()).intValue();
    //Atom name
    String name = (String)stk.nextElement();
    //Atom x axis value
    float x = Float.
      valueOf((String)stk.nextElement()).floatValue();
    //Atom y axis value
    float y = Float.
      valueOf((String)stk.nextElement()).floatValue();
    //Atom z axis value
    float z = Float.
      valueOf((String)stk.nextElement()).floatValue();
    //Atom element type, can be further extended with a '.' character
    String elementType = (String)stk.nextElement();

    //IF the element type is extended with a '.' character
    //...then this is at index number dotIndex within the string
    //dotIndex will be >= 0
    int dotIndex = -1;
    // Keeps the last dot. For example, "C.ar" and "N.pl3" both give 1, so the element looked up is
    // "C" or "N".
    for(int i = 0; i < elementType.length(); i++){
      if(elementType.charAt(i) == '.') dotIndex = i;
    }

    //The element reference number
    int elemRefNo;

    //If this element type is an extended element type
    if(dotIndex >= 0){

      //Use only the part before the '.' as the element type, upper-cased as the table is
      elemRefNo = ElementsManager.getAtomRefNo(elementType.substring(0, dotIndex).toUpperCase(), false);

    //If this element type is not extended, treat it as a normal element type
    } else {

      elemRefNo = ElementsManager.getAtomRefNo(elementType.toUpperCase(), false);
    }

    //Create the Atom
    Atom atom = new Atom(elemRefNo, serNo, name, x, y, z, 0, false, false);

    //Add the atom to the molecule
    atomsV.addElement(atom);

  }


  //Process an individual line from the BOND section of a Tripos MOL2 file
  private void processBond(String bondString){

    //Split the line into its component parts
    StringTokenizer stk = new StringTokenizer(bondString);


    //The order for the tokens of the line are:
    //Get the serial number of the bond
    //Get the serial number of the first atom connected by this bond
    //Get the serial number of the second atom connected by this bond
    int serNo = Integer.valueOf((String)stk.nextElement()).intValue();
    // Atom ids index the array 1-based, so id n must be the nth atom of the ATOM section. An id of
    // 0 or above the atom count throws.
    int atomOneId = Integer.valueOf((String)stk.nextElement()).intValue();
    int atomTwoId = Integer.valueOf((String)stk.nextElement()).intValue();

    //Create a new Bond
    Bond bond = new Bond(atoms[atomOneId - 1], atoms[atomTwoId - 1]);

    //Add the bond to the molecule
    bondsV.addElement(bond);
  }


  //Process an individual line from the MOLECULE section of a Tripos MOL2 file
  private void processMoleculeDetails(String moleculeString){

    //Split the line into its component parts
    StringTokenizer stk = new StringTokenizer(moleculeString);

    //The order for the tokens of the line are:
    //The number of atoms in the molecule
    //The number of bonds in the molecule
    //The number of substructures, features and sets, which may be left out
    numAtoms = Integer.valueOf((String)stk.nextElement()).intValue();
    numBonds = Integer.valueOf((String)stk.nextElement()).intValue();
    // A count that is left out stays 0.
    if(stk.hasMoreElements()) numStruct = Integer.valueOf((String)stk.nextElement()).intValue();
    if(stk.hasMoreElements()) numFeat = Integer.valueOf((String)stk.nextElement()).intValue();
    if(stk.hasMoreElements()) numSet = Integer.valueOf((String)stk.nextElement()).intValue();
  }




  //---------------Private Tripos MOL2 file Loading Methods---------------
  //
  //Main method to read and process a Tripos MOL2 file, Reader version
  private void readMolecule(Reader MOL2) throws FileNotFoundException, IOException{

    //The current line of the mol2 file data
    String line;

    //The main mol2 file BufferedReader
    BufferedReader bReader = new BufferedReader(MOL2);

    //Start in the non section state
    int section = NONE;

    //Get the first line of the mol2 file
    line = bReader.readLine();

    //While there are mol2 lines to be read
    while(line != null){

      //If the start of the MOLECULE section has been found
      if(line.startsWith("@<TRIPOS>MOLECULE")) section = MOLECULE;

      //Else if the start of the ATOM section has been found
      else if(line.startsWith("@<TRIPOS>ATOM")) section = ATOM;

      //Else if the start of the BOND section has been found
      else if(line.startsWith("@<TRIPOS>BOND")) section = BOND;

      //Else if the end of any section has been found
      else if(line.startsWith("@<TRIPOS>")) {
        // Any other header suspends processing until a known header appears.
        section = NONE;

      //Else process the line according to the current section
      } else {

        //If in the NONE state do nothing
        if(section == NONE){

        //If in the MOLECULE state
        } else if (section == MOLECULE){

	  //The molecule name
	  molName = line.trim();
          //Retrieve and process the molecule details
          String data = bReader.readLine();
          // The counts line is read here directly, and the type and charge lines below, so the
          // main loop never sees these three lines. The block is fixed as name, counts, type,
          // charge type.
          processMoleculeDetails(data);
          //Retrieve and read in the molecule type
	  data = bReader.readLine();
	  molType = data.trim();
          //Retrieve and process the charge type
	  data = bReader.readLine();
	  chargeType = data.trim();
          //Return to the NONE state
          section = NONE;

        //If the line represents data from the ATOM or BOND section
        } else if(line.startsWith("  ")){

          //If the current line represents nothing, switch to NONE section
          if((line.trim()).length() == 0) section = NONE;


          // Only lines starting with two spaces reach here, and a line of only spaces ends the
          // section.
          switch(section){

            case NONE:
              break;

            case ATOM:
              processAtom(line);
              break;

            // The atom array is built on the first bond line, so the ATOM section must come before
            // BOND.
            case BOND:

              //Before data from the BONDS section is read in, the data
              //from the ATOMS section must be added to the molecule
              if(!atomsFinalised) finaliseAtoms();

              //Process the bond
              processBond(line);
              break;

          }//section switch ends
        }//line is data from ATOM or BOND section ends

      }//line processing ends

      //Get the next line of the data
      line = bReader.readLine();

    }//While lines ends

    molecule.setDetails(molName, molType, chargeType, numAtoms, numBonds,
      numStruct, numFeat, numSet);
    // finaliseAtoms runs on the first bond line, or here when the file has no bond rows.
    if(!atomsFinalised) finaliseAtoms();
    molecule.setAtoms(atoms);
    System.out.println("\tAtoms Loaded");
    molecule.setBonds(bondsV);
    System.out.println("\tBonds Loaded");
  }

  //Main method to read and process a Tripos MOL2 file, Vector version
  private void readMolecule(Vector u){

    //The current line of the mol2 file data
    String line;

    //The current section
    int section = NONE;

    //The enumeration used to iterate through the mol2 file lines
    Enumeration e = u.elements();

    //While there are mol2 lines to be read
    while(e.hasMoreElements()){

      //Get the next line of molecule data
      line = (String)e.nextElement();

      //If the start of the MOLECULE section has been found
      if(line.startsWith("@<TRIPOS>MOLECULE")) section = MOLECULE;

      //Else if the start of the ATOM section has been found
      else if(line.startsWith("@<TRIPOS>ATOM")) section = ATOM;

      //Else if the start of the BOND section has been found
      else if(line.startsWith("@<TRIPOS>BOND")) section = BOND;

      //Else if the end of any section has been found
      else if(line.startsWith("@<TRIPOS>")) {
        section = NONE;

      //Else process the line according to the current section
      } else {

        // Lines outside a known section are ignored.
        if(section == NONE){

        } else if (section == MOLECULE){

          //The molecule name
          molName = line.trim();

          //Retrieve and process the molecule details
          processMoleculeDetails((String)e.nextElement());
          //Retrieve and read in the molecule type
          molType = ((String)e.nextElement()).trim();
          //Retrieve and process the charge type
          chargeType = ((String)e.nextElement()).trim();
          //Return to the NONE state
          section = NONE;

        } else if(line.startsWith("  ")){

            //If the current line represents nothing, switch to NONE section
            if((line.trim()).length() == 0) section = NONE;

            // Same rules as the Reader version: only two-space-indented data lines are used, and a
            // blank one ends the section.
            switch(section){

              case NONE:
                break;

              case ATOM:
                processAtom(line);
                break;

              case BOND:

                //Before data from the BONDS section is read in, the data
                //from the ATOMS section must be added to the molecule
                if(!atomsFinalised) finaliseAtoms();

                //Process the bond
                processBond(line);

                break;

            }//section switch

        }

      }//line processing ends

    }//While lines ends

    // Completes the molecule exactly as the Reader version does.
    molecule.setDetails(molName, molType, chargeType, numAtoms, numBonds,
      numStruct, numFeat, numSet);
    if(!atomsFinalised) finaliseAtoms();
    molecule.setAtoms(atoms);
    System.out.println("\tAtoms Loaded");
    molecule.setBonds(bondsV);
    System.out.println("\tBonds Loaded");

  }
}
