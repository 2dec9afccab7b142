/*
 * Popup-menu action that, for each selected feature whose generalisation object is a GenAreaObject
 * with a JTSPolygon, builds a SkeletonGraph, calls calculateMaxLength on it and shows the result
 * as six layers in a "SkeletonGraph" category. execute first collects all area objects, then
 * handles them one at a time, so every polygon gets its own six freshly built datasets and layers,
 * all with the same names. Nodes become point features. Edges are drawn twice, once as a straight
 * segment between their two node points and once from edge.getGeom(). The same two views are built
 * for the nodes and edges returned by getMaxLength().
 */
package jump.plugIns.road;

import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import geom.skeletonGraph.SkeletonGraph;
import geom.skeletonGraph.SkeletonGraphEdge;
import geom.skeletonGraph.SkeletonGraphNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

import jts.JTSLineSegment;
import jts.JTSLineString;
import jts.JTSPolygon;

import jump.FeatureSchemata;
import jump.VisFeature;

import model.generalisation.GenAreaObject;

public class SkeletonGraphPlugIn extends FeatureInfoPlugIn {
    public SkeletonGraphPlugIn() {
        super();
    }

    /**
     * initializes the plugin
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext=context.getWorkbenchContext();
        // creates a FeatureInstaller for the workbench
        FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

        // this plug-in is added as an item of the layer view's popup menu
        JPopupMenu popupMenu= LayerViewPanel.popupMenu();

        // Adds this action to the shared layer view popup menu under getName(), with no icon and
        // with the enable check built by the inherited createEnableCheck.
        featureInstaller.addPopupMenuItem(popupMenu, this,
            getName(), false, null, createEnableCheck( workbenchContext) );
    }

    /**
     * returns the name of the plug-in
     */
    public String getName(){
        // Also serves as the popup menu label, since initialize passes getName() as the item name.
        return "skeletonGraph";
    }

