/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that logs the
 * object classes of both generalisation resolutions. execute takes the two GenResolution objects
 * from JavaServer and concatenates their printObjectClasses() results, each under its own header.
 * It then writes the whole string to Out.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This plugin prints the GenObjectClasses in Out.println
 */
public class JavaServerPrintGenObjectClasses extends AbstractPlugIn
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
				"Start JavaServerPrintGenObjectClasses.execute()");
		GenResolution gR1 = JavaServer.getGenResolution1();
		GenResolution gR2 = JavaServer.getGenResolution2();
		// The text is built first and printed once, so the GenResolution1 and GenResolution2 parts
		// appear together as a single log entry at logLevel.
		String info = "";
		info += "Ausgabe der GenObjectClasses:\n";
		info += "******* GenResolution1: *******\n";
		info += gR1.printObjectClasses();
		info += "******* GenResolution2: *******\n";
		info += gR2.printObjectClasses();
		Out.println(logLevel, info);
		Out.println(logLevel,
				"Ende JavaServerPrintGenObjectClasses.execute()");
		return true;
	}
}
