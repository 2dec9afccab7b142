/*
 * Represents a generalised line object whose geometry is a JTSGenLineString built from an input
 * LineString after its coordinates are merged into the resolution's shared coordinate pool, and
 * registered in the resolution's set of line strings. If the resolution uses symbols, a polygon
 * symbol is buffered around the line using the left and right widths of its GenObjectClassLine.
 * generateTopology fills the edge set from the graph, and updateGeometryFromTopology later
 * rebuilds the line string from those edges and re-registers it. consistencyCheckTopology only
 * reports mismatches between edges and geometry; it never repairs them.
 */
package model.generalisation;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryCollectionIterator;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jts.JTSLineString;
import jts.JTSPolygon;

import model.businesslogic.BLObject;

import operation.bufferLR.BufferOpLR;

import topology.Edge;
import topology.GraphUtils;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.ExceptionTopologyIntersectionSwap;
import utilities.Out;
import utilities.Utility;

/**
 * Dargestellte linienhafte Objekte
 */
public class GenLineObject extends GenObject implements DebugGeometry {

  /**
   * Linien, die der Geometrie des Objektes entsprechen
   */
  private Set edges = new HashSet();

  /**
   * JTSGenLineString, das der Geometrie des Objektes entspricht
   */
  private JTSGenLineString jtsGenLineString = null;

  /**
   * Visualisierungsobjekt, das der Geometrie entspricht
   */
  private Object visLineObject = null;

  /** Polygon, das die Symbolisierung des Objektes darstellt */
  private JTSPolygon symbol = null;

  private JTSPolygon symbolUndo = null;

  /**
   * Visualisierungsobjekt, das der Symbolisierung entspricht
   */
  private Object visAreaObject = null;

  /**
   * Creates the object with a business-logic object and builds its geometry and, if enabled, its
   * symbol.
   */
  protected GenLineObject(GenResolution genResolution, GenObjectClassLine genObjectClassLine, Object[] values, LineString geometry, BLObject blo) throws ExceptionList {
    super(genResolution, genObjectClassLine, values, blo);
    createJTSGenLineString(geometry);
  }

  /**
   * Same as the constructor above, with no business-logic object (null is passed on).
   */
  protected GenLineObject(GenResolution genResolution, GenObjectClassLine genObjectClassLine, Object[] values, LineString geometry) throws ExceptionList {
    this(genResolution, genObjectClassLine, values, geometry, null);
  }

  /**
   * Variant with a given object ID and no business-logic object.
   */
  public GenLineObject(int objectID, GenResolution genResolution, GenObjectClassLine genObjectClassLine, Object[] attributes, LineString geometry) throws ExceptionList {
    super(objectID, genResolution, genObjectClassLine, attributes);
    createJTSGenLineString(geometry);
  }

  /**
   * Sets geometry of the object
   * @param p_lineString New Geometry of the object
   */
  private void createJTSGenLineString(LineString p_lineString) throws ExceptionList {
    // A null input is an error and throws, whereas a failed coordinate insertion below only
    // discards the object.
    if(p_lineString == null) {
      throw ExceptionList.passException(null, "lineString is null!");
    }
    JTSLineString tmpJTSLineString = null;
    try {
      tmpJTSLineString = Utility.insertCoordinates(resolution.getAllCoordinates(), p_lineString, false);
    }
    catch(Exception f) {
      throw ExceptionList.passException(this, f, "Insert of lineString-Coordinates "+
        p_lineString+" failed!");
    }
		// The object is removed from its object class and nothing is registered, so
		// jtsGenLineString stays null after construction.
		if(tmpJTSLineString == null) { // Objekt verwerfen
			Out.println(61, "Warning: GenLineObject "+getId()+": JTSLineString not built for lineString "+p_lineString);
			genObjectClass.removeGenObject(this);
      return;
    }
    jtsGenLineString = new JTSGenLineString(this, tmpJTSLineString);
    // The symbol is built before registration, so a symbol failure that escapes as an exception
    // leaves the line string out of the resolution's set.
    if (getResolution().isWithSymbols()) {
      try {
        generateSymbol(new GeometryFactory());
      }
      catch (Exception e) {
        throw ExceptionList.passException(this,e,"Creation of Symbol failed!");
      }
    }
   	getResolution().getAllJTSGenLineStrings().add(getJTSGenLineString());
  }

	/**
	 * Ermittelt Geometrie als JTSGenLineString
	 */
  public JTSGenLineString getJTSGenLineString() {
    return jtsGenLineString;
  }

