/*
 * Registers the basic query plug-in with the workbench and supplies its name from a resource
 * bundle.
 */
package jump.plugIns.ext;

import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.ResourceBundle;

public class BasicQueryPlugInExtension extends Extension {

  public void configure(PlugInContext context) throws Exception {
    new BasicQueryPlugIn().initialize(context);
  }

  public String getName() {
    // Reading the name throws MissingResourceException if the bundle or the
    // "jump.basicquery.menuitem" key cannot be found.
    ResourceBundle i18n = ResourceBundle.getBundle("BasicQueryDialog_i18n");
    return i18n.getString("jump.basicquery.menuitem");
  }

  public String getVersion() {
    return "0.1.0 (24/04/2005)";
  }

}
