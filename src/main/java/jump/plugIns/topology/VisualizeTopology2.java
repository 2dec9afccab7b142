/*
 * Shows the face, edge and node graph of the second generalisation resolution held by JavaServer
 * in a new task frame titled "Topology generalised". It follows the same path as the ungeneralised
 * topology view, but does all of its work inside execute, not in a reusable static method. Graph
 * elements are wrapped as VisFeature objects, collected into three FeatureDatasets that share the
 * schemas from FeatureSchemata, and each dataset becomes one layer in a "Topologie" category. A
 * new frame is opened on every run.
 */
package jump.plugIns.topology;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Iterator;
import java.util.Set;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import topology.Edge;
import topology.Face;
import topology.Node;

import utilities.Out;

public class VisualizeTopology2 extends AbstractPlugIn
{
  
  public VisualizeTopology2()
  {
  }
  
  /**
   * Adds the entry to the DRIVE > Topology menu under the plug-in name, gated by the
   * server-running enable check.
   */
  public void initialize(PlugInContext context) throws Exception
  {
    MultiEnableCheck check = new MultiEnableCheck();
    check.add( new JAXPANDServerRunningEnableCheck() );

    context.getFeatureInstaller().addMainMenuItem(this, new String[]{"DRIVE", "Topology"}, getName(), false, null, check);
  }
  
  public boolean execute(PlugInContext context) throws Exception
  {
    Out.println( 49, "Start VisualizeTopology.execute()" );

    // A fresh Task and TaskFrame are built on every call, so running the action twice leaves two
    // frames with the same title.
    Task taskTopology = new Task();
    TaskFrame taskFrameTopology = new TaskFrame( taskTopology, context.getWorkbenchContext() );
    taskFrameTopology.setTitle( "Topology generalised" );
    
    // Edit recording starts before the frame is added to the workbench, so layer changes made
    // afterwards are undoable.
    taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
    context.getWorkbenchFrame().addTaskFrame( taskFrameTopology );   
    
    FeatureSchema featureSchemaFaces = FeatureSchemata.topologyFaceFeatureSchema;
    FeatureSchema featureSchemaEdges = FeatureSchemata.topologyEdgeFeatureSchema;
    FeatureSchema featureSchemaNodes = FeatureSchemata.topologyNodeFeatureSchema;
    
    String categoryName = "Topologie";
    // The category has to exist in this frame's layer manager before the layers can be placed in
    // it, which is why it is added and then fetched.
    LayerManager layerManagerTopology = taskFrameTopology.getLayerManager();
    layerManagerTopology.addCategory( categoryName );
    Category categoryTopology = layerManagerTopology.getCategory( categoryName );
    
    FeatureDataset featureDatasetFaces = new FeatureDataset( featureSchemaFaces );
    FeatureDataset featureDatasetEdges = new FeatureDataset( featureSchemaEdges );
    FeatureDataset featureDatasetNodes = new FeatureDataset( featureSchemaNodes );
    
    
    // Only the second resolution's graph is read here, and it is fetched once, so all three
    // element sets come from the same graph object.
    GenResolution resolution2 = JavaServer.getGenResolution2();
    
    // generate Visfeatures
    
    Set faces = resolution2.getGraph().getAllFaces();
    // Every face is turned into one VisFeature and added to the face dataset. The same one-to-one
    // wrapping is done for edges and nodes below, and an empty set simply gives an empty layer.
    Iterator itFaces = faces.iterator();
    while ( itFaces.hasNext() )
    {
      Face face = (Face)itFaces.next();
      VisFeature feature = new VisFeature( face );
      featureDatasetFaces.add( feature );
    }
    
    Set edges = resolution2.getGraph().getAllEdges();
    Iterator itEdges = edges.iterator();
    while ( itEdges.hasNext() )
    {
      Edge edge = (Edge)itEdges.next();
      VisFeature feature = new VisFeature( edge );
      featureDatasetEdges.add( feature );
    }
    
    Set nodes = resolution2.getGraph().getAllNodes();
    Iterator itNodes = nodes.iterator();
    while ( itNodes.hasNext() )
    {
      Node node = (Node)itNodes.next();
      node.getPoint();
      VisFeature feature = new VisFeature( node );
      featureDatasetNodes.add( feature );
    }

    // generate task
    String layerNameFaces = "Maschen";
    String layerNameEdges = "Kanten";
    String layerNameNodes = "Knoten";
    // Each of the three layers gets a separately generated fill colour from this frame's layer
    // manager.
    Layer layerFaces = new Layer(layerNameFaces,layerManagerTopology.generateLayerFillColor(),featureDatasetFaces,layerManagerTopology);
    Layer layerEdges = new Layer(layerNameEdges,layerManagerTopology.generateLayerFillColor(),featureDatasetEdges,layerManagerTopology);
    Layer layerNodes = new Layer(layerNameNodes,layerManagerTopology.generateLayerFillColor(),featureDatasetNodes,layerManagerTopology);

    // Inserting each layer at position 0 reverses the insertion order: the category ends up as
    // Knoten, Kanten, Maschen, with the faces at the bottom of the list.
    categoryTopology.add( 0, layerFaces ); 
    categoryTopology.add( 0, layerEdges );
    categoryTopology.add( 0, layerNodes );
    
    Out.println( 49, "Ende VisualizeTopology.execute()" );
    
    // The method reports success on every path that completes. Exceptions from the graph or the
    // workbench propagate, because execute declares throws Exception.
    return true;
  }
  
  
}
