package cyvotix.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import cyvotix.CyvoTix;
import cyvotix.interfaces.FileLoader;
import cyvotix.interfaces.Loader;
import cyvotix.molecule.Molecule;
import cyvotix.util.CyvoTixInterfaceImpl;

/**
 * Chooses a loader by file extension, makes a fresh instance of it, then reads a molecule from a
 * local file or a URL.
 */
public class FileLoaderImpl extends CyvoTixInterfaceImpl implements FileLoader {

    private Loader moleculeLoader;
    private FileReader fileReader;
    private File molFile;
    private Hashtable loadersVectorByExtension;

    public FileLoaderImpl() {}

    /**
     * Must run after loaderByName is filled and before either setFile, which look extensions up in
     * the table built here. Each extension maps to the names of all loaders claiming it.
     */
    public void setupLoadersVectorByExtension(){
	//setup - set up vector of loader names for each extension
	if(loaderByName!=null){
	    loadersVectorByExtension = new Hashtable();
	    Enumeration keys = loaderByName.keys();
	    String loaderName=null;
	    while(keys.hasMoreElements()){
		loaderName= (String)keys.nextElement();
		Loader tmphandler = (Loader)loaderByName.get(loaderName);
		//get extension of each loader
		String[] loaderExtensions = tmphandler.getLoaderExtensions();
		// A loader that lists the same extension twice has its name added twice, so the chooser
		// offers it twice.
		for(int c=0;c<loaderExtensions.length;c++){
		    //check if already have loader with this extension
		    Vector loadersV = (Vector)loadersVectorByExtension.get(loaderExtensions[c]);

		    //create hashtable element if not created already
		    if(loadersV==null){
			loadersV = new Vector();
			loadersVectorByExtension.put(loaderExtensions[c], loadersV);
		    }

		    //now we can be sure we have an entry for this extension
		    loadersV.add(loaderName);
		}
	    }
	} else {
	    log.error("FileLoader", "loaderByName hash not set up");
	}
    }

    public Hashtable getLoadersVectorByExtensionHash(){
	return loadersVectorByExtension;
    }

    public void showLoadersVectorByExtension(){
	String extension;
	Vector vec;
	Enumeration keys = loadersVectorByExtension.keys();
	while(keys.hasMoreElements()){
	    extension = (String)keys.nextElement();
	    vec = (Vector)loadersVectorByExtension.get(extension);
	    Iterator i = vec.iterator();
	    while(i.hasNext()){
		log.checkpoint("sLLBE", extension+" has loader :"+i.next());
	    }
	}
    }

    /**
     * Returns true only when a loader instance is ready. molFile is set here and read later by
     * getMolecule().
     */
    public boolean setFile(String datadir, String filename){
	String extension;
	String loadername;
	Vector loaders;


	Enumeration keys = loadersVectorByExtension.keys();
	while(keys.hasMoreElements()){
	    extension = (String)keys.nextElement();
	    // Hashtable enumeration order is unspecified, so when several extensions are suffixes of
	    // the name, which one wins is not fixed. Matching is case-sensitive.
	    if(filename.endsWith(extension)){
		molFile = new File(datadir, filename);
		//get names of all available loaders for that extension
		loaders = (Vector)loadersVectorByExtension.get(extension);
		//ask the user to choose a loader if there are several for this extension
		loadername = getUserPrefLoader(loaders);
		if(loadername == null) return false;
		Loader tmpl = (Loader)loaderByName.get(loadername);
		//create instances of the specified loader
		Class loaderClass = tmpl.getClass();
		try{
		    moleculeLoader = (Loader)loaderClass.newInstance();
		    moleculeLoader.makeAware(fileLoad,concChem,concretizerByName,guiByName,loaderByName, viewerByName, outputterByName, filemanagerByName, chemcolourByName, universeadjustByName, log);
		    return true;
		} catch (Exception e){
		    log.error("FileLoader", "Could not instantiate Loader : "+loadername);
		    return false;
		}
	    }
	}
	//display message as file type not recognised
        JOptionPane.showMessageDialog(CyvoTix.getCurrentGUI().getTopLevelGUIComponent(),
				"That file cannot be loaded.",
				"Cannot load that file.",
				JOptionPane.ERROR_MESSAGE);
	return false;
    }

