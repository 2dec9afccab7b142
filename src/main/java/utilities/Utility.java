package utilities;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import jts.GenCoordinate;
import jts.JTSLineString;
import jts.JTSLinearRing;
import jts.JTSMultiPolygon;
import jts.JTSPolygon;

import model.businesslogic.BLConstants;
import model.businesslogic.BLLineObject;
import model.businesslogic.BLPointObject;
import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenPointObject;

import rtree.RTree;

import topology.EdgeForBuildingPolygons;
import topology.JTSTopoLineString;

/**
 * a class with useful static methods
 */
public class Utility {
	// ******************************************************************************
	// GenCoordinate **************************************************************
	// ******************************************************************************

	/**
	 * Makes a new Coordinate if there isn't already one with the same
	 * coordinates as [x,y]. Else it returns the already existing one.
	 * 
	 * @param allCoordinates
	 *            RTree with all GenCoordinates.
	 * @param x
	 *            X-Coordinate
	 * @param y
	 *            Y-Coordinate
	 * @return already existing GenCoordinate, if its coordinates differ less
	 *         than epsilon to [x,y]. Else cretaes a new GenCoordinate [x,y]
	 * 
	 * @see Values#getEpsilon
	 */
	public static GenCoordinate insertCoordinate(RTree allCoordinates, double x, double y) throws ExceptionList {
		// Every coordinate must go through this method so that points closer than epsilon share
		// one GenCoordinate instance. Later steps compare these instances with == instead of by
		// value.
		GenCoordinate coord;
		// query for nearby gencoordinates
		ArrayList epsilonCoords = (ArrayList) allCoordinates.query(new Envelope(x - Values.getEpsilon(), x + Values.getEpsilon(), y
				- Values.getEpsilon(), y + Values.getEpsilon()));
		if (!epsilonCoords.isEmpty()) {
			Iterator iterator = epsilonCoords.listIterator();
			coord = null;
			double closest = Double.MAX_VALUE;
			while (iterator.hasNext()) {
				GenCoordinate current = (GenCoordinate) iterator.next();
				double currentDistance = current.distance(x, y);
				// Using >= means that on equal distances the candidate later in the query result
				// wins. The candidate box is square, so a match can lie up to epsilon on each
				// axis, which is about 1.41 * epsilon on the diagonal.
				if (closest >= currentDistance) {
					coord = current;
					closest = currentDistance;
				}
			}
			Values.numberOfDoubleCoordinatesGen++;
			if (coord == null) {
				throw ExceptionList.passException(null, "finding GenCoordinate with same values");
			}
		} else {
			coord = new GenCoordinate(x, y);
			allCoordinates.insert(coord);
			if (coord == null) {
				throw ExceptionList.passException(null, "creating new Cooridinate and adding AllCoordinates");
			}
		}
		return coord;
	}

	/**
	 * tests, if two coordinates are equal within tolerance
	 */
	public static boolean nearlyEqual(Coordinate coord1, Coordinate coord2) {
		// The tolerance is applied per axis and includes the boundary, the same square box that
		// insertCoordinate queries.
		if (Math.abs(coord1.x - coord2.x) <= Values.getEpsilon() && Math.abs(coord1.y - coord2.y) <= Values.getEpsilon()) {
			return true;
		} else {
			return false;
		}
	}

	public static String stringFixLength(Long l, int len, int adj) {
		return stringFixLength(l.toString(), len, adj);
	}

	public static String stringFixLength(int i, int len, int adj) {
		return stringFixLength(String.valueOf(i), len, adj);
	}

	public static String stringFixLength(double d, int len, int adj) {
		return stringFixLength(String.valueOf(d), len, adj);
	}

	public static String stringFixLength(Color c, int len, int adj) {
		return stringFixLength(c.toString(), len, adj);
	}

	public static String stringFixLength(Rectangle2D rec, int len, int adj) {
		return stringFixLength(rec.toString(), len, adj);
	}

