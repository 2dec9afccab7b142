/*
 * Copies the whole first JavaServer resolution into the second with GenCopy.genCopy. It then calls
 * CreateTaskFrame.execute with "DRIVE generalised" and 2, and runs GenerateVisObjects2 on the same
 * context.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import generalisation.copy.GenCopy;

import javax.swing.Icon;

import jump.JAXPANDServerRunningEnableCheck;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

public class CopyResolution extends AbstractPlugIn {

  public void initialize(PlugInContext context) throws Exception{
    MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
    // The menu item is enabled through a MultiEnableCheck that holds
    // JAXPANDServerRunningEnableCheck.
    multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
    context.getFeatureInstaller().addMainMenuItem(
      this, new String[]{"DRIVE","Generalisation"}, this.getName(), false, null, multiEnableCheck);
    
  }

  public boolean execute(PlugInContext context) throws Exception {
    GenResolution genResolution1 = JavaServer.getGenResolution1();
    GenResolution genResolution2 = JavaServer.getGenResolution2();
    
    // The copy runs first, so both following steps start only after genCopy has returned.
    GenCopy.genCopy(genResolution1, genResolution2);
    
    CreateTaskFrame.execute(context, "DRIVE generalised", 2);
    
    GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
    generateVisObjects2.execute(context);

    return true;
  }

  public Icon getIcon() {
    return IconLoader.icon("BigWrench.gif");
  }
}
