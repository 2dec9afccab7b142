/*
 * Merges the line objects that share a topological edge into single generalised lines in the
 * second GenResolution. execute asks for an aggregation layer and an elimination layer from the
 * "GenLineObjects" category, plus a keep-longest or keep-shortest choice, and validates these
 * inputs. It then builds topology for the object class of the aggregation layer's first feature
 * and removes degree-2 nodes. For each edge it picks a main line by length and merges all of the
 * edge's line geometries into one LineString. It creates a new GenLineObject with the main line's
 * attributes in a copied object class and links every original line to it through a
 * ResolutionRelation.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.operation.linemerge.LineMerger;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;

import control.generalisation.GenOperator;

import generalisation.copy.GenCopy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;
import jump.WarnFrame;
import jump.plugIns.visObjects.CreateTaskFrame2;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelation;

import topology.Edge;

import utilities.Out;

public class LineAggregationAndEliminationPlugIn extends FeatureInfoPlugIn {

	/**
	 * Only the server check gates this entry; the layer choices are validated later, inside
	 * execute.
	 */
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck check = new MultiEnableCheck();
		check.add(new JAXPANDServerRunningEnableCheck());
		context.getFeatureInstaller().addMainMenuItem(
				this,
				new String[] { "DRIVE", "Generalisation" },
				getName(),
				false,
				null,
				check);
	}

	public boolean execute(PlugInContext context) throws Exception {

		String jCheckBoxKeepLongestString = "keep longest";
		String jCheckBoxKeepShortestString = "keep shortest";
		JCheckBox jCheckBoxKeepLongest = null;
		JCheckBox jCheckBoxKeepShortest = null;

		JComboBox aggregateComboBox = null;
		JComboBox eliminateComboBox = null;
		// Both combo boxes offer the same list: the layers of the "GenLineObjects" category, or
		// nothing when that category is missing.
		Collection layersToSelect = new ArrayList();
		if (context.getLayerManager().getCategory("GenLineObjects") != null) {
			layersToSelect.addAll(context.getLayerManager().getCategory("GenLineObjects").getLayerables());
		}

		// An IndexOutOfBoundsException while building or showing the dialog is treated like a
		// cancel.
		try {
			MultiInputDialog dialog = new MultiInputDialog(context
					.getWorkbenchFrame(), "Line Aggregation and Elimination",
					true);
			dialog.setSideBarDescription("choose aggregation");
			aggregateComboBox = dialog.addLayerComboBox(
					"aggregate",
					null,
					"",
					layersToSelect);
			eliminateComboBox = dialog.addLayerComboBox(
					"eliminate",
					null, "",
					layersToSelect);

			jCheckBoxKeepLongest = dialog.addCheckBox(
					jCheckBoxKeepLongestString,
					true);
			jCheckBoxKeepShortest = dialog.addCheckBox(
					jCheckBoxKeepShortestString,
					false);
			GUIUtil.centreOnWindow(dialog);
			dialog.setVisible(true);
			if (!dialog.wasOKPressed()) {
				return false;
			}
		} catch (IndexOutOfBoundsException e) {
			return false;
		}

		if (jCheckBoxKeepLongest.isSelected()) {
			Out.println(13, "keepLongest:  "
					+ jCheckBoxKeepLongest);
		}
		if (jCheckBoxKeepShortest.isSelected()) {
			Out.println(13, "keepShortest: "
					+ jCheckBoxKeepShortest);
		}

		// check if the parameter is correctly entered
		if (aggregateComboBox.getSelectedItem() == null) {
			Out.println(12, "please select a layer for aggregation");
			System.err.println("please select a layer for aggregation");
			new WarnFrame(context.getActiveInternalFrame(), 5,
			"No Layer for Aggregation selected.");
			return false;
		}
		else if (aggregateComboBox.getSelectedItem() == eliminateComboBox.getSelectedItem()) {
			Out.println(12, "Layer for aggregation and Elemination should be unequal.");
			System.err.println("Layer for aggregation and Elemination should be unequal.");
			new WarnFrame(context.getActiveInternalFrame(), 5,
			"Layer for Aggregation and Elimination are equal.");
			return false;
		}
		else if (jCheckBoxKeepLongest.isSelected() && jCheckBoxKeepShortest.isSelected()) {
			Out.println(12, "please select only one - more than one is selected");
			System.err.println("please select only one - more than one is selected");
			new WarnFrame(context.getActiveInternalFrame(), 5);
			return false;
		}
		else if (!jCheckBoxKeepLongest.isSelected() && !jCheckBoxKeepShortest.isSelected()) {
			Out.println(12, "please select one - none is selected");
			System.err.println("please select one - none is selected");
			new WarnFrame(context.getActiveInternalFrame(), 5);
			return false;
		}
		else {
		
			// get the GenObjectClass of the first feature of the aggregation layer
			GenObjectClassLine genObjectClassLine = null;
			// The object class is read from the first feature only, so the aggregation layer must
			// hold at least one feature, and that feature must be a VisFeature carrying a
			// GenObjectClassLine.
			genObjectClassLine = (GenObjectClassLine) ((VisFeature) ((Layer) aggregateComboBox
					.getSelectedItem()).getFeatureCollectionWrapper()
					.getFeatures().iterator().next())
					.getGenObject().getGenObjectClass();
			
			GenResolution originGenResolution = genObjectClassLine.getResolution();
			if (originGenResolution==null) {
				// no GenResolution for object class
				new WarnFrame(context.getActiveInternalFrame(), 7);
				return false;
			}
			else {
				// generate topology
				originGenResolution.generateTopologyFromGenObjects(genObjectClassLine.getGenObjects());
				// Topology is built from every GenObject of that class, and the run stops with a
				// warning when the resolution then holds no graph or no node set.
				if (originGenResolution.getGraph() == null || originGenResolution.getGraph().getAllNodes() == null) {
					// no topology for gen objects of object class
					new WarnFrame(context.getActiveInternalFrame(), 7);
					return false;
				}
			
				// remove nodes with degree 2
				if (originGenResolution.getGraph().removeNodesWithDegree2() == false) {
					new WarnFrame(context.getActiveInternalFrame(), 8);
					return false;
				}
			
			
				GenResolution genResolutionTarget = JavaServer.getGenResolution2();

				// create new category for generalized objects
				String categoryNameGen = "Generalisierte Objekte";
				LayerManager layerManagerGen = context.getLayerManager();
				Category categoryGen = layerManagerGen.getCategory(categoryNameGen);

				if (categoryGen == null) {
					layerManagerGen.addCategory(categoryNameGen);
					categoryGen = layerManagerGen.getCategory(categoryNameGen);
				}

				//  ---  --  --  --  --  ---  --  --  --  ---  --  --  --  ---  --  --
				//                         get operator
				ArrayList parameters = new ArrayList<Boolean>();
				// Only the keep-longest flag is passed; because exactly one box is set, false here
				// means keep shortest.
				parameters.add(new Boolean(jCheckBoxKeepLongest.isSelected()));
				
				GenOperation genOp = new GenOperation(GenOperator
						.getGenOperatorLineAggregationAndEliminationName(), 0.5,
						parameters);

			
				//  ---  --  --  --  --  ---  --  --  --  ---  --  --  --  ---  --  --
				//  generate GenObject for copy and extend sequence of copied objects 
				System.out.println("Create new GenObject():");
			
				//process all edges from start-graph and create new GenObjects in target graph 
				GenLineObject currentGenLineObject;
				GenLineObject mainLineObject;
								
				List remainingObjectsGeom;
				List remainingObjectsObj;
				
				// Iterate over all edges of the graph
				for (Iterator itRemainedObjects = originGenResolution.getGraph().getAllEdges().iterator(); itRemainedObjects
						.hasNext();) {
					// mainLineObject and both lists are reset for each edge, so objects never
					// carry over from one edge to the next.
					Edge currentEdge = (Edge)itRemainedObjects.next();
					mainLineObject = null;
					currentGenLineObject = null;
					remainingObjectsGeom = new ArrayList();
					remainingObjectsObj = new ArrayList();
					
					for (Iterator itEdgeGenLineObjects = currentEdge.getGenLineObjects().iterator(); itEdgeGenLineObjects.hasNext();) {
						currentGenLineObject = null;
						try {
							currentGenLineObject = (GenLineObject) itEdgeGenLineObjects.next();
						} catch (java.lang.Exception e) {
							if (e instanceof java.lang.ClassCastException) {
								continue;
							}
							else {
								throw e;
							}
						}
						
						// In the keep-longest case the first object becomes main, and a strictly
						// longer object replaces it, sending the old main to the remaining lists;
						// any other object goes to those lists. Lengths 3, 7, 5 give main 7 and
						// remaining [3, 5], and equal lengths keep the earlier object.
						if(jCheckBoxKeepLongest.isSelected()) {
							if (mainLineObject != null && 
								mainLineObject.getGeometry().getLength() < currentGenLineObject.getGeometry().getLength()) {
								remainingObjectsGeom.add(mainLineObject.getGeometry());
								remainingObjectsObj.add(mainLineObject);
								mainLineObject = currentGenLineObject;
							}
							else {
								if (mainLineObject != null) {
									remainingObjectsGeom.add(currentGenLineObject.getGeometry());
									remainingObjectsObj.add(currentGenLineObject);
								}
								else {
									// Initialization of mainLineObject 
									mainLineObject = currentGenLineObject;
								}
							}
						}
						else {
							// Keep shortest mirrors this, with a strictly shorter object taking
							// over, so lengths 3, 7, 5 give main 3 and remaining [7, 5].
							if (mainLineObject != null && 
									mainLineObject.getGeometry().getLength() > currentGenLineObject.getGeometry().getLength()) {
								remainingObjectsGeom.add(mainLineObject.getGeometry());
								remainingObjectsObj.add(mainLineObject);
								mainLineObject = currentGenLineObject;
							}
							else {
								if (mainLineObject != null) {
									remainingObjectsGeom.add(currentGenLineObject.getGeometry());
									remainingObjectsObj.add(currentGenLineObject);
								}
								else {
									// Initialization of mainLineObject 
									mainLineObject = currentGenLineObject;
								}
							}
						}
					}

					// merge geometry of the other objects with the main line of the edge
					LineMerger mergedLines = new LineMerger();
					// The remaining geometries and the main line are merged together, so the
					// chosen line supplies only the attributes and the object class, while the new
					// geometry spans the whole edge.
					mergedLines.add(remainingObjectsGeom);
					mergedLines.add(mainLineObject.getGeometry());
					// A merge result of other than one line only prints the count and the main
					// line's attributes; processing continues with the first merged line.
					if(mergedLines.getMergedLineStrings().size()!=1) {
						System.err.println("The geometry of the objects is not " +
								"connected or has branches! " +
								mergedLines.getMergedLineStrings().size() +
								attributesToString(mainLineObject.getAttributes()));
					}

					// create new GenObject from the main line of the edge
					GenObjectClassLine genObjectClassLineTarget = (GenObjectClassLine) GenCopy.genCopyObjectClass(
							mainLineObject.getGenObjectClassLine(),
							genResolutionTarget);
					// The target object class comes from GenCopy.genCopyObjectClass applied to the
					// main line's class, and the new object takes the main line's attributes and
					// the first merged LineString.
					GenLineObject newGenLineObject = genResolutionTarget.generateGenLineObject(
							genObjectClassLineTarget, 
							mainLineObject.getAttributes(),
							(LineString)mergedLines.getMergedLineStrings().iterator().next());
					// The main line is added last so that the loop below relates it, as well as
					// every eliminated line, to the new object.
					remainingObjectsObj.add(mainLineObject);
					
					// relate every object of the edge to the new object
					for (Iterator itRemainingObjects= remainingObjectsObj.iterator(); itRemainingObjects.hasNext();) {
						currentGenLineObject = (GenLineObject) itRemainingObjects.next();
						// Each relation gets its own one-element sequence holding the shared
						// operation, with null as the second argument.
						GenSequenceElement genSequenceElement = new GenSequenceElement(genOp, null);
						ArrayList genSequence = new ArrayList();
						genSequence.add(genSequenceElement);
						new ResolutionRelation(currentGenLineObject, newGenLineObject, genSequence);
					}
				}


				// update view
				com.vividsolutions.jump.workbench.plugin.PlugIn plugIn = new CreateTaskFrame2();
				// CreateTaskFrame2 runs before GenerateVisObjects2, and both use the same context.
				plugIn.execute(context);

				// update visualization
				com.vividsolutions.jump.workbench.plugin.PlugIn plugInb = new GenerateVisObjects2();
				plugInb.execute(context);

				return true;
			}
		}
	}

	/**
	 * Lists the attribute values for the error message, leaving out LineString geometries. For
	 * ["A", 3, line] it returns "A; 3", and an array with no other values gives an empty string.
	 */
	private String attributesToString(Object[] attributes) {
		String res="";
		for (int i = 0; i < attributes.length; i++) {
			if (!(attributes[i] instanceof LineString))
				res += attributes[i] + "; ";
				
		}
		// strip the trailing "; "
		if (res.length() >= 2)
			res = res.substring(0,res.length()-2);
		return res;
	}
	/**
	 * For each edge it reports the GenLineObject count and the attributes of the first
	 * GenLineObject, for example "numberOfGenLineObjs: 2: A; 3", with entries joined by "; ".
	 */
	private String edgesToString(Set edges) {
		String res="";
		Edge currentEdge;
		GenLineObject currentGenLineObject;
		for (Iterator it=edges.iterator();it.hasNext();){
			currentEdge=(Edge)it.next();
			currentGenLineObject=(GenLineObject)currentEdge.getGenLineObjects().iterator().next();
			res += "numberOfGenLineObjs: " + currentEdge.getGenLineObjects().size() + ": " +
					attributesToString(currentGenLineObject.getAttributes())+ "; ";
		}
		// strip the trailing "; "
		if (res.length() >= 2)
			res=res.substring(0,res.length()-2);
		return res;
	}
}
