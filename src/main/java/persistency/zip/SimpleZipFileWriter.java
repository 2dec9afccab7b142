/*
 * Writes plain text lines into a ZIP entry. Each line counts as one object, so the entry's
 * metadata records how many lines were written.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class SimpleZipFileWriter extends AbstractZipFileWriter {

	public SimpleZipFileWriter(File file, String entryName, boolean append, Collection entriesToOverwrite) throws IOException {
		
		super(file, entryName, append, entriesToOverwrite);
	}
	
	public void writeLine(String line) {
		
		writer.println(line);
		increaseNumberOfWrittenObjects();
	}
}
