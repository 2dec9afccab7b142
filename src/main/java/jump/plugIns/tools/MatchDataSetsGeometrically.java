/*
 * Matches the area, line and point objects of two resolutions and then shows the outcome as layers
 * in the workbench. Objects whose geometry equals one found in the second resolution's spatial
 * index are matched first and removed from both working sets. Area objects left over are then
 * related to the remaining second-set areas whose interiors overlap. Both kinds of match go
 * through GenResolution.buildUpdateRelation, and the update relations stored on first-set area
 * objects later feed the link, subtracted and added geometry layers. Drawing needs two existing
 * source task frames; an "Update Relation" frame is reused if present and created if not.
 */
package jump.plugIns.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.ArrowLineStringEndpointStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;

import jts.JTSLineString;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JTSGenLineString;
import model.generalisation.JTSGenPoint;
import model.generalisation.JTSGenPolygon;
import model.generalisation.JavaServer;
import model.generalisation.UpdateRelation;

import rtree.RTree;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.ListMap;
import utilities.Out;

public class MatchDataSetsGeometrically extends AbstractPlugIn
{

	public MatchDataSetsGeometrically()
	{
	}

	/**
	 * The menu item under DRIVE > Tools is enabled only while the JAXPANDServerRunningEnableCheck
	 * wrapped in the MultiEnableCheck passes.
	 */
	public void initialize(PlugInContext context) throws Exception
	{
		MultiEnableCheck mec = new MultiEnableCheck();
		mec.add(new JAXPANDServerRunningEnableCheck());
		context.getFeatureInstaller().addMainMenuItem(this,
				new String[] {"DRIVE", "Tools"}, this.getName(), false, null, mec);
	}

	/**
	 * When run from the menu, JavaServer's generalised resolution is the first set and its update
	 * resolution is the second.
	 */
	public boolean execute(PlugInContext context) throws Exception
	{
		Out.println(49, "Start MatchDataSetsGeometrically.execute()");
		GenResolution res1 = JavaServer.getGenResolution1();
		GenResolution res2 = JavaServer.getUpdateResolution1();
		return execute(context, res1, res2);
	}//execute

