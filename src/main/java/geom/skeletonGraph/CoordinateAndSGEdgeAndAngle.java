/*
 * Wraps one coordinate near a center point with the skeleton edge it belongs to and an angle, so
 * that lists of these can be sorted by direction around the center. The constructor gets the angle
 * from Tools.enclosedAngle at centerCoord between oppositeCoord and coord, and rejects values
 * outside 0 to 2π. It then settles collinear cases by distance and moves points on one side past
 * π, so each direction gets its own value, which compareTo orders by.
 */
package geom.skeletonGraph;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;

import geom.Tools;

import utilities.ExceptionList;

public class CoordinateAndSGEdgeAndAngle implements Comparable {
	private Coordinate coord;
	private SkeletonGraphEdge sGEdge;
	private double angle;
	
	public CoordinateAndSGEdgeAndAngle(
			Coordinate coord,
			SkeletonGraphEdge sGEdgeOfCoord,
			Coordinate oppositeCoord,
			Coordinate centerCoord
			) throws ExceptionList {
		
		this.coord = coord;
		this.sGEdge = sGEdgeOfCoord;
		
		try {
			this.angle = Tools.enclosedAngle(oppositeCoord, centerCoord, coord);
		} catch (Exception e) {
			throw ExceptionList.passException(e, "Error calculating angle.");
		}
		
		if(this.angle < 0.0d) {
			throw ExceptionList.passException(null,
					"angle < 0.0  (1)  angle: " + this.angle + "\n" +
					"coord:         " + coord + "\n" +
					"sGEdgeOfCoord: " + sGEdgeOfCoord + "\n" +
					"oppositeCoord: " + oppositeCoord + "\n" +
					"centerCoord:   " + centerCoord);
		}
		if(this.angle > 2*Math.PI) {
			throw ExceptionList.passException(null,
					"angle > 2Pi(" + (2*Math.PI) + ") (1)  angle: " + this.angle + "\n" +
					"coord:         " + coord + "\n" +
					"sGEdgeOfCoord: " + sGEdgeOfCoord + "\n" +
					"oppositeCoord: " + oppositeCoord + "\n" +
					"centerCoord:   " + centerCoord);
		}
		
		// Collinear case: with opposite (0,0) and center (2,0), coord (1,0) is at distance 1 ≤ 2
		// and gets 0, while coord (3,0) is at distance 3 > 2 and gets π.
		if((this.angle == 0.0d) || (this.angle == Math.PI)) {
			// get which is closer
			if(oppositeCoord.distance(coord) <= oppositeCoord.distance(centerCoord)) {
				this.angle = 0.0d; // coord lies towards oppositeCoord
			} else {
				this.angle = Math.PI; // coord lies away from oppositeCoord
			}
		} else if((this.angle < Math.PI) && (RobustCGAlgorithms.orientationIndex(oppositeCoord, centerCoord, coord) == CGAlgorithms.LEFT)) {
			this.angle = 2*Math.PI - this.angle;
		}
		
		// Repeats the range checks after the adjustment, so a constructed object always holds an
		// angle from 0 to 2π.
		if(this.angle < 0.0d) {
			throw ExceptionList.passException(null,
					"angle < 0.0  (2)  angle: " + this.angle + "\n" +
					"coord:         " + coord + "\n" +
					"sGEdgeOfCoord: " + sGEdgeOfCoord + "\n" +
					"oppositeCoord: " + oppositeCoord + "\n" +
					"centerCoord:   " + centerCoord);
		}
		if(this.angle > 2*Math.PI) {
			throw ExceptionList.passException(null,
					"angle > 2Pi(" + (2*Math.PI) + ") (2)  angle: " + this.angle + "\n" +
					"coord:         " + coord + "\n" +
					"sGEdgeOfCoord: " + sGEdgeOfCoord + "\n" +
					"oppositeCoord: " + oppositeCoord + "\n" +
					"centerCoord:   " + centerCoord);
		}
	}
	
	/**
	 * Orders ascending by angle, as Collections.sort needs; the argument must be an instance of
	 * this class or the cast throws ClassCastException.
	 */
	public int compareTo(Object o) {
		Double thisAngle = new Double(this.angle);
		return thisAngle.compareTo(new Double(((CoordinateAndSGEdgeAndAngle) o).angle));
	}
	
	public double getAngle() {
		return this.angle;
	}
	public Coordinate getCoord() {
		return coord;
	}
	public SkeletonGraphEdge getSGEdge() {
		return sGEdge;
	}

	public String toString() {
		String res = "";
		res += "(";
		res += coord;
		res += "\tsGEdge: " + sGEdge;
		res += "\tangle: " + angle;
		res += ")";
		return res;
	}
}
