/*
 * A menu action that removes JavaServer.getGenResolution2() and closes the task frame titled
 * "DRIVE generalised", without any confirmation. The menu item depends on
 * JAXPANDServerRunningEnableCheck.
 */
package jump.plugIns.genResolution;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.JAXPANDServerRunningEnableCheck;
import jump.JumpUtilities;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Loescht die Generalisierungsstufe 2 und schliesst den zugehoerigen TaskFrame
 */
public class RemoveGenResolution2 extends AbstractPlugIn {

    public RemoveGenResolution2() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {

		Out.println(13, "remove GenResolution2");
		// Removal happens first and does not depend on finding the frame below.
		JavaServer.removeGenResolution(JavaServer.getGenResolution2());
		
		// Closes the TaskFrame which contains the LayerViewPanel
		TaskFrame taskFrameGen2 = JumpUtilities.findTaskFrame(context, "DRIVE generalised");
		// The title matches the one set by GenerateGenObjects2. If no such frame is open,
		// findTaskFrame gives null, nothing is closed, and execute still reports success.
		if (taskFrameGen2 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameGen2);
		
		return true;
    }
}
