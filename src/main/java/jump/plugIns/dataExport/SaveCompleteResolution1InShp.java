/*
 * Writes the point, line and area objects of Gen resolution 1 to shapefiles. execute builds three
 * feature datasets that share FeatureSchemata.genObjectSchema, fills them through Gen2Jump, and
 * writes each non-empty one with ShapefileWriter to a fixed path on the C: drive. As a
 * ThreadedBasePlugIn, execute runs first and run follows in the background only if execute returns
 * true. run saves the layer field through the output driver selected in saveDatasetDialog, and
 * only after OK was pressed there. The menu item is enabled by JAXPANDServerRunningEnableCheck.
 */
package jump.plugIns.dataExport;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileWriter;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.driver.AbstractOutputDriver;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedBasePlugIn;
import com.vividsolutions.jump.workbench.ui.DriverDialog;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import java.util.Collections;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that writes the point, line and area objects of Gen resolution 1
 * to shapefiles.
 */
public class SaveCompleteResolution1InShp extends ThreadedBasePlugIn {

    private DriverDialog  saveDatasetDialog;
    private Layer         layer;
    
    public void initialize(PlugInContext context) throws Exception {       
        MultiEnableCheck enabledCheck = new MultiEnableCheck();
        enabledCheck = enabledCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this,
                                                      new String[] {"DRIVE", "Export"},
                                                       getName(), 
                                                       false, 
                                                       null,
                                                       enabledCheck);
        
        // The dialog is built once per plugin instance: it is modal (true), owned by the workbench
        // frame, and lists the workbench's output drivers. run reads its OK state and chosen
        // driver.
        saveDatasetDialog = new DriverDialog(
                                context.getWorkbenchFrame(),
                                "Save all Layers",
                                true);
            saveDatasetDialog.initialize(
                context.getDriverManager().getOutputDrivers());
            
        GUIUtil.centreOnWindow(saveDatasetDialog);
        
    }

    /**
     * Only enabled when the layer name panel is active and exactly one
     * layer is selected.
     */
    public static MultiEnableCheck createEnableCheck(
        WorkbenchContext workbenchContext) {

        // The factory is bound to the given workbench context, so the checks it builds test that
        // workbench's window and layer selection.
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);  
        
        return new MultiEnableCheck()
        .add(checkFactory.createWindowWithLayerNamePanelMustBeActiveCheck())
        .add(checkFactory.createExactlyNLayersMustBeSelectedCheck(1))
        ;

    }

    public boolean execute(PlugInContext context) throws Exception {
      Out.println(49, "SaveCompleteResolution1InShp - start");
      // Marks this action as having no undoable edit, so the workbench undo history is not given
      // an entry for the export.
      reportNothingToUndoYet(context);

      
      
      ////////////////////////////////////////////////////////////////////////
      //***** get appropriate resolution *****

      GenResolution appropRes = JavaServer.getGenResolution1();
      // When pointAsArea is true, point objects are also converted to area features and added to
      // the area dataset, ahead of the area objects; lineAsArea does the same for line objects.
      boolean pointAsArea = false;
      boolean lineAsArea = false;
      
      ////////////////////////////////////////////////////////////////////////     
      //***** generate visualisation datasets *****
      FeatureDataset vgopointDataset = new FeatureDataset(FeatureSchemata.genObjectSchema);
      FeatureDataset vgolineDataset = new FeatureDataset(FeatureSchemata.genObjectSchema);
      FeatureDataset vgoareaDataset = new FeatureDataset(FeatureSchemata.genObjectSchema);

      vgopointDataset.addAll(Gen2Jump.generateVisPointFeaturesFromGenPointObjects(appropRes));
      
      Out.println(49,"pointFeatureDataSet.size() "+vgopointDataset.size());
      
      if (pointAsArea) {
        vgoareaDataset.addAll(Gen2Jump.generateVisAreaFeaturesFromGenPointObjects(appropRes));
        Out.println(49,"areaFeatureDataSet.size() "+vgoareaDataset.size());  
      }
      
      vgolineDataset.addAll(Gen2Jump.generateVisLineFeaturesFromGenLineObjects(appropRes));
      Out.println(49,"lineFeatureDataSet.size() "+vgolineDataset.size()); 

      if (lineAsArea) {
        vgoareaDataset.addAll(Gen2Jump.generateVisAreaFeaturesFromGenLineObjects(appropRes));
        Out.println(49,"areaFeatureDataSet.size() "+vgoareaDataset.size());  
      }
      
      // Area objects are added last. With both flags false, the area dataset holds only features
      // made from area objects.
      vgoareaDataset.addAll(Gen2Jump.generateVisAreaFeaturesFromGenAreaObjects(appropRes));
      Out.println(49,"areaFeatureDataSet.size() "+vgoareaDataset.size());        
      
      
      ////////////////////////////////////////////////////////////////////////
      //***** write datasets to shapefiles *****
      if (vgopointDataset != null && vgopointDataset.size() > 0) {
        // Initialize shapefileWriter
        DriverProperties dp = new DriverProperties();
        // The "File" property gives the writer its target path. The same fixed path is used on
        // every run, so each run replaces the previous output.
        dp.putAll(Collections.singletonMap("File", "c:\\testPoint"+".shp"));

        ShapefileWriter shapefileWriter = new ShapefileWriter();
        shapefileWriter.write(vgopointDataset, dp);
      }
      
      // An empty dataset is skipped, so no file is written for it and any file left at that path
      // by an earlier run stays as it was.
      if (vgolineDataset != null && vgolineDataset.size() > 0) {
        // Initialize shapefileWriter
        DriverProperties dp = new DriverProperties();
        dp.putAll(Collections.singletonMap("File", "c:\\testLine"+".shp"));

        ShapefileWriter shapefileWriter = new ShapefileWriter();
        shapefileWriter.write(vgolineDataset, dp);
      }    
      
      if (vgoareaDataset != null && vgoareaDataset.size() > 0) {
        // Initialize shapefileWriter
        DriverProperties dp = new DriverProperties();
        dp.putAll(Collections.singletonMap("File", "c:\\testArea"+".shp"));

        ShapefileWriter shapefileWriter = new ShapefileWriter();
        shapefileWriter.write(vgoareaDataset, dp);
      }

      
      Out.println(49, "SaveCompleteResolution1InShp - end");
      return true; 
    }

    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
      
      // Returns without saving when the dialog was cancelled or never confirmed.
      if (!saveDatasetDialog.wasOKPressed()) { return; }
 
      // The cast throws ClassCastException if the selected driver is not an AbstractOutputDriver.
      AbstractOutputDriver driver = (AbstractOutputDriver) saveDatasetDialog.getCurrentDriver();
      monitor.report("Saving "+this.layer.getName()+ "...");

      driver.output(this.layer);
      
    }
}
