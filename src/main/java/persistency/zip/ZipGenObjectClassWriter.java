package persistency.zip;

import java.io.File;
import java.io.IOException;

import model.generalisation.GenObjectClass;

public class ZipGenObjectClassWriter extends AbstractZipFileWriter {

	public ZipGenObjectClassWriter(File file, String entryName, boolean append)
			throws IOException {

		super(file, entryName, append);
	}

	public void writeObjectClass(GenObjectClass genObjectClass) {

		throw new Error("Unresolved compilation problems: FeatureSchema and FeatureSchemata cannot be resolved");
	}
}
