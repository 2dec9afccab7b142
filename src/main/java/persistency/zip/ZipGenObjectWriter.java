package persistency.zip;

import java.io.File;
import java.io.IOException;

import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;

/**
 * Writes GenObjects as tab-separated text lines, one object per line.
 */
public class ZipGenObjectWriter extends AbstractZipFileWriter {
  
	public
	ZipGenObjectWriter(File zipFile, String zipEntryName, boolean append) throws IOException {
		super(zipFile, zipEntryName, append);
	}
	
	/**
	 * writes one line: class name, id, the attributes (an empty value for
	 * null) and the geometry as WKT, separated by tabs
	 */
	public void 
	writeObject(GenObject genObject) {
		GenObjectClass genObjectClass = genObject.getGenObjectClass();
		Object[] attributes = genObject.getAttributes();
		writer.print(genObjectClass.getName() + "\t" + genObject.getId() + "\t");
		// One tab is written per declared attribute even when the attributes array is null or
		// shorter than the class declares, so the geometry column stays in the same place.
		for (int i = 0; i < genObjectClass.getAttributeCount(); i++) {
			if (attributes != null && i < attributes.length && attributes[i] != null) {
				writer.print(attributes[i]);
			}
			writer.print("\t");
		}
		writer.println(genObject.getGeometry());
		increaseNumberOfWrittenObjects();
	}
}
