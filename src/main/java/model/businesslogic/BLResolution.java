/*
 * Holds every business-layer object of one resolution in ListMaps. It fills them from an XML data
 * stream, weeds out senseless line and area objects, and turns what is left into a GenResolution
 * of object classes and objects. Import runs TransferXML2BL to build the points, lines, areas,
 * texts, borders, features and display groups, optionally moves senseless objects aside, and then
 * lets each remaining object build its texts. generateGenResolution derives one object class per
 * display group and one generalisation object per BL object, and links the objects both ways.
 * Export goes back through TransferBL2XML, either into a file laid out as an XML method call or
 * into a two-element Vector. Static state in Values (the coordinate counter and the
 * senseless-objects switch) is shared with the rest of the program.
 */
package model.businesslogic;

import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jts.JTSLineString;
import jts.JTSMultiPolygon;
import jts.JTSPolygon;

import model.generalisation.GenAggregation;
import model.generalisation.GenAttributeType;
import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenObjectClassSchema;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;

import utilities.ExceptionList;
import utilities.ListMap;
import utilities.Out;
import utilities.Values;

/**
 * The maps are replaced wholesale by reset() and handed out directly by the getters. genResolution
 * stays null until one of the generate methods or the setter assigns it, and once it is set both
 * generate methods refuse to run again.
 */
