package persistency.zip;

/**
 * Writer for JUMP features stored in a ZIP file. Writing is not implemented.
 */
public class ZipJUMPFeatureWriter extends AbstractZipFileWriter {
}
