package jump.plugIns.road;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.features;
import static jump.DriveWorkbench.layer;
import static jump.DriveWorkbench.popup;
import static jump.DriveWorkbench.resource;
import static jump.DriveWorkbench.select;
import static jump.DriveWorkbench.startWithServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.algorithm.distance.DiscreteHausdorffDistance;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.JavaServer;
import jump.Jump2Gen;

/**
 * DRIVE > Road and the skeletonGraph popup on road polygons (roads.jml, ID 1-5): a west road, a small crossing
 * polygon, a north and an east road, and a roundabout (a polygon with a hole) at the end of the east road.
 */
class RoadTest {

	/**
	 * ROAD is road 1 collapsed to its centre line; RING is the roundabout's closed ring, with no
	 * branch towards the east road.
	 */
	private static final String ROAD = "LINESTRING (10 10, 290 10)";
	private static final String RING = "LINESTRING (710 -130, 710 150, 990 150, 990 -130, 710 -130)";
	/** the network's centre lines: west, east and north road, the roundabout's ring from where the east road meets it */
	private static final String[] CENTRE_LINES = { "LINESTRING (10 10, 300 10, 310 10)", "LINESTRING (710 10, 310 10)",
			"LINESTRING (310 310, 310 10)", "LINESTRING (710 10, 710 150, 990 150, 990 -130, 710 -130, 710 10)" };

	/** the roads as GenObjects of resolution 1 with topology, shown in "DRIVE ungeneralised", their layer selected */
	private static void roadsAsGenObjects() throws Exception {
		// The order matters: GenObjects first, then their vis objects, then the layer selection
		// that Generate Topology runs with.
		startWithServer(resource("/road/roads.jml"));
		JavaServer.reset();
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), layer("roads").getFeatureCollectionWrapper().getWrappee(), "roads");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		SwingUtilities.invokeAndWait(() -> ((TaskFrame) context().getWorkbenchFrame().getActiveInternalFrame()).setSelectedLayers(new Layer[] { layer("roads") }));
		choose("DRIVE", "Topology", "Generate Topology");
	}

	/**
	 * Looks the road up by ID and takes the first match; a missing ID fails the test here.
	 */
	private static Feature road(int id) {
		for (Feature feature : features("roads"))
			if (Integer.valueOf(id).equals(feature.getAttribute("ID")))
				return feature;
		throw new AssertionError("no road " + id);
	}

	/**
	 * Discrete Hausdorff distance ignores vertex order, direction, ring start and extra collinear
	 * vertices, so 300 10 inside a line still matches; only a shape more than 1e-6 away fails.
	 */
	private static boolean near(Geometry geometry, String wkt) throws Exception {
		return DiscreteHausdorffDistance.distance(geometry, new WKTReader().read(wkt)) < 1e-6;
	}

	/** the lines of the layer's features are the given ones */
	private static void assertLines(String layerName, String... wkts) throws Exception {
		// Multi-geometries are split into their parts, so the count compares parts, not features.
		List<Geometry> lines = new ArrayList<Geometry>();
		for (Feature feature : features(layerName))
			for (int i = 0; i < feature.getGeometry().getNumGeometries(); i++)
				lines.add(feature.getGeometry().getGeometryN(i));
		assertEquals(wkts.length, lines.size(), lines.toString());
		// Each expected line must lie near some part; together with the count this fixes the set
		// when the expected lines differ.
		for (String wkt : wkts) {
			boolean found = false;
			for (Geometry line : lines)
				found |= near(line, wkt);
			assertTrue(found, wkt + " not in " + lines);
		}
	}

	@Test
	void skeletonGraphCollapsesARoadAndARoundaboutToTheirCentreLines() throws Exception {
		roadsAsGenObjects();
		select(layer("roads"), Collections.singleton(road(1)));
		popup("skeletonGraph");
		assertLines("edges geom", ROAD);
		assertLines("maxLength edges geom", ROAD);

		select(layer("roads"), Collections.singleton(road(5)));
		popup("skeletonGraph"); // its layers come on top of the first ones
		assertLines("edges geom", RING);
		// An empty expected list asserts that the layer holds no lines at all.
		assertLines("maxLength edges geom"); // a ring has no ends, so no longest path
	}

	@Test
	void polygonConnectivityGraphGivesTheCentreLinesAndTheSmallCrossing() throws Exception {
		roadsAsGenObjects();
		choose("DRIVE", "Road", "Create Polygon Connectivity Graph");
		assertLines("NetworkGraphEdges", CENTRE_LINES);

		choose("DRIVE", "Road", "Extract Small Polygons For Deletion");
		assertEquals(1, features("small polygons").size());
		assertTrue(features("small polygons").get(0).getGeometry().equalsTopo(road(2).getGeometry()));
	}

	@Test
	void roadAllBuildsTheGraphOfTheRoadsInItsFile() throws Exception {
		File file = new File("c:\\temp\\data\\str"); // the path in the code: on Linux a file name in the working folder
		// REPLACE_EXISTING keeps a copy left from an aborted run from failing the test.
		Files.copy(Paths.get(resource("/road/roads.jml")), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			// Starts with no layers; Road All reads the copied file itself.
			startWithServer();
			JavaServer.reset();
			choose("DRIVE", "Road", "Road All");
		} finally {
			// The file is deleted before the asserts, since Road All has read it by then.
			file.delete();
		}
		assertLines("NetworkGraphEdges", CENTRE_LINES);
	}
}
