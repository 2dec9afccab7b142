/*
 * Reads the tab-separated lines of one named ZIP entry using only the inherited reader behaviour.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;

public class SimpleZipFileReader extends AbstractZipFileReader{

public SimpleZipFileReader(File file, String zipEntryName) throws IOException {
		
		super(file, zipEntryName);
	}
}
