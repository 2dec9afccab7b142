package persistency.zip;

import java.io.File;
import java.io.IOException;

/**
 * Reader for JUMP features stored in a ZIP file. Reading is not implemented.
 */
public class 
ZipJUMPFeatureReader extends AbstractZipFileReader {

	/**
	 * The entry name is used as given, with no suffix added.
	 */
	public ZipJUMPFeatureReader(File file, String zipEntryName) throws IOException {
		super(file, zipEntryName);
	}
}
