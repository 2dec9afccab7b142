package geom.skeleton;

import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;

import geom.LineIntersection;
import geom.Tools;

import jts.JTSLineSegment;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Holds the result of intersecting the bisectors of two skeleton vertices. The distance is
 * Double.MAX_VALUE whenever the intersection must not be used as an event.
 */
public class BisectorIntersection {
	private static final double EPSILON_ANGLE = 0.1;

	// Intersection of two lines defined through two points each.
	private LineIntersection intersection;
	// minimal Distance to events (lineSegments from each vertex) in its vertex.
	private double distance;
	private boolean noIntersection;

	protected BisectorIntersection(LineIntersection intersection, double distance, boolean noIntersection) {
		this.intersection = intersection;
		this.distance = distance;
		this.noIntersection = noIntersection;
	}
	/**
	 * v1 and v2 are start (last position) points, their pre and post
	 */
	public static BisectorIntersection intersectionBisectors(
			SkeletonVertex v1, SkeletonVertex v2) throws ExceptionList {
		return intersectionBisectors(v1, v2, null, null, null, null, null);
	}
	/**
	 * Special cases for the problem that a split strongly influences its connected edges and vertices. 
	 * After a split a kinetic vertex has other pre und post vertices then before the split. 
	 *  
	 * v1 and v2 are start (last position) points, thair pre and post or the splitted vertex itself, whitch is
	 * taken forbehavor.
	 */
	public static BisectorIntersection intersectionBisectors(
			SkeletonVertex v1, SkeletonVertex v2, 
			SkeletonVertex specialCaseTakeThisBisectorForV1, SkeletonVertex specialCaseTakeThisBisectorForV2
			) throws ExceptionList {
		return intersectionBisectors(v1, v2, specialCaseTakeThisBisectorForV1, specialCaseTakeThisBisectorForV2, null, null,	null);
	}
	/**
	 * A "FAKE" for a connected edge, if the post edge of a previous vertex does not still exist or was replaced by
	 * an artificial edge.  
	 */
	public static BisectorIntersection intersectionBisectors(
			SkeletonVertex v1, 	SkeletonVertex v2, 
			JTSLineSegment specialCasePreLineSegment, JTSLineSegment specialCasePostLineSegment, SkeletonVertex needForFaked
			) throws ExceptionList {

		return intersectionBisectors(v1, v2, null, null, 
				specialCasePreLineSegment, specialCasePostLineSegment,
				needForFaked);

	}

