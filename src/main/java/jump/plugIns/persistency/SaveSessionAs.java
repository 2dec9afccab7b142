/*
 * Asks for a zip file name and writes the database contents to it with
 * JavaServer.databaseToZipFile. Cancelling the dialog returns false and writes nothing.
 */
package jump.plugIns.persistency;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.io.File;

import javax.swing.JFileChooser;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

public class SaveSessionAs extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {

        context.getFeatureInstaller().addMainMenuItem(
                this,
                new String[]{"DRIVE", "Load/Save"}, "Save Session As...", false, null,
                new JAXPANDServerRunningEnableCheck());
    }

    
    public boolean execute(PlugInContext pluginContext) throws Exception {
        JFileChooser fc;
        
        fc = new JFileChooser();
        fc.setAcceptAllFileFilterUsed(false);
        ZipFileFilter tkf = new ZipFileFilter();
        fc.addChoosableFileFilter(tkf);
        fc.setCurrentDirectory(new File("C:\\axpand\\jaxpand\\data"));

        int returnVal = fc.showSaveDialog(pluginContext.getWorkbenchFrame());
		
	    if (returnVal != JFileChooser.APPROVE_OPTION) return false;

    	File file = fc.getSelectedFile();

    	// When getExtension reports no extension (null), ".zip" is appended, so "session" becomes
    	// "session.zip"; otherwise the name is kept as typed.
    	if (ZipFileFilter.getExtension(file) == null)
    		file = new File(file+".zip");

    	JavaServer.databaseToZipFile(file);
		
        return true;
    }

}
