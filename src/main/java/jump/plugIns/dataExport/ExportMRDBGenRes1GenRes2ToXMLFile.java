/*
 * Adds a DRIVE > Export menu item whose enabled state comes from JAXPANDServerRunningEnableCheck.
 * When run, it passes Gen resolutions 1 and 2, in that order, with the value 0.5 to
 * JavaServer.exportMRDB2XMLFile. Any exception is logged and swallowed, so execute always returns
 * true and the end line is always logged.
 */
package jump.plugIns.dataExport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that exports the MRDB of Gen resolutions 1 and 2 to an XML file.
 */
public class ExportMRDBGenRes1GenRes2ToXMLFile extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {       
        MultiEnableCheck enabledCheck = new MultiEnableCheck();
        enabledCheck =  enabledCheck.add(new JAXPANDServerRunningEnableCheck());
             
        context.getFeatureInstaller().addMainMenuItem(this,
                                                      new String[] {"DRIVE", "Export"},
                                                       getName(), 
                                                       false, 
                                                       null,
                                                       enabledCheck);

        
    } 

    public boolean execute(PlugInContext context) throws Exception {
      Out.println(49, "Start ExportMRDBGenRes1GenRes2ToXMLFile.execute()");   

       try {
         // Both getters run inside the try, before the export starts, so a failure in either one
         // is caught here as well.
         JavaServer.exportMRDB2XMLFile(JavaServer.getGenResolution1(), JavaServer.getGenResolution2(), 0.5);
       }
       catch (Exception e) {
         Out.println(49,"JavaServer.ExportMRDBGenRes1GenRes2ToXMLFile");
         // Only the exception class and the exception itself are logged; the user is not told that
         // the export failed.
         Out.println(49,"class: "+e.getClass().getName());
         Out.println(49,e);      
       }
      
      Out.println(49, "Ende ExportMRDBGenRes1GenRes2ToXMLFile.execute()");
      return true; 
    }
    
}