	/**
	 * Returns a String with a fixed length.
	 * 
	 * @param s
	 *            Input string.
	 * @param len
	 *            Length of the output string.
	 * @param adj
	 *            If 1 then string is left adjusted. Else right adjusted.
	 * @return String with fixed length.
	 */
	public static String stringFixLength(String s, int len, int adj) {
		// A longer string is cut to len characters, and a shorter one is padded with spaces. For
		// example, "abc" with len 5 gives "abc  " when adj is 1 and "  abc" for any other adj. A
		// len of 0 gives "".
		if (s.length() > len)
			s = s.substring(0, len);
		while (s.length() < len)
			if (adj == 1)
				s = s + " ";
			else
				s = " " + s;
		return s;
	}

	/**
	 * converts an ArrayList of EdgeForBuildingPolygons to a PolygonString
	 * (lists of Coordinates)
	 */
	public static String edgeForBuildingPolygonsToPolygonString(ArrayList edgeForBuildingPolygons) {
		String res = "";
		Coordinate[] coordinates;
		Iterator iterator = edgeForBuildingPolygons.iterator();
		while (iterator.hasNext()) {
			EdgeForBuildingPolygons edgeForBuildingPolygon = (EdgeForBuildingPolygons) iterator.next();
			coordinates = edgeForBuildingPolygon.getLineString().getCoordinateSequence().toCoordinateArray();
			for (int i = 0; i < coordinates.length; i++) {
				// The default NumberFormat uses the default locale and rounds to at most 3
				// fraction digits, so 12.34567 is written as 12.346 and the decimal mark may be a
				// comma. Grouping is off so that 1234.5 is not written as 1,234.5.
				NumberFormat nf = NumberFormat.getInstance();
				nf.setGroupingUsed(false);
				res += nf.format(coordinates[i].x) + "; " + nf.format(coordinates[i].y) + "\n";
			}
			res += "\n";
		}
		return res;
	}

	/**
	 * converts a JTSLineString to a String (List of Coordinates). The first
	 * String is the coordinate size
	 */
	public static String jtsLineStringToString(LineString ls) {
		String res = "";
		Coordinate[] coordinates;
		coordinates = ls.getCoordinateSequence().toCoordinateArray();
		// The output is the point count on its own line, then one "x; y" line per point, then a
		// blank line.
		res += coordinates.length + "\n";
		for (int i = 0; i < coordinates.length; i++) {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			res += nf.format(coordinates[i].x) + "; " + nf.format(coordinates[i].y) + "\n";
		}
		res += "\n";
		return res;
	}

	// *****************************************************************
	// RTrees **********************************************************
	// *****************************************************************
	public static JTSTopoLineString insertJTSTopoLineString(RTree rTree, GenCoordinate[] coords) throws ExceptionList {
		JTSTopoLineString jtsTopoLineString = new JTSTopoLineString(coords);
		boolean found = false;
		List lineStringCandidates = rTree.query(jtsTopoLineString.getEnvelopeInternal());
		Iterator itLineStringCandidates = lineStringCandidates.iterator();
		while (itLineStringCandidates.hasNext()) {
			JTSTopoLineString lineStringCandidate = (JTSTopoLineString) itLineStringCandidates.next();
			// Reusing an equal line string already in the tree means that callers building from
			// the same coordinates all share one instance. The envelope query only narrows the
			// candidates, and equals decides the match.
			if (lineStringCandidate.equals(jtsTopoLineString)) {
				found = true;
				jtsTopoLineString = lineStringCandidate;
				break;
			}
		}
		if (!found)
			rTree.add(jtsTopoLineString);
		return jtsTopoLineString;
	}

