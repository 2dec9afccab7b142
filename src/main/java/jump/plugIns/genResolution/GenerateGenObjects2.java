/*
 * The counterpart of GenerateGenObjects for the second level. It opens a task frame titled "DRIVE
 * generalised" and loads each selected layer into JavaServer.getGenResolution2() through Jump2Gen.
 * It then calls JavaServer.generateGenResolution with getBLResolution2(). Unlike the first-level
 * action, it does not log each layer, and it prints only the level's info at the end. The menu
 * item is gated by JAXPANDServerRunningEnableCheck.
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
public class GenerateGenObjects2 extends  AbstractPlugIn {

    public GenerateGenObjects2() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {
		Out.println(49,"Start GenerateGenObjects.execute()");

		Task task2 = new Task();
		// RemoveGenResolution and RemoveGenResolution2 search for this exact title when they close
		// the frame, so the two must stay in step.
		TaskFrame taskFrame2 = new TaskFrame(task2, context.getWorkbenchContext());
		taskFrame2.setTitle("DRIVE generalised");
		// This switches on undo recording for edits made in the new task's layer manager.
		task2.getLayerManager().getUndoableEditReceiver().startReceiving();
		context.getWorkbenchFrame().addTaskFrame(taskFrame2);

		Layer[] selectedLayers = context.getSelectedLayers();
		// Eine Generalisierungsobjekthierarchie je selektiertem Daten-Layer zu
		// Generalisierungsstufe JavaServer.getGenResolution2() erzeugen
		for (int i = 0; i < selectedLayers.length; i++) {
	        // Each layer's raw feature collection, not its wrapper, is handed over with the layer
	        // name. If no layer is selected, the frame is still opened and the level is still
	        // generated.
	        FeatureCollection fc = selectedLayers[i].getFeatureCollectionWrapper().getWrappee();
	        String ln = selectedLayers[i].getName();
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution2(), fc, ln);
		}
	    // This is called once, after all layers have been added to getGenResolution2(). It pairs
	    // that level with its own base resolution getBLResolution2().
	    JavaServer.generateGenResolution(JavaServer.getBLResolution2(), JavaServer.getGenResolution2());
		Out.println(49,JavaServer.getGenResolution2().info());
		Out.println(49,"Ende GenerateGenObjects.execute()");
		return true;
    }
}
