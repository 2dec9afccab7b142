/*
 * Checks the topology of both resolutions through JavaServer.checkConsistencyTopology, which takes
 * the 0 or 100 argument first and the resolution second, the reverse of the graphs entries. Each
 * resolution is checked with 0, then again with 100 after Out.reset(100). The text then in
 * Out.bos_window appears in an InfoFrame titled JavaServer Consistency Check Topology.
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
 *  Calls the checkConsistencyTopology method to check the topological Structures
 *  of TopoPolygons and TopoLineStrings along all GenRes.
 */
public class TopologyCheckConsistency extends AbstractPlugIn {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		// The entry is a plain item with no checkbox or icon, and it stays disabled until the
		// JAXPANDServerRunningEnableCheck passes.
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start TopologyCheckConsistency.execute()" );

		GenResolution genResolution1 = JavaServer.getGenResolution1();
		GenResolution genResolution2 = JavaServer.getGenResolution2();

		// Output verbose in stdout without opening window
		JavaServer.checkConsistencyTopology( 0, genResolution1 );
		JavaServer.checkConsistencyTopology( 0, genResolution2 );

		// Output verbose in stdout with opening window
		Out.reset(100);
		JavaServer.checkConsistencyTopology( 100, genResolution1 );
		JavaServer.checkConsistencyTopology( 100, genResolution2 );
		
		// ISO-8859-1 decodes every byte to exactly one character, so building the window text
		// cannot fail on the buffer's contents.
		InfoFrame infoFrame = new InfoFrame( context.getWorkbenchFrame(), Out.bos_window.toString("ISO-8859-1"), "JavaServer Consistency Check Topology" );
		
		Out.println( 49, "Ende TopologyCheckConsistency.execute()" );
		return true;
	}
	
}
