package geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jts.JTSLineString;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Utility;
import utilities.Values;

/**
 * 
 * Class for splitting a <code>LineString</code> at a given <code>Coordinate</code>.
 * 
 * @see com.vividsolutions.jts.geom.LineString
 * @see com.vividsolutions.jts.geom.Coordinate
 */
public class SplitLineString {

	/**
	 * part0 ends with the split point, and part1 starts with the same point.
	 */
	private JTSLineString part0;

	private JTSLineString part1;

	/**
	 * Create a LineStringSplit Object with the two <code>LineString</code>
	 * parts.
	 * 
	 * @param lineString0
	 *            the first <code>LineString</code> part after 'splitting' the 
	 *            base <code>LineString</code>.
	 * @param lineString1
	 *            the second <code>LineString</code> part after 'splitting' 
	 *            the base <code>LineString</code>.
	 */
	private SplitLineString(JTSLineString lineString0, JTSLineString lineString1) {
		this.part0 = lineString0;
		this.part1 = lineString1;
	}

	/**
	 * Split lineString at coord and return two new LineStrings. If
	 * avoidDoubleCoordinatesAndShortLineStrings is set, parts shorter than
	 * Values.getEpsilon() are lengthened by shortening the other part, and
	 * coordinates closer than epsilon at the split point are removed; an
	 * exception is thrown if this is not possible.
	 * 
	 * The first part contains the coordinates of the base LineString up to
	 * the split point, the second part the split point and the rest. If coord
	 * is not part of the base LineString, it is inserted into the closest
	 * segment.
	 * 
	 * @param baseLineString
	 *            LineString to split
	 * @param coord
	 *            coordinate to use for splitting
	 * @param coordIsPartOfBaseCoords
	 *            tells if coord is allready a part of the list of coordinates
	 *            for LineString.
	 * @param avoidDoubleCoordinatesAndShortLineStrings
	 *            if true, parts that are to short or contain double
	 *            coordinates at the split point are corrected (allowed
	 *            difference specified in Values.getEpsilon()).
	 * @return a lineStringSplit that contains two LineString objects which are
	 *         calculated by splitting at the given coord.
	 * @exception ExceptionList
	 *                exception
	 */
	public static SplitLineString splitLineString(LineString baseLineString,
			Coordinate coord, boolean coordIsPartOfBaseCoords,
			boolean avoidDoubleCoordinatesAndShortLineStrings) throws ExceptionList {
		// i is the index of coord itself, or the index of the start of the segment that coord is
		// inserted into.
		int i;
		if (coordIsPartOfBaseCoords)
			i = findCoordinate(baseLineString, coord);
		else
			i = findSegmentForCoord(baseLineString, coord);
		if (i < 0)
			throw ExceptionList.passException(null,
					"Error: Could not determine Coordinate of LineString"
							+ " / find close Segment of LineString"
							+ " to Coordinate!\n\tCoordindate: " + coord
							+ "\tLineString: " + baseLineString);

		// Two new LineStrings
		Coordinate[] baseCoords = baseLineString.getCoordinates();
		// Example with 5 base points and i=2: an existing coord gives coords0 = points 0..2 and
		// coords1 = points 2..4. An inserted coord gives coords0 = points 0..2 plus coord (4
		// entries) and coords1 = coord, 3, 4 (5-2=3 entries).
		Coordinate[] coords0;
		if (coordIsPartOfBaseCoords)
			coords0 = new Coordinate[i + 1];
		else
			coords0 = new Coordinate[i + 2];
		Coordinate[] coords1 = new Coordinate[baseLineString.getNumPoints() - i];
		boolean insertTo0 = true;
		// After index i is reached, the remaining points go to coords1 at offset j-i, and slot 0
		// of coords1 is filled when j == i.
		for (int j = 0; j < baseLineString.getNumPoints(); j++) {
			if (insertTo0)
				coords0[j] = baseCoords[j];
			else
				coords1[j - i] = baseCoords[j];
			if (j == i) {
				// creation for j = i when coord allready in base coordList
				insertTo0 = false;
				if (coordIsPartOfBaseCoords)
					coords1[0] = baseCoords[j];
				else {
					coords0[j + 1] = coord;
					coords1[0] = coord;
				}
			}
		}

		// Without correction, the parts are returned as built, even if one has a single point or
		// zero length.
		if (!avoidDoubleCoordinatesAndShortLineStrings)
			return new SplitLineString(new JTSLineString(coords0),
					new JTSLineString(coords1));
		else {
			Out.println(83, "\tavoidDoubleCoordinatesAndShortLineStrings");
			JTSLineString lineString0 = new JTSLineString(coords0);
			JTSLineString lineString1 = new JTSLineString(coords1);

			// test lineString0 and lineString1
			// test necessary lenght of List
			if (coords0.length < 2)
				throw ExceptionList.passException(null,
						"coords0.length = " + coords0.length
								+ " but should be >= 2." + "epsilon: "
								+ Values.getEpsilon() + "\tlineString0: length: "
								+ lineString0.getLength() + "  " + lineString0 + "\n"
								+ "\tlineString1: length: " + lineString1.getLength()
								+ "  " + lineString1 + "\n"
								+ "\tinput LineString:    " + baseLineString + "\n"
								+ "\tinput coord:         " + coord + "\n");
			// Splitting at the first existing coordinate leaves part0 with one point, and
			// splitting at the last leaves part1 with one point; both are rejected.
			if (coords1.length < 2)
				throw ExceptionList.passException(null,
						"coords1.length = " + coords1.length
								+ " but should be >= 2." + "epsilon: "
								+ Values.getEpsilon() + "\tlineString0: length: "
								+ lineString0.getLength() + "  " + lineString0 + "\n"
								+ "\tlineString1: length: " + lineString1.getLength()
								+ "  " + lineString1 + "\n"
								+ "\tinput LineString:    " + baseLineString + "\n"
								+ "\tinput coord:         " + coord + "\n");
			// test for allowed minimal length
			// both lineStrings zero length
			if ((lineString0.getLength() <= Values.getEpsilon())
					&& (lineString1.getLength() <= Values.getEpsilon()))
				throw ExceptionList.passException(null,
						"Length of lineString0 <= epsilon and lineString1"
								+ " <= epsilon.\nepsilon: " + Values.getEpsilon()
								+ "\tlineString0: length: " + lineString0.getLength()
								+ "  " + lineString0 + "\n"
								+ "\tlineString1: length: " + lineString1.getLength()
								+ "  " + lineString1 + "\n"
								+ "\tinput LineString:    " + baseLineString + "\n"
								+ "\tinput coord:         " + coord + "\n");
			// only lineString0 zero length
			if (lineString0.getLength() <= Values.getEpsilon()) {
				// Requiring 3 * epsilon leaves part1 longer than epsilon after 1.5 * epsilon is
				// taken from its start. Example: epsilon 0.01 needs part1 >= 0.03.
				if (lineString1.getLength() < 3 * Values.getEpsilon())
					throw ExceptionList.passException(null,
							"Length of lineString0 <= epsilon and lineString1"
									+ " < 3 * epsilon (to short to split).\n"
									+ "\tepsilon:             "
									+ Values.getEpsilon() + "\tlineString0: length: "
									+ lineString0.getLength() + "  " + lineString0 + "\n"
									+ "\tlineString1: length: "
									+ lineString1.getLength() + "  " + lineString1 + "\n"
									+ "\tinput LineString:    " + baseLineString + "\n"
									+ "\tinput coord:         " + coord + "\n");
				// part0 becomes a two-point line from its first coordinate to the new start of
				// part1, so the two parts still meet.
				ArrayList helpCoords0 = new ArrayList();
				helpCoords0.add(coords0[0]);
				lineString1 = JTSLineString.shortenLineString(lineString1,
						1.5 * Values.getEpsilon(), true);
				coords1 = lineString1.getCoordinates();
				helpCoords0.add(lineString1.getCoordinateN(0));
				lineString0 = new JTSLineString(helpCoords0, true);
				coords0 = lineString0.getCoordinates();
			}
			// only lineString1 zero length
			if (lineString1.getLength() <= Values.getEpsilon()) {
				// Mirror case: part0 is shortened at its end instead, and part1 is rebuilt as a
				// two-point line.
				if (lineString0.getLength() < 3 * Values.getEpsilon())
					throw ExceptionList.passException(null,
							"Length of lineString1 <= epsilon and lineString0"
									+ " < 3 * epsilon (to short to split).\n"
									+ "\tepsilon:             "
									+ Values.getEpsilon() + "\tlineString0: length: "
									+ lineString0.getLength() + "  " + lineString0 + "\n"
									+ "\tlineString1: length: "
									+ lineString1.getLength() + "  " + lineString1 + "\n"
									+ "\tinput LineString:    " + baseLineString + "\n"
									+ "\tinput coord:         " + coord + "\n");
				ArrayList helpCoords1 = new ArrayList();
				helpCoords1.add(coords1[coords1.length - 1]);
				lineString0 = JTSLineString.shortenLineString(lineString0,
						1.5 * Values.getEpsilon(), false);
				coords0 = lineString0.getCoordinates();
				// Inserting at index 0 makes part1 start at the new end of part0 and keeps its
				// original last coordinate as its end.
				helpCoords1.add(0, lineString0.getCoordinateN(lineString0
						.getNumPoints() - 1));
				lineString1 = new JTSLineString(helpCoords1, true);
				coords1 = lineString1.getCoordinates();
			}

			// test for double coordinates at the middle of two lineStrings
			if (coords0[coords0.length - 1].distance(coords0[coords0.length - 2]) <= Values
					.getEpsilon()) {
				// Reversing makes the split point the first entry, so removal keeps the split
				// point and drops the neighbours within epsilon before it. The order is then
				// restored.
				Out.println(83, "correcting coords0: " + coords0);
				Out.println(83, "correcting coords0: " + lineString0);
				// Arrays.asList is fixed-size, but removing through the iterator needs a
				// modifiable list, hence the ArrayList copy.
				List helpCoords0 = new ArrayList(Arrays.asList(coords0));
				try {
					Collections.reverse(helpCoords0);
					removeDoubleCoordinatesAtTheBegining(helpCoords0);
					Collections.reverse(helpCoords0);
				} catch (Exception e) {
					throw ExceptionList.passException(e,
							"correcting coords0 failed!");
				}
				lineString0 = new JTSLineString(Utility
						.arrayListToArrayOfCoordinates(helpCoords0));
				Out.println(83, "corrected coords0: " + lineString0);
			}

			// test for double coordinates at the begining of the second
			// lineStrings
			if (coords1[0].distance(coords1[1]) <= Values.getEpsilon()) {
				// The split point is kept, and the following coordinates within epsilon of it are
				// dropped.
				Out.println(83, "correcting coords1: " + coords1);
				Out.println(83, "correcting coords1: " + lineString1);
				List helpCoords1 = new ArrayList(Arrays.asList(coords1));
				try {
					removeDoubleCoordinatesAtTheBegining(helpCoords1);
				} catch (Exception e) {
					throw ExceptionList.passException(e,
							"correcting coords1 failed!");
				}
				lineString1 = new JTSLineString(Utility
						.arrayListToArrayOfCoordinates(helpCoords1));
				Out.println(83, "corrected coords1: " + lineString1);
			}

			return new SplitLineString(lineString0, lineString1);
		}
	}

