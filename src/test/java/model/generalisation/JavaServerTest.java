/*
 * Runs the Java server through DRIVE plug-ins and direct JavaServer calls on a workbench context
 * that is made once for the class. Before each test the server is started with face topology or,
 * if it is still running, set back to it, so the tests share one server. The loading helpers fill
 * astis tables from an SQL resource, read the facts, and then read the metadata and the three
 * example data files into BL resolution 1. The tests check BL ids, generated Gen objects with
 * their geometries and attribute types, reset, removal and regeneration, and the rejection of
 * files that are not XML-RPC.
 */
package model.generalisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;


import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.businesslogic.BLMaster;
import model.businesslogic.BLResolution;


import topology.PlanarGraph;

import jump.plugIns.dataImport.ReadFactsFromDatabase;
import jump.plugIns.genResolution.GenerateGenObjects;
import jump.plugIns.genResolution.RemoveGenResolution1;
import jump.plugIns.javaServer.JavaServerReset;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;

import jump.DriveWorkbench;

import utilities.ListMap;

/**
 * JavaServer through the DRIVE plug-ins (the import plug-ins' file dialogs are left out: the test passes
 * the file names on as they do): XML-RPC import into BL 1, astis tables from PostgreSQL, GenObjects, reset,
 * remove.
 * The database settings are the system properties drive.jdbc.url, drive.jdbc.user, drive.jdbc.password
 * (defaults: the database .ci/run creates on this machine).
 */
class JavaServerTest {

	/**
	 * Directory of the example XML files, ending in a separator so that file names can be
	 * appended.
	 */
	private static String DIR;
	/**
	 * Plug-in context shared by all tests.
	 */
	private static PlugInContext context;

	@BeforeAll
	static void settings() throws Exception {
		// Found through a known resource on the classpath; the parent of that resource is the test
		// XML directory.
		DIR = new File(JavaServerTest.class.getResource("/xml/area-example.xml").toURI()).getParent() + File.separator;
		JUMPWorkbench workbench = new JUMPWorkbench();
		// The task frame is added before createPlugInContext, so the context is made with that
		// frame present.
		workbench.getFrame().addTaskFrame(new TaskFrame(new Task(), workbench.getContext()));
		context = workbench.getContext().createPlugInContext();
	}

	@BeforeEach
	void start() throws Exception {
		// Either branch leaves a running server with face topology before each test.
		if (!JavaServer.isRunning())
			new JavaServerStartFaceTopology().execute(context);
		else // left running by an earlier test
			JavaServer.setTopologyType(PlanarGraph.FACE_TOPOLOGY);
	}

	/** astis tables from the shipped DDL, three tables with fields, a bit field and a reference */
	private static void fillAstisDatabase() throws Exception {
		// The SQL text is read whole from the resource and passed on as one string.
		DriveWorkbench.astisTables(Files.readString(Paths.get(DriveWorkbench.resource("/mrdb/astis-rows.sql"))));
	}

	/**
	 * Ids are boxed as Integer and sorted, so the result equals List.of(...) whatever the order of
	 * the map.
	 */
	private static List ids(ListMap blMasters) {
		List ids = new ArrayList();
		for (Iterator it = blMasters.values().iterator(); it.hasNext(); )
			ids.add(Integer.valueOf(((BLMaster)it.next()).getId()));
		Collections.sort(ids);
		return ids;
	}

	/**
	 * Reads the metadata first, then the data files into BL resolution 1 in area, line, point
	 * order.
	 */
	private static void importExamples(String metadataFile) {
		JavaServer.transferMetadataFile2Java(DIR + metadataFile);
		BLResolution bl1 = JavaServer.getBLResolution1();
		JavaServer.transferDataFile2Java(bl1, DIR + "area-example.xml");
		JavaServer.transferDataFile2Java(bl1, DIR + "line-example.xml");
		JavaServer.transferDataFile2Java(bl1, DIR + "point-example.xml");
	}

	/**
	 * Finds the Gen object made from the BL object with id blId and compares its geometry by
	 * topology. Only the first match is checked; no match fails with the BL id.
	 */
	private static void assertGeometry(String wkt, ListMap genObjects, int blId) throws Exception {
		Geometry expected = new WKTReader().read(wkt);
		for (Iterator it = genObjects.values().iterator(); it.hasNext(); ) {
			GenObject genObject = (GenObject)it.next();
			if (genObject.getBlObject().getId() == blId) {
				// The message shows the actual geometry when the shapes differ.
				assertTrue(expected.equalsTopo(genObject.getGeometry()), blId + ": " + genObject.getGeometry());
				return;
			}
		}
		throw new AssertionError("no GenObject for BL object " + blId);
	}

	/** astis tables, metadata and the three data files */
	private static void loadExamplesWithAstisTables() throws Exception {
		// The tables are filled before the facts are read from the database.
		fillAstisDatabase();
		// asks for the Ingres database of the original; the settings point it at PostgreSQL
		new ReadFactsFromDatabase().execute(context);
		importExamples("metadata-astis.xml");
	}

