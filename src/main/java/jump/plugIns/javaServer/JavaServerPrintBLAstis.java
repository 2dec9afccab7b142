/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that writes the
 * info() text of JavaServer.getBlAstis() to the Out log. The text is framed by a header and
 * asterisk lines and printed in one Out.println call, at the same level as the start and end
 * messages. Nothing is shown in a window.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Print the BLAstis from JavaServer
 */
public class JavaServerPrintBLAstis extends AbstractPlugIn
{
	public void initialize(PlugInContext context) throws Exception
	{
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
		
		context.getFeatureInstaller().addMainMenuItem(this, 
				new String[] {"DRIVE", "JavaServer"},
				this.getName(),
				false,
				null,
				multiEnableCheck);
	}

	public boolean execute (PlugInContext context) throws Exception
	{
		final int logLevel = 49;
		Out.println(logLevel,
				"Start JavaServerPrintBLAstis.execute()");
		String info = "";
		info += "Output BLAstis:\n";
		info += "*******  *******\n";
		info += JavaServer.getBlAstis().info();
		info += "*******  *******\n";
		Out.println(logLevel, info);
		Out.println(logLevel,
				"Ende JavaServerPrintBLAstis.execute()");
		return true;
	}
}
