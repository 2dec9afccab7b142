/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck through a
 * MultiEnableCheck, that runs consistency checks on both generalisation resolutions of JavaServer.
 * execute resets Out, runs four checks, and then shows the text held in Out.bos_window in an
 * InfoFrame.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.InfoFrame;
import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This plugin tests the consistency of JavaServer
 */
public class JavaServerConsistencyCheck extends AbstractPlugIn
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
		Out.println(logLevel,
				"Start JavaServerConsistencyCheck.execute()");
		GenResolution gR1 = JavaServer.getGenResolution1();
		GenResolution gR2 = JavaServer.getGenResolution2();
		Out.reset(100);
		// Each resolution is checked twice, first with 100 and then with 0 as the first argument,
		// in the order gR1, gR2, gR1, gR2.
		JavaServer.checkConsistency(100, gR1, 0);
		JavaServer.checkConsistency(100, gR2, 0);
		JavaServer.checkConsistency(0, gR1, 0);
		JavaServer.checkConsistency(0, gR2, 0);
		// The window text is Out.bos_window decoded as ISO-8859-1, read only after all four checks
		// have run.
		new InfoFrame(
				context.getWorkbenchFrame(),
				Out.bos_window.toString("ISO-8859-1"),
				"JavaServer Consistency Check");
		Out.println(logLevel,
				"Ende JavaServerConsistencyCheck.execute()");
		return true;
	}
}