	/**
	 * insert a JTSTopoLineString in the RTree or queries the new JTSTopoLineString in the
	 * RTree with jtsLineString as parameter
	 * 
	 * @param jtsLineString
	 * 
	 * @return the new JTSTopoLineString or the already existing JTSTopoLineString from which
	 *         jtsLineString was generated
	 */
	public static JTSTopoLineString insertJTSTopoLineString(RTree rTree, JTSLineString jtsLineString) throws ExceptionList {
		return insertJTSTopoLineString(rTree, jtsLineString.getOurCoordinates());
	}

	/**
	 * Unlike line strings, polygons are added with no check for an equal one already in the tree.
	 */
	public static JTSPolygon insertJTSPolygon(RTree rTree, JTSPolygon jtsPolygon) throws ExceptionList {
		rTree.add(jtsPolygon);
		return jtsPolygon;
	}

	public static void removeJTSLineString(RTree rTree, JTSLineString lineString) throws ExceptionList {
		// Whether remove found the object is detected only by the tree size. If the size does not
		// shrink, the object was not in the tree and an exception is raised.
		int sizeOld = rTree.size();
		rTree.remove(lineString);
		int sizeNew = rTree.size();
		if (sizeNew >= sizeOld) {
			throw ExceptionList.passException(null, "RTree-Remove failed! SizeOld: " + sizeOld + " SizeNew: " + sizeNew);
		}
	}

	public static void removeJTSPolygon(RTree rTree, JTSPolygon jtsPolygon) throws ExceptionList {
		int sizeOld = rTree.size();
		rTree.remove(jtsPolygon);
		int sizeNew = rTree.size();
		if (sizeNew >= sizeOld) {
			throw ExceptionList.passException(null, "RTree-Remove failed! SizeOld: " + sizeOld + " SizeNew: " + sizeNew);
		}
	}

	/**
	 * Transform a LineString to a JTSLineString. Nearly equal points will be
	 * mapped to one GenCoordinate (Point). Generates a JTSLineString with a
	 * ring if parameter is true. Prints a warning and returns null if fewer
	 * than 2 distinct Coordinates remain or if the result is not simple
	 * (unless senseless objects are allowed).
	 * 
	 * @param allCoordinates
	 *            RTree with all GenCoordinates.
	 * @param lineString
	 *            JTS-LineString
	 * @param mustReturnRing
	 *            if true, add first point to lineString
	 * 
	 * @return JTSLineString, generated from a JTS-LineString. Returns null if
	 *         conditions are not abided (see above)
	 * 
	 * @see Values#getEpsilon
	 */
	public static JTSLineString insertCoordinates(RTree allCoordinates, LineString lineString, boolean mustReturnRing) throws ExceptionList {
		Coordinate[] coords = lineString.getCoordinates();
		int j = 0; // counter for tmpCoords
		ArrayList tmpCoords = new ArrayList(); // list of insertCoordinate
												// return values
		// Have a look, if we already calculated similar coordinates some steps
		// before
		for (int i = 0; i < coords.length; i++) {
			GenCoordinate tmpCoord = Utility.insertCoordinate(allCoordinates, coords[i].x, coords[i].y);
			// Comparing by identity works because insertCoordinate returns the shared instance for
			// every point within epsilon, so only consecutive repeats are dropped. A point that
			// comes back later in the line, such as the closing point of a ring, is kept.
			if (j > 0 && tmpCoord == tmpCoords.get(j - 1)) {
				// tmpCoord identical to last tmpCoords (probable): ignore it!
				// AND DON'T INCREASE j!
			} else {
				// Save tmpCoord in list of coords
				tmpCoords.add(tmpCoord);
				j++;
			}
		}
		// Alright, we have all nearly equal coordinates as the original
		// LineString in an ArrayList. Now we test a little bit their
		// validity
		if (tmpCoords.size() < 2) {
			Out.println(91, "Warning: lineString " + lineString
					+ " has less than 2 Coordinates. JTSLineString not built");
			return null;
		}
		if (mustReturnRing) {
			// LineString must be a ring
			// (Changes may have corrupted this!)
			GenCoordinate first = (GenCoordinate) tmpCoords.get(0);
			// The ring is closed by appending the same first instance, not a copy. For example,
			// input A,B,C (open) becomes A,B,C,A, while A,B,C,A is left as it is.
			if (tmpCoords.get(tmpCoords.size() - 1) != first) {
				tmpCoords.add(first);
			}
		}
		// get GenCoordinate[] from tmpCoords (List)
		GenCoordinate[] genCoords = GenCoordinate.arrayListToArray(tmpCoords);

		JTSLineString jtsLineString = null;
		try {
			jtsLineString = new JTSLineString(genCoords);
		} catch (Exception e) {
			Values.addToDebugBag(new JTSLineString(lineString), "LineString");
			Out.println(92, "GenCoordinate[]: " + genCoords);
			throw ExceptionList.passException(e, "Could not create JTSLineString from LineString (see DebugBag and Warning): "
					+ lineString);
		}
		if (Values.isAllowSenselessObjects() || jtsLineString.isSimple())
			return jtsLineString;
		else {
			// overlapping or crossing segments anywhere in ring
			Out.println(91, "Warning: JTSLineString built is not simple:" + "\n\tlineString:"
					+ lineString + "\n\tjtsLineString:" + jtsLineString);
			return null;
		}
	}

