package persistency.zip;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes line-based entries into a ZIP file. On close it adds a metadata.txt entry with the object
 * count of each entry. When appending, entries of an existing file can be kept.
 */
public abstract class AbstractZipFileWriter {

	/** ZIP file to be written */
	protected File file;

	/** Name of current ZIP entry file to be written */
	protected String currentEntry;

	/** ZIP archive */
	protected ZipOutputStream zipOutputStream;

	/** Writer to the stream */
	protected PrintWriter writer;

	/** HashMap with metadata information about the entries */
	private HashMap metadata;

	/** Number of already written entries/objects */
	private int numberOfWrittenObjects;

	/** Are the streams open (true) or closed (false)? */
	private boolean open = true;

	public AbstractZipFileWriter(File file, String entryName, boolean append,
			Collection entriesToOverwrite) throws IOException {

		this.file = file;
		initialize(append, entryName, entriesToOverwrite);
	}

	public AbstractZipFileWriter(File file, String entryName, boolean append)
			throws IOException {

		this.file = file;
		initialize(append, entryName, new Vector());
	}

	/**
	 * initialization routine
	 * 
	 * @param append
	 *            temporarily copy and append?
	 * @throws IOException
	 */
	private void initialize(boolean append, String entryName,
			Collection entriesToIgnore) throws IOException {

		// Old metadata is kept only when appending, so the counts of copied entries survive.
		if (append) {
			metadata = AbstractZipFileReader.readMetadata(file);
		} else {
			metadata = new HashMap();
		}

		// Appending to a file that does not exist behaves like creating a new one.
		if (append && file.exists()) {
			copyOldFile(entriesToIgnore);
		} else {
			zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(zipOutputStream)));
		}

		// Every writer starts with its first entry already open.
		newZipEntry(entryName);
	}

	/**
	 * increase the number of written objects in this entry
	 */
	public void increaseNumberOfWrittenObjects() {

		// Call once per object written. The count is stored in the metadata when the entry is
		// finished.
		numberOfWrittenObjects++;
	}

	/**
	 * write metadata HashMap into file
	 */
	private void writeMetadata() {

		// Starting this entry records the count of the entry before it. metadata.txt itself gets
		// no count.
		newZipEntry("metadata.txt");

		Iterator it = metadata.entrySet().iterator();
		Map.Entry mapEntry;

		while (it.hasNext()) {

			mapEntry = (Map.Entry) it.next();

			// Same two-line format that readMetadata parses: "[key]", then the value.
			writer.println("[" + mapEntry.getKey() + "]");
			writer.println(mapEntry.getValue());
		}

		writer.flush();
	}

	/**
	 * update number of written objects in metadata for current entry
	 */
	private void updateNumberOfWrittenObjectsInMetadata() {

		String metadataEntry = currentEntry + "_numberOfObjects";

		// A count carried over from the old file for the same entry is replaced.
		if (metadata.containsKey(metadataEntry)) {
			metadata.remove(metadataEntry);
		}

		// E.g. entry "edges" with 120 counted lines gives key "edges_numberOfObjects" with value
		// "120".
		metadata.put(metadataEntry, "" + numberOfWrittenObjects);
	}

	/**
	 * create temp file and copy it into a ZIP file
	 * 
	 * @param entriesToIgnore
	 *            names of entries that are not copied
	 * @throws IOException
	 */
	private void copyOldFile(Collection entriesToIgnore) throws IOException {

		// copy old input file in a temporary file
		File tmpFile = File.createTempFile("rmtemp", "tmp", file
				.getParentFile());
		// createTempFile creates the file. It is deleted again so renameTo can move the original
		// onto that name.
		tmpFile.delete();
		// The old data stays in the same directory while the new ZIP is written under the original
		// name.
		if (!file.renameTo(tmpFile)) {
			throw new IOException("Could not rename " + file + " to " + tmpFile);
		}

		zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
		writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				zipOutputStream)));

		ZipFile inFile = new ZipFile(tmpFile);
		ZipEntry currentEntry;
		Enumeration zipEntries = inFile.entries();

		// copy old file contents to new file
		while (zipEntries.hasMoreElements()) {

			currentEntry = (ZipEntry) zipEntries.nextElement();

			// The old metadata.txt is skipped because close writes a fresh one. Entries listed in
			// entriesToIgnore are dropped so they can be written again.
			if (!currentEntry.getName().equals("metadata.txt")
					&& !entriesToIgnore.contains(currentEntry.getName())) {

				// Entries are copied as text lines, so their line endings become those of println.
				zipOutputStream.putNextEntry(new ZipEntry(currentEntry));

				BufferedReader zipReader = new BufferedReader(
						new InputStreamReader(inFile
								.getInputStream(currentEntry)));
				String inString;

				while ((inString = zipReader.readLine()) != null) {
					writer.println(inString);
				}
				zipReader.close();
				writer.flush();
			}
		}

		inFile.close();
		tmpFile.delete();
	}

	/**
	 * finishes current ZIP entry and starts new one
	 * 
	 * @param entryName
	 * @return success or not
	 */
	public boolean newZipEntry(String entryName) {

		try {
			writer.flush();

			// The count of the previous entry is stored before the counter is reset. metadata.txt
			// is excluded.
			if (currentEntry != null && !currentEntry.equals("metadata.txt")) {
				updateNumberOfWrittenObjectsInMetadata();
			}

			// putNextEntry also closes the previous entry.
			zipOutputStream.putNextEntry(new ZipEntry(entryName));
			currentEntry = entryName;
			numberOfWrittenObjects = 0;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * finishes the ZIP file and closes the writer and the output stream
	 */
	public void close() {

		try {

			// Metadata is written last, so it includes the count of the final entry.
			writeMetadata();

			writer.flush();
			writer.close();
			zipOutputStream.close();
			open = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * the finalizer closes the streams if they have not yet been properly
	 * closed
	 */
	public void finalize() {

		// Runs close only if it never completed, e.g. after an IOException during close.
		if (open) {
			close();
		}
	}
}
