/*
 * Builds planar topology graphs from small shapefiles through the DRIVE > Topology menu and checks
 * node, edge and face counts, the faces around holes, and the report windows. genObjects starts a
 * workbench with server and the named /topology shapefiles, sets the static topology type, and
 * then converts each layer into resolution 1. resolutions also puts the squares into resolution 2
 * and builds both graphs directly through JavaServer. Report windows are read by shown: it checks
 * the title of the front internal frame, takes the text of its first JTextArea, and posts the
 * frame's removal to the event thread. graph and assertCounts read the graph that a resolution
 * holds once the item has run.
 */
package jump.plugIns.topology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;
import jts.GenCoordinate;
import topology.Edge;
import topology.Face;
import topology.PlanarGraph;
import jump.DriveWorkbench;
import jump.Jump2Gen;

/**
 * DRIVE > Topology (and Tools > Visualize Gen R Trees) on GenObjects that the demos' way (Jump2Gen) makes
 * from shapefile layers: squares (two adjacent squares), lines (two crossing lines), points (a point on a vertex of a
 * line), hole (a U and its lid around an empty hole), island (a square apart from the others).
 */
class TopologyTest {

	@Test
	void generateTopologyOfTwoAdjacentSquares() throws Exception {
		// Face topology; the squares alone give the base counts that the other tests compare
		// against.
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		// two nodes of degree 3, the shared edge and the two outer arcs, two faces (besides the outer face);
		// both rings start at a shared corner (the first vertex of a ring is a node)
		assertCounts(2, 3, 2, graph(1));
	}