	/**
	 * Returns false only when one of the two source task frames is missing, and true otherwise.
	 * Matching runs before that check, so update relations are already built even when false is
	 * returned.
	 */
	public boolean execute(PlugInContext context, GenResolution res1, GenResolution res2) throws Exception
	{
		// GenAreaObjects of both dataset 
		FlexibleSet genAreaObjects1 = new FlexibleSet(); 
		// The working sets are copies of the map values. Matches are removed from these sets and
		// never from the resolutions' maps, so after identity matching each set holds only the
		// objects left unmatched.
		FlexibleSet genAreaObjects2 = new FlexibleSet();	
		genAreaObjects1.addAll(res1.getAllGenAreaObjects().values());
		genAreaObjects2.addAll(res2.getAllGenAreaObjects().values());
		printGenObjects(genAreaObjects1, "genAreaObjects1 VOR Matching:");
		printGenObjects(genAreaObjects2, "genAreaObjects2 VOR Matching:");

		// first match geometrically identical polygons
		matchGeometricallyIdenticalObjects(
				res1, res2, 
				res1.getAllGenAreaObjects(),
				genAreaObjects1, genAreaObjects2,
				res2.getAllJTSGenPolygons());
		
		
		// GenLineObjects of both dataset 
		FlexibleSet genLineObjects1 = new FlexibleSet(); 
		// Lines use the same routine as polygons, with res2's line string index supplying the
		// candidates.
		FlexibleSet genLineObjects2 = new FlexibleSet();	
		genLineObjects1.addAll(res1.getAllGenLineObjects().values());
		genLineObjects2.addAll(res2.getAllGenLineObjects().values());
		printGenObjects(genLineObjects1, "genLineObjects1 VOR Matching:");
		printGenObjects(genLineObjects2, "genLineObjects2 VOR Matching:");

		// first match geometrically identical line strings
		matchGeometricallyIdenticalObjects(
				res1, res2, 
				res1.getAllGenLineObjects(),
				genLineObjects1, genLineObjects2,
				res2.getAllJTSGenLineStrings());
		
		
		// GenPointObjects of both dataset 
		FlexibleSet genPointObjects1 = new FlexibleSet(); 
		// Points follow the same routine, with res2's point index supplying the candidates.
		FlexibleSet genPointObjects2 = new FlexibleSet();	
		genPointObjects1.addAll(res1.getAllGenPointObjects().values());
		genPointObjects2.addAll(res2.getAllGenPointObjects().values());
		printGenObjects(genPointObjects1, "genPointObjects1 VOR Matching:");
		printGenObjects(genPointObjects2, "genPointObjects2 VOR Matching:");

		// first match geometrically identical points
		matchGeometricallyIdenticalObjects(
				res1, res2, 
				res1.getAllGenPointObjects(),
				genPointObjects1, genPointObjects2,
				res2.getAllJTSGenPoints());
		
		printGenObjects(genAreaObjects1, "genAreaObjects1 NACH Matching:");
		printGenObjects(genAreaObjects2, "genAreaObjects2 NACH Matching:");
		
		// relate the remaining polygons whose interiors overlap
		matchAreaObjects(genAreaObjects1, genAreaObjects2,
				res1.getAllJTSGenPolygons(),
				res2.getAllJTSGenPolygons());

		// Combines every object of each resolution that found no geometrically equal partner. Area
		// objects related only by overlap remain in these sets, so they also appear on the
		// "Unmatched Objects" layers.
		FlexibleSet genObjects1 = new FlexibleSet();
		genObjects1.addAll(genAreaObjects1);
		genObjects1.addAll(genLineObjects1);
		genObjects1.addAll(genPointObjects1);
		
		FlexibleSet genObjects2 = new FlexibleSet();
		genObjects2.addAll(genAreaObjects2);
		genObjects2.addAll(genLineObjects2);
		genObjects2.addAll(genPointObjects2);
		
		
		printGenObjects(genAreaObjects1, "genAreaObjects1 NACH Matching:");
		printGenObjects(genAreaObjects2, "genAreaObjects2 NACH Matching:");

		printGenObjects(genLineObjects1, "genLineObjects1 NACH Matching:");
		printGenObjects(genLineObjects2, "genLineObjects2 NACH Matching:");

		printGenObjects(genPointObjects1, "genPointObjects1 NACH Matching:");
		printGenObjects(genPointObjects2, "genPointObjects2 NACH Matching:");

		printGenObjects(genObjects1, "genObjects1 NACH Matching:");
		printGenObjects(genObjects2, "genObjects2 NACH Matching:");
		
		//--------------------------------------------------------------
		// Now visualise unmatched objects
		Out.println(39, "Start Visualisation of Unmatched Objects");

		TaskFrame taskFrame1 = null;
		TaskFrame taskFrame2 = null;
		TaskFrame taskFrameUnmatched = null;
		// Looks for the two source frames and an existing update frame among the workbench's
		// internal frames by comparing each frame title with these literals.
		JInternalFrame[] frames = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();

		for (int i=0; i<frames.length; i++) 
		{
			if (frames[i] instanceof TaskFrame) 
			{
				if (frames[i].getTitle() == "DRIVE ungeneralised")
					taskFrame1 = (TaskFrame)frames[i];
				else if (frames[i].getTitle() == "DRIVE updated ungeneralised")
					taskFrame2 = (TaskFrame)frames[i];
				else if (frames[i].getTitle() == "Update Relation")
					taskFrameUnmatched = (TaskFrame)frames[i];
			}
		}// for

		// Without both source frames nothing is drawn, although the update relations built above
		// are kept.
		if (taskFrame1 == null || taskFrame2 == null)
		{
			Out.println(32, "TaskFrame1 oder TaskFrame2 sind null. Terminating.");
			return false;
		}
		
		// The update frame is created only when none was found, so repeated runs add their layers
		// to one shared frame.
		if(taskFrameUnmatched == null)
		{
			Task task = new Task();
			taskFrameUnmatched = new TaskFrame(task, context.getWorkbenchContext());
			taskFrameUnmatched.setTitle("Update Relation");
			// Undo recording for the new task's layer manager starts before the frame is added to
			// the workbench.
			task.getLayerManager().getUndoableEditReceiver().startReceiving();
			context.getWorkbenchFrame().addTaskFrame(taskFrameUnmatched);
		}
		
		LayerManager layerManager1 = taskFrame1.getLayerManager();
		LayerManager layerManager2 = taskFrame2.getLayerManager();
		LayerManager layerManagerUnmatched = taskFrameUnmatched.getLayerManager();

		String CATEGORY_UnmatchedObjects = "Unmatched Objects";
		String CATEGORY_UnmatchedObjects1 = "Unmatched Objects 1";
		String CATEGORY_UnmatchedObjects2 = "Unmatched Objects 2";
		String CATEGORY_UpdateRel = "Update Relation";
		
		// Each category is created only when it is absent. The category is then looked up again
		// because the return value of addCategory is not used.
		Category category1 = layerManager1.getCategory(CATEGORY_UnmatchedObjects);
		if (category1 == null) 
		{
			layerManager1.addCategory(CATEGORY_UnmatchedObjects);
			category1 = layerManager1.getCategory(CATEGORY_UnmatchedObjects);
		}
		Category category2 = layerManager2.getCategory(CATEGORY_UnmatchedObjects);
		if (category2 == null) 
		{
			layerManager2.addCategory(CATEGORY_UnmatchedObjects);
			category2 = layerManager2.getCategory(CATEGORY_UnmatchedObjects);
		}
		Category categoryUnmatched1 = layerManagerUnmatched.getCategory(CATEGORY_UnmatchedObjects1);
		if (categoryUnmatched1 == null) 
		{
			layerManagerUnmatched.addCategory(CATEGORY_UnmatchedObjects1);
			categoryUnmatched1 = layerManagerUnmatched.getCategory(CATEGORY_UnmatchedObjects1);
		}
		Category categoryUnmatched2 = layerManagerUnmatched.getCategory(CATEGORY_UnmatchedObjects2);
		if (categoryUnmatched2 == null) 
		{
			layerManagerUnmatched.addCategory(CATEGORY_UnmatchedObjects2);
			categoryUnmatched2 = layerManagerUnmatched.getCategory(CATEGORY_UnmatchedObjects2);
		}
		Category categoryUpdateRel = layerManagerUnmatched.getCategory(CATEGORY_UpdateRel);
		if (categoryUpdateRel == null) 
		{
			layerManagerUnmatched.addCategory(CATEGORY_UpdateRel);
			categoryUpdateRel = layerManagerUnmatched.getCategory(CATEGORY_UpdateRel);
		}



		// fc1 gets one VisFeature per unmatched first-set object using genObjectSchema.
		// fcCentroids1 gets a point feature at each object's centroid using baseFeatureSchema.
		FeatureDataset fc1 = new FeatureDataset(FeatureSchemata.genObjectSchema);
		FeatureDataset fcCentroids1 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		Iterator it = genObjects1.iterator(); 
		while(it.hasNext())
		{
			GenObject genObject = (GenObject)it.next();
			VisFeature feature = new VisFeature(FeatureSchemata.genObjectSchema, genObject);
			fc1.add(feature);
			
			// A JTS centroid can fall outside a concave polygon, so a centroid point may sit
			// outside its own object.
			VisFeature feaClient = new VisFeature((Geometry)genObject.getGeometry().getCentroid());
			fcCentroids1.add(feaClient);

		}
		
		FeatureDataset fc2 = new FeatureDataset(FeatureSchemata.genObjectSchema);
		FeatureDataset fcCentroids2 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		it = genObjects2.iterator(); 
		while(it.hasNext())
		{
			GenObject genObject = (GenObject)it.next();
			VisFeature feature = new VisFeature(FeatureSchemata.genObjectSchema, genObject);
			fc2.add(feature);
			
			VisFeature feaClient = new VisFeature((Geometry)genObject.getGeometry().getCentroid());
			fcCentroids2.add(feaClient);
			
		}

		// create update Relationships
		FeatureDataset fcUpdateRelLink = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		// Draws a line from the centroid of each remaining first-set area to the centroid of each
		// area it was related to. Areas matched by identical geometry were removed from
		// genAreaObjects1 earlier, so their relations get no link.
		it = genAreaObjects1.iterator(); 
		while(it.hasNext())
		{
			GenAreaObject genAreaObject1 = (GenAreaObject)it.next();
			Point centroid1 = genAreaObject1.getJTSGenPolygon().getCentroid();
			
			// create link to update relationships
			FlexibleSet oldForNew = genAreaObject1.getToUpdatedObjects();
			Iterator jt = oldForNew.iterator();
			while(jt.hasNext())
			{
				GenAreaObject genAreaObject2 = (GenAreaObject)((UpdateRelation)jt.next()).getNewGenObject();
				// Relations without a new object are skipped because there is no second centroid
				// to draw to.
				if (genAreaObject2 == null)
					continue;
				Point centroid2 = genAreaObject2.getJTSGenPolygon().getCentroid();
				// link
				Coordinate[] coords = new Coordinate[2];
				coords[0] = centroid1.getCoordinate();
				coords[1] = centroid2.getCoordinate();
				JTSLineString jtsLineString = new JTSLineString(coords);
				VisFeature feaClient = new VisFeature(jtsLineString);
				fcUpdateRelLink.add(feaClient);
			}

		}


		// Collects the minus and plus geometries of every relation held by the remaining first-set
		// areas. Unlike the link loop above, this loop does not skip relations that lack a new
		// object.
		FeatureDataset fcUpdateRelMinus = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		FeatureDataset fcUpdateRelPlus = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		it = genAreaObjects1.iterator(); 
		while(it.hasNext())
		{
			GenAreaObject genAreaObject = (GenAreaObject)it.next();
			Collection updateRelations1 = genAreaObject.getToUpdatedObjects();
			Iterator jt = updateRelations1.iterator();
			while(jt.hasNext())
			{
				UpdateRelation updateRelation1 = (UpdateRelation)jt.next();

				VisFeature feaClientMinus = new VisFeature(updateRelation1.getMinusGeometry());
				fcUpdateRelMinus.add(feaClientMinus);
				VisFeature feaClientPlus = new VisFeature(updateRelation1.getPlusGeometry());
				fcUpdateRelPlus.add(feaClientPlus);
			}
		}
		
		String layerName = "Unmatched Objects";
		String layerName1 = "Unmatched Objects 1";
		String layerName2 = "Unmatched Objects 2";
		String layerNameCentroids1 = "Centroids1";
		String layerNameCentroids2 = "Centroids2";
		String layerUpdateRelLinkName = "Update Relation Links";
		String layerUpdateRelMinusName = "Substracted Geometry";
		String layerUpdateRelPlusName = "Added Geometry";

		// The same fc1 dataset backs this hidden red layer in the first source frame and the pink
		// "Unmatched Objects 1" layer in the update frame, so both layers show identical features.
		Layer layer1 = new Layer(layerName, Color.RED, fc1, layerManager1);
		category1.add(0, layer1);
		layer1.setVisible(false);
		
		Layer layer2 = new Layer(layerName, Color.RED, fc2, layerManager2);
		category2.add(0, layer2);
		layer2.setVisible(false);
		
		Layer layerUnmatched1 = new Layer(layerName1, Color.PINK, fc1, layerManagerUnmatched);
		categoryUnmatched1.add(0, layerUnmatched1);
		
		Layer layerCentroids1 = new Layer(layerNameCentroids1, Color.PINK, fcCentroids1, layerManagerUnmatched);
		categoryUnmatched1.add(1, layerCentroids1);
		layerCentroids1.setVisible(false);
		
		// Second-set objects appear in cyan and stay visible, while their centroid layer starts
		// hidden.
		Layer layerUnmatched2 = new Layer(layerName2, Color.CYAN, fc2, layerManagerUnmatched);
		categoryUnmatched2.add(0, layerUnmatched2);
		Layer layerCentroids2 = new Layer(layerNameCentroids2, Color.CYAN, fcCentroids2, layerManagerUnmatched);
		categoryUnmatched2.add(1, layerCentroids2);
		layerCentroids2.setVisible(false);
		
		Layer layerUpdateRelLink = new Layer(layerUpdateRelLinkName, Color.blue, fcUpdateRelLink, layerManagerUnmatched);
		categoryUpdateRel.add(0, layerUpdateRelLink);
		layerUpdateRelLink.setVisible(false);
		
		Layer layerUpdateRelMinus = new Layer(layerUpdateRelMinusName, Color.BLUE, fcUpdateRelMinus, layerManagerUnmatched);
		categoryUpdateRel.add(0, layerUpdateRelMinus);
		layerUpdateRelMinus.setVisible(false);
		
		Layer layerUpdateRelPlus = new Layer(layerUpdateRelPlusName, Color.RED, fcUpdateRelPlus, layerManagerUnmatched);
		categoryUpdateRel.add(0, layerUpdateRelPlus);
		layerUpdateRelPlus.setVisible(false);

		ArrayList styleListUR = new ArrayList();
		BasicStyle basicStyleUR = new BasicStyle(Color.BLUE);
		basicStyleUR.setLineColor(Color.BLUE);
		basicStyleUR.setFillColor(Color.BLUE);
		basicStyleUR.setLineWidth(5);
		basicStyleUR.setAlpha(255);
		basicStyleUR.setEnabled(true);
		styleListUR.add(basicStyleUR);
		
		styleListUR.add(new LabelStyle());
		styleListUR.add(new SquareVertexStyle()); 
		styleListUR.add(new ArrowLineStringEndpointStyle.SolidEnd());
		layerUpdateRelLink.setStyles(styleListUR);
		
		// The centroid layers use opaque 6-pixel styles, and SquareVertexStyle marks each point
		// with a square.
		ArrayList styleListC1 = new ArrayList();
		BasicStyle basicStyleC1 = new BasicStyle(Color.PINK);
		basicStyleC1.setLineColor(Color.PINK);
		basicStyleC1.setFillColor(Color.PINK);
		basicStyleC1.setLineWidth(6);
		basicStyleC1.setAlpha(255);
		basicStyleC1.setEnabled(true);
		styleListC1.add(basicStyleC1);
		
		styleListC1.add(new LabelStyle());
		styleListC1.add(new SquareVertexStyle()); 
		layerCentroids1.setStyles(styleListC1);
		
		ArrayList styleListC2 = new ArrayList();
		BasicStyle basicStyleC2 = new BasicStyle(Color.CYAN);
		basicStyleC2.setLineColor(Color.CYAN);
		basicStyleC2.setFillColor(Color.CYAN);
		basicStyleC2.setLineWidth(6);
		basicStyleC2.setAlpha(255);
		basicStyleC2.setEnabled(true);
		styleListC2.add(basicStyleC2);
		
		styleListC2.add(new LabelStyle());
		styleListC2.add(new SquareVertexStyle()); 
		layerCentroids2.setStyles(styleListC2);
		
		LayerViewPanel layerViewPanelOld1 = null;

		LayerViewPanel targetUpdateLayerViewPanel = null;
		
		Out.println(49, "Ende MatchDataSetsGeometrically.execute()");

		return true;
	}//execute()
	
