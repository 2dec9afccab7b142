/*
 * Abstract base that opens a new task window titled TopoRTrees, showing every JTSTopoPolygon and
 * JTSTopoLineString of one PlanarGraph as two layers. Subclasses pick the graph by assigning the
 * protected graph field and then calling this execute. Execute wraps each topology object in a
 * VisFeature, fills one FeatureDataset per kind and adds a layer for each to a fresh TopoRTrees
 * category. Every run builds a new Task and frame, so repeated runs open further windows rather
 * than refreshing one.
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Iterator;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;

import topology.JTSTopoLineString;
import topology.JTSTopoPolygon;
import topology.PlanarGraph;

import utilities.Out;

public abstract class VisualizeTopoRTrees extends AbstractPlugIn {
	/**
	 * Stays null until a subclass sets it. Execute dereferences it without a check, so running the
	 * base execute with no graph set throws NullPointerException.
	 */
	protected PlanarGraph graph = null;

	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add( new JAXPANDServerRunningEnableCheck() ); 
		context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Topology"}, this.getName(), false, null, multiEnableCheck );
	}
	
	public boolean execute( PlugInContext context ) throws Exception {
		Out.println( 49, "Start VisualizeTopoRTrees.execute()" );
		// Create a new task and open a TaskFrame to show its contents.
		Task taskRTrees = new Task();
		TaskFrame taskFrameRTrees = new TaskFrame( taskRTrees, context.getWorkbenchContext() );
		taskFrameRTrees.setTitle( "TopoRTrees" );
		// It's now possible for the Layers in the task to receive and
		// execute UndoableEdits.
		taskRTrees.getLayerManager().getUndoableEditReceiver().startReceiving();
		context.getWorkbenchFrame().addTaskFrame( taskFrameRTrees );
		
		String categoryName = "TopoRTrees";
		LayerManager layerManagerRTrees = taskFrameRTrees.getLayerManager();
		// The task is new, so this category does not exist yet. It is looked up by the same name
		// right after to get the Category object the layers are added to.
		layerManagerRTrees.addCategory( categoryName );
		Category categoryRTrees = layerManagerRTrees.getCategory( categoryName );

		FeatureDataset featureDatasetPolygons = new FeatureDataset(FeatureSchemata.jtsTopoPolygonFeatureSchema);
		FeatureDataset featureDatasetLineStrings = new FeatureDataset(FeatureSchemata.jtsTopoLineStringFeatureSchema);

		// Each polygon becomes one VisFeature in the polygon dataset. An empty graph simply yields
		// an empty layer.
		Iterator itPolygons = graph.getAllJTSTopoPolygons().getAll().iterator();
		while ( itPolygons.hasNext() ) {
			JTSTopoPolygon jtsPolygon = (JTSTopoPolygon)itPolygons.next();
			VisFeature visFeature = new VisFeature( jtsPolygon );
			featureDatasetPolygons.add( visFeature );
		}
		Iterator itLineStrings = graph.getAllJTSTopoLineStrings().getAll().iterator();
		while ( itLineStrings.hasNext() ) {
			JTSTopoLineString jtsLineString = (JTSTopoLineString)itLineStrings.next();
			VisFeature visFeature = new VisFeature( jtsLineString );
			featureDatasetLineStrings.add( visFeature );
		}

		String layerNameFaces = "JTSTopoPolygons";
		String layerNameEdges = "JTSTopoLineStrings";
		Layer layerFaces = new Layer( layerNameFaces, layerManagerRTrees.generateLayerFillColor(), featureDatasetPolygons, layerManagerRTrees);
		Layer layerEdges = new Layer( layerNameEdges, layerManagerRTrees.generateLayerFillColor(), featureDatasetLineStrings, layerManagerRTrees);
		// Both layers are inserted at index 0, so the edge layer, added second, ends up ahead of
		// the face layer: edges at index 0, faces at index 1.
		categoryRTrees.add( 0, layerFaces );
		categoryRTrees.add( 0, layerEdges );

		Out.println( 49, "Ende VisualizeTopoRTrees.execute()" );
		return true;
	}
}
