/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that logs the
 * objects of both generalisation resolutions. Here each GenResolution prints its own objects
 * through printObjects(logLevel), so the headers are written to Out line by line between those
 * outputs.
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
 * This plugin prints the GenObjects in Out.println
 */
public class JavaServerPrintGenObjects extends AbstractPlugIn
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
				"Start JavaServerPrintGenObjects.execute()");
		GenResolution gR1 = JavaServer.getGenResolution1();
		GenResolution gR2 = JavaServer.getGenResolution2();
		Out.println(logLevel, "Ausgabe der GenObjects:");
		Out.println(logLevel, "******* GenResolution1: *******");
		// The same logLevel is passed down, so the objects are logged at the level of the
		// surrounding headers. GenResolution1 is printed before GenResolution2.
		gR1.printObjects(logLevel);
		Out.println(logLevel, "******* GenResolution2: *******");
		gR2.printObjects(logLevel);
		Out.println(logLevel, "Ende JavaServerPrintGenObjects.execute()");
		return true;
	}
}
