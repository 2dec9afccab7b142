/*
 * Lets the user pick a layer of the current task, one of its non-geometry attributes and a value,
 * then makes the layer view's feature selection hold exactly the features whose attribute, as
 * text, equals the trimmed value. show() refills the layer box each time before displaying.
 * Selection changes in the layer box rebuild the attribute box from that layer's feature schema.
 * OK runs the query and then hides the dialog, Cancel only hides it, so one instance can be shown
 * again and again.
 */
package jump.plugIns.ext;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Abfrage der Features eines Layers nach einem Attributwert: die Features,
 * deren Attribut den eingegebenen Wert hat, werden in der Layer-Ansicht
 * selektiert.
 */
public class BasicQueryDialog extends JDialog {

	static final long serialVersionUID = 1L;

	private PlugInContext context;

	private JComboBox layerBox = new JComboBox();

	private JComboBox attributeBox = new JComboBox();

	private JTextField valueField = new JTextField(15);

	public BasicQueryDialog(PlugInContext context, Locale locale) {
		// The title starts empty and is set from the resource bundle below; the last argument
		// false makes the dialog modeless, so the workbench frame stays usable while it is open.
		super(context.getWorkbenchFrame(), "", false);
		this.context = context;
		// ResourceBundle.getBundle throws MissingResourceException when no bundle of this base
		// name exists for the locale or its fallbacks, and getString does the same for a missing
		// key, so the dialog cannot be built without them.
		ResourceBundle i18n = ResourceBundle.getBundle("BasicQueryDialog_i18n", locale);
		setTitle(i18n.getString("jump.basicquery.title"));

		// Three rows of label and field pairs with 5 pixel gaps; the six add calls below fill it
		// row by row.
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(i18n.getString("jump.basicquery.layer")));
		fields.add(layerBox);
		fields.add(new JLabel(i18n.getString("jump.basicquery.attribute")));
		fields.add(attributeBox);
		fields.add(new JLabel(i18n.getString("jump.basicquery.value")));
		fields.add(valueField);

		JButton okButton = new JButton(i18n.getString("jump.basicquery.ok"));
		JButton cancelButton = new JButton(i18n.getString("jump.basicquery.cancel"));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// JComboBox also fires an action event when its contents change the selection, as
		// removeAllItems and the first addItem in show() do, so the attribute list is rebuilt for
		// the first layer without any user click.
		layerBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateAttributes();
			}
		});
		// The selection is made before hiding; if no layer or attribute is chosen,
		// selectMatchingFeatures returns early and the dialog still closes.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectMatchingFeatures();
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Liest die Layer der aktuellen Task neu ein und zeigt den Dialog.
	 */
	public void show() {
		// Clearing first keeps repeated calls from listing layers twice; it also fires the layer
		// listener with no selection, which empties the attribute box.
		layerBox.removeAllItems();
		Iterator it = context.getLayerManager().getLayers().iterator();
		while (it.hasNext())
			layerBox.addItem(((Layer) it.next()).getName());
		// Packing after the boxes are filled sizes the dialog to the longest layer name.
		pack();
		GUIUtil.centreOnWindow(this);
		super.show();
	}

	private Layer getSelectedLayer() {
		if (layerBox.getSelectedItem() == null)
			return null;
		// The combo box holds only layer names, so the layer is looked up again by name; if two
		// layers share a name, the layer manager's lookup decides which one is queried.
		return context.getLayerManager().getLayer((String) layerBox.getSelectedItem());
	}

	private void updateAttributes() {
		attributeBox.removeAllItems();
		Layer layer = getSelectedLayer();
		if (layer == null)
			return;
		FeatureSchema schema = layer.getFeatureCollectionWrapper().getFeatureSchema();
		// Geometry attributes are left out, so only non-geometry attributes can be compared as
		// text.
		for (int i = 0; i < schema.getAttributeCount(); i++)
			if (schema.getAttributeType(i) != AttributeType.GEOMETRY)
				attributeBox.addItem(schema.getAttributeName(i));
	}

	/**
	 * Selektiert die Features des gewählten Layers, deren Attributwert
	 * (als Text) gleich dem eingegebenen Wert ist.
	 */
	private void selectMatchingFeatures() {
		Layer layer = getSelectedLayer();
		String attribute = (String) attributeBox.getSelectedItem();
		if (layer == null || attribute == null)
			return;
		// Only the input is trimmed, not the stored values. For example, an Integer attribute 42
		// matches "42" but not "42.0", and a null attribute becomes "null" through String.valueOf,
		// so typing null selects features without a value.
		String value = valueField.getText().trim();
		List features = new ArrayList();
		Iterator it = layer.getFeatureCollectionWrapper().getFeatures().iterator();
		while (it.hasNext()) {
			Feature feature = (Feature) it.next();
			if (value.equals(String.valueOf(feature.getAttribute(attribute))))
				features.add(feature);
		}
		// Everything is unselected first, so the result replaces the old selection rather than
		// adding to it; with no match the view ends with nothing selected.
		context.getWorkbenchContext().getLayerViewPanel().getSelectionManager().getFeatureSelection().unselectItems();
		context.getWorkbenchContext().getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(layer, features);
	}
}
