/*
 * Finds a task frame by title among the workbench's internal frames or, if none matches, creates,
 * titles and registers a new one. This lets several plug-ins share one frame per name. Two
 * overloads build on the basic lookup and then resize the frame, one to explicit bounds and one to
 * a fixed quadrant selected by number.
 */
package jump.plugIns.visObjects;

import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Objects;

import javax.swing.JInternalFrame;

import utilities.Out;

/**
 *
 * Diese Klasse ist dazu da ermöglichen je einen zentralen Ort für jedes TaskFrame anzugeben, um nicht immer wieder die selben TaskFrames zu erzeugen.
 */
public class CreateTaskFrame
{
  
  public CreateTaskFrame()
  {
  }
  
  /**
   * Returns the existing or new frame, and never returns null unless the workbench calls fail.
   */
  public static TaskFrame execute( PlugInContext context, String taskFrameName ) throws Exception 
  {
    Out.println( 39, "Start CreateTaskFrame.execute()" );
    
    TaskFrame taskFrame = null;
    
    // Prüfe, ob bereits ein TaskFrame mit dem Namen vorhanden ist.
    JInternalFrame[] internalFrames1 = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();
    
    for ( int i = 0; i < internalFrames1.length; i++ ) 
    {
      System.out.println( internalFrames1[i].getClass().getName() );
      
      // Objects.equals also copes with frames that have no title. When several task frames carry
      // the same title, the loop keeps overwriting, so the last one in the array is returned.
      if ( (internalFrames1[i] instanceof TaskFrame) && Objects.equals( internalFrames1[i].getTitle(), taskFrameName ) )
      {
       taskFrame = (TaskFrame)internalFrames1[i];
      }
    }
    
    // A new frame is only created when no title matched; its edit recording starts before it is
    // added to the workbench.
    if ( taskFrame == null )
    {
      Task task = new Task();
      taskFrame = new TaskFrame( task, context.getWorkbenchContext() );
      taskFrame.setTitle( taskFrameName );   
      task.getLayerManager().getUndoableEditReceiver().startReceiving();
      context.getWorkbenchFrame().addTaskFrame( taskFrame );
    }
       
    Out.println( 39, "End CreateTaskFrame.execute()" );

    return taskFrame;
  }
  
  /**
   * Whether found or new, the frame is always moved and resized to the given bounds.
   */
  public static TaskFrame execute( PlugInContext context, String taskFrameName, int xPos, int yPos, int width, int height ) throws Exception
  {
    TaskFrame taskFrame = execute( context, taskFrameName );
    taskFrame.reshape( xPos, yPos, width, height );
    return taskFrame;
  }
  
  /** Positionen, die über position angegeben werden können:
  1 - oben links
  2 - unten links
  3 - oben rechts
  4 - unten rechts
  */
  public static TaskFrame execute( PlugInContext context, String taskFrameName, int position ) throws Exception
  {
    TaskFrame taskFrame = execute( context, taskFrameName );
    
    int xPos,yPos,width,height;
    
    xPos = 0;
    yPos = 0;
    width = 838;
    height = 460;
      
    // The frame is always 838 by 460 pixels. For example, position 4 moves it to x 838, y 460,
    // which places it right of and below position 1. Any other number, like position 1, leaves it
    // at 0,0.
    switch ( position )
    {
      case 1:
      break;
      
      case 2:
      yPos = height;
      break;
      
      case 3:
      xPos = width;
      break;
      
      case 4:
      xPos = width;
      yPos = height;
      break;
      
      default:
      break;
    }
    taskFrame.reshape( xPos, yPos, width, height );
    return taskFrame;
    
  }
  
}
