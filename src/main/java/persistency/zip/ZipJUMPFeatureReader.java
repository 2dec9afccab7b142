package persistency.zip;

/**
 * Reader for JUMP features stored in a ZIP file. Reading is not implemented.
 */
public class 
ZipJUMPFeatureReader extends AbstractZipFileReader {
}
