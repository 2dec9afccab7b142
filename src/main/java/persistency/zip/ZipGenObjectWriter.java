package persistency.zip;

import java.io.File;
import java.io.IOException;

import model.generalisation.GenObject;

public class ZipGenObjectWriter extends AbstractZipFileWriter {
  
	public
	ZipGenObjectWriter(File zipFile, String zipEntryName, boolean append) throws IOException {
		super(zipFile, zipEntryName, append);
	}
	
	public void 
	writeObject(GenObject genObject) {
		throw new Error("Unresolved compilation problems: \n\tFeatureSchema cannot be resolved to a type\n\tFeatureSchema cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tFeatureSchemata cannot be resolved\n\tFeatureSchemata cannot be resolved\n");
	}
}
