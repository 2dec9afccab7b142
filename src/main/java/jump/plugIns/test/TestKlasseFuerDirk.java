/*
 * Menu plug-in that runs a fixed test pipeline. It starts or resets the Java server, loads two
 * stored datasets into BL resolution 1, turns every layer of the current task into generalisation
 * objects, builds the resolution and shows it in new task frames. It then pairs each line object
 * of one line class that lies inside a fixed rectangle with the area objects of one area class
 * inside that same rectangle. The resulting alignments are collected in a constraint space,
 * printed, and added to a category as one building layer and one base-line layer per alignment.
 * Helper methods build a test square and print grouped constraint statistics.
 */
package jump.plugIns.test;

import dalvaTia.GNalignment;
import dalvaTia.GNalignmentFactory;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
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

import java.awt.Color;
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
import jump.VisFeature;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.businesslogic.BLResolution;
import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

import utilities.Out;

public class TestKlasseFuerDirk extends AbstractPlugIn {



   public void initialize(final PlugInContext context) throws Exception {
      // Registers the plug-in under the DRIVE > Test main menu using the plug-in's own name, with
      // no enable check.
      context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Test"}, this.getName(), false, null, null);
   }

   public boolean execute(PlugInContext context) throws Exception {

      String methodName = "execute()";
      Out.println(49, "Start TestKlasseFuerDirk."+methodName);

      JavaServer.setWithSymbols(false);

      // Start the Java-Server, unless it is already running.  
      if ( !JavaServer.isRunning() ){
         new JavaServerStartFaceTopology().execute(context);
      } else {
         JavaServer.reset();
         Out.println(49, "JavaServer already running.");
      }
      // Both resolutions are fetched only after the start or reset above has run.
      GenResolution resolution = JavaServer.getGenResolution1();
      BLResolution blResolution = JavaServer.getBLResolution1();
     
      //////////////////////////  
      //   Dataset Nr. 1:     //
      //////////////////////////

      // Transfer stored GN data file to Java
      String dataFileDirectoryName = null;
      dataFileDirectoryName = "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";

      String dataFileName = null;
      dataFileName = "area-Umriss Wohngebaeude PROJ id 44 fg_list 20 AreaF 3312 AreaO 3359 Coords 20506.xml";
      // Setting a file name to null skips that dataset. Directory and name are concatenated as
      // they are, so the directory must end with a separator.
      if (dataFileName != null) {
         Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
         Out.println(49, "dataFileName:          '" + dataFileName + "'");

         String fileName = dataFileDirectoryName + dataFileName;
         JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);
      } 
      
      
      //////////////////////////  
      //   Dataset Nr. 2:     //
      //////////////////////////

      dataFileDirectoryName = "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";

