/*
 * Drives the Export menu end to end: data comes in through the Import menu or through
 * DataEnrichmentTest.loadGve, an export item is chosen, and the written file is read back. Some
 * tests read it back through the Import menu, others decode it directly as an XML-RPC request. The
 * round-trip tests compare the sorted id/type lists of the BL objects before and after a Java
 * Server Reset. They also require a second export of the re-read data to equal the first export
 * character for character. All tests share the fixed output files, which deleteOutput removes
 * after each test, so no test can rely on another test's output.
 */
package jump.plugIns.dataExport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcRequestProcessor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vividsolutions.jump.feature.Feature;

import model.businesslogic.BLConstants;
import model.businesslogic.BLMaster;
import model.businesslogic.BLResolution;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;
import jump.plugIns.dataEnrichment.DataEnrichmentTest;

import utilities.ListMap;

/**
 * DRIVE > Export. The output paths are the hard-coded Windows paths of the plug-ins, on Linux
 * plain file names in the working folder. JavaServerTest calls the BL and MRDB exports' execute directly;
 * here they are chosen in the menu after the data came in through the menu.
 */
class DataExportTest {

	/**
	 * Both the BL Res1 and the BL Res2 exports write this file, and the re-import tests read it
	 * back from here.
	 */
	private static final File BL_XML = new File("C:\\axpand\\jaxpand\\data\\export-import\\out-java.xml");
	private static final File MRDB_XML = new File("C:\\axpand\\jaxpand\\data\\export-import\\out-mrdb-java.xml");
	/**
	 * Base names without extension: deleteOutput appends .shp, .shx and .dbf to them, and the
	 * shapefile test opens each one with .shp appended.
	 */
	private static final String[] SHAPES = { "c:\\testPoint", "c:\\testLine", "c:\\testArea" };

	/**
	 * Runs after every test, including a failed one; File.delete only returns false for a file
	 * that was never written, so tests that export nothing also pass through here.
	 */
	@AfterEach
	void deleteOutput() {
		BL_XML.delete();
		MRDB_XML.delete();
		for (String shape : SHAPES)
			for (String extension : new String[] { ".shp", ".shx", ".dbf" })
				new File(shape + extension).delete();
	}

	/**
	 * The answer is queued before the menu item is chosen, so the file dialog that the item opens
	 * takes this file.
	 */
	private static void importFile(String item, String file) throws Exception {
		DriveWorkbench.answer(DriveWorkbench.file(file));
		DriveWorkbench.choose("DRIVE", "Import", item);
	}

	/** ids and types of all BL objects of the resolution, text objects and parts, borders and features included */
	private static List<String> blObjects(BLResolution bl) {
		// Each entry is "id/type", so the same id in two maps or with two types gives two entries,
		// and duplicates are kept.
		List<String> objects = new ArrayList<String>();
		for (ListMap map : new ListMap[] { bl.getAllBLPointObjects(), bl.getAllBLLineObjects(), bl.getAllBLAreaObjects(),
				bl.getAllBLBorders(), bl.getAllBLFeatures(), bl.getAllBLTextObjects(), bl.getAllBLTextParts() })
			for (Iterator it = map.values().iterator(); it.hasNext();) {
				BLMaster master = (BLMaster) it.next();
				objects.add(master.getId() + "/" + master.getType());
			}
		// Sorting makes the comparison independent of the order in which the ListMaps return their
		// values.
		Collections.sort(objects);
		return objects;
	}

