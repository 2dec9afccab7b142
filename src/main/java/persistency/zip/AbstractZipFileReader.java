package persistency.zip;

import com.vividsolutions.jts.io.WKTReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads one tab-separated entry of a ZIP file line by line. One line is kept buffered so
 * hasMoreEntries can look ahead without consuming it.
 */
public abstract class AbstractZipFileReader {

	/** ZIP file */
	protected File file;

	/** Name of entry within ZIP file */
	protected String zipEntryName;

	/** HashMap with metadata information about the entry */
	private HashMap metadata;

	/** File pointer or file descriptor of the ZIP file */
	protected ZipFile zipFile;

	/** File pointer or file descriptor of the ZIP entry */
	protected ZipEntry zipEntry;

	/** Buffered reader for the ZIP entry */
	protected BufferedReader zipReader;

	/** Input buffer, always one line ahead */
	protected String inputBuffer;

	/** Indicates whether the input buffer is empty or not */
	private boolean bufferEmpty = true;

	/** WKT reader for the XY geometries stored in a WKT zip file */
	protected WKTReader wktReader;

	public AbstractZipFileReader(File file, String zipEntryName)
			throws IOException {

		this.file = file;
		this.zipEntryName = zipEntryName;
		wktReader = new WKTReader();
		initialize();
	}

	public AbstractZipFileReader(File file) throws IOException {

		this(file, null);
	}

	/**
	 * initialization routine
	 * 
	 * @throws IOException
	 */
	private void initialize() throws IOException {

		zipFile = new ZipFile(file);
		// The metadata map is read once here, from a second opening of the file, and does not
		// change afterwards.
		metadata = readMetadata(file);

		// With a null entry name no reader is opened, so openZipEntry must be called before any
		// read.
		if (zipEntryName != null) {
			openZipEntry(zipEntryName);
		}
	}

	/**
	 * opens a ZIP entry for reading
	 */
	protected void openZipEntry(String entryName) throws IOException {

		// A missing entry is reported as an IOException, so zipReader is never left null after
		// this method.
		zipEntry = zipFile.getEntry(entryName);

		if (zipEntry == null) {
			throw new IOException("ZIP entry '" + entryName
					+ "' does not exist.");
		}

		zipReader = new BufferedReader(new InputStreamReader(zipFile
				.getInputStream(zipEntry)));
	}

	/**
	 * read metadata from ZIP file
	 * 
	 * @param file
	 *            ZIP file
	 * @return metadata HashMap
	 * @throws IOException
	 */
	public static HashMap readMetadata(File file) throws IOException {

		HashMap metadata = new HashMap();

		// A file that does not exist yields an empty map, so a writer appending to a new file
		// starts without metadata.
		if (file.exists()) {

			ZipFile zipFile = new ZipFile(file);
			ZipEntry metadataEntry = zipFile.getEntry("metadata.txt");

			if (metadataEntry != null) {

				BufferedReader zipReader = new BufferedReader(
						new InputStreamReader(zipFile
								.getInputStream(metadataEntry)));
				String metadataCategory = null;
				String metadataValue = null;

				// metadata.txt holds pairs of lines, "[key]" then its value, e.g.
				// "[edges_numberOfObjects]" then "120". The brackets are dropped by cutting the
				// first and last character. If the file ends after a key, that key maps to null.
				while ((metadataCategory = zipReader.readLine()) != null) {
					metadataCategory = metadataCategory.substring(1,
							metadataCategory.length() - 1);
					metadataValue = zipReader.readLine();
					metadata.put(metadataCategory, metadataValue);
				}
				zipReader.close();
			}

			zipFile.close();
		}

		return metadata;
	}

	/**
	 * closes the reader for the ZIP entry
	 */
	public void close() throws IOException {

		zipReader.close();
	}

	/**
	 * returns the number of entries within the ZIP file according to the
	 * metadata
	 */
	public int numberOfEntries() {

		// The key is the entry name plus "_numberOfObjects", as AbstractZipFileWriter records it.
		// -1 means no count was stored.
		String numberOfEntries = (String) metadata.get(zipEntryName
				+ "_numberOfObjects");

		if (numberOfEntries != null) {
			return Integer.parseInt(numberOfEntries);
		} else {
			return -1;
		}
	}

	/**
	 * reads the next line into the input buffer if it is empty
	 * 
	 * @return whether another line is available
	 */
	public boolean hasMoreEntries() throws IOException {

		// Repeated calls read at most one line until getInputBufferTokens takes the buffered line.
		if (bufferEmpty) {
			inputBuffer = zipReader.readLine();
			bufferEmpty = inputBuffer == null;
		}

		return !bufferEmpty;
	}

	/**
	 * splits the buffered line at tabs and empties the buffer
	 * 
	 * @param returnDelims
	 * @return StringTokenizer, or null if no line is left
	 */
	public StringTokenizer getInputBufferTokens(boolean returnDelims) {

		try {
			// Reads ahead itself if hasMoreEntries was not called. A read error is treated like
			// the end of the entry.
			if (bufferEmpty && !hasMoreEntries()) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}

		// Marks the line as consumed, so the next hasMoreEntries reads a new one.
		bufferEmpty = true;
		// With returnDelims true, each tab is returned as its own token, so an empty field shows
		// up as two tabs in a row.
		return new StringTokenizer(inputBuffer, "\t", returnDelims);
	}

	// /////////////////////////////////////////////////////////////////
	// utility functions
	// /////////////////////////////////////////////////////////////////

	/**
	 * checks whether a given entry name already exists in the ZIP file or not
	 */
	public static boolean entryExists(File file, String entryName) {

		// Any IOException, including one for a missing or unreadable file, counts as the entry not
		// existing.
		try {
			ZipFile zfile = new ZipFile(file);

			if (zfile.getEntry(entryName) != null) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
	}
}
