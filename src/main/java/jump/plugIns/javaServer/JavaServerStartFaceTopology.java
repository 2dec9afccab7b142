/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerNotRunningEnableCheck, that starts
 * the JAxpand JavaServer with PlanarGraph.FACE_TOPOLOGY and then initializes FeatureSchemata.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.FeatureSchemata;
import jump.JAXPANDServerNotRunningEnableCheck;
import jump.WarnFrame;

import model.generalisation.JavaServer;

import topology.PlanarGraph;

import utilities.Out;

/**
 * This plugin starts JavaServer JAxpand with face topology
 */
public class JavaServerStartFaceTopology extends AbstractPlugIn
{
	public void initialize(PlugInContext context) throws Exception
	{
		context.getFeatureInstaller().addMainMenuItem(this, 
				new String[] {"DRIVE", "JavaServer"},
				this.getName(),
				false,
				null,
				new JAXPANDServerNotRunningEnableCheck());
	}

		public boolean execute (PlugInContext context) throws Exception
		{
			final int logLevel = 49;
			Out.println(logLevel, "Start JavaServerStartFaceTopology.execute()");
			// execute checks isRunning() again on its own. If the server already runs, nothing is
			// started; a WarnFrame with code 2 opens on the active internal frame and a hint to
			// use reset is logged. FeatureSchemata.initialize() runs only on the start path.
			if (!JavaServer.isRunning())
			{
				JavaServer.startJAxpandJavaServer(PlanarGraph.FACE_TOPOLOGY);
				FeatureSchemata.initialize();
			}
			else
			{
				new WarnFrame(context.getActiveInternalFrame(), 2);
				Out.println(logLevel,
						"JavaServer already running. Use reset instead");
			}
			Out.println(logLevel,
					"Ende JavaServerStartFaceTopology.execute()");
			return true;
		}
}
