/*
 * Adds a DRIVE > Topology menu entry that builds topology for JavaServer's first resolution,
 * passing false as the second argument. GenerateTopologyFillHoles makes the same call with true.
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
 *  Run the main <code>generateTopology</code> method in <code>JavaServer</code>.
 */
public class GenerateTopology extends AbstractPlugIn {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		// The entry is a plain item with no checkbox or icon, and it stays disabled until the
		// JAXPANDServerRunningEnableCheck passes.
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start GenerateTopology.execute()" );
		GenResolution genResolution = JavaServer.getGenResolution1();
		// The resolution is fetched on every run, so this works on whatever JavaServer holds as
		// resolution 1 when the item is clicked.
		JavaServer.generateTopologyFromGenObjects( genResolution, false );
		return true;
	}
	
}
