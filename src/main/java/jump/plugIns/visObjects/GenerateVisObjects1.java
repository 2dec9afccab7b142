/*
 * Menu action that turns the first generalisation resolution from JavaServer into visual features
 * and shows them as layers in the "DRIVE ungeneralised" task frame. The frame is found or created
 * through CreateTaskFrame and placed in the top-left quadrant. The entry is gated by the
 * server-running enable check.
 */
package jump.plugIns.visObjects;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.Gen2Jump;
import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

public class GenerateVisObjects1 extends AbstractPlugIn
{
  
  public GenerateVisObjects1()
  {
  }
  
  public void initialize(PlugInContext context) throws Exception
  {
    MultiEnableCheck check = new MultiEnableCheck();
    check.add( new JAXPANDServerRunningEnableCheck() );
    
    context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Visualisation"}, getName(), false, null, check );
  }
  
  public boolean execute(PlugInContext context) throws Exception
  {
    Out.println( 49, "Start GenerateVisObjects.execute()" );
    
    GenResolution resolution1 = JavaServer.getGenResolution1();
    // Visual features are generated from the resolution before any layers are built, so
    // generateLayers gets a resolution whose features already exist.
    Gen2Jump.generateVisFeaturesFromGenObjects( resolution1 );

    // generate task
    TaskFrame taskFrameGen1 = CreateTaskFrame.execute( context, "DRIVE ungeneralised", 1 );
    Gen2Jump.generateLayers( taskFrameGen1, resolution1 );
    
    return true;
  }
  
  
  
}
