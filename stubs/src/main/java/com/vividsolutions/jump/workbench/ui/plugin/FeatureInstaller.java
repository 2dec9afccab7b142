// Stand-in for the JUMP workbench class FeatureInstaller (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.plugin;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

/** Puts plug-ins into the menus; choosing an item runs the plug-in as AbstractPlugIn.toActionListener says. */
public class FeatureInstaller {

	private final WorkbenchContext workbenchContext;

	public FeatureInstaller(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
	}

	/** Adds the item under the menu path (e.g. {"DRIVE", "Import"}) of the main menu bar, creating the menus as needed. */
	public JMenuItem addMainMenuItem(PlugIn plugIn, String[] menuPath, String menuItemName, boolean checkBox, Icon icon,
			EnableCheck enableCheck) {
		JMenuBar menuBar = workbenchContext.getWorkbench().getFrame().getJMenuBar();
		JMenu menu = null;
		for (String name : menuPath) {
			JMenu child = null;
			Component[] siblings = menu == null ? menuBar.getComponents() : menu.getMenuComponents();
			for (Component sibling : siblings)
				if (sibling instanceof JMenu && name.equals(((JMenu) sibling).getText()))
					child = (JMenu) sibling;
			if (child == null) {
				child = new JMenu(name);
				if (menu == null)
					menuBar.add(child);
				else
					menu.add(child);
			}
			menu = child;
		}
		return menu.add(createItem(plugIn, menuItemName, checkBox, icon, enableCheck));
	}

	public JMenuItem addPopupMenuItem(JPopupMenu popupMenu, PlugIn plugIn, String menuItemName, boolean checkBox,
			Icon icon, EnableCheck enableCheck) {
		return popupMenu.add(createItem(plugIn, menuItemName, checkBox, icon, enableCheck));
	}

	/** Adds the item to the layer view popup menu and under the menu path; it needs a task window. */
	public void addLayerViewMenuItem(PlugIn plugIn, String[] menuPath, String menuItemName) {
		EnableCheck check = new EnableCheckFactory(workbenchContext).createWindowWithLayerViewPanelMustBeActiveCheck();
		addMainMenuItem(plugIn, menuPath, menuItemName, false, null, check);
		addPopupMenuItem(LayerViewPanel.popupMenu(), plugIn, menuItemName, false, null, check);
	}

	private JMenuItem createItem(PlugIn plugIn, String menuItemName, boolean checkBox, Icon icon, EnableCheck enableCheck) {
		JMenuItem item = checkBox ? new JCheckBoxMenuItem(menuItemName, icon) : new JMenuItem(menuItemName, icon);
		item.addActionListener(AbstractPlugIn.toActionListener(plugIn, enableCheck, workbenchContext));
		return item;
	}
}
