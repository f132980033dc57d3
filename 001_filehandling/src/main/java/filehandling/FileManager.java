package filehandling;

import filehandling.mol2.MOL2Loader;
import filehandling.pdb.PDBLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import molecule.Molecule;

/*
A class to open different types of file using MoleculeLoader classes
that know how to read the file and return a Molecule object
*/

public class FileManager{

  /**
   * Chosen by setFile from the file name's ending. It is cleared when setFile returns false, so no
   * earlier file is read again.
   */
  private MoleculeLoader moleculeLoader;
  private FileReader fileReader;
  private File molFile;

  //Create a Molecule object with the file whose name is stored in the molFile variable
  public Molecule getMolecule(){
    Molecule molecule = null;
    try{
      // Only the two-argument setFile assigns molFile, so this form needs that call first.
      fileReader = new FileReader(molFile);
      molecule = moleculeLoader.load(fileReader);
      fileReader.close();
    } catch (FileNotFoundException fnfe){
      System.out.println(fnfe);
    } catch (IOException ioe){
      System.out.println(ioe);
    }
    // Null when the file cannot be opened.
    return molecule;
  }

  /**
   * Parses lines already fetched. It uses only the loader, never molFile.
   */
  public Molecule getMolecule(Vector uFile){
    Molecule molecule = null;
    molecule = moleculeLoader.load(uFile);
    return molecule;
  }

  //A method to create a loader that can read and parse the chosen file
  //specified by the fileName parameter
  public boolean setFile(String fileName){

    //If the file is a PDB file
    if(fileName.endsWith("PDB") || fileName.endsWith("pdb")){
      moleculeLoader = new PDBLoader();
      return true;

    //if the file is a MOL2 file
    } else if (fileName.endsWith("MOL") || fileName.endsWith("mol")){
      moleculeLoader = new MOL2Loader();
      return true;
    }

    moleculeLoader = null;
    return false;
  }

  //A method to create a loader that can read and parse the chosen file,
  //specified by the combination of directory and fileName parameters
  public boolean setFile(String directory, String fileName){

        // The ending is matched on the upper-cased name, so "x.Pdb" also selects the PDB loader.
        // The name is opened as chosen.
        String upperCase = fileName.toUpperCase();

        //If the file is a PDB file
        if(upperCase.endsWith("PDB") || upperCase.endsWith("pdb")){
          molFile = new File(directory, fileName);
          moleculeLoader = new PDBLoader();
          return true;

        //Otherwise, if the file is a mol2 file
        } else if (upperCase.endsWith("MOL") || upperCase.endsWith("mol")){
          molFile = new File(directory, fileName);
          moleculeLoader = new MOL2Loader();
          return true;
        }

    molFile = null;
    moleculeLoader = null;
    return false;
  }

}
