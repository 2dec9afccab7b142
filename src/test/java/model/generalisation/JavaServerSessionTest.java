/*
 * Checks that a DRIVE session saved to a zip file through the menu opens again with the same
 * database, and that a zip holding no session is refused while the resolutions are kept. The save
 * test builds Gen objects of three geometry classes, plus a class without attributes, in
 * resolution 1. It then builds topology, copies everything into resolution 2 and takes a text
 * snapshot of both resolutions with describeDatabase. After that it saves, resets the server and
 * opens the file again, answering each file dialog through chosen, and compares a new snapshot
 * with the first.
 */
package model.generalisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.task.DummyTaskMonitor;

import generalisation.copy.GenCopy;
import jts.GenCoordinate;
import jts.JTSPolygon;
import topology.Edge;
import topology.Face;
import topology.Node;
import topology.PlanarGraph;
import jump.DriveWorkbench;
import utilities.ExceptionList;

class JavaServerSessionTest {

	/** Answers a file chooser's dialog: the file is chosen and approved. */
	private static Consumer<Dialog> chosen(File file) {
		// The consumer receives the dialog that the menu choice opens. It expects a JDialog whose
		// content pane holds the chooser as its first component; any other layout throws a
		// ClassCastException.
		return dialog -> {
			JFileChooser chooser = (JFileChooser) ((JDialog) dialog).getContentPane().getComponent(0);
			chooser.setSelectedFile(file);
			// approveSelection fires the approve action, as a click on the approve button would.
			chooser.approveSelection();
		};
	}

	@Test
	void savedSessionOpensWithTheSameObjectsTopologyAndRelations(@TempDir Path dir) throws Exception {
		DriveWorkbench.start();
		// The server is started with full topology, so the round trip has to carry nodes, edges
		// and faces.
		JavaServer.startJAxpandJavaServer(PlanarGraph.FULL_TOPOLOGY);
		GenResolution gen1 = JavaServer.getGenResolution1();
		GenObjectClassSchema schema = new GenObjectClassSchema();
		schema.addAttribute("NAME", GenAttributeType.STRING);
		schema.addAttribute("FLOORS", GenAttributeType.INTEGER);
		GenObjectClassArea houses = gen1.generateGenObjectClassArea("houses", 57, schema);
		GenObjectClassLine roads = gen1.generateGenObjectClassLine("roads", 49, schema, 0.3, 0.5);
		GenObjectClassPoint trees = gen1.generateGenObjectClassPoint("trees", 41, schema, 0.2, 0.5, 0.3, 0.4);
		WKTReader wkt = new WKTReader();
		gen1.generateGenAreaObject(houses, new Object[] {"A", 2},
				new JTSPolygon((Polygon) wkt.read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))")));
		// An empty name and a null floor count check that empty and null attribute values survive
		// the save.
		gen1.generateGenAreaObject(houses, new Object[] {"", null},
				new JTSPolygon((Polygon) wkt.read("POLYGON ((10 0, 20 0, 20 10, 10 10, 10 0))")));
		gen1.generateGenLineObject(roads, new Object[] {"Main Street", 1}, (LineString) wkt.read("LINESTRING (0 -5, 20 -5)"));
		gen1.generateGenPointObject(trees, new Object[] {"Linde", null}, new GenCoordinate(5, 20));
		// a class without attributes, as those of BL data
		GenObjectClassArea fields = gen1.generateGenObjectClassArea("fields", 58, new GenObjectClassSchema());
		// Null attributes go with a class whose schema is empty.
		gen1.generateGenAreaObject(fields, (Object[]) null,
				new JTSPolygon((Polygon) wkt.read("POLYGON ((30 0, 40 0, 40 10, 30 10, 30 0))")));
		gen1.generateTopologyFromGenObjects(false);
		// Resolution 2 gets a copy, so both resolutions hold data before the save.
		GenCopy.genCopy(gen1, JavaServer.getGenResolution2());
		// A TreeMap keeps its keys sorted, so equality does not depend on the iteration order of
		// the model's collections.
		TreeMap before = describeDatabase();

		File zip = dir.resolve("session.zip").toFile();
		// The answer is registered before the menu choice, since that choice opens the modal file
		// dialog.
		DriveWorkbench.answer(chosen(zip));
		DriveWorkbench.choose("DRIVE", "Load/Save", "Save Session As...");
		// The reset between save and open makes the later equality come from the file, not from
		// objects still in memory.
		DriveWorkbench.choose("DRIVE", "JavaServer", "Java Server Reset");
		DriveWorkbench.answer(chosen(zip));
		DriveWorkbench.choose("DRIVE", "Load/Save", "Open Saved Session");

		assertEquals(before, describeDatabase());
		// Two houses, one road, one tree and one field give 2+1+1+1 = 5 objects in resolution 2.
		assertEquals(5, JavaServer.getGenResolution2().getAllGenObjects().size());
		// Only checks that printing the reopened objects throws nothing.
		DriveWorkbench.choose("DRIVE", "JavaServer", "Java Server Print Gen Objects");
	}

