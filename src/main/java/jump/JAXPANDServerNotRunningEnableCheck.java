package jump;

import com.vividsolutions.jump.workbench.plugin.EnableCheck;

import javax.swing.JComponent;

import model.generalisation.JavaServer;

/**
 * EnableCheck, that queries the JavaServer of JAXPAND's isRunning()-Method.
 */
public class JAXPANDServerNotRunningEnableCheck implements EnableCheck
{

   /**
    * Returns null when the JavaServer is not running.
    *
    * @return An explanatory String when the Plugin is not enabled or null when enabled.
    */
   public String check(JComponent component)
   {
	   // This is the inverse of JAXPANDServerRunningEnableCheck. Returning null enables the
	   // plugin, so it is offered only while no JavaServer runs.
	   if (JavaServer.isRunning() == false)
	   {
	   	   return null;	
	   } else
	   {
	   	   return "JavaServer already running." ;
	   }
   }
}
