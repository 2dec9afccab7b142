/*
 * Holds one multi-resolution database entirely in static fields: two BL resolutions, two Gen
 * resolutions, two update resolutions, the ASTIS tables, the topology type and the symbol switch;
 * the class cannot be instantiated. startJAxpandJavaServer must run first. It sets the topology
 * type and builds all resolutions, and reset and setTopologyType rebuild them while keeping the
 * ASTIS tables. Import methods decode XML-RPC methodCall files into BL resolutions. Gen
 * resolutions are generated from or derived back into BL resolutions, the MRDB between two Gen
 * resolutions is exported as a methodCall through MyXmlWriter, and the zip methods save and
 * restore both Gen resolutions with their relations. Most other methods delegate to the resolution
 * passed in.
 */
package model.generalisation;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlrpc.XmlRpcRequestProcessor;
import org.apache.xmlrpc.XmlRpcServerRequest;

import control.genOperationGUI.GenOperationGUI;
import control.generalisation.GenOperator;

import xmlrpc.MyXmlRpcRequest;

import model.businesslogic.BLAstis;
import model.businesslogic.BLResolution;
import model.businesslogic.MyXmlWriter;
import model.businesslogic.TransferMetaXML2BL;

import topology.PlanarGraph;

import utilities.ExceptionList;
import utilities.ListMap;
import utilities.Out;

/**
 * JavaServer JAxpand: haelt die Multi-Resolution-Datenbank (MRDB) statisch.
 * BL-Aufloesungen 1 und 2, Gen-Aufloesungen 1 und 2, Update-Aufloesungen 1 und 2,
 * die ASTIS-Tabellen, den Topologie-Typ und den Schalter "mit Symbolen".
 * Die Daten kommen als XML-RPC-Methodenaufrufe aus Dateien.
 */
public class JavaServer {

	/**
	 * Set only by startJAxpandJavaServer; reset does nothing while it is false.
	 */
	private static boolean running = false;
	/**
	 * Stays null until the first start; every GenResolution created here receives it.
	 */
	private static PlanarGraph.Type topologyType = null;
	/**
	 * Read only when resolutions are created, so a change takes effect at the next start or reset.
	 */
	private static boolean withSymbols = false;

	/**
	 * BLResolution1 is attached to GenResolution1 whenever that is created or replaced.
	 * BLResolution2 can be swapped by deriveBLResolution.
	 */
	private static BLResolution blResolution1 = null;
	private static BLResolution blResolution2 = null;
	private static GenResolution genResolution1 = null;
	private static GenResolution genResolution2 = null;
	/**
	 * The update resolutions are created and replaced here but never attached to a BL resolution.
	 */
	private static GenResolution updateResolution1 = null;
	private static GenResolution updateResolution2 = null;

	/**
	 * Survives reset: created once at start if absent, replaced only by readAstisTablesFromDB.
	 */
	private static BLAstis blAstis = null;
	/**
	 * Receives a file name only after a successful data import; createResolutions replaces it with
	 * a new empty list.
	 */
	private static List loadedXmlFiles = new ArrayList();

	/** Zieldatei des MRDB-Exports, neben der des BL-Exports (BLResolution.exportBLResolution2XMLFile) */
	private static final String MRDB_EXPORT_FILE = "C:\\axpand\\jaxpand\\data\\export-import\\out-mrdb-java.xml";

	// Konstruktor, um ein Instanzieren zu verhindern
	private JavaServer() {};

	/*
	 * Start, Reset und Einstellungen
	 */

	/**
	 * Startet den JavaServer: erzeugt alle Aufloesungen mit dem Topologie-Typ.
	 */
	public static void startJAxpandJavaServer(PlanarGraph.Type type) {
		Out.println(Out.JSERVER_STATUS, "JavaServer JAxpand - start (" + type + ")");
		// Out is initialised only while Out.ps_topo is still null, so a repeated start keeps the
		// existing output setup.
		if (Out.ps_topo == null) {
			Out.initialize(Out.JSERVER_ERROR);
		}
		topologyType = type;
		// An existing BLAstis, for example one read from the database before the start, is kept.
		if (blAstis == null) {
			blAstis = new BLAstis();
		}
		// Resolutions are built before running becomes true; building them needs topologyType,
		// which is set above.
		createResolutions();
		running = true;
	}

