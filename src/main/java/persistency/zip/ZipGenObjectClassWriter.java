/*
 * Writes GenObjectClass definitions into a ZIP entry, one tab-separated line per class, in the
 * layout ZipGenObjectClassReader parses. Each call appends one line and raises the object count
 * stored in the entry's metadata.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;

import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;

public class ZipGenObjectClassWriter extends AbstractZipFileWriter {

	public ZipGenObjectClassWriter(File file, String entryName, boolean append)
			throws IOException {

		super(file, entryName, append);
	}

	/**
	 * writes one line as ZipGenObjectClassReader.readNextEntry reads it:
	 * type, name, key, second key (0), JUMPSCHEMA, number of attributes,
	 * name and type of each attribute, then line widths or point extent
	 */
	public void writeObjectClass(GenObjectClass genObjectClass) {

		// The simple class name becomes the type token, so the reader accepts it only for
		// GenObjectClassArea, GenObjectClassLine or GenObjectClassPoint. The second key is always
		// written as 0.
		writer.print(genObjectClass.getClass().getSimpleName() + "\t"
				+ genObjectClass.getName() + "\t" + genObjectClass.getKey()
				+ "\t0\tJUMPSCHEMA\t" + genObjectClass.getAttributeCount());
		for (int i = 0; i < genObjectClass.getAttributeCount(); i++) {
			writer.print("\t" + genObjectClass.getAttributeName(i) + "\t"
					+ genObjectClass.getAttributeType(i));
		}
		if (genObjectClass instanceof GenObjectClassLine) {
			GenObjectClassLine line = (GenObjectClassLine) genObjectClass;
			writer.print("\t" + line.getWidthLeft() + "\t" + line.getWidthRight());
		} else if (genObjectClass instanceof GenObjectClassPoint) {
			GenObjectClassPoint point = (GenObjectClassPoint) genObjectClass;
			writer.print("\t" + point.getLowerLeftX() + "\t" + point.getLowerLeftY()
					+ "\t" + point.getUpperRightX() + "\t" + point.getUpperRightY());
		}
		// Area classes end right after their attributes, since neither widths nor extent apply.
		writer.println();
		increaseNumberOfWrittenObjects();
	}
}