	@Test
	void importAstisTablesAndGenerateGenObjectsThenReset() throws Exception {
		loadExamplesWithAstisTables();

		BLResolution bl1 = JavaServer.getBLResolution1();
		assertEquals(List.of(201, 202), ids(bl1.getAllBLAreaObjects()));
		assertEquals(List.of(251, 252), ids(bl1.getAllBLLineObjects()));
		assertEquals(List.of(151, 152), ids(bl1.getAllBLPointObjects()));
		assertEquals(List.of(101, 102), ids(bl1.getAllBLBorders()));
		// Features of all three files; the area file alone gives 301 and 302, as the last test
		// checks.
		assertEquals(List.of(301, 302, 351, 352, 401, 402), ids(bl1.getAllBLFeatures()));
		// One entry per data file that was transferred.
		assertEquals(3, JavaServer.getLoadedXmlFiles().size());

		GenResolution gen1 = JavaServer.getGenResolution1();
		new GenerateGenObjects().execute(context);
		// Generation keeps Gen resolution 1 linked to the same BL resolution 1.
		assertSame(bl1, gen1.getBlResolution());
		assertGeometry("POLYGON ((3456100 5621100, 3456180 5621100, 3456180 5621150, 3456100 5621150, 3456100 5621100))",
				gen1.getAllGenAreaObjects(), 201);
		assertGeometry("POLYGON ((3456300 5621100, 3456360 5621090, 3456390 5621150, 3456330 5621190, 3456290 5621160, 3456300 5621100))",
				gen1.getAllGenAreaObjects(), 202);
		assertGeometry("LINESTRING (3456000 5621000, 3456100 5621020, 3456200 5621010, 3456300 5621040)",
				gen1.getAllGenLineObjects(), 251);
		assertGeometry("LINESTRING (3456200 5621010, 3456210 5621100, 3456230 5621200)", gen1.getAllGenLineObjects(), 252);
		assertGeometry("POINT (3456050 5621050)", gen1.getAllGenPointObjects(), 151);
		assertGeometry("POINT (3456120 5621075)", gen1.getAllGenPointObjects(), 152);
		// Both area objects are also reached through JavaServer's own lookup for gen1.
		assertEquals(2, JavaServer.getAllGenAreaObjects(gen1).values().size());

		// attributes from the astis tables: fields, bit field (boolean) and the referenced field's type
		GenObjectClass see = gen1.getGenObjectClassArea(1570);
		assertEquals("See#See", see.getName());
		assertEquals(GenAttributeType.STRING, see.getAttributeType("seename"));
		GenObjectClass strasse = gen1.getGenObjectClassLine(4500);
		assertEquals("Stra\u00dfe nach Attributen#Hauptstrasse", strasse.getName()); // file in ISO-8859-1
		assertEquals(GenAttributeType.DOUBLE, strasse.getAttributeType("breite"));
		assertEquals(GenAttributeType.BOOLEAN, strasse.getAttributeType("einbahn"));
		assertEquals(GenAttributeType.STRING, strasse.getAttributeType("am_see"));
		assertEquals(GenAttributeType.INTEGER, gen1.getGenObjectClassPoint(540).getAttributeType("hoehe"));

		// After the reset the resolutions are empty, yet BL 1 and Gen 1 stay linked and the list
		// of loaded files is cleared.
		new JavaServerReset().execute(context);
		assertEquals(0, JavaServer.getGenResolution1().getAllGenObjects().size());
		assertEquals(0, JavaServer.getBLResolution1().getAllBLAreaObjects().values().size());
		assertSame(JavaServer.getBLResolution1(), JavaServer.getGenResolution1().getBlResolution());
		assertTrue(JavaServer.getLoadedXmlFiles().isEmpty());
	}

	@Test
	void removedGenResolutionIsEmptyAndCanBeGeneratedAgain() throws Exception {
		loadExamplesWithAstisTables();
		new GenerateGenObjects().execute(context);
		// Kept so the test can check that removal puts a new Gen resolution 1 in place rather than
		// emptying the old one.
		GenResolution removed = JavaServer.getGenResolution1();
		new RemoveGenResolution1().execute(context);
		assertNotSame(removed, JavaServer.getGenResolution1());
		assertEquals(0, JavaServer.getGenResolution1().getAllGenObjects().size());
		new GenerateGenObjects().execute(context);
		// Six again: 2 area, 2 line and 2 point objects from the BL data that is still loaded.
		assertEquals(6, JavaServer.getGenResolution1().getAllGenObjects().size());
	}

	@Test
	void importOfFileThatIsNotXmlRpcReportsErrorAndKeepsResolution() {
		BLResolution bl1 = JavaServer.getBLResolution1();
		// A good file is loaded first, so the test can check that the later failures leave its
		// objects in place.
		JavaServer.transferDataFile2Java(bl1, DIR + "area-example.xml");
		PrintStream err = System.err;
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		// Failures are reported on System.err, not thrown. The stream is redirected with autoflush
		// and restored in finally even if a call throws.
		System.setErr(new PrintStream(messages, true));
		try {
			// an XML file of another kind (ODG link list), a plain text file, a missing file
			JavaServer.transferDataFile2Java(bl1, DIR + "not-xmlrpc.xml");
			JavaServer.transferDataFile2Java(bl1, DIR + "not-xmlrpc.txt");
			JavaServer.transferDataFile2Java(bl1, DIR + "missing.xml");
		} finally {
			System.setErr(err);
		}
		String report = messages.toString();
		assertTrue(report.contains("not-xmlrpc.xml not imported"), report);
		assertTrue(report.contains("not-xmlrpc.txt not imported"), report);
		assertTrue(report.contains("missing.xml not imported"), report);
		// Only the objects of area-example remain; nothing from the failed files was added.
		assertEquals(List.of(201, 202), ids(bl1.getAllBLAreaObjects()));
		assertEquals(List.of(301, 302), ids(bl1.getAllBLFeatures()));
		// Files that failed are not added to the list of loaded files.
		assertEquals(List.of(DIR + "area-example.xml"), JavaServer.getLoadedXmlFiles());
	}
}
