package jump;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.JavaServer;
import topology.PlanarGraph;

/**
 * Test support: the workbench as the program starts it (plug-ins from workbench-properties.xml), one per JVM since
 * the view popup menu is static; items are chosen as the user chooses them (the menu item's check, execute and,
 * for a threaded plug-in, run). Dialogs that a plug-in opens are answered by the consumers given to answer().
 */
public class DriveWorkbench {

	/**
	 * Static: one workbench serves all tests of the JVM; answers is shared with the answering
	 * thread and only touched under its own lock.
	 */
	private static JUMPWorkbench workbench;
	private static final List<Consumer<Dialog>> answers = new ArrayList<Consumer<Dialog>>();

	/** The workbench (started once) with a fresh task frame holding the given data files as layers. */
	public static synchronized JUMPWorkbench start(String... dataFiles) throws Exception {
		if (workbench == null) {
			// Built on the event thread; invokeAndWait hands an exception back wrapped in
			// InvocationTargetException, hence the RuntimeException wrapper inside.
			SwingUtilities.invokeAndWait(() -> {
				workbench = new JUMPWorkbench();
				try {
					workbench.installPlugIns(JUMPWorkbench.class.getResourceAsStream("/workbench-properties.xml"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Thread answering = new Thread(DriveWorkbench::answerDialogs, "dialog answers");
			// Daemon, so this endless loop does not keep the JVM alive after the tests.
			answering.setDaemon(true);
			answering.start();
		}
		// Every call drops all internal frames and opens a fresh "Task 1", so layers from an
		// earlier call do not remain.
		SwingUtilities.invokeAndWait(() -> {
			for (javax.swing.JInternalFrame frame : workbench.getFrame().getInternalFrames())
				workbench.getFrame().removeInternalFrame(frame);
			workbench.getFrame().addTaskFrame(new TaskFrame(new Task(), workbench.getContext())).setTitle("Task 1");
			for (String file : dataFiles)
				workbench.getFrame().open(new File(file));
		});
		return workbench;
	}

	/** Starts the workbench and the JavaServer afresh (face topology), as JavaServer > Start does. */
	public static JUMPWorkbench startWithServer(String... dataFiles) throws Exception {
		start(dataFiles);
		// A running server is only set back to face topology without symbols; otherwise it is
		// started through the menu, as a user would.
		if (JavaServer.isRunning()) {
			JavaServer.setWithSymbols(false);
			JavaServer.setTopologyType(PlanarGraph.FACE_TOPOLOGY);
		} else
			choose("DRIVE", "JavaServer", "Java Server Start Face Topology");
		return workbench;
	}

	public static PlugInContext context() {
		return workbench.getContext().createPlugInContext();
	}

	/**
	 * Fills the astis tables of the database the settings drive.jdbc.* name (defaults: the one .ci/run creates
	 * on this machine) from the shipped DDL, then runs the given SQL (rows and tables of the fields' types).
	 */
	public static void astisTables(String sql) throws Exception {
		// Defaults apply only where no -Ddrive.jdbc.* property is set.
		String[][] defaults = { { "driver", "org.postgresql.Driver" }, { "url", "jdbc:postgresql://localhost:5432/drive" },
				{ "user", "drive" }, { "password", "drive" } };
		for (String[] setting : defaults)
			if (System.getProperty("drive.jdbc." + setting[0]) == null)
				System.setProperty("drive.jdbc." + setting[0], setting[1]);
		try (java.sql.Connection con = java.sql.DriverManager.getConnection(System.getProperty("drive.jdbc.url"),
				System.getProperty("drive.jdbc.user"), System.getProperty("drive.jdbc.password"));
				java.sql.Statement st = con.createStatement()) {
			// Dropped first so the DDL can run again on a database filled by an earlier run.
			st.execute("DROP TABLE IF EXISTS astis_table, nfield, bitfield, ref_field, baum, strasse, see");
			st.execute(new String(JavaServer.class.getResourceAsStream("/astis-tables.sql").readAllBytes(), "UTF-8"));
			st.execute(sql);
		}
	}

	/** The path of a test resource, e.g. resource("/shp/twoPolygons.shp"). */
	public static String resource(String name) throws Exception {
		// Through a URI so escaped characters such as spaces are decoded; a missing resource
		// throws NullPointerException.
		return new File(DriveWorkbench.class.getResource(name).toURI()).getPath();
	}

	public static Layer layer(String name) {
		Layer layer = context().getLayerManager().getLayer(name);
		assertNotNull(layer, "layer " + name);
		return layer;
	}

	/** A layer of features with these geometries (no other attribute) in the category Working of the current task frame. */
	public static Layer addLayer(String name, String... wkts) throws Exception {
		FeatureSchema schema = new FeatureSchema();
		schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
		FeatureDataset dataset = new FeatureDataset(schema);
		for (String wkt : wkts) {
			BasicFeature feature = new BasicFeature(schema);
			feature.setGeometry(new WKTReader().read(wkt));
			dataset.add(feature);
		}
		return context().getLayerManager().addLayer("Working", name, dataset);
	}

	public static List<Feature> features(String layerName) {
		return new ArrayList<Feature>(layer(layerName).getFeatureCollectionWrapper().getFeatures());
	}

	/** Selects the features in the view of the current task frame (as clicks on them do). */
	public static void select(Layer layer, Collection features) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Cleared first so the selection is exactly these features.
			context().getLayerViewPanel().getSelectionManager().getFeatureSelection().unselectItems();
			context().getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(layer, features);
		});
	}

	/** The next dialogs a plug-in opens are handed to these, in turn (they fill fields and press a button). */
	public static void answer(Consumer<Dialog>... dialogs) {
		// Answers are used first in, first out, one per showing dialog.
		synchronized (answers) {
			answers.addAll(Arrays.asList(dialogs));
		}
	}

	/** A dialog answer that sets the named text fields/combo boxes (label, value, label, value ...) and presses OK. */
	public static Consumer<Dialog> ok(String... labelsAndValues) {
		return dialog -> {
			// i + 1 < length: a trailing label without a value is ignored.
			for (int i = 0; i + 1 < labelsAndValues.length; i += 2)
				set(dialog, labelsAndValues[i], labelsAndValues[i + 1]);
			press(dialog, "OK");
		};
	}

	/** A file dialog answer: the dialog returns the given file as if the user had chosen it. */
	public static Consumer<Dialog> file(String path) {
		return dialog -> {
			// setDirectory gets a trailing separator; hiding the dialog returns from its modal
			// show as the user's choice would.
			File file = new File(path).getAbsoluteFile();
			((FileDialog) dialog).setDirectory(file.getParent() + File.separator);
			((FileDialog) dialog).setFile(file.getName());
			dialog.setVisible(false);
		};
	}

	/** Chooses the item of the main menu under the path (menus..., item), waits for a threaded plug-in, returns the status line. */
	public static String choose(String... path) throws Exception {
		// Each name is looked up among the current level's elements; with duplicate texts the last
		// one wins. A non-menu item leaves no elements, so any further name fails.
		JMenuItem item = null;
		MenuElement[] elements = workbench.getFrame().getJMenuBar().getSubElements();
		for (String name : path) {
			item = null;
			for (MenuElement element : elements) {
				if (element instanceof JMenuItem && name.equals(((JMenuItem) element).getText()))
					item = (JMenuItem) element;
			}
			assertNotNull(item, "menu item " + name + " of " + Arrays.toString(path));
			elements = item instanceof JMenu ? ((JMenu) item).getPopupMenu().getSubElements() : new MenuElement[0];
		}
		return click(item);
	}

	/** Chooses the item of the layer view popup menu (acts on the selected features). */
	public static String popup(String name) throws Exception {
		return click(find(LayerViewPanel.popupMenu(), name));
	}

	/** Chooses the item of the layer-name popup menu. */
	public static String layerNamePopup(String name) throws Exception {
		return click(find(workbench.getFrame().getLayerNamePopupMenu(), name));
	}

	private static JMenuItem find(JPopupMenu menu, String name) {
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		fail("popup item " + name);
		return null;
	}

	/** Clicks the item; fails on an error the workbench reports (red status line); returns the status line text. */
	public static String click(AbstractButton item) throws Exception {
		JLabel status = statusLine();
		// Threads alive before the click are never joined, so only the plug-in's own run thread is
		// waited for.
		java.util.Set<Thread> before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		String[] started = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			// Reset to black so a red line from an earlier click does not fail this one.
			status.setForeground(Color.BLACK);
			status.setText(" ");
			item.doClick(0);
			// Read right after the click, while it still holds the name the run thread bears.
			started[0] = status.getText(); // the plug-in's name, which its run thread bears
		});
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (!before.contains(t.getKey()) && (t.getKey().getName().equals(started[0])
					|| Arrays.toString(t.getValue()).contains(AbstractPlugIn.class.getName())))
				t.getKey().join(); // a threaded plug-in's run
		// Empty task: events queued by the plug-in thread run before the status is read.
		SwingUtilities.invokeAndWait(() -> { });
		// Only a red line mentioning "Exception" counts as failure.
		if (Color.RED.equals(status.getForeground()) && status.getText().contains("Exception"))
			fail(item.getText() + ": " + status.getText());
		return status.getText();
	}

