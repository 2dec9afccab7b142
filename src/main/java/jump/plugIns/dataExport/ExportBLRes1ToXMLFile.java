/*
 * Adds a DRIVE > Export menu item whose enabled state comes from JAXPANDServerRunningEnableCheck.
 * When run, it passes JavaServer.getBLResolution1() and the value 0.5 to
 * JavaServer.exportBLResolution2XMLFile. Any exception from either call is logged and swallowed,
 * so execute always returns true and the end line is always logged.
 */
package jump.plugIns.dataExport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that exports BL resolution 1 to an XML file.
 */
public class ExportBLRes1ToXMLFile extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {       
        MultiEnableCheck enabledCheck = new MultiEnableCheck();
        // MultiEnableCheck.add returns the check itself, so the reassignment keeps the same
        // object.
        enabledCheck =  enabledCheck.add(new JAXPANDServerRunningEnableCheck());
             
        context.getFeatureInstaller().addMainMenuItem(this,
                                                      new String[] {"DRIVE", "Export"},
                                                       getName(), 
                                                       false, 
                                                       null,
                                                       enabledCheck);

        
    } 

    public boolean execute(PlugInContext context) throws Exception {
      Out.println(49, "Start ExportBLRes1ToXMLFile.execute()"); 
     
      try {
        // The resolution is fetched inside the try, so a failure while getting it is caught the
        // same way as an export failure.
        JavaServer.exportBLResolution2XMLFile(JavaServer.getBLResolution1(), 0.5);
      }
      catch (Exception e) {
        Out.println(49,"JavaServer.ExportBLRes1ToXMLFile");
        // Only the exception class and the exception itself are logged; the user is not told that
        // the export failed.
        Out.println(49,"class: "+e.getClass().getName());
        Out.println(49,e);      
      }
      
      
      Out.println(49, "Ende ExportBLRes1ToXMLFile.execute()");
      return true; 
    }
    
}
