/*
 * Starts the application and holds its shared state. main shows a centred splash dialog and passes
 * the plugin folder and eight name-keyed tables to PluginLoader. It then hands every table, the
 * file loader, the chemistry manager and the log to each component through makeAware, so plugins
 * can reach one another. After that the file loader indexes loaders by extension, the splash
 * closes, and a GUI is chosen and started. Later, load reads a file into the current molecule,
 * centres it and concretizes it through the chemistry manager.
 */
package cyvotix;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import cyvotix.concretechem.ConcChemManager;
import cyvotix.interfaces.ChemColour;
import cyvotix.interfaces.ConcChemInterface;
import cyvotix.interfaces.Concretizer;
import cyvotix.interfaces.FileLoader;
import cyvotix.interfaces.FileManager;
import cyvotix.interfaces.GUI;
import cyvotix.interfaces.Loader;
import cyvotix.interfaces.Outputter;
import cyvotix.interfaces.UniverseAdjust;
import cyvotix.interfaces.Viewer;
import cyvotix.loader.FileLoaderImpl;
import cyvotix.molecule.Molecule;
import cyvotix.util.Log;
import cyvotix.util.PluginLoader;

/**
 * Central registry: plugin tables keyed by name, plus the component currently selected in each
 * category. All accessors synchronize on CyvoTix.class, so they wait while load or concretize
 * runs.
 */
public class CyvoTix {

	/**
	 * Raw tables keyed by plugin name; values are cast to their interface only when read, so an
	 * entry of the wrong type fails with ClassCastException at that point rather than when it is
	 * stored.
	 */
	static Hashtable concretizerByName = new Hashtable();
	static Hashtable guiByName = new Hashtable();
	static Hashtable loaderByName = new Hashtable();
	static Hashtable viewerByName = new Hashtable();
	static Hashtable outputterByName = new Hashtable();
	static Hashtable filemanagerByName = new Hashtable();
	static Hashtable chemcolourByName = new Hashtable();
	static Hashtable universeadjustByName = new Hashtable();
	
	/**
	 * Created during class initialisation, before any plugin exists, so these same two instances
	 * are the ones given to every makeAware call and used by load and concretize.
	 */
	static ConcChemInterface cc = new ConcChemManager(); 
	static FileLoader fl = new FileLoaderImpl();
	
	static String pluginDir = "plugins/";

	/**
	 * All current selections start null; main itself sets only the GUI, and load sets the
	 * molecule.
	 */
	static FileManager currentFileManager;
	static GUI currentGUI;
	static Concretizer currentConcretizer;
	static Viewer currentViewer;
	static Outputter currentOutputter;
	static Molecule currentMolecule;
	static ChemColour currentChemColour;
	static UniverseAdjust currentUniverseAdjust;
	
	static Log log = new Log("CyvoTix"); 

	public static void main(String[] args) {
		
	    //Create the splash screen window
	    JDialog splashScreen = new JDialog();
	    splashScreen.getContentPane().add(new JLabel(new ImageIcon(CyvoTix.class.getResource("/cyvotix/resource/splashscreen.png"))));
	    splashScreen.pack();
	    Dimension splashScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres the dialog: on a 1920x1080 screen a 400x300 splash goes to (760, 390).
	    splashScreen.setLocation((splashScreenSize.width-splashScreen.getWidth())/2, (splashScreenSize.height-splashScreen.getHeight())/2);
	    splashScreen.setVisible(true);

	    log.setImmediateOutput(false);
	    
		PluginLoader.loadPlugins(pluginDir,loaderByName,concretizerByName,guiByName,viewerByName,outputterByName,filemanagerByName,chemcolourByName,universeadjustByName,log);
		
		// Runs only after every table is filled, so a plugin can look up components that were
		// loaded after it.
		makeAllAware(fl,cc,loaderByName,concretizerByName,guiByName,viewerByName,outputterByName,filemanagerByName,chemcolourByName,universeadjustByName,log);

		fl.setupLoadersVectorByExtension();
		splashScreen.setVisible(false);
		splashScreen.dispose();
		// Errors and checkpoints are shown here and again after initGUI, so messages from startup
		// and from GUI setup each get a display.
		log.displayErrors();
		log.displayCheckpoints();
		// No GUI exits the process with status 0, as does closing the chooser that several GUIs
		// bring up. Exactly one GUI is used without asking.
		if (guiByName.size() == 0) {
			log.error("CyvoTix", "Fatal Error , no GUI present!");
			System.exit(0);
		} else if (guiByName.size()==1) {
			Enumeration e = guiByName.keys();
			setCurrentGUI((GUI)guiByName.get(e.nextElement()));
		} else {
			Object[] guis = guiByName.keySet().toArray();
			// Lists the GUI names with the first one preselected; Hashtable key order is
			// unspecified, so which name is preselected is not fixed. Cancelling returns null.
			Object selectedGUI = 
				JOptionPane.showInputDialog(null,"Please Choose A GUI","Please Choose a GUI",
					JOptionPane.INFORMATION_MESSAGE, null, guis, guis[0]);
			if (selectedGUI == null) System.exit(0);
			setCurrentGUI((GUI)guiByName.get(selectedGUI));
		}
		getCurrentGUI().initGUI();
		log.displayErrors();
		log.displayCheckpoints();

	}
	
