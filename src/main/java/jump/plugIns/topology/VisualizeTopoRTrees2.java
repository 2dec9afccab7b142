/*
 * Shows generality 2 by taking the PlanarGraph of JavaServer's second resolution into the
 * inherited graph field, then delegating to the base execute. The field must be set first, or the
 * base dereferences null. Its menu registration repeats the base one.
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

/**
 *  Visualizes the TopoRTrees of generality 2.
 */
public class VisualizeTopoRTrees2 extends VisualizeTopoRTrees {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		this.graph = JavaServer.getGenResolution2().getGraph();
		return super.execute(context);
	}
}
