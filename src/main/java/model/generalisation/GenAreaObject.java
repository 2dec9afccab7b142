package model.generalisation;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jts.JTSPolygon;

import model.businesslogic.BLObject;

import topology.Face;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.ExceptionTopologyIntersectionSwap;
import utilities.Out;
import utilities.Utility;

/**
 * Dargestellte flaechenhafte Objekte
 */
public class GenAreaObject extends GenObject implements DebugGeometry {

  /**
   * Polygone, die der Geometrie des Objektes entsprechen
   */
  private Set faces = new HashSet();

  /**
   * JTSGenPolygon, das der Geometrie des Objektes entspricht
   */
  private JTSGenPolygon jtsGenPolygon = null;
  private JTSGenPolygon jtsGenPolygonUndo = null;

  /**
   * Visualisierungsobjekt, das der Geometrie entspricht
   */
  private Object visAreaObject = null;

  /**
   * Erzeugt GenAreaObject in einem Aufgabenbereich, der einer bestimmten Objektklasse
   * zugeordnet wird.
   * @param values Attribute dieses Objekts
   * @param gesamtmui Gesamtmengenuebergreifendes Objekt
	 */
  protected GenAreaObject(GenResolution genResolution, GenObjectClass genObjectClass, Object[] values, Polygon geometry, BLObject gesamtmui) throws ExceptionList {
    super(genResolution, genObjectClass, values, gesamtmui);
    initializeGeometry(geometry);
	}

  /**
   * Erzeugt GenAreaObject mit vorgegebener Objekt-ID
	 */
  public GenAreaObject(int objectID, GenResolution genResolution, GenObjectClass genObjectClass, Object[] attributes, Polygon geometry) throws ExceptionList {
    super(objectID, genResolution, genObjectClass, attributes);
    initializeGeometry(geometry);
	}

  /**
   * On null or unbuildable input the object is removed from its class and no exception is raised;
   * jtsGenPolygon keeps its previous value.
   */
  private void initializeGeometry(Polygon p_polygon) throws ExceptionList {
		if(p_polygon == null) { // Objekt verwerfen
			Out.println(61, "Warning: GenAreaObject "+getId()+": input polygon is null");
			genObjectClass.removeGenObject(this);
      return;
    }
    JTSPolygon tmpJTSPolygon = null;
    try {
      // Builds the polygon from the resolution's coordinate collection rather than from the
      // input's own coordinates.
      tmpJTSPolygon = Utility.insertCoordinates(resolution.getAllCoordinates(), p_polygon);
    }
    catch(Exception f) {
      throw ExceptionList.passException(this, f, "Insert of polygon-Coordinates "+
        p_polygon+" failed!");
    }
		if(tmpJTSPolygon == null) { // Objekt verwerfen
			Out.println(61, "Warning: GenAreaObject "+getId()+": JTSPolygon not built for polygon "+p_polygon);
			genObjectClass.removeGenObject(this);
      return;
    }
    jtsGenPolygon = new JTSGenPolygon(this, tmpJTSPolygon);
    // The resolution keeps one entry per object; every replacement of jtsGenPolygon removes the
    // old entry before adding the new one.
    getResolution().getAllJTSGenPolygons().add(getJTSGenPolygon());
	}

	/**
	 * Ermittelt Geometrie als JTSGenPolygon
	 */
  public JTSGenPolygon getJTSGenPolygon() {
    return jtsGenPolygon;
  }

  /**
   * Resets the object and its privat geometry attribute
   */ 
  public void resetGeometry(Geometry p_geometry) throws ExceptionList {
    try {
      // Removal happens before the cast, so a non-Polygon argument leaves the old polygon
      // unregistered while jtsGenPolygon still refers to it.
      getResolution().getAllJTSGenPolygons().remove(this.jtsGenPolygon);
      initializeGeometry((Polygon)p_geometry);
    } catch (ClassCastException cce) {
      Out.println(62,"GenAreaObject.setGeometry(): input Geometry of wrong type: "+p_geometry.getClass());
      System.err.println(cce);
    }
  }
  
