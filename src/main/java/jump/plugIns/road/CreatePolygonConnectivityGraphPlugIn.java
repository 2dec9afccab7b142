/*
 * Builds a road-like graph from the area generalisation objects behind the features of the
 * selected layers, then shows every stage of that graph as map layers for inspection. execute
 * works in a fixed order: gather the area objects, build a PolygonConnectivityGraph, call
 * generateNetworkGraph, copy its nodes, edges, skeleton graphs, removed coordinates and debug
 * lists into feature datasets, build a NetworkGraph from the connectivity graph, and add all
 * datasets as layers to one category. The connectivity graph is the only state these steps share,
 * and each dataset reads it after generateNetworkGraph has run. The plugin keeps no fields, so
 * each run starts from the current selection.
 */
package jump.plugIns.road;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;

import generalisation.collapse.area2line.DistanceToEdgeAndSkeletonEdge;
import generalisation.collapse.area2line.DistanceToNodeAndSkeletonNode;
import generalisation.collapse.area2line.NetworkGraph;
import generalisation.collapse.area2line.NetworkGraphEdge;
import generalisation.collapse.area2line.NetworkGraphNode;
import generalisation.collapse.area2line.PolygonConnectivityEdge;
import generalisation.collapse.area2line.PolygonConnectivityGraph;
import generalisation.collapse.area2line.PolygonConnectivityNode;

import geom.skeletonGraph.SkeletonGraphEdge;
import geom.skeletonGraph.SkeletonGraphNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jts.JTSLineSegment;
import jts.JTSLineString;
import jts.JTSPoint;

import jump.FeatureSchemata;
import jump.VisFeature;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObject;

import utilities.FlexibleSet;
import utilities.Out;

/**
 * PlugIn to create simple RoadGraphs. Selected GeneralisationObject Polygons will be
 * reorganised to a simple road graph.
 */
public class CreatePolygonConnectivityGraphPlugIn extends AbstractPlugIn {
	
