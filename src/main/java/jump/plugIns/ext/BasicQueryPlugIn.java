/*
 * Adds a "DRIVE > Test" menu item that opens a query dialog, building the dialog once and showing
 * the same one on later calls.
 */
package jump.plugIns.ext;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Locale;

public class BasicQueryPlugIn extends AbstractPlugIn {

  /**
   * Static, so one dialog is shared by every instance and keeps its state between runs.
   */
  static BasicQueryDialog queryDialog;

  public void initialize(PlugInContext context) {
	  context.getFeatureInstaller().addMainMenuItem(this, new String[] {
		 		"DRIVE", "Test" }, getName(), false, null, null);
  }
  
  public boolean execute(PlugInContext context) throws Exception {

    // Built lazily with the default locale on first use only.
    if (queryDialog == null) queryDialog = new BasicQueryDialog(context, Locale.getDefault());

    queryDialog.show();

    return false;

  }

}
