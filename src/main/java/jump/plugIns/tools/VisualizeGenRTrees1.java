/*
 * Shows the R-tree contents of JavaServer.getGenResolution1() by setting the resolution before
 * running the shared execute.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import model.generalisation.JavaServer;

/**
 * @see VisualizeGenRTrees
 */
public class VisualizeGenRTrees1 extends VisualizeGenRTrees {

    public boolean execute(PlugInContext context) throws Exception {
        resolution = JavaServer.getGenResolution1();
        return super.execute(context);
    }
}