	/**
	 * Registers the command under the DRIVE, Road main menu path, using the plugin's own name as
	 * the item label; the null arguments leave the item with no icon and no enable check.
	 */
	public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Road"}, this.getName(), false, null, null);
	}
	
    /**
     * Returns false if reading the selection fails or if generation reports failure; returns true
     * only after every layer has been added to the category.
     */
    public boolean execute(PlugInContext context) throws Exception {
    	Out.println(49,"Start CreatePolygonConnectivityGraphPlugIn.execute()");
    	
    	// Declared outside the try block so that the generation and display steps after it can use
    	// the graph.
    	PolygonConnectivityGraph polygonConnectivityGraph = null;
    	try{
    		// Alle GenObjects selektierten Layers von type AreaObject hier sammeln: 
    		Set genAreaObjects = new FlexibleSet();
    		// Aktuellen Dialog name-> layers in einer Liste merken und für jeden Layer
    		// FeatureCollectionWrapper und dann das FeatureDataset erhalten, über das
    		// iteriert werden kann
    		LayerNamePanel layerNamePanel = context.getWorkbenchContext().getLayerNamePanel();
    		// Only layers selected in the layer name panel are read. With no layer selected, the
    		// set stays empty and the graph is built from an empty set.
    		Collection layers = layerNamePanel.selectedNodes(Layer.class);
    		Out.println(49, layers.size()+" Layers selected.");
    		Iterator itLayers = layers.iterator();
    		while(itLayers.hasNext()) {
    			Layer layer = (Layer)itLayers.next();
    			// Reads the wrapped collection directly. Each feature is cast to VisFeature, so a
    			// layer holding any other feature class throws a ClassCastException, which the
    			// outer catch turns into a false return.
    			FeatureCollection featureCollection = layer.getFeatureCollectionWrapper().getWrappee();
    			Iterator itFeatures = featureCollection.iterator();
    			while(itFeatures.hasNext()) {
    				VisFeature visFeature = (VisFeature)itFeatures.next();
    				GenObject genObject = visFeature.getGenObject();
    				// Features whose GenObject is not a GenAreaObject, including a null one, fail
    				// the instanceof test and are skipped without a message.
    				if(genObject instanceof GenAreaObject) {
    					// Under the Set contract, one object reached through two selected layers
    					// is counted only once.
    					genAreaObjects.add(genObject);
    				}
    			}
    		}
     		Out.println(49, genAreaObjects.size()+" GenAreaObjects selected.");
    		// Exceptions from the constructor or from printing the graph are only logged here and
    		// never reach the outer handler, so they do not by themselves make execute return
    		// false.
    		try {
    			polygonConnectivityGraph = new PolygonConnectivityGraph(
    					genAreaObjects,
						85.0);
    			// evt. infos
    			Out.println(129, polygonConnectivityGraph);
    		} catch (Exception e) {
    			Out.println(42, e);
    		}
    	} catch(Exception e) {
    		// Catches failures while reading layers and features, such as a bad cast, and returns
    		// before any dataset or layer is created.
    		Out.println(32, "Creation of PolygonConnectivityGraphs failed:");
    		Out.println(32, e);
    		return false;
    	}
    	
    	// Eigentlichen Generalisationsalgorithmus starten...
    	if(!polygonConnectivityGraph.generateNetworkGraph()) {
    		// When generation reports failure, the command stops here, so no layer or category is
    		// added to the project.
    		System.err.println("Generation of road graph failed!!!");
    		return false;
    	}
    	
    		
		// NODES ---------------------------------------------------------		
		// Die erzeugten Nodes als Features (Schwerpunkte der Polygone) anzeigen.
		Collection nodes = polygonConnectivityGraph.getNodes();
		// Each node becomes a point at the centroid of its polygon, tagged with the node id, so
		// the graph can be read as a point-and-line diagram.
		FeatureDataset nodesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		Iterator itNodes = nodes.iterator();
		while(itNodes.hasNext()) {
			PolygonConnectivityNode node = (PolygonConnectivityNode)itNodes.next();
			VisFeature feature = new VisFeature(node.getPolygon().getCentroid(), node.getId());
			nodesFeatures.add(feature);
		}
	
		// EGDES ---------------------------------------------------------
		// Die erzeugten Edges anzeigen.
		Collection edges = polygonConnectivityGraph.getEdges();
		// Each edge is drawn as a straight two-point line between the centroids of its two node
		// polygons. This is only a schematic link; the edge's own geometry goes into a separate
		// dataset in the next block.
		FeatureDataset edgesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		Iterator itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			VisFeature feature = new VisFeature(
					new JTSLineString(new JTSLineSegment(
							edge.getNode0().getPolygon().getCentroid().getCoordinate(),
							edge.getNode1().getPolygon().getCentroid().getCoordinate()
							)), edge.getId());
			edgesFeatures.add(feature);
		}
	
		// EGDES Geometry---------------------------------------------------------
		// Die erzeugten Edges anzeigen.
		edges = polygonConnectivityGraph.getEdges();
		// Uses the edge's own line string, so this layer shows where the connection actually runs,
		// unlike the centroid-to-centroid lines above.
		FeatureDataset edgesFeaturesGeom = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			VisFeature feature = new VisFeature(edge.getLineString(), edge.getId());
			edgesFeaturesGeom.add(feature);
		}
		
		// NODES small polygons---------------------------------------------------------		
		// Die Nodes die small polygons entsprechen anzeigen.
		nodes = polygonConnectivityGraph.getNodes();
		// Keeps only nodes flagged SMALLPOLYGON and draws their whole polygon rather than a
		// centroid, so the flagged areas stand out over the outline layer.
		FeatureDataset nodesSmallPolygonFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itNodes = nodes.iterator();
		while(itNodes.hasNext()) {
			PolygonConnectivityNode node = (PolygonConnectivityNode)itNodes.next();
			if(node.hasProperty(PolygonConnectivityNode.SMALLPOLYGON)) {
				VisFeature feature = new VisFeature(node.getPolygon(), node.getId());
				nodesSmallPolygonFeatures.add(feature);
			}
		}
		
		// NODES with long neigh bour polygons-------------------------------------------------------		
		// Die Nodes die long Neighboure Edges besitzen anzeigen.
		nodes = polygonConnectivityGraph.getNodes();
		// Same filter pattern as the small-polygon block, for nodes flagged LONGNEIGHBOUREDGE.
		FeatureDataset nodesLongNeighbourEdgeFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itNodes = nodes.iterator();
		while(itNodes.hasNext()) {
			PolygonConnectivityNode node = (PolygonConnectivityNode)itNodes.next();
			if(node.hasProperty(PolygonConnectivityNode.LONGNEIGHBOUREDGE)) {
				VisFeature feature = new VisFeature(node.getPolygon(), node.getId());
				nodesLongNeighbourEdgeFeatures.add(feature);
			}
		}
		
		// EGDES Special---------------------------------------------------------
		// Die erzeugten Edges mit mindestens einer speziellen Eigenschaft anzeigen.
		nodes = polygonConnectivityGraph.getNodes();
		// Iterates the edges collection fetched for the geometry block and keeps only edges for
		// which hasSpecialProperties returns true, drawing their own line strings.
		FeatureDataset edgesSpecialFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			if(edge.hasSpecialProperties()) {
				VisFeature feature = new VisFeature(edge.getLineString(), edge.getId());
				edgesSpecialFeatures.add(feature);
			}
		}
		
		// NODES SkeletonGraph -----------------------------------------------------------		
		// Die SkeletonGraphs der Nodes anzeigen. 
		nodes = polygonConnectivityGraph.getNodes();
		// Skeleton nodes and skeleton edges go into two datasets filled in the same pass, so both
		// layers cover the same set of connectivity nodes.
		FeatureDataset skeletonNodesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		FeatureDataset skeletonEdgesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itNodes = nodes.iterator();
		while(itNodes.hasNext()) {
			PolygonConnectivityNode node = (PolygonConnectivityNode)itNodes.next();
			// Nodes without a skeleton graph are skipped, so they add nothing to either skeleton
			// layer.
			if(node.getSkeletonGraph()!=null) {
				Iterator itSkeletonNodes = node.getSkeletonGraph().getNodes().iterator();
				while(itSkeletonNodes.hasNext()) {
					SkeletonGraphNode skeletonNode = (SkeletonGraphNode)itSkeletonNodes.next();
					VisFeature feature = new VisFeature(skeletonNode.getPoint(), skeletonNode.getId());
					skeletonNodesFeatures.add(feature);
				}
				Iterator itSkeletonEdges = node.getSkeletonGraph().getEdges().iterator();
				while(itSkeletonEdges.hasNext()) {
					SkeletonGraphEdge skeletonEdge = (SkeletonGraphEdge)itSkeletonEdges.next();
					VisFeature feature = new VisFeature(skeletonEdge.getGeom(), skeletonEdge.getId());
					skeletonEdgesFeatures.add(feature);
				}
				
			} 
		}
		
		
		// NODES.polygon -----------------------------------------------------------		
		// Die dahinter liegenden Flächen der Nodes anzeigen.
		FeatureDataset nodesPolygonFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		// Every node polygon is collected here; the layer built from this dataset has fill turned
		// off, so the polygons appear as outlines under the other layers.
		itNodes = polygonConnectivityGraph.getNodes().iterator();
		while(itNodes.hasNext()) {
			PolygonConnectivityNode node = (PolygonConnectivityNode)itNodes.next();
			VisFeature feature = new VisFeature(node.getPolygon(), node.getId());
			nodesPolygonFeatures.add(feature);
		}
		
		// SkeletonGraph -----------------------------------------------------------		
		// Die aus den SkeletonGraphs entfernten Koordinaten anzeigen.
		FeatureDataset removedSkeletonGraphCoordinateAppendixFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		// These coordinates carry no id, so they use the base schema and plain BasicFeature points
		// instead of VisFeature.
		Iterator itCoords = polygonConnectivityGraph.getRemovedSkeletonCoordinates().iterator();
		while(itCoords.hasNext()) {
			Coordinate coord = (Coordinate)itCoords.next();
			Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
			feature.setGeometry(new JTSPoint(coord));
			removedSkeletonGraphCoordinateAppendixFeatures.add(feature);
		}
		
	// DistanceNodesAndEdges Topology-----------------------------------------------------------
		edges = polygonConnectivityGraph.getEdges();
		List edgeSkeletonTopologyFeaturesList = new ArrayList();
		itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			// A new dataset is made for each edge. The list index therefore matches the edge's
			// position in iteration order, and that index becomes the number in the layer name
			// "SkeletonTopology" later on.
			FeatureDataset edgesSkeletonTopolgyFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			
			// Each edge yields up to four features: the first skeleton node and the first skeleton
			// edge recorded for each of its two end nodes. Each lookup has its own try block, so a
			// failure on one side does not stop the other three. The catch prints the list size
			// and the class of its first element, which shows when an entry is not of the expected
			// distance type.
			try {
				if(edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().size() > 0) {
					Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
					feature.setGeometry(((DistanceToNodeAndSkeletonNode)edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().get(0)).
										getSkeletonGraphNode().getPoint());
					edgesSkeletonTopolgyFeatures.add(feature);
				}
			} catch (Exception e) {
				System.out.println("war nichts 0.\n" +e);
				System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes()"+edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().size());
				System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().get(0): "+edge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().get(0).getClass().getName());
			}
			
			try {
				// Takes only the first skeleton edge recorded for node 0 and prints the count and
				// contents of the whole list next to it.
				if(edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().size() > 0) {
					Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
					feature.setGeometry(((DistanceToEdgeAndSkeletonEdge)edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().get(0)).
										getSkeletonGraphEdge().getGeom());
					edgesSkeletonTopolgyFeatures.add(feature);
					System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().size());
					System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges());
				}
			} catch (Exception e) {
				System.out.println("war nichts 1.\n" +e);
				System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().size());
				System.out.println("edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().get(0): "+edge.getDistanceNodesAndEdgesForNode0().getSkeletonEdges().get(0).getClass().getName());
			}
			
			try {
				// Same lookup as for node 0, done for the skeleton nodes recorded for node 1.
				if(edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().size() > 0) {
					Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
					feature.setGeometry(((DistanceToNodeAndSkeletonNode)edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().get(0)).
										getSkeletonGraphNode().getPoint());
					edgesSkeletonTopolgyFeatures.add(feature);
				}
			} catch (Exception e) {
				System.out.println("war nichts 2.\n" +e);
				System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes(): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().size());
				System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().get(0): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().get(0).getClass().getName());
			}
			
			try {
				// Same lookup as for node 0, done for the skeleton edges recorded for node 1, with
				// the same printed count and contents.
				if(edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().size() > 0) {
					Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
					feature.setGeometry(((DistanceToEdgeAndSkeletonEdge)edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().get(0)).
										getSkeletonGraphEdge().getGeom());
					edgesSkeletonTopolgyFeatures.add(feature);
					System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().size());
					System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges());
				}
			} catch (Exception e) {
				System.out.println("war nichts 3.\n" +e);
				System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges(): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().size());
				System.out.println("edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().get(0): "+edge.getDistanceNodesAndEdgesForNode1().getSkeletonEdges().get(0).getClass().getName());
			}
			
			// Added even when empty, so the list always holds exactly one dataset per edge.
			edgeSkeletonTopologyFeaturesList.add(edgesSkeletonTopolgyFeatures);
		}
		
	// OLD Straight Connections -----------------------------------------------------------
		edges = polygonConnectivityGraph.getEdges();
		// Only edges flagged STRAIGHT_CONNECTION that also have a non-null straight connection are
		// drawn. A feature is created for every edge, but it is added only when both tests pass.
		FeatureDataset straightConnectionOldFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
			if(edge.hasProperty(PolygonConnectivityEdge.STRAIGHT_CONNECTION) 
				&& edge.getStraightConnection()!=null) {
				feature.setGeometry(new JTSLineString(edge.getStraightConnection()));
				straightConnectionOldFeatures.add(feature);
			}
		}

	// NEW PolygonConnectivityEdge T-Crossing SkeletonGraph -----------------------------------------------------------
		FeatureDataset straightConnectionSGEdgeFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		FeatureDataset straightConnectionSGNodeFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		FeatureDataset tCrossingSGEdgeFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		FeatureDataset tCrossingSGNodeFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		// Each edge is sorted into one branch, checked in order. Straight connection beats
		// T-crossing, so an edge with both flags and both graphs goes only to the
		// straight-connection datasets. Example: an edge flagged T_CROSSING whose T-crossing graph
		// is null fails the first two tests and is logged by the third. An edge flagged
		// STRAIGHT_CONNECTION with a null straight graph and no T-crossing flag or graph reaches
		// the fourth branch.
		itEdges = polygonConnectivityGraph.getEdges().iterator();
		while(itEdges.hasNext()) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
			Feature feature = null;
			if(edge.hasProperty(PolygonConnectivityEdge.STRAIGHT_CONNECTION)
					&& edge.getStraightConnectionSkeletonGraph()!=null) {
				// Each matching edge gives one multi-line-string feature and one multi-point
				// feature, both with the edge id, so the edge and node layers can be matched by
				// id.
				feature = new VisFeature(edge.getStraightConnectionSkeletonGraph().getEdgesGeomMultiLineString(), edge.getId());
				straightConnectionSGEdgeFeatures.add(feature);
				feature = new VisFeature(edge.getStraightConnectionSkeletonGraph().getNodesGeomMultiPoint(), edge.getId());
				straightConnectionSGNodeFeatures.add(feature);
			} else if(edge.hasProperty(PolygonConnectivityEdge.T_CROSSING) 
					&& edge.getTCrossingSkeletonGraph()!=null){
				feature = new VisFeature(edge.getTCrossingSkeletonGraph().getEdgesGeomMultiLineString(), edge.getId());
				tCrossingSGEdgeFeatures.add(feature);
				feature = new VisFeature(edge.getTCrossingSkeletonGraph().getNodesGeomMultiPoint(), edge.getId());
				tCrossingSGNodeFeatures.add(feature);
			} else if (edge.hasProperty(PolygonConnectivityEdge.T_CROSSING) 
					|| edge.getTCrossingSkeletonGraph()!=null){
				Out.println(122, "PolygonConnectivityEdge is T-Crossing but has no T-Crossing SkeletonGraph!");
				Out.println(122, "   PolygonConnectivityEdge: "+edge.toString());
			} else if(edge.hasProperty(PolygonConnectivityEdge.STRAIGHT_CONNECTION) 
					|| edge.getStraightConnectionSkeletonGraph()!=null) {
				Out.println(122, "PolygonConnectivityEdge is StraightConnection but has no straightConnectionSkeletonGraph!");
				Out.println(122, "   PolygonConnectivityEdge: "+edge.toString());	
			} else {
				// Edges of neither kind are only logged; they add nothing to the four datasets.
				Out.println(122, "");
				Out.println(122, "PolygonConnectivityEdge represents not a straight connection nor T-Crossing!");
				Out.println(122, "   might be ok ;-)");
				Out.println(122, "   PolygonConnectivityEdge: "+edge.toString());	
			}
		}
		
		// NetWork Graph -----------------------------------------------------------
		// Die gesamte NetworkGraph anzeigen:
		NetworkGraph networkGraph = null;
		try {
			// Built from the connectivity graph after generation. Failures are logged with a stack
			// trace instead of returning false.
			networkGraph = new NetworkGraph(polygonConnectivityGraph);
		} catch (Exception e) {
			Out.println(42, e);
			e.printStackTrace();
		}
		
		// NODES ---------------------------------------------------------		
		// Die Nodes des NetworkGraph anzeigen.
		FeatureDataset networkGraphNodesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		// Network nodes keep their own geometry and id.
		itNodes = networkGraph.getNodes().iterator();
		while(itNodes.hasNext()) {
			NetworkGraphNode node = (NetworkGraphNode)itNodes.next();
			VisFeature feature = new VisFeature(node.getGeom(), node.getId());
			networkGraphNodesFeatures.add(feature);
		}
	
		// EGDES ---------------------------------------------------------
		FeatureDataset networkGraphEdgesFeatures = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		// Each network edge is drawn as one multi-line-string feature with its id.
		itEdges = networkGraph.getEdges().iterator();
		while(itEdges.hasNext()) {
			NetworkGraphEdge edge = (NetworkGraphEdge)itEdges.next();
			VisFeature feature = new VisFeature(edge.getEdgesGeomMultiLineString(), edge.getId());
			networkGraphEdgesFeatures.add(feature);
		}
		
		// Debug: Listen abwechselnd aus Geometrie und Id
		FeatureDataset debug0 = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		// Each debug list is read two items at a time, a Geometry and then an Integer id, so it
		// must have an even length with geometries in the even positions. Example: [g, 7, h, 9]
		// gives two features, with ids 7 and 9.
		itEdges = polygonConnectivityGraph.debugGeometry0.iterator();
		while(itEdges.hasNext()) {
			VisFeature feature = new VisFeature((Geometry)itEdges.next(),((Integer)itEdges.next()).intValue());
			debug0.add(feature);
		}
		
		// Same pairwise reading as debug0, applied to the second debug list.
		FeatureDataset debug1 = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itEdges = polygonConnectivityGraph.debugGeometry1.iterator();
		while(itEdges.hasNext()) {
			VisFeature feature = new VisFeature((Geometry)itEdges.next(),((Integer)itEdges.next()).intValue());
			debug1.add(feature);
		}
		
		// Same pairwise reading as debug0, applied to the third debug list.
		FeatureDataset debug2 = new FeatureDataset(FeatureSchemata.geometryAndIdFeatureSchema);
		itEdges = polygonConnectivityGraph.debugGeometry2.iterator();
		while(itEdges.hasNext()) {
			VisFeature feature = new VisFeature((Geometry)itEdges.next(),((Integer)itEdges.next()).intValue());
			debug2.add(feature);
		}
		
		// Layer and Categories erzeugen und anzeigen:
		LayerManager layerManager  = context.getLayerManager();
		// 2. Ebene: Kategorie aus JUMPWorkbench.ProjectTree dazu:
		String categoryName = "PolygonConnectivityGraph";
		// The category is looked up by name and created only if it is missing, then fetched again
		// so the layers go into the project's own instance. Running the command again adds a new
		// set of layers to the existing category.
		Category category = layerManager.getCategory(categoryName);
		if(category== null) {
			layerManager.addCategory(categoryName);
			category = layerManager.getCategory(categoryName);
		}
		
		// An generierten Daten knüpfen:
		String layerNameNodes = "PolygonConnectivityNodes";
			String layerNameEdges = "PolygonConnectivityEdges";
			String layerNameNodesPolygon = "PCN polygon";
			String layerNameNodesSmallPolygons = "PCNodes-smallPolygons";
			String layerNameNodesLongNeighbourEdge = "PCNodes-longNeighbourEdge";
			String layerNameEdgesSpecial = "PCEdges-special special property";
			String layerNameEdgesGeom = "PCEdges-geom";
			
			// SkeletonGraph
			String layerNameSkeletonNodes = "PCNodes-skeleton nodes";
			String layerNameSkeletonEdges = "PCNodes-skeleton edges";
			String layerNameRemovedSkeletonGraphCoordsAppendix = "skeleton coords appendix";
			
			// Straight conection EDGES old
			String layerNameStraightConnectionsOld = "straight connections old";
			
			// Straight conection EDGES SkeletonGraph
			String layerNameStraightConnectionsNodes = "straight connections SG nodes";
			String layerNameStraightConnectionsEdges = "straight connections SG edges";
			String layerNameTCrossingsNodes = "T-Crossing SG nodes";
			String layerNameTCrossingsEdges = "T-Crossing SG edges";
	
			// Debug
			String layerNameDebug0 = "debug 0";
			String layerNameDebug1 = "debug 1";
			String layerNameDebug2 = "debug 2";
			
			String layerNameNetworkGraphNodes = "NetworkGraphNodes";
			String layerNameNetworkGraphEdges = "NetworkGraphEdges";
			
		// Each layer is built from its name, colour, dataset and the project's layer manager, then
		// placed in the category further down.
		Layer layerNodes = new Layer(layerNameNodes, Color.BLACK,
				nodesFeatures, layerManager);
		Layer layerEdges = new Layer(layerNameEdges, Color.RED,
				edgesFeatures, layerManager);
		Layer layerNodesPolygon = new Layer(layerNameNodesPolygon, new Color(0,0,200),
				nodesPolygonFeatures, layerManager);
		// Fill is turned off so the node polygons show as outlines and do not hide the layers
		// drawn with them.
		layerNodesPolygon.getBasicStyle().setRenderingFill(false);
		Layer layerNodesSmallPolygon = new Layer(layerNameNodesSmallPolygons, Color.ORANGE,
				nodesSmallPolygonFeatures, layerManager);
		Layer layerNodesLongNeighbourEdge = new Layer(layerNameNodesLongNeighbourEdge, Color.YELLOW,
				nodesLongNeighbourEdgeFeatures, layerManager);
		Layer layerEdgesSpecial= new Layer(layerNameEdgesSpecial, Color.ORANGE,
					edgesSpecialFeatures, layerManager);
		// The special edges and the edge geometries get width 3 so they stand out over the thinner
		// edge lines.
		layerEdgesSpecial.getBasicStyle().setLineWidth(3);
		Layer layerEdgesGeom = new Layer(layerNameEdgesGeom, Color.MAGENTA,
				edgesFeaturesGeom, layerManager);
		layerEdgesGeom.getBasicStyle().setLineWidth(3);
		
		// SkeletonGraph
		Layer layerSkeletonNode = new Layer(layerNameSkeletonNodes, Color.LIGHT_GRAY, 
				skeletonNodesFeatures, layerManager);
		Layer layerSkeletonEdge = new Layer(layerNameSkeletonEdges, Color.DARK_GRAY, 
				skeletonEdgesFeatures, layerManager);
		Layer layerRemovedSkeletonGraphCoordsAppendix = new Layer(layerNameRemovedSkeletonGraphCoordsAppendix, Color.RED,
				removedSkeletonGraphCoordinateAppendixFeatures, layerManager);
		
		// StraightConections EDGES old
		Layer layerStraightConnectionsOld = new Layer(layerNameStraightConnectionsOld, Color.ORANGE, 
				straightConnectionOldFeatures, layerManager);
				
		// StraightConections EDGES SkeletonGraph
		Layer layerStraightConnectionsNodes = new Layer(layerNameStraightConnectionsNodes, Color.ORANGE, 
				straightConnectionSGNodeFeatures, layerManager);
		Layer layerStraightConnectionsEdges = new Layer(layerNameStraightConnectionsEdges, Color.ORANGE, 
				straightConnectionSGEdgeFeatures, layerManager);
		
		// T-Crossings EDGES SkeletonGraph
		Layer layerTCrossingsNodes = new Layer(layerNameTCrossingsNodes, Color.GREEN, 
				tCrossingSGNodeFeatures, layerManager);
		Layer layerTCrossingsEdges = new Layer(layerNameTCrossingsEdges, Color.GREEN, 
				tCrossingSGEdgeFeatures, layerManager);
		
		// Debug
		Layer layerDebug0 = new Layer(layerNameDebug0, Color.RED,
				debug0, layerManager);
		Layer layerDebug1 = new Layer(layerNameDebug1, Color.RED,
				debug1, layerManager);
		Layer layerDebug2 = new Layer(layerNameDebug2, Color.RED,
				debug2, layerManager);
		
		
		Layer layerNetworkGraphNode = new Layer(layerNameNetworkGraphNodes, Color.BLACK,
				networkGraphNodesFeatures, layerManager);
		Layer layerNetworkGraphEdge = new Layer(layerNameNetworkGraphEdges, Color.RED,
				networkGraphEdgesFeatures, layerManager);
		
		// catCount is the insertion index and grows after each add, so the twenty fixed layers
		// take positions 0 to 19 in the order listed, and the per-edge topology layers continue
		// from 20.
		int catCount = 0;
		
		category.add(catCount++,layerNodes);
		category.add(catCount++,layerEdges);
		category.add(catCount++,layerNodesPolygon);
		category.add(catCount++,layerNodesSmallPolygon);
		category.add(catCount++,layerNodesLongNeighbourEdge);
		category.add(catCount++,layerEdgesSpecial);
		category.add(catCount++,layerEdgesGeom);
		category.add(catCount++,layerSkeletonNode);
		category.add(catCount++,layerSkeletonEdge);
		category.add(catCount++,layerRemovedSkeletonGraphCoordsAppendix);
		category.add(catCount++,layerStraightConnectionsOld);
		category.add(catCount++,layerStraightConnectionsNodes);
		category.add(catCount++,layerStraightConnectionsEdges);
		category.add(catCount++,layerTCrossingsNodes);
		category.add(catCount++,layerTCrossingsEdges);
		category.add(catCount++, layerDebug0);
		category.add(catCount++, layerDebug1);
		category.add(catCount++, layerDebug2);
		category.add(catCount++, layerNetworkGraphNode);
		category.add(catCount++, layerNetworkGraphEdge);

		// Of the layers set here, only the skeleton edges, the straight-connection skeleton edges
		// and the T-crossing skeleton edges are shown at start. The debug and network graph layers
		// keep the Layer default visibility.
		layerNodes.setVisible(false);
		layerEdges.setVisible(false);
		layerNodesPolygon.setVisible(false);
		layerNodesSmallPolygon.setVisible(false);
		layerNodesLongNeighbourEdge.setVisible(false);
		layerEdgesSpecial.setVisible(false);
		layerEdgesGeom.setVisible(false);
		layerSkeletonNode.setVisible(false);
		layerSkeletonEdge.setVisible(true);
		layerRemovedSkeletonGraphCoordsAppendix.setVisible(false);
		layerStraightConnectionsOld.setVisible(false);
		layerStraightConnectionsNodes.setVisible(false);
		layerStraightConnectionsEdges.setVisible(true);
		layerTCrossingsNodes.setVisible(false);
		layerTCrossingsEdges.setVisible(true);
		
		
		// One hidden layer is added per edge, named "SkeletonTopology " plus its index. Example:
		// with three edges, the layers SkeletonTopology 0 to 2 go to category positions 20 to 22.
		for (int i = 0; i < edgeSkeletonTopologyFeaturesList.size(); i++) {
			String layerNameSkeletonTopology = "SkeletonTopology "+i;
			Layer layerSkeletonTopology = new Layer(layerNameSkeletonTopology,Color.GREEN, 
					(FeatureCollection)edgeSkeletonTopologyFeaturesList.get(i), layerManager);
			category.add(catCount++,layerSkeletonTopology);
			layerSkeletonTopology.setVisible(false);
		}

		// Reached only after every layer has been added to the category.
		Out.println(49,"Ende CreatePolygonConnectivityGraphPlugIn.execute()");
		return true;
    } // public boolean execute(PlugInContext context) throws Exception
}