  /**
	 * Ermittelt Geometrie der Symbolisierung
	 */
  public Geometry getSymbol() {
    // Null when symbols are disabled, when building the buffer or the polygon failed, or after
    // resetGeometry before a rebuild.
    return symbol;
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
  public void consistencyCheckTopology(int p_outputStreamType) {

    // Pruefe, ob alle Edges auf dieses Objekt zeigen
    try {
      // Each check runs in its own try block so a failure in the edge-reference check does not
      // skip the geometry check; exceptions are logged to stream 62, not thrown.
      Iterator itEdges = edges.iterator();
      while(itEdges.hasNext()) {
        Edge edge = (Edge)itEdges.next();
  			if(!edge.getGenLineObjects().contains(this)) {
  				Out.println(p_outputStreamType,"Inkonsistenz (GenLineObject: "+this.toString()+
              "): Edge "+edge.toString()+" zeigt nicht auf GenLineObject!");
        }
      }
    }
    catch(Exception e) {
      Out.println(62,"GenLineObject   ---    Exception caught during consistencyCheckTopology()#EdgeIterator");
      Out.println(62,"class: "+e.getClass().getName()+"; object: "+getId());
      Out.println(62,e);
    }

    try {
      if(edges.isEmpty()) {
        Out.println(p_outputStreamType,"Inkonsistenz (GenLineObject: "+this.toString()+
            "): Zero Edges!");
      }
      else {
        // The edges are joined into one LineString and compared with the stored geometry through
        // equals.
        LineString topoLineString = GraphUtils.getLineString(edges);
        if(!jtsGenLineString.equals(topoLineString)) {
          Out.println(p_outputStreamType,"Inkonsistenz (GenLineObject: "+this.toString()+
           "): Edges und Coords haben unterschiedliche Geometrie!");
          Out.println(p_outputStreamType,"  jtsLineString: "+jtsGenLineString.toString());
			    Out.println(p_outputStreamType,"  Edges:");
          Iterator itEdges = edges.iterator();
          while(itEdges.hasNext()) {
            Out.println(p_outputStreamType,"    "+itEdges.next().toString());
          }
        }
      }
    }
    catch(Exception e) {
      Out.println(62,"GenLineObject   ---    Exception caught during consistencyCheckTopology()#GeometryCheck");
      Out.println(62,"class: "+e.getClass().getName()+"; object: "+getId());
      Out.println(62,e);
    }
  }

  /**
   * Erzeuge neuen Topologiebereich
   */
  public void generateTopology() throws Exception {
    // There is no guard for existing edges or a null line string here; the edge set is replaced by
    // whatever the graph returns for this line string.
    Out.println(69,"Generate Topology for GenLineObject "+this.getId());
    try {
     edges = getGraph().getOrCreateEdges(this.jtsGenLineString, this);
    }
    catch (ExceptionTopologyIntersectionSwap ittiie) {
      Out.println(72,"Edges not built for GenLineObject "+this.getId());
      Out.println(73,"Edges not built for GenLineObject "+this.getId());
      // Intersection-swap exceptions are logged to streams 72 and 73 and rethrown unchanged so
      // callers can tell them apart; all other exceptions are wrapped below.
      throw ittiie;
    }
    catch (Exception e) {
      throw ExceptionList.passException(this, e, "Edges not built.");
    }
  }

	/**
	 * Edge einfuegen
	 */
	public void addEdge(Edge p_Edge) {
    edges.add(p_Edge);
	}
	/**
	 * Edges einfuegen
	 */
  public void addEdges(Collection p_edges) {
	  edges.addAll(p_edges);
	}

  /**
   * Generiert eine Symbolisierung
   */
  public void generateSymbol(GeometryFactory p_geoFac) throws ExceptionList {
    // A symbol is only built when none exists; resetGeometry and updateGeometryFromTopology set
    // symbol to null to force a rebuild.
    if(symbol == null) {
      Geometry buffer = null;
      try {
        // Buffers asymmetrically with the line class's left and right widths; on failure buffer
        // stays null and is only logged.
        buffer = BufferOpLR.bufferOpLR(getJTSGenLineString(), getGenObjectClassLine().getWidthLeft(), getGenObjectClassLine().getWidthRight(), 8, 2);
      }
      catch (Exception e) {
        Out.println(62,"Building of buffer for symbol failed!\n"+e);
      }
      try {
        // Bestandteile einer GeometryCollection nur protokollieren
        if(buffer instanceof GeometryCollection){
    		Out.println(69,buffer.getClass().getName());
    		GeometryCollectionIterator geomCollIt = new GeometryCollectionIterator((GeometryCollection) buffer);
        while (geomCollIt.hasNext()){
          Geometry aktGeom = (Geometry) geomCollIt.next();
          Out.println(69,"Geometry: " + aktGeom.getClass().getName()); 
        }                
        }
      }
      catch(Exception e) {
        Out.println(62,"Test of GeometryCollection failed! buffer: "+buffer+"\n"+e);
      }
      try {
	        // Any failure here, including a cast error or a null buffer, leaves symbol null and is
	        // only logged, so the caller gets no exception from this step.
	        symbol = new JTSPolygon((Polygon)buffer, p_geoFac);
	      }
	      catch (Exception e) {
	      	symbol = null;
	        Out.println(62,"Construction of Symbol out of Polygon failed! buffer: "+buffer+"\n"+e);
	      }
    }
  }
	/**
   * Ermittelt Visualisierungsobjekt (visObj) - falls vorhanden
   */
  public Object getVisObject() {
    return visLineObject;
  }
  /**
   * Setzen von visObj
   */
  public void setVisObject(Object p_newVisObject) {
    visLineObject = p_newVisObject;
  }

  /**
   * Ermittelt Visualisierungsobjekt (visSymbolObj) - falls vorhanden
   */
  public Object getVisSymbolObject() {
    // The symbol's visualisation object is kept apart from the line's own visualisation object in
    // visLineObject.
    return visAreaObject;
  }
  /**
   * Setzen von visSymbolObj
   */
  public void setVisSymbolObject(Object p_newVisObject) {
    visAreaObject = p_newVisObject;
  }

  public Set getEdges() {
    return edges;
  }

  public Geometry getGeometry() {
    return getJTSGenLineString();
  }

  public void resetGeometry(Geometry p_geometry) throws ExceptionList {
    try {
      // Only JTSGenLineString is accepted; any other type fails this cast before anything changes,
      // so the old geometry stays registered.
      JTSGenLineString newLineString = (JTSGenLineString)p_geometry;
      resolution.getAllJTSGenLineStrings().remove(jtsGenLineString);
      // Clearing the symbol makes createJTSGenLineString build a new one for the new geometry.
      symbol = null;
      createJTSGenLineString(newLineString);
    } catch (ClassCastException cce) {
      Out.println(62,"GenLineObject.setGeometry(): input Geometry of wrong type: "+p_geometry.getClass());
      System.err.println(cce);
    }
  }
  
  /**
   * Identifies the class of the object (considering DataMethod and GUI)
   * @return A number, which identyfies the class of an object (area, line, point, ...)
   */
  public int getClassName() {
    return DebugGeometry.GENLINEOBJECT;
  }

  /**
   * Always false for line objects.
   */
  public boolean makeNoSense() throws ExceptionList {
    return false;
  }

  public GenObjectClassLine getGenObjectClassLine() {
  	// The cast holds because every constructor takes a GenObjectClassLine.
  	return (GenObjectClassLine) super.getGenObjectClass();
  }

  /**
   * Stellt den Zusammenhang zwischen den Edges eines GenLineObjects und dem JTSLineString wieder her.
   * Die Edges muessen bereits existieren!
   */
  public void updateGeometryFromTopology() throws ExceptionList {
    // Without edges there is nothing to rebuild from, so the current geometry is kept.
    if(edges.isEmpty()) { // keine Topologie vorhanden
      return;
    }
    LineString topoLineString = GraphUtils.getLineString(edges);
    // Only when the edges describe a different line is the registered line string swapped, so an
    // unchanged object keeps its existing symbol.
    if(!jtsGenLineString.equals(topoLineString)) { // noetige Aktion kann stattfinden
      getResolution().getAllJTSGenLineStrings().remove(jtsGenLineString);
      jtsGenLineString = new JTSGenLineString(this, topoLineString);
      getResolution().getAllJTSGenLineStrings().add(jtsGenLineString);
      if(getResolution().isWithSymbols()) {
        symbol = null;
        try {
          generateSymbol(new GeometryFactory());
        }
        catch (Exception f) {
          // Failures that generateSymbol throws are wrapped; failures it logs internally just
          // leave symbol null.
          throw ExceptionList.passException(f,"generateSymbol failed.");
        }
      }
    }
  }

  /**
   * Entfernt Edge aus der Menge der Edges dieses Objekts.
   */
  public boolean removeEdge(Edge p_edge) {
    // Only this object's side of the link is removed; the edge's own reference to this object is
    // left as it is.
    return edges.remove(p_edge);
  }

}