	/**
   * Konsistenzpruefung der Vorbedingungen - hier immer erfuellt
   */
  public boolean consistency() throws ExceptionList {
    return true;
  }
	
  /**
	 * Konsistenzpruefung fuer das Beziehungsgeflecht, Topologie und Geometrie
	 */
  public void consistencyCheckTopology(int p_outputStreamType) throws ExceptionList {
    // Without faces there is nothing to compare, so the geometry check is skipped.
    if (faces.size() == 0) {
			Out.println(p_outputStreamType,"Warning: Flaechenhaftes Objekt "+getId()+" hat 0 Faces!");
			return;
    }
    
    // Pruefe, ob alle Faces auf dieses Objekt zeigen
    Iterator itFaces = faces.iterator();
    while(itFaces.hasNext()) {
      Face face = (Face)itFaces.next();
			if(!face.getGenAreaObjects().contains(this)) {
				Out.println(p_outputStreamType,"Inkonsistenz (GenAreaObject: "+this.toString()+
            "): Face "+face.toString()+" zeigt nicht auf GenAreaObject!");
      }
    }
    
    // Erzeuge polygons-Array zum Erzeugen aus Collection von Polygonen (Test folgt)
    Polygon[] polygons = new Polygon[faces.size()];
    itFaces = faces.iterator();
    int i = 0;
    while (itFaces.hasNext()) {
      polygons[i++] = ((Face)itFaces.next()).getPolygon();
    }
    
    // Prueft Geometrie
		GeometryFactory topoGeomFactory = new GeometryFactory();
    GeometryCollection topoPolygonCollection = topoGeomFactory.createGeometryCollection(polygons);
    // buffer(0) merges the face polygons into one geometry; shared edges between faces disappear.
    Geometry topoPolygonUnion = topoPolygonCollection.buffer(0);
    MultiPolygon topoMultiPolygon = null;
    // Reference comparison works because JTS returns string literals from getGeometryType, and
    // Java interns literals.
    if (topoPolygonUnion.getGeometryType() == "Polygon") {
      topoMultiPolygon = topoGeomFactory.createMultiPolygon(new Polygon[] {(Polygon)topoPolygonUnion});
    }
    else if (topoPolygonUnion.getGeometryType() == "MultiPolygon") {
      topoMultiPolygon = (MultiPolygon)topoPolygonUnion;
    }
    else {
      throw ExceptionList.passException(this.getId(), 0, null,"Union of TopoPolygons bildet kein Polygon oder MultiPolygon!");
    }
    if(!topoMultiPolygon.equals(jtsGenPolygon)) {
      Out.println(p_outputStreamType,"Inkonsistenz (GenAreaObject: "+this.toString()+
           "): Faces und jtsMultiPolygon haben unterschiedliche Geometrie!");
      Out.println(p_outputStreamType,"  jtsMultiPolygon: "+jtsGenPolygon.toString());
			Out.println(p_outputStreamType,"  Faces:");
      Iterator itFaces2 = faces.iterator();
      while(itFaces2.hasNext()) {
        Out.println(p_outputStreamType,"    "+itFaces2.next().toString());
      }
    }
  }


  /**
   * Ermittelt Visualisierungsobjekt (visObj) - falls vorhanden
   */
  public Object getVisObject() {
    return visAreaObject;
  }
  /**
   * Setzen von visObj
   */
  public void setVisObject(Object p_newVisObject) {
    visAreaObject = p_newVisObject;
  }

  /**
   * Ermittelt Visualisierungsobjekt (visSymbolObj) - falls vorhanden
   * In dieser Klasse wird identisches Objekt geliefert
   */
  public Object getVisSymbolObject() {
    return visAreaObject;
  }
  /**
   * Setzen von visObj
   */
  public void setVisSymbolObject(Object p_newVisObject) {
    visAreaObject = p_newVisObject;
  }

  //----------------------------------------------------------------------------
  //--- FACE
  //----------------------------------------------------------------------------

