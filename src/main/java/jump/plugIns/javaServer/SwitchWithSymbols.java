/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that toggles
 * whether JavaServer uses symbols. execute negates the current isWithSymbols() value, stores it
 * and then resets JavaServer, so the reset runs with the new setting. Unlike the reset menu item,
 * this removes no layers and does not log the string returned by reset().
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This plugin switches between using symbols in JavaServer or not
 */
public class SwitchWithSymbols extends AbstractPlugIn
{
	public void initialize(PlugInContext context) throws Exception
	{
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
		
		context.getFeatureInstaller().addMainMenuItem(this, 
				new String[]
				{
						"DRIVE", "JavaServer"
				}, this.getName(), false, null,
				multiEnableCheck);
	}

	public boolean execute (PlugInContext context) throws Exception
	{
		final int logLevel = 49;
		Out.println(logLevel, "Start SwitchWithSymbols.execute()");
		JavaServer.setWithSymbols(!JavaServer.isWithSymbols());
		JavaServer.reset();
		Out.println(logLevel, "Ende SwitchWithSymbols.execute()");
		return true;
	}
}
