/*
 * Runs the DRIVE > JavaServer menu items: start with either topology, refusals while stopped or
 * already running, reset and the two switches, and the info, consistency and print output. Since
 * the server has no stop, stopped clears its private static running flag by reflection so that the
 * start items can be tried. Window text is read from the named internal frame's text area, and
 * System.out output comes from ImportPlugInsTest.printed, which wraps a choose.
 */
package jump.plugIns.javaServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.choose;
import static jump.plugIns.dataImport.ImportPlugInsTest.importThroughTheMenu;
import static jump.plugIns.dataImport.ImportPlugInsTest.printed;

import java.lang.reflect.Field;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import model.generalisation.JavaServer;

import topology.PlanarGraph;

import jump.DriveWorkbench;

/** DRIVE > JavaServer as the user chooses it: start, refusal while stopped, reset, switches, info, checks, prints. */
class JavaServerPlugInsTest {

	/** The text of the info frame with that title (the newest one). */
	private static String infoFrame(String title) {
		// The text == null guard keeps the first frame with that title in getInternalFrames order,
		// and null comes back when there is none.
		String text = null;
		for (JInternalFrame frame : DriveWorkbench.context().getWorkbenchFrame().getInternalFrames())
			if (title.equals(frame.getTitle()) && text == null)
				text = ((JTextArea) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView()).getText();
		return text;
	}

	/** The server as before its first start (it has no stop). */
	private static void stopped() throws Exception {
		// The field is static, so it is set with a null instance.
		Field running = JavaServer.class.getDeclaredField("running");
		running.setAccessible(true);
		running.setBoolean(null, false);
	}

	@Test
	void refusedWhileStoppedThenStartedWithFullTopology() throws Exception {
		DriveWorkbench.start();
		stopped();
		assertEquals("JavaServer not running.", choose("DRIVE", "JavaServer", "Java Server Info"));
		// While stopped, even an import item is refused with the same message.
		assertEquals("JavaServer not running.", choose("DRIVE", "Import", "Xml Rpc From File"));

		choose("DRIVE", "JavaServer", "Java Server Start Full Topology");
		assertTrue(JavaServer.isRunning());
		assertSame(PlanarGraph.FULL_TOPOLOGY, JavaServer.getGenResolution1().getTopologyType());
		// The second start is refused, and the topology stays full.
		assertEquals("JavaServer already running.", choose("DRIVE", "JavaServer", "Java Server Start Face Topology"));
	}

	@Test
	void startWithFaceTopology() throws Exception {
		DriveWorkbench.start();
		stopped();
		choose("DRIVE", "JavaServer", "Java Server Start Face Topology");
		assertTrue(JavaServer.isRunning());
		assertSame(PlanarGraph.FACE_TOPOLOGY, JavaServer.getGenResolution1().getTopologyType());
	}

	@Test
	void resetAndSwitchesClearTheServerAndTheLayers() throws Exception {
		DriveWorkbench.startWithServer(DriveWorkbench.resource("/shp/twoPolygons.shp"));
		importThroughTheMenu();
		// Reset empties the BL areas and the list of loaded XML files, and removes every layer.
		choose("DRIVE", "JavaServer", "Java Server Reset");
		assertEquals(0, JavaServer.getBLResolution1().getAllBLAreaObjects().values().size());
		assertTrue(JavaServer.getLoadedXmlFiles().isEmpty());
		assertTrue(DriveWorkbench.context().getLayerManager().getLayers().isEmpty());

		// After a fresh start the first switch gives full topology, so the start default is face
		// topology, as the info test's "Topology: FACE_TOPOLOGY" also shows.
		DriveWorkbench.startWithServer(DriveWorkbench.resource("/shp/twoPolygons.shp"));
		choose("DRIVE", "JavaServer", "Switch Topology Type");
		assertSame(PlanarGraph.FULL_TOPOLOGY, JavaServer.getGenResolution1().getTopologyType());
		// The switch also removes the layers.
		assertTrue(DriveWorkbench.context().getLayerManager().getLayers().isEmpty());
		choose("DRIVE", "JavaServer", "Switch Topology Type");
		assertSame(PlanarGraph.FACE_TOPOLOGY, JavaServer.getGenResolution1().getTopologyType());

		choose("DRIVE", "JavaServer", "Switch With Symbols");
		assertTrue(JavaServer.isWithSymbols());
		// The symbols switch reaches resolution 2 as well.
		assertTrue(JavaServer.getGenResolution2().isWithSymbols());
	}

	@Test
	void infoChecksAndPrints() throws Exception {
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		choose("DRIVE", "GenResolution", "Generate Gen Objects");

		choose("DRIVE", "JavaServer", "Java Server Info");
		String info = infoFrame("JavaServer Info");
		assertTrue(info.startsWith("Topology: FACE_TOPOLOGY\nSymbols: NEIN\n***** GenResolution1:\n"), info);
		assertTrue(info.contains("allGenAreaObjects:       2\n"), info);
		assertTrue(info.contains("***** BLResolution2:\nall AllXxx from BLResolution:\nBLPointObject:      0\nBLLineObject:       0\nBLAreaObject:       2\n"), info);

		// GenResolution 1 and 2 into the window and on System.out
		String printed = printed(() -> choose("DRIVE", "JavaServer", "Java Server Consistency Check"));
		String check = infoFrame("JavaServer Consistency Check");
		// The window shows two checked area objects, while the printed check shows none.
		assertTrue(check.contains("allGenAreaObjects.entrySet().size(): \t2\t-   checked i: 2\nconsistency - ende"), check);
		assertTrue(printed.contains("allGenAreaObjects.entrySet().size(): \t0\t-   checked i: 0\nconsistency - ende"), printed);

		printed = printed(() -> choose("DRIVE", "JavaServer", "Java Server Print BL Astis"));
		assertTrue(printed.contains("BLAstisTable 3: Name see; LogicName See;"), printed);
		printed = printed(() -> choose("DRIVE", "JavaServer", "Java Server Print Gen Object Classes"));
		assertTrue(printed.contains("See#See\n Instances: 2\n Key: 1570\n"), printed);
		printed = printed(() -> choose("DRIVE", "JavaServer", "Java Server Print Gen Objects"));
		assertTrue(printed.contains(" GenObjectClass: See#See\n"), printed);
	}
}