	/**
	 * Faces einfuegen, ohne JTSGeometry zu veraendern
	 * -Achtung- Keine Pruefung, ob Geometrie passt
	 */
	public void addFace(Face p_face) {
    // Geometry and faces can diverge after this; consistencyCheckTopology reports such
    // differences.
    faces.add(p_face);
	}
	/**
	 * Faces einfuegen, ohne JTSGeometry zu veraendern
	 */
  public void addFaces(Collection p_someFaces) {
	  faces.addAll(p_someFaces);
	}
	/**
   * Gibt die Menge an Faces zurueck
   */
	public Set getFaces() {
    return faces;
	}
	/**
   * Erzeuge neuen Topologiebereich
   */
  public void generateTopology() throws Exception {
    // Topology is built only once; existing faces are kept even if the geometry has changed since.
    if(!faces.isEmpty()) {    // bereits existierende Topologie
      return;
    }
    if(jtsGenPolygon == null) { // ohne Geometrie keine Topologie
      return;
    }
    try {
      // Replaces the face set with the one returned by the graph, dropping faces added earlier.
      faces = getGraph().getOrCreateFaces(this.jtsGenPolygon, this);
    }
    catch (ExceptionTopologyIntersectionSwap ittiie) {
      Out.println(72,"Faces not built for GenAreaObject "+this.getId());
      Out.println(73,"Faces not built for GenAreaObject "+this.getId());
      // Rethrown unchanged so callers can catch this type specifically; all other failures are
      // wrapped.
      throw ittiie;
    }
    catch (Exception e) {
      throw ExceptionList.passException(this, e, "Faces not built");
    }
  }

  /**
   * Stellt den Zusammenhang zwischen den Faces eines GenAreaObjects und dem JTSGenPolygon wieder her.
   * Die Faces muessen bereits existieren!
   */
  public void updateGeometryFromTopology() throws ExceptionList {
    if(faces.isEmpty()) { // keine Topologie vorhanden
      return;
    }
    GeometryFactory topoGeomFactory = new GeometryFactory();
    Polygon[] polygons = new Polygon[faces.size()];
    Iterator itFaces = faces.iterator();
    int i = 0;
    while (itFaces.hasNext()) {
      Face face = (Face)itFaces.next();
      polygons[i++] = face.getPolygon();
    }
    GeometryCollection topoPolygonCollection = topoGeomFactory.createGeometryCollection(polygons);
    final Geometry topoPolygonUnion = topoPolygonCollection.buffer(0);
    String geomTypeString = topoPolygonUnion.getGeometryType();
    // Faces that do not merge into one connected polygon are an error, because the object holds a
    // single polygon.
    if (geomTypeString == "MultiPolygon") {
      throw ExceptionList.passException(null, "MultiPolygon as result of union of Faces!");
    }
    else if (geomTypeString == "Polygon") {
      Polygon tmpPolygon = (Polygon)topoPolygonUnion;
      // The polygon is swapped only when the faces' union differs, so an unchanged object keeps
      // its instance.
      if(!tmpPolygon.equals(jtsGenPolygon)) {
        getResolution().getAllJTSGenPolygons().remove(jtsGenPolygon);
        jtsGenPolygon = new JTSGenPolygon(this, tmpPolygon, topoGeomFactory);
        getResolution().getAllJTSGenPolygons().add(jtsGenPolygon);
      }
    }
    else {
      throw ExceptionList.passException(null, "Unknown GeometryType \""+geomTypeString+'"');
    }
  }

  public Geometry getGeometry() {
    return getJTSGenPolygon();
  }

  public Geometry getSymbol() {
    return getGeometry();
  }
    
  /**
   * Identifies the class of the object (considering DataMethod and GUI)
   * @return A number, which identyfies the class of an object (area, line, point, ...)
   */
  public int getClassName() {
    return DebugGeometry.GENAREAOBJECT;
  }

  public boolean makeNoSense() {
    return false;
  }
  
  public GenObjectClassArea getGenObjectClassArea() {
  	return (GenObjectClassArea) super.getGenObjectClass();
  }
}