	/**
	 * Intended to test whether lineString0 and lineString1 have a lenght of at
	 * least epsilon; currently always returns an empty list.
	 * 
	 * @param lineString0
	 *            first lineString part
	 * @param lineString1
	 *            second lineString part
	 * @return an empty list
	 */
	public static ArrayList ensureLengthGreaterNull(LineString lineString0,
			LineString lineString1) {
		// TODO correct implementation for testing lineString lenght

		return new ArrayList();
	}

	/**
	 * Removes the coordinates following the first coordinate whose distance
	 * to the first coordinate is not greater than epsilon.
	 * 
	 * 
	 * @param coords
	 *            the list of coordinates inside the List
	 * @return the given list of coordinates
	 * @throws ExceptionList
	 *             if the list is too short or no coordinate further than
	 *             epsilon from the first one remains
	 */
	public static List removeDoubleCoordinatesAtTheBegining(List coords)
			throws ExceptionList {
		// precondition: the List should contain at least two entries
		if (coords.size() < 2) {
			// At least two entries are needed for a first/second comparison.
			Out.println(81,
					"SplitLineString.removeDoubleCoordinatesAtTheBegining():"
							+ " coords has not enough entries!");
			Out.println(83, "\t\tepsilon: " + Values.getEpsilon());
			Out.println(83, "\t\tcoords:  " + coords);
			throw ExceptionList.passException(null,
					"coords has not enough entries!" + "\t\tepsilon: "
							+ Values.getEpsilon() + "\t\tcoords:  " + coords);
		}

		// precondition: the distance between first and last coordinate
		// should be > epsilon
		if (((Coordinate) coords.get(0)).distance((Coordinate) coords.get(coords
				.size() - 1)) <= Values.getEpsilon()) {
			// A last coordinate farther than epsilon from the first guarantees the removal loop
			// stops at the latest there.
			Out.println(81,
					"SplitLineString.removeDoubleCoordinatesAtTheBegining():"
							+ " length between first and last entry to short!");
			Out.println(83, "\t\tepsilon: " + Values.getEpsilon());
			Out.println(83, "\t\tcoords:  " + coords);
			throw ExceptionList.passException(null,
					"length between first and last entry to short!"
							+ "\t\tepsilon: " + Values.getEpsilon() + "\t\tcoords:  "
							+ coords);
		}

		// precondition, first (Coordinate entry is a candidate for removing)
		if (((Coordinate) coords.get(0)).distance((Coordinate) coords.get(1)) > Values
				.getEpsilon()) {
			// Already separated: the list is returned unchanged.
			Out.println(83,
					"SplitLineString.removeDoubleCoordinatesAtTheBegining():"
							+ " distance between first and second entry is < epsilon!");
			Out.println(83, "\t\tepsilon: " + Values.getEpsilon());
			Out.println(83, "\t\tcoords:  " + coords);
			return coords;
		}

		// remove coordinates until one is further than epsilon from the first
		boolean successful = false;

		// Edits the given list in place. The first entry is kept, and consecutive entries within
		// epsilon of it are removed. Removal stops at the first entry farther away, and later
		// close points are untouched. Example with epsilon 0.1:
		// (0,0),(0.05,0),(0.08,0),(1,0),(1.02,0) becomes (0,0),(1,0),(1.02,0).
		Iterator itCoords = coords.iterator();
		Coordinate firstCoord = (Coordinate) itCoords.next();
		while (itCoords.hasNext()) {
			Coordinate currentCoord = (Coordinate) itCoords.next();
			if (firstCoord.distance(currentCoord) > Values.getEpsilon()) {
				// break point
				successful = true;
				break;
			} else
				itCoords.remove();
		}

		if (!successful) {
			Out.println(82,
					"SplitLineString.removeDoubleCoordinatesAtTheBegining():"
							+ " remove was not successful!");
			Out.println(83, "\t\tepsilon: " + Values.getEpsilon());
			Out.println(83, "\t\tcoords:  " + coords);
			throw ExceptionList.passException(null, "remove was not successful!"
					+ "\t\tepsilon: " + Values.getEpsilon() + "\t\tcoords:  "
					+ coords);
		}

		Out.println(83,
				"SplitLineString.removeDoubleCoordinatesAtTheBegining():"
						+ " remove was not successful!");
		Out.println(83, "\t\tepsilon: " + Values.getEpsilon());
		Out.println(83, "\t\tcoords:  " + coords);
		return coords;
	}

