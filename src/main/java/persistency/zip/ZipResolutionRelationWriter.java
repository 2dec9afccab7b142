package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.generalisation.GenObject;
import model.generalisation.GenOperation;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.FlexibleSet;

/**
 * Writes the GenResolutionRelation, with content stored in a ZipEntry.
 */
public class ZipResolutionRelationWriter extends AbstractZipFileWriter {

    /** the zip entry name */
    private String entryName;

    /** the resRelations to write */
    private Vector resolutionRelations2Write;

    /** the genSequence-elements to write */
    private Vector genSequenceElements2Write;

    /** The genoperations to write. A FlexibleSet contains each object only once. */
    private FlexibleSet genOperations2Write;

    /**
     * Create the resolution writer.
     * 
     * @param zipFile
     *            The file where to store the resolutions.
     * @param resolutionPrefix
     *            The prefix in the (zip) entries. For example twoResolutions,
     *            other entries for instance used the name
     *            "twoResolutions_GenObjects.txt".
     * @param append
     *            Append an/exist file.
     */
    public ZipResolutionRelationWriter(final File zipFile,
            final String resolutionPrefix, final boolean append)
            throws IOException {

        super(zipFile, resolutionPrefix + "_ResolutionRelations.txt", append);
        // Only the prefix is kept. close() derives the names of the two further entries from it.
        entryName = resolutionPrefix;

        resolutionRelations2Write = new Vector ();
        genSequenceElements2Write = new Vector ();
        genOperations2Write = new FlexibleSet ();

    }
    

    /**
     * Register the given resolutionRelation for writing. NOTICE: This method
     * does not write the given resolutionRelation immediate but only for
     * registering it; this resolutionRelation will be written when the close()
     * method is invoked. The same is done to his referenced genOperations.
     * 
     * @param resolutionRelation
     *            the resolutionRelation to write.
     */
    public void writeObject(final ResolutionRelation resolutionRelation) {
        
        // The relation is only queued here. Nothing reaches the file until close().
        this.resolutionRelations2Write.add(resolutionRelation);
        
    }
    
    
    /**
     * Write on line one resolutionRelation into the buffer.
     * 
     * @param resolutionRelation
     *            the resolutionRelation to write
     */
    private void writeResolutionRelation(final ResolutionRelation resolutionRelation) {

        // The reader skips this field.
        writer.print(resolutionRelation.getClass().getName() + "\t");
        writer.print(resolutionRelation.getId() + "\t");
        writer.print(resolutionRelation.getOrigin().getId() + "\t");
        writer.print(resolutionRelation.getTarget().getId() + "\t");
        
        final ArrayList genSequence = resolutionRelation.getGenSequence();
        for (int i = 0; i < genSequence.size(); i++) {
            GenSequenceElement genSequenceElement = (GenSequenceElement) genSequence.get(i);
            writer.print(genSequenceElement.getId() + "\t");
            // An element referenced by several relations is queued, and later written, once per
            // reference.
            this.genSequenceElements2Write.add(genSequenceElement); // for writing later
        }
        
        writer.println();
        
        this.increaseNumberOfWrittenObjects();
    }
    

    /**
     * Write on line one genSequenceElement into the buffer.
     * 
     * @param genSequenceElement
     *            the genSequenceElement to write
     */
    private void writeGenSequenceElement(final GenSequenceElement genSequenceElement) {

        writer.print(genSequenceElement.getId() + "\t");
        final GenOperation genOperation = genSequenceElement.getGenOperation();
        writer.print(genOperation.getId() + "\t");
        
        // genOperations2Write is a FlexibleSet, so an operation shared by several elements is
        // written only once.
        this.genOperations2Write.add(genOperation); // for writing later

        final FlexibleSet consideredObjs = genSequenceElement.getConsideredObjs();
        final Iterator it = consideredObjs.iterator();
        while (it.hasNext()) {
            final GenObject genObject = (GenObject) it.next();
            writer.print(genObject.getId() + "\t");
        }
        
        writer.println();
        
    }
    
    
    /**
     * Write on line one genOperation into the buffer.
     * 
     * @param genOperation
     *            the genOperation to write
     */
    private void writeGenOperation(final GenOperation genOperation) {

        writer.print(genOperation.getId() + "\t");
        writer.print(genOperation.getGenOperator().getName() + "\t");
        writer.print(genOperation.getVersion() + "\t");
        // The time is written as milliseconds, and the reader parses it back with Long.parseLong.
        writer.print(genOperation.getDate().getTime() + "\t");

        final List parameters = genOperation.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
            Object parameter = parameters.get(i);
            // Parameters are written with toString(), and the reader rebuilds them only as
            // strings.
            writer.print(parameter + "\t");
        }
        
        writer.println();
    }

    
    /**
     * Close the connection. All currently registered resolutionRelations, their
     * genSequence-elements and genOperations will be written to the file.
     */
    public void close() {
        // The order matters. Relations go into the entry opened by the constructor, and writing
        // them fills genSequenceElements2Write. Writing the elements then fills
        // genOperations2Write. Each newZipEntry must follow the loop whose list it writes.
        for (int i = 0; i < resolutionRelations2Write.size(); i++) {
            writeResolutionRelation((ResolutionRelation) resolutionRelations2Write.elementAt(i));
        }
        
        this.newZipEntry(this.entryName + "_ResolutionRelations_GenSequenceElements.txt");
        for (int i = 0; i < genSequenceElements2Write.size(); i++) {
            writeGenSequenceElement((GenSequenceElement) genSequenceElements2Write.elementAt(i));
        }
        
        this.newZipEntry(this.entryName + "_ResolutionRelations_GenOperations.txt");
        final Iterator itGenOperations2Write = genOperations2Write.iterator();
        while (itGenOperations2Write.hasNext()) {
            writeGenOperation((GenOperation) itGenOperations2Write.next());
        }
        
        // The base close() is called last, after all three entries are written.
        super.close();
    }

}
