/*
 * A menu action that removes JavaServer.getUpdateResolution1() with the same removeGenResolution
 * call used for the ordinary levels. It then closes the task frame titled "DRIVE updated
 * ungeneralised". The item is enabled only while JAXPANDServerRunningEnableCheck passes.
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
 * Loescht die Update-Stufe 1 und schliesst den zugehoerigen TaskFrame
 */
public class RemoveUpdateResolution1 extends AbstractPlugIn {

    public RemoveUpdateResolution1() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {

		Out.println(13, "remove UpdateResolution1");
		// The update level is dropped before the frame lookup, so the removal also happens when no
		// frame is open.
		JavaServer.removeGenResolution(JavaServer.getUpdateResolution1());
		
		// Closes the TaskFrame which contains the LayerViewPanel
		TaskFrame taskFrameUpdate1 = JumpUtilities.findTaskFrame(context, "DRIVE updated ungeneralised");
		// The title matches the one set in GenerateGenObjectsUpdate1FromBL2. A null result, for
		// example when the frame is already closed, skips the close step, and true is returned
		// anyway.
		if (taskFrameUpdate1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameUpdate1);
		
		return true;
    }
}
