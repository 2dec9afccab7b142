/*
 * Prints the graphs of JavaServer's two resolutions, resolution 1 then resolution 2, passing 0 as
 * the second argument and opening no window. It is the stdout-only counterpart of
 * GraphsPrintToWindow, which calls the same method with 100 after Out.reset(100).
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 *  Prints all graphs in all generalities to the default output.
 */
public class GraphsPrintToDefault extends AbstractPlugIn {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		// The entry is a plain item with no checkbox or icon, and it stays disabled until the
		// JAXPANDServerRunningEnableCheck passes.
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start JavaServerGraphsPrint.execute()" );

		GenResolution genResolution1 = JavaServer.getGenResolution1();
		GenResolution genResolution2 = JavaServer.getGenResolution2();

		// Output verbose in stdout without opening window
		JavaServer.graphsPrint( genResolution1, 0 );
		JavaServer.graphsPrint( genResolution2, 0 );

		Out.println( 49, "Ende JavaServerGraphsPrint.execute()" );
		return true;
	}
	
}
