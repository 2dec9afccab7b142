/*
 * Registers the coordinate shift plug-in with the workbench when the extension is configured.
 */
package jump.plugIns.ext;

import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public class ShiftCoordsExtension extends Extension
{
  public void configure(PlugInContext context) throws Exception
  {
	ShiftCoordsPlugIn shift = new ShiftCoordsPlugIn();
	shift.initialize(context);
  }
}