    /**
     * A single candidate is taken without asking. With several, the buttons follow the vector's
     * order and the first one is the default. Closing the dialog chooses none, and gives null.
     */
    public String getUserPrefLoader(Vector loaders){
	String loadername;
	if(loaders.size()==1){
	    loadername = (String)loaders.firstElement();
	} else {
	    //show choose dialog to get user to select a loader from the vector.
	    Object options[] = loaders.toArray();
	    int chosen = JOptionPane.showOptionDialog(CyvoTix.getCurrentGUI().getTopLevelGUIComponent(), ("This file can be opened by several different loaders - please choose one."), ("Please choose a loader"), JOptionPane.DEFAULT_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	    loadername = chosen < 0 ? null : (String)options[chosen];
	}
	return loadername;
    }


    /**
     * Unlike the local-file variant, this keeps no location, so the caller passes the same string
     * again to getMolecule(String). A malformed URL is logged and then reported with the same
     * dialog.
     */
    public boolean setFile(String urlString){
	boolean valid = false;
	String extension, loadername;
	Vector loaders;
	try{
	    URL url = new URL(urlString);
	    String path = url.getPath();
	    Enumeration keys = loadersVectorByExtension.keys();
	    while(keys.hasMoreElements()){
		extension = (String)keys.nextElement();
		if(path.endsWith(extension)){
		    //get names of all available loaders for that extension
		    loaders = (Vector)loadersVectorByExtension.get(extension);
		    loadername = getUserPrefLoader(loaders);
		    if(loadername == null) return false;
		    Loader tmpl = (Loader)loaderByName.get(loadername);
		    //create instances of the specified loader
		    Class loaderClass = tmpl.getClass();
		    try{
			moleculeLoader = (Loader)loaderClass.newInstance();
			moleculeLoader.makeAware(fileLoad,concChem,concretizerByName,guiByName,loaderByName, viewerByName, outputterByName, filemanagerByName, chemcolourByName, universeadjustByName, log);
			return true;
		    } catch (Exception e){
			log.error("FileLoader", "Could not instantiate Loader : "+loadername);
			return false;
		    }
		}
	    }
	} catch (MalformedURLException mue){
	    log.error("FileLoaderImpl",mue.getMessage());
	}
	//display message as file type not recognised
        JOptionPane.showMessageDialog(CyvoTix.getCurrentGUI().getTopLevelGUIComponent(),
				"That file cannot be loaded.",
				"Cannot load that file.",
				JOptionPane.ERROR_MESSAGE);
	return valid;
    }

    /**
     * Requires a successful setFile(datadir, filename). The loader's panel is installed only when
     * parsing returns a molecule.
     */
    public Molecule getMolecule(){
	Molecule mol = null;
	log.checkpoint("FileLoader", "Attempting to load file"+molFile.toString());
	try {
	    fileReader = new FileReader(molFile);
	    mol = moleculeLoader.load(fileReader);
	    fileReader.close();
	    if(mol!=null) CyvoTix.getCurrentGUI().setLoadedMoleculeJPanel(moleculeLoader.getLoaderName(), moleculeLoader.getLoaderPanel());
	} catch (FileNotFoundException fnfe){
	    log.error("FileLoaderImpl", fnfe.getMessage());
	    JOptionPane.showMessageDialog(CyvoTix.getCurrentGUI().getTopLevelGUIComponent(),
					  "Molecule not found",
					  "Cannot load that file.",
					  JOptionPane.ERROR_MESSAGE);
	} catch (IOException ioe){
	    log.error("FileLoaderImpl", ioe.getMessage());
	}
	return mol;
    }

    /**
     * The whole response is read into memory first, one String per line with terminators stripped.
     * Any failure while fetching shows a dialog and returns null before the loader is called.
     */
    public Molecule getMolecule(String urlString){
	Molecule mol=null;
	Vector linesV = new Vector();
	try{
	    URL fileURL = new URL(urlString);
	    URLConnection urlConn = fileURL.openConnection();
	    BufferedReader dis = new BufferedReader(new InputStreamReader(
									  urlConn.getInputStream()));
	    String line = dis.readLine();
	    while(line!=null){
		linesV.add(line);
		line = dis.readLine();
	    }
	    urlConn.getInputStream().close();
	} catch (Exception e){
	    log.error("FileLoaderImpl", e.getMessage());
	    log.error("FileLoaderImpl", e.toString());
	    JOptionPane.showMessageDialog(CyvoTix.getCurrentGUI().getTopLevelGUIComponent(),
				    "Molecule not found",
				    "Cannot load that file.",
				    JOptionPane.ERROR_MESSAGE);
	    return mol;
	}
	mol = moleculeLoader.load(linesV);
	if(mol!=null) CyvoTix.getCurrentGUI().setLoadedMoleculeJPanel(moleculeLoader.getLoaderName(), moleculeLoader.getLoaderPanel());

	return mol;
    }

}
