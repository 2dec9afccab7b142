// Stand-in for the JUMP workbench class ViewAttributesPlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.plugin;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

/** Shows the attributes of the selected layer's features in a table. */
public class ViewAttributesPlugIn extends AbstractPlugIn {

	public String getName() {
		return "View / Edit Attributes";
	}

	public ImageIcon getIcon() {
		return IconLoader.icon("Row.gif");
	}

	public boolean execute(PlugInContext context) throws Exception {
		Layer[] layers = context.getSelectedLayers();
		if (layers.length == 0) {
			context.getWorkbenchFrame().warnUser("A layer must be selected");
			return false;
		}
		context.getWorkbenchFrame().addInternalFrame(new ViewAttributesFrame(layers[0]));
		return true;
	}

	/** A table of a layer's features: one row per feature, one column per non-geometry attribute. */
	public static class ViewAttributesFrame extends JInternalFrame {

		public ViewAttributesFrame(Layer layer) {
			super("Attributes: " + layer.getName(), true, true, true, true);
			FeatureSchema schema = layer.getFeatureCollectionWrapper().getFeatureSchema();
			List<Integer> columns = new ArrayList<Integer>();
			DefaultTableModel model = new DefaultTableModel() {
				public boolean isCellEditable(int row, int column) {
					// This stub makes every cell read-only, while the JUMP workbench's attribute
					// view lets the user edit the values of an editable layer.
					return false;
				}
			};
			for (int i = 0; i < schema.getAttributeCount(); i++)
				if (schema.getAttributeType(i) != AttributeType.GEOMETRY) {
					columns.add(i);
					model.addColumn(schema.getAttributeName(i));
				}
			for (Object o : layer.getFeatureCollectionWrapper().getFeatures()) {
				Object[] row = new Object[columns.size()];
				for (int c = 0; c < row.length; c++)
					row[c] = ((Feature) o).getAttribute(columns.get(c));
				model.addRow(row);
			}
			getContentPane().add(new JScrollPane(new JTable(model)));
			setSize(500, 300);
		}
	}
}
