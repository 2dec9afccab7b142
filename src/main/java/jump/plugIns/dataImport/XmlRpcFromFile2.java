package jump.plugIns.dataImport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This class provides the method for the import of facts from the file in
 * xml-Format that is created with the read_feature_from_fbox.cpp for the
 * second resoltuion.
 *
 *
 */
/* ---------------------------------------------------------------------
 * This class uses the XmlRpcFromFile class. Therefore it provides
 * only a diffrent execute() method that creates another windows and
 * calls the same methods for reading the file but with another attribute.
 * ---------------------------------------------------------------------
 */
public class XmlRpcFromFile2 extends AbstractPlugIn {
	
	/**
	 * This method is called, when the Java Unified Mapping Platform (JUMP)
	 * starts and it is only called once. It installs the different used plug
	 * ins.
	 */
	public void initialize(PlugInContext context) throws Exception {
		// Registered in the same Import submenu as XmlRpcFromFile, under this plugin's own name.
		MultiEnableCheck check = new MultiEnableCheck();
    	check.add(new JAXPANDServerRunningEnableCheck());
    	
		context.getFeatureInstaller().addMainMenuItem(this,
			new String [] {"DRIVE", "Import"},
			getName(), false, null, check);
	}
	
	/**
	 * This is the method that runs if the plug in is called.
	 */
	public boolean execute(PlugInContext context) throws Exception {
		Out.println(49, "Start XmlRpcFromFile.execute()");
		// Reuses XmlRpcFromFile's dialog and transfer. Only the target, BL resolution 2, and the
		// dialog title differ.
		return XmlRpcFromFile.execute(JavaServer.getBLResolution2(), "Select Input File for Resolution 2");
	}
}