      // The second dataset goes into the same BL resolution 1 as the first.
      dataFileName = "line-Strasse nach Attributen PROJ id 44 fg_list 450 LineF 477 LineO 1650 Coords 7094.xml";
      if (dataFileName != null) {
         Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
         Out.println(49, "dataFileName:          '" + dataFileName + "'");

         String fileName = dataFileDirectoryName + dataFileName;
         JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);
      } 
      
      
      ////////////////////////
      // Erzeuge GN-Objekte //
      ////////////////////////
      
      List layersList = context.getLayerManager().getLayers();            

      Iterator it=layersList.iterator();
      // Every layer of the current task is converted, whatever its source, and the layer name is
      // passed along with its features.
      F: while(it.hasNext()) {
         Layer layer=(Layer) it.next();
         FeatureCollection fc2 = layer.getFeatureCollectionWrapper().getWrappee();
         String ln = layer.getName();
         Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer "+ln);
         Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc2, ln);
      }

      // Runs only after all layers are converted, so it sees the objects from every layer.
      JavaServer.generateGenResolution(blResolution, resolution);

      
      //////////////////////////
      // Erzeuge VisObjects  //
      //////////////////////////
      
      // Separate task frame for the topology view
      Task taskTopology = new Task();
      // Opens an extra task frame titled DRIVE with its own task and layer manager. Undo recording
      // is switched on for that manager before the frame is added to the workbench.
      TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
      taskFrameTopology.setTitle("DRIVE");
      taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
      context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);

      // Vis features are generated before generateLayers builds layers from them in the 'DRIVE
      // ungeneralised' frame.
      Gen2Jump.generateVisFeaturesFromGenObjects(resolution);
      TaskFrame taskFrame = CreateTaskFrame.execute(context, "DRIVE ungeneralised");
      Gen2Jump.generateLayers(taskFrame, resolution);
      System.out.println("----------------------------------------------------------------");



      // ////////////////////
      // Constraint Space //
      // ////////////////////
      
      // Generate a new category, if it does not already exist.
      String categoryNameGen = "Generalisierte Objekte";
      LayerManager layerManagerGen = context.getLayerManager();
      // getCategory gives null for an unknown name, so the category is added once and then fetched
      // again. Later runs reuse it and keep adding layers to it.
      Category categoryGen = (Category) layerManagerGen.getCategory(categoryNameGen);
      if (categoryGen == null) {
          layerManagerGen.addCategory(categoryNameGen);
          categoryGen = (Category)layerManagerGen.getCategory(categoryNameGen);
      }

      GNconstSpace gnConstSpace = new GNconstSpace();

      // GenObjectClass by ID number
      String genObjectClassIdNumberString = "450:dummyLine";
      // The lookup uses a fixed class identifier string. If the class is missing, the run stops
      // with false after the task frames above were already created.
      GenObjectClassLine gnObjectClassLine = resolution.getGenObjectClassLine(genObjectClassIdNumberString);
      if (gnObjectClassLine == null) {
         Out.println(9, "GenObjectClassLine '" + genObjectClassIdNumberString + "' not found.");
         return false;
      }
      Iterator it_line = gnObjectClassLine.getGenObjects().iterator();
      int counter = 0;
      A: while(it_line.hasNext()){
         GenLineObject lineI = (GenLineObject)it_line.next();
         LineString li = lineI.getJTSGenLineString();
         
         // Fixed search rectangle in model coordinates, from (820, 1260) to (1100, 1390). Both the
         // line and its candidate areas must lie completely inside it.
         Envelope env = new Envelope(new Coordinate(820, 1260), new Coordinate(1100, 1390));
         // Get the GenAreaObjects within Envelope
         ArrayList alignGenAreaObjectCandidates = new ArrayList();
         
         // GenObjectClass by ID number
         String alleGebaeudeClassName = "20";
         // The area class and its candidates are looked up again for each line object, so each
         // line gets its own fresh candidate list.
         GenObjectClassArea alleGebaeudeClass = resolution.getGenObjectClassArea(alleGebaeudeClassName); 
         if ( alleGebaeudeClass == null ){
            Out.println(9, "GenObjectClassArea '"+alleGebaeudeClassName+"' not found.");
            return false;
         }
         Iterator it_area = alleGebaeudeClass.getGenObjects().iterator();
         int selection = 0;
         B: while(it_area.hasNext()){
            GenAreaObject areaI = (GenAreaObject)it_area.next();
            Polygon ai = areaI.getJTSGenPolygon();
            // Tests containment of bounding boxes, not intersection: a building whose envelope
            // crosses the rectangle's edge is left out.
            if (env.contains(ai.getEnvelopeInternal())) {
               alignGenAreaObjectCandidates.add(areaI);
            }
         }

         // A line whose envelope is not entirely inside the rectangle adds no alignments. counter
         // counts only the lines that pass this test.
         if (env.contains(li.getEnvelopeInternal())) {

            // Mindestbreite des Streifens
            double minWidth = 4.0;
            // 4.0 is the minimum strip width passed to the factory together with the line and its
            // candidate buildings.
            GNalignmentFactory alignment = new GNalignmentFactory(lineI, alignGenAreaObjectCandidates, minWidth);
            ArrayList buildingAlignments = alignment.getAlignments();

            Iterator it_align = buildingAlignments.iterator();
            C: while (it_align.hasNext()) {
               GNalignment buildingAlignment = (GNalignment) it_align.next();
               gnConstSpace.add(buildingAlignment);
            }
            counter++;
         }

      }
      // The space is evaluated in this order once the alignments of all lines have been added.
      // Both loops below read the alignment list in the order left by sortAlignments.
      gnConstSpace.calculateCorrelation();
      gnConstSpace.calculateSigma();
      gnConstSpace.sortAlignments();

      Iterator it_al = null;
      if (gnConstSpace.getBuildingAlignments()!=null){
         it_al = gnConstSpace.getBuildingAlignments().iterator();
      }
      System.out.println();                          
      F:while(it_al.hasNext()){
         GNalignment buildingAlignment = (GNalignment)it_al.next();
         // Prints one row per alignment: the id of its line object, a tab, its quality, then the
         // formatted normalised constraint values.
         System.out.print(buildingAlignment.getGenLineObject().getId()+"\t");
         System.out.print(buildingAlignment.getQuality());
         GNconstSpace.formatierteAusgabe(buildingAlignment.getConstValuesNormThreshold(), null);                        
      }

      Iterator it_align = null;
      if ( gnConstSpace.getBuildingAlignments()!=null){
         it_align = gnConstSpace.getBuildingAlignments().iterator();
      }
      B: while(it_align.hasNext()){
         GNalignment buildingAlignment = (GNalignment)it_align.next();
         // Each alignment gets its own feature dataset with the buildings it groups, converted to
         // vis features under the generalisation-object schema.
         FeatureDataset gebaeudeAlignments = new FeatureDataset(FeatureSchemata.genObjectSchema);
         Iterator it_geb = buildingAlignment.getAlignGenAreaObjects().iterator();
         C: while(it_geb.hasNext()){
            GenAreaObject g0 = (GenAreaObject)it_geb.next();
            gebaeudeAlignments.add(Gen2Jump.generateVisFeatureForGenObject(g0));                   
         }
         String layerNameGen = "Gebaeude";
         Layer layerGen = new Layer(layerNameGen, layerManagerGen.generateLayerFillColor(), gebaeudeAlignments, layerManagerGen);

         // The red channel is the mean of the alignment's normalised constraint values, read from
         // cell (0, 0) after transposing. java.awt.Color accepts floats only from 0 to 1, so this
         // mean must stay in that range; for example, 0.5 gives a dark red fill and 1.0 full red.
         float areaConstraint = (float) buildingAlignment.getConstValuesNormThreshold().transpose().mean().get(0, 0);
         Color colorArea = new Color(areaConstraint, 0.0F, 0.0F);
         BasicStyle basicStyle = new BasicStyle();
         basicStyle.setFillColor(colorArea);
         
         // Inserting at index 0 puts each new layer at the top of the category, so the alignment
         // layer added next ends up above its buildings.
         categoryGen.add(0, layerGen);
         layerGen.addStyle(basicStyle);
         
         FeatureDataset alignments = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
         // The alignment's base line becomes a single feature in its own layer, drawn with a dark
         // grey line colour.
         VisFeature alignFeature = new VisFeature(buildingAlignment.getBaseLine().getGeometry());
         alignments.add(alignFeature);
         String layerNameAlign = "Alignments";
         Layer layerAlign = new Layer(layerNameAlign, layerManagerGen .generateLayerFillColor(), alignments, layerManagerGen);
         BasicStyle basicStyleLine = new BasicStyle();
         basicStyleLine.setLineColor(Color.DARK_GRAY);

         categoryGen.add(0, layerAlign);
         layerAlign.addStyle(basicStyleLine);


    }

      System.out.println("----------------------------------------------------------------");

      Out.println(49, "Ende TestKlasseFuerDirk."+methodName);

      return true;
   }

   /**
    * Window that draws one fixed text string. Its listener only hides it on close, so the frame
    * object stays alive and can be shown again.
    */
   private static class MyFrame extends Frame {
      final TestKlasseFuerDirk owner;

      MyFrame(TestKlasseFuerDirk dirk, String title) {
         super(title);
         owner = dirk;
         MyWindowAdapter adapter = new MyWindowAdapter(dirk, this);
         addWindowListener(adapter);
      }

      public void paint(Graphics g) {
         g.drawString("Frame hier", 10, 40);

      }

   }

   private static class MyWindowAdapter extends WindowAdapter {
      MyFrame myFrame;
      final TestKlasseFuerDirk owner;

      public MyWindowAdapter(TestKlasseFuerDirk dirk, MyFrame myFrame) {
         owner = dirk;
         this.myFrame = myFrame;
      }

      /**
       * Hides the frame instead of disposing it.
       */
      public void windowClosing(WindowEvent we) {
         myFrame.setVisible(false);
      }
   }

   /**
    * Builds the square with corners (1, 1) and (2, 2) as a polygon without holes. The ring repeats
    * c0 as its fifth point because a LinearRing must be closed.
    */
   public Polygon createPolygon() {
      GeometryFactory geomFactory = new GeometryFactory();
      Polygon polygon1 = null;
      Coordinate c0 = new Coordinate(1.0, 1.0);
      Coordinate c1 = new Coordinate(1.0, 2.0);
      Coordinate c2 = new Coordinate(2.0, 2.0);
      Coordinate c3 = new Coordinate(2.0, 1.0);
      Coordinate[] cl1 = new Coordinate[5];
      // coordinate list
      cl1[0] = c0;
      cl1[1] = c1;
      cl1[2] = c2;
      cl1[3] = c3;
      cl1[4] = c0;

      geomFactory.createLineString(cl1);

      LinearRing linRing1 = geomFactory.createLinearRing(cl1);

      LinearRing[] holes = new LinearRing[0];
      polygon1 = new Polygon(linRing1, holes, geomFactory);
      return polygon1;
   }

   /**
    * Prints the normalised constraint values of the whole space twice. The first printout has an
    * id column and a mean column in front and is labelled with the constraint names. The second is
    * taken after sort(1) on the mean column and uses the ids as row labels.
    */
   public void columnError(GNconstSpace gnConstSpace) {
      org.jmat.data.AbstractMatrix evaluateGroups = gnConstSpace.getConstValuesNormThresholdAll().transpose().copy();
      // The mean is inserted first and the id row afterwards at the same index 0, so ids end up in
      // row 0 and means in row 1. After the transpose below, these become columns 0 and 1.
      evaluateGroups.insertRowsEquals(0, gnConstSpace.getConstValuesNormThresholdAll().transpose().mean());
      org.jmat.data.Matrix idMatrix = new Matrix(gnConstSpace.getConstMatrixId());
      evaluateGroups.insertRowsEquals(0, idMatrix.transpose().getDoubleArrayCopy());
      evaluateGroups = evaluateGroups.transpose().copy();
      GNconstSpace.formatierteAusgabe(evaluateGroups, gnConstSpace.getConstMatrixNames());
      evaluateGroups = evaluateGroups.sort(1).copy();             
      double[] namesDouble = evaluateGroups.getColumnArrayCopy(0);
      String[] names = new String[namesDouble.length];
      for (int n = 0; n < namesDouble.length; n++){
            // Ids are held as doubles in the matrix, and the int cast truncates them for the
            // labels; for example, 17.0 becomes "17".
            names[n] = new Integer((int)namesDouble[n]).toString();
      }
      // Column 0 is removed after its ids were copied out, so the second printout shows the mean
      // first, with the ids only as row names.
      evaluateGroups.deleteColumnEquals(0);
      GNconstSpace.formatierteAusgabe(evaluateGroups, names);
   }
}