	@Test
	void openingAZipThatIsNoSessionReportsItAndKeepsTheDatabase(@TempDir Path dir) throws Exception {
		File zip = dir.resolve("other.zip").toFile();
		// A valid zip holding a single empty readme.txt entry.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("readme.txt"));
		}
		JavaServer.startJAxpandJavaServer(PlanarGraph.FACE_TOPOLOGY);
		GenResolution gen1 = JavaServer.getGenResolution1();
		// zipFileToDatabase is called directly, without the menu, so its ExceptionList reaches the
		// test.
		ExceptionList e = assertThrows(ExceptionList.class,
				() -> JavaServer.zipFileToDatabase(zip, new DummyTaskMonitor()));
		assertTrue(e.toString().contains("is not a saved DRIVE session"));
		// The same resolution object after the failure shows that the database was not replaced.
		assertSame(gen1, JavaServer.getGenResolution1());
	}

	/** objects, classes, topology (with its R-trees) and resolution relations of both Gen resolutions as text */
	private static TreeMap describeDatabase() {
		// Keys look like "0 object 12", "1 topology" or "relation 3"; the leading digit is the
		// resolution index.
		TreeMap description = new TreeMap();
		GenResolution[] resolutions = {JavaServer.getGenResolution1(), JavaServer.getGenResolution2()};
		for (int r = 0; r < resolutions.length; r++) {
			for (Iterator it = resolutions[r].getAllGenObjects().iterator(); it.hasNext();) {
				GenObject genObject = (GenObject) it.next();
				GenObjectClass genObjectClass = genObject.getGenObjectClass();
				String attributes = "";
				for (int i = 0; i < genObjectClass.getAttributeCount(); i++) {
					// Each attribute is written as name=value;, so the first house gives
					// NAME=A;FLOORS=2; and a null value prints as null.
					attributes += genObjectClass.getAttributeName(i) + "=" + genObject.getAttribute(i) + ";";
				}
				// The key holds the object's id, so ids must come back unchanged for the two maps
				// to match.
				description.put(r + " object " + genObject.getId(), genObjectClass.getClass().getSimpleName() + " "
						+ genObjectClass.getName() + " " + genObjectClass.getKey() + " " + attributes + " "
						+ genObject.getGeometry());
			}
			PlanarGraph graph = resolutions[r].getGraph();
			// links sums the Gen objects attached to nodes, edges and faces. Lost attachments
			// change the text even when the counts of nodes, edges and faces still match.
			int links = 0;
			for (Iterator it = graph.getAllNodes().iterator(); it.hasNext();) {
				links += ((Node) it.next()).getGenPointObjects().size();
			}
			for (Iterator it = graph.getAllEdges().iterator(); it.hasNext();) {
				links += ((Edge) it.next()).getGenLineObjects().size();
			}
			for (Iterator it = graph.getAllFaces().iterator(); it.hasNext();) {
				links += ((Face) it.next()).getGenAreaObjects().size();
			}
			// The R-tree sizes are compared as well, so the spatial indexes must be rebuilt with
			// the same number of entries.
			description.put(r + " topology", graph.getAllNodes().size() + " nodes " + graph.getAllEdges().size()
					+ " edges " + graph.getAllFaces().size() + " faces " + links + " links; R-trees: "
					+ graph.getAllJTSTopoLineStrings().size() + " line strings " + graph.getAllJTSTopoPolygons().size()
					+ " polygons");
		}
		// Only relations that start in resolution 1 are listed. Each relation reads the first
		// element of its Gen sequence, so an empty sequence fails here.
		for (Iterator it = resolutions[0].getAllResolutionRelationsToTarget().iterator(); it.hasNext();) {
			ResolutionRelation relation = (ResolutionRelation) it.next();
			GenOperation genOperation = ((GenSequenceElement) relation.getGenSequence().get(0)).getGenOperation();
			description.put("relation " + relation.getId(), relation.getOrigin().getId() + " -> "
					+ relation.getTarget().getId() + " " + genOperation.getGenOperator().getName() + " "
					+ genOperation.getVersion() + " " + genOperation.getDate().getTime());
		}
		return description;
	}
}
