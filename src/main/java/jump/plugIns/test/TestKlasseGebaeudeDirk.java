/*
 * Runs a generalisation test from the DRIVE > Test menu: it starts or resets the Java server, lets
 * the user pick a data file that is loaded into the first business-logic resolution, then derives
 * the generalised resolution, its topology and visual features, and shows them as layers in a new
 * "DRIVE ungeneralised" frame. It adds empty "Gebaeude" and "Alignments" layers to a
 * "Generalisierte Objekte" category of the context's layer manager. It also opens a small "test"
 * frame with one editable layer whose single feature starts as a unit square. It then walks the
 * resolution's area objects, swapping each polygon into that feature, until the object with id
 * 12557 is reached; that one is simplified through GNmove and added as a new generalised object to
 * the "Gebaeude" layer.
 */
package jump.plugIns.test;

import dalvaTia.GNmove;
import dalvaTia.GNobject;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;

import jts.JTSPolygon;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.Jump2Gen;
import jump.VisFeature;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.ListMap;
import utilities.Out;

/**
 * Generiert alle visFeatures fuer das Resultat der Berechnungen
 * 
 */

public class TestKlasseGebaeudeDirk extends AbstractPlugIn {

    public TestKlasseGebaeudeDirk() {
    }

    /**
     * Adds a menu item under DRIVE > Test labelled with the plug-in's name, so the workbench calls
     * execute when it is chosen.
     */
    public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(
            this,
            new String[] { "DRIVE", "Test" },
            this.getName(),
            false,
            null,
            null);
    }

    /**
     * Steps must run in this order: server ready, data loaded, generalised resolution built,
     * topology and visual features derived, then layers created from them. Returns true whenever
     * it finishes, whether or not a file was chosen or the id was found; exceptions from any step
     * propagate to the caller.
     */
    public boolean execute(PlugInContext context) throws Exception {

        Out.println(49, "Start TestKlasseFuerKarl.execute()");

        // Starte Java-Server
        if (!JavaServer.isRunning()) {
            (new JavaServerStartFaceTopology()).execute(context);
        } else {
            // On a later run the server is reset instead of restarted, and this happens before the
            // resolution is read below.
            JavaServer.reset();
            Out.println(49, "JavaServer already running.");
        }

        // Read only after the server has been started or reset, since the server hands it out.
        GenResolution resolution = JavaServer.getGenResolution1();

        /////// Dateinamen erfragen /////////////////////////////////////////////////////////////////////
        String dataFileDirectoryName;
        String dataFileName;

        // An AWT FileDialog needs a parent Frame; MyFrame serves only as that parent and is not
        // shown itself.
        Frame frame = new MyFrame(this, "");
        FileDialog fd = new FileDialog(frame);
        // The dialog is modal, so this blocks until the user picks a file or cancels; directory
        // and file name are read afterwards.
        fd.setVisible(true);
        dataFileDirectoryName = fd.getDirectory();
        dataFileName = fd.getFile();

        // A null name means the dialog was cancelled; nothing is loaded, but the generation steps
        // below still run on whatever the server already holds.
        if (dataFileName == null) {
            // keine Eingabe
        } else {
            Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName +"'");
            Out.println(49, "dataFileName:          '" + dataFileName + "'");
            String fileName = dataFileDirectoryName + dataFileName;
            JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);

        }

        // Builds the generalised objects from the business-logic resolution that the file was
        // loaded into; topology and visual features below read these objects.
        JavaServer.generateGenResolution(
            resolution.getBlResolution(),
            resolution);

        JavaServer.generateTopologyFromGenObjects(resolution, false);

        Gen2Jump.generateVisFeaturesFromGenObjects(resolution);

        TaskFrame taskFrame1 =
            CreateTaskFrame.execute(context, "DRIVE ungeneralised");

        // The layers go into the newly created frame, not into the context's current task.
        Gen2Jump.generateLayers(taskFrame1, resolution);

        System.out.println(
            "----------------------------------------------------------------");

        //////////////Layer mit allen generalisierten Gebaeuden /////////////////////////////
        String categoryNameGen = "Generalisierte Objekte";
        LayerManager layerManagerGen = context.getLayerManager();
        Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
        // Created only when missing, so repeated runs share one category; the second lookup
        // fetches the instance just added.
        if (categoryGen == null) {
            layerManagerGen.addCategory(categoryNameGen);
            categoryGen = layerManagerGen.getCategory(categoryNameGen);
        }

        // Starts empty; it gets exactly one feature, and only if the object with id 12557 is found
        // below.
        FeatureDataset generalisierteGebaeude =
            new FeatureDataset(FeatureSchemata.baseFeatureSchema);

        String layerNameGen = "Gebaeude";

        Layer layerGen = new Layer(
            layerNameGen,
            layerManagerGen.generateLayerFillColor(),
            generalisierteGebaeude,
            layerManagerGen);
        // Index 0 puts the layer at the top of the category.
        categoryGen.add(0, layerGen);

        //////////////Ende Layer fuer alle generalisierten Gebaeude /////////////////

        // HelferLayer /////////////////////////////
        FeatureDataset alignments =
            new FeatureDataset(FeatureSchemata.baseFeatureSchema);

        String layerNameAlign = "Alignments";

        Layer layerAlign = new Layer(
            layerNameAlign,
            layerManagerGen.generateLayerFillColor(),
            alignments,
            layerManagerGen);
        // Also inserted at index 0, so it ends up above the Gebaeude layer; nothing is added to it
        // here.
        categoryGen.add(0, layerAlign);

        //Ab jetzt an TaskFrame arbeiten
        Task taskWork = new Task();
        // A separate task with its own layer manager, so the work layer below stays apart from the
        // layers above.
        TaskFrame taskFrameWork = new TaskFrame(taskWork, context.getWorkbenchContext());
        taskFrameWork.setTitle("test");
        taskWork.getLayerManager().getUndoableEditReceiver().startReceiving();
        context.getWorkbenchFrame().addTaskFrame(taskFrameWork);
        // Places the frame at (600, 200) with a size of 280 by 300; a divider location of 0 pushes
        // the split pane's divider to the left edge, collapsing the left pane.
        taskFrameWork.reshape(600,200,280,300);
        taskFrameWork.getSplitPane().setDividerLocation(0);
        
        // Platzhalter-Polygon fuer das Arbeits-Feature
        FeatureSchema featureSchema = FeatureSchemata.baseFeatureSchema;
        VisFeature featureWork = new VisFeature(featureSchema);
        // A unit square placeholder, so the feature has a valid geometry before the loop replaces
        // it.
        Polygon workPolygon = createPolygon();

        featureWork.setGeometry(workPolygon);

        FeatureDataset featureDatasetWork = new FeatureDataset(featureSchema);
        featureDatasetWork.add(featureWork);

        // Layer fuer Features
        String categoryNameWork = "Kategorie";
        LayerManager layerManagerWork = taskFrameWork.getLayerManager();;
        // No existence check is made here because the task was just created.
        layerManagerWork.addCategory(categoryNameWork);
        Category categoryWork = layerManagerWork.getCategory(categoryNameWork);

        String layerNameWork = "Layer";
        Layer layerWork = new Layer(
            layerNameWork,
            layerManagerWork.generateLayerFillColor(),
            featureDatasetWork,
            layerManagerWork);

        categoryWork.add(0, layerWork);

        Out.println(49, "Layer.isEditable(): " + layerWork.isEditable());
        // The layer is made editable explicitly; the log lines show the flag before and after.
        layerWork.setEditable(true);
        Out.println(49, "Layer.isEditable(): " + layerWork.isEditable());

        // Generalisiere ersten passenden Block
        ListMap allAreaObjects = JavaServer.getAllGenAreaObjects(resolution);
        // Entries come in the map's iteration order; the loop ends when they run out or when go is
        // cleared after the match.
        Iterator it = allAreaObjects.entrySet().iterator();
        int selection = 0;
        boolean go = true;
        while (it.hasNext() && go) {
            Map.Entry helpEn = (Map.Entry) it.next();

            GenAreaObject genAreaObject =
                (GenAreaObject) helpEn.getValue();
            Polygon polygon = genAreaObject.getJTSGenPolygon();

            // Every visited polygon, matched or not, replaces the work feature's geometry.
            // Afterwards the work layer shows the matched polygon, or the last one visited if none
            // matched.
            workPolygon = polygon;
            featureWork.changeGeometryAndUpdateLayer(
                context,
                layerWork,
                workPolygon);

            // Only this single id is processed; if no object carries it, nothing is added to the
            // Gebaeude layer.
            if (genAreaObject.getId() == 12557) {

                GNobject gnObject = new GNobject(genAreaObject);
                GNmove gnMove = new GNmove(gnObject, polygon);
                gnMove.simplify(true, 170.0);
                // The simplified polygon is read back from GNmove and wrapped as a JTSPolygon so
                // it can become a generalised area object.
                Polygon ergebnisPolygon = gnMove.getPolygon();
                JTSPolygon ergebnisJTSPolygon =
                    new JTSPolygon(ergebnisPolygon, new GeometryFactory());

                Out.println(
                    49,
                    "Building (before) : \t" + polygon.toString());
                Out.println(
                    49,
                    "Building (after) : \t" + ergebnisPolygon.toString());

                //fuege Polygon als generalisiertes Gebaeude ins LayerGen hinzu
                GenObjectClassArea genObjectClassArea =
                    resolution.generateGenObjectClassArea("dummy", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

                // Each match creates a new class named "dummy" from the generic object schema and
                // a new area object in that class holding the simplified polygon.
                GenAreaObject newGenObject =
                    resolution.generateGenAreaObject(
                        genObjectClassArea,
                        ergebnisJTSPolygon);
                generalisierteGebaeude.add(Gen2Jump.generateVisFeatureForGenObject(newGenObject));
                // The dataset is set on the layer again after the add, so the layer uses the
                // updated collection.
                layerGen.setFeatureCollection(generalisierteGebaeude);
                
                // Clearing go stops the loop after the first match.
                go = false;

            }

        }

        System.out.println(
            "----------------------------------------------------------------");

        Out.println(49, "Ende TestKlasseFuerKarl.execute()");

        return true;
    }

    /**
     * AWT frame used only as the file dialog's parent; it paints a fixed label and hides itself
     * when its window is closed.
     */
    private static class MyFrame extends Frame {
        final TestKlasseGebaeudeDirk owner;

        MyFrame(TestKlasseGebaeudeDirk owner, String title) {

            super(title);
            this.owner = owner;
            MyWindowAdapter wa = new MyWindowAdapter(owner, this);
            this.addWindowListener(wa);

        }
        public void paint(Graphics g) {
            g.drawString("Frame hier", 10, 40);
        }
    }

    private static class MyWindowAdapter extends WindowAdapter {
        MyFrame myFrame;
        final TestKlasseGebaeudeDirk owner;
        public MyWindowAdapter(
            TestKlasseGebaeudeDirk owner,
            MyFrame myFrame) {
            this.owner = owner;
            this.myFrame = myFrame;
        }
        /**
         * Hides the frame rather than disposing it, so the same instance can be shown again.
         */
        public void windowClosing(WindowEvent we) {
            myFrame.setVisible(false);
        }
    }

    /**
     * Builds the unit square from (1,1) to (2,2) with no holes. The coordinate array repeats the
     * first point at index 4 because a JTS linear ring must be closed, so four corners need five
     * entries.
     */
    public Polygon createPolygon() {
        GeometryFactory geomFactory = new GeometryFactory();

        Coordinate c0 = new Coordinate(1.0, 1.0);
        Coordinate c1 = new Coordinate(1.0, 2.0);
        Coordinate c2 = new Coordinate(2.0, 2.0);
        Coordinate c3 = new Coordinate(2.0, 1.0);
        Coordinate[] cl1 = new Coordinate[5];
        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;
        geomFactory.createLineString(cl1);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);

        LinearRing[] holes = new LinearRing[0];
        Polygon polygon1 = new Polygon(linRing1, holes, geomFactory);
        return polygon1;
    }

}
