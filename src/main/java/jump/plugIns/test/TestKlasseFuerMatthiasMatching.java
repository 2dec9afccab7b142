/*
 * Menu plug-in that runs a fixed matching test. It starts the Java server, loads an original and
 * an updated dataset into BL resolutions 1 and 2 through file prompts, generates generalisation
 * objects and vis objects for each, and matches the two datasets geometrically. It then looks up
 * the original and updated task frames by title, opens an 'Update Relation' frame and zooms both
 * dataset frames to a scale of 1:5000. Each step is a separate plug-in run in sequence on the same
 * context.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.Viewport;

import java.awt.Toolkit;

import jump.JumpUtilities;
import jump.plugIns.dataImport.XmlRpcFromFile;
import jump.plugIns.genResolution.GenerateGenObjects;
import jump.plugIns.genResolution.GenerateGenObjectsUpdate1FromBL2;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.tools.MatchDataSetsGeometrically;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects1;
import jump.plugIns.visObjects.GenerateVisObjects2FromUpdate1;

import model.generalisation.JavaServer;

import utilities.Out;

public class TestKlasseFuerMatthiasMatching extends AbstractPlugIn {


   public void initialize(final PlugInContext context) throws Exception {
      context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Test"}, this.getName(), false, null, null);
   }

   public boolean execute(PlugInContext context) throws Exception {

      // Start the Java-Server
      new JavaServerStartFaceTopology().execute(context);
      Out.println(49, "Start TestKlasseFuerMatthiasMatching.execute()");

      JavaServer.getGenResolution1();
      
      Out.println(49, "----------------------------------------------------------------");
      context.getWorkbenchFrame().setSize(1680,1024);

       
      // select file and transfer original data into JavaServer
      XmlRpcFromFile.execute(JavaServer.getBLResolution1(), "Select Input File for Original Data");
      
      // select file and transfer updated data into JavaServer
      XmlRpcFromFile.execute(JavaServer.getBLResolution2(), "Select Input File for Updated Data");

      // generate GenObjects from the BLData in Java-Server Memory resolution 1
      GenerateGenObjects generateGenObjects = new GenerateGenObjects();
      generateGenObjects.execute(context);

      // generate VisObjects1 for original dataset
      GenerateVisObjects1 generateVisObjects1 = new GenerateVisObjects1();
      generateVisObjects1.execute(context);

      
      // generate GenObjects from the BLData in Java-Server Memory resolution 2
      GenerateGenObjectsUpdate1FromBL2 generateGenObjectsUpdate1FromBL2 = new GenerateGenObjectsUpdate1FromBL2();
      generateGenObjectsUpdate1FromBL2.execute(context);
      
      // generate VisObjects2 from updated Map dataset
      GenerateVisObjects2FromUpdate1 generateVisObjects2FromUpdate1 = new GenerateVisObjects2FromUpdate1();
      generateVisObjects2FromUpdate1.execute(context);
      
      
      /*
       * Geometric Matching
       */

      MatchDataSetsGeometrically matchDataSetsGeometrically = new MatchDataSetsGeometrically();
      matchDataSetsGeometrically.execute(context);

      // Both frames are found by exact title. If either is missing, the run ends with false before
      // the 'Update Relation' frame is opened or any zoom happens.
      TaskFrame taskFrame1 = JumpUtilities.findTaskFrame(context, "DRIVE ungeneralised");
      if (taskFrame1 == null) {
         Out.println(32, "TaskFrame1 is null. Terminating.");
         return false;
      }
      
      TaskFrame taskFrame2 = JumpUtilities.findTaskFrame(context, "DRIVE updated ungeneralised");
      if (taskFrame2 == null) {
         Out.println(32, "TaskFrame2 is null. Terminating.");
         return false;
      }

      // generate a TaskFrame for the unmatched objects
      TaskFrame taskFrameUnmatched = CreateTaskFrame.execute(context, "Update Relation");
      
      taskFrameUnmatched.setLocation(320, 394);
      taskFrameUnmatched.setSize(1040, 520);

      zoomToScale(taskFrame1, 5000);
      zoomToScale(taskFrame2, 5000);

      return true;
   }

   /**
    * Rescales the view around its centre to a scale of 1:d, treating model units as metres. The
    * current scale denominator is the model width times 100, divided by the panel width in
    * centimetres (pixels times 2.54 / screen dpi). The envelope is then scaled by d over that
    * value. For example, 96 dpi and 960 px give 25.4 cm, a model width of 2540 gives 10000, and d
    * = 5000 yields factor 0.5, halving the visible width and height.
    */
   private void zoomToScale(TaskFrame taskFrame, double d) throws Exception {
      double INCHTOCM = 2.54;
      double SCREENRES;
      SCREENRES = Toolkit.getDefaultToolkit().getScreenResolution();
      Viewport port = taskFrame.getLayerViewPanel().getViewport();
      double panelWidth = port.getPanel().getWidth();
      double modelWidth = port.getEnvelopeInModelCoordinates().getWidth();
      double oldHorizontalScale = 100 * modelWidth / ((INCHTOCM / SCREENRES) * panelWidth);
      double factor = d / oldHorizontalScale;
      Envelope oldEnvelope = port.getEnvelopeInModelCoordinates();
      double xc = 0.5*(oldEnvelope.getMaxX() + oldEnvelope.getMinX());
      double yc = 0.5*(oldEnvelope.getMaxY() + oldEnvelope.getMinY());
      double xmin = xc - 0.5*factor*oldEnvelope.getWidth();
      double xmax = xc + 0.5*factor*oldEnvelope.getWidth();
      double ymin = yc - 0.5*factor*oldEnvelope.getHeight();
      double ymax = yc + 0.5*factor*oldEnvelope.getHeight();
      // The new envelope is taken from a line string between two opposite corners, keeping the
      // centre (xc, yc) fixed.
      Coordinate [] coords = new Coordinate [] {new Coordinate(xmin, ymin),new Coordinate(xmax, ymax)};
      Geometry g1 = new GeometryFactory().createLineString(coords);
      port.zoom(g1.getEnvelopeInternal());
   }
}
