/*
 * Gathers the GenObjects behind every feature of the layers selected in the layer name panel. It
 * hands them, as one combined list, to the first resolution's generateTopologyFromGenObjects.
 * Unlike the other topology entries, it calls the method on the GenResolution itself rather than
 * through a JavaServer static.
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 *  Generate Topology for combined selected layers.
 */
public class GenerateTopologyForSelectedLayers extends AbstractPlugIn {
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start GenerateTopologyForSelectedLayers.execute()" );

		// The list is filled in layer selection order, then in feature order within each layer.
		// With no layers selected it stays empty and is still passed on.
		ArrayList genObjectList = new ArrayList();
		// Get all VisFeatures from the selected layers into genObjectList
		Layer[] layers = context.getWorkbenchContext().getLayerNamePanel().getSelectedLayers();
		for ( int i = 0; i < layers.length; i++ ) {
			Layer layer = (Layer)layers[i];
			Out.println( 69, "Layer: " + layer.getName() );
			Collection featureCollection = layer.getFeatureCollectionWrapper().getFeatures();
			Iterator itFeatures = featureCollection.iterator();
			while ( itFeatures.hasNext() ) {
				// Every feature in a selected layer must be a VisFeature. Any other Feature type
				// makes this cast throw ClassCastException, which aborts the run before any
				// topology is generated.
				VisFeature visFeature = (VisFeature)itFeatures.next();
				GenObject genObject = visFeature.getGenObject();
				Out.println( 69, " GenObject: " + genObject.getId() );
				genObjectList.add( genObject );
			}
		}
		GenResolution genResolution = JavaServer.getGenResolution1();
		genResolution.generateTopologyFromGenObjects(genObjectList);	
		Out.println( 49, "Ende GenerateTopologyForSelectedLayers.execute()" );
		return true;
	}
}