public class BLResolution {
	/**
	 * The point, line and area maps are read with a key of id plus type (see getBLObject and the
	 * move methods), so the same id may appear under different types.
	 */
	protected ListMap allBLPointObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	protected ListMap allBLLineObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	protected ListMap allBLAreaObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	/**
	 * Display groups are keyed by their id alone; generateGenResolution puts the dummies in under
	 * their own ids.
	 */
	protected ListMap allObjectDisplayGroupPoints = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	protected ListMap allObjectDisplayGroupLines = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	protected ListMap allObjectDisplayGroupAreas = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	// bedeutungslose Objekte
	protected ListMap allSenselessBLObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	  /**
	   * Only handed out by its getter; reset() does not replace this map.
	   */
	  private ListMap allSenselessBLBorders = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	/**
	 * Each dummy feature group and dummy display group has id 0. generateGenResolution inserts a
	 * dummy only into a display-group or feature-group map that is still empty, so every geometry
	 * type has at least one object class.
	 */
	public BLFeatureGroup dummyBLFeatureGroup = new BLFeatureGroup(0, "dummyFeatureGroup");
	public ObjectDisplayGroupPoint dummyObjDisGroAttPoint = new ObjectDisplayGroupPoint(0, "dummyPoint",
			dummyBLFeatureGroup, 5.0, 7.0, 5.0, 10.0);
	public ObjectDisplayGroupLine dummyObjDisGroAttLine = new ObjectDisplayGroupLine(0, "dummyLine",
			dummyBLFeatureGroup, 3.25, 4.25);
	public ObjectDisplayGroupArea dummyObjDisGroAttArea = new ObjectDisplayGroupArea(0, "dummyArea",
			dummyBLFeatureGroup);
	/**
	 * Guard for the two generate methods: they only work while this field is null, and they assign
	 * it before building anything.
	 */
	private GenResolution genResolution = null;
	private ListMap allBLFeatures = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLBorders = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLTextObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLTextParts = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLTextStrings = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLObjExtIdents = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLObjExtLogicGroups = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLObjExtOrigins = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	private ListMap allBLFeatureGroups = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	/**
	 * infoResolution casts each value of this map to BLGeneralization.
	 */
	private ListMap allResolutions = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);

	/**
	 * 1.)in allBLLineObjects suchen, 
	 * 2.)die bedeutungslosen Objekte in allSenselessBLObjects schreiben 
	 * 3.)die bedeutungslosen Objekte enfernen
	 */
	public void moveSenselessBLLineObjectsFromAllBLLineObjectsToAllSenselessBLObjects() throws ExceptionList{
		// Each line object whose makeNoSense() is true leaves allBLLineObjects and goes into
		// allSenselessBLObjects. Any exception is rethrown through ExceptionList.passException,
		// and objects moved before the failure stay moved.
		Out.println(59,"   Start moveSenslessBLLineObjectsFromAllBLLineObjectsToAllSenselessBLObjects");
		Out.print(59,"   vorher allBLLineObjects.size:      "+allBLLineObjects.entrySet().size());
		Out.println(59,"   vorher allSenselessBLObjects.size: "+this.allSenselessBLObjects.entrySet().size());
		// Kontrollgröße für strukturelle Konsistenz bei der Methode
		int numberOfAllObjects = allBLLineObjects.entrySet().size() + allSenselessBLObjects.entrySet().size();
		// Counts moves whose id/type key was already in allSenselessBLObjects. The put then
		// replaces the old entry, so the combined size drops by one for each such move. Example:
		// 10 lines and 2 senseless objects, 3 lines moved, one of them a duplicate key. Afterwards
		// there are 7 lines and 2+3-1=4 senseless objects, and 7+4+1 = 12, which equals 10+2.
		int numberOfDoubles = 0;
		// Removal goes through this iterator's remove() rather than through the map, so the entry
		// is dropped while the traversal goes on.
		Iterator it = allBLLineObjects.entrySet().iterator();
		while (it.hasNext()){
			BLLineObject genLineObject = (BLLineObject)((Map.Entry)it.next()).getValue();
			try{
				// makeNoSense() alone decides whether the object is moved; this method makes no
				// geometric test of its own.
				if (genLineObject.makeNoSense()  ){
					try {
						it.remove();// gelöscht aus allBLLineObjects
					}catch(Exception e) {throw ExceptionList.passException(e, "couldn't move senseless BLLineObject("+genLineObject.getId()+", "+genLineObject.getType()+") from allBLLineObjects!");}
					// bereits vorhanden: als Doppelung zählen
				  if (allSenselessBLObjects.get(genLineObject.getId(),genLineObject.getType()) != null) 
				  	numberOfDoubles++;
				  // The duplicate test above has to come before this put, because after the put
				  // the key would always be present and every move would count as a double.
				  Out.println(59,"    moved senseless BLLineObject: "+genLineObject.getId());
				  allSenselessBLObjects.put(genLineObject.getId(),genLineObject.getType(),genLineObject);					
				}
			}catch (Exception e){throw ExceptionList.passException(e, "");
			}
		}
		// Control
		if (allBLLineObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles != numberOfAllObjects){
			// The sizes after the loop, plus the doubles, must equal the combined size from
			// before. On a mismatch the error is printed and the JVM ends with exit status 3, and
			// nothing further runs.
			Out.println(52,"ERROR: "+this.getClass().getName()+".moveSenslessBLLineObjectsFromAllBLLineObjectsToAllSenselessBLObjects()"+
				 " - objects before moving: "+numberOfAllObjects+
				 " objects after moving: "+ (allBLLineObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles)+
				 "but should be equal! ");
			// An dieser Stelle bricht das Programm ab.
			System.exit(3);
		}
		// Sizes after moving, for comparison with the "vorher" lines logged at the start.
		Out.print(59,"   nachher allBLLineObjects.size:      "+allBLLineObjects.entrySet().size());
		Out.print(59,"   nachher allSenselessBLObjects.size: "+allSenselessBLObjects.entrySet().size());
		Out.println(59,"   numberOfDoubles: "+numberOfDoubles );

		Out.println(59,"   Ende moveSenslessBLLineObjectsFromAllBLLineObjectsToAllSenselessBLObjects");
	}
	/**
	 * Same move as for line objects, applied to allBLAreaObjects and using the same size check.
	 * This version declares no exception: a failing remove() prints an error and ends the process
	 * with status 3 instead of throwing, and an exception from makeNoSense() leaves the method
	 * unchecked.
	 */
	public void moveSenselessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects(){
		Out.println(59,"   Start moveSenslessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects");
		Out.print(59,"   vorher allBLAreaObjects.size:      "+allBLAreaObjects.entrySet().size());
		Out.println(59,"   vorher allSenselessBLObjects.size: "+this.allSenselessBLObjects.entrySet().size());
		int numberOfDoubles = 0;
		int numberOfAllObjects = allBLAreaObjects.entrySet().size() + allSenselessBLObjects.entrySet().size();
		Iterator it = allBLAreaObjects.entrySet().iterator();
		while (it.hasNext()){
			BLAreaObject genAreaObject = (BLAreaObject)((Map.Entry)it.next()).getValue();
			// makeNoSense() on the area object decides whether it is moved, as for lines.
			if (genAreaObject.makeNoSense()){
				try {
					it.remove();// gelöscht aus allBLAreaObjects
				} catch (Exception e) {
					Out.println(52,"ERROR: "+this.getClass().getName()+".moveSenslessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects() - couldn't move senseless BLAreaObject("+genAreaObject.getId()+", "+genAreaObject.getType()+") from allBLAreaObjects!");
					// An dieser Stelle bricht das Programm ab.
					System.exit(3);
				}
				Out.println(59,"    moved senseless BLAreaObject: "+genAreaObject.getId());
				// The check runs before the put for the same reason as in the line version: a
				// replaced entry shrinks the senseless map, and the control check below makes up
				// for that with numberOfDoubles.
				if (allSenselessBLObjects.get(genAreaObject.getId(),genAreaObject.getType()) != null) numberOfDoubles++;
				allSenselessBLObjects.put(genAreaObject.getId(), genAreaObject.getType(),genAreaObject);
			}
		}
		// Control
		if (allBLAreaObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles != numberOfAllObjects){
			// The control check is the same as in the line version: a mismatch ends the program
			// with status 3.
			Out.println(52,"ERROR: "+this.getClass().getName()+".moveSenslessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects()"+
				 " - objects before moving: "+numberOfAllObjects+
				 " objects after moving: "+ (allBLAreaObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles)+
				 "but should be equal! ");
			// An dieser Stelle bricht das Programm ab.
			System.exit(3);
		}
		Out.print(59,"   nachher allBLAreaObjects.size:      "+allBLAreaObjects.entrySet().size());
		Out.print(59,"   nachher allSenselessBLObjects.size: "+allSenselessBLObjects.entrySet().size());
		Out.println(59,"   numberOfDoubles: "+numberOfDoubles );
		Out.println(59,"   allSenselessBLObjects: ");
		Out.println(59,"   Ende moveSenslessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects");
	}
	/**
	 * This getter and those below hand out the field itself, so callers change this resolution's
	 * state directly. A reset() later swaps in new maps, and references taken before it keep the
	 * old contents.
	 */
	public ListMap getAllBLPointObjects() {
		return allBLPointObjects;
	}
	public ListMap getAllBLLineObjects() {
		return allBLLineObjects;
	}
	public ListMap getAllBLAreaObjects() {
		return allBLAreaObjects;
	}
	public ListMap getAllSenselessBLObjects() {
		return allSenselessBLObjects;
	}
	public ListMap getAllSenselessBLBorders() {
		return allSenselessBLBorders;
	}
	/**
	 * Sucht das BLObject mit id und type in den BLPointObjects, BLLineObjects
	 *   und BLAreaObjects
	 * @param type Type des BLObjekt
	 * @return das BLObject, das id hat, 
	 *         null wenn keines gefunden wird
	 */
	public BLObject getBLObject(int id, int type)  throws ExceptionList{
		// Looks in points first, then lines, then areas, and returns the first hit. If the same
		// id/type pair exists in two maps, the point or line found earlier wins. Senseless objects
		// are not searched, so an object already moved returns null. Lookup exceptions are wrapped
		// with the id and type for context.
		BLObject genObject = null;
		try {
			// hier bedarf es aufgrund der ids auch des types um zu differenzieren
			genObject = (BLObject)allBLPointObjects.get(id,type);
			if (genObject==null ) {
				genObject = (BLObject)allBLLineObjects.get(id,type);
				if (genObject==null ) {
					genObject = (BLObject)allBLAreaObjects.get(id,type);
					if (genObject==null){
						genObject=null; // also explizit null setzen
					}
				}
			}
			return genObject;
		} catch (Exception e) {
			throw ExceptionList.passException(e, "tried to get BLObject with id: "+id+
					" and type: "+type);
		}
  }
	
	/**
	 * These display-group getters also return the live maps; generateGenResolution may add dummies
	 * to them.
	 */
	public ListMap getAllObjectDisplayGroupPoints() {
		return allObjectDisplayGroupPoints;
	}
	public ListMap getAllObjectDisplayGroupLines() {
		return allObjectDisplayGroupLines;
	}
	public ListMap getAllObjectDisplayGroupAreas() {
		return allObjectDisplayGroupAreas;
	}
	/**
	 * Erzeugt die BLObjekte aus dem XML-Datenstrom, verschiebt die bedeutungslosen
	 *  Objekte (falls diese nicht erlaubt sind) und sammelt die Texte je Objekt.
	 */
	public void importXML2BLResolution(java.util.Vector xmlDataStream, double version)  throws ExceptionList{
		// The order matters. Objects must exist before they can be filtered, and filtering comes
		// before text collection, so senseless objects never get generateTexts() run, because
		// collection only walks the three live object maps. Any exception is wrapped once through
		// passException.
		Out.println(59,getClass().getName()+".importXML2BLResolution - start");

		try {
			// Erzeugt alle BLObjects
			TransferXML2BL.cutXmlStreamAndGenerateObjects(xmlDataStream,version,this );
			// die senseless werden in Abhängigkeit von allowSenselessObjects verschoben    
			if ( !Values.isAllowSenselessObjects() ) {
				// Lines are filtered before areas, and both run only when
				// Values.isAllowSenselessObjects() is false, a global switch rather than a
				// property of this resolution.
				moveSenselessBLLineObjectsFromAllBLLineObjectsToAllSenselessBLObjects();
				moveSenselessBLAreaObjectsFromAllBLAreaObjectsToAllSenselessBLObjects();
			}		
			// Texte je Objekt sammeln
			collectAllBLTextStringsAndStoreInTextsPerBLObject();		
		  Out.println(59,getClass().getName()+".importXML2BLResolution - ende");
		} catch (Exception e) {
			throw ExceptionList.passException(e, "");
		}
	}

	
  /**
   * Schreibt die BLResolution als XML-Methodenaufruf (ISO8859_1) in eine Datei.
   */
	public void exportBLResolution2XMLFile(double version) throws ExceptionList{
		// The XML stream is generated first and on its own, so a generation error is reported
		// separately from a write error.
		Out.println(59,getClass().getName()+".exportBLResolution2XMLFile - start");
		Vector xmlDataStream = null;
		try {
			xmlDataStream = TransferBL2XML.generateXmlStream(version, this);
		} catch (Exception e) {
			throw ExceptionList.passException(e, "Error during Generation of XML");
		}
		try {
			new ByteArrayOutputStream();
			// Vorsicht: Abspeicherstring muss korrekt sein!
			OutputStream f2 = new FileOutputStream("C:\\axpand\\jaxpand\\data\\export-import\\out-java.xml"); 
	    // "ISO8859_1" is a Java charset name; the writer encodes all text in that character set.
	    MyXmlWriter myXml = new MyXmlWriter(f2, "ISO8859_1");
	    // The element layout follows an XML-RPC style methodCall: a methodName element and then a
	    // params element holding two param elements.
	    myXml.startElement("methodCall");
	    myXml.startElement("methodName");
	    myXml.write("JAxpand.transferDataC2Java");
	    myXml.endElement("methodName");
	    myXml.startElement("params");
	      myXml.startElement("param");
	      // The first parameter is the version, written as a Double object; the second is the
	      // whole generated stream. The Vector export below returns the same pair.
	      myXml.writeObject(new Double(version));
	      myXml.endElement("param");
	      myXml.startElement("param");
	      Out.println(59,"writeObject(all)");
	      myXml.writeObject(xmlDataStream);
	      myXml.endElement("param");
	    myXml.endElement("params");
	    myXml.endElement("methodCall");
	    // The XML writer is closed first, then the file stream it wrote into.
	    myXml.close();
	    f2.close();
		} catch (Exception e) {
			throw ExceptionList.passException(e, "Error: Writing XML");
		}
		Out.println(59,getClass().getName()+".exportBLResolution2XMLFile - end");

	}

	/**
	 * Führt die Erzeugung der xml-Datenstrukturen durch.
	 * @return Vector mit der Version und dem erzeugten XML-Datenstrom
	 * @throws ExceptionList
	 */
	public Vector exportBLResolution2XMLVector(double version) throws ExceptionList{
		// Returns a two-element Vector: element 0 is the version as a Double, and element 1 is the
		// stream from TransferBL2XML.generateXmlStream. The version is added before generation, so
		// a failed generation throws before the Vector is returned.
		Out.println(59,getClass().getName()+".exportBLResolution2XMLString - start");
		// The initial capacity is 0; the Vector grows as the two elements are added.
		Vector xmlDataStream = new Vector(0);
		xmlDataStream.add(new Double(version));
		try {
			xmlDataStream.add(TransferBL2XML.generateXmlStream(version, this));
		} catch (Exception e) {
			throw ExceptionList.passException(e, "Error during Generation of XML");
		}
		Out.println(59,getClass().getName()+".exportBLResolution2XMLString - end");
		return xmlDataStream;
	}

  /**
   * setzt die allBLXxx-Listen, allSenselessBLObjects und
   *   allObjectDisplayGroupXxx zurück und setzt die Koordinatenstatistik zurück
   */
	public void reset() {
		// Replaces each collection with a fresh, empty ListMap instead of clearing it.
		// allBLFeatureGroups, allSenselessBLBorders, genResolution and the dummies are not
		// touched, so a GenResolution set earlier still blocks the generate methods after a reset.
		allBLPointObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLLineObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLAreaObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allSenselessBLObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		// This coordinate counter is static in Values, so resetting any BLResolution zeroes it for
		// all of them.
		Values.numberOfCoordinatesBL = 0;
		allBLObjExtIdents = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLObjExtLogicGroups = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLObjExtOrigins = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLTextStrings = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLTextParts = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLTextObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLBorders = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLAreaObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allBLFeatures = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allObjectDisplayGroupPoints = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allObjectDisplayGroupLines = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allObjectDisplayGroupAreas = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
		allResolutions = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);
	}
	/**
	 * String mit den Werten und gefunden Elementen dieses Objekts (Level: shallow)
	 */
	public String info() {
		// Shallow summary: one size per map plus the global coordinate counter, with no look
		// inside the objects. The area count appears in both blocks.
		String res = "";
		res += "all AllXxx from BLResolution:\n";
		res += "BLPointObject:      "+allBLPointObjects.entrySet().size()+"\n";
		res += "BLLineObject:       "+allBLLineObjects.entrySet().size()+"\n";
		res += "BLAreaObject:       "+allBLAreaObjects.entrySet().size()+"\n";
		res += "senselessBLObjects: "+allSenselessBLObjects.entrySet().size()+"\n";
		res += "\n";
		
		// The value comes from the static counter in Values, not from this instance.
		res += "Coordinates        in xml:         "+Values.numberOfCoordinatesBL+"\n";
						
		res += "all AllXxx from BLResolution:\n";
		res += "BLObjExtIdent:      "+allBLObjExtIdents.entrySet().size()+"\n";
		res += "BLObjExtLogicGroup: "+allBLObjExtLogicGroups.entrySet().size()+"\n";
		res += "BLObjExtOrigin:     "+allBLObjExtOrigins.entrySet().size()+"\n";
		res += "BLTextString:       "+allBLTextStrings.entrySet().size()+"\n";
		res += "BLTextPart:         "+allBLTextParts.entrySet().size()+"\n";
		res += "BLTextObject:       "+allBLTextObjects.entrySet().size()+"\n";
		res += "BLBorder:           "+allBLBorders.entrySet().size()+"\n";
		res += "BLAreaObject:       "+allBLAreaObjects.entrySet().size()+"\n";
		res += "BLFeature:          "+allBLFeatures.entrySet().size()+"\n";
		res += "BLFeatureGroup:          "+allBLFeatureGroups.entrySet().size()+"\n";
		
		res += "ObjectDisplayGroupPoint: "+allObjectDisplayGroupPoints.entrySet().size()+"\n";
		res += "ObjectDisplayGroupLine:  "+allObjectDisplayGroupLines.entrySet().size()+"\n";
		res += "ObjectDisplayGroupArea:  "+allObjectDisplayGroupAreas.entrySet().size()+"\n";
		res += "BLGeneralization:         "+allResolutions.entrySet().size()+"\n";
		
		res += "\n";
		
		return res;
	}
	/**
	 * Concatenates toString() of every value in allResolutions, after a size line. An element that
	 * fails, for example one that is not a BLGeneralization, is logged and left out, and the loop
	 * goes on.
	 */
	public String infoResolution(){
		String res = "";
		int i=0;
		res += "BLGeneralization.size: "+allResolutions.entrySet().size()+"\n";
		Iterator it1 = allResolutions.entrySet().iterator();
		while (it1.hasNext()){
			try {
				i++;
			  res += ((BLGeneralization)((Map.Entry)it1.next()).getValue()).toString();
			} catch (Exception e) {
				Out.println(52,"Caught in "+this.getClass().getName()+".infoResolution()");
			}
		}
		return res;
	}
	/**
	 * Prints the ids of all feature groups separated by "; " and then the map size next to i. i is
	 * incremented before the try, so it also counts entries whose handling threw, and in a normal
	 * run it equals the size.
	 */
	public void allBLFeatureGroupsToString(){
		Out.println(59,"start allBLFeatureGroupsToString");
		Iterator it = allBLFeatureGroups.entrySet().iterator();
		int i=0;
		Out.print(59,"ids: ");
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLFeatureGroup helpBLFeatureGroup = (BLFeatureGroup)helpEn.getValue();
        Out.print(59,helpBLFeatureGroup.getId()+"; ");
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".allBLFeatureGroupsToString():\n"+e+"--- stopped ---");
			}
    }
		Out.println(59);
    Out.println(59,"ende - allBLFeatureGroupsToString.entrySet().size(): \t"+ this.allBLFeatureGroups.entrySet().size()+" \t-   i: "+i);
	}
	/**
	 * durchforstet alle Inhalte unterhalb auf Konsistenzeigenschaften 
	 */
	public void consistency(int PRINTStream, int verbose) throws ExceptionList {
		// Checks seven maps in turn (points, lines, areas, text parts, text objects, borders,
		// features) by calling consistency() on each element. Errors are printed every time;
		// successes are printed only when verbose is 1.
		Out.println(PRINTStream);
		Out.println(PRINTStream,"consistency - start");
		Iterator it;
		int i=0;
    // i is reset before each map and counts elements visited, failures included, so the summary
    // line can compare it with the map size.
    it = allBLPointObjects.entrySet().iterator();
    i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLPointObject helpPointObject = (BLPointObject)helpEn.getValue();
        if (helpPointObject.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLPointObject \t"+helpPointObject.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLPointObject \t"+helpPointObject.getId()+"\t error");
        }
      } catch (Exception e) {
      	// The exception is logged and the loop continues with the next element, whatever the
      	// "stopped" text says. One bad object does not end the check.
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLPointObject:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLPointObjects.entrySet().size(): \t"+ this.allBLPointObjects.entrySet().size()+"\t-   checked i: "+i);

		// The same pattern for line objects; the senseless map is not checked.
		it = allBLLineObjects.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLLineObject helpLineObject = (BLLineObject)helpEn.getValue();
        if (helpLineObject.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLLineObject \t"+helpLineObject.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLLineObject \t"+helpLineObject.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLLineObject:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLLineObjects.entrySet().size(): \t"+ this.allBLLineObjects.entrySet().size()+"\t-   checked i: "+i);
    
		it = allBLAreaObjects.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLAreaObject helpAreaObject = (BLAreaObject)helpEn.getValue();
        if (helpAreaObject.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLAreaObject \t"+helpAreaObject.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLAreaObject \t"+helpAreaObject.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLAreaObject:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLAreaObjects.entrySet().size(): \t"+ this.allBLAreaObjects.entrySet().size()+"\t-   checked i: "+i);

		// The same check for text parts; this map's summary line goes to stream 59, not to
		// PRINTStream.
		it = allBLTextParts.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLTextPart helpTextPart = (BLTextPart)helpEn.getValue();
        if (helpTextPart.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLTextPart \t"+helpTextPart.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLTextPart \t"+helpTextPart.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLTextPart:\n"+e+"--- stopped ---");
			}
    }
    Out.println(59,"allBLTextParts.entrySet().size(): \t"+ this.allBLTextParts.entrySet().size()+"\t-   checked i: "+i);

		it = allBLTextObjects.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLTextObject helpTextObject = (BLTextObject)helpEn.getValue();
        if (helpTextObject.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLTextObject \t"+helpTextObject.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLTextObject \t"+helpTextObject.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLTextObject:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLTextObjects.entrySet().size(): \t"+ this.allBLTextObjects.entrySet().size()+"\t-   checked i: "+i);

		// The same check for borders; senseless borders are not covered.
		it = allBLBorders.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLBorder helpBorder = (BLBorder)helpEn.getValue();
        if (helpBorder.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLBorder \t"+helpBorder.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLBorder \t"+helpBorder.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLBorder:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLBorders.entrySet().size(): \t"+ this.allBLBorders.entrySet().size()+"\t-   checked i: "+i);

		it = allBLFeatures.entrySet().iterator();
		i=0;
    while (it.hasNext()){
      i++;
      try {
        Map.Entry helpEn = (Map.Entry)it.next();
        BLFeature helpFeature = (BLFeature)helpEn.getValue();
        if (helpFeature.consistency()){
        	if(verbose==1)Out.println(PRINTStream,"BLFeature \t"+helpFeature.getId()+"\t ok");
        }else{
          Out.println(PRINTStream,"BLFeature \t"+helpFeature.getId()+"\t error");
        }
      } catch (Exception e) {
      	Out.println(52,"Caught in "+this.getClass().getName()+".consistency() BLFeature:\n"+e+"--- stopped ---");
			}
    }
    Out.println(PRINTStream,"allBLFeatures.entrySet().size(): \t"+ this.allBLFeatures.entrySet().size()+"\t-   checked i: "+i);

		Out.println(PRINTStream,"consistency - ende");
	}
	/**
	 * Gibt die Textmaximalzahl an Texten pro Objekt zurück.
	 * @return Maximalzahl von Texten pro Objekt.
	 */
	public int determineMaximumOccurrencesOfTextStringsPerBLObject(){
		// Takes the maximum of the per-map results for points, lines and areas. It is 0 when all
		// three maps are empty or no object has a text part with a string.
		int res=0;
		res = Math.max(res,determineMaximumOccurrencesOfTextStrings(this.allBLPointObjects));
		res = Math.max(res,determineMaximumOccurrencesOfTextStrings(this.allBLLineObjects));
		res = Math.max(res,determineMaximumOccurrencesOfTextStrings(this.allBLAreaObjects));
		return res;
	}
	/**
	 * Zählt die Textmaximalzahl an Texten pro Objekt aus einer Objektsammlung 
	 * @param allBLObjectList
	 * @return Maximalzahl der Textteile mit Text pro Objekt
	 */
	public int determineMaximumOccurrencesOfTextStrings(ListMap allBLObjectList){
		// Per object, counts the text parts with a non-null text string across all of its text
		// objects; the result is the largest such count over the map. Example: object A has text
		// objects with parts [string, null] and [string], giving 2, and object B has one part with
		// a string, giving 1. The result is 2.
		int currentMaxNumberOfOccurrences = 0;
		for (Iterator itObj= allBLObjectList.entrySet().iterator();itObj.hasNext();){
			BLObject currentBLObj =  (BLObject)((Map.Entry)itObj.next()).getValue();
			boolean count=false;
			int numberOfOccurrences = 0;
			for (Iterator blTextObjIt =currentBLObj.getTextObjects().iterator();
					 blTextObjIt.hasNext();
					 ){
				// Gezählt werden nicht die Texte, sondern die Textteile mit Text
				BLTextObject currentBLTextObject = (BLTextObject)blTextObjIt.next();
				for (Iterator blTextPartIt = currentBLTextObject.getTextParts().iterator();
		 				 blTextPartIt.hasNext();){
					BLTextPart currentTextPart = (BLTextPart)blTextPartIt.next();
					// count is set again for every part, so a null string only skips that one part
					// and does not carry over to the next.
					if (currentTextPart.getTextString() != null)
						count=true;
					else
						count=false;
					if (count) numberOfOccurrences ++;
				}
			}
			// numberOfOccurrences starts again at 0 for each object, so the maximum is per object,
			// not a total.
			currentMaxNumberOfOccurrences = Math.max(currentMaxNumberOfOccurrences, numberOfOccurrences);
		}
		return currentMaxNumberOfOccurrences;
	}
	/**
	 * Sammelt alle Texte der Punkt-, Linien- und Flächenobjekte,
	 *  verwendet dazu collectAllBLTextStringsAndStoreInTexts()
	 * Die Werte werden in den Objecten abgespeichert
	 */   
	public void collectAllBLTextStringsAndStoreInTextsPerBLObject(){
		// Points, then lines, then areas. Each object keeps its generated texts itself; nothing is
		// stored in this class.
		collectAllBLTextStringsAndStoreInTexts(this.allBLPointObjects);
		collectAllBLTextStringsAndStoreInTexts(this.allBLLineObjects);
		collectAllBLTextStringsAndStoreInTexts(this.allBLAreaObjects);
	}
	/**
	 * Sammelt alle Texte der Objekte der Liste,
	 * Die Werte werden in den Objecten abgespeichert
	 */   
	public void collectAllBLTextStringsAndStoreInTexts(ListMap allBLObjectList){
		for (Iterator itObj= allBLObjectList.entrySet().iterator();itObj.hasNext();){
			BLObject currentBLObj =  (BLObject)((Map.Entry)itObj.next()).getValue();
			// Null map values are skipped instead of failing.
			if (currentBLObj != null) currentBLObj.generateTexts();
		}
	}
	public ListMap getAllBLFeatures() {
		return allBLFeatures;
	}
	public ListMap getAllBLBorders() {
		return allBLBorders;
	}
	public ListMap getAllBLTextObjects() {
		return allBLTextObjects;
	}
	public ListMap getAllBLTextParts() {
		return allBLTextParts;
	}
	public ListMap getAllBLTextStrings() {
		return allBLTextStrings;
	}
	public ListMap getAllBLObjExtIdents() {
		return allBLObjExtIdents;
	}
	public ListMap getAllBLObjExtLogicGroups() {
		return allBLObjExtLogicGroups;
	}
	public ListMap getAllBLObjExtOrigins() {
		return allBLObjExtOrigins;
	}
	public ListMap getAllBLFeatureGroups() {
		return allBLFeatureGroups;
	}
	public ListMap getAllResolutions() {
		return allResolutions;
	}
	
	/**
	 * Erzeugt JTSMultiPolygons aus den BLAreaObjects.
	 * Objekte ohne gültiges Polygon (null, Selbstüberschneidung, doppeltes Segment)
	 *  werden nach allSenselessBLObjects verschoben.
	 */
	public void generateGeomFromBLAreaObjects() {
	  // Builds a JTSMultiPolygon for each area only to test it. The result is held in a local
	  // variable here and then dropped. An area whose polygon is null, self-intersecting or has a
	  // double segment is moved to allSenselessBLObjects, with the same duplicate counting and
	  // size control as the move methods.
	  Out.println(59,"  Start generateJTSMultiPolygonsFromBLAreas");

		// One GeometryFactory serves all areas in this pass.
		GeometryFactory geometryFactory = new GeometryFactory();
		// Kontrollgröße für strukturelle Konsistenz bei der Methode
		int numberOfAllObjects = allBLAreaObjects.entrySet().size() + allSenselessBLObjects.entrySet().size();
		int numberOfDoubles = 0;
		Iterator it = allBLAreaObjects.entrySet().iterator();
		Out.print(59,"   vorher allBLAreaObjects.size:      "+this.allBLAreaObjects.entrySet().size());
		Out.println(59,"   vorher allSenselessBLObjects.size: "+this.allSenselessBLObjects.entrySet().size());
		// i counts areas handled without an exception, moved or kept; j counts those where an
		// exception occurred, which is why the catch undoes the i++. Example: 5 areas, 1 of which
		// throws, gives i=4 and j=1. An area that throws stays in allBLAreaObjects.
		int i = 0;
		int j = 0;
		while (it.hasNext()){
			i++;
			BLAreaObject blAreaObject = (BLAreaObject)((Map.Entry)it.next()).getValue();
			Out.println(59,"generateJTSMultiPolygonsFromBLAreas for Object "+blAreaObject.getId());
			JTSMultiPolygon geom = null;
			try{
				geom = blAreaObject.generateJTSMultiPolygon(geometryFactory);
				// The null test comes first, so selfIntersection() and hasDoubleSegment() are only
				// called on a built geometry, and || stops at the first test that holds.
				if (geom==null || geom.selfIntersection() || geom.hasDoubleSegment()){
					try {
						it.remove();// gelöscht aus allBLAreaObjects
					} catch (Exception e) {
						Out.println(52,"ERROR: "+this.getClass().getName()+".generateJTSMultiPolygonsFromBLAreas() - couldn't move senseless BLAreaObject("+blAreaObject.getId()+", "+blAreaObject.getType()+") from allBLAreaObjects!");
						// An dieser Stelle bricht das Programm ab.
						System.exit(3);
					}
					Out.println(59,"    moved senseless BLAreaObject: "+blAreaObject.getId());
					// The duplicate check comes before the put, as in the move methods, so
					// numberOfDoubles balances the control sum.
					if (allSenselessBLObjects.get(blAreaObject.getId(),blAreaObject.getType()) != null) numberOfDoubles++;
					allSenselessBLObjects.put(blAreaObject.getId(), blAreaObject.getType(),blAreaObject);
				}
			}catch(Exception e){
				// The exception is logged, not rethrown; the loop goes on with the next area.
				Out.println(52,"***** "+this.getClass().getName()+"generateJTSMultiPolygonsFromBLAreas(): JTSMultiPolygon not built! *****");
				Out.println(52,e);
				j++;i--;
			}
		}
		// Control
		if (allBLAreaObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles != numberOfAllObjects){
			// The control works as in the move methods: a mismatch of the sizes ends the program
			// with status 3.
			Out.println(52,"ERROR: "+this.getClass().getName()+".generateJTSMultiPolygonsFromBLAreas()"+
				 " - objects before moving: "+numberOfAllObjects+
				 " objects after moving: "+ (allBLAreaObjects.entrySet().size()+allSenselessBLObjects.entrySet().size()+numberOfDoubles)+
				 "but should be equal! ");
			// An dieser Stelle bricht das Programm ab.
			System.exit(3);
		}
		Out.print(59,"   nachher allBLAreaObjects.size:      "+this.allBLAreaObjects.entrySet().size());
		Out.print(59,"   nachher allSenselessBLObjects.size: "+this.allSenselessBLObjects.entrySet().size());
		Out.println(59,"   numberOfDoubles: "+numberOfDoubles );
		Out.println(59,"   allSenselessBLObjects: ");
		Out.println(59,"  Erzeugte JTSMultiPolygons: "+i+", Nicht-erzeugte JTSMultiPolygons: "+j);
		Out.println(59,"  Ende generateJTSMultiPolygonsFromBLAreas");
	}
	/**
	 * @return gets the GenResolution
	 */
	public GenResolution getGenResolution() {
		return genResolution;
	}

	/**
	 * Sets the GenResolution
	 * @param genResolution
	 */
	public void setGenResolution(GenResolution genResolution) {
		// Setting a non-null value here stops both generate methods from building anything.
		this.genResolution = genResolution;
	}

	/**
	 * Generates a GenResolution from the BL information.
	 * The generated objectClasses and objects will be added to the given GenResolution.
	 * 
	 * If a GenResolution already exists, this method will return without any activity.
	 * if so, a warning will be printed.  
	 * @param genResolution the GenResolution to fill
	 */
	public void generateGenResolution(GenResolution genResolution) throws ExceptionList{
		// Runs only while no GenResolution is set, and assigns it straight away. Object classes
		// are built from the display groups before any objects, because each object reads its
		// class from its own display group. The last step links the GenResolution back to this
		// instance.
		if (this.genResolution == null) {
			this.genResolution = genResolution;

			// FeatureGroups (or dummies)
			if (allBLFeatureGroups.values().size()==0)
				allBLFeatureGroups.put(dummyBLFeatureGroup.getId(), dummyBLFeatureGroup);
			// Each empty display-group map gets its dummy, so each loop below yields at least one
			// object class. The dummy display groups carry the dummy feature group.
			if (allObjectDisplayGroupPoints.values().size()==0)
				allObjectDisplayGroupPoints.put(dummyObjDisGroAttPoint.getId(),dummyObjDisGroAttPoint);
			if (allObjectDisplayGroupLines.values().size()==0)
				allObjectDisplayGroupLines.put(dummyObjDisGroAttLine.getId(),dummyObjDisGroAttLine);
			if (allObjectDisplayGroupAreas.values().size()==0)
				allObjectDisplayGroupAreas.put(dummyObjDisGroAttArea.getId(),dummyObjDisGroAttArea);

			// object classes from the ObjectDisplayGroups
			Iterator it1 = null;
			Out.println(59,"allObjectDisplayGroupPoints.size(): "+this. allObjectDisplayGroupPoints.entrySet().size());
			// Class names are the feature group's name, '#', then the display group's name: group
			// "Roads" with display group "Main" gives "Roads#Main". The id, the attribute schema
			// and the lower-left and upper-right bounds also come from the display group, and the
			// new class is stored back on it.
			for (it1 = allObjectDisplayGroupPoints.entrySet().iterator();it1.hasNext();){
				ObjectDisplayGroupPoint odgP = (ObjectDisplayGroupPoint)((Map.Entry)it1.next()).getValue();
				GenObjectClassSchema genObjectClassSchema = generateGenObjectClassSchemaFromODG(odgP);
				odgP.setGenObjectClassPoint
				  (genResolution.generateGenObjectClassPoint(odgP.getFeatureGroup().getName()+'#'+odgP.getName(), odgP.getId(), genObjectClassSchema,
							odgP.getLowerLeftX(),
							odgP.getLowerLeftY(), 
							odgP.getUpperRightX(), 
							odgP.getUpperRightY() 
								 )
				 );
			}
			
			Out.println(59,"allObjectDisplayGroupLines.size(): "+this. allObjectDisplayGroupLines.entrySet().size());
			// Line classes take the left and right line widths of their display group instead of
			// bounds.
			for (it1 = allObjectDisplayGroupLines.entrySet().iterator();it1.hasNext();){
				ObjectDisplayGroupLine odgL = (ObjectDisplayGroupLine)((Map.Entry)it1.next()).getValue();
				GenObjectClassSchema genObjectClassSchema = generateGenObjectClassSchemaFromODG(odgL);
				odgL.setGenObjectClassLine
				  (genResolution.generateGenObjectClassLine(odgL.getFeatureGroup().getName()+'#'+odgL.getName(), odgL.getId(), genObjectClassSchema,
							odgL.getLineWidthLeft(),
							odgL.getLineWidthRight() 
								 )
				 );
			}
			
			Out.println(59,"allObjectDisplayGroupAreas.size(): "+this. allObjectDisplayGroupAreas.entrySet().size());
			// Area classes take only the name, the id and the schema.
			for (it1 = allObjectDisplayGroupAreas.entrySet().iterator();it1.hasNext();){
				ObjectDisplayGroupArea odgA = (ObjectDisplayGroupArea)((Map.Entry)it1.next()).getValue();
				GenObjectClassSchema genObjectClassSchema = generateGenObjectClassSchemaFromODG(odgA);
				odgA.setGenObjectClassArea
				  (genResolution.generateGenObjectClassArea(
				  			odgA.getFeatureGroup().getName()+'#'+odgA.getName(), 
				  			odgA.getId(), 
				  			genObjectClassSchema
								 )
				 );
			}
			
	    // BLPointObjects
			it1 = allBLPointObjects.entrySet().iterator();
			// Each point object gets a generalisation object in the class of its own display
			// group, at its coordinate, and keeps a reference to it through setGenObject.
			while (it1.hasNext()){
				BLPointObject currentBLPoint = (BLPointObject)((Map.Entry)it1.next()).getValue();
				GenPointObject genPointObject = genResolution.generateGenPointObject(
							currentBLPoint.getObjectDisplayGroupPoint().getGenObjectClassPoint(),
							currentBLPoint, 
								currentBLPoint.getCoord()
							);
				currentBLPoint.setGenObject(genPointObject);
			}
			
			// BLLineObjects
			it1 = allBLLineObjects.entrySet().iterator();
			while (it1.hasNext()){
				BLLineObject currentBLLine = (BLLineObject)((Map.Entry)it1.next()).getValue();
				// The line's coordinates are wrapped in a JTSLineString to form the generalisation
				// geometry.
				GenLineObject genLineObject = genResolution.generateGenLineObject(
							currentBLLine.getObjectDisplayGroupLine().getGenObjectClassLine(),
								currentBLLine, 
								new JTSLineString(currentBLLine.getCoords())
							);
				currentBLLine.setGenObject(genLineObject);
			}

			// BLAreaObjects
			it1 = allBLAreaObjects.entrySet().iterator();
			while (it1.hasNext()){
				BLAreaObject currentBLArea = (BLAreaObject)((Map.Entry)it1.next()).getValue();

				// JTS Geometrielogik
				JTSMultiPolygon jtsMultiPolygon = null;
				try{
					// A fresh GeometryFactory for each area. If construction throws,
					// jtsMultiPolygon stays null and the area is handled by the null branch below.
					jtsMultiPolygon = currentBLArea.generateJTSMultiPolygon(new GeometryFactory());
				}
				catch( Exception e){ ExceptionList.passException(currentBLArea, e, "Creation of jtsMultiPolygon failed.");}

				GenObjectClassArea genObjectClassArea = currentBLArea.getObjectDisplayGroupArea().getGenObjectClassArea();
				// Three cases. One polygon gives one area object. Several polygons give one area
				// object each, grouped in a GenAggregation. No geometry gives a single area object
				// with null geometry.
				if ( jtsMultiPolygon != null ) {
					if (jtsMultiPolygon.getNumGeometries()==1){
						// genau 1 Polygon
						genResolution.generateGenAreaObject(
								genObjectClassArea,
								currentBLArea, 
								(JTSPolygon)jtsMultiPolygon.getGeometryN(0)
							);
					}else { 
							// mehrere Polygone
							GenAggregation genAggregation=new GenAggregation(genResolution);
							for (int i=0; i<jtsMultiPolygon.getNumGeometries(); i++){
								genResolution.generateGenAreaObject(
										genObjectClassArea,
								 		currentBLArea, 
								 		(JTSPolygon)jtsMultiPolygon.getGeometryN(i)
								 );
								 // The BL area's current generalisation object is read right after
								 // each generate call, so this relies on that call having attached
								 // the new object to currentBLArea. Each polygon's object then
								 // joins the aggregation.
								 genAggregation.addGenObject(currentBLArea.getGenObject());
							}
							currentBLArea.setGenAggregation(genAggregation);
					}
				} else{ // jtsMultipolygon == null
				 genResolution.generateGenAreaObject(
				 		genObjectClassArea,
				 		currentBLArea, 
				 		null
					 );
				}
			}
			// Done last, so the GenResolution points back to this instance only after all classes
			// and objects exist.
			genResolution.setBlResolution(this);
		} 
		else {
			// The same notice is printed on both output streams.
			Out.println(59, "genResolution already exists! - Do nothing.");
			Out.println(52, "genResolution already exists! - Do nothing.");
		}
	}
	/**
	 * Generates a GenResolution with one dummy object class per geometry type,
	 * ignoring the feature information of the objects.
	 * If a GenResolution already exists, a warning will be printed.
	 */
	public void generateDummyGenResolutionIgnoringFeature(
			GenResolution genResolution,
			GenObjectClassSchema genObjectClassSchema) throws ExceptionList{
		// Same guard and back link as generateGenResolution, but feature groups are ignored. All
		// classes use the passed-in genObjectClassSchema, and a new class is generated for each
		// single object, named "points", "lines" or "areas".
		if (this.genResolution == null) {
			this.genResolution = genResolution;
			Iterator it1 = null;
			it1 = allBLPointObjects.entrySet().iterator();
			while (it1.hasNext()){
				BLPointObject currentBLPoint = (BLPointObject)((Map.Entry)it1.next()).getValue();

				// Needs a display group under key 0, the dummy id. Without one, currentODGP is
				// null and getId() throws a NullPointerException. Only its id and bounds are used.
				ObjectDisplayGroupPoint currentODGP = (ObjectDisplayGroupPoint)this.allObjectDisplayGroupPoints.get(0);

				GenObjectClassPoint genObjectClassPoint = genResolution.generateGenObjectClassPoint("points", currentODGP.getId(), genObjectClassSchema,
						currentODGP.getLowerLeftX(), 
						currentODGP.getLowerLeftY(), 
						currentODGP.getUpperRightX(), 
						currentODGP.getUpperRightY() 
							 );
				GenPointObject genPointObject = genResolution.generateGenPointObject(
							genObjectClassPoint, 
							currentBLPoint, 
								currentBLPoint.getCoord()
							);
				currentBLPoint.setGenObject(genPointObject);
			}
			
			it1 = allBLLineObjects.entrySet().iterator();
			while (it1.hasNext()){
				BLLineObject currentBLLine = (BLLineObject)((Map.Entry)it1.next()).getValue();
				// Line classes take their id and line widths from the display group under key 0,
				// in the same way as points.
				ObjectDisplayGroupLine currentODGP = (ObjectDisplayGroupLine)this.allObjectDisplayGroupLines.get(0);

				GenObjectClassLine genObjectClassLine = genResolution.generateGenObjectClassLine("lines",currentODGP.getId(), genObjectClassSchema,
							currentODGP.getLineWidthLeft(),
			  			currentODGP.getLineWidthRight() 
							 );
				GenLineObject genLineObject = genResolution.generateGenLineObject(
							genObjectClassLine, 
								currentBLLine, 
								new JTSLineString(currentBLLine.getCoords())
							);
				currentBLLine.setGenObject(genLineObject);
			}

			it1 = allBLAreaObjects.entrySet().iterator();
			while (it1.hasNext()){
				BLAreaObject currentBLArea = (BLAreaObject)((Map.Entry)it1.next()).getValue();

				// JTS Geometrielogik
				JTSMultiPolygon jtsMultiPolygon = null;
				try{
					jtsMultiPolygon = currentBLArea.generateJTSMultiPolygon(new GeometryFactory());
				}
				catch( Exception e){ ExceptionList.passException(currentBLArea, e, "Creation of jtsMultiPolygon failed.");}

				// Area classes are built with the fixed id 0 and no display group.
				GenObjectClassArea genObjectClassArea = genResolution.generateGenObjectClassArea("areas", 0, genObjectClassSchema);
				if ( jtsMultiPolygon != null ) {
					// The same single, multiple and null geometry cases as in
					// generateGenResolution.
					if (jtsMultiPolygon.getNumGeometries()==1){
						// genau 1 Polygon
						genResolution.generateGenAreaObject(
								genObjectClassArea,
								currentBLArea, 
								(JTSPolygon)jtsMultiPolygon.getGeometryN(0)
					);
					}else { 
							// mehrere Polygone
							GenAggregation genAggregation=new GenAggregation(genResolution);
							for (int i=0; i<jtsMultiPolygon.getNumGeometries(); i++){
								genResolution.generateGenAreaObject(
										genObjectClassArea,
								 		currentBLArea, 
								 		(JTSPolygon)jtsMultiPolygon.getGeometryN(i)
								 );
								 genAggregation.addGenObject(currentBLArea.getGenObject());
							}
							currentBLArea.setGenAggregation(genAggregation);
					}
				} else{ // jtsMultipolygon == null
				 genResolution.generateGenAreaObject(
				 		genObjectClassArea,
				 		currentBLArea, 
				 		null
				 );
				}
			}
			genResolution.setBlResolution(this);
		} 
		else {
			Out.println(59, "genResolution already exists! - Do nothing.");
			Out.println(52, "genResolution already exists! - Do nothing.");
		}
	}
	
	/**
	 * The reverse direction of generateGenResolution: TransferGen2BL.controlUnit receives both
	 * resolutions and carries the generalised data back.
	 */
	public void transferGenResolution2BLResolution(GenResolution genResolution) throws ExceptionList{
		// überträgt die Daten der GenResolution in diese BLResolution
		TransferGen2BL.controlUnit(genResolution, this);		
		
	}
	/**
	 * Package-private access to the dummies, which are the same instances that
	 * generateGenResolution inserts.
	 */
	BLFeatureGroup getDummyBLFeatureGroup() {
		return dummyBLFeatureGroup;
	}
	ObjectDisplayGroupArea getDummyObjectDisplayGroupArea() {
		return dummyObjDisGroAttArea;
	}
	ObjectDisplayGroupLine getDummyObjectDisplayGroupLine() {
		return dummyObjDisGroAttLine;
	}
	ObjectDisplayGroupPoint getDummyObjectDisplayGroupPoint() {
		return dummyObjDisGroAttPoint;
	}

	/**
	 * @param odg the ObjectDisplayGroup to generate the schema for.
	 * @return the generated schema
	 */
	private GenObjectClassSchema generateGenObjectClassSchemaFromODG(ObjectDisplayGroup odg) {
		// fill the schema 
		GenObjectClassSchema genObjectClassSchema = new GenObjectClassSchema( );
		
		// Builds the attributes in this order: each N field with its own type, directly followed
		// by its bit fields as BOOLEAN attributes, and then each ref field. Example: N field
		// "width" with bit fields "a" and "b", plus ref field "r", gives width, a, b, r.
		BLAstisTable astisTable = odg.getAstisTable();
		if (astisTable == null) return genObjectClassSchema; // e.g. the dummy ODGs: no attributes
		List nFields = astisTable.getBlNFields();
		for (Iterator itNFields = nFields.iterator();itNFields.hasNext();){
			BLNField blNField = (BLNField)itNFields.next();
			genObjectClassSchema.addAttribute(blNField.getName(),blNField.getAttributeType());
			// Bit fields are optional per N field; a null list adds nothing.
			if (blNField.getBlBitFields() != null){
				List blBitFields= blNField.getBlBitFields();
				// jedes Bitfeld als boolesches Attribut
				for (Iterator itBLBitFields = blBitFields.iterator();itBLBitFields.hasNext();){
					BLBitField blBitField = (BLBitField)itBLBitFields.next();
					genObjectClassSchema.addAttribute(blBitField.getName(), GenAttributeType.BOOLEAN);
		} } }
		List refFields = astisTable.getBlRefFields();
		for (Iterator itRefFields = refFields.iterator();itRefFields.hasNext();){
			BLRefField blRefField = (BLRefField)itRefFields.next();
			// A ref field takes its attribute type from the N field it points to, not from a type
			// of its own.
			genObjectClassSchema.addAttribute(blRefField.getName(),blRefField.getBlToNField().getAttributeType());
		}
		return genObjectClassSchema;	
	}
}
