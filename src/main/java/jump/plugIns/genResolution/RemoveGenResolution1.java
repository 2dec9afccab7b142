/*
 * A menu action that, without asking, removes JavaServer.getGenResolution1() and closes the task
 * frame titled "DRIVE ungeneralised". The item is enabled only while
 * JAXPANDServerRunningEnableCheck passes.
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
 * Loescht die Generalisierungsstufe 1 und schliesst den zugehoerigen TaskFrame
 */
public class RemoveGenResolution1 extends AbstractPlugIn {

    public RemoveGenResolution1() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {

		Out.println(13, "remove GenResolution1");
		// The level is removed before the frame is looked up, so a missing frame does not stop the
		// removal.
		JavaServer.removeGenResolution(JavaServer.getGenResolution1());
		
		// Closes the TaskFrame which contains the LayerViewPanel
		TaskFrame taskFrameGen1 = JumpUtilities.findTaskFrame(context, "DRIVE ungeneralised");
		// A null result means no open frame carries the title set in GenerateGenObjects, for
		// instance because it was closed earlier. The method then still returns true.
		if (taskFrameGen1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameGen1);
		
		return true;
    }
}