	/**
	 * Exports BL resolution 1 built from the astis metadata and the area, line and point examples,
	 * then resets the server and reads the export back under the same metadata.
	 */
	@Test
	void exportBLRes1ReadsBackIntoTheSameObjects() throws Exception {
		DriveWorkbench.startWithServer();
		importFile("Xml Rpc Metadata From File", DriveWorkbench.resource("/xml/metadata-astis.xml"));
		for (String file : new String[] { "area", "line", "point" })
			importFile("Xml Rpc From File", DriveWorkbench.resource("/xml/" + file + "-example.xml"));
		List<String> imported = blObjects(JavaServer.getBLResolution1());
		DriveWorkbench.choose("DRIVE", "Export", "Export BL Res1 To XML File");
		// These bytes are kept for the final comparison with the export of the re-read objects.
		byte[] exported = Files.readAllBytes(BL_XML.toPath());

		DriveWorkbench.choose("DRIVE", "JavaServer", "Java Server Reset");
		// After the reset the same metadata is imported before the exported file, so the file is
		// read under the metadata it was written with.
		importFile("Xml Rpc Metadata From File", DriveWorkbench.resource("/xml/metadata-astis.xml"));
		importFile("Xml Rpc From File", BL_XML.getAbsolutePath());
		assertEquals(imported, blObjects(JavaServer.getBLResolution1()));
		// The count guards against the trivial case where both lists are empty and the equality
		// check above would pass anyway.
		assertEquals(16, imported.size());
		// the objects read back are written out alike: coordinates, texts, links and attributes kept
		DriveWorkbench.choose("DRIVE", "Export", "Export BL Res1 To XML File");
		// ISO-8859-1 maps each byte to exactly one char, so comparing the strings is a byte
		// comparison that still prints readable text on failure.
		assertEquals(new String(exported, "ISO-8859-1"), new String(Files.readAllBytes(BL_XML.toPath()), "ISO-8859-1"));
	}

	@Test
	void exportBLRes1SkipsALineWhoseTypedNodeIsNotOnIt(@TempDir Path dir) throws Exception {
		// otherwise the export closes the whole program when a line's typed node points past its coordinates
		DriveWorkbench.startWithServer();
		// The edited copy lives in the JUnit temporary folder, which JUnit removes after the test.
		Path lines = dir.resolve("lines.xml"); // line 251's typed node at coordinate 9 of its 4
		Files.writeString(lines, Files.readString(Path.of(DriveWorkbench.resource("/xml/line-example.xml")), StandardCharsets.ISO_8859_1)
				.replace("<int>0</int></value><value><int>3</int>", "<int>9</int></value><value><int>3</int>"), StandardCharsets.ISO_8859_1);
		importFile("Xml Rpc From File", lines.toString());
		DriveWorkbench.choose("DRIVE", "Export", "Export BL Res1 To XML File");
		Vector streams;
		try (InputStream in = new FileInputStream(BL_XML)) {
			// The export is an XML-RPC method call; parameter 1 is the Vector of object streams,
			// in which index 6 holds the lines.
			streams = (Vector) new XmlRpcRequestProcessor().decodeRequest(in).getParameter(1);
		}
		Vector exportedLines = (Vector) streams.get(6);
		assertEquals(1, exportedLines.size());
		assertEquals(252, ((Vector) exportedLines.get(0)).get(0));
	}

	/** GenResolution 1 from enrichment/gve.xml, copied into GenResolution 2, BL resolution 2 derived from it */
	private static void deriveBLRes2() throws Exception {
		DataEnrichmentTest.loadGve();
		DriveWorkbench.choose("DRIVE", "Generalisation", "Copy Resolution");
		DriveWorkbench.choose("DRIVE", "Export", "Generate BL Res2 From Gen Res2");
	}

	/**
	 * Exports BL resolution 2 derived from the copied generalisation, then reads it back into BL
	 * resolution 2 with Xml Rpc From File2, without any metadata import.
	 */
	@Test
	void blRes2DerivedFromGenRes2ExportsAndReadsBack() throws Exception {
		deriveBLRes2();
		BLResolution bl2 = JavaServer.getBLResolution2();
		// the copies of 3 street-name points, the road and 4 parcels, as generalised objects (map 2), with features
		List<String> derived = blObjects(bl2);
		// Counts in the order point, line, area and feature, checked in one assertion so that a
		// failure shows all four.
		assertEquals(List.of(3, 1, 4, 8), List.of(bl2.getAllBLPointObjects().values().size(), bl2.getAllBLLineObjects().values().size(),
				bl2.getAllBLAreaObjects().values().size(), bl2.getAllBLFeatures().values().size()));
		// For "id/type", startsWith("-") requires a negative id, and the part after the slash is
		// the type, which mapFromXType must put in map 2.
		assertTrue(derived.stream().allMatch(object -> object.startsWith("-") && BLConstants.mapFromXType(Integer.parseInt(object.split("/")[1])) == 2), derived.toString());
		DriveWorkbench.choose("DRIVE", "Export", "Export BL Res2 To XML File");
		byte[] exported = Files.readAllBytes(BL_XML.toPath());

		DriveWorkbench.choose("DRIVE", "JavaServer", "Java Server Reset");
		// From File2 reads into BL resolution 2, which is where blObjects looks afterwards.
		importFile("Xml Rpc From File2", BL_XML.getAbsolutePath());
		assertEquals(derived, blObjects(JavaServer.getBLResolution2()));
		DriveWorkbench.choose("DRIVE", "Export", "Export BL Res2 To XML File");
		assertEquals(new String(exported, "ISO-8859-1"), new String(Files.readAllBytes(BL_XML.toPath()), "ISO-8859-1"));
	}

