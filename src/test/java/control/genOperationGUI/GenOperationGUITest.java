package control.genOperationGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.layer;
import static jump.DriveWorkbench.resource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObject;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;
import jump.Jump2Gen;

/**
 * DRIVE > Test > Start Gen Operation GUI as the user works it: the window lists the operators, a chosen one asks its
 * parameters, Ok applies it to the objects of the chosen classes of Gen resolution 1 (results in Gen resolution 2),
 * then the list comes again until finished/send.
 */
class GenOperationGUITest {

	/**
	 * Windows open asynchronously, so this polls up to 100 times every 50 ms, about 5 s, and
	 * matches on the title prefix.
	 */
	private static JFrame frame(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Frame frame : Frame.getFrames())
				if (frame.isShowing() && frame.getTitle().startsWith(title))
					return (JFrame) frame;
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/**
	 * Depth-first in component order; get(0) below relies on that order.
	 */
	private static <T> List<T> all(Container container, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				list.add(type.cast(c));
			if (c instanceof Container)
				list.addAll(all((Container) c, type));
		}
		return list;
	}

	private static void press(JFrame frame, String button) throws Exception {
		// Runs on the event thread and clicks every button with this text, not only the first.
		SwingUtilities.invokeAndWait(() -> {
			for (JButton b : all(frame.getContentPane(), JButton.class))
				if (b.getText().equals(button))
					b.doClick();
		});
	}

	/** the buildings as the objects of Gen resolution 1, then DRIVE > Test > Start Gen Operation GUI: its window */
	private static JFrame operationWindow() throws Exception {
		DriveWorkbench.startWithServer(resource("/generalisation/buildings.shp"));
		// Reset after the server start and before filling Gen resolution 1, so the counts below
		// see only these buildings.
		JavaServer.reset();
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(),
				layer("buildings").getFeatureCollectionWrapper().getWrappee(), "buildings");
		choose("DRIVE", "Test", "Start Gen Operation GUI");
		return frame("Select Generalisation Operation");
	}

	/** the parameters window of Visvalingam Area, chosen in the operation window */
	private static JFrame visvalingamAreaParameters() throws Exception {
		JTable table = all(operationWindow().getContentPane(), JTable.class).get(0);
		// Row 7 is visvalingamArea, as theChosenOperatorSimplifiesTheAreasOfTheChosenClass
		// asserts; selecting it opens the parameters window.
		SwingUtilities.invokeAndWait(() -> table.getSelectionModel().setSelectionInterval(7, 7));
		return frame("Enter Parameters for Visvalingam Area Simplification");
	}

	@Test
	void theChosenOperatorSimplifiesTheAreasOfTheChosenClass() throws Exception {
		JFrame operators = operationWindow();
		JTable table = all(operators.getContentPane(), JTable.class).get(0);
		// Row indices depend on this operator list; a change in its length or order moves row 7.
		assertEquals(13, table.getRowCount());
		assertEquals("visvalingamArea", table.getValueAt(7, 0));
		SwingUtilities.invokeAndWait(() -> table.getSelectionModel().setSelectionInterval(7, 7));

		JFrame parameters = frame("Enter Parameters for Visvalingam Area Simplification");
		SwingUtilities.invokeAndWait(() -> {
			all(parameters.getContentPane(), JList.class).get(0).setSelectedValue(
					JavaServer.getGenResolution1().getGenObjectClassArea("buildings"), false);
			all(parameters.getContentPane(), JTextField.class).get(0).setText("10.0");
		});
		press(parameters, "Ok");
		assertFalse(parameters.isShowing());
		assertEquals(7, JavaServer.getGenResolution2().getAllGenAreaObjects().values().size());
		// of the L-shaped building the vertex (16 12), whose triangle (6 m²) is under 10 m²; the squares' are 18 m²
		int removed = 0;
		for (Iterator it = JavaServer.getGenResolution1().getAllGenObjects().iterator(); it.hasNext();) {
			GenObject building = (GenObject) it.next();
			// Only the first target object of each building is compared.
			GenAreaObject simplified = (GenAreaObject) building.getTargetGenObjects().iterator().next();
			removed += building.getGeometry().getNumPoints() - simplified.getGeometry().getNumPoints();
		}
		assertEquals(1, removed);

		// The loop after this checks that finished/send leaves no operation window showing.
		press(frame("Select Generalisation Operation"), "finished/send");
		for (Frame frame : Frame.getFrames())
			assertFalse(frame.isShowing() && frame.getTitle().startsWith("Select Generalisation Operation"));
	}

	@Test
	void closingTheParametersWindowOnlyClosesIt() throws Exception {
		JFrame parameters = visvalingamAreaParameters();
		// otherwise the close button of the parameters window quits the whole workbench
		SwingUtilities.invokeAndWait(() -> parameters.dispatchEvent(new WindowEvent(parameters, WindowEvent.WINDOW_CLOSING)));
		assertFalse(parameters.isShowing());
	}

	@Test
	void theOperationListComesAgainAfterAParameterOfMinusInfinity() throws Exception {
		JFrame parameters = visvalingamAreaParameters();
		SwingUtilities.invokeAndWait(() -> all(parameters.getContentPane(), JTextField.class).get(0).setText("-Infinity"));
		// otherwise after Ok the operation window is gone for good
		press(parameters, "Ok");
		// frame() throws if the operation window does not come back within about 5 s; that is what
		// this test checks.
		press(frame("Select Generalisation Operation"), "finished/send");
	}
}