	@Test
	void generateTopologyFillHolesMakesAFaceOfTheHole() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "hole");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology Fill Holes");
		// The U and its lid close around the hole, which is filled as a face of its own next to
		// the two objects' faces.
		assertCounts(4, 6, 3, graph(1));
		// Counts the faces that carry no area object; only the filled hole should be such a face.
		int withoutObject = 0;
		for (Object face : graph(1).getAllFaces())
			if (((Face) face).getGenAreaObjects().isEmpty()) {
				withoutObject++;
				// The hole's area must be 200; the 1e-9 tolerance allows for floating-point error
				// in the area computation.
				assertEquals(200, ((Face) face).getPolygon().getArea(), 1e-9);
			}
		assertEquals(1, withoutObject);
	}

	@Test
	void generateTopologyFillHolesPutsALineInTheHoleIntoItsFace() throws Exception {
		// in full topology the line lying in the hole kept the outer face on both sides
		genObjects(PlanarGraph.FULL_TOPOLOGY, "hole");
		// The segment from (12 15) to (18 15) lies inside the hole without touching the U or the
		// lid.
		DriveWorkbench.addLayer("inHole", "LINESTRING (12 15, 18 15)");
		// The geometry is taken from the layer so that the graph's edges can be matched against
		// it.
		Geometry line = DriveWorkbench.features("inHole").get(0).getGeometry();
		toGen(JavaServer.getGenResolution1(), "inHole");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology Fill Holes");
		Face hole = null;
		// Keeps the face without area objects, which is the filled hole.
		for (Object face : graph(1).getAllFaces())
			if (((Face) face).getGenAreaObjects().isEmpty())
				hole = (Face) face;
		int found = 0;
		for (Object edge : graph(1).getAllEdges())
			if (line.equals(((Edge) edge).getLineString())) {
				found++;
				// Both sides of the line's edge must point to the same hole face, not to the outer
				// face.
				assertSame(hole, ((Edge) edge).getFace(0), "face on one side of the line");
				assertSame(hole, ((Edge) edge).getFace(1), "face on the other side of the line");
			}
		assertEquals(1, found);
	}

	@Test
	@Timeout(60)
	void generateTopologyFillHolesReturnsWithAPolygonThatTouchesNoOther() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares", "island");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology Fill Holes");
		// the island's ring is one closed edge at a node of its own
		assertCounts(3, 4, 3, graph(1));
	}

	@Test
	void generateTopologyWithoutFacesSplitsLinesAtCrossingsAndPoints() throws Exception {
		genObjects(PlanarGraph.FULL_TOPOLOGY, "squares", "lines", "points");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology Without Faces");
		// line ends, the crossing and the point; the first line in three edges, the second in two; the squares left out
		assertCounts(6, 5, 0, graph(1));
	}

	@Test
	void generateTopologyFacesLeavesLinesAndPointsOut() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares", "lines", "points");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology Faces");
		// Face topology leaves the lines and points out, so the counts equal those of the squares
		// alone.
		assertCounts(2, 3, 2, graph(1));
	}

	@Test
	void generateTopologyForSelectedLayersTakesTheirGenObjects() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares", "lines", "points");
		DriveWorkbench.choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		TaskFrame taskFrame = DriveWorkbench.context().getWorkbenchFrame().getActiveTaskFrame();
		// Sets the selection on the event thread and waits for it, so it is in place before choose
		// runs the item.
		SwingUtilities.invokeAndWait(() -> taskFrame.setSelectedLayers(
				new Layer[] { DriveWorkbench.layer("squares"), DriveWorkbench.layer("points") }));
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology For Selected Layers");
		// the squares and the point alone (it is not on a line now)
		assertCounts(3, 3, 2, graph(1));
	}

	@Test
	void topologyCheckConsistencyReportsAreasWithoutFaces() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		// Before any topology is built, the check reports areas that have 0 faces.
		DriveWorkbench.choose("DRIVE", "Topology", "Topology Check Consistency");
		assertTrue(shown("JavaServer Consistency Check Topology").contains("hat 0 Faces!"));
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		DriveWorkbench.choose("DRIVE", "Topology", "Topology Check Consistency");
		// After generation, no face message remains.
		assertFalse(shown("JavaServer Consistency Check Topology").contains("Faces!"));
	}

	@Test
	void graphsCheckConsistencyReportsAnInconsistentGraph() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		DriveWorkbench.choose("DRIVE", "Topology", "Graphs Check Consistency");
		// A freshly generated graph has no inconsistency.
		assertFalse(shown("Graphs Check Consistency").contains("Inkonsistenz"));
		// an inner vertex of an outer arc that has lost its edge
		for (Object edge : graph(1).getAllEdges())
			if (((Edge) edge).getLineString().getNumPoints() > 2)
				((GenCoordinate) ((Edge) edge).getLineString().getCoordinateN(1)).setEdge(null);
		DriveWorkbench.choose("DRIVE", "Topology", "Graphs Check Consistency");
		assertTrue(shown("Graphs Check Consistency").contains("Stützpunkt-GenCoordinate hat Edge nicht gesetzt!"));
	}

	@Test
	void graphsInfoCountsTheGraphsOfBothResolutions() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		DriveWorkbench.choose("DRIVE", "Topology", "Graphs Info");
		// (?s) lets .* span line breaks. The first line counts resolution 1's graph, and the
		// second counts the still empty graph of resolution 2.
		assertTrue(shown("JavaServer Graphs Info").matches(
				"(?s).*Graph info: 3 Faces; 3 Edges; 2 Nodes\\..*Graph info: 1 Faces; 0 Edges; 0 Nodes\\..*"));
	}

	@Test
	void graphsPrintToDefaultPrintsTheGraph() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush makes the printed text reach the buffer as it is written.
		System.setOut(new PrintStream(printed, true));
		try {
			DriveWorkbench.choose("DRIVE", "Topology", "Graphs Print To Default");
		} finally {
			System.setOut(out);
		}
		// LINESTRING (10 0, 10 10) is the edge the two squares share.
		assertTrue(printed.toString().contains("Geometry: LINESTRING (10 0, 10 10)"));
	}

	@Test
	void graphsPrintToWindowShowsTheGraph() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares");
		DriveWorkbench.choose("DRIVE", "Topology", "Generate Topology");
		DriveWorkbench.choose("DRIVE", "Topology", "Graphs Print To Window");
		assertTrue(shown("Graphs Print").contains("Geometry: LINESTRING (10 0, 10 10)"));
	}

	@Test
	void visualizeTopologyShowsFacesEdgesAndNodesOfEachResolution() throws Exception {
		resolutions();
		DriveWorkbench.choose("DRIVE", "Topology", "Visualize Topology1");
		// Resolution 1 with squares, lines and points gives 2 faces, 6 edges and 7 nodes.
		assertEquals(2, DriveWorkbench.features("Maschen").size());
		assertEquals(6, DriveWorkbench.features("Kanten").size());
		assertEquals(7, DriveWorkbench.features("Knoten").size());
		DriveWorkbench.choose("DRIVE", "Topology", "Visualize Topology2");
		// The second visualization opens its own task frame, titled "Topology generalised".
		assertEquals("Topology generalised", DriveWorkbench.context().getWorkbenchFrame().getActiveTaskFrame().getTitle());
		assertEquals(2, DriveWorkbench.features("Maschen").size());
		// Resolution 2 has only the squares, so its counts match those of the squares' graph.
		assertEquals(3, DriveWorkbench.features("Kanten").size());
		assertEquals(2, DriveWorkbench.features("Knoten").size());
	}

	@Test
	void visualizeTopoRTreesShowsTheTopoGeometriesOfEachResolution() throws Exception {
		resolutions();
		DriveWorkbench.choose("DRIVE", "Topology", "Visualize Topo R Trees1");
		assertEquals(2, DriveWorkbench.features("JTSTopoPolygons").size());
		assertEquals(6, DriveWorkbench.features("JTSTopoLineStrings").size());
		DriveWorkbench.choose("DRIVE", "Topology", "Visualize Topo R Trees2");
		assertEquals(2, DriveWorkbench.features("JTSTopoPolygons").size());
		assertEquals(3, DriveWorkbench.features("JTSTopoLineStrings").size());
	}

	@Test
	void visualizeGenRTreesShowsTheGenGeometriesOfEachResolution() throws Exception {
		resolutions();
		DriveWorkbench.choose("DRIVE", "Tools", "Visualize Gen R Trees1");
		assertEquals(2, DriveWorkbench.features("JTSGenPolygons").size());
		assertEquals(2, DriveWorkbench.features("JTSGenLineStrings").size());
		assertEquals(1, DriveWorkbench.features("JTSGenPoints").size());
		DriveWorkbench.choose("DRIVE", "Tools", "Visualize Gen R Trees2");
		assertEquals(2, DriveWorkbench.features("JTSGenPolygons").size());
		// Resolution 2 holds no lines or points, so both of these layers are empty.
		assertEquals(0, DriveWorkbench.features("JTSGenLineStrings").size());
		assertEquals(0, DriveWorkbench.features("JTSGenPoints").size());
	}

	/** The server started with the topology type, the named test shapefiles as layers and as GenObjects of resolution 1. */
	private static void genObjects(PlanarGraph.Type type, String... names) throws Exception {
		String[] files = new String[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = DriveWorkbench.resource("/topology/" + names[i] + ".shp");
		// The server starts with every named file loaded as a layer before any conversion.
		DriveWorkbench.startWithServer(files);
		// The topology type is set after the start and before the layers are converted.
		JavaServer.setTopologyType(type);
		for (String name : names)
			toGen(JavaServer.getGenResolution1(), name);
	}

	/** Resolution 1: squares, lines and points; resolution 2: the squares; each with its topology. */
	private static void resolutions() throws Exception {
		genObjects(PlanarGraph.FACE_TOPOLOGY, "squares", "lines", "points");
		// The same squares are converted once more, as resolution 2's only objects.
		toGen(JavaServer.getGenResolution2(), "squares");
		JavaServer.generateTopologyFromGenObjects(JavaServer.getGenResolution1(), false);
		JavaServer.generateTopologyFromGenObjects(JavaServer.getGenResolution2(), false);
	}

	private static void toGen(GenResolution resolution, String layerName) throws Exception {
		Jump2Gen.generateGenObjectsFromFeatureDataset(resolution,
				DriveWorkbench.layer(layerName).getFeatureCollectionWrapper().getWrappee(), layerName);
	}

	private static PlanarGraph graph(int resolution) {
		// Any value other than 1 selects resolution 2.
		return (resolution == 1 ? JavaServer.getGenResolution1() : JavaServer.getGenResolution2()).getGraph();
	}

	private static void assertCounts(int nodes, int edges, int faces, PlanarGraph graph) {
		// Compares one combined string, so a failure shows all three counts at once.
		assertEquals(nodes + " nodes, " + edges + " edges, " + faces + " faces", graph.getAllNodes().size() + " nodes, "
				+ graph.getAllEdges().size() + " edges, " + graph.getAllFaces().size() + " faces");
	}

	/** The text of the window in front, which has the title; closes it. */
	private static String shown(String title) {
		// The report must be the front frame; the title assertion fails the test otherwise.
		JInternalFrame frame = DriveWorkbench.context().getActiveInternalFrame();
		assertEquals(title, frame.getTitle());
		String text = text(frame);
		// Removal is posted to the event thread; the text has already been read by then.
		SwingUtilities.invokeLater(() -> DriveWorkbench.context().getWorkbenchFrame().removeInternalFrame(frame));
		return text;
	}

	private static String text(Container container) {
		for (Component c : container.getComponents()) {
			// Depth-first search that returns the first JTextArea's text, or null when the
			// container holds none.
			String text = c instanceof JTextArea ? ((JTextArea) c).getText() : c instanceof Container ? text((Container) c) : null;
			if (text != null)
				return text;
		}
		return null;
	}
}
