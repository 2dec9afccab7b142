/*
 * Adds a Test entry to the DRIVE main menu that opens a GenOperationGUI built with the arguments
 * 0.0, null and 500L, logging a message before and after construction.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import control.genOperationGUI.GenOperationGUI;

import utilities.Out;

public class StartGenOperationGUI extends AbstractPlugIn {

	public void initialize(PlugInContext context) throws Exception {
		// No icon and no enable check are given, so the item stays enabled.
		context.getFeatureInstaller().addMainMenuItem(
			this, 
			new String[] {"DRIVE", "Test"},
			this.getName(),
			false,
			null,
			null);
		
	}

	public boolean execute(PlugInContext context) throws Exception {
		Out.println(49, "Start StartGenOperationGUI.execute()");
		new GenOperationGUI(0.0, null, 500L);
		Out.println(49, "Ende StartGenOperationGUI.execute()");
		return true;
	}

}
