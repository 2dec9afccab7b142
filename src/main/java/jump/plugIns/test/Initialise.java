/*
 * Adds a menu item that loads two fixed XML data files, turns them into generalisation objects and
 * shows the result in new task frames. execute first starts the JavaServer, or resets it if it is
 * already running. It then loads both files into the first business-logic resolution and converts
 * every layer of the current task into GenObjects of the first generalisation resolution. It
 * builds that generalisation resolution from the business-logic one and finally generates visual
 * features and layers for display.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Iterator;
import java.util.List;

import jump.Gen2Jump;
import jump.Jump2Gen;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.businesslogic.BLResolution;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/** Laedt Geometrien und visualisiert sie.
 *
 */    
public class Initialise extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {
	    context.getFeatureInstaller().addMainMenuItem(
		    this,
		    new String [] {"DRIVE", "Test"}, getName(), false, null, 
			    null);
    }

    public boolean execute(PlugInContext context) throws Exception {
        Out.println(49, "Start TestKlasseFuerJonas.execute()");
        
        // Symbols are switched off before the server is started or reset.
        JavaServer.setWithSymbols(false);

        // JavaServer starten
        if(!JavaServer.isRunning()){
            // A fresh start goes through the face topology start plugin; a running server is reset
            // instead of being started twice.
            new JavaServerStartFaceTopology().execute(context);
        }
        else{
            JavaServer.reset();
            Out.println(49, "JavaServer already running." );
        }
        
        // hole die Generalisierungs- und Business-Logik-Resolutionen des JavaServers
        GenResolution   genResolution = JavaServer.getGenResolution1();
        BLResolution     blResolution = JavaServer.getBLResolution1();

        // Dateien einlesen und in eine Aufloesung einfuegen
        String dataFileDirectoryName = 
            "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";
      String dataFileName = "area-Umriss Wohngebaeude PROJ id 44 fg_list 20 AreaF 3312 AreaO 3359 Coords 20506.xml";
      if(dataFileName != null){
        Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName +"'");
        Out.println(49, "dataFileName:          '" + dataFileName          +"'");
        String fileName = dataFileDirectoryName + dataFileName;
        // The file is loaded into the business-logic resolution, not the generalisation one.
        JavaServer.transferDataFile2Java(blResolution, fileName);
      }
      dataFileDirectoryName = 
        "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";

      dataFileName = "line-Strasse nach Attributen PROJ id 44 fg_list 450 LineF 477 LineO 1650 Coords 7094.xml";      
      if(dataFileName != null){
          Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName +"'");
          Out.println(49, "dataFileName:          '" + dataFileName          +"'");
          String fileName = dataFileDirectoryName + dataFileName;
          JavaServer.transferDataFile2Java(blResolution, fileName);
        }
      
      // aus den Features der Layer werden GenObjects erzeugt
      List layers = context.getLayerManager().getLayers();
      // These are the layers of the task that was active when the plugin ran, since the new task
      // frames are created only afterwards.
      for (Iterator it = layers.iterator(); it.hasNext();) {
          Layer layer = (Layer)it.next();
          FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
          String ln = layer.getName();
          Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
          Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
      }
      
      // This runs after both files and all layers have been put into the resolutions, so that the
      // generation sees all input.
      JavaServer.generateGenResolution(blResolution, genResolution);

      Task taskTopology = new Task();
      TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
      taskFrameTopology.setTitle("DRIVE");   
      // The new task's layer manager starts receiving undoable edits before its frame is added to
      // the workbench.
      taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();        
      context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);
      
        // erzeuge MyVisFeatures aus GenObjects
      Gen2Jump.generateVisFeaturesFromGenObjects(genResolution);
      
      TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised");

      // Layers go into the "DRIVE ungeneralised" frame and are built from the visual features
      // generated just before.
      Gen2Jump.generateLayers(taskFrame1, genResolution);
      
      System.out.println("----------------------------------------------------------------");
      System.out.println("----------------------------------------------------------------");
      
      Out.println(49, "Ende Initialise()");
      
      return true;
       }
}