	/**
	 * For every object in objectsList1, candidates whose envelopes intersect its envelope come
	 * from the given index, and the first candidate that is topologically equal and still in
	 * genObjects2 is matched. Once a second-set object is matched, it is gone from genObjects2, so
	 * it can match only once. For example, if A1 and B1 in the first set both equal A2, A1 takes
	 * A2 and B1 only logs a message and stays unmatched. The tree must hold JTSGen geometries that
	 * link back to their objects.
	 */
	private void matchGeometricallyIdenticalObjects(
			GenResolution res1, GenResolution res2, 
			ListMap objectsList1,
			FlexibleSet genObjects1, FlexibleSet genObjects2,
			RTree res2PolygonTree) 
	throws Exception
	{
		// find geometrically identical geometries between both objects sets
		Iterator it = objectsList1.entrySet().iterator();
		while(it.hasNext())
		{
			GenObject genObject1 = (GenObject)((Map.Entry)it.next()).getValue();
			Geometry areaGeom1 = genObject1.getGeometry();

			// search for candidates that intersect bounding box of areaGeom1
			List candidates = res2PolygonTree.query(areaGeom1.getEnvelopeInternal());
			Iterator itCandidates = candidates.iterator();
			while(itCandidates.hasNext())
			{
				Geometry areaGeom2 = (Geometry)itCandidates.next();
				// JTS Geometry.equals(Geometry) tests topological equality, so polygons with the
				// same shape but a different vertex order or starting point still match.
				if (areaGeom2.equals(areaGeom1))
				{
					GenObject genObject2 = null;
					// The back-link to the owning object depends on the concrete JTSGen type. Any
					// other geometry type, or a missing back-link, aborts the whole run with an
					// exception.
					if (areaGeom2 instanceof JTSGenPoint)
						genObject2 = ((JTSGenPoint)areaGeom2).getGenPointObject();
					else if (areaGeom2 instanceof JTSGenLineString)
						genObject2 = ((JTSGenLineString)areaGeom2).getGenLineObject();
					else if (areaGeom2 instanceof JTSGenPolygon)
						genObject2 = ((JTSGenPolygon)areaGeom2).getGenAreaObject();
					else throw ExceptionList.passException(null, "Unknown Geometry Type: "+ areaGeom2.getClass().getName());
					if (genObject2 == null)
						throw ExceptionList.passException(null, "Candidate Geometry has no linked genObject!");
					// A candidate no longer in the working set was already matched to an earlier
					// object, so it is logged and the search moves on to the next candidate.
					if (genObjects2.contains(genObject2) == false)
					{
						Out.println(81, new StringBuffer("genObject2 not member of genObjects2! genObject1: ").append(genObject1.getId()).append("; genObject2: ").append(genObject2.getId()).toString());
					}
					else
					{
						// Now we have found the same geometries and we can remove it from each set
						genObjects2.remove(genObject2);
						// The break that follows stops the search after the first match, so each
						// first-set object gets at most one identity partner.
						genObjects1.remove(genObject1);
						GenResolution.buildUpdateRelation(genObject1, genObject2);
						Out.println(39, new StringBuffer("Match genObject1 ").append(genObject1.getId()).append(" und genObject2 ").append(genObject2.getId()).toString());
						break;
					}
				}
			}
		}
	
	}

