/*
 * The action fills JavaServer.getGenResolution1() from every selected layer, exactly as
 * GenerateGenObjects does. However, it then calls generateGenResolution with getBLResolution2()
 * and getUpdateResolution1(), not with the first-level pair. It opens a task frame titled "DRIVE
 * updated ungeneralised", which RemoveUpdateResolution1 later finds by that title and closes. The
 * logging at the end reports getGenResolution1(). The menu item is enabled only while
 * JAXPANDServerRunningEnableCheck passes.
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
 * und leitet daraus die Update-Stufe 1 aus dem Bezugslayer der Generalisierungsstufe 2 ab
 */
public class GenerateGenObjectsUpdate1FromBL2 extends  AbstractPlugIn {

    public GenerateGenObjectsUpdate1FromBL2() {
    }

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {
		Out.println(49,"Start GenerateGenObjectsUpdate1.execute()");

		Task taskTopology = new Task();
		TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context.getWorkbenchContext());
		// RemoveUpdateResolution1 matches this exact string, so changing it here means that
		// plug-in no longer finds the frame.
		taskFrameTopology.setTitle("DRIVE updated ungeneralised");
		// This starts undo recording for the new task's layer manager.
		taskTopology.getLayerManager().getUndoableEditReceiver().startReceiving();
		context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);

		Layer[] selectedLayers = context.getSelectedLayers();
		// Eine Generalisierungsobjekthierarchie je selektiertem Daten-Layer zu
		// Generalisierungsstufe JavaServer.getGenResolution1() erzeugen
		for (int i = 0; i < selectedLayers.length; i++) {
	        FeatureCollection fc = selectedLayers[i].getFeatureCollectionWrapper().getWrappee();
	        String ln = selectedLayers[i].getName();
			Out.println(33,"GenerateGenObjectsFromFeatureDataSet fuer Layer "+ ln);
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}
	    // This runs once, after all layers are loaded. The base resolution comes from level 2, and
	    // the result level is update level 1.
	    JavaServer.generateGenResolution(
	    		JavaServer.getBLResolution2(),
	    		JavaServer.getUpdateResolution1());
		Out.println(49,JavaServer.getGenResolution1().info());
		Out.println(49,"Ende GenerateGenObjects.execute()");
		return true;
    }
}
