/*
 * Rebuilds ResolutionRelation objects from three tab-separated entries of a zip file that share
 * one name prefix, and resolves each stored id against the GenObjects of two given resolutions.
 * The constructor indexes the objects of both resolutions by id. It then reads the GenOperations
 * entry and the GenSequenceElements entry completely into id maps, and finally reopens the
 * relations entry. Each readNextEntry call turns one relation line into a ResolutionRelation,
 * looking up its sequence elements and its two endpoint objects in those maps. The read order
 * matters, because each entry refers by id to records of the entry read before it.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import model.generalisation.GenObject;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;

public class 
ZipResolutionRelationReader extends AbstractZipFileReader {
	
	/**
	 * Common prefix of the three entry names; for example "p" leads to
	 * "p_ResolutionRelations.txt", "p_ResolutionRelations_GenOperations.txt" and
	 * "p_ResolutionRelations_GenSequenceElements.txt".
	 */
	private String resolutionPrefix;
	
	private GenResolution baseResolution;
	private GenResolution targetResolution;
	private TreeMap baseAllGenObjects; // holds all GenObjects from  baseResolution and their ids
	private TreeMap targetAllGenObjects; // holds all GenObjects from  targetResolution and their ids
	private TreeMap genOperations;  // holds all GenOperations per id
	private TreeMap genSequenceElements; // holds all GenSequenceElements per id

	/**
	 * Creates a new ZipResolutionRelationReader.
	 * @throws IOException
	 */
	public 
	ZipResolutionRelationReader(File zipFile, String zipEntryName, GenResolution origin, GenResolution target) throws IOException {
		
		super(zipFile, zipEntryName + "_ResolutionRelations.txt");
		
		this.resolutionPrefix = zipEntryName;
		this.baseResolution = origin;
		this.targetResolution = target;
		this.baseAllGenObjects = new TreeMap();
		// A later object with the same id replaces an earlier one; getAllGenObjects yields points,
		// then lines, then areas, so an area object wins over a line or point object that shares
		// its id.
		Iterator it = getAllGenObjects(origin).iterator();
		while (it.hasNext()) {
			GenObject obj = (GenObject) it.next();
			this.baseAllGenObjects.put (new Integer(obj.getId()), obj);
		}
		this.targetAllGenObjects = new TreeMap();
		it = getAllGenObjects(target).iterator();
		while (it.hasNext()) {
			GenObject obj = (GenObject) it.next();
			this.targetAllGenObjects.put (new Integer(obj.getId()), obj);
		}
		
		this.genOperations = new TreeMap();
		this.genSequenceElements = new TreeMap();
		
		// Operations must come first: readGenSequenceElements looks each operation up by id in
		// genOperations, so an element read before its operation would get null.
		this.readGenOperations();
		this.readGenSequenceElements();
		
		// Switches reading back from the sequence-elements entry, so that readNextEntry sees
		// relation lines.
		openZipEntry(zipEntryName + "_ResolutionRelations.txt");
	}
	
	/**
	* Get all GenObjects of this resolution
	*/
	public Collection 
	getAllGenObjects (GenResolution res) {
		// A new Vector is filled, so adding to or removing from the result leaves the resolution's
		// maps unchanged.
		Vector tempAllGenObjects = new Vector();
		tempAllGenObjects.addAll (res.getAllGenPointObjects().values());
		tempAllGenObjects.addAll (res.getAllGenLineObjects().values());
		tempAllGenObjects.addAll (res.getAllGenAreaObjects().values());
		return tempAllGenObjects;
	}
	
	/**
	* Reads the next resolutionRelation entry.
	* @return The resolutionRelation, or null if no entry has been found.
	* @throws IOException
	*/
	public ResolutionRelation 
	readNextEntry() throws IOException, ExceptionList {
		if (hasMoreEntries()) {
			
			// Fields come in the order ZipResolutionRelationWriter prints them: class name,
			// relation id, origin id, target id, then zero or more sequence-element ids.
			final StringTokenizer st = getInputBufferTokens(false);
			
			st.nextToken(); // class of the resolutionRelation
			final int resolutionRelationId = Integer.parseInt(st.nextToken());
			final int originGenObjectId = Integer.parseInt(st.nextToken());
			final int targetGenObjectId = Integer.parseInt(st.nextToken());
			ArrayList genSequence = new ArrayList();
			while (st.hasMoreTokens()) {
				// Each id is looked up among the elements read in the constructor; an id not found
				// there adds null, and a line with no trailing ids gives an empty sequence.
				genSequence.add(genSequenceElements.get(new Integer(st.nextToken())));
			}
			return generateResolutionRelation(resolutionRelationId, originGenObjectId, targetGenObjectId, genSequence);
		} else {
			// null marks the end of the entry, so callers loop until they receive it.
			return null;
		}
	}
	
	
	/**
	* Generate a new ResolutionRelation from the data which was read.
	*/
	private ResolutionRelation
	generateResolutionRelation(int resolutionRelationId, int originGenObjectId, int targetGenObjectId, 
		ArrayList genSequence) throws ExceptionList {
		// get origin and target GenObject
		GenObject originGenObject = (GenObject) baseAllGenObjects.get (new Integer(originGenObjectId));
		GenObject targetGenObject = (GenObject) targetAllGenObjects.get (new Integer(targetGenObjectId));
		// Origin ids are searched only in the base resolution and target ids only in the target
		// resolution. When both are missing the message names the origin id; for example, origin 5
		// and target 9 both absent in relation 12 gives "ResolutionRelation 12: GenObject 5 not
		// found".
		if (originGenObject == null || targetGenObject == null) {
			throw ExceptionList.passException(null, "ResolutionRelation " + resolutionRelationId + ": GenObject "
				+ (originGenObject == null ? originGenObjectId : targetGenObjectId) + " not found");
		}
		return new ResolutionRelation(resolutionRelationId, originGenObject, targetGenObject, genSequence);
	}

	
	/**
	* Read all GenOperations: id, name of the genOperator, version, time, parameters
	*/
	private void
	readGenOperations() throws IOException {
		openZipEntry(resolutionPrefix + "_ResolutionRelations_GenOperations.txt");
		while (hasMoreEntries()) {
			final StringTokenizer st = getInputBufferTokens(false);
			// Line layout: id, operator name, version as a double, time as a long (the writer
			// stores the date's milliseconds), then any number of string parameters, kept in
			// order.
			final Integer genOperationId = new Integer(st.nextToken());
			final String genOperatorName = st.nextToken();
			final double version = Double.parseDouble(st.nextToken());
			final long time = Long.parseLong(st.nextToken());
			ArrayList parameters = new ArrayList();
			while (st.hasMoreTokens()) {
				parameters.add(st.nextToken());
			}
			genOperations.put(genOperationId, new GenOperation(genOperationId.intValue(), genOperatorName, version, time, parameters));
		}
	}
	
	
	/**
	* Read all GenSequenceElements: id, id of the genOperation, ids of the considered GenObjects
	*/
	private void
	readGenSequenceElements() throws IOException {
		openZipEntry(resolutionPrefix + "_ResolutionRelations_GenSequenceElements.txt");
		while (hasMoreEntries()) {
			final StringTokenizer st = getInputBufferTokens(false);
			final Integer genSequenceElementId = new Integer(st.nextToken());
			// Unknown operation ids give a GenSequenceElement with a null operation.
			final GenOperation genOperation = (GenOperation) genOperations.get(new Integer(st.nextToken()));
			HashSet consideredObjs = new HashSet();
			while (st.hasMoreTokens()) {
				final Integer genObjectId = new Integer(st.nextToken());
				// The base resolution is checked first, so an id present in both resolutions
				// resolves to the base object. Ids found in neither are skipped, and the HashSet
				// holds each object only once.
				Object genObject = baseAllGenObjects.containsKey(genObjectId) ? baseAllGenObjects.get(genObjectId) : targetAllGenObjects.get(genObjectId);
				if (genObject != null) {
					consideredObjs.add(genObject);
				}
			}
			genSequenceElements.put(genSequenceElementId, new GenSequenceElement(genSequenceElementId.intValue(), genOperation, consideredObjs));
		}
	}
	
	private class 
	PersistencyGenOpParameterData {
		private Integer resolutionRelationId;
		private Integer sequenceNumberOfGenOperator;
		private Integer sequenceNumberOfParameter;
		private String parameter;
		
		public
		PersistencyGenOpParameterData (int resolutionRelationId, int sequenceNumberOfGenOperator, int sequenceNumberOfParameter, String parameter) {
			this.resolutionRelationId = new Integer (resolutionRelationId);
			this.sequenceNumberOfGenOperator = new Integer (sequenceNumberOfGenOperator);
			this.sequenceNumberOfParameter = new Integer (sequenceNumberOfParameter);
			this.parameter = new String (parameter);
		}
	}
}
