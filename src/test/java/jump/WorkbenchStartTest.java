package jump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

/** The start installs every plug-in of workbench-properties.xml and both Extensions. */
class WorkbenchStartTest {

	@Test
	void startInstallsEveryPlugInAndBothExtensions() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start(DriveWorkbench.resource("/shp/twoPolygons.shp"));
		List<String> drive = new ArrayList<String>();
		JMenuBar bar = workbench.getFrame().getJMenuBar();
		// Every top-level menu titled DRIVE is walked, with paths starting at that menu.
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals("DRIVE"))
				items(bar.getMenu(i), "", drive);
		// 111 <plug-in>s: 97 main-menu items, 11 view popup items, 1 layer-name popup item, 2 toolbar buttons;
		// the Extensions: Basic Query (menu), Shift Coords (menu and view popup)
		assertEquals(99, drive.size());
		// 11 plug-in items plus the Shift Coords entry of the Extension.
		assertEquals(12, LayerViewPanel.popupMenu().getComponentCount());
		assertEquals(1, workbench.getFrame().getLayerNamePopupMenu().getComponentCount());
		assertEquals(2, workbench.getFrame().getToolBar().getComponentCount());
		assertTrue(drive.contains("/Test/Basic Query") && drive.contains("/Test/Shift Coords..."));
		// the data file named at the start is a layer
		assertEquals(2, DriveWorkbench.features("twoPolygons").size());
	}

	/**
	 * Collects every leaf item below the menu as a slash path, e.g. "/Test/Basic Query" for item
	 * Basic Query in submenu Test; submenus themselves are not counted.
	 */
	private static void items(JMenu menu, String path, List<String> names) {
		for (Component c : menu.getMenuComponents()) {
			// JMenu extends JMenuItem, so this test must come first, or a submenu would be counted
			// as one item and its items skipped.
			if (c instanceof JMenu)
				items((JMenu) c, path + "/" + ((JMenu) c).getText(), names);
			else if (c instanceof JMenuItem)
				names.add(path + "/" + ((JMenuItem) c).getText());
		}
	}
}
