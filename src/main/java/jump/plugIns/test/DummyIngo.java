/*
 * Loads generalisation data into the workbench and computes a Skeleton for each area polygon,
 * turning the skeleton edges into line features on workbench layers. The setters fill static
 * fields that every instance and every static method shares, and setContext must be called first
 * because each path reads the layer manager from that context. run() either drives the full
 * pipeline in myPart (reset or start JavaServer, load a file picked in a dialog, build gen and vis
 * objects, sort them into layers) and then calls skeletonPart, or it calls skeletonPart directly
 * on the collections that were set. skeletonize and skeletonizePolygons instead call
 * generateSkeleton, which processes a whole collection synchronously, prints counts of problem
 * polygons and adds the collected edges to layers only at the end.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import geom.Tools;
import geom.skeleton.Skeleton;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jts.JTSLineSegment;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.VisFeature;
import jump.WarnFrame;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;

import model.businesslogic.BLObject;
import model.generalisation.GenAreaObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.ExceptionList;
import utilities.ListMap;
import utilities.Out;


/**
 * Extends Thread so that run() can be executed off the caller's thread via start(). All fields are
 * static, so values set through one instance are seen by every other instance and by the static
 * methods.
 */
public class DummyIngo extends Thread {
    /**
     * Holds the result of the polygon that skeletonPart processed most recently. It is reset to
     * null before each polygon, so it never keeps a result from an earlier polygon while a new one
     * is being computed.
     */
    public static Skeleton skeleton = null;
	/**
	 * Read by myPart, skeletonPart, generateSkeleton and sortFeaturesIntoLayers to reach the layer
	 * manager and frames; while it is null those calls throw NullPointerException.
	 */
	private static PlugInContext context = null;
	/**
	 * skeletonize casts every element to GenAreaObject; skeletonPart also accepts Polygon elements
	 * here.
	 */
	private static Collection areaObjects = null;
	/**
	 * skeletonizePolygons casts every element to Polygon; skeletonPart also accepts GenAreaObject
	 * elements here.
	 */
	private static Collection polygons = null;
    
    public void setContext(PlugInContext con) { context = con; }
    
    public void setAreaObjects(Collection collection) { areaObjects = collection; }

    public void setPolygons(Collection collection) { polygons = collection; }
    
    
	/**
	 * With neither collection set, runs the full pipeline in myPart; otherwise runs skeletonPart
	 * once for each non-null collection, areaObjects first, and each call adds its own pair of
	 * layers. Exceptions are only printed, because run() cannot throw checked exceptions.
	 */
	public void run() {
	    try {
	        if ((areaObjects == null) && (polygons == null)) myPart();
	        else {
	            if (areaObjects != null) skeletonPart(areaObjects);
	            if (polygons != null) skeletonPart(polygons);
	        }
	    }
	    catch (Exception e) {
	        System.out.println("exception in DummyIngo.run(): " + e.toString());
      		for (int i=0; i < e.getStackTrace().length; i++) {
    			StackTraceElement bla = null;
    			bla = e.getStackTrace()[i];
      			System.err.println("    at " + e.getStackTrace()[i]);
      		}
	    }
	}


	/**
	 * Batch mode for GenAreaObject elements: the flags passed mean the elements are cast to
	 * GenAreaObject and the edges are shown on layers.
	 */
	public void skeletonize() {
	    try {
	        if (areaObjects == null) System.out.println("no area Objects selected! Do nothing.");
	        else {
	            System.err.println("areaObjects: " + areaObjects.size());
	            generateSkeleton(areaObjects, true, true);
	        }
	    }
	    catch (Exception e) {
	        System.out.println("exception in DummyIngo.skeletonize(): " + e.toString());
      		for (int i=0; i < e.getStackTrace().length; i++) {
    			StackTraceElement bla = null;
    			bla = e.getStackTrace()[i];
      			System.err.println("    at " + e.getStackTrace()[i]);
      		}
	    }
	}


