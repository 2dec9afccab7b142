/*
 * Adds a DRIVE > DataEnrichment menu item whose enabled state comes from
 * JAXPANDServerRunningEnableCheck. When run, it logs a start line, calls
 * JavaServer.dataEnrichmentGVEFile(), then logs an end line. No exception is caught here, so a
 * failure in the server call skips the end line and passes up through execute.
 */
package jump.plugIns.dataEnrichment;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that runs the file based GVE data enrichment on the JavaServer.
 */
public class DataEnrichmentGVEFile extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {       
        MultiEnableCheck enabledCheck = new MultiEnableCheck();
        enabledCheck = enabledCheck.add(new JAXPANDServerRunningEnableCheck());

        // The false and null arguments make this a plain menu item, not a checkbox, and give it no
        // icon.
        context.getFeatureInstaller().addMainMenuItem(this,
                                                      new String[] {"DRIVE", "DataEnrichment"},
                                                       getName(), 
                                                       false, 
                                                       null,
                                                       enabledCheck);
    } 

    public boolean execute(PlugInContext context) throws Exception {
     
      Out.println(49, "Start DataEnrichmentGVEFile.execute()");   
      
      JavaServer.dataEnrichmentGVEFile();
      
      Out.println(49, "Ende DataEnrichmentGVEFile.execute()");
      
      return true; 
    }
}
