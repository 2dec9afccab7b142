package jump.plugIns.dataImport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that reads the Astis tables from a database through the JavaServer.
 */
public class ReadFactsFromDatabase extends AbstractPlugIn {
	
	/**
	 * This method is called, when the Java Unified Mapping Platform (JUMP)
	 * starts and it is only called once. It installs the different used plug
	 * ins.
	 */
	public void initialize(PlugInContext context) throws Exception {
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
		Out.println(49,
				"Start ReadFactsFromDatabase.execute()");
	
		// The connection arguments are fixed in this call, so reading from another database means
		// editing it.
		JavaServer.readAstisTablesFromDB("ingres", "localhost:R37", "ingres", "examplepublisher_neu");
		
		Out.println(49,
				"End ReadFactsFromDatabase.execute()");
		return true;
	}
}
