package jump.plugIns.dataEnrichment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;

/**
 * DRIVE > DataEnrichment on parcels (area class 289) and street-name points (class 338) read from
 * enrichment/gve.xml; the side-car files enrichment/gve-*.de beside it list parcel ids.
 */
public class DataEnrichmentTest {

	/**
	 * Starts the workbench with the JavaServer, reads one astis table from PostgreSQL (settings as in JavaServerTest),
	 * the metadata and gve.xml into BL resolution 1 and generates GenResolution 1, all through the menu.
	 * @return the path of gve.xml
	 */
	public static String loadGve() throws Exception {
		// The facts are read before the metadata and the data file, and Generate Gen Objects comes
		// last, once BL resolution 1 is filled.
		DriveWorkbench.startWithServer();
		DriveWorkbench.astisTables("INSERT INTO astis_table VALUES (1, 'flurstueck', 'Flurstueck', 0, 0)");
		DriveWorkbench.choose("DRIVE", "Import", "Read Facts From Database");
		String gve = DriveWorkbench.resource("/enrichment/gve.xml");
		// Each answer comes before its choose: it supplies the file that the dialog of the
		// following menu item asks for.
		DriveWorkbench.answer(DriveWorkbench.file(DriveWorkbench.resource("/enrichment/gve-metadata.xml")));
		DriveWorkbench.choose("DRIVE", "Import", "Xml Rpc Metadata From File");
		DriveWorkbench.answer(DriveWorkbench.file(gve));
		DriveWorkbench.choose("DRIVE", "Import", "Xml Rpc From File");
		DriveWorkbench.choose("DRIVE", "GenResolution", "Generate Gen Objects");
		return gve;
	}

	/** the BL ids of the GenObjects of an area class */
	private static List<Integer> parcels(int classKey) {
		List<Integer> ids = new ArrayList<Integer>();
		// Sorted ids, so the comparison ignores the order in which the class holds its objects.
		for (Iterator it = JavaServer.getGenResolution1().getGenObjectClassArea(classKey).getGenObjects().iterator(); it.hasNext();)
			ids.add(((GenObject) it.next()).getBlObject().getId());
		Collections.sort(ids);
		return ids;
	}

	/**
	 * Every line must be a whole number; a blank line throws NumberFormatException. Sorting makes
	 * the order in the file irrelevant.
	 */
	private static List<Integer> lines(File file) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (String line : Files.readAllLines(file.toPath()))
			ids.add(Integer.valueOf(line));
		Collections.sort(ids);
		return ids;
	}

	@Test
	void gveMovesParcelsWithStreetNamesAndFromTheSideCarFiles() throws Exception {
		// The plug-in writes its result files beside gve.xml, named from its path without ".xml".
		String base = loadGve().replaceFirst("\\.xml$", "");
		File streets = new File(base + "-str-all-new.de"), rest = new File(base + "-flur-all-new.de");
		try {
			DriveWorkbench.choose("DRIVE", "DataEnrichment", "Data Enrichment GVE");
			// 501 holds the street name, 503 comes from gve-flur2str.de; 502 holds a number, 504 is in gve-str2flur.de
			assertEquals(List.of(501, 503), parcels(1000));
			assertEquals(List.of(502, 504), parcels(1001));
			// After the split, class 289 no longer exists; its parcels are in 1000 and 1001.
			assertNull(JavaServer.getGenResolution1().getGenObjectClassArea(289));
			assertEquals(List.of(501, 503), lines(streets));
			assertEquals(List.of(502, 504), lines(rest));
		} finally {
			streets.delete();
			rest.delete();
		}
	}

	@Test
	void gveFileTakesTheStreetParcelsFromTheSideCarFilesOnly() throws Exception {
		loadGve();
		DriveWorkbench.choose("DRIVE", "DataEnrichment", "Data Enrichment GVE File");
		// gve-str-all.de: 503, 504; gve-flur-all.de: 504 (read last); the street names are not looked at
		assertEquals(List.of(503), parcels(1000));
		assertEquals(List.of(501, 502, 504), parcels(1001));
		assertNull(JavaServer.getGenResolution1().getGenObjectClassArea(289));
	}
}
