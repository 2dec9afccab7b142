package model.businesslogic;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineString;

import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import jts.GenCoordinate;
import jts.JTSLineString;

import rtree.RTree;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Values;

/**
 * data structure to store a set of coordinates. Provides services of
 * CoordinateSequence and extends CoordinateList
 */
public class BLJTSCoords extends CoordinateList implements CoordinateSequence {

	/**
	 * status byte as it was originally found in the XML file. Its use is
	 * not systematically implemented in this version and serves only as an
	 * information
	 */
	private int statusByte;

/**
 * opens new, empty coordinate list
 */
public BLJTSCoords() {
}
/**
 * creates a new point sequence
 *
 *@param  lineString  the line from which the point sequence is initially built
 */
public BLJTSCoords(LineString lineString) {
	this.addLineString(lineString);
}
/**
 * Returns the status byte as it was originally found in the XML file. Its use is
 * not systematically implemented in this version and serves only as an
 * information
 *
 *@return  Value of property statusByte.
 */
public int getStatusByte() {
	return statusByte;
}
/**
 * Returns the coordinates as a AbstractList (this list itself)
 *
 *@return    The coords
 */
public AbstractList getCoords() {
	return this;
}
/**
 * Feeds a new list of XML coordinate saving it in this list.
 * The coordinates are compared with those which are already present in the RTree 
 * coordinate map for an existing coordinate with a maximum distance of epsilon. 
 * If such an existing coordinate is found, then the existing coordinate is added
 * instead of a new one (and skipped if it equals the previously added one). If no
 * existing coordinate is found, then the new coordinate is added to the RTree map
 * and to this list.
 * 
 * @param xmlIn The XML coordinates
 * @param version
 * @param allCoordinates The RTree coordinate map
 * @return ArrayList with the indices of all coordinates which have been removed
 */
public ArrayList addXMLCoordinates(int statusByteIn, Vector xmlIn, double version, RTree allCoordinates) throws ExceptionList 
{
	ArrayList removed = new ArrayList(); 
	
	GenCoordinate lastVisited = null;
	
	statusByte = statusByteIn;
	// xmlIn holds flat x,y pairs, so the loop steps by two. An odd size makes get(i+1) throw
	// ArrayIndexOutOfBoundsException.
	for (int i = 0; i < xmlIn.size(); i+=2)
	{
		Values.numberOfCoordinatesGen++;
		
		// get x and y from XML entry
		double xValue = 0;
		double yValue = 0;
		// Before version 0.5 the values are Integers, from 0.5 on they are Doubles. Any other type
		// throws ClassCastException.
		if (version < 0.5) {
			xValue = ((Integer) xmlIn.get(i)).doubleValue();
			yValue = ((Integer) xmlIn.get(i+1)).doubleValue();
		} else if (version >= 0.5) {			
			xValue = ((Double) xmlIn.get(i)).doubleValue();
			yValue = ((Double) xmlIn.get(i+1)).doubleValue();
		}
		      
		//create an envelope with epsilon around the the coordinate
		Envelope epsilonEnvelope = 
			new Envelope(xValue - Values.getEpsilon(), xValue + Values.getEpsilon(), 
			                 yValue - Values.getEpsilon(), yValue + Values.getEpsilon());	
		//retrieve all coordinates within the epsilon envelope
		ArrayList epsilonCoords = (ArrayList)allCoordinates.query(epsilonEnvelope);	

		// is there an existing coordinate near the current one
		if(!epsilonCoords.isEmpty())
		{
			// find the minimal distance coordinate
			Iterator it1;
			GenCoordinate coord = null;
			double distBest = Double.MAX_VALUE;			
			it1 = epsilonCoords.listIterator();
			while(it1.hasNext()){
				GenCoordinate current = (GenCoordinate)it1.next();
				// Because of >=, the later of two equally near candidates wins.
				if(distBest >= current.distance(xValue,yValue)){
					coord = current;
					distBest = current.distance(xValue,yValue);
				}
			}						
			
			if( coord == null ){ 
				throw ExceptionList.passException(null,
					"finding GenCoordinate with same values: Coordinate is null!");
			}else if(lastVisited != null && lastVisited == coord && removed.size()+2 < xmlIn.size()/2) {
					removed.add(new Integer(i/2));
					Out.println(59, new StringBuffer("BLJTSCoords: double Entry prevented. (i: ").append(i).append(")  Coordinate: ").append(xmlIn.get(i))
										   .append(", ").append(xmlIn.get(i+1)).append("  \t found in allCoordinates: ").append(coord.toString()).toString());
			}else{
				// just add the existing coordinate to the AbstractList, no updating of allCoordinates necessary
				add(coord);
				
				Values.numberOfDoubleCoordinatesGen++;
				lastVisited = coord;
			}
		}
		else
		{     
			// create a new GenCoordinate object and add it to the AbstractList and RTree
			GenCoordinate coord = new GenCoordinate(xValue, yValue);
			if( coord == null )
				throw ExceptionList.passException(null,
					"creating new Cooridinate and adding AllCoordinates: Coordinate is null!");
				
			// The new point goes into the RTree so later points, in this and other sequences, can
			// snap to it.
			allCoordinates.insert(coord);
			add(coord);
			lastVisited = coord;
		}	
	}
	if(removed.size() > 0)
		Out.println(59, new StringBuffer("BLJTSCoords: removed Coordinates with indices: ").append(removed.toString()).toString());
	return removed;
}

/**
 * Feeds a new list of XML coordinate saving it in this list.
 * The coordinates are added without checking them with the RTree 
 * coordinate map.
 * 
 * @param xmlIn The XML coordinates
 * @param version
 * @return ArrayList containing nothing to fullfill the interface
 */
public ArrayList addXMLCoordinates(int statusByteIn, Vector xmlIn, double version) throws ExceptionList 
{
	ArrayList removed = new ArrayList(); 
	
	statusByte = statusByteIn;
	// Each pair becomes a new object with no snapping, so the returned list is always empty.
	for (int i = 0; i < xmlIn.size(); i+=2)
	{
		Values.numberOfCoordinatesBL++;
		
		// get x and y from XML entry
		double xValue = 0;
		double yValue = 0;
		if (version < 0.5) {
			xValue = ((Integer) xmlIn.get(i)).doubleValue();
			yValue = ((Integer) xmlIn.get(i+1)).doubleValue();
		} else if (version >= 0.5) {			
			xValue = ((Double) xmlIn.get(i)).doubleValue();
			yValue = ((Double) xmlIn.get(i+1)).doubleValue();
		}
		      
		GenCoordinate coord = new GenCoordinate(xValue, yValue);
		if( coord == null )
			throw ExceptionList.passException(null,
				"creating new Cooridinate and adding AllCoordinates: Coordinate is null!");
		add(coord);
	}
	if(removed.size() > 0)
		Out.println(59, new StringBuffer("BLJTSCoords: removed Coordinates with indices: ").append(removed.toString()).toString());
	return removed;
}



/**
 * adds points of a JTSLineString to the sequence
 *
 *@param  jtsLineString  The line to be added
 */
public void addJTSLineString(JTSLineString jtsLineString) {
	// The status byte is only read from XML, so lines built from geometry get 0.
	statusByte = 0;
	// Passing false makes CoordinateList skip a coordinate equal to the one just added.
	add(jtsLineString.getCoordinates(), false);
}
	
/**
 * adds points of a LineString to the sequence
 *
 *@param  lineString  The line to be added
 */
public void addLineString(LineString lineString) {
	statusByte = 0;
	add(lineString.getCoordinates(), false);
}

	
/**
 * This Methods generates from the list of 
 * coordinates a Vector with the x and y values as Integers
 * (version format 0.0)
 * 
 * @return Vector: x and y values of the coordinates
 */
public Vector generateXmlVersion00()
{
	Vector allCoords = new Vector();
	
	for(int i=0; i<size(); i++)
	{
		// The (int) cast truncates toward zero: 3.7 becomes 3 and -3.7 becomes -3.
		allCoords.addElement(new Integer((int) getCoordinate(i).x));
		allCoords.addElement(new Integer((int) getCoordinate(i).y));
	}
	
	return allCoords;
}

/**
 * This Methods generates from the list of 
 * coordinates a Vector with the x and y values as Doubles
 * (version format 0.5)
 * 
 * @return Vector: x and y values of the coordinates
 */
public Vector generateXmlVersion05()
{
	Vector allCoords = new Vector();
	
	for(int i=0; i<size(); i++)
	{
		allCoords.addElement(new Double(getCoordinate(i).x));
		allCoords.addElement(new Double(getCoordinate(i).y));
	}
	
	return allCoords;
}


/**
 * The two point sequences are considered equal if they have the same 
 * coordinates in the same order or in the reverse order.
 * (the coordinates are compared by identity).
 * Example: {1 2 3} = {1 2 3}  and  {1 2 3} = {3 2 1}
 * 
 * @param compare
 * @return True if equal
 */
public boolean equals(BLJTSCoords compare) {
	// This overloads rather than overrides Object.equals, so collections and equals(Object) calls
	// do not use it. Both sequences must be non-empty, because get(0) is read.
	if (compare == null) return false;
	if (compare.size() != size()) return false;
	if ((compare.get(0) == get(0))) {
		for (int i = 1; i < size(); i++) {
			if (compare.get(i) != get(i)) return false;
		}
	} else if (compare.get(0) == get(size()-1)) {
		for (int i = 1; i < size(); i++) {
			if (compare.get(i) != get(size()-1-i)) return false;
		}
	} else return false;
	return true;
}


/**
 * @return    Formatted string of the coordinates
 */
public String toString() {
	String res = "[";
	// Uses the default locale's decimal separator. Grouping is off so 12345.5 prints as "12345.5",
	// and the default three fraction digits print 1.23456 as "1.235".
	NumberFormat nf = NumberFormat.getInstance();
	nf.setGroupingUsed(false);
	
	for (int i = 0; i < size(); i++) {
		if (i > 0) res += ", ";
		res += "(" + nf.format(getCoordinate(i).x) + ", ";
		res += nf.format(getCoordinate(i).y) + ")";
	}

	res += "]";
	return res;
}


// -----------------------------------------------
// implementations of the CoordinateSequence methods
// -----------------------------------------------

public Coordinate getCoordinateCopy(int i) { return new Coordinate(getCoordinate(i)); }
public Envelope expandEnvelope(Envelope env) {
						Out.println(9, "Method BLJTSCoords.expandEnvelope(Envelope) not yet implemented!");
						return null; }
public void getCoordinate(int index, Coordinate coord)
					 {
						Out.println(9, "Method BLJTSCoords.getCoordinate(int, Coordinate) not yet implemented!");
					 }
public int getDimension() { return 2; }
public double getOrdinate(int index, int ordinateIndex) {
						Out.println(9, "Method BLJTSCoords.getOrdinate(int, int) not yet implemented!");
						return 0; }
public double getX(int index) {
						Out.println(9, "Method BLJTSCoords.getX(int) not yet implemented!");
						return 0; }
public double getY(int index) {
						Out.println(9, "Method BLJTSCoords.getY(int) not yet implemented!");
						return 0; }
public void setOrdinate(int index, int ordinateIndex, double value) {
						Out.println(9, "Method BLJTSCoords.setOrdinate(int, int, double) not yet implemented!");
						}

}