    /**
     * to start the PlugIn
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws Exception {
        System.err.println("start skeletonGraph");
        System.out.println("start skeletonGraph");
        Collection selectedItems=context.getLayerViewPanel().getSelectionManager().
                                                                    getFeaturesWithSelectedItems();
        List genObjects=new ArrayList();
        //try to get the GenObjects from the VisFeatures
        Iterator itSelItems=selectedItems.iterator();
        System.err.println("selectedItems: "+selectedItems.size());
        while (itSelItems.hasNext()) {
            GenAreaObject genAreaObject=null;
            try {
                // A selected feature that is not a VisFeature, or whose generalisation object is
                // not a GenAreaObject, raises ClassCastException and is skipped. Any other
                // exception is rethrown and ends execute before any layer has been added, because
                // all collecting happens before the first layer is built.
                genAreaObject=(GenAreaObject)((VisFeature)itSelItems.next()).getGenObject();
            } catch (Exception e) {
                if (e instanceof ClassCastException) {
                    continue;
                } else {
                    throw e;
                }
            }
            genObjects.add(genAreaObject);
        }

        System.err.println("genObjects: "+genObjects.size());
        // skeletongraph berechnungs-Algorithmus
        Iterator itPolygons = genObjects.iterator();
        // while each polygon is done, do the following
        while(itPolygons.hasNext()) {
            GenAreaObject genAreaObject = (GenAreaObject) itPolygons.next();

            // only polygons are processed
            if(genAreaObject.getJTSGenPolygon() instanceof JTSPolygon){
				// calculateMaxLength is called right after construction and before the
				// getMaxLength() calls below, which read the result it sets.
				SkeletonGraph skeletonGraph = new SkeletonGraph(genAreaObject.getJTSGenPolygon(), null,65.0);
                //setze MaxLength im skeletonGraph Objekt
                skeletonGraph.calculateMaxLength();

                //now, make results visible
                Collection nodes = skeletonGraph.getNodes();
                // All six datasets share FeatureSchemata.baseFeatureSchema and are filled only
                // with geometries; no attribute values are set.
                FeatureDataset nodesFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                Iterator itNodes = nodes.iterator();
                while(itNodes.hasNext()) {
                    SkeletonGraphNode node = (SkeletonGraphNode) itNodes.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    feature.setGeometry(node.getPoint());

                    nodesFeatures.add(feature);
                }
                Collection edges = skeletonGraph.getEdges();
                FeatureDataset edgesFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                Iterator itEdges = edges.iterator();
                while(itEdges.hasNext()) {
                    SkeletonGraphEdge edge = (SkeletonGraphEdge) itEdges.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    // Straight segment from node0's point to node1's point; only the two end
                    // coordinates are kept, so any shape the edge has between them is not shown in
                    // this layer.
                    feature.setGeometry(new JTSLineString(new JTSLineSegment(/*2D*/edge.getNode0().getPoint().getCoordinate(),
                                                                              /*2D*/edge.getNode1().getPoint().getCoordinate())));

                    edgesFeatures.add(feature);
                }
                //getGeom is a LineString that represents each edge :-)
                edges = skeletonGraph.getEdges();
                FeatureDataset edgesFeaturesGeom = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                itEdges = edges.iterator();
                while(itEdges.hasNext()) {
                    SkeletonGraphEdge edge = (SkeletonGraphEdge) itEdges.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    // Second view of the same edges, built from getGeom() and kept in its own
                    // layer so it can be compared with the straight segments.
                    feature.setGeometry(new JTSLineString(edge.getGeom()));

                    edgesFeaturesGeom.add(feature);
                }

                // getMaxLength() is called again for the nodes and for the edges; its lists are
                // only read, never changed.
                List maxLengthNodes= skeletonGraph.getMaxLength().getNodes();
                FeatureDataset maxLengthNodesFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                itNodes = maxLengthNodes.iterator();
                while(itNodes.hasNext()) {
                    SkeletonGraphNode node = (SkeletonGraphNode) itNodes.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    feature.setGeometry(node.getPoint());

                    maxLengthNodesFeatures.add(feature);
                }

                List maxLengthEdges = skeletonGraph.getMaxLength().getEdges();
                FeatureDataset maxLengthEdgesFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                itEdges = maxLengthEdges.iterator();
                while(itEdges.hasNext()) {
                    SkeletonGraphEdge edge = (SkeletonGraphEdge) itEdges.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    // Same straight node-to-node segment as for all edges, here limited to the
                    // maxLength edges.
                    feature.setGeometry(new JTSLineString(new JTSLineSegment(/*2D*/edge.getNode0().getPoint().getCoordinate(),
                                                                              /*2D*/edge.getNode1().getPoint().getCoordinate())));

                    maxLengthEdgesFeatures.add(feature);
                }

                //getGeom is a LineString that represents each edge :-)

                maxLengthEdges = skeletonGraph.getMaxLength().getEdges();
                FeatureDataset maxLengthEdgesFeaturesGeom = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
                itEdges = maxLengthEdges.iterator();
                while(itEdges.hasNext()) {
                    SkeletonGraphEdge edge = (SkeletonGraphEdge) itEdges.next();

                    Feature feature = new BasicFeature(FeatureSchemata.baseFeatureSchema);
                    feature.setGeometry(new JTSLineString(edge.getGeom()));

                    maxLengthEdgesFeaturesGeom.add(feature);
                }

                LayerManager layerManager = context.getLayerManager();

                //generate a new category, if not already found
                String categoryName = "SkeletonGraph";
                // The category is looked up by name each time, so the first polygon creates it and
                // later polygons and later runs reuse it.
                Category category = layerManager.getCategory(categoryName);
                if(category==null){
                    layerManager.addCategory(categoryName);
                    category=layerManager.getCategory(categoryName);
                }


                String layerNameNodes = "nodes";
                String layerNameEdges = "edges";
                String layerNameEdgesGeom = "edges geom";
                String layerNameMaxLengthNodes = "maxLength nodes";
                String layerNameMaxLengthEdges = "maxLength edges";
                String layerNameMaxLengthEdgesGeom = "maxLength edges geom";

                // Fixed colours keep the six views apart: black nodes, red straight edges, magenta
                // edge geometries, and blue, green and orange for their maxLength counterparts.
                Layer layerNodes = new Layer(layerNameNodes,Color.BLACK,nodesFeatures,layerManager);
                Layer layerEdges = new Layer(layerNameEdges,Color.RED,edgesFeatures,layerManager);
                Layer layerEdgesGeom = new Layer(layerNameEdgesGeom,Color.MAGENTA,edgesFeaturesGeom,layerManager);
                Layer layerMaxLengthNodes = new Layer(layerNameMaxLengthNodes,Color.BLUE,maxLengthNodesFeatures,layerManager);
                Layer layerMaxLengthEdges = new Layer(layerNameMaxLengthEdges,Color.GREEN,maxLengthEdgesFeatures,layerManager);
                Layer layerMaxLengthEdgesGeom = new Layer(layerNameMaxLengthEdgesGeom,Color.ORANGE,maxLengthEdgesFeaturesGeom,layerManager);
                //add the layers to the data model
                category.add(0, layerNodes);
                // Inserting at indices 0 to 5 in turn puts the six layers at the top of the
                // category in this order; a later polygon's layers are inserted above those of an
                // earlier one.
                category.add(1,layerEdges);
                category.add(2,layerEdgesGeom);
                category.add(3, layerMaxLengthNodes);
                category.add(4,layerMaxLengthEdges);
                category.add(5,layerMaxLengthEdgesGeom);
            } else {
                System.err.println("Error: someone gave me something different than polygons ;-)");
                continue;
            }

        }//end while
        // Returns true even when nothing was drawn, e.g. with an empty selection or with only
        // non-polygon objects selected.
        return true;
    }//end execute

}
