// Stand-in for the JUMP workbench class TaskFrame (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;

/**
 * The window of a Task: its layer list (the LayerNamePanel; a double click shows or hides a layer, the popup trigger
 * shows the workbench's layer name popup menu) on the left, its LayerViewPanel on the right.
 */
public class TaskFrame extends JInternalFrame implements LayerNamePanel {

	private static int taskCount = 0;

	private final Task task;
	private final LayerViewPanel layerViewPanel;
	private final DefaultListModel<Layer> layerListModel = new DefaultListModel<Layer>();
	/**
	 * Layers appear in one flat list with no category nodes, unlike JUMP, whose layer name panel
	 * is a tree of categories holding their layers.
	 */
	private final JList<Layer> layerList = new JList<Layer>(layerListModel);
	private final JSplitPane splitPane;
	private volatile boolean refreshPending = false;

	public TaskFrame(Task task, final WorkbenchContext workbenchContext) {
		super("Task " + (++taskCount), true, true, true, true);
		this.task = task;
		layerViewPanel = new LayerViewPanel(task.getLayerManager());
		layerList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				final Layer layer = (Layer) value;
				JLabel label = (JLabel) super.getListCellRendererComponent(list, layer.getName(), index, selected, focus);
				label.setIcon(new Icon() {
					public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
						g.setColor(layer.getBasicStyle() == null ? Color.GRAY : layer.getBasicStyle().getFillColor());
						g.fillRect(x, y, 12, 12);
					}

					public int getIconWidth() {
						return 14;
					}

					public int getIconHeight() {
						return 12;
					}
				});
				if (!layer.isVisible())
					label.setForeground(Color.GRAY);
				return label;
			}
		});
		layerList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = layerList.locationToIndex(e.getPoint());
				if (e.isPopupTrigger()) {
					if (row >= 0 && !layerList.isSelectedIndex(row))
						layerList.setSelectedIndex(row);
					workbenchContext.getWorkbench().getFrame().getLayerNamePopupMenu().show(layerList, e.getX(), e.getY());
				} else if (e.getClickCount() == 2 && row >= 0)
					layerListModel.get(row).setVisible(!layerListModel.get(row).isVisible());
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					mousePressed(e);
			}
		});
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(layerList), layerViewPanel);
		splitPane.setDividerLocation(180);
		getContentPane().add(splitPane);
		task.getLayerManager().addChangeListener(this::layersChanged);
		refreshLayerList();
	}

	/** Refreshes the list and the view once for a burst of changes (which may come from any thread). */
	private void layersChanged() {
		if (SwingUtilities.isEventDispatchThread()) {
			refreshLayerList();
			layerViewPanel.repaint();
			return;
		}
		if (refreshPending)
			return;
		refreshPending = true;
		SwingUtilities.invokeLater(() -> {
			refreshPending = false;
			refreshLayerList();
			layerViewPanel.repaint();
		});
	}

	private void refreshLayerList() {
		List<Layer> selected = new ArrayList<Layer>(layerList.getSelectedValuesList());
		for (Object layer : getLayerManager().getLayers())
			if (!layerListModel.contains(layer))
				selected.add((Layer) layer);
		layerListModel.clear();
		for (Object layer : getLayerManager().getLayers())
			layerListModel.addElement((Layer) layer);
		for (Layer layer : selected)
			if (layerListModel.contains(layer))
				layerList.addSelectionInterval(layerListModel.indexOf(layer), layerListModel.indexOf(layer));
	}

	public Task getTask() {
		return task;
	}

	public LayerManager getLayerManager() {
		return task.getLayerManager();
	}

	public LayerViewPanel getLayerViewPanel() {
		return layerViewPanel;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public Layer[] getSelectedLayers() {
		return layerList.getSelectedValuesList().toArray(new Layer[0]);
	}

	/**
	 * Only layers can be selected in this list, so asking for a category class gives an empty
	 * collection, whereas JUMP's tree can also select categories.
	 */
	public Collection selectedNodes(Class c) {
		List<Layer> nodes = new ArrayList<Layer>();
		for (Layer layer : getSelectedLayers())
			if (c.isInstance(layer))
				nodes.add(layer);
		return nodes;
	}

	/** Selects exactly these layers in the layer list (as a click in the list would). */
	public void setSelectedLayers(Layer[] layers) {
		refreshLayerList();
		layerList.clearSelection();
		for (Layer layer : Arrays.asList(layers))
			if (layerListModel.contains(layer))
				layerList.addSelectionInterval(layerListModel.indexOf(layer), layerListModel.indexOf(layer));
	}
}