	/**
	 * Wires the file loader first, then the chemistry manager, then each table in turn; within a
	 * table the order follows Hashtable enumeration, which is unspecified. Every component gets
	 * identical arguments.
	 */
	private static void makeAllAware(FileLoader fl,ConcChemInterface ci,Hashtable loaders, Hashtable concretizers, Hashtable guis, Hashtable viewers, Hashtable outputters, Hashtable fileManagers, Hashtable chemColours, Hashtable universeAdjusts, Log log) {
		fl.makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);
		ci.makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);
		
		Enumeration e = loaders.keys();
		while (e.hasMoreElements()) 
			((Loader)loaders.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = concretizers.keys();
		while (e.hasMoreElements())
			((Concretizer)concretizers.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = guis.keys();
		while (e.hasMoreElements()) 
			((GUI)guis.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = viewers.keys();
		while (e.hasMoreElements()) 
			((Viewer)viewers.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = outputters.keys();
		while (e.hasMoreElements()) 
			((Outputter)outputters.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = fileManagers.keys();
		while (e.hasMoreElements()) 
			((FileManager)fileManagers.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = chemColours.keys();
		while (e.hasMoreElements()) 
			((ChemColour)chemColours.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);

		e = universeAdjusts.keys();
		while (e.hasMoreElements()) 
			((UniverseAdjust)universeAdjusts.get(e.nextElement())).makeAware(fl,ci,concretizers,guis,loaders,viewers,outputters,fileManagers,chemColours,universeAdjusts,log);
		
		
	}

	
	public synchronized static void setCurrentFileManager(FileManager cfm) {
		currentFileManager = cfm;
	}

	public synchronized static FileManager getCurrentFileManager() {
		return currentFileManager;
	}

	public synchronized static void setCurrentGUI(GUI cg) {
		currentGUI = cg;
	}

	public synchronized static GUI getCurrentGUI() {
		return currentGUI;
	}

	public synchronized static void setCurrentConcretizer(Concretizer cc) {
		currentConcretizer = cc;
	}

	public synchronized static Concretizer getCurrentConcretizer() {
		return currentConcretizer;
	}
	
	public synchronized static void setCurrentUniverseAdjust(UniverseAdjust ua) {
		currentUniverseAdjust = ua;
	}

	public synchronized static UniverseAdjust getCurrentUniverseAdjust() {
		return currentUniverseAdjust;
	}
	
	public synchronized static void setCurrentChemColour(ChemColour cc) {
		currentChemColour = cc;
		// The new colour scheme gets its default colours applied at once, so cc must not be null
		// or this throws NullPointerException.
		currentChemColour.setDefaultColors();
	}
	
	public synchronized static ChemColour getCurrentChemColour() {
		return currentChemColour;
	}

	public synchronized static void setCurrentViewer(Viewer cv) {
		// The outgoing viewer is unplugged before it is replaced; passing null unplugs it and
		// leaves no current viewer.
		if (currentViewer!=null) currentViewer.unplug(); 
		currentViewer = cv;
	}

	public synchronized static Viewer getCurrentViewer() {
		return currentViewer;
	}
	
	public synchronized static void setCurrentOutputter(Outputter op) {
		currentOutputter = op;
	}

	public synchronized static Outputter getCurrentOutputter() {
		return currentOutputter;
	}
	
	public synchronized static void setCurrentMolecule(Molecule cm) {
		currentMolecule = cm;
	}

	public synchronized static Molecule getCurrentMolecule() {
		return currentMolecule;
	}

	/**
	 * Returns true only when setFile accepts the URL and getMolecule returns non-null. If
	 * getMolecule returns null, the current molecule is still replaced by null and false is
	 * returned.
	 */
	public synchronized static boolean load(String urlString) {
		boolean loaded = false;
		if (fl.setFile(urlString)) {
			setCurrentMolecule(fl.getMolecule(urlString));
			if (getCurrentMolecule() != null) {
				getCurrentMolecule().center();
				concretize();
				loaded = true;
			}
		} else {
			return loaded;
		}
		return loaded;
	}

	/**
	 * Same as load(String), for the file filename in the folder datadir.
	 */
	public synchronized static boolean load(String datadir, String filename) {
		boolean loaded = false;
		if (fl.setFile(datadir,filename)) {
			// This overload reads the molecule with no argument, relying on the file just set by
			// setFile(datadir, filename).
			setCurrentMolecule(fl.getMolecule());
			if (getCurrentMolecule() != null) {
				getCurrentMolecule().center();
				concretize();
				loaded = true;
			}
		} else {
			return loaded;
		}
		return loaded;
	}

	public synchronized static void concretize() {
		// The view is reset before each concretize, so every successful load also resets the view.
		cc.resetView();
		cc.concretize();
	}

	public synchronized static void resetView() {
		// Resets the view without rebuilding the concrete chemistry.
		cc.resetView();
	}

}
