package jump.plugIns.dataImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.astisTables;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.file;
import static jump.DriveWorkbench.resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

import model.businesslogic.BLResolution;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;

/**
 * DRIVE > Import as the user chooses it: the astis tables from PostgreSQL (settings drive.jdbc.*, default the
 * database .ci/run creates), metadata and data files through the file dialog, the AXPAND tool (setting
 * drive.axpand.tools, here the stand-in stubs/axpand/KF_DB_test.exe).
 */
public class ImportPlugInsTest {

	/**
	 * Sets the value only if it is absent, so a value passed with -D wins.
	 */
	private static void setDefault(String key, String value) {
		if (System.getProperty(key) == null)
			System.setProperty(key, value);
	}

	/**
	 * Fills the astis tables, then reads them, the metadata, the three data files into BL resolution 1 and the
	 * lakes of resolution 2 into BL resolution 2 through the Import menu (the JavaServer must be running).
	 */
	public static void importThroughTheMenu() throws Exception {
		// The rows must be in the tables before Read Facts From Database reads them.
		astisTables(Files.readString(Paths.get(resource("/mrdb/astis-rows.sql"))));
		choose("DRIVE", "Import", "Read Facts From Database");
		answer(file(resource("/mrdb/metadata.xml")));
		choose("DRIVE", "Import", "Xml Rpc Metadata From File");
		for (String data : new String[] {"area-example.xml", "line-example.xml", "point-example.xml"}) {
			answer(file(resource("/xml/" + data)));
			choose("DRIVE", "Import", "Xml Rpc From File");
		}
		// File2 reads into BL resolution 2, unlike the data files above.
		answer(file(resource("/mrdb/area-res2.xml")));
		choose("DRIVE", "Import", "Xml Rpc From File2");
	}

	/** What the call prints on System.out and System.err. */
	public static String printed(Callable<?> call) throws Exception {
		// The streams are saved first and restored in finally, even when the call throws;
		// otherwise later output would go into the buffer. Both streams share one buffer, so their
		// lines appear in the order they were written.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			call.call();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	void readFactsMetadataAndDataFiles() throws Exception {
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		assertEquals("BLAstis: 3 BLAstisTables; 4 BLNFields; 1 BLBitFields; 1 BLRefFields; ", JavaServer.getBlAstis().toString());
		BLResolution bl1 = JavaServer.getBLResolution1(), bl2 = JavaServer.getBLResolution2();
		assertEquals(1, bl2.getAllObjectDisplayGroupAreas().values().size());
		assertEquals(2, bl1.getAllBLAreaObjects().values().size());
		assertEquals(2, bl1.getAllBLLineObjects().values().size());
		assertEquals(2, bl1.getAllBLPointObjects().values().size());
		assertEquals(2, bl2.getAllBLAreaObjects().values().size());
		assertEquals(resource("/mrdb/area-res2.xml"), JavaServer.getLoadedXmlFiles().get(3));
	}

	@Test
	void objectsWithEmptyAstisReferenceListsAreImported() throws Exception {
		// otherwise a data file as the program writes it for objects without astis references does not load
		DriveWorkbench.startWithServer();
		answer(file(resource("/xml/empty-astis.xml")));
		choose("DRIVE", "Import", "Xml Rpc From File");
		BLResolution bl1 = JavaServer.getBLResolution1();
		assertEquals(List.of(1, 1, 1), List.of(bl1.getAllBLAreaObjects().values().size(),
				bl1.getAllBLLineObjects().values().size(), bl1.getAllBLPointObjects().values().size()));
	}

	@Test
	void unreachableDatabaseIsReported() throws Exception {
		DriveWorkbench.startWithServer();
		String url = System.getProperty("drive.jdbc.url");
		// Nothing listens on port 1, so the connection fails. The old value is restored or cleared
		// in finally.
		System.setProperty("drive.jdbc.url", "jdbc:postgresql://localhost:1/drive");
		try {
			String printed = printed(() -> choose("DRIVE", "Import", "Read Facts From Database"));
			assertTrue(printed.contains("Caught SQLException in BLAstis.readAstisTables()"), printed);
		} finally {
			if (url == null)
				System.clearProperty("drive.jdbc.url");
			else
				System.setProperty("drive.jdbc.url", url);
		}
		// A failed read leaves no astis tables.
		assertTrue(JavaServer.getBlAstis().toString().startsWith("BLAstis: 0 BLAstisTables;"));
	}

	@Test
	void axpandToolIsAskedForTheFeatureGroups() throws Exception {
		DriveWorkbench.startWithServer();
		// Taken from the stub folder only if no tools path is already set.
		setDefault("drive.axpand.tools", new File("stubs/axpand").getAbsolutePath() + File.separator);
		String printed = printed(() -> choose("DRIVE", "Import", "Xml Rpc From Axpand"));
		assertTrue(printed.contains("KF_DB_test.exe> mode: READ_FEATURE_FROM_FBOX\n"), printed);
		assertTrue(printed.contains("KF_DB_test.exe> feature groups: 54,452,157\n"), printed);
		assertTrue(printed.contains("KF_DB_test.exe> id: 55\n"), printed);
		assertTrue(printed.contains("KF_DB_test.exe> database: lvs_dtk\n"), printed);
	}
}