	/**
	 * Transform a Polygon to a JTSPolygon. Nearly equal points will be mapped
	 * to one GenCoordinate (Point).
	 * 
	 * @param allCoordinates
	 *            RTree with all GenCoordinates.
	 * @param polygon
	 *            JTS-Polygon
	 * 
	 * @return JTSPolygon, generated from a JTS-Polygon, with
	 *         topologically correct Coordinates. Returns null if Polygon is
	 *         not valid, but print a warning.
	 */
	public static JTSPolygon insertCoordinates(RTree allCoordinates, Polygon polygon) throws ExceptionList {
		LineString exteriorLineString = polygon.getExteriorRing();

		// the exteriorRing MUST be a ring!
		JTSLineString jtsExteriorLineString = insertCoordinates(allCoordinates, exteriorLineString, true);
		if (jtsExteriorLineString == null) {
			Out.println(91, "Warning: Outer LineString of Polygon not built.");
			return null;
		}
		// A closed ring needs at least 3 distinct points plus the repeated first one. Unlike a
		// too-short hole, a too-short exterior aborts with an exception instead of returning null.
		if (jtsExteriorLineString.getNumPoints() < 4) {
			throw ExceptionList.passException(null, // jtsExteriorLineString contains less than 3 Points
					"Outer LineString of Polygon makes no sense: only " + jtsExteriorLineString.getNumPoints() + " Points.");
		}

		JTSLinearRing jtsExteriorLinearRing = null;
		try {
			jtsExteriorLinearRing = new JTSLinearRing(jtsExteriorLineString);
		} catch (Exception e) {
			Values.addToDebugBag(new JTSPolygon(polygon), "Polygon");
			Values.addToDebugBag(new JTSLineString(exteriorLineString), "Exterior LineString");
			Values.addToDebugBag(jtsExteriorLineString, "Exterior JTSLineString");
			throw ExceptionList.passException(e, "jtsExteriorLinearRing not built for exteriorLineString: " + exteriorLineString
					+ "\n  JTSExteriorLineString: " + jtsExteriorLineString);
		}
		ArrayList tmpHoles = new ArrayList(); // list of insertCoordinate
		// return values

		for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
			JTSLineString jtsHole = insertCoordinates(allCoordinates, polygon.getInteriorRingN(i), true);
			// A hole that fails or is too short is only logged and left out, so the polygon is
			// still built, just without that hole.
			if (jtsHole == null) {
				Out.println(91, "Warning: Inner LineString " + i + " of Polygon not built.");
			} else if (jtsHole.getNumPoints() < 4) {
				Out.println(91, "Warning: Inner LineString " + i
						+ " of Polygon makes no sense: only " + jtsHole.getNumPoints() + " Points.");
			} else {
				tmpHoles.add(new JTSLinearRing(jtsHole));
			}
		}

