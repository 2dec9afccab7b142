package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import model.generalisation.GenObject;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.ResolutionRelation;

public class 
ZipResolutionRelationReader extends AbstractZipFileReader {
	
	private String resolutionPrefix;
	
	private GenResolution baseResolution;
	private GenResolution targetResolution;
	private TreeMap baseAllGenObjects; // holds all GenObjects from  baseResolution and their ids
	private TreeMap targetAllGenObjects; // holds all GenObjects from  targetResolution and their ids
	private TreeMap genOperatorParameters;  // holds all GenOperatorParameters per resolutionRelation id
	private TreeMap genOperators; // holds all GenOperators per resolutionRelation id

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
		
		this.genOperatorParameters = new TreeMap();
		this.genOperators = new TreeMap();
		
		this.readGenOperatorParameters();
		this.readGenOperators();
		
		openZipEntry(zipEntryName + "_ResolutionRelations.txt");
	}
	
	/**
	* Get all GenObjects of this resolution
	*/
	public Collection 
	getAllGenObjects (GenResolution res) {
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
	readNextEntry() throws IOException {
		if (hasMoreEntries()) {
			
			final StringTokenizer st = getInputBufferTokens(false);
			
			final String resRelationClass = st.nextToken();
			final int resolutionRelationId = Integer.parseInt(st.nextToken());
			final int originGenObjectId = Integer.parseInt(st.nextToken());
			final int targetGenObjectId = Integer.parseInt(st.nextToken());
			boolean isAutomatedDerivation = new Boolean(st.nextToken()).booleanValue();
			boolean isManualDerivation = new Boolean(st.nextToken()).booleanValue();
			Date date = new Date (Long.parseLong(st.nextToken()));
			String manualCommentary = "";
			if (st.hasMoreTokens()) {
				manualCommentary = (String) st.nextToken();
			}
			return generateResolutionRelation(resolutionRelationId, resRelationClass, originGenObjectId, targetGenObjectId, isAutomatedDerivation, 
				isManualDerivation, date, manualCommentary);
		} else {
			return null;
		}
	}
	
	
	/**
	* Generate a new ResolutionRelation from the data which was read.
	* No ResolutionRelation is created yet, so the result is always null.
	*/
	private ResolutionRelation
	generateResolutionRelation(int resolutionRelationId, String resRelationClass, int originGenObjectId, int targetGenObjectId, 
		boolean isAutomatedDerivation, boolean isManualDerivation, Date date, String manualCommentary) {
		// get origin and target GenObject
		GenObject originGenObject = (GenObject) baseAllGenObjects.get (new Integer(originGenObjectId));
		GenObject targetGenObject = (GenObject) targetAllGenObjects.get (new Integer(targetGenObjectId));

		ResolutionRelation resRelation = null;
		// Collect the genOperators of derivation resolutionRelations
		if (!resRelationClass.equals("ch.unizh.geo.pluesche.roadmatcher.model.OneToNResolutionRelation") && !resRelationClass.equals("ch.unizh.geo.pluesche.roadmatcher.model.RoundaboutResolutionRelation")) {
			// create List of Genoperators
			ArrayList genOperators = new ArrayList();
			// get Map with SequenceNumber of genOperator as key and genOperator as value
			TreeMap sequenceNumberOfGenOperatorToGenOperatorMap = (TreeMap) this.genOperators.get(new Integer(resolutionRelationId));
			if (sequenceNumberOfGenOperatorToGenOperatorMap != null) {
				// iterate the List and add every genOperator to the List
				int i = 0;
				GenOperation genOperator;
				while ((genOperator = (GenOperation) sequenceNumberOfGenOperatorToGenOperatorMap.get(new Integer(i))) != null) {
					genOperators.add(genOperator);
					i++;
				}
			}
		}

		return resRelation;

	}

	
	/**
	* Read all GenOperatorParameters and create the entry "resolutionRelationId" -> "seqNoOfGenOperator" -> "seqNoOfParameter" -> "Parameter"
	*/
	private void
	readGenOperatorParameters() throws IOException {
		openZipEntry(resolutionPrefix + "_ResolutionRelations_GenOperatorParameters.txt");
		while (hasMoreEntries()) {
			final StringTokenizer st = getInputBufferTokens(false);
			final Integer resolutionRelationId = new Integer(st.nextToken());
			final Integer sequenceNumberOfGenOperator = new Integer(st.nextToken());
			final Integer sequenceNumberOfParameter = new Integer(st.nextToken());
			final String parameter = st.nextToken();
			// get Map of requested resolutionRelationId
			TreeMap sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap = (TreeMap) genOperatorParameters.get(resolutionRelationId);
			if (sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap == null) {
				sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap = new TreeMap();
				genOperatorParameters.put(resolutionRelationId, sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap);
			}
			// get Map of sequenceNumberOfGenOperator
			TreeMap sequenceNumberOfParameterToParameterMap = (TreeMap) sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap.get(sequenceNumberOfGenOperator);
			if (sequenceNumberOfParameterToParameterMap == null) {
				sequenceNumberOfParameterToParameterMap = new TreeMap();
				sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap.put(sequenceNumberOfGenOperator, sequenceNumberOfParameterToParameterMap);
			}
			// add parameter to the Map
			sequenceNumberOfParameterToParameterMap.put(sequenceNumberOfParameter, parameter);
		}
	}
	
	
	/**
	* Read all genOperator entries and register a map for each resolutionRelation
	*/
	private void
	readGenOperators() throws IOException {
		openZipEntry(resolutionPrefix + "_ResolutionRelations_GenOperators.txt");
		while (hasMoreEntries()) {
			final StringTokenizer st = getInputBufferTokens(false);
			final Integer resolutionRelationId = new Integer(st.nextToken());
			final Integer sequenceNumberOfGenOperator = new Integer(st.nextToken());
			st.nextToken(); // id of the genOperator, not used
			// create List of parameters
			ArrayList parameters = new ArrayList();
			// get the parameters (from this.genOperatorParameters)
			TreeMap sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap = (TreeMap) this.genOperatorParameters.get(resolutionRelationId);
			if (sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap != null) {
				TreeMap sequenceNumberToParameterMap = (TreeMap) sequenceNumberOfGenOperatorToSequenceNumberOfParameterMap.get(sequenceNumberOfGenOperator);
				if (sequenceNumberToParameterMap != null) {
					int i = 0;
					String parameter;
					while ((parameter = (String) sequenceNumberToParameterMap.get(new Integer(i))) != null) {
						parameters.add(parameter);
						i++;
					}
				}
			}

			// make sure a map with sequenceNumberOfGenOperator as key exists for the requested resolutionRelation
			TreeMap sequenceNumberOfGenOperatorToGenOperatorMap = (TreeMap) genOperators.get(resolutionRelationId);
			if (sequenceNumberOfGenOperatorToGenOperatorMap == null) {
				sequenceNumberOfGenOperatorToGenOperatorMap = new TreeMap();
				genOperators.put(resolutionRelationId, sequenceNumberOfGenOperatorToGenOperatorMap);
			}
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
