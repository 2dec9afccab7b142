/*
 * Adds a DRIVE > Topology menu entry that asks JavaServer to build only the faces (TopoPolygons)
 * for the first resolution. It calls generateTopologyFromGenObjectsOnlyFaces rather than the full
 * generateTopologyFromGenObjects.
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
 *  Generate only faces resp. TopoPolygons in <code>JavaServer</code>.
 */
public class GenerateTopologyFaces extends AbstractPlugIn {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		// The entry is a plain item with no checkbox or icon, and it stays disabled until the
		// JAXPANDServerRunningEnableCheck passes.
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start GenerateTopologyFaces.execute()" );
		GenResolution genResolution = JavaServer.getGenResolution1();
		// The resolution is looked up at run time, so the faces are built for the resolution 1
		// that JavaServer holds at that moment.
		JavaServer.generateTopologyFromGenObjectsOnlyFaces( genResolution );
		return true;
	}
	
}