		JTSLinearRing[] jtsHoles = JTSLinearRing.arrayListToArray(tmpHoles);

		JTSPolygon jtsPolygon = new JTSPolygon(jtsExteriorLinearRing, jtsHoles, new GeometryFactory());
		return jtsPolygon;
	}

	/**
	 * Transform a MultiPolygon to a JTSMultiPolygon. Nearly equal points will
	 * be mapped to one GenCoordinate (Point).
	 * 
	 * @param allCoordinates
	 *            RTree with all GenCoordinates.
	 * @param multiPolygon
	 *            JTS-MultiPolygon
	 * 
	 * @return JTSMultiPolygon, generated from a JTS-MultiPolygon. Returns null
	 *         if MultiPolygon is not valid, but print a warning.
	 */
	public static JTSMultiPolygon insertCoordinates(RTree allCoordinates, MultiPolygon multiPolygon) throws ExceptionList {
		ArrayList tmpPolygons = new ArrayList(); // list of insertCoordinate
		// return values

		for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
			JTSPolygon jtsPolygon = insertCoordinates(allCoordinates, (Polygon) multiPolygon.getGeometryN(i));
			if (jtsPolygon == null) {
				Out.println(91, "Warning: Polygon " + i + " not built.");
			} else {
				tmpPolygons.add(jtsPolygon);
			}
		}

		// Null is returned only when every member polygon failed. If some fail and others succeed,
		// the result keeps just the ones that succeeded.
		if (tmpPolygons.size() == 0) {
			Out.println(91, "Warning: JTSMultiPolygon not built. No Polygons left.");
			return null;
		}

		JTSPolygon[] jtsPolygons = JTSPolygon.arrayListToArray(tmpPolygons);

		JTSMultiPolygon jtsMultiPolygon = new JTSMultiPolygon(jtsPolygons, new GeometryFactory());
		return jtsMultiPolygon;
	}

	/**
	 * returns a String with informations about senseless objects
	 */
	public static String allSenselessGenObjectsToString(ListMap allSenselessGenObjects, String pre) {
		String res = "";

		// The count covers all entries, including those of unexpected type or whose text fails
		// below.
		res += allSenselessGenObjects.entrySet().size() + " sensless objects. These objects are not exported!" + "\n";

		Iterator itSenselessObjects = allSenselessGenObjects.entrySet().iterator();
		while (itSenselessObjects.hasNext()) {
			Object currentObject = ((Map.Entry) itSenselessObjects.next()).getValue();
			if (currentObject instanceof GenPointObject) {
				// Each object has its own try block, so one failing entry is logged and skipped
				// without losing the rest of the report.
				try {
					if (((GenPointObject) currentObject).getBlObject() != null) {
						res += "\n";
						res += pre + "   Point object with id: " + ((GenPointObject) currentObject).getBlObject().getId()
								+ " has a sensless geometry." + "\n";
						res += pre + "   Its geometry is: " + ((BLPointObject) ((GenPointObject) currentObject).getBlObject()).getCoord()
								+ "\n";
					} else {
						res += pre + "   Point object has a sensless geometry." + "\n";
					}
				} catch (Exception e) {
					Out.println(93, "utilities.Utility.allSenselessGenObjectsToString: "
							+ "creation of senseless GenPointObject warning failed. Ignoring.");
					Out.println(93, e.toString());
				}
			} else if (currentObject instanceof GenLineObject) {
				try {
					if (((GenLineObject) currentObject).getBlObject() != null) {
						res += "\n";
						res += pre + "   Line object with id: " + ((GenLineObject) currentObject).getBlObject().getId()
								+ " has a sensless geometry." + "\n";
						res += pre + "   Its geometry is: " + ((BLLineObject) ((GenLineObject) currentObject).getBlObject()).getCoords()
								+ "\n";
					} else {
						res += pre + "   Line object has a sensless geometry." + "\n";
					}
				} catch (Exception e) {
					Out.println(93, "utilities.Utility.allSenselessGenObjectsToString: "
							+ "creation of senseless GenLineObject warning failed. Ignoring.");
					Out.println(93, e.toString());
				}
			} else if (currentObject instanceof GenAreaObject) {
				try {
					if (((GenAreaObject) currentObject).getBlObject() != null) {
						res += "\n";
						res += pre + "   Area object with id: " + ((GenAreaObject) currentObject).getBlObject().getId()
								+ " has a sensless geometry." + "\n";
					} else {
						res += pre + "   Area object has a sensless geometry." + "\n";
					}
					// The geometry of an area is printed even when it has no business-logic
					// object.
					if (((GenAreaObject) currentObject).getJTSGenPolygon() != null) {
						res += pre + "      Its geometry is: " + ((GenAreaObject) currentObject).getJTSGenPolygon() + "\n";
					}
				} catch (Exception e) {
					Out.println(53, "utilities.Utility.allSenselessGenObjectsToString: "
							+ "creation of senseless GenAreaObject warning failed. Ignoring.");
					Out.println(53, e.toString());
				}
			} else {
				Out.println(53, "utilities.Utility.allSenselessGenObjectsToString: "
						+ "creation of warning for a sensless object failed.");
				Out.println(53, "Do not expected to get a " + currentObject.getClass().getName() + ". Ignoring.");
			}
		}
		return res;
	}

	/**
	 * generates a File listing the ids of the senseless objects
	 */
	public static void allSenselessGenObjectsToSSF(String filenameAndPath, ListMap allSenselessGenObjects) {
		try {
			FileWriter senlessObjectsFiles = new FileWriter(filenameAndPath);
			Iterator itSenselessObjects = allSenselessGenObjects.entrySet().iterator();
			while (itSenselessObjects.hasNext()) {
				Object currentObject = ((Map.Entry) itSenselessObjects.next()).getValue();
				if (currentObject instanceof GenPointObject) {
					try {
						// Each line is "OB" plus p, l or a, then "m=" when mapFromXType gives 1
						// and "g=" otherwise, then the id. Objects without a business-logic object
						// are left out of the file.
						if (((GenPointObject) currentObject).getBlObject() != null) {
							senlessObjectsFiles.write("OBp");
							if (BLConstants.mapFromXType(((GenPointObject) currentObject).getBlObject().getType()) == 1) {
								senlessObjectsFiles.write("m=");
							} else {
								senlessObjectsFiles.write("g=");
							}
							senlessObjectsFiles.write("" + ((GenPointObject) currentObject).getBlObject().getId() + "\n");
						}
					} catch (Exception e) {
						Out.println(93, "utilities.Utility.allSenselessGenObjectsToSSF: "
								+ "creation of senseless GenPointObject warning failed. Ignoring.");
						Out.println(93, e.toString());
					}
				} else if (currentObject instanceof GenLineObject) {
					try {
						if (((GenLineObject) currentObject).getBlObject() != null) {
							senlessObjectsFiles.write("OBl");
							if (BLConstants.mapFromXType(((GenLineObject) currentObject).getBlObject().getType()) == 1) {
								senlessObjectsFiles.write("m=");
							} else {
								senlessObjectsFiles.write("g=");
							}
							senlessObjectsFiles.write("" + ((GenLineObject) currentObject).getBlObject().getId() + "\n");
						}
					} catch (Exception e) {
						Out.println(93, "utilities.Utility.allSenselessGenObjectsToSSF: "
								+ "creation of senseless GenLineObject warning failed. Ignoring.");
						Out.println(93, e.toString());
					}
				} else if (currentObject instanceof GenAreaObject) {
					try {
						if (((GenAreaObject) currentObject).getBlObject() != null) {
							senlessObjectsFiles.write("OBa");
							if (BLConstants.mapFromXType(((GenAreaObject) currentObject).getBlObject().getType()) == 1) {
								senlessObjectsFiles.write("m=");
							} else {
								senlessObjectsFiles.write("g=");
							}
							senlessObjectsFiles.write("" + ((GenAreaObject) currentObject).getBlObject().getId() + "\n");

						}
					} catch (Exception e) {
						Out.println(53, "utilities.Utility.allSenselessGenObjectsToSSF: "
								+ "creation of senseless GenAreaObject warning failed. Ignoring.");
						Out.println(53, e.toString());
					}
				} else {
					Out.println(53, "utilities.Utility.allSenselessGenObjectsToSSF: "
							+ "creation of warning for a sensless object failed.");
					Out.println(53, "Do not expected to get a " + currentObject.getClass().getName() + ". Ignoring.");
				}
			}
			senlessObjectsFiles.close();
		} catch (Exception e) {
			Out.println(12, "utilities.Utility.allSenselessGenObjectsToSSF():"
					+ " Error writing senseless objects in file: " + filenameAndPath);
			Out.println(12, e.toString());
		}
	}

	/**
	 * Converts a List into an Array of Coordinates (the elements in the list
	 * are stated correspondingly as elements in the array.
	 * 
	 * @param list
	 *            List, which should be converted
	 * 
	 * @return arrayOfCoordinate
	 */
	public static Coordinate[] arrayListToArrayOfCoordinates(List list) {
		Coordinate[] coords = new Coordinate[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Throws a ClassCastException if an element is not a Coordinate.
			coords[i] = (Coordinate) list.get(i);
		}
		return coords;
	}

	/**
	 * Converts a String into an example of an Object
	 * 
	 * @param string
	 * @param object
	 *            template whose class (Integer, Double, String or Boolean)
	 *            determines the result type; for any other class null is
	 *            returned
	 */
	public static Object stringToClassOfObject(String string, Object object) throws Exception {
		Object result = null;
		if (object instanceof Integer) {
			try {
				// A NumberFormatException from Integer.valueOf or Double.valueOf reaches the
				// caller. Boolean.valueOf never throws and gives false for anything other than
				// "true" in any case.
				result = Integer.valueOf(string);
			} catch (Exception e) {
				throw e;
			}
		} else if (object instanceof Double) {
			try {
				result = Double.valueOf(string);
			} catch (Exception e) {
				throw e;
			}
		} else if (object instanceof String) {
			try {
				// A null string becomes the text "null" here.
				result = String.valueOf(string);
			} catch (Exception e) {
				throw e;
			}
		} else if (object instanceof Boolean) {
			try {
				result = Boolean.valueOf(string);
			} catch (Exception e) {
				throw e;
			}

		}
		// The result is null for any template that is not Integer, Double, String or Boolean, and
		// also for a null template.
		return result;
	}

	public static String fileChooser(String path, String title) {
		String res = null;

		// Create a file chooser
		if (path == null) {
			// A null path starts the chooser in the working directory.
			path = System.getProperty("user.dir");
		}
		final JFileChooser fc = new JFileChooser(path);
		fc.setDialogTitle(title);

		fc.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories must be accepted so that the user can browse into them. The .xml
				// check ignores case.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".xml")) {
					return true;
				}
				return false;
			}

			public String getDescription() {
				return "XML";
			}
		});
		// The frame is only a parent for the modal dialog and is disposed once the dialog closes.
		JFrame frame = new JFrame();
		int returnVal = fc.showOpenDialog(frame);
		// Null is returned when the dialog is cancelled or fails.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			res = file.getPath();
			Out.println(93, "Utility.FileChooser: selected file: " + res);
		} else {
			Out.println(93, "Utility.FileChooser: no file selected!");
		}
		frame.dispose();
		return res;
	}
}
