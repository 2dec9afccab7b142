/*
 * A DRIVE > GenResolution menu action that opens a new task frame titled "DRIVE ungeneralised" and
 * loads every selected layer into the generalisation hierarchy of JavaServer.getGenResolution1().
 * Each layer's unwrapped feature collection and its name go to Jump2Gen. After all layers are
 * loaded, JavaServer.generateGenResolution builds that level against getBLResolution1(). The menu
 * item is enabled only while JAXPANDServerRunningEnableCheck passes.
 */
package jump.plugIns.genResolution;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.JAXPANDServerRunningEnableCheck;
import jump.Jump2Gen;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Erzeugt die Generalisierungsobjekthierarchie fuer eine bestimmte Generalisierungsstufe
 */
public class GenerateGenObjects extends  AbstractPlugIn {

    public GenerateGenObjects() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        // The plug-in's own name becomes the menu label, and the workbench evaluates the enable
        // check before the item can be chosen.
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {
		Out.println(49,"Start GenerateGenObjects.execute()");

		Task task = new Task();
		// RemoveGenResolution and RemoveGenResolution1 look this frame up by its exact title to
		// close it, so the string must match theirs.
		TaskFrame taskFrame = new TaskFrame(task, context.getWorkbenchContext());
		taskFrame.setTitle("DRIVE ungeneralised");
		// Edits made in the new task's layer manager are now recorded for undo.
		task.getLayerManager().getUndoableEditReceiver().startReceiving();
		context.getWorkbenchFrame().addTaskFrame(taskFrame);

		Layer[] selectedLayers = context.getSelectedLayers();
		// Eine Generalisierungsobjekthierarchie je selektiertem Daten-Layer zu
		// Generalisierungsstufe JavaServer.getGenResolution1() erzeugen
		for (int i = 0; i < selectedLayers.length; i++) {
	        // getWrappee passes the underlying collection instead of the layer's wrapper. With no
	        // layer selected the loop does nothing, but the frame is still opened and the level is
	        // still generated.
	        FeatureCollection fc = selectedLayers[i].getFeatureCollectionWrapper().getWrappee();
	        String ln = selectedLayers[i].getName();
			Out.println(33,"GenerateGenObjectsFromFeatureDataSet fuer Layer "+ ln);
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}
	    // This runs once, after the loop, so it is called with the objects of all selected layers
	    // already added to getGenResolution1().
	    JavaServer.generateGenResolution(JavaServer.getBLResolution1(), JavaServer.getGenResolution1());
		Out.println(49,JavaServer.getGenResolution1().info());
		Out.println(49,"Ende GenerateGenObjects.execute()");
		return true;
    }
}
