/*
 * A modal dialog with two check boxes lets the user remove generalisation level 1, level 2, or
 * both. For each ticked box, the action calls JavaServer.removeGenResolution on that level and
 * then closes the task frame whose title the matching generate plug-in set. Cancelling or closing
 * the dialog returns false and changes nothing.
 */
package jump.plugIns.genResolution;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import javax.swing.JCheckBox;

import jump.JAXPANDServerRunningEnableCheck;
import jump.JumpUtilities;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Loescht die ausgewaehlten Generalisierungsstufen und schliesst die zugehoerigen TaskFrames
 */
public class RemoveGenResolution extends AbstractPlugIn {

    public RemoveGenResolution() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this,
        	    new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {
		// Variablen zum Speichern der Benutzerauswahl der zu loeschenden Generalisierungsstufen

		JCheckBox jCheckBoxRemoveGenResolution1 = null;
		// Both boxes stay null until the dialog has added them. Every path that leaves them null
		// returns before they are read.
		JCheckBox jCheckBoxRemoveGenResolution2 = null;

		try {
		    MultiInputDialog jDialogGenResolution = new MultiInputDialog(context.getWorkbenchFrame(),"Aggregate Roads", true);
		    jDialogGenResolution.setSideBarDescription("choose aggregation");
		    jCheckBoxRemoveGenResolution1 = jDialogGenResolution.addCheckBox("remove GenResolution1", false);
		    jCheckBoxRemoveGenResolution2 = jDialogGenResolution.addCheckBox("remove GenResolution2", false);

		    GUIUtil.centreOnWindow(jDialogGenResolution);
		    jDialogGenResolution.setVisible(true); // zeigt den JDialog, was so lange dauert, bis dieser entweder geschlossen wird oder auf OK geklickt wird
		    
	    	// The OK branch is an empty statement; only the else branch acts, by leaving before
	    	// anything is removed.
	    	if (jDialogGenResolution.wasOKPressed()) {
	    		;
		    } else {
		    	return false;
		    }	    	
		
		} catch (java.lang.IndexOutOfBoundsException e) {
			// If this exception is raised while the dialog is built or shown, the method returns
			// early, so the null check boxes are never dereferenced.
			return false;
		}
		
		// The two choices are handled independently and in order. Ticking both removes level 1 and
		// then level 2.
		if (jCheckBoxRemoveGenResolution1.isSelected()) {
			Out.println(13, "remove GenResolution1");
			JavaServer.removeGenResolution(JavaServer.getGenResolution1());
			
			// Closes the TaskFrame which contains the LayerViewPanel
			TaskFrame taskFrameGen1 = JumpUtilities.findTaskFrame(context, "DRIVE ungeneralised");
			// findTaskFrame yields null when no frame has that title, for example when level 1 was
			// never generated or its frame is already closed. In that case only the level is
			// removed.
			if (taskFrameGen1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameGen1);
		}
		if (jCheckBoxRemoveGenResolution2.isSelected()) {
			Out.println(13, "remove GenResolution2");
			JavaServer.removeGenResolution(JavaServer.getGenResolution2());
			TaskFrame taskFrameGen2 = JumpUtilities.findTaskFrame(context, "DRIVE generalised");
			// The title must match the one set in GenerateGenObjects2.
			if (taskFrameGen2 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameGen2);
	}
		return true;
    }
}
