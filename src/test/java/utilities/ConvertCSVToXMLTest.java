/*
 * Runs the main method of ConvertCSVToXML on temporary files. Each semicolon-separated line
 * becomes an ODGLink with Original and Target, extra fields are dropped, and a wrong argument
 * count prints the usage.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertCSVToXMLTest {

	@Test
	void convertsEachLineIntoAnODGLink(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("link.csv");
		Path xml = dir.resolve("link.xml");
		// Two lines give two links, in file order.
		Files.writeString(csv, "1570;21570\n4500;24500\n");
		ConvertCSVToXML.main(new String[] { csv.toString(), xml.toString() });
		// Whitespace is stripped, so only element order and text are compared, not indentation or
		// line breaks.
		String out = Files.readString(xml).replaceAll("\\s+", "");
		assertEquals("<ODGLinkList><ODGLink><Original>1570</Original><Target>21570</Target></ODGLink>"
				+ "<ODGLink><Original>4500</Original><Target>24500</Target></ODGLink></ODGLinkList>", out);
	}

	@Test
	void extraFieldsAfterOriginalAndTargetAreIgnored(@TempDir Path dir) throws Exception {
		// otherwise a line with a third field makes the converter run on for ever and never finish the XML file
		Path csv = dir.resolve("link.csv");
		Path xml = dir.resolve("link.xml");
		Files.writeString(csv, "1570;21570;x\n");
		// assertTimeoutPreemptively runs main in another thread and aborts it after five seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ConvertCSVToXML.main(new String[] { csv.toString(), xml.toString() }));
		assertEquals("<ODGLinkList><ODGLink><Original>1570</Original><Target>21570</Target></ODGLink></ODGLinkList>",
				Files.readString(xml).replaceAll("\\s+", ""));
	}

	@Test
	void wrongArgumentCountPrintsUsage(@TempDir Path dir) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			// One argument instead of the two required.
			ConvertCSVToXML.main(new String[] { dir.resolve("only.csv").toString() });
		} finally {
			System.setOut(old);
		}
		assertTrue(buf.toString().contains("Usage: java utilities/ConvertCSVToXML <csv-filename> <xml-filename>"));
		// The usage path creates no file under the given name.
		assertFalse(Files.exists(dir.resolve("only.csv")));
	}
}