	@Test
	void mrdbExportLinksEachObjectToItsGeneralisedCopy() throws Exception {
		// The MRDB export links the objects of BL resolution 1 to their copies in BL resolution 2
		// through the two GenResolutions.
		deriveBLRes2();
		DriveWorkbench.choose("DRIVE", "Export", "Export MRDB Gen Res1 Gen Res2 To XML File");
		Vector streams;
		try (InputStream in = new FileInputStream(MRDB_XML)) {
			streams = (Vector) new XmlRpcRequestProcessor().decodeRequest(in).getParameter(1);
		}
		// ResolutionRelation [id, originBlId, originRefType, targetBlId, targetRefType]; ref type point 2, line 4, area 6
		List<String> relations = new ArrayList<String>(), targets = new ArrayList<String>();
		// Each row gives "originId/originRefType>targetRefType" for the comparison, plus the
		// expected "targetId/type" in BL resolution 2.
		for (Object relation : (Vector) streams.get(0)) {
			Vector r = (Vector) relation;
			relations.add(r.get(1) + "/" + r.get(2) + ">" + r.get(4));
			targets.add(r.get(3) + "/" + BLConstants.cisGeoMapToXType(0, BLConstants.TYPE_OBJECT, (Integer) r.get(4) / 2, 2)); // the derived object (map 2) of BL 2
		}
		Collections.sort(relations);
		// Four parcels (501 to 504) as areas, three street-name points and the road as a line,
		// each kept in its own geometry kind.
		assertEquals(List.of("501/6>6", "502/6>6", "503/6>6", "504/6>6", "511/2>2", "512/2>2", "514/2>2", "531/4>4"), relations);
		// Each relation's target must exist in BL resolution 2 with the type computed above.
		assertTrue(blObjects(JavaServer.getBLResolution2()).containsAll(targets), targets.toString());
		assertEquals(8, ((Vector) streams.get(1)).size()); // MRDBSequence: one copy step per object
		assertEquals(3, ((Vector) streams.get(3)).size()); // GenOperation: one copy per object class
		assertEquals("copy", ((Vector) ((Vector) streams.get(4)).get(0)).get(1)); // GenOperator
	}

	/**
	 * Writes GenResolution 1 of gve.xml to point, line and area shapefiles, then opens them as
	 * layers in a fresh workbench.
	 */
	@Test
	void saveCompleteResolution1InShpWritesShapefilesThatOpenAsLayers() throws Exception {
		DataEnrichmentTest.loadGve();
		DriveWorkbench.choose("DRIVE", "Export", "Save Complete Resolution1 In Shp");
		// Layers are looked up by the same base string, so geometries reads exactly these files.
		DriveWorkbench.start(SHAPES[0] + ".shp", SHAPES[1] + ".shp", SHAPES[2] + ".shp");
		assertEquals(List.of("POINT (3456050 5621040)", "POINT (3456150 5621040)", "POINT (3456350 5621040)"), geometries(SHAPES[0]));
		assertEquals(List.of("LINESTRING (3456000 5620990, 3456400 5620990)"), geometries(SHAPES[1]));
		List<String> areas = geometries(SHAPES[2]);
		// All four parcels are counted, but only one is compared exactly, as a polygon closed at
		// its first point.
		assertEquals(4, areas.size());
		assertTrue(areas.contains("POLYGON ((3456300 5621000, 3456300 5621100, 3456400 5621100, 3456400 5621000, 3456300 5621000))"), areas.toString());
	}

	/**
	 * WKT strings are sorted so that the order of the features in the shapefile does not matter.
	 */
	private static List<String> geometries(String layer) {
		List<String> geometries = new ArrayList<String>();
		for (Feature feature : DriveWorkbench.features(layer))
			geometries.add(feature.getGeometry().toString());
		Collections.sort(geometries);
		return geometries;
	}
}