	private static JLabel statusLine() {
		try {
			// Reads the frame's private statusLine by reflection; renaming that field breaks every
			// click().
			Field field = workbench.getFrame().getClass().getDeclaredField("statusLine");
			field.setAccessible(true);
			return (JLabel) field.get(workbench.getFrame());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void answerDialogs() {
		while (true) {
			try {
				// Polls every 50 ms; with no answers left, break leaves showing dialogs untouched
				// until answer() adds more.
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (!(w instanceof Dialog) || !w.isShowing())
						continue;
					Consumer<Dialog> answer;
					synchronized (answers) {
						if (answers.isEmpty())
							break;
						answer = answers.remove(0);
					}
					// Blocks this thread until the answer returns, so one dialog is answered at a
					// time.
					SwingUtilities.invokeAndWait(() -> answer.accept((Dialog) w));
				}
			} catch (Exception e) {
				// Printed and ignored, so one failing answer does not stop later ones.
				e.printStackTrace();
			}
		}
	}

	/** Sets the text field or combo box that follows the label (a combo box takes the item whose text is value). */
	public static void set(Container dialog, String label, String value) {
		Component[] components = all(dialog).toArray(new Component[0]);
		// The field is the component right after its label in depth-first order; a label that
		// comes last has none.
		for (int i = 0; i < components.length - 1; i++) {
			if (components[i] instanceof JLabel && label.equals(((JLabel) components[i]).getText())) {
				Component field = components[i + 1];
				if (field instanceof JTextField)
					((JTextField) field).setText(value);
				else if (field instanceof JComboBox) {
					JComboBox box = (JComboBox) field;
					// A combo box matches by item text or by layer name; with several matches the
					// last is selected.
					for (int j = 0; j < box.getItemCount(); j++)
						if (value.equals(String.valueOf(box.getItemAt(j)))
								|| (box.getItemAt(j) instanceof Layer && value.equals(((Layer) box.getItemAt(j)).getName())))
							box.setSelectedIndex(j);
				} else if (field instanceof AbstractButton)
					((AbstractButton) field).setSelected(Boolean.parseBoolean(value));
				return;
			}
		}
		fail("no field " + label + " in " + dialog);
	}

	public static void press(Container dialog, String button) {
		// Presses only the first button with this text.
		for (Component c : all(dialog))
			if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick(0);
				return;
			}
		fail("no button " + button);
	}

	private static List<Component> all(Container container) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container) c));
		}
		return list;
	}
}