	/**
	 * Only four argument combinations are accepted: no overrides; only the V1 override; only the
	 * V2 override; or both line segments plus needForFaked. Any other combination ends in the
	 * exception below. Only the faked branch can return null.
	 */
	public static BisectorIntersection intersectionBisectors(
			SkeletonVertex v1, SkeletonVertex v2, 
			SkeletonVertex specialCaseTakeThisBisectorForV1, SkeletonVertex specialCaseTakeThisBisectorForV2, 
			JTSLineSegment specialCasePreLineSegment, JTSLineSegment specialCasePostLineSegment, SkeletonVertex needForFaked
			) throws ExceptionList {
		Out.println(113, "	intersectionBisector - start");

		LineIntersection intersectionBisector = null;
		// Double.MAX_VALUE is the "no event" value and stays unless a valid intersection replaces
		// it.
		double distanceForbehavor = Double.MAX_VALUE;
		boolean noIntersectionForbehavor = false; // No Intersection because of parallel bisectors

		try {
			if (specialCaseTakeThisBisectorForV1==null && specialCaseTakeThisBisectorForV2==null && specialCasePreLineSegment==null && specialCasePostLineSegment==null && needForFaked==null){
				
				intersectionBisector = LineIntersection.intersectionPoint(
						v1.getCoordinate(), v1.getConstructionPointBisector(),
						v2.getCoordinate(), v2.getConstructionPointBisector()
				);
				
			}
			else if (specialCaseTakeThisBisectorForV1!=null && specialCaseTakeThisBisectorForV2==null && specialCasePreLineSegment==null && specialCasePostLineSegment==null && needForFaked==null){
				
				// Moves the override vertex's construction point by (v1 - override), so the line
				// through v1 runs parallel to the override's bisector. Override at (0,0) with
				// construction point (1,1) and v1 at (5,2) gives (6,3).
				intersectionBisector = LineIntersection.intersectionPoint(
						v1.getCoordinate(), 
						new Coordinate(
								specialCaseTakeThisBisectorForV1.getConstructionPointBisector().x+(v1.getCoordinate().x-specialCaseTakeThisBisectorForV1.getCoordinate().x), 
								specialCaseTakeThisBisectorForV1.getConstructionPointBisector().y+(v1.getCoordinate().y-specialCaseTakeThisBisectorForV1.getCoordinate().y)
						),
						v2.getCoordinate(), 
						v2.getConstructionPointBisector()
				);
				
			}
			else if (specialCaseTakeThisBisectorForV1==null && specialCaseTakeThisBisectorForV2!=null && specialCasePreLineSegment==null && specialCasePostLineSegment==null && needForFaked==null){
				
				intersectionBisector = LineIntersection.intersectionPoint(
						v1.getCoordinate(), 
						v1.getConstructionPointBisector(),
						v2.getCoordinate(), 
						new Coordinate(
								specialCaseTakeThisBisectorForV2.getConstructionPointBisector().x+(v2.getCoordinate().x-specialCaseTakeThisBisectorForV2.getCoordinate().x), 
								specialCaseTakeThisBisectorForV2.getConstructionPointBisector().y+(v2.getCoordinate().y-specialCaseTakeThisBisectorForV2.getCoordinate().y)
						)
				);
				
			}			
			else if (specialCaseTakeThisBisectorForV1==null && specialCaseTakeThisBisectorForV2==null && specialCasePreLineSegment!=null && specialCasePostLineSegment!=null && needForFaked!=null){

				Out.println(113, "BisectorIntersection - fake 1");
				Out.println(113, "BisectorIntersection - specialCasePreLineSegment:  " + specialCasePreLineSegment);
				Out.println(113, "BisectorIntersection - specialCasePostLineSegment: " + specialCasePostLineSegment);

				LineIntersection intersectionEdges = LineIntersection.intersectionPoint(specialCasePreLineSegment, specialCasePostLineSegment);

				if (intersectionEdges.parallel() || intersectionEdges.getCoordinate() == null){
					Out.println(113, "BisectorIntersection - intersectionEdges.parallel()");
					// Returns null rather than an object flagged noIntersection, so callers must
					// check for null in this case.
					return null;
				}
				Out.println(113, "BisectorIntersection - intersectionEdges: "+intersectionEdges.getCoordinate());

				//Shift m3 (the bisector of an edge) on the bisector of the new selfintersection, by taking the bisector of the post edge.
				Coordinate helpBisectorConstructionPoint = Tools.shiftPointOnBisector(specialCasePostLineSegment.p1, intersectionEdges.getCoordinate(), specialCasePreLineSegment.p0, 5050.0);

				// A null from shiftPointOnBisector also means there is no event, so null is
				// returned here too.
				if (helpBisectorConstructionPoint == null){
					Out.println(113, "BisectorIntersection - helpBisectorConstructionPoint == null");
					return null;
				}

				Out.println(113, "BisectorIntersection - helpBisectorConstructionPoint: "+helpBisectorConstructionPoint);

				//Shift m3 to the target vertex v
				Coordinate fakedBisectorConstructionPoint = 
					Tools.shiftVector(intersectionEdges.getCoordinate(), helpBisectorConstructionPoint, needForFaked.getCoordinate());

				// This is an identity comparison. If needForFaked is not v1, the faked bisector is
				// always used for v2, even when needForFaked is neither vertex.
				if (v1 == needForFaked) {
					intersectionBisector = LineIntersection.intersectionPoint(
							v1.getCoordinate(), fakedBisectorConstructionPoint,
							v2.getCoordinate(), v2.getConstructionPointBisector()
					);
					Out.println(113, "BisectorIntersection - first == vertexToFake");
				} else {
					intersectionBisector = LineIntersection.intersectionPoint(
							v1.getCoordinate(), v1.getConstructionPointBisector(),
							v2.getCoordinate(), fakedBisectorConstructionPoint
					);
					Out.println(113, "BisectorIntersection - first != vertexToFake");
				}

				if (intersectionBisector.parallel() || intersectionBisector.getCoordinate() == null){
					Out.println(113, "BisectorIntersection - intersectionBisector.parallel()");
					return null;
				}
				Out.println(113, "BisectorIntersection - intersectionBisector: "+intersectionBisector.getCoordinate());

				// In the faked case, an intersection that is collinear with v1 to v2 or lies to
				// its right gives null. In the normal case it gives a deactivated result instead.
				if (RobustCGAlgorithms.orientationIndex(v1.getCoordinate(), v2.getCoordinate(), intersectionBisector.getCoordinate()) < 1){
					Out.println(113, "BisectorIntersection - RobustCGAlgorithms.orientationIndex(first.getCoordinate(), second.getCoordinate(), intersectionBisector.getCoordinate()): "+RobustCGAlgorithms.orientationIndex(v1.getCoordinate(), v2.getCoordinate(), intersectionBisector.getCoordinate()));
					return null;
				}	
			}
			else {
				// This is thrown inside the try block, so the catch below wraps it a second time.
				throw ExceptionList.passException(null, "Error both special cases are unequal to null.");
			}
		} catch (Exception e) {
			// Every exception is caught and rewrapped, including runtime exceptions from null
			// vertices or null construction points.
			throw ExceptionList.passException(e, "Error calculation Intersection between bisector.");
		}
		if (!intersectionBisector.parallel()) {
			Out.println(113, "		intersectionBisector: "+intersectionBisector.toString());
			Out.println(113, "		first:               "+v1.getCoordinate());
			// This runs outside the try block. A vertex without a post or pre vertex throws here
			// without being wrapped.
			Out.println(113, "		first.getPostVertex: "+v1.getPostVertex().getCoordinate());
			Out.println(113, "		second.getPreVertex: "+v2.getPreVertex().getCoordinate());
			Out.println(113, "		second:              "+v2.getCoordinate());
			
			// The perpendicular distance to v2's pre edge is the offset at which both vertices
			// reach the intersection.
			distanceForbehavor = v2.getPreEdge().distancePerpendicular(intersectionBisector.getCoordinate());

			//The intersection is only valid if it lies strictly to the left of the line
			//from the first to the second vertex; otherwise deactivate it.
			if (
					RobustCGAlgorithms.orientationIndex(v2.getCoordinate(), v1.getCoordinate(), intersectionBisector.getCoordinate()) > -1 ||
					RobustCGAlgorithms.orientationIndex(v1.getCoordinate(), v2.getCoordinate(), intersectionBisector.getCoordinate()) <  1
			){
				// noIntersection stays false here. The event is suppressed only through its
				// distance.
				distanceForbehavor = Double.MAX_VALUE; // deactivate Intersection
			}			
		} else {
			// The distance also stays Double.MAX_VALUE, so parallel bisectors never become the
			// nearest event.
			noIntersectionForbehavor = true; // deactivate Intersection
		}
		Out.println(113, "		intersectionBisector: "+intersectionBisector+"	distance: "+distanceForbehavor+"	noIntersection: "+noIntersectionForbehavor);
		Out.println(113, "	intersectionBisector - end");
		return new BisectorIntersection(intersectionBisector, distanceForbehavor, noIntersectionForbehavor);
	}
	/**
	 * Returns the distance of the Intersection from the last Position where it must have been calculated.
	 */
	public double getDistance(){
		return distance;
	}
	/**
	 * Returns the intersection of the bisectors.
	 */
	public LineIntersection getIntersection() {
		return intersection;
	}
	/**
	 * Returns true if there is no intersection in the last position of the vertex,
	 * because the bisectors are parallel.
	 */
	public boolean isNoIntersection() {
		return noIntersection;
	}
	/**
	 * Return a String with all data of the BisectorIntersection.
	 */
	public String toString() {
		String res = "";
		if (noIntersection)
			res +="noIntersection: "+noIntersection+"; ";
		else
			res +="intersection: "+intersection+"; ";
		res +="distance: "+distance+"; ";
		return res;
	}
}
