/*
 * Checks that an ODG link file from the test resources links Gen object classes of resolution 1 to
 * those of resolution 2 by their keys. It also checks that a link naming a key missing in
 * resolution 2 is reported and links nothing. Each test starts the server with face topology and
 * creates classes with empty schemas in both resolutions before the file is read.
 */
package model.generalisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import topology.PlanarGraph;
import utilities.ExceptionList;

class LinkGenObjectClassTest {

	/**
	 * Path of the link file on the test classpath, used by both tests.
	 */
	private final String linkFile = getClass().getResource("/odg/odglink.xml").getPath();

	@Test
	void readLinkFileLinksTheClassesOfBothResolutions() throws Exception {
		JavaServer.startJAxpandJavaServer(PlanarGraph.FACE_TOPOLOGY);
		GenResolution gen1 = JavaServer.getGenResolution1();
		GenResolution gen2 = JavaServer.getGenResolution2();
		GenObjectClass lakes1 = gen1.generateGenObjectClassArea("See", 1570, new GenObjectClassSchema());
		GenObjectClass roads1 = gen1.generateGenObjectClassLine("Strasse", 4500, new GenObjectClassSchema(), 0.3, 0.5);
		GenObjectClass trees1 = gen1.generateGenObjectClassPoint("Baum", 540, new GenObjectClassSchema(), 0, 0, 1, 1);
		GenObjectClass lakes2 = gen2.generateGenObjectClassArea("See", 21570, new GenObjectClassSchema());
		GenObjectClass roads2 = gen2.generateGenObjectClassLine("Strasse", 24500, new GenObjectClassSchema(), 0.3, 0.5);
		GenObjectClass trees2 = gen2.generateGenObjectClassPoint("Baum", 2540, new GenObjectClassSchema(), 0, 0, 1, 1);

		// Reading the file and linking are two separate calls, made in this order.
		JavaServer.readXMLODGLink(linkFile);
		JavaServer.linkGenObjectClasses();

		// Each class of resolution 1 targets exactly one class of resolution 2, found by key, e.g.
		// 1570 to 21570.
		assertEquals(List.of(lakes2), lakes1.getTargetGenObjectClass());
		assertEquals(List.of(roads2), roads1.getTargetGenObjectClass());
		assertEquals(List.of(trees2), trees1.getTargetGenObjectClass());
		// Links go both ways: the target records its origin.
		assertEquals(List.of(lakes1), lakes2.getOriginGenObjectClass());
	}

	@Test
	void linkNamingAnUnknownODGIsReportedAndLinksNothing() {
		JavaServer.startJAxpandJavaServer(PlanarGraph.FACE_TOPOLOGY);
		GenResolution gen1 = JavaServer.getGenResolution1();
		GenResolution gen2 = JavaServer.getGenResolution2();
		GenObjectClass lakes1 = gen1.generateGenObjectClassArea("See", 1570, new GenObjectClassSchema());
		gen1.generateGenObjectClassLine("Strasse", 4500, new GenObjectClassSchema(), 0.3, 0.5);
		gen1.generateGenObjectClassPoint("Baum", 540, new GenObjectClassSchema(), 0, 0, 1, 1);
		gen2.generateGenObjectClassArea("See", 21570, new GenObjectClassSchema());
		// Resolution 2 has no line class with key 24500, which is the case under test.
		gen2.generateGenObjectClassPoint("Baum", 2540, new GenObjectClassSchema(), 0, 0, 1, 1);

		// This single call reads the file and generates the relations, and it throws the
		// ExceptionList.
		ExceptionList e = assertThrows(ExceptionList.class, () -> LinkGenObjectClass
				.readODGXMLAndGenerateResolutionRelationClasses(linkFile, gen1, gen2));
		assertTrue(e.toString().contains("no GenObjectClass with key 24500 in resolution 2"));
		// The lake pair exists in both resolutions yet stays unlinked, so the error stops all
		// linking, not only the bad pair.
		assertTrue(lakes1.getTargetGenObjectClass().isEmpty());
	}
}
