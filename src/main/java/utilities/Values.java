/*
 * Keeps program-wide static settings and debug collections that every caller shares: two fixed
 * tolerances, a switch for allowing senseless objects, counters, and a debug bag. Each
 * addToDebugBag call appends one entry, a fresh list holding the given objects followed by the
 * layer name when one is given. addToDebugBagGeometry wraps a JTS geometry in JTS wrapper objects
 * chosen by its type name and passes them to those overloads, so every path ends in the same bag.
 * The one-argument forms only pass a null layer name.
 */
package utilities;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Collection;

import jts.JTSLineString;
import jts.JTSMultiPolygon;
import jts.JTSPoint;
import jts.JTSPolygon;

public class Values {
	/**
	 * Some constants 
	 */
	private static final double epsilon = 0.1;
	
	//error for almost equal points converted to world coordinates (error as world coordinates!). 
	private static final double epsilonNearness = 0.21000000000000002;
	
	//if true, we allow creating objects that are senseless
	private static boolean allowSenselessObjects = false;

	//some debug values
	public static int numberOfCoordinatesBL = 0;
	public static int numberOfCoordinatesGen = 0;
	public static int numberOfDoubleCoordinatesGen = 0;
	
	/**
	 * Five public static lists that any code may fill; none of the methods here read or write
	 * them.
	 */
	public static ArrayList toVisualize1 = new ArrayList();
	public static ArrayList toVisualize2 = new ArrayList();
	public static ArrayList toVisualize3 = new ArrayList();
	public static ArrayList toVisualize4 = new ArrayList();
	public static ArrayList toVisualize5 = new ArrayList();

	/**
	 * @return the epsilon
	 */
	public static double getEpsilon() {
		return epsilon;
	}


	/**
	 * @return the epsilonNearness
	 */
	public static double getEpsilonNearness() {
		return epsilonNearness;
	}

	/**
	 * Each entry is a list of debug objects, optionally followed by its layer name
	 */
	public static ArrayList debugBag =  new ArrayList();
	/**
	 * Copies the elements into a new list, so the stored entry keeps its contents even if the
	 * caller later changes the passed collection. A null layer name adds nothing, so the entry
	 * then holds only the objects; three points with layer "roads" give an entry of four elements,
	 * the string last.
	 */
	public static void addToDebugBag(Collection coll, String layerName) {

		ArrayList newColl = new ArrayList();
		newColl.addAll(coll);
		if (layerName != null)
			newColl.add(new String(layerName));
		debugBag.add(newColl);
	}

	public static void addToDebugBag(Collection coll) {
		addToDebugBag(coll,null);
	}
	/**
	 * Gives the same entry shape as the collection form but with one object: a list of size one,
	 * or two when a layer name is given.
	 */
	public static void addToDebugBag(DebugGeometry debugGeometry, String layerName) {
		ArrayList newColl = new ArrayList();
		newColl.add(debugGeometry);
		if (layerName != null)
			newColl.add(new String(layerName));
		debugBag.add(newColl);
	}

	public static void addToDebugBag(DebugGeometry debugGeometry) {
		addToDebugBag(debugGeometry,null);
	}

	public static void addToDebugBagGeometry(Geometry geometry, String layerName) {
		String geometryType = geometry.getGeometryType();
		// The branch is chosen by the type name JTS reports; a name matching none of the six
		// branches is only reported at level 9 through Out and adds nothing to the bag.
		if (geometryType=="MultiPolygon") {
			// A multipolygon is wrapped as a whole into a single debug object built with a new
			// GeometryFactory, unlike multilines and multipoints below.
			addToDebugBag(new JTSMultiPolygon((MultiPolygon)geometry, new GeometryFactory()),layerName);
		}
		else if (geometryType=="MultiLineString") {
			// Each member line is wrapped on its own, and all of them go into one bag entry under
			// the same layer name; an empty multiline gives an entry holding only the name, or
			// nothing at all.
			Collection coll = new ArrayList();
			for (int i=0; i < ((GeometryCollection)geometry).getNumGeometries(); i++) 
				coll.add(new JTSLineString((LineString)((GeometryCollection)geometry).getGeometryN(i)));
			addToDebugBag(coll,layerName);
		}
		else if (geometryType=="MultiPoint") {
			// Wraps each member point on its own, as the multiline branch does for lines.
			Collection coll = new ArrayList();
			for (int i=0; i < ((GeometryCollection)geometry).getNumGeometries(); i++) 
				coll.add(new JTSPoint((Point)((GeometryCollection)geometry).getGeometryN(i)));
			addToDebugBag(coll,layerName);
		}
		else if (geometryType=="Polygon") {
			addToDebugBag(new JTSPolygon((Polygon)geometry, new GeometryFactory()),layerName);
		}
		else if (geometryType == "LineString") {
			addToDebugBag( new JTSLineString((LineString)geometry),layerName);
		}
		else if (geometryType == "Point") {
			addToDebugBag( new JTSPoint((Point)geometry),layerName);
		}
		else Out.println(9,"Values#addToDebugBagGeometry: Cannot handle GeometryType "+geometryType);
	}
	
	public static void addToDebugBagGeometry(Geometry geometry) {
		addToDebugBagGeometry(geometry,null);
	}

	/**
	 * @return the allowSenselessObjects
	 */
	public static boolean isAllowSenselessObjects() {
		return allowSenselessObjects;
	}

	/**
	 * @param allowSenselessObjects the allowSenselessObjects to set
	 */
	public static void setAllowSenselessObjects(boolean allowSenselessObjects) {
		// The flag is static, so the change holds for every later call to isAllowSenselessObjects
		// anywhere in the program.
		Values.allowSenselessObjects = allowSenselessObjects;
	}
	
}
