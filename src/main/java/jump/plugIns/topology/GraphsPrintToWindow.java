/*
 * Prints the graphs of both resolutions through JavaServer.graphsPrint with 100, after
 * Out.reset(100). It shows the text then held in Out.bos_window in an InfoFrame titled Graphs
 * Print. Unlike the check and info entries, it skips the earlier pass with 0.
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.InfoFrame;
import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 *  Prints all graphs of all generalities to a dialog window.
 */
public class GraphsPrintToWindow extends AbstractPlugIn {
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

		// Output verbose in stdout with opening window
		Out.reset(100);
		JavaServer.graphsPrint( genResolution1, 100 );
		JavaServer.graphsPrint( genResolution2, 100 );
		
		// ISO-8859-1 maps each byte of bos_window to one character, so any buffered output
		// converts without error.
		InfoFrame infoFrame = new InfoFrame( context.getWorkbenchFrame(), Out.bos_window.toString("ISO-8859-1"), "Graphs Print" );
		
		Out.println( 49, "Ende JavaServerGraphsPrint.execute()" );
		return true;
	}
	
}
