/*
 * Shows the R-tree contents of JavaServer.getGenResolution2() by setting the resolution before
 * running the shared execute.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import model.generalisation.JavaServer;

/**
 * @see VisualizeGenRTrees
 */
public class VisualizeGenRTrees2 extends VisualizeGenRTrees {

    public boolean execute(PlugInContext context) throws Exception {
        resolution = JavaServer.getGenResolution2();
        return super.execute(context);
    }
}
