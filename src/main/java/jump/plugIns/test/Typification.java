/*
 * Runs a typification test from the DRIVE > Test menu: it turns symbols off on the Java server,
 * starts or resets it, and loads two fixed data files, one area file and one line file, into the
 * first business-logic resolution. It also passes every layer of the context's layer manager to
 * Jump2Gen, then generates the generalised resolution. Next it opens a "DRIVE" frame and a "DRIVE
 * ungeneralised" frame holding visual layers of that data. It collects the objects of area class
 * "20" whose envelope lies inside a fixed box and hands them to a typification factory aimed at
 * the second resolution. The results are shown as a "Gebaeude" layer in the "Generalisierte
 * Objekte" category. columnError separately prints a constraint-space matrix, first plain and then
 * sorted.
 */
package jump.plugIns.test;

import dalvaTia.GNtypifyFactory;

import generalisation.copy.GenCopy;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import constraintSpace.GNconstSpace;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.Jump2Gen;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.businesslogic.BLResolution;
import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

import utilities.Out;

/**
 * Generiert alle visFeatures fuer das Resultat der Berechnungen
 * 
 */

public class Typification extends AbstractPlugIn {

    public Typification() {
    }

    /**
     * Registers the plug-in as a DRIVE > Test menu item named after the plug-in.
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
     * Returns false only when area class "20" is missing, after the data, resolutions and frames
     * have already been built; otherwise it returns true. Exceptions from the server, the file
     * transfer or the typification propagate.
     */
    public boolean execute(PlugInContext context) throws Exception {

        Out.println(49, "Start TestKlasseFuerKarl.execute()");

        // Set before the server is started or reset below, so that step already sees the flag.
        JavaServer.setWithSymbols(false);

        // Starte Java-Server
        if (!JavaServer.isRunning()) {
            (new JavaServerStartFaceTopology()).execute(context);
        } else {
            JavaServer.reset();
            Out.println(49, "JavaServer already running.");
        }

        GenResolution resolution = JavaServer.getGenResolution1();
        // Both resolutions are read after the start or reset; the files below go into this
        // business-logic resolution.
        BLResolution blResolution = JavaServer.getBLResolution1();

        /////// Gebaeude laden /////////////////////////////////////////////////////////////////////

        String dataFileDirectoryName = "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";
        String dataFileName = "area-Umriss Wohngebaeude PROJ id 44 fg_list 20 AreaF 3312 AreaO 3359 Coords 20506.xml";
        if (dataFileName == null) {
            // keine Eingabe
        } else {
            Out.println(
                49,
                "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
            Out.println(49, "dataFileName:          '" + dataFileName + "'");
            String fileName = dataFileDirectoryName + dataFileName;
            // Loads the fixed area file into the first business-logic resolution.
            JavaServer.transferDataFile2Java(blResolution, fileName);
        }


        /////// Strasse laden /////////////////////////////////////////////////////////////////////

        dataFileDirectoryName = "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";
        dataFileName = "line-Strasse nach Attributen PROJ id 44 fg_list 450 LineF 477 LineO 1650 Coords 7094.xml";
        if (dataFileName == null) {
            // keine Eingabe
        } else {
            Out.println(
                49,
                "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
            Out.println(49, "dataFileName:          '" + dataFileName + "'");
            String fileName = dataFileDirectoryName + dataFileName;
            // The line file goes into the same resolution, after the area file.
            JavaServer.transferDataFile2Java(blResolution, fileName);
        }


        /////// DateSet /////////////////////////////////////////////////////////////////////

        List layers = context.getLayerManager().getLayers();
        // Each layer's wrapped feature collection and name are also passed to Jump2Gen, so layers
        // already in the workbench add objects to the first generalised resolution too.
        Iterator it = layers.iterator();
        while (it.hasNext()) {

            Layer layer = (Layer) it.next();

            FeatureCollection fc =
                layer.getFeatureCollectionWrapper().getWrappee();
            String ln = layer.getName();
            Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
            Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
        }
        
        
        // Runs only after both files and all layers have been transferred, so the generalised
        // resolution covers all of them.
        JavaServer.generateGenResolution(
            blResolution,
            resolution);
        
        ///////// Ab jetzt mit Rahmen fuer Topology Faces /////////////////////////////////////////////
        
        //Ab jetzt an TaskFrame arbeiten
        Task taskTopology = new Task();
        // This frame, titled "DRIVE", gets no layers in this method.
        TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
        taskFrameTopology.setTitle("DRIVE");
        taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
        context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);
        


        Gen2Jump.generateVisFeaturesFromGenObjects(resolution);

        TaskFrame taskFrame1 =
            CreateTaskFrame.execute(context, "DRIVE ungeneralised");

        // Visual features must exist before generateLayers puts them into the "DRIVE
        // ungeneralised" frame.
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
        //////////////Ende Layer fuer alle generalisierten Gebaeude /////////////////

        
        ///// BB
        Envelope bbox = new Envelope(new Coordinate(820,1260), new Coordinate(1100,1390));
        
        //Holen Objekte in BB
        String alleGebaeudeClassName = "20";
        // If the class is missing, the method logs at level 9 and returns false before any
        // typified layer is added.
        GenObjectClassArea alleGebaeudeClass = resolution.getGenObjectClassArea(alleGebaeudeClassName);
        if (alleGebaeudeClass == null) {
            Out.println(
                9,
                "GenObjectClassArea '"+alleGebaeudeClassName+"' not found.");
            return false;
        }            
        ArrayList genAreaObjects = new ArrayList();
        Iterator it_area= alleGebaeudeClass.getGenObjects().iterator();
        int selection = 0;
        while (it_area.hasNext()) {
            GenAreaObject genAreaObject = (GenAreaObject) it_area.next();
            Polygon polygon = genAreaObject.getJTSGenPolygon();

            // Envelope.contains needs the object's whole envelope inside the box spanning x 820 to
            // 1100 and y 1260 to 1390, edges included. An object whose envelope runs from x 810 to
            // 830 is left out even though it overlaps the box.
            if (bbox.contains(polygon.getEnvelopeInternal())){
                genAreaObjects.add(genAreaObject);
            }
        }
        
        ///////////// begin Typification /////////////////////////////

        GNtypifyFactory typifiedBuildings = new GNtypifyFactory(genAreaObjects, JavaServer.getGenResolution2(),
            GenCopy.genCopyObjectClass(alleGebaeudeClass, JavaServer.getGenResolution2()));
        
        // The factory gets the selected objects, the second generalised resolution and a copy of
        // the building class made for that resolution; typifySeparate then runs with the argument
        // 100. An empty selection still reaches the factory.
        typifiedBuildings.typifySeparate(100);
        
        // add typified polygon to layer
        FeatureDataset gebaeudeAlignments =
            new FeatureDataset(FeatureSchemata.genObjectSchema);

        // Each object returned by the factory becomes one feature in a dataset that uses the
        // generalisation object schema.
        Iterator it_geb= typifiedBuildings.getGenObjects().iterator();
        while (it_geb.hasNext()) {
            GenAreaObject genAreaObject = (GenAreaObject) it_geb.next();
            gebaeudeAlignments.add(
                Gen2Jump.generateVisFeatureForGenObject(genAreaObject));
        }
        String layerNameGen = "Gebaeude";

        Layer layerGen = new Layer(
            layerNameGen,
            layerManagerGen.generateLayerFillColor(),
            gebaeudeAlignments,
            layerManagerGen);
        
        // A default BasicStyle is attached after the layer has been inserted at the top of the
        // category.
        BasicStyle style = new BasicStyle();
 
        categoryGen.add(0, layerGen);
        
        layerGen.addStyle(style);

        System.out.println(
            "----------------------------------------------------------------");
                
        Out.println(49, "Ende TestKlasseFuerKarl.execute()");

        return true;
    }
    

    /**
     * AWT frame that paints a fixed label and hides itself on window close through
     * MyWindowAdapter.
     */
    private static class MyFrame extends Frame {
        final Typification owner;

        MyFrame(Typification owner, String title) {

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
        final Typification owner;
        public MyWindowAdapter(Typification owner, MyFrame myFrame) {
            this.owner = owner;
            this.myFrame = myFrame;
        }
        /**
         * Hides rather than disposes the frame, so the same instance can be shown again.
         */
        public void windowClosing(WindowEvent we) {
            myFrame.setVisible(false);
        }
    }

    /**
     * Unit square with corners (1,1), (1,2), (2,2) and (2,1), no holes; the first corner is
     * repeated as the fifth point because a JTS linear ring must be closed.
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
    
    /**
     * Prints the normalised threshold constraint values of a constraint space twice. The first
     * print has an id column and a mean column added. The second is sorted by column 1 and uses
     * the ids as row labels instead of as data.
     */
    public void columnError(GNconstSpace gnConstSpace) {
    	
        // pruefe Fehler und Spalteneinteilung
	    AbstractMatrix evaluateGroups = gnConstSpace.getConstValuesNormThresholdAll().transpose().copy();
	    
	    // fuege Gruppenmittelwerte hinzu
	    evaluateGroups.insertRowsEquals(0,gnConstSpace.getConstValuesNormThresholdAll().transpose().mean());
	    // fuege Polygonnames als Zahl hinzu
	    Matrix idMatrix = new Matrix(gnConstSpace.getConstMatrixId());
	    // Inserting the ids at row 0 after the means leaves ids in row 0 and means in row 1. After
	    // the transpose below they become columns 0 and 1, so sort(1) orders by the mean column.
	    evaluateGroups.insertRowsEquals(0,idMatrix.transpose().getDoubleArrayCopy());
	    // drehen
	    evaluateGroups = evaluateGroups.transpose().copy();
	    // Ausgabe
	    GNconstSpace.formatierteAusgabe(evaluateGroups,gnConstSpace.getConstMatrixNames());
	    // Spalten sortieren  (nach Gruppenzugehoerigkeit)
	    evaluateGroups = evaluateGroups.sort(1).copy();
	    // Polygonnames entnehmen und Zahlen in Namen zurueckwandeln
	    double[] namesDouble = evaluateGroups.getColumnArrayCopy(0);
	    // Ids were stored as doubles; the int cast turns 17.0 into "17" and drops any fractional
	    // part before the id column is deleted and the names are used as labels.
	    String[] names = new String[namesDouble.length];
	    for(int n = 0; n<namesDouble.length; n++)
	       names[n] = (new Integer((int)namesDouble[n])).toString();
	    // Namenspalte loeschen
	    evaluateGroups.deleteColumnEquals(0);
	    // Ausgabe
	    GNconstSpace.formatierteAusgabe(evaluateGroups,names);
    }

}