	/**
	 * Relates each first-set area to every overlapping second-set area in the working sets, which
	 * allows one-to-many and many-to-many relations. Nothing is removed from either set here, so
	 * an area may be related several times.
	 */
	private void matchAreaObjects(
			FlexibleSet genAreaObjects,
			FlexibleSet otherGenAreaObjects,
			RTree genAreaPolygonTree,
			RTree otherAreaPolygonTree) throws ExceptionList
	{
		Iterator it = genAreaObjects.iterator();
		while(it.hasNext())
		{
			GenAreaObject genAreaObject = (GenAreaObject)it.next();
		
			FlexibleSet overlappedAreas = findOverlappingObjects(genAreaObject, otherGenAreaObjects, otherAreaPolygonTree);
			
			Iterator jt = overlappedAreas.iterator();
			while(jt.hasNext())
			{
				GenAreaObject otherGenAreaObject = (GenAreaObject)jt.next();

				GenResolution.buildUpdateRelation(genAreaObject, otherGenAreaObject);

			}

		}
		
		
	}
	
	/**
	 * Finds candidates by envelope in the given tree, then keeps only those whose interiors truly
	 * intersect the object.
	 */
	private FlexibleSet findOverlappingObjects(GenAreaObject genAreaObject, 
			FlexibleSet genAreaObjectsToCheck,
			RTree areaPolygonTree) 
	{
		FlexibleSet insertedObjects = new FlexibleSet();
		Geometry genObjGeom = genAreaObject.getGeometry();
		List candidates = areaPolygonTree.query(genObjGeom.getEnvelopeInternal());
		Iterator it = candidates.iterator();
		while(it.hasNext())
		{
			Geometry candidateGeom = (Geometry)it.next();
			// test, if the interiors of both geometries intersect
			IntersectionMatrix im = genObjGeom.relate(candidateGeom);
			// In the pattern "T********" the first cell requires the two interiors to intersect.
			// Two squares that only share an edge have an empty interior intersection, so that
			// cell is F and they are not related.
			if (im.matches("T********"))
			{
				// getGenObject of geometry candidate
				GenObject genObj2 = (GenObject)((JTSGenPolygon)candidateGeom).getGenAreaObject();
				insertedObjects.add(genObj2);
			}
		}
		
		// only retain areas that have to be checked
		insertedObjects.retainAll(genAreaObjectsToCheck);
		// The retainAll above drops candidates that are not in the set to check, such as
		// second-set areas already matched by identical geometry.
		return insertedObjects;
	}

	/**
	 * Writes the header and then one indented id per object at output level 39. Every element must
	 * be a GenObject or the cast fails.
	 */
	private void printGenObjects(Collection objs, String text)
	{
		Out.println(39, text);
		Iterator it = objs.iterator();
		while(it.hasNext())
		{
			GenObject obj = (GenObject)it.next();
			Out.println(39, new StringBuffer("  ").append(obj.getId()).toString());
		}		
	}
	
}
