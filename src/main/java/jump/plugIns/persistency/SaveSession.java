/*
 * Writes the current session to the task's project file, or falls back to the Save Session As
 * dialog when the task has none. The menu item combines the JAXPAND server check with an inner
 * check that disables the item while there is no project file, showing "Use Save Session As...".
 * execute repeats the null test, so calling it directly still works.
 */
package jump.plugIns.persistency;

import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.io.File;

import javax.swing.JComponent;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

public class SaveSession extends AbstractPlugIn {
    
    private class ProjectFilenameExistsEnableCheck implements EnableCheck {
        private PlugInContext  context;
        
        public ProjectFilenameExistsEnableCheck (PlugInContext context) {
            this. context = context;
        }

        /**
         * Returns null to enable the item, or a message to disable it. A missing task is treated
         * like a missing project file.
         */
        public String check(JComponent component) {
            Task task = context.getWorkbenchContext().getTask();
            if (task == null || task.getProjectFile() == null) {
                return "Use Save Session As...";
            }
            return null; 
        }
    }
    
    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck ec = new MultiEnableCheck();
        ec.add( new JAXPANDServerRunningEnableCheck());
        ec.add( new ProjectFilenameExistsEnableCheck(context));


        context.getFeatureInstaller().addMainMenuItem(
                this,
                new String[]{"DRIVE", "Load/Save"}, "Save Session", false, null,
                ec);
    }
 
    public boolean execute(PlugInContext context) throws Exception {
        Task projectTask = context.getTask();
        File projectFile = projectTask.getProjectFile();
        if (projectFile != null) {
            JavaServer.databaseToZipFile(projectFile);
        }
        else {
            SaveSessionAs s = new SaveSessionAs();
            s.execute(context);
        }
        
        return true;
    }
}
