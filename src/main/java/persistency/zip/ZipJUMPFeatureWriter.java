package persistency.zip;

import java.io.File;
import java.io.IOException;

/**
 * Writer for JUMP features stored in a ZIP file. Writing is not implemented.
 */
public class ZipJUMPFeatureWriter extends AbstractZipFileWriter {

	/**
	 * The entry name and the append flag are passed to the base writer unchanged.
	 */
	public ZipJUMPFeatureWriter(File file, String entryName, boolean append) throws IOException {
		super(file, entryName, append);
	}
}