	/**
	 * Same batch as skeletonize, but the false flag makes generateSkeleton cast each element to
	 * Polygon, and no gen or BL ids appear in its messages.
	 */
	public void skeletonizePolygons() {
	    try {
	        if (polygons == null) System.out.println("no polygons selected! Do nothing.");
	        else {
	            System.err.println("polygons: " + polygons.size());
	            generateSkeleton(polygons, false, true);
	        }
	    }
	    catch (Exception e) {
	        System.out.println("exception in DummyIngo.skeletonizePolygons(): " + e.toString());
      		for (int i=0; i < e.getStackTrace().length; i++) {
    			StackTraceElement bla = null;
    			bla = e.getStackTrace()[i];
      			System.err.println("    at " + e.getStackTrace()[i]);
      		}
	    }
	}
	

	/**
	 * Returns false only when JavaServer is still not running at one of the two checks. Otherwise
	 * it returns the result of skeletonPart, which is true whenever its loop finishes.
	 */
	public boolean myPart() throws Exception {
		System.out.println("Start IngoWillAuchEineTestKlasse.execute()");
		
		
		Out.println(49,"Start JavaServerStartFaceTopology.execute()");

		// A running server is reset and each layer of the current layer manager is removed, so
		// results from an earlier load are not mixed with the new data. Otherwise the server is
		// started through JavaServerStartFaceTopology.
		if (JavaServer.isRunning()) {
			Out.println(49,"Start JavaServerReset.execute()");
			String retString = JavaServer.reset();
			Out.println(49,retString);
			Out.println(49,"Loesche Layer:");
			LayerManager layerManager = context.getLayerManager();
			Iterator it = layerManager.getLayers().iterator();
			while (it.hasNext()) {
				Layer layer = (Layer) it.next();
				layerManager.remove(layer);
			}
			Out.println(49,"Layer geloescht.");
			Out.println(49,"Ende JavaServerReset.execute()");
		}
		else {
			JavaServerStartFaceTopology jsft = new JavaServerStartFaceTopology();
			jsft.execute(context);
		}
		Out.println(49,"Ende JavaServerStartFaceTopology.execute()");
		
		
		Out.println(49,"Start XmlRpcFromFile.execute()");
		// Starting the server can fail; in that case a warning frame is shown and the rest of the
		// pipeline is skipped.
		if (!JavaServer.isRunning()) {
			new WarnFrame(context.getActiveInternalFrame(),1);
			return false;
		}
		
		// FileDialog needs an owning Frame, and MyFrame serves only as that owner. An AWT
		// FileDialog is modal by default, so setVisible blocks until the user chooses a file or
		// cancels.
		java.awt.Frame frame = new MyFrame(this,"");
		FileDialog fd = new FileDialog(frame);
		fd.setVisible(true);

		String dataFileDirectoryName = fd.getDirectory();
		String dataFileName = fd.getFile();
		
		// On cancel getFile returns null, so no file is transferred, but the following steps still
		// run on whatever data the server already holds.
		if (dataFileName != null) {
			Out.println(49,"dataFileDirectoryName: '" + dataFileDirectoryName + "'");
			Out.println(49,"dataFileName:          '" + dataFileName + "'");
			String fileName = dataFileDirectoryName+dataFileName;

			JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);
		}
		Out.println(49,"Ende XmlRpcFromFile.execute()");
		
		
		Out.println(49,"Start GenerateGenObjects.execute()");
		
		// Results go into a new task frame. startReceiving on its undoable edit receiver is called
		// before the frame is added to the workbench.
		Task taskTopology = new Task();
		TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
		taskFrameTopology.setTitle("DRIVE - "+dataFileDirectoryName+"\\"+dataFileName);
		taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
		
