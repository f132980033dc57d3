package cyvotix.util;

import java.io.File;
import java.util.Hashtable;

/*******************************************************************
 *Class which attempts to load classes from the given plugin directory.
 *If the class implements the right interface it will be added to the
 *appropriate Hashtable.
 *This method should always be used to load the plugins rather than
 *one by one, as the first thing it does is check if the version of
 *interface the class was built for (signified by implementing an interface
 *called Version1A is the same as the current interface version)
 *
 *The static String currentVersion states what version plugins are
 *being loaded for.
 *
 **********************************************************************/

public class PluginLoader {

   //Global
   static ExtensionFilter pluginFilter;
   /**
    * loadClass and registerIfInterface use this log, so loadPlugins must set it before either is
    * called.
    */
   static Log log;//set by loadPlugins

   //Static final name of the current version of interfaces
   static final String currentVersion = "Version1A";
   /**
    * This resolves to "cyvotix.interfaces.Version1A".
    */
   static final String currentVersionInterface =
			"cyvotix.interfaces." + currentVersion;

    /**
     * Load the plugins from the given directory.  Exits the program if the
     * directory cannot be listed.
     */
    public static void loadPlugins(String pluginDirectory,
				   Hashtable loaderByName,
				   Hashtable concretizerByName,
				   Hashtable guiByName,
                                   Hashtable viewerByName,
                                   Hashtable outputterByName,
                                   Hashtable filemanagerByName,
                                   Hashtable chemcolourByName,
                                   Hashtable universeadjustByName,
				   Log log) {
	PluginLoader.log = log;

	ExtensionFilter pluginFilter = new ExtensionFilter(".class");

	File[] pluginList = new File(pluginDirectory).listFiles(pluginFilter);
	// listFiles returns null when the directory is missing or cannot be read, and the program then
	// exits with status 0. An existing empty directory gives an empty array and no exit.
	if(pluginList == null) {
	    log.error("PluginLoader", "pluginList == null! e.g. no plugins!");
	    System.exit(0);
	}

	//try loading the plugins
	for (int i = 0; i < pluginList.length; i++) {
	    String fileName = pluginList[i].getName();

	    // For example, "UniversePanel.class" gives "UniversePanel". Only files directly in the
	    // directory are seen.
	    String pluginName = fileName.substring(0, fileName.indexOf(".class"));

	    log.checkpoint("PluginLoader", "Loading plugin : " + fileName);

	    //The part of the filename which we are interested in should
	    //contain a name identical to a class in the
	    //cyvotix.plugins package
            Class pluginClass = loadClass(pluginName);

	    log.checkpoint("PluginLoader", "Loaded plugin :" + fileName);

	    //If it is designed for the current interface version then
            //see what interfaces it implements, and register
            //accordingly
	    if ((pluginClass != null) && (isDesignedForCurrentVersion(pluginClass))){
               log.checkpoint("PluginLoader", "Checking if Loader : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.Loader",
                                   "getLoaderName",
                                   loaderByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if Concretizer : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.Concretizer",
                                   "getConcretizerName",
                                   concretizerByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if GUI : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.GUI",
                                   "getGUIName",
                                   guiByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if Viewer : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.Viewer",
                                   "getViewerName",
                                   viewerByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if Outputter : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.Outputter",
                                   "getOutputterName",
                                   outputterByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if FileManager : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.FileManager",
                                   "getFileManagerName",
                                   filemanagerByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if ChemColour : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.ChemColour",
                                   "getChemColourName",
                                   chemcolourByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checking if UniverseAdjust : " +
                              pluginName);
               registerIfInterface("cyvotix.interfaces.UniverseAdjust",
                                   "getUniverseAdjustName",
                                   universeadjustByName,
                                   pluginClass);
               log.checkpoint("PluginLoader", "Checks complete : " + 
                              pluginName);
	    }
	}
    }

   /***************************************
    *Method which checks whether the class implements
    *the current version interface
    ***************************************/
   public static boolean isDesignedForCurrentVersion(Class pluginClass){
      // getInterfaces lists only interfaces declared directly on this class. Version1A inherited
      // from a superclass is not found.
      boolean isDesigned = false;
      Class[] interfaces = pluginClass.getInterfaces();
      String currentInterfaceName = currentVersionInterface;
      for (int i = 0; i < interfaces.length; i++){
         if (interfaces[i].getName().equals(currentInterfaceName)){
            isDesigned = true;
            break;
         }
      }
      return isDesigned;
   }

   /**************************************************************
    *Method which reliably attempts to load the specified class name
    *in the cyvotix.plugins package
    **************************************************************/
   public static Class loadClass(String pluginName){
      // This is the fallback value returned when loading fails.
      Class pluginClass = Object.class;
      String fullName = "cyvotix.plugins." + pluginName;

	try {
            // forName also runs the class's static initializers.
            pluginClass = Class.forName(fullName);
	   }

      //Where this plugin is not the correct class silently fail down to the
      //next item in the array
	catch (Throwable t) {
	   // Throwable is caught so that linkage errors from stray .class files are logged and skipped
	   // instead of stopping the loop.
	   log.checkpoint("PluginLoader", t.getMessage());
	}

      return pluginClass;
   }

   /******************************************************************
    *Attempts to register the pluginClass using the methodName in the
    *Hashtable h if it implements the correct interfaceName
    ******************************************************************/
   public static void registerIfInterface(String interfaceName,
                                          String methodName,
                                          Hashtable h,
                                          Class pluginClass){
      try{
	    Class[] interfaces = pluginClass.getInterfaces();

	    //Get the class interfaces
	    for (int i = 0; i < interfaces.length; i++) {
	       if (interfaces[i].getName().equals(interfaceName)) {
		  log.checkpoint("Reflection", "matched interface name");
		  // The name method must be public and take no arguments, otherwise getMethod throws.
		  // getName is never null, so this test always passes.
		  if (pluginClass.getMethod(methodName).getName() != null) {
		     // The plugin needs an accessible no-argument constructor.
		     Object newValue = pluginClass.newInstance();

	         // The key is the value the name method returns. A duplicate name replaces the earlier
	         // plugin, and a null name throws from put.
	         h.put(pluginClass.getMethod(methodName).
		     invoke(newValue), newValue);

                  log.checkpoint("Reflection", "registered" + interfaceName);
	    }
	    }
	    }

	} catch (Throwable t) {
	    log.checkpoint("ReflectionError", t.getMessage());
            log.checkpoint("ReflectionError", t.toString());
	}
   }

}
