package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.Polygon;

import geom.MinimalAreaEnclosingRectangleOp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jts.JTSMultiPolygon;
import jts.JTSPolygon;

import model.generalisation.GenAreaObject;

import utilities.Out;

/**
 * identifies small roads
 */
public class ExtractSmallRoads {

	/**
	 * Defines if a GenAreaObject represents a small road (street).
	 * 
	 * return true if this object represents a small road (street) , false otherwise
	 * If in doubt, return false
	 */
	public static boolean isSmallRoad (GenAreaObject genAreaObject) {
		// Check the geometry of this GenAreaObject, only its first polygon is used:
		if (genAreaObject.getGeometry() instanceof JTSPolygon) // a GenAreaObject's geometry is its JTSGenPolygon
			return MinimalAreaEnclosingRectangleOp.compute((JTSPolygon)genAreaObject.getGeometry()).getArea() <= 1000;
		// A plain JTSPolygon was already decided above. From here on only a multipolygon is
		// accepted, and anything else, null included, counts as not small.
		if (genAreaObject.getGeometry() == null || !(genAreaObject.getGeometry() instanceof JTSMultiPolygon) ) {
			Out.println(122,"Error: GenAreaObject GenId: "+genAreaObject.getId()+" has no Geometry or Geometry is not of type JTSMultiPolygon.");
			return false;
		}
		 
		// Only the first polygon decides. Any further parts are logged and ignored.
		if (((JTSMultiPolygon)genAreaObject.getGeometry()).getNumGeometries() > 1) {
			Out.println(122,"Warning: GenAreaObject GenId: "+genAreaObject.getId()+" consists of more than 1 Geometry. Take first geometry ignoring other geometries.");
		}
		if ( ((JTSMultiPolygon)genAreaObject.getGeometry()).getGeometryN(0) == null || !(((JTSMultiPolygon)genAreaObject.getGeometry()).getGeometryN(0) instanceof JTSPolygon) ) {
			Out.println(122,"Error: GenAreaObject GenId: "+genAreaObject.getId()+" first elementofJTSMultipolgon in null or is not instanceof JTSPolygon.");
			return false;
		}
		JTSPolygon currentPolygon = (JTSPolygon)((JTSMultiPolygon)genAreaObject.getGeometry()).getGeometryN(0);
		// Get size of the minimal enclosing rectangle of the geometry object:
		Polygon minEnclosingRectangle = MinimalAreaEnclosingRectangleOp.compute(currentPolygon);
		
		// Uses the same limit of 1000 on the area of the minimum enclosing rectangle as the
		// single-polygon case, so an area of exactly 1000 still counts as small.
		if (minEnclosingRectangle.getArea() > 1000 ) return false;
		
		return true;
	}
	
	/**
	 * Same as isSmallRoad but for detecting more than one object.
	 * Return objects which represents a small road (street) as a list of GenAreaObjects.
	 */
	public static List areSmallRoads (List genAreaObjects) {
		
		// The result keeps the input order. An element that is not a GenAreaObject throws
		// ClassCastException.
		List res = new ArrayList();
		GenAreaObject currentGenAreaObject;
		// Check every element in the given list:
		Iterator itGenAreaObjects = genAreaObjects.iterator();
		while (itGenAreaObjects.hasNext()) {
			currentGenAreaObject = (GenAreaObject)itGenAreaObjects.next();
			
			if (ExtractSmallRoads.isSmallRoad(currentGenAreaObject)) {
				res.add(currentGenAreaObject);
			}
		}
		
		return res;
	}
	
}//end class ExtractSmallRoads
