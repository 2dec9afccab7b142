/*
 * Menu action under DRIVE > Visualisation that makes sure a task frame titled "DRIVE generalised"
 * exists, by reusing it or creating it through CreateTaskFrame. It has no enable check and shows
 * the Info.gif icon.
 */
package jump.plugIns.visObjects;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import javax.swing.Icon;

import utilities.Out;

public class CreateTaskFrame2 extends AbstractPlugIn
{
    
  public CreateTaskFrame2()
  {
  }
  
  public void initialize(PlugInContext context) throws Exception
  {
    context.getFeatureInstaller().addMainMenuItem(this,
      new String[]{"DRIVE", "Visualisation"}, getName(), false, null, null);
  }
  
  public boolean execute(PlugInContext context) throws Exception
  {
    Out.println( 49, "Start ShowLinkedObjects.execute()" );
    
    TaskFrame taskFrame2 = CreateTaskFrame.execute( context, "DRIVE generalised" );
    // CreateTaskFrame.execute does not return null on a normal run, so this branch only guards the
    // result.
    if ( taskFrame2 == null )
    {
      return false;
    }
        
    return true;
  }
  public Icon getIcon() {
    return IconLoader.icon("Info.gif");
  }

}
