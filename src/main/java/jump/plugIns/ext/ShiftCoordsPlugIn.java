/*
 * Adds a layer-view menu item that asks for a layer and an X/Y offset in a modal dialog, then has
 * ShiftCoordsEngine write a shifted copy of that layer. The engine holds the offset between runs,
 * so the dialog opens with the last values used.
 */
package jump.plugIns.ext;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;

public class ShiftCoordsPlugIn extends AbstractPlugIn
{
  /**
   * One engine per plug-in instance; its stored offset prefills the dialog on each later run.
   */
  private ShiftCoordsEngine engine = new ShiftCoordsEngine();
  /**
   * Only read, as the layer combo box's initial choice; the layer picked in the dialog goes to the
   * engine instead.
   */
  private Layer layer;

  public void initialize(PlugInContext context) throws Exception
  {
    context.getFeatureInstaller().addLayerViewMenuItem(this, 
      new String[] {"DRIVE", "Test"},
      new StringBuffer().append(getName()).append("...").toString());
  }

  public boolean execute(PlugInContext context) throws Exception 
  {
    MultiInputDialog dialog = new MultiInputDialog(
        context.getWorkbenchFrame(), "Shift Feature Coordinates", true);    
    setDialogValues(dialog, context);
    GUIUtil.centreOnWindow(dialog);
    dialog.setVisible(true);
    // On cancel nothing is copied and no layer is created.
    if (! dialog.wasOKPressed())
    { return false; }
    // Values must reach the engine before it runs, since execute reads the layer and offset from
    // it.
    getDialogValues(dialog);
    engine.execute(context);
    return true;
  }

  private void setDialogValues(MultiInputDialog dialog, PlugInContext contextA)
  {
    dialog.setTitle("Shift Feature Coordinates");
	dialog.setSideBarDescription("Creates a new layer translated by X and Y."+
			"                   \n" +
			"\n" +
			"\n" +
			"      By jdoe");

    dialog.addLayerComboBox("Layer", layer, contextA.getLayerManager());
    // Prefilled with the engine's current offset: 0.0 on the first run, the last entered values
    // afterwards.
    dialog.addDoubleField("Shift X", engine.getShiftEntityCoord().x, 6);
    dialog.addDoubleField("Shift Y", engine.getShiftEntityCoord().y, 6);
  }

  private void getDialogValues(MultiInputDialog dialog)
  {
    // The keys read here must match the labels given in setDialogValues, or the lookups fail.
    engine.setShiftEntityCoord(new Coordinate(dialog.getDouble("Shift X"), dialog.getDouble("Shift Y")));
    engine.setLayerToShift(dialog.getLayer("Layer"));
  }
}
