/*
 * Menu action that shows the first update resolution from JavaServer in the "DRIVE updated
 * ungeneralised" task frame, placed in the top-right quadrant. Unlike its sibling actions, it is
 * registered without an enable check and instead tests whether the server is running when it is
 * invoked.
 */
package jump.plugIns.visObjects;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.Gen2Jump;
import jump.WarnFrame;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

public class GenerateVisObjects2FromUpdate1 extends AbstractPlugIn
{
  
  public GenerateVisObjects2FromUpdate1()
  {
  }
  
  public void initialize(PlugInContext context) throws Exception
  {
    context.getFeatureInstaller().addMainMenuItem( this, new String[]{"DRIVE", "Visualisation"}, getName(), false, null, null );
  }
  
  public boolean execute(PlugInContext context) throws Exception
  {
    Out.println( 49, "Start GenerateVisObjects.execute()" );
    
    // With no menu enable check, this is the only guard: when the server is not running, a
    // WarnFrame is shown over the active frame and the action stops before touching any
    // resolution.
    if ( !JavaServer.isRunning() )
    {
      new WarnFrame( context.getActiveInternalFrame(), 1 );
      return false;
    }
    
    GenResolution updateResolution1 = JavaServer.getUpdateResolution1();
    // The update resolution gets its visual features before generateLayers builds layers from it.
    Gen2Jump.generateVisFeaturesFromGenObjects( updateResolution1 );
    
    // generate task
    TaskFrame updateTaskFrame1 = CreateTaskFrame.execute( context, "DRIVE updated ungeneralised", 3 );
    Gen2Jump.generateLayers( updateTaskFrame1, updateResolution1 );
    
    return true;
  }
  
  
  
}