	/**
	 * Compares references with ==, so a coordinate with equal x and y but a different object is
	 * not found and -1 is returned.
	 */
	public static int findCoordinate(LineString ls, Coordinate coord) {
		for (int i = 0; i < ls.getNumPoints(); i++)
			if (ls.getCoordinateN(i) == coord)
				return i;
		return -1;
	}

	/*
	 * Finds the segment of the lineString closest to the coord within
	 * Values.getEpsilonNearness(). Returns the index of its start coordinate,
	 * or -1 if no segment is near enough.
	 */
	public static int findSegmentForCoord(LineString ls, Coordinate coord) {
		Coordinate[] coords = ls.getCoordinates();

		// Only distances strictly below getEpsilonNearness count. On ties the lowest index wins,
		// so a coord on a shared vertex is assigned to the earlier segment. The resulting
		// duplicate at the split point is then handled by the double-coordinate correction.
		int index = -1;
		double minDistance = Values.getEpsilonNearness();
		// With fewer than two coordinates there is no segment, and -1 is returned.
		for (int i = 0; i < coords.length - 1; i++) {
			LineSegment tmpSegment = new LineSegment(coords[i], coords[i + 1]);
			double distance = tmpSegment.distance(coord);
			if (distance < Values.getEpsilonNearness()) {
				if (distance < minDistance) {
					index = i;
					minDistance = distance;
				}
			}
		}
		return index;
	}

	/**
	 * returns the first new lineString (left lineString)
	 * 
	 * @return lineString 0
	 */
	public JTSLineString getLineString0() {
		return part0;
	}

	/**
	 * returns the second new lineString (right lineString)
	 * 
	 * @return lineString 1
	 */
	public JTSLineString getLineString1() {
		return part1;
	}
}
