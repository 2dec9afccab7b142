/*
 * Adds a DRIVE > Export menu item whose enabled state comes from JAXPANDServerRunningEnableCheck.
 * When run, it hands Gen resolution 2 to JavaServer.deriveBLResolution and then logs the info() of
 * BL resolution 2. Exceptions are not caught, so a failure skips the info and end lines and passes
 * up through execute.
 */
package jump.plugIns.dataExport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Plugin that derives BL resolution 2 from Gen resolution 2.
 */
public class GenerateBLRes2FromGenRes2 extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {       
        MultiEnableCheck enabledCheck = new MultiEnableCheck();
        enabledCheck = enabledCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this,
                                                      new String[] {"DRIVE", "Export"},
                                                       getName(), 
                                                       false, 
                                                       null,
                                                       enabledCheck);

    } 

    public boolean execute(PlugInContext context) throws Exception {
      
      Out.println(49, "Start GenerateBLRes2FromGenRes2.execute()");   
      
      JavaServer.deriveBLResolution(JavaServer.getGenResolution2());
      
      // This read happens after the derive call, so the log shows BL resolution 2 as it stands
      // once the derivation has run.
      Out.println(49, JavaServer.getBLResolution2().info());
      
      Out.println(49, "End GenerateBLRes2FromGenRes2.execute()");
      return true; 
    }
}
