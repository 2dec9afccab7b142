// Stand-in for the JUMP workbench class MultiInputDialog (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;

/** A dialog of labelled fields (text, numbers, check boxes, layer choices), read by field name after OK. */
public class MultiInputDialog extends JDialog {

	private final JPanel fieldPanel = new JPanel(new GridBagLayout());
	private final JTextArea sideBar = new JTextArea();
	private final Map<String, JComponent> fields = new HashMap<String, JComponent>();
	private boolean okPressed = false;

	public MultiInputDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		sideBar.setEditable(false);
		sideBar.setLineWrap(true);
		sideBar.setWrapStyleWord(true);
		sideBar.setOpaque(false);
		JScrollPane sideBarPane = new JScrollPane(sideBar);
		sideBarPane.setPreferredSize(new Dimension(200, 150));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			okPressed = true;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);
		getContentPane().add(sideBarPane, BorderLayout.WEST);
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Packs and centres the dialog before it is shown. */
	public void setVisible(boolean visible) {
		if (visible) {
			okPressed = false;
			pack();
			GUIUtil.centreOnWindow(this);
		}
		super.setVisible(visible);
	}

	public boolean wasOKPressed() {
		return okPressed;
	}

	public void setSideBarDescription(String description) {
		sideBar.setText(description);
	}

	private <T extends JComponent> T addRow(String fieldName, String label, T component, String toolTip) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = fieldPanel.getComponentCount() / 2;
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		fieldPanel.add(new JLabel(label), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		fieldPanel.add(component, c);
		component.setToolTipText(toolTip);
		fields.put(fieldName, component);
		return component;
	}

	public JTextField addTextField(String fieldName, String initialValue, int approxWidthInChars,
			EnableCheck[] enableChecks, String toolTipText) {
		// The enableChecks argument is ignored, so OK always closes the dialog; JUMP's dialog runs
		// each field's checks when OK is pressed and stays open with a message if one fails.
		return addRow(fieldName, fieldName, new JTextField(initialValue, approxWidthInChars), toolTipText);
	}

	public JTextField addDoubleField(String fieldName, double initialValue, int approxWidthInChars) {
		return addDoubleField(fieldName, initialValue, approxWidthInChars, null);
	}

	public JTextField addDoubleField(String fieldName, double initialValue, int approxWidthInChars, String toolTipText) {
		return addTextField(fieldName, String.valueOf(initialValue), approxWidthInChars, null, toolTipText);
	}

	public JTextField addIntegerField(String fieldName, int initialValue, int approxWidthInChars, String toolTipText) {
		return addTextField(fieldName, String.valueOf(initialValue), approxWidthInChars, null, toolTipText);
	}

	public JCheckBox addCheckBox(String fieldName, boolean initialValue) {
		return addRow(fieldName, "", new JCheckBox(fieldName, initialValue), null);
	}

	public JComboBox addLayerComboBox(String fieldName, Layer initialValue, LayerManager layerManager) {
		return addLayerComboBox(fieldName, initialValue, null, layerManager);
	}

	public JComboBox addLayerComboBox(String fieldName, Layer initialValue, String toolTipText, LayerManager layerManager) {
		return addLayerComboBox(fieldName, initialValue, toolTipText, layerManager.getLayers());
	}

	/** A choice of the layers; the first one is chosen if the initial value is null. */
	public JComboBox addLayerComboBox(String fieldName, Layer initialValue, String toolTipText, Collection layers) {
		JComboBox<Object> comboBox = new JComboBox<Object>(layers.toArray());
		comboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				return super.getListCellRendererComponent(list, value instanceof Layer ? ((Layer) value).getName() : value,
						index, selected, focus);
			}
		});
		if (initialValue != null)
			comboBox.setSelectedItem(initialValue);
		return addRow(fieldName, fieldName, comboBox, toolTipText);
	}

	public String getText(String fieldName) {
		return ((JTextField) fields.get(fieldName)).getText();
	}

	public double getDouble(String fieldName) {
		return Double.parseDouble(getText(fieldName).trim());
	}

	public int getInteger(String fieldName) {
		return Integer.parseInt(getText(fieldName).trim());
	}

	public Layer getLayer(String fieldName) {
		return (Layer) ((JComboBox) fields.get(fieldName)).getSelectedItem();
	}
}
