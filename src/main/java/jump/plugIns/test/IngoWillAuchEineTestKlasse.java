/*
 * Workbench plug-in that registers itself under the DRIVE > Test menu; its menu action hands the
 * PlugInContext to a DummyIngo and starts it. A longer pipeline in executeAlt first resets or
 * starts the JavaServer and loads a user-chosen data file into the first BL resolution. It then
 * generates the first Gen resolution and turns that resolution's point, line and area objects into
 * layers, grouped by object class through sortFeaturesIntoLayers. Finally it prepares a
 * SkeletonConcave category of layers, computes a Skeleton for each area polygon and adds the
 * skeleton's edges as line features. createPolygon separately builds a small square test polygon.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import geom.skeleton.Skeleton;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

import model.generalisation.GenAreaObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.ListMap;
import utilities.Out;

public class IngoWillAuchEineTestKlasse extends
        AbstractPlugIn {

    /**
     * Set to null before each area polygon is processed in executeAlt, and read afterwards for
     * that polygon's edge lists.
     */
    public Skeleton skeleton = null;

    public IngoWillAuchEineTestKlasse() {
    }

    /**
     * Adds one entry, labelled with the plug-in's name, under the DRIVE > Test main menu path,
     * passing false and two nulls for the remaining installer options.
     */
    public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(this,
                new String[] {"DRIVE","Test"}, getName(), false,
                null, null);
    }

    /**
     * Returns true as soon as start() returns, without inspecting any result, so the menu action
     * never reports failure from here.
     */
    public boolean execute(PlugInContext context) throws Exception {
        DummyIngo dummy=new DummyIngo();
        dummy.setContext(context);
        dummy.start();
        return true;
    }
    
    
    /**
     * Returns false, after creating a WarnFrame, whenever the JavaServer is not running at one of
     * the two checks. The checks come after the start attempt and after the data transfer and
     * generation. Otherwise it returns true once every area object of the first Gen resolution has
     * been handed to a Skeleton.
     */
    public boolean executeAlt(PlugInContext context) throws Exception {
        System.out.println("Start IngoWillAuchEineTestKlasse.execute()");
        Out.println(49, "Start JavaServerStartFaceTopology.execute()");
        // A running server is reset and the current layers are cleared. A stopped server is
        // started instead. Either way, the later steps work against a server that has not yet
        // received data in this run.
        if (JavaServer.isRunning()) {
            Out.println(49, "Start JavaServerReset.execute()");
            String retString = JavaServer.reset();
            Out.println(49, retString);
            Out.println(49, "Loesche Layer:");
            LayerManager layerManager = context.getLayerManager();
            // Walks the layer manager's layer list and removes each layer, so layers from an
            // earlier run do not mix with the ones rebuilt below.
            Iterator it = layerManager.getLayers().iterator();
            while(it.hasNext()) {
                Layer layer = (Layer)it.next();
                layerManager.remove(layer);
            }
            Out.println(49, "Layer geloescht.");
            Out.println(49, "Ende JavaServerReset.execute()");
        } else {
            // Delegates the server start to the face-topology start plug-in with the same context.
            // Whether the start succeeded is only seen through the isRunning() check that follows.
            new JavaServerStartFaceTopology().execute(context);
        }
        Out.println(49, "Ende JavaServerStartFaceTopology.execute()");
        Out.println(49, "Start XmlRpcFromFile.execute()");
        // Checked again because the start attempt above may have left the server stopped. In that
        // case the method warns and returns false without opening the file dialog.
        if (JavaServer.isRunning()) {
            // The frame exists only as the owner the AWT FileDialog constructor requires. Its
            // window adapter hides it when it is closed.
            MyFrame frame = new MyFrame(this, "");
            FileDialog fd = new FileDialog(frame);
            // An AWT FileDialog is modal, so this call blocks until the user picks a file or
            // cancels. On cancel, getFile() returns null and the transfer below is skipped, but
            // the generation steps still run.
            fd.setVisible(true);	//HAT EINEN EIGENEN EVENT HANDLER
            String dataFileDirectoryName = fd.getDirectory();
            String dataFileName = fd.getFile();
            if (dataFileName!=null){
                Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
                Out.println(49, "dataFileName:          '" + dataFileName + "'");
                // Directory and file name are joined by plain concatenation. For example,
                // directory "/data/" and file "town.xml" give "/data/town.xml".
                String fileName = dataFileDirectoryName + dataFileName;
                // Loads the chosen file into BL resolution 1. Generation below reads that same
                // resolution, so this must happen first.
                JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);
            }
            Out.println(49, "Ende XmlRpcFromFile.execute()");
            Out.println(49, "Start GenerateGenObjects.execute()");
            
            // Opens a separate task frame titled DRIVE in the workbench. The undo receiver of the
            // task's layer manager is switched on before the frame is added.
            Task taskTopology = new Task();
            TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
            taskFrameTopology.setTitle("DRIVE");
            taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
            context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);
            // Derives Gen resolution 1 from BL resolution 1. All visual features and skeletons
            // below are built from this result.
            JavaServer.generateGenResolution(JavaServer.getBLResolution1(), JavaServer.getGenResolution1());
            Out.println(49, "Ende GenerateGenObjects.execute()");
            Out.println(49, "Start GenerateVisObjects.execute()");
            // A third running check. A stopped server at this point leads to the same warning and
            // false result as the outer check.
            if (JavaServer.isRunning()) {
                GenResolution resolution;
                FeatureDataset featureDataSetForPoints;
                FeatureDataset featureDataSetForLines;
                FeatureDataset featureDataSetForAreas;
                resolution = JavaServer.getGenResolution1();
                
                // Runs once before the per-geometry extraction calls below, which all read from
                // this same resolution.
                Gen2Jump.generateVisFeaturesFromGenObjects(resolution);
                //eigene Layer fuer jeden Punkt-Objekttyp (gemeinsamer Layer fuer Symbole)
                featureDataSetForPoints = new FeatureDataset(FeatureSchemata.genObjectSchema);
                // Point features from the point objects are grouped into one layer per object
                // class under the GenPointObjects category.
                featureDataSetForPoints.addAll(Gen2Jump.generateVisPointFeaturesFromGenPointObjects(resolution));
                Out.println(49, "pointFeatureDataSetForPoints.size() " + featureDataSetForPoints.size());
                sortFeaturesIntoLayers(context, "GenPointObjects", featureDataSetForPoints);
                // Symbol areas are only produced when the server reports symbols enabled. The area
                // features derived from point objects then get their own Point Symbols category.
                if (JavaServer.isWithSymbols()) {
                    featureDataSetForAreas = new FeatureDataset(FeatureSchemata.genObjectSchema);
                    featureDataSetForAreas.addAll(Gen2Jump.generateVisAreaFeaturesFromGenPointObjects(resolution));
                    Out.println(49, "areaFeatureDataSetForPoints.size() " + featureDataSetForAreas.size());
                    sortFeaturesIntoLayers(context, "Point Symbols", featureDataSetForAreas);
                }
                featureDataSetForLines = new FeatureDataset(FeatureSchemata.genObjectSchema);
                featureDataSetForLines.addAll(Gen2Jump.generateVisLineFeaturesFromGenLineObjects(resolution));
                Out.println(49, "lineFeatureDataSetForLines.size() " + featureDataSetForLines.size());
                sortFeaturesIntoLayers(context, "GenLineObjects", featureDataSetForLines);
                if (JavaServer.isWithSymbols()) {
                    featureDataSetForAreas = new FeatureDataset(FeatureSchemata.genObjectSchema);
                    featureDataSetForAreas.addAll(Gen2Jump.generateVisAreaFeaturesFromGenLineObjects(resolution));
                    Out.println(49, "areaFeatureDataSetForLines.size() " + featureDataSetForAreas.size());
                    sortFeaturesIntoLayers(context, "Line Symbols", featureDataSetForAreas);
                }
                // Each group gets a freshly created dataset, so datasets already handed to
                // sortFeaturesIntoLayers are not changed when this variable is reused.
                featureDataSetForAreas = new FeatureDataset(FeatureSchemata.genObjectSchema);
                featureDataSetForAreas.addAll(Gen2Jump.generateVisAreaFeaturesFromGenAreaObjects(resolution));
                Out.println(49, "areaFeatureDataSetForAreas.size() " + featureDataSetForAreas.size());
                sortFeaturesIntoLayers(context, "GenAreaObjects", featureDataSetForAreas);
            } else {
                // Both warning paths construct a WarnFrame on the active internal frame with the
                // same argument 1.
                new WarnFrame(context.getActiveInternalFrame(), 1);
                return false;
            }
        } else {
            new WarnFrame(context.getActiveInternalFrame(), 1);
            return false;
        }
        System.out.println("----------------------------------------------------------------");
        //Fuege einen Layer fuer die generalisierten Objekte hinzu (leer)!
        String categoryNameGen = "SkeletonConcave";
        LayerManager layerManagerGen = context.getLayerManager();
        Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
        if (categoryGen==null) {
            //Neue Kategorie(n)
            layerManagerGen.addCategory(categoryNameGen);
            // The category is fetched again by name because addCategory's result is not used here.
            categoryGen = layerManagerGen.getCategory(categoryNameGen);
        }
        // This dataset and its SkeletonConcave layer receive the outer skeleton edges of every
        // area polygon in the loop below.
        FeatureDataset generalisierteGebaeude = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameGen = "SkeletonConcave";
        Layer layerGen = new Layer(layerNameGen, layerManagerGen.generateLayerFillColor(),
                generalisierteGebaeude, layerManagerGen);
        // Inserting at the current size appends, so the layers appear in the category in the order
        // they are created here.
        categoryGen.add(categoryGen.getLayerables().size(), layerGen);
        // Receives the inner skeleton edges of every area polygon, in the same way as the
        // SkeletonConcave layer.
        FeatureDataset innerSkeleton = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameInnerSkeleton = "innerSkeleton";
        Layer layerInnerSkeleton = new Layer(layerNameInnerSkeleton, layerManagerGen.generateLayerFillColor(),
                innerSkeleton, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerInnerSkeleton);
        // Each of the following layers gets its own new dataset with baseFeatureSchema and a fill
        // colour generated by the layer manager, and is appended in turn.
        FeatureDataset skeleton1 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeleton1 = "Skeleton Convex 1";
        Layer layerSkeleton1 = new Layer(layerNameSkeleton1, layerManagerGen.generateLayerFillColor(),
                skeleton1, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeleton1);
        FeatureDataset skeleton1special = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeleton1special = "Skeleton Convex 1 special";
        Layer layerSkeleton1special = new Layer(layerNameSkeleton1special, layerManagerGen.generateLayerFillColor(),
                skeleton1special, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeleton1special);
        FeatureDataset skeleton2 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeleton2 = "Skeleton Convex 2";
        Layer layerSkeleton2 = new Layer(layerNameSkeleton2, layerManagerGen.generateLayerFillColor(),
                skeleton2, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeleton2);
        FeatureDataset skeleton10 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeleton10 = "Skeleton Concave 10";
        Layer layerSkeleton10 = new Layer(layerNameSkeleton10, layerManagerGen.generateLayerFillColor(),
                skeleton10, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeleton10);
        FeatureDataset skeleton11 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeleton11 = "Skeleton Concave 11";
        Layer layerSkeleton11 = new Layer(layerNameSkeleton11, layerManagerGen.generateLayerFillColor(),
                skeleton11, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeleton11);
        FeatureDataset skeletonEdgesConcaveSpecial1 = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeletonEdgesConcaveSpecial1 = "Concave Special 1";
        Layer layerSkeletonEdgesConcaveSpecial1 = new Layer(layerNameSkeletonEdgesConcaveSpecial1, layerManagerGen.generateLayerFillColor(),
                skeletonEdgesConcaveSpecial1, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeletonEdgesConcaveSpecial1);
        FeatureDataset skeletonAfterTreatedEdges = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameSkeletonAfterTreatedEdges = "after treated edges";
        Layer layerSkeletonAfterTreatedEdges = new Layer(layerNameSkeletonAfterTreatedEdges, layerManagerGen.generateLayerFillColor(),
                skeletonAfterTreatedEdges, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerSkeletonAfterTreatedEdges);
        
        // Bisector layers come in convex and concave pairs for the levels 1 to 3, appended in that
        // order.
        FeatureDataset bisectors1convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors1convex = "bisectors 1 convex";
        Layer layerbisectors1convex = new Layer(layerNamebisectors1convex, layerManagerGen.generateLayerFillColor(),
                bisectors1convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors1convex);
        FeatureDataset bisectors1concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors1concave = "bisectors 1 concave";
        Layer layerbisectors1concave = new Layer(layerNamebisectors1concave, layerManagerGen.generateLayerFillColor(),
                bisectors1concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors1concave);
        FeatureDataset bisectors2convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors2convex = "bisectors 2 convex";
        Layer layerbisectors2convex = new Layer(layerNamebisectors2convex, layerManagerGen.generateLayerFillColor(),
                bisectors2convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors2convex);
        FeatureDataset bisectors2concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors2concave = "bisectors 2 concave";
        Layer layerbisectors2concave = new Layer(layerNamebisectors2concave, layerManagerGen.generateLayerFillColor(),
                bisectors2concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors2concave);
        FeatureDataset bisectors3convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors3convex = "bisectors 3 convex";
        Layer layerbisectors3convex = new Layer(layerNamebisectors3convex, layerManagerGen.generateLayerFillColor(),
                bisectors3convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors3convex);
        FeatureDataset bisectors3concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNamebisectors3concave = "bisectors 3 concave";
        Layer layerbisectors3concave = new Layer(layerNamebisectors3concave, layerManagerGen.generateLayerFillColor(),
                bisectors3concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerbisectors3concave);
        FeatureDataset afterTreatedPointsUnprocessed = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameAfterTreatedPointsUnprocessed = "after treated points unProcessed";
        Layer layerAfterTreatedPointsUnprocessed = new Layer(layerNameAfterTreatedPointsUnprocessed, layerManagerGen.generateLayerFillColor(),
                afterTreatedPointsUnprocessed, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerAfterTreatedPointsUnprocessed);
        FeatureDataset afterTreatedPointsUnTreated = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameAfterTreatedPointsUnTreated = "after treated points unTreated";
        Layer layerAfterTreatedPointsUnTreated = new Layer(layerNameAfterTreatedPointsUnTreated, layerManagerGen.generateLayerFillColor(),
                afterTreatedPointsUnTreated, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerAfterTreatedPointsUnTreated);
        
        // Intersection point layers follow the same convex and concave pairing for the levels 1 to
        // 3.
        FeatureDataset intersectionPoints1convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints1convex = "intersectionPoints 1 convex";
        Layer layerintersectionPoints1convex = new Layer(layerNameintersectionPoints1convex, layerManagerGen.generateLayerFillColor(),
                intersectionPoints1convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints1convex);
        FeatureDataset intersectionPoints1concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints1concave = "intersectionPoints 1 concave";
        Layer layerintersectionPoints1concave = new Layer(layerNameintersectionPoints1concave, layerManagerGen.generateLayerFillColor(),
                intersectionPoints1concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints1concave);
        FeatureDataset intersectionPoints2convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints2convex = "intersectionPoints 2 convex";
        Layer layerintersectionPoints2convex = new Layer(layerNameintersectionPoints2convex, layerManagerGen.generateLayerFillColor(),
                intersectionPoints2convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints2convex);
        FeatureDataset intersectionPoints2concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints2concave = "intersectionPoints 2 concave";
        Layer layerintersectionPoints2concave = new Layer(layerNameintersectionPoints2concave, layerManagerGen.generateLayerFillColor(),
                intersectionPoints2concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints2concave);
        FeatureDataset intersectionPoints3convex = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints3convex = "intersectionPoints 3 convex";
        Layer layerintersectionPoints3convex = new Layer(layerNameintersectionPoints3convex, layerManagerGen.generateLayerFillColor(),
                intersectionPoints3convex, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints3convex);
        FeatureDataset intersectionPoints3concave = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameintersectionPoints3concave = "intersectionPoints 3 concave";
        Layer layerintersectionPoints3concave = new Layer(layerNameintersectionPoints3concave, layerManagerGen.generateLayerFillColor(),
                intersectionPoints3concave, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerintersectionPoints3concave);
        
        FeatureDataset afterTreatedIntersections = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        String layerNameAfterTreatedIntersections = "afterTreatedIntersections";
        Layer layerAfterTreatedIntersections = new Layer(layerNameAfterTreatedIntersections, layerManagerGen.generateLayerFillColor(),
                afterTreatedIntersections, layerManagerGen);
        categoryGen.add(categoryGen.getLayerables().size(), layerAfterTreatedIntersections);
        
        // Iterates the map entries of all area objects of Gen resolution 1. Each value is cast to
        // GenAreaObject, so the map must hold only those objects.
        ListMap allAreaObjects = JavaServer.getGenResolution1().getAllGenAreaObjects();
        Iterator it = allAreaObjects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry helpEn = (Map.Entry)it.next();
            GenAreaObject dbAreaObject = (GenAreaObject)helpEn.getValue();
            // The JTS polygon of the generalised area object is the only input given to the
            // skeleton computation.
            Polygon polygon = dbAreaObject.getJTSGenPolygon();
            // Cleared before each polygon so the edges read below cannot come from the previous
            // polygon's skeleton.
            skeleton = null;
            try {
                // A new Skeleton is made for each polygon. The input must be set before start() is
                // called.
                Skeleton helpSkeleton = new Skeleton();
                helpSkeleton.setPolygonInput(polygon);
                System.out.println("helpSkeleton.start();");
                helpSkeleton.start();
                System.out.print("for join()");
                // Waits for the started computation to finish before its edges are read.
                helpSkeleton.join();
                System.out.print("nach join()");
                //Testlauf: Programm endet nach dem ersten berechneten Skelett
                System.exit(3);
                skeleton = helpSkeleton;
            } catch (Exception e) {
                // The error text goes to both standard output and standard error. The stack frames
                // go only to standard error, each prefixed with "    at ".
                System.out.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
                System.err.println("Error in TestKlasseFuerIngoConcave catched: \n"+e.toString());
                for(int i=0;i<e.getStackTrace().length;i++){
                    StackTraceElement stackTraceElement = e.getStackTrace()[i];
                    System.err.print("    at ");
                    System.err.println(e.getStackTrace()[i]);
            }
            }
            // Each outer skeleton edge becomes one feature in the SkeletonConcave dataset.
            List skeletonEdges = skeleton.getSkeletonEdgesAsLineSegments();
            Iterator itSkeletonEdges=skeletonEdges.iterator();
            while (itSkeletonEdges.hasNext()) {
                // The edge is wrapped so its two endpoints can be taken as a coordinate array.
                // This gives a two-point LineString, for example (0,0)-(1,1).
                JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
                VisFeature newVisFeature= new VisFeature(FeatureSchemata.baseFeatureSchema);
                newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
                generalisierteGebaeude.add(newVisFeature);
                // The layer is bound to the same growing dataset after every added feature.
                layerGen.setFeatureCollection(generalisierteGebaeude);
            }
            // Inner skeleton edges take the same conversion path, but go into the innerSkeleton
            // dataset and layer.
            skeletonEdges = skeleton.getInnerSkeletonEdgesAsLineSegments();
            itSkeletonEdges=skeletonEdges.iterator();
            while (itSkeletonEdges.hasNext()) {
                JTSLineSegment lineSegment = new JTSLineSegment((LineSegment)itSkeletonEdges.next());
                VisFeature newVisFeature= new VisFeature(FeatureSchemata.baseFeatureSchema);
                newVisFeature.setGeometry(new GeometryFactory().createLineString(lineSegment.toCoordinateArray()));
                innerSkeleton.add(newVisFeature);
                layerInnerSkeleton.setFeatureCollection(innerSkeleton);
            }
        }
        System.out.println("----------------------------------------------------------------");
        System.out.println("Ende IngoWillAuchEineTestKlasse.execute()");
        return true;
    }
    
    /**
     * Frame used as the owner of the file dialog. It stores the plug-in and registers a window
     * adapter so closing the window hides it.
     */
    private static class MyFrame extends Frame {
        
        final IngoWillAuchEineTestKlasse outer;
        MyFrame(IngoWillAuchEineTestKlasse klasse, String s) {
            super(s);
            outer = klasse;
            MyWindowAdapter adapter =
                    new MyWindowAdapter(klasse, this);
            addWindowListener(adapter);
        }
        /**
         * Draws a fixed text at x 10, y 40 whenever the frame is painted.
         */
        public void paint(Graphics g) {
            g.drawString("Frame hier", 10, 40);
        }
    }
    /**
     * Window listener tied to one MyFrame. It reacts only to the window-closing event.
     */
    private static class MyWindowAdapter extends WindowAdapter {
        MyFrame myFrame;
        final IngoWillAuchEineTestKlasse outer;
        public MyWindowAdapter(IngoWillAuchEineTestKlasse klasse, MyFrame myFrame) {
            outer = klasse;
            this.myFrame = myFrame;
        }
        /**
         * Hiding instead of disposing keeps the frame object usable after the user closes it.
         */
        public void windowClosing(WindowEvent we) {
            myFrame.setVisible(false); // hide the Frame
        }
    }
    
    
    /**
     * Groups the input features by the class name of their generalisation object, then adds one
     * layer per group to the named category. The category is created if missing. A group whose
     * name already matches a layer in that category adds no features anywhere. For example,
     * features of classes Building, Road and Building form two groups of 2 and 1 features. If the
     * category already holds a Road layer, only a new Building layer is created.
     */
    private void sortFeaturesIntoLayers(PlugInContext context, String categoryName, FeatureDataset inputFeatureDataset) {
        //Speichere alle Objekte eines Typs in jeweils einer
        //gesonderten FeatureDataSet (= Wertepaar)
        ListMap featureDatasets = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
        Iterator it = inputFeatureDataset.iterator();
        while (it.hasNext()) {
            // Every element of the input dataset must be a VisFeature with a generalisation object
            // and class, since each one is cast and dereferenced.
            VisFeature visFeature = (VisFeature)it.next();
            //Fuer jeden entsprechenden Typ muss ein Layer angelegt werden:
            String groupId =  visFeature.getGenObject().getGenObjectClass().getName();
            FeatureDataset featureDataset = (FeatureDataset)featureDatasets.get(groupId);
            if (featureDataset == null) {
                // A group's dataset takes its schema from the first feature seen for that group.
                // Later features of the group are added to it unchanged.
                featureDataset = new FeatureDataset(visFeature.getSchema());
                featureDatasets.put(groupId, featureDataset);
            }
            featureDataset.add(visFeature);
        }
        //pruefe nun anhand der teilweise neu angelegten Typ-Objekte,
        //ob ein neuer Layer angelegt werden muss:
        //Jetzt erfolgt die Einordnung in eine eigene Kategorie ...
        LayerManager layerManager = context.getLayerManager();
        Category category = layerManager.getCategory(categoryName);
        // Same lookup-then-create pattern as for the skeleton category, re-reading the category
        // after it has been added.
        if (category==null) {
            //Neue Kategorie(n)
            layerManager.addCategory(categoryName);
            category = layerManager.getCategory(categoryName);
        }
        Set set = featureDatasets.entrySet();
        Iterator it2 = set.iterator();
        while (it2.hasNext()) {
            Map.Entry me = (Map.Entry)it2.next();
            //Fuer jeden entsprechenden Typ muss ein Layer angelegt werden:
            String layerName = me.getKey().toString();
            //gab es bisher schon einen Layer mit diesem Namen?
            List layers = category.getLayerables();
            boolean found=false;
            Iterator it3 = layers.iterator();
                while(it3.hasNext()) {
                    // The comparison uses String.equals, so names match by content and are
                    // case-sensitive.
                    if (layerName.equals(((Layer)it3.next()).getName())) {
                        found=true;
                    }
                }
                //Kein Layer mit diesem Namen gefunden, erzeuge einen neuen:
                if (!found) {
                    Layer layer = new Layer(layerName,
                            layerManager.generateLayerFillColor(), (FeatureDataset)me.getValue(),
                            layerManager);
                    // Index 0 puts each new layer at the top of the category. Groups processed
                    // later in the hash map's iteration order end up above earlier ones.
                    category.add(0,layer);
                    // This is a reference comparison, so the name is set again whenever the layer
                    // holds a different String object than layerName. The layer then carries
                    // exactly the group's class name.
                    if (layer.getName() != layerName) {
                        layer.setName(layerName);
                    }
                    // Each new layer gets a line width of 1 and a magenta fill, overriding the
                    // generated fill colour it was created with.
                    BasicStyle bStyle = layer.getBasicStyle();
                    bStyle.setLineWidth(1);
                    bStyle.setFillColor(Color.MAGENTA);
                }
            }
    }
            
    
    
    /**
     * Builds a unit square with corners (1,1), (1,2), (2,2) and (2,1) and no holes, for testing
     * without server data.
     */
    public Polygon createPolygon(){
        //Einfaches Polygon (Viereck) erzeugen
        GeometryFactory geomFactory = new GeometryFactory();
        
        Coordinate c0 = new Coordinate(1,1);
        Coordinate c1 = new Coordinate(1,2);
        Coordinate c2 = new Coordinate(2,2);
        Coordinate c3 = new Coordinate(2,1);
        
        // Five coordinates for four corners, because a JTS linear ring must be closed: the last
        // entry repeats c0.
        Coordinate cl1[] = new Coordinate[5];
        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;
        
        geomFactory.createLineString(cl1);
        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        
        // An empty array gives the polygon an outer shell only, with no interior rings.
        LinearRing holes[] = new LinearRing[0];
        //Loecher wollen wir nicht haben
        
        Polygon polygon1 = new Polygon(linRing1, holes, geomFactory);
        // The result has an area of 1, since each side runs from 1 to 2.
        return polygon1;
    }
}