		context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);
		
		// Derives the gen objects of gen resolution 1 from BL resolution 1; the vis features below
		// are built from that gen resolution.
		JavaServer.generateGenResolution(JavaServer.getBLResolution1(), JavaServer.getGenResolution1());
			
		Out.println(49,"Ende GenerateGenObjects.execute()");
		
		
		Out.println(49,"Start GenerateVisObjects.execute()");
		// Checked again because the server may have stopped during the file transfer or the
		// generation step.
		if (!JavaServer.isRunning()) {
			new WarnFrame(context.getActiveInternalFrame(),1);
			return false;
		}
		
		GenResolution resolution = JavaServer.getGenResolution1();
		Gen2Jump.generateVisFeaturesFromGenObjects(resolution);
		
		// Points, lines and areas each get their own dataset and category. The symbol areas for
		// point and line objects are built only when JavaServer.isWithSymbols() is true.
		FeatureDataset pointFeatureDataSetForPoints = new FeatureDataset(FeatureSchemata.genObjectSchema);
		pointFeatureDataSetForPoints.addAll(Gen2Jump.generateVisPointFeaturesFromGenPointObjects(resolution));
		Out.println(49,"pointFeatureDataSetForPoints.size() "+pointFeatureDataSetForPoints.size());
		sortFeaturesIntoLayers(context, "GenPointObjects", pointFeatureDataSetForPoints);

		if (JavaServer.isWithSymbols()) {
			FeatureDataset areaFeatureDataSetForPoints = new FeatureDataset(FeatureSchemata.genObjectSchema);
			areaFeatureDataSetForPoints.addAll(Gen2Jump.generateVisAreaFeaturesFromGenPointObjects(resolution));
			Out.println(49,"areaFeatureDataSetForPoints.size() "+areaFeatureDataSetForPoints.size());
			sortFeaturesIntoLayers(context, "Point Symbols",areaFeatureDataSetForPoints);
		}

		FeatureDataset lineFeatureDataSetForLines = new FeatureDataset(FeatureSchemata.genObjectSchema);
		lineFeatureDataSetForLines.addAll(Gen2Jump.generateVisLineFeaturesFromGenLineObjects(resolution));
		Out.println(49,"lineFeatureDataSetForLines.size() "+lineFeatureDataSetForLines.size());
		sortFeaturesIntoLayers(context, "GenLineObjects", lineFeatureDataSetForLines);

	
		if (JavaServer.isWithSymbols()) {
			FeatureDataset areaFeatureDataSetForLines = new FeatureDataset(FeatureSchemata.genObjectSchema);
			areaFeatureDataSetForLines.addAll(Gen2Jump.generateVisAreaFeaturesFromGenLineObjects(resolution));
			Out.println(49,"areaFeatureDataSetForLines.size() "+areaFeatureDataSetForLines.size());
			sortFeaturesIntoLayers(context, "Line Symbols", areaFeatureDataSetForLines);
		}
		
		
		FeatureDataset areaFeatureDataSetForAreas = new FeatureDataset(FeatureSchemata.genObjectSchema);
		areaFeatureDataSetForAreas.addAll(Gen2Jump.generateVisAreaFeaturesFromGenAreaObjects(resolution));
		Out.println(49,"areaFeatureDataSetForAreas.size() "+areaFeatureDataSetForAreas.size());
		sortFeaturesIntoLayers(context, "GenAreaObjects", areaFeatureDataSetForAreas);

		Out.println(49,"Ende GenerateVisObjects.execute()");
		
		System.out.println("----------------------------------------------------------------");
		// The values of the gen area object map are GenAreaObject instances, so skeletonPart takes
		// the getJTSGenPolygon branch for each of them.
		return skeletonPart(JavaServer.getGenResolution1().getAllGenAreaObjects().values());
	}
	
	
	/**
	 * Ensures that the categories SkeletonAnimation and SkeletonConcave exist, then adds two new
	 * layers to SkeletonConcave on every call. Each element is computed by its own Skeleton
	 * thread, one after another, and its edges and inner edges are appended to those two layers.
	 * An element that is neither a GenAreaObject nor a Polygon leaves polygon null, and that null
	 * is still handed to the Skeleton.
	 */
	public static boolean skeletonPart(java.util.Collection allAreaObjects) throws Exception {

        String categoryNameAnimation = "SkeletonAnimation";
        LayerManager layerManagerAnimation = context.getLayerManager();
        // The animation category is not filled here; it is handed to each Skeleton through
        // setCategoryInput together with the layer manager.
        Category categoryAnimation = layerManagerAnimation.getCategory(categoryNameAnimation);
        if (categoryAnimation == null) { layerManagerAnimation.addCategory(categoryNameAnimation); categoryAnimation = layerManagerAnimation.getCategory(categoryNameAnimation); }


        String categoryNameGen = "SkeletonConcave";
        LayerManager layerManagerGen = context.getLayerManager();
        Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
        if (categoryGen == null) { layerManagerGen.addCategory(categoryNameGen); categoryGen = layerManagerGen.getCategory(categoryNameGen); }
        
        FeatureDataset generalisierteGebaeude = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameGen = "SkeletonConcave";
        Layer layerGen = new Layer(layerNameGen,layerManagerGen.generateLayerFillColor(),generalisierteGebaeude,layerManagerGen);
        // Adding at index getLayerables().size() appends the layer after the category's existing
        // layers.
        categoryGen.add(categoryGen.getLayerables().size(), layerGen);
        
        FeatureDataset innerSkeleton = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameInnerSkeleton = "innerSkeleton";
        // This layer is filled below, and it is also passed to each Skeleton through
        // setLayerInput.
        Layer layerInnerSkeleton = new Layer(layerNameInnerSkeleton,layerManagerGen.generateLayerFillColor(),innerSkeleton,layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerInnerSkeleton);
        
  		// Applied once, before the loop, so every Skeleton in this call runs with the same Out
  		// settings.
  		Out.setGeomOut(true);
  		Out.setGeomOutFile(false);
  		
  		
  		Iterator it = allAreaObjects.iterator();
		while (it.hasNext()) {
			Polygon polygon = null;
			try {
				Object object = it.next();
				if (object instanceof GenAreaObject) {
					polygon = ((GenAreaObject)object).getJTSGenPolygon();
				}
				else if (object instanceof Polygon) {
					polygon = (Polygon)object;
				}
			}
			catch (Exception e) {
				// A failure while fetching or converting an element is rethrown and aborts the
				// whole call, unlike failures inside the skeleton computation, which only skip
				// that polygon.
				throw ExceptionList.passException(e,"Error: somone gave me something different than polygons ;-)");
			}
		
        	skeleton = null;
        	try {
    			// Initializes the schemata lazily when baseFeatureSchema is still null.
    			if (FeatureSchemata.baseFeatureSchema == null) {
    				FeatureSchemata.initialize();
    			}
    			
        		Skeleton helpSkeleton = new Skeleton();
        		helpSkeleton.setPolygonInput(polygon);
        		helpSkeleton.setCategoryInput(categoryAnimation);
        		helpSkeleton.setLayerInput(layerInnerSkeleton);
        		helpSkeleton.setLayerManager(layerManagerAnimation);
        		helpSkeleton.setContext(context);

        		// the skeleton is computed in its own thread; wait for it to finish
        		System.out.println("helpSkeleton.start();");
        		// Reading getResSkeleton and isBisectorProblem only after join() returns means the
        		// calling thread sees the finished state; join establishes happens-before for
        		// everything the thread wrote.
        		helpSkeleton.start();
				System.out.println("for join()");
        		helpSkeleton.join();
				System.out.println("nach join()");
				
        		
        		// A null result skips this polygon. A bisector problem only prints a warning, and
        		// the result is still drawn.
        		if (helpSkeleton.getResSkeleton() ==null) {
        			System.err.println("helpSkeleton.getResSkeleton() == null");
        			continue;
        		}
	            if (helpSkeleton.isBisectorProblem()) System.err.println("Warning: Bisector not 100% in polygon!");
	            skeleton = helpSkeleton.getResSkeleton();
        	}
        	catch (Exception e) {
    			System.out.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
    			System.err.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
        		for (int i=0; i < e.getStackTrace().length; i++) {
        			StackTraceElement bla = null;
        			bla = e.getStackTrace()[i];
            		System.err.print("    at ");
            		System.err.println(e.getStackTrace()[i]);
        		}
        		continue;
        	}
   		 	
    		// Copies the skeleton edges into a new synchronized list before iterating, so the loop
    		// does not walk the list that Skeleton returned.
    		List skeletonEdges = Collections.synchronizedList(new ArrayList(skeleton.getSkeletonEdgesAsLineSegments()));
    		if (skeletonEdges != null) {

    			Iterator itSkeletonEdges = skeletonEdges.iterator();
    			while (itSkeletonEdges.hasNext()) {
    				// Each LineSegment is wrapped in JTSLineSegment to get its coordinate array,
    				// which becomes a two-point LineString feature.
    				JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
    				VisFeature newVisFeature = new VisFeature(FeatureSchemata.baseFeatureSchema);
    				newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
    				generalisierteGebaeude.add(newVisFeature);
    				// Re-sets the same dataset after every add, so the layer always holds all the
    				// edges added so far, including those of earlier polygons.
    				layerGen.setFeatureCollection(generalisierteGebaeude);
    			}
    		}

    		// Inner edges go to the innerSkeleton layer; a null list from the Skeleton simply adds
    		// nothing for this polygon.
    		skeletonEdges = skeleton.getInnerSkeletonEdgesAsLineSegments();
    		if (skeletonEdges != null) {

    			Iterator itSkeletonEdges = skeletonEdges.iterator();
    			while (itSkeletonEdges.hasNext()) {
    				JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
    				VisFeature newVisFeature = new VisFeature(FeatureSchemata.baseFeatureSchema);
    				newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
    				innerSkeleton.add(newVisFeature);
    				layerInnerSkeleton.setFeatureCollection(innerSkeleton);
    			}
    		}
        }
      		System.out.println("----------------------------------------------------------------");
			System.out.println("Ende IngoWillAuchEineTestKlasse.execute()");

			
			// Returns true once the loop ends, whatever number of polygons were skipped.
			return true;
	}
	
	
		/**
		 * Computes each skeleton synchronously with calculateSkeleton, so no thread is started.
		 * The boolean flag decides both the cast of each element and whether gen and BL ids appear
		 * in messages, and only in plain-polygon mode do the simplification, triangle and bisector
		 * warnings skip the polygon. When visualizeResult is true, edges are collected across all
		 * polygons and two new layers are created once, after the loop.
		 */
		public static void generateSkeleton(java.util.Collection allAreaObjects, boolean allAreaObjectsAreAreaObjects, boolean visualizeResult) throws ExceptionList {
			ArrayList allSkeletonEdges 				= new ArrayList();
			ArrayList allInnerSkeletonEdges 		= new ArrayList();

			int counter = 0;
			int countBisectorProblems = 0;
			int countSimplificationProblems = 0;
			int countTriangles = 0;
			int countPolygonsWithNoSkeletonEdgesProblems = 0;
			int countPolygonsWithNoInnerSkeletonEdgesProblems = 0;
			int countOtherProblems = 0;

			Iterator it = allAreaObjects.iterator();
			while (it.hasNext()) {
				// The modulo test runs before the increment, so progress is printed at 0, 25, 50
				// and so on; with 60 elements the lines read 0 of 60, 25 of 60 and 50 of 60.
				if ((counter%25)==0) {
					System.err.println(counter+ " of "+allAreaObjects.size());
				}
				counter++;
				Polygon polygon = null;
				GenAreaObject genAreaObject = null;
				try {
						if (allAreaObjectsAreAreaObjects) {
							genAreaObject = ((GenAreaObject)it.next());
							polygon = genAreaObject.getJTSGenPolygon();
						}
						else {
							polygon = (Polygon)it.next();
						}
					}
					catch (Exception e) {
						// An element of the wrong type makes the cast throw ClassCastException. It
						// is wrapped by ExceptionList.passException and rethrown, which ends the
						// batch before the summary and the layers.
						throw ExceptionList.passException(e,"Error: somone gave me something different than polygons ;-)");
					}
				
				try {
	                BLObject blObject = null;
	                // Only GenAreaObjects carry a BL object. It may be null, and the messages then
	                // leave out the bl.id part.
	                if (allAreaObjectsAreAreaObjects) { blObject = genAreaObject.getBlObject(); }

                    if (FeatureSchemata.baseFeatureSchema == null) FeatureSchemata.initialize();
                
					Skeleton helpSkeleton = new Skeleton();
		        	    
		        	System.out.println("helpSkeleton.calculateSkeleton(polygon);");
		        	try {
		        		// calculateSkeleton returns the Skeleton that is used from here on,
		        		// replacing the empty instance created above.
		        		helpSkeleton = helpSkeleton.calculateSkeleton(polygon, 5.0	);
		        	}
		        	catch (Exception e) {
		        		// A failed calculation is counted in countOtherProblems and skips the
		        		// polygon in both modes.
		        		if (allAreaObjectsAreAreaObjects) {
							System.err.println(
									"Error in calculateSkeleton " +
									"with polygon: " +
									"gen.id: "+genAreaObject.getId()+
									((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
									"   geometry: "+polygon.toString());
							System.err.println(Tools.polygonToXML(polygon));
							System.err.println(e.toString());
							countOtherProblems++;
							continue;
						}
		        		else {
							System.err.println("Error in calculateSkeleton with polygon: "+polygon.toString());
							System.err.println(Tools.polygonToXML(polygon));
							System.err.println(e.toString());
		        			countOtherProblems++;
							continue;
		        		}
		        	}
		        	
		        	// In plain-polygon mode an unsimplified polygon is counted and skipped. For
		        	// GenAreaObjects it is counted and printed, but its edges are still collected.
		        	if (helpSkeleton.isNoSimplification()) {
						if (!allAreaObjectsAreAreaObjects) {
							System.err.println("Warning: Could not simplify polygon: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
							countSimplificationProblems++;
							continue;
						}
		        		else {
							System.err.println(							 
									"Warning: Could not simplify polygon:     " +
									"gen.id: "+genAreaObject.getId()+
									((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
									"   geometry: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
		        			countSimplificationProblems++;
		        		}
		        	}
		        		
		        	// getNumPoints counts the closing point of each ring, so a triangle such as
		        	// (0,0),(1,0),(0,1),(0,0) gives 4 and is flagged. Because holes add their
		        	// points to the count, a triangle with a hole is not flagged.
		        	if (polygon.getNumPoints() <=4) {
						if (!allAreaObjectsAreAreaObjects) {
							System.err.println("Warning: Polygon is a triangle: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
							countTriangles++;
							continue;
						}
		        		else {
							System.err.println(							 
									"Warning: Polygon is a triangle:          " +
									"gen.id: "+genAreaObject.getId()+
									((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
									"   geometry: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
		        			countTriangles++;
		        		}
		        	}

		        	// Same pattern as above: plain polygons with a bisector problem are skipped,
		        	// and GenAreaObjects are only counted and reported.
		        	if (helpSkeleton.isBisectorProblem()) {
						if (!allAreaObjectsAreAreaObjects) {
							System.err.println("Warning: Bisector not 100% in polygon: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
		        			countBisectorProblems++;
		        			continue;
						}
		        		else {
							System.err.println(
									"Warning: Bisector not 100% in polygon:   " +
									"gen.id: "+genAreaObject.getId()+
									((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
									"   geometry: "+polygon.toString()); 
							System.err.println(Tools.polygonToXML(polygon)); 
		        			countBisectorProblems++;
						}
					}
					
					if (helpSkeleton == null) {
						System.err.println("currentSkeleton == null");
						continue;
					}
		        		
		        	// A null or empty edge list is counted as a problem and adds no edges. The
		        	// skeleton edges and the inner edges are checked and counted independently.
		        	if (visualizeResult) {
						if ((helpSkeleton.getSkeletonEdgesAsLineSegments()!=null) && (!(helpSkeleton.getSkeletonEdgesAsLineSegments().isEmpty()))) {
							allSkeletonEdges.addAll(helpSkeleton.getSkeletonEdgesAsLineSegments());
						}
						else {
							if (allAreaObjectsAreAreaObjects) {
								System.out.println(
										"no      SkeletonEdges:                   " +
										"gen.id: "+genAreaObject.getId()+
										((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
										"   geometry: "+polygon.toString()); 
								System.err.println(Tools.polygonToXML(polygon)); 
								countPolygonsWithNoSkeletonEdgesProblems++;
							}
							else {
								System.out.println("no      SkeletonEdges:                  geometry: "+polygon.toString());
								System.err.println(Tools.polygonToXML(polygon)); 
								countPolygonsWithNoSkeletonEdgesProblems++;
							}
						}
						
						if ((helpSkeleton.getInnerSkeletonEdgesAsLineSegments()!=null) && (!(helpSkeleton.getInnerSkeletonEdgesAsLineSegments().isEmpty()))) {
							allInnerSkeletonEdges.addAll(helpSkeleton.getInnerSkeletonEdgesAsLineSegments());
						}
						else {
							if (allAreaObjectsAreAreaObjects) {
								System.out.println(
										"no innerSkeletonEdges:                   " +
										"gen.id: "+genAreaObject.getId()+
										((blObject!=null) ? "  bl.id: "+blObject.getId() : "")+
										"   geometry: "+polygon.toString()); 
								System.err.println(Tools.polygonToXML(polygon)); 
								countPolygonsWithNoInnerSkeletonEdgesProblems++;
							}
							else {
								System.out.println("no innerSkeletonEdges:                  geometry: "+polygon.toString());
								System.err.println(Tools.polygonToXML(polygon)); 
								countPolygonsWithNoInnerSkeletonEdgesProblems++;
							}
						}
					}
				}
				catch (Exception e) {
					System.out.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
					System.err.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
		    		for (int i=0; i < e.getStackTrace().length; i++) {
		    			StackTraceElement bla = null;
		    			bla = e.getStackTrace()[i];
		        		System.err.print("    at ");
		        		System.err.println(e.getStackTrace()[i]);
		    		}
				}
			}
			// Prints a final progress line, because the modulo check only reports multiples of 25.
			System.err.println(allAreaObjects.size()+ " of "+allAreaObjects.size());
			System.err.println(
					"countSimplificationProblems:                   "+
					countSimplificationProblems);
			System.err.println(
					"countTriangles:                                "+
					countTriangles);
			System.err.println(
					"countBisectorProblems:                         "+
					countBisectorProblems);
			System.err.println(
					"countPolygonsWithNoSkeletonEdgesProblems:      "+
					countPolygonsWithNoSkeletonEdgesProblems+
					"\tare also counted in countPolygonsWithNoInnerSkeletonEdgesProblems");
			System.err.println(
					"countPolygonsWithNoInnerSkeletonEdgesProblems: "+
					countPolygonsWithNoInnerSkeletonEdgesProblems);
			System.err.println(
					"countOtherProblems:                            "+
					countOtherProblems);
		  	// Asks the JVM for a garbage collection after the per-polygon Skeleton objects are no
		  	// longer referenced; the JVM may ignore the request.
		  	System.gc();

		  	// Each call with visualizeResult true adds two new layers to the "skeleton" category,
		  	// even when the edge lists are empty.
		  	if (visualizeResult) {
	  			String categoryNameSkeleton = "skeleton"; 
	  			LayerManager layerManagerSkeleton = context.getLayerManager(); 
	  			Category categorySkeleton = layerManagerSkeleton.getCategory(categoryNameSkeleton); 
	  			if (categorySkeleton == null) { layerManagerSkeleton.addCategory(categoryNameSkeleton); categorySkeleton = layerManagerSkeleton.getCategory(categoryNameSkeleton); }
	  			
		        FeatureDataset skeletonEdges = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		        String layerNameSkeleton = "skeleton edges";
		        Layer layerSkeletonEdges = new Layer(layerNameSkeleton,layerManagerSkeleton.generateLayerFillColor(),skeletonEdges,layerManagerSkeleton);
		        categorySkeleton.add(categorySkeleton.getLayerables().size(), layerSkeletonEdges);
		        
		        FeatureDataset innerSkeletonEdges = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		        String layerNameInnerSkeletonEdges = "inner skeleton edges";
		        Layer layerInnerSkeletonEdges = new Layer(layerNameInnerSkeletonEdges,layerManagerSkeleton.generateLayerFillColor(),innerSkeletonEdges,layerManagerSkeleton);
		        categorySkeleton.add(categorySkeleton.getLayerables().size(), layerInnerSkeletonEdges);
		        
				Iterator itSkeletonEdges = allSkeletonEdges.iterator();
				while (itSkeletonEdges.hasNext()) {
					JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
					
					VisFeature newVisFeature = new VisFeature(FeatureSchemata.baseFeatureSchema);
	                newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
	                skeletonEdges.add(newVisFeature);
				}
	            // Set once, after all features have been added, unlike skeletonPart, which sets it
	            // after every add.
	            layerSkeletonEdges.setFeatureCollection(skeletonEdges);

				itSkeletonEdges = allInnerSkeletonEdges.iterator();
				while (itSkeletonEdges.hasNext()) {
					JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
					
					VisFeature newVisFeature = new VisFeature(FeatureSchemata.baseFeatureSchema);
	                newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
	                innerSkeletonEdges.add(newVisFeature);
				}
	            layerInnerSkeletonEdges.setFeatureCollection(innerSkeletonEdges);
		  	}
		 }


		// groups the features by the name of their gen object class, one layer per group
		private static void sortFeaturesIntoLayers(PlugInContext context, String categoryName, FeatureDataset inputFeatureDataset) {
			// One FeatureDataset per gen object class name is kept in a hash-based ListMap. Each
			// dataset takes its schema from the first feature of its group.
			ListMap featureDatasets = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);

			Iterator it = inputFeatureDataset.iterator();
			while (it.hasNext()) {
				VisFeature visFeature = (VisFeature)it.next();
				
				// Every feature must be a VisFeature whose gen object and class are present; any
				// other element makes this line throw.
				String groupId = ((VisFeature)visFeature).getGenObject().getGenObjectClass().getName();

				FeatureDataset featureDataset = (FeatureDataset)featureDatasets.get(groupId);
				if (featureDataset == null) {
					featureDataset = new FeatureDataset(((VisFeature)visFeature).getSchema());
					featureDatasets.put(groupId,featureDataset);
				}
				featureDataset.add(visFeature);
			}
			LayerManager layerManager = context.getLayerManager();
			Category category = layerManager.getCategory(categoryName);
			if (category == null) {
				layerManager.addCategory(categoryName);
				category = layerManager.getCategory(categoryName);
			}

			Set set = featureDatasets.entrySet();
			Iterator it2 = set.iterator();
			
			Iterator it3 = null;
			while (it2.hasNext()) {
				java.util.Map.Entry me = (java.util.Map.Entry) it2.next();
				String layerName = me.getKey().toString();

				
				// Looks for an existing layer in the category that matches layerName. A new layer
				// is added only when none matches, so the features of a matched group are not
				// added to any layer.
				List layers = category.getLayerables();
				boolean found = false;
				it3 = layers.iterator();
				while (it3.hasNext()) {
					Layer tmpModel = (Layer) it3.next();
					if (tmpModel.getName() == layerName) {
						found = true;
					}
				}
				if (!found) {
					Layer layer = new Layer(layerName,layerManager.generateLayerFillColor(),(FeatureDataset)me.getValue(),layerManager);
					// Index 0 places the new layer first in the category's layer list.
					category.add(0, layer);
					
		            if (layer.getName() != layerName) layer.setName(layerName);
					
					
					// Draws the features with 1-pixel black lines and no fill. The magenta fill
					// color is stored but not painted while setRenderingFill is false.
					BasicStyle bStyle = layer.getBasicStyle();
                    bStyle.setLineWidth(1);
		            bStyle.setFillColor(Color.MAGENTA);
                	bStyle.setLineColor(Color.BLACK);
	                bStyle.setRenderingFill(false);
				}
			}
		}

		
		
	    /**
	     * Serves as the owner frame that FileDialog requires. paint only draws a fixed string in
	     * case the frame is ever shown.
	     */
	    private static class MyFrame extends Frame {
	        final DummyIngo ingo;
	        
	        MyFrame(DummyIngo ingo, String title) {
	            super(title); 
	            this.ingo = ingo;

	            MyWindowAdapter adapter = new MyWindowAdapter(ingo, this);
	            addWindowListener(adapter);
	        }
	        
	        public void paint(Graphics g) {
	            g.drawString("Frame hier",10,40);
	        }
	    }

	    
	    /**
	     * Closing the window only hides the frame with setVisible(false); it does not dispose it.
	     */
	    private static class MyWindowAdapter extends WindowAdapter {
	        MyFrame myFrame;
	        final DummyIngo ingo;
	        
	        public MyWindowAdapter(DummyIngo ingo, MyFrame myFrame) {
	            this.ingo = ingo;
	            this.myFrame = myFrame;
	        }
	        
	        public void windowClosing(WindowEvent we) {
	            myFrame.setVisible(false);
	        }
	    }

	}