	/**
	 * Erzeugt alle Aufloesungen neu; GenResolution1 verweist auf BLResolution1.
	 */
	private static void createResolutions() {
		// All six are new objects. References obtained earlier through the getters keep pointing
		// at the old resolutions.
		blResolution1 = new BLResolution();
		blResolution2 = new BLResolution();
		genResolution1 = new GenResolution(topologyType, withSymbols);
		genResolution2 = new GenResolution(topologyType, withSymbols);
		updateResolution1 = new GenResolution(topologyType, withSymbols);
		updateResolution2 = new GenResolution(topologyType, withSymbols);
		// Only GenResolution1 gets a BL link here; GenResolution2 has none until something sets it
		// elsewhere.
		genResolution1.setBlResolution(blResolution1);
		// A new list rather than clear(): a list handed out earlier by getLoadedXmlFiles still
		// holds the old names.
		loadedXmlFiles = new ArrayList();
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Setzt alle Aufloesungen mit dem aktuellen Topologie-Typ und
	 * withSymbols zurueck. Die ASTIS-Tabellen bleiben.
	 * @return Meldung fuer die Ausgabe
	 */
	public static String reset() {
		// Before the first start nothing is rebuilt and the message says so.
		if (!running) {
			return "JavaServer not running - nothing to reset.";
		}
		// The ASTIS tables and the settings are kept; only the resolutions and the loaded-file
		// list are renewed.
		createResolutions();
		return "JavaServer reset: topology " + topologyType + ", symbols " + withSymbols + ".";
	}

	public static PlanarGraph.Type getTopologyType() {
		return topologyType;
	}

	/**
	 * Setzt den Topologie-Typ; die Aufloesungen werden damit neu erzeugt.
	 */
	public static void setTopologyType(PlanarGraph.Type type) {
		// The type is stored first so that reset builds with it. If the server is not running,
		// reset only returns its message and the type applies at the next start.
		topologyType = type;
		Out.println(Out.JSERVER_STATUS, reset());
	}

	public static boolean isWithSymbols() {
		return withSymbols;
	}

	/**
	 * wirkt erst beim naechsten Start oder Reset
	 */
	public static void setWithSymbols(boolean value) {
		withSymbols = value;
	}

	/*
	 * Zugriff
	 */

	public static GenResolution getGenResolution1() {
		return genResolution1;
	}

	public static GenResolution getGenResolution2() {
		return genResolution2;
	}

	public static GenResolution getUpdateResolution1() {
		return updateResolution1;
	}

	public static GenResolution getUpdateResolution2() {
		return updateResolution2;
	}

	public static BLResolution getBLResolution1() {
		return blResolution1;
	}

	public static BLResolution getBLResolution2() {
		return blResolution2;
	}

	public static BLAstis getBlAstis() {
		return blAstis;
	}

	/**
	 * @return die vollstaendigen Namen der eingelesenen Datendateien (Strings)
	 */
	public static List getLoadedXmlFiles() {
		// Returns the live list, not a copy; it is replaced, not emptied, on reset.
		return loadedXmlFiles;
	}

	public static ListMap getAllGenAreaObjects(GenResolution genResolution) {
		return genResolution.getAllGenAreaObjects();
	}

	/*
	 * Import
	 */

	/**
	 * Liest einen XML-RPC-Methodenaufruf (z.B. JAxpand.transferDataC2Java) aus einer Datei.
	 * Die Zeichenkodierung steht in der XML-Deklaration (sonst UTF-8).
	 * @return der Aufruf mit den Parametern (Integer, Double, String, Vector)
	 */
	private static MyXmlRpcRequest readXmlRpcFile(String fileName) throws Exception {
		// The whole file is read into memory once; the same bytes serve both for sniffing the
		// encoding and for decoding the request.
		byte[] content = Files.readAllBytes(Paths.get(fileName));
		// At most the first 200 bytes are read as ISO-8859-1, which maps every byte to a char, so
		// this never fails on any input. For <?xml version="1.0" encoding="ISO-8859-1"?> group 1
		// is ISO-8859-1; single quotes work as well, and leading whitespace is allowed.
		Matcher declaration = Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([^\"']+)")
			.matcher(new String(content, 0, Math.min(content.length, 200), "ISO-8859-1"));
		XmlRpcRequestProcessor processor = new XmlRpcRequestProcessor();
		// Without a declaration, or one without an encoding attribute, UTF-8 is assumed.
		processor.setInputEncoding(declaration.find() ? declaration.group(1) : "UTF-8");
		XmlRpcServerRequest request = processor.decodeRequest(new ByteArrayInputStream(content));
		// A document without a methodName is rejected with an exception, which the import methods
		// report and skip.
		if (request.getMethodName() == null) {
			throw new Exception("no XML-RPC methodCall");
		}
		return new MyXmlRpcRequest(request.getMethodName(), request.getParameters());
	}

	/**
	 * Liest eine Datendatei (XML-RPC, Methode JAxpand.transferDataC2Java) in die BLResolution ein.
	 * Ist die Datei kein solcher Aufruf, bleibt die BLResolution unveraendert.
	 */
	public static void transferDataFile2Java(BLResolution blResolution, String fileName) {
		Out.println(Out.JSERVER_STATUS, "JavaServer.transferDataFile2Java: " + fileName);
		try {
			MyXmlRpcRequest request = readXmlRpcFile(fileName);
			// Parameter 0 must be a Double version and parameter 1 a Vector; any other type gives
			// a ClassCastException, caught below like every other failure.
			double version = ((Double)request.getParameter(0)).doubleValue();
			blResolution.importXML2BLResolution((Vector)request.getParameter(1), version);
			// Recorded only when the import returned without an exception.
			loadedXmlFiles.add(fileName);
		} catch (Exception e) {
			// Errors are logged, not rethrown, so the caller cannot tell success from failure
			// except through getLoadedXmlFiles.
			Out.println(Out.JSERVER_ERROR, "ERROR: JavaServer.transferDataFile2Java - " + fileName + " not imported: " + e);
		}
	}

	/**
	 * Liest eine Metadatendatei (XML-RPC: Featuregruppen und ObjectDisplayGroups)
	 * in BLResolution1 (Stroeme 0-3) und BLResolution2 (Stroeme 4-7) ein.
	 */
	public static void transferMetadataFile2Java(String fileName) {
		Out.println(Out.JSERVER_STATUS, "JavaServer.transferMetadataFile2Java: " + fileName);
		try {
			MyXmlRpcRequest request = readXmlRpcFile(fileName);
			double version = ((Double)request.getParameter(0)).doubleValue();
			// Always fills the static BLResolution1 and BLResolution2, whichever resolutions the
			// caller holds.
			TransferMetaXML2BL.cutXmlStreamAndGenerateObjects(
				(Vector)request.getParameter(1), version, blResolution1, blResolution2);
			// Links between feature groups are built only after both resolutions are filled by the
			// previous call.
			TransferMetaXML2BL.buildUpLinksFromBLFeatureGroupToBLFeatureGroup(blResolution1);
			TransferMetaXML2BL.buildUpLinksFromBLFeatureGroupToBLFeatureGroup(blResolution2);
		} catch (Exception e) {
			Out.println(Out.JSERVER_ERROR, "ERROR: JavaServer.transferMetadataFile2Java - " + fileName + " not imported: " + e);
		}
	}

	/**
	 * Liest die ASTIS-Tabellen (astis_table, nfield, bitfield, ref_field) aus der Datenbank.
	 * JDBC-URL jdbc:&lt;dbms&gt;://&lt;server&gt;/&lt;database&gt;; die System-Properties
	 * drive.jdbc.driver, drive.jdbc.url, drive.jdbc.user und drive.jdbc.password ersetzen
	 * Treiber, URL, Benutzer und Passwort.
	 */
	public static void readAstisTablesFromDB(String dbms, String server, String user, String database) {
		// The dbms value "postgresql" selects the PostgreSQL driver and any other value the Ingres
		// driver, unless the system property names a driver.
		String driver = System.getProperty("drive.jdbc.driver",
			"postgresql".equals(dbms) ? "org.postgresql.Driver" : "com.ingres.jdbc.IngresDriver");
		String url = System.getProperty("drive.jdbc.url", "jdbc:" + dbms + "://" + server + "/" + database);
		Out.println(Out.JSERVER_STATUS, "JavaServer.readAstisTablesFromDB: " + url);
		// The previous ASTIS tables are dropped before reading starts.
		blAstis = new BLAstis();
		blAstis.readAstisTables(driver, url,
			System.getProperty("drive.jdbc.user", user), System.getProperty("drive.jdbc.password"));
	}

	/**
	 * Liest die ODG-Verknuepfungen (Original -> Ziel) aus einer XML-Datei.
	 */
	public static void readXMLODGLink(String fileName) throws ExceptionList {
		LinkGenObjectClass.readODGXMLAndParse(fileName);
	}

	/**
	 * Verknuepft die Objektklassen von GenResolution1 und GenResolution2 nach den ODG-Verknuepfungen.
	 */
	public static void linkGenObjectClasses() {
		// Works on whatever objects GenResolution1 and GenResolution2 currently hold.
		LinkGenObjectClass.generateResolutionRelationClassInstances(genResolution1, genResolution2);
	}

	/*
	 * Aufloesungen
	 */

	/**
	 * Erzeugt die GenObjects der GenResolution aus der BLResolution.
	 */
	public static void generateGenResolution(BLResolution blResolution, GenResolution genResolution) throws ExceptionList {
		blResolution.generateGenResolution(genResolution);
	}

	/**
	 * Leitet aus der GenResolution eine BLResolution ab; die aus GenResolution2 wird BLResolution2.
	 */
	public static void deriveBLResolution(GenResolution genResolution) throws ExceptionList {
		// The derived resolution is kept only when the argument is GenResolution2; for any other
		// resolution the result is not stored here.
		BLResolution derivedBLResolution = genResolution.deriveBLResolution();
		if (genResolution == genResolution2) {
			blResolution2 = derivedBLResolution;
		}
	}

	/**
	 * Ersetzt die GenResolution durch eine leere und loest die Verweise auf sie.
	 */
	public static void removeGenResolution(GenResolution genResolution) {
		BLResolution blResolution = genResolution.getBlResolution();
		// The BL back link is cleared only if it still points at this resolution, so a BL
		// resolution already attached elsewhere keeps its link.
		if (blResolution != null && blResolution.getGenResolution() == genResolution) {
			blResolution.setGenResolution(null);
		}
		GenResolution emptyResolution = new GenResolution(topologyType, withSymbols);
		// Replacing GenResolution1 removes GenResolution2's links to it as origin and reattaches
		// BLResolution1 to the empty one, as createResolutions does. Replacing GenResolution2
		// removes GenResolution1's links to it as target. A resolution held in none of the four
		// fields gets only the BL unlinking above, and the empty one is dropped.
		if (genResolution == genResolution1) {
			genResolution2.removeResoutionRelationLinksToOriginResolution();
			emptyResolution.setBlResolution(blResolution1);
			genResolution1 = emptyResolution;
		} else if (genResolution == genResolution2) {
			genResolution1.removeResoutionRelationLinksToTargetResolution();
			genResolution2 = emptyResolution;
		} else if (genResolution == updateResolution1) {
			updateResolution1 = emptyResolution;
		} else if (genResolution == updateResolution2) {
			updateResolution2 = emptyResolution;
		}
	}

	/*
	 * Topologie und Pruefungen
	 */

	public static void generateTopologyFromGenObjects(GenResolution genResolution, boolean fillOuterFaceHoles) throws Exception {
		genResolution.generateTopologyFromGenObjects(fillOuterFaceHoles);
	}

	public static void generateTopologyFromGenObjectsWithoutFaces(GenResolution genResolution) throws ExceptionList {
		genResolution.generateTopologyFromGenObjectsWithoutFaces();
	}

	public static void generateTopologyFromGenObjectsOnlyFaces(GenResolution genResolution) throws ExceptionList {
		genResolution.generateTopologyFromGenObjectsOnlyFaces();
	}

	/**
	 * Consistency errors go to the same output channel instead of being thrown.
	 */
	public static void checkConsistency(int out, GenResolution genResolution, int level) {
		try {
			genResolution.consistency(out, level);
		} catch (ExceptionList e) {
			Out.println(out, "ERROR: JavaServer.checkConsistency - " + e);
		}
	}

	public static void checkConsistencyTopology(int out, GenResolution genResolution) {
		try {
			genResolution.checkConsistencyTopology(out);
		} catch (ExceptionList e) {
			Out.println(out, "ERROR: JavaServer.checkConsistencyTopology - " + e);
		}
	}

	public static void graphsCheckConsistency(GenResolution genResolution, int out) {
		// These three methods call graphsOutput with exactly one of its three flags true; each
		// method sets a different one.
		genResolution.graphsOutput(out, false, true, false);
	}

	public static void graphsInfo(GenResolution genResolution, int out) {
		genResolution.graphsOutput(out, true, false, false);
	}

	public static void graphsPrint(GenResolution genResolution, int out) {
		genResolution.graphsOutput(out, false, false, true);
	}

	/*
	 * Datenanreicherung (GenResolution1 mit BLResolution1 und den eingelesenen Dateien)
	 */

	public static void dataEnrichmentGVE() {
		// Always works on the static GenResolution1, not on a resolution passed in.
		genResolution1.dataEnrichmentGVE();
	}

	public static void dataEnrichmentGVEFile() {
		genResolution1.dataEnrichmentGVEFile();
	}

	/*
	 * Export
	 */

	public static void exportBLResolution2XMLFile(BLResolution blResolution, double version) throws ExceptionList {
		blResolution.exportBLResolution2XMLFile(version);
	}

	/**
	 * Schreibt die MRDB zwischen zwei GenResolutions als XML-Methodenaufruf (ISO8859_1)
	 * in die Datei {@link #MRDB_EXPORT_FILE}: Parameter Version und ein Array mit den Stroemen
	 * 0 ResolutionRelation, 1 MRDBSequence, 2 MRDBInvolvedObjects, 3 GenOperation, 4 GenOperator.
	 */
	public static void exportMRDB2XMLFile(GenResolution originResolution, GenResolution targetResolution, double version) throws ExceptionList {
		Out.println(Out.JSERVER_STATUS, "JavaServer.exportMRDB2XMLFile - start");
		// die ResolutionRelations von originResolution nach targetResolution, nach id
		TreeSet resolutionRelations = new TreeSet();
		for (Iterator it = originResolution.getAllResolutionRelationsToTarget().iterator(); it.hasNext(); ) {
			ResolutionRelation resolutionRelation = (ResolutionRelation)it.next();
			// Relations of originResolution whose target object lies in another resolution are
			// left out of the export.
			if (resolutionRelation.getTarget().getResolution() == targetResolution) {
				resolutionRelations.add(resolutionRelation);
			}
		}
		Vector relationStream = new Vector();
		Vector sequenceStream = new Vector();
		Vector involvedObjectsStream = new Vector();
		// Keyed by id, so an operation or operator shared by several sequence elements is written
		// once, in ascending id order; two elements using operation 7 give one entry.
		TreeMap genOperations = new TreeMap();
		TreeMap genOperators = new TreeMap();
		for (Iterator itRelations = resolutionRelations.iterator(); itRelations.hasNext(); ) {
			ResolutionRelation resolutionRelation = (ResolutionRelation)itRelations.next();
			relationStream.add(resolutionRelation.generateXml(version));
			List genSequence = resolutionRelation.getGenSequence();
			// The order written with each sequence element is its position in the list, starting
			// at 0.
			for (int order = 0; order < genSequence.size(); order++) {
				GenSequenceElement genSequenceElement = (GenSequenceElement)genSequence.get(order);
				sequenceStream.add(genSequenceElement.generateXmlMRDBSequence(version, order));
				// Involved objects of all elements are flattened into one stream, not nested per
				// element.
				involvedObjectsStream.addAll(genSequenceElement.generateXmlMRDBInvolvedObjects(version));
				GenOperation genOperation = genSequenceElement.getGenOperation();
				genOperations.put(new Integer(genOperation.getId()), genOperation);
				GenOperator genOperator = genOperation.getGenOperator();
				genOperators.put(new Integer(genOperator.getId()), genOperator);
			}
		}
		Vector operationStream = new Vector();
		for (Iterator it = genOperations.values().iterator(); it.hasNext(); ) {
			operationStream.add(((GenOperation)it.next()).generateXml(version));
		}
		Vector operatorStream = new Vector();
		for (Iterator it = genOperators.values().iterator(); it.hasNext(); ) {
			operatorStream.add(((GenOperator)it.next()).generateXml(version));
		}
		// The five streams are added in the fixed order 0 to 4 given in the javadoc; their
		// positions in the array identify them.
		Vector xmlDataStream = new Vector();
		xmlDataStream.add(relationStream);
		xmlDataStream.add(sequenceStream);
		xmlDataStream.add(involvedObjectsStream);
		xmlDataStream.add(operationStream);
		xmlDataStream.add(operatorStream);
		try {
			// The target is the fixed path in MRDB_EXPORT_FILE; if its directory does not exist,
			// opening fails and the error is rethrown below as an ExceptionList.
			OutputStream f = new FileOutputStream(MRDB_EXPORT_FILE);
			// MyXmlWriter writes the XML declaration with the canonical charset name, and its
			// write escapes markup characters and turns non-ASCII chars into character references.
			MyXmlWriter myXml = new MyXmlWriter(f, "ISO8859_1");
			myXml.startElement("methodCall");
			myXml.startElement("methodName");
			myXml.write("JAxpand.transferMRDBJava2C");
			myXml.endElement("methodName");
			myXml.startElement("params");
			myXml.startElement("param");
			myXml.writeObject(new Double(version));
			myXml.endElement("param");
			myXml.startElement("param");
			// A Vector is a List, so writeObject writes it and each inner stream as nested array
			// elements.
			myXml.writeObject(xmlDataStream);
			myXml.endElement("param");
			myXml.endElement("params");
			myXml.endElement("methodCall");
			myXml.close();
			f.close();
		} catch (Exception e) {
			// The failure is passed on as an ExceptionList, so the status line below is written
			// only after a complete export.
			throw ExceptionList.passException(e, "Error: Writing MRDB XML");
		}
		Out.println(Out.JSERVER_STATUS, "JavaServer.exportMRDB2XMLFile - " + resolutionRelations.size()
			+ " ResolutionRelations written to " + MRDB_EXPORT_FILE);
	}

	/*
	 * GUI
	 */

	/**
	 * Oeffnet die Auswahl der Generalisierungsoperationen.
	 */
	public static void callGenOperationGUI() {
		new GenOperationGUI(0.0, null, 500L);
	}

	/*
	 * Sitzung speichern und laden (databaseToZipFile, zipFileToDatabase)
	 */

	/**
	 * Saves the session into a zip file: for both Gen resolutions the object
	 * classes, the objects (attributes, geometry) and the topology, then the
	 * resolution relations from Gen resolution 1 to Gen resolution 2.
	 */
	public static void databaseToZipFile(java.io.File file) throws Exception {
		// Only the two Gen resolutions and the relations between them are saved; BL and update
		// resolutions are not.
		GenResolution[] resolutions = {getGenResolution1(), getGenResolution2()};
		String[] genObjectEntries = {"_GenPointObjects.txt", "_GenLineObjects.txt", "_GenAreaObjects.txt"};
		for (int r = 0; r < resolutions.length; r++) {
			// Entry names carry the resolution number, for example
			// genResolution2_GenAreaObjects.txt.
			String prefix = "genResolution" + (r + 1);
			persistency.zip.ZipGenObjectClassWriter classWriter =
				new persistency.zip.ZipGenObjectClassWriter(file, prefix + "_GenObjectClasses.txt", r > 0);
			for (Iterator it = resolutions[r].getAllGenObjectClasses().iterator(); it.hasNext();) {
				classWriter.writeObjectClass((GenObjectClass) it.next());
			}
			classWriter.close();
			ListMap[] genObjects = {resolutions[r].getAllGenPointObjects(),
				resolutions[r].getAllGenLineObjects(), resolutions[r].getAllGenAreaObjects()};
			// One writer serves all three object types. Its constructor opens the point entry, and
			// later types each get a new entry in point, line, area order; zipFileToDatabase
			// passes this same index 0 to 2 when reading.
			persistency.zip.ZipGenObjectWriter objectWriter =
				new persistency.zip.ZipGenObjectWriter(file, prefix + genObjectEntries[0], true);
			for (int type = 0; type < genObjects.length; type++) {
				if (type > 0) {
					objectWriter.newZipEntry(prefix + genObjectEntries[type]);
				}
				for (Iterator it = genObjects[type].values().iterator(); it.hasNext();) {
					objectWriter.writeObject((GenObject) it.next());
				}
			}
			objectWriter.close();
			PlanarGraph graph = resolutions[r].getGraph();
			persistency.zip.ZipTopologyWriter topologyWriter = new persistency.zip.ZipTopologyWriter(file, prefix, true);
			// the outer face comes first: ZipTopologyReader skips the first face
			topologyWriter.writeFace(graph.getOuterFace());
			for (Iterator it = graph.getAllFaces().iterator(); it.hasNext();) {
				topologyWriter.writeFace((topology.Face) it.next());
			}
			// After the faces come all nodes and then all edges, each kind in its own loop.
			for (Iterator it = graph.getAllNodes().iterator(); it.hasNext();) {
				topologyWriter.writeNode((topology.Node) it.next());
			}
			for (Iterator it = graph.getAllEdges().iterator(); it.hasNext();) {
				topologyWriter.writeEdge((topology.Edge) it.next());
			}
			topologyWriter.close();
		}
		persistency.zip.ZipResolutionRelationWriter relationWriter =
			new persistency.zip.ZipResolutionRelationWriter(file, "twoResolutions", true);
		// Only relations from resolution 1 whose target lies in resolution 2 are saved.
		for (Iterator it = resolutions[0].getAllResolutionRelationsToTarget().iterator(); it.hasNext();) {
			ResolutionRelation resolutionRelation = (ResolutionRelation) it.next();
			if (resolutionRelation.getTarget().getResolution() == resolutions[1]) {
				relationWriter.writeObject(resolutionRelation);
			}
		}
		relationWriter.close();
	}

	/**
	 * Replaces the database by the session saved in the zip file
	 * by databaseToZipFile.
	 */
	public static void zipFileToDatabase(java.io.File file,
			com.vividsolutions.jump.task.TaskMonitor monitor) throws Exception {
		// The class entry of resolution 1 serves as the marker of a saved session; nothing is
		// changed before this check.
		if (!persistency.zip.AbstractZipFileReader.entryExists(file, "genResolution1_GenObjectClasses.txt")) {
			throw ExceptionList.passException(null, "'" + file + "' is not a saved DRIVE session");
		}
		// Clears all resolutions before reading; its message is discarded. If the server is not
		// running, reset changes nothing and the data is read into the existing resolutions.
		reset();
		// The resolutions are fetched only after reset, so the new empty objects are filled rather
		// than the discarded ones.
		GenResolution[] resolutions = {getGenResolution1(), getGenResolution2()};
		String[] genObjectEntries = {"_GenPointObjects.txt", "_GenLineObjects.txt", "_GenAreaObjects.txt"};
		for (int r = 0; r < resolutions.length; r++) {
			String prefix = "genResolution" + (r + 1);
			monitor.report("Reading " + prefix + " from " + file.getName());
			new persistency.zip.ZipGenObjectClassReader(file, prefix + "_GenObjectClasses.txt", resolutions[r]).readAllEntries();
			for (int type = 0; type < genObjectEntries.length; type++) {
				// The type index 0 to 2 matches the point, line, area order in which
				// databaseToZipFile wrote the entries.
				new persistency.zip.ZipGenObjectReader(file, prefix + genObjectEntries[type], resolutions[r]).readAllEntries(type);
			}
			// Topology is read after the objects of the same resolution.
			resolutions[r].getGraph().readGeometryFromStorage(new persistency.zip.ZipTopologyReader(file, prefix));
		}
		// Relations are read last, after both resolutions are loaded; the reader gets resolution 1
		// and resolution 2 in the same order that databaseToZipFile used to filter the relations.
		persistency.zip.ZipResolutionRelationReader relationReader =
			new persistency.zip.ZipResolutionRelationReader(file, "twoResolutions", resolutions[0], resolutions[1]);
		while (relationReader.hasMoreEntries()) {
			relationReader.readNextEntry();
		}
	}

}
