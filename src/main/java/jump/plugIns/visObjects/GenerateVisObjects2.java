/*
 * Menu action that builds visual features from the second generalisation resolution held by
 * JavaServer and adds layers for them to the "DRIVE generalised" task frame. That frame is reused
 * if it is already open and is placed in the bottom-left quadrant. The server-running enable check
 * gates the entry.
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

public class GenerateVisObjects2 extends AbstractPlugIn
{
  
  public GenerateVisObjects2()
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
    
    GenResolution resolution2 = JavaServer.getGenResolution2();
    // Visual features must be generated from the resolution first, because generateLayers then
    // works from that same resolution.
    Gen2Jump.generateVisFeaturesFromGenObjects( resolution2 );
    
    // generate task
    TaskFrame taskFrameGen2 = CreateTaskFrame.execute( context, "DRIVE generalised", 2 );
    Gen2Jump.generateLayers( taskFrameGen2, resolution2 );
    
    return true;
  }
  
}
