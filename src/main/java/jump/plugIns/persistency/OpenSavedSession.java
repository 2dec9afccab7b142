/*
 * Loads a saved session from a zip file the user picks and rebuilds the visual objects. As a
 * ThreadedPlugIn, execute runs first and only shows the open dialog, keeping the chooser in a
 * field. run then reads the chosen file into the database through JavaServer, reporting to the
 * monitor, and executes GenerateVisObjects1 and then GenerateVisObjects2. The menu item is guarded
 * by JAXPANDServerRunningEnableCheck.
 */
package jump.plugIns.persistency;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.renderer.Renderer;

import java.io.File;

import javax.swing.JFileChooser;

import jump.JAXPANDServerRunningEnableCheck;
import jump.plugIns.visObjects.GenerateVisObjects1;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.JavaServer;

public class OpenSavedSession extends AbstractPlugIn implements ThreadedPlugIn {

	private JFileChooser fileChooser;
    
    public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(
                this,
                new String[]{"DRIVE", "Load/Save"}, "Open Saved Session", false, null,
        		new JAXPANDServerRunningEnableCheck());
    }
    
    public boolean execute(PlugInContext context) throws Exception {
        // A new chooser is built on every call. Only zip files are offered because the accept-all
        // filter is turned off.
        fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new ZipFileFilter());
        fileChooser.setCurrentDirectory(new File("C:\\axpand\\jaxpand\\data"));

        int returnVal = fileChooser.showOpenDialog(context
                .getWorkbenchFrame());
		
	    // Returning false on cancel keeps the workbench from calling run, so run can read the
	    // selected file from the chooser.
	    if (returnVal != JFileChooser.APPROVE_OPTION) {
	        return false;
	    }
	    
		return true;
    }

    public void run(final TaskMonitor monitor, final PlugInContext context) throws Exception {
    	JavaServer.zipFileToDatabase(fileChooser.getSelectedFile(), monitor);
    	new GenerateVisObjects1().execute(context);
    	new GenerateVisObjects2().execute(context);
    }
    
	/**
	 * Registers the renderer above the layerables under its own content ID. The factory hands back
	 * the same renderer instance on every create call.
	 */
	private static void addRenderer(LayerViewPanel panel, Renderer renderer) {
		panel.getRenderingManager().putAboveLayerables(
				renderer.getContentID(), new Renderer.Factory() {
					public Renderer create() {
						return renderer;
					}
				});
	}
}
