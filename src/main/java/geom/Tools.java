/*
 * Provides static plane-geometry helpers on JTS coordinates: offset points on angle bisectors,
 * bisector construction points for skeleton vertices, law-of-cosines angles, point reflection,
 * orientation tests and conversions of line strings and polygons. shiftPointOnBisector is the
 * shared primitive. calculateBisectorSimpleCase, calculateBisectorNew and calculateBisectorOld
 * each pass it two legs and a fixed offset of 5050.0, then translate or check the point it
 * returns. calculateBisector delegates to calculateBisectorNew, which reads a SkeletonVertex's
 * neighbour edges and flags and may set that vertex's forced-convex flag as a side effect. Side
 * tests use RobustCGAlgorithms.orientationIndex, where 1 means a counterclockwise turn, and
 * failures are wrapped into ExceptionList with a context message.
 */
package geom;

import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import geom.skeleton.SkeletonIntersectionPoint;
import geom.skeleton.SkeletonVertex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jts.JTSLineSegment;
import jts.JTSPolygon;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Utility;
import utilities.Values;

/**
 * Holds no fields, so no state carries over between calls; every member is static.
 */
public class Tools {

  /**
   * Returns a point on the bisector of the angle firstPoint - middlePoint - lastPoint,
   * lying at distance delta_v from the legs of the angle.
   */
  public static Coordinate shiftPointOnBisector(Coordinate firstPoint, Coordinate middlePoint, Coordinate lastPoint, double delta_v) {
     double x0    = firstPoint.x;
     double y0    = firstPoint.y;
     double x1    = middlePoint.x;
     double y1    = middlePoint.y;
     double x2    = lastPoint.x;
     double y2    = lastPoint.y;
     final double pi = Math.PI;
     double alpha = 0, cos_alpha = 0, sin_alpha = 0;
     double beta  = 0, cos_beta  = 0, sin_beta = 0;
     double beta2 = 0, cos_beta2 = 0, sin_beta2 = 0;
     double xg_t  = 0, yg_t  = 0, xg_td = 0,  yg_td = 0, xg_tdd  = 0, yg_tdd  = 0;
     double x0_t  = 0, y0_t  = 0;
     double x2_t  = 0, y2_t  = 0;
     double x1_t  = 0, y1_t  = 0;
     double x0_td = 0, y0_td = 0;
     double x2_td = 0, y2_td = 0;
     double ds_alpha = 0;
     double ds_beta  = 0;
     double abstand  = 0;
     // Identical outer points leave no angle to bisect, so the middle point itself is returned.
     if ((x0 == x2) && (y0 == y2)) {
        return new Coordinate(x1, y1);
     }
     // translate so that the middle point is the origin
     x0_t = x0-x1;
     y0_t = y0-y1;
     x1_t = 0;
     y1_t = 0;
     x2_t = x2-x1;
     y2_t = y2-y1;
     // This is the first leg's x component divided by its length, the cosine of the leg's
     // direction; acos only yields 0..pi, so the sign of that direction is lost here and restored
     // by ds_alpha.
     cos_alpha = (x0_t*1+y0_t*0);
     cos_alpha /= Math.sqrt(x0_t*x0_t + y0_t*y0_t);
     alpha = Math.acos(cos_alpha);
     sin_alpha = Math.sin(alpha);
     // ds_alpha is +1 for the upper half-plane including the positive x-axis and -1 for the lower
     // half including the negative x-axis, so (x cos + ds y sin, y cos - ds x sin) rotates by
     // minus the leg's signed direction angle.
     if ((x0_t > 0) && (y0_t >= 0)) { ds_alpha =  1; }
     else if ((x0_t <= 0) && (y0_t > 0)) { ds_alpha =  1; }
     else if ((x0_t < 0) && (y0_t <=0)) { ds_alpha = -1; }
     else if ((x0_t >= 0)&& (y0_t < 0)) { ds_alpha = -1; } 
     // rotate so that the first leg lies on the positive x-axis
     x2_td  = (x2_t-x1_t) *cos_alpha + ds_alpha*(y2_t-y1_t)*sin_alpha;
     y2_td  = (y2_t-y1_t) *cos_alpha - ds_alpha*(x2_t-x1_t)*sin_alpha;
     // After this rotation x0_td is the first leg's length and y0_td is about zero; only the
     // rotated last leg carries angle information.
     x0_td  = (x0_t-x1_t) *cos_alpha + ds_alpha*(y0_t-y1_t)*sin_alpha;
     y0_td  = (y0_t-y1_t) *cos_alpha - ds_alpha*(x0_t-x1_t)*sin_alpha;

     // Normalised dot product of both legs, giving the unsigned angle 0..pi between them without
     // turn direction.
     cos_beta = x0_td*x2_td + y0_td*y2_td;
     cos_beta /= Math.sqrt(x0_td*x0_td+ y0_td*y0_td);
     cos_beta /= Math.sqrt(x2_td*x2_td + y2_td*y2_td);
     // Rounding can push the quotient slightly outside [-1,1], where Math.acos returns NaN, so it
     // is clamped to 0 or pi; a deviation above 0.0001 is only logged, not rejected.
     if (Math.abs(cos_beta) > 1) {
      if (cos_beta > 0) {
        beta = 0;
       } else {
         beta = pi;
       }
      double eps = 0.0001;
      if (Math.abs(cos_beta) - 1 > eps) {
       Out.println(83, "\nBedenklich da Arccos-Argument : " + cos_beta);
      }
    } else {
       beta = Math.acos(cos_beta);
     }
     // A last leg on or above the x-axis after rotation means the counterclockwise angle is beta
     // itself; otherwise it is the reflex angle 2*pi - beta. In both branches abstand equals
     // delta_v/sin(beta2), the distance along the bisector at which the perpendicular distance to
     // each leg is delta_v.
     if (y2_td >= 0) {
       beta2 = beta/2;
       abstand = delta_v/(Math.cos(pi/2 - beta2));
     } else {
       beta  = 2*pi - beta;
       beta2 = beta / 2.0;
       abstand = delta_v/(Math.cos(beta2 - pi/2));
     }
     cos_beta2 = Math.cos(beta2);
     sin_beta2 = Math.sin(beta2);
     // The point is first placed on the positive x-axis at distance abstand, then turned by beta2
     // onto the bisector.
     xg_tdd = abstand;
     yg_tdd = 0;
     // rotate back and translate back to the original position
     xg_td = xg_tdd*cos_beta2 - yg_tdd * sin_beta2;
     yg_td = yg_tdd*cos_beta2 + xg_tdd * sin_beta2;
     // This inverts the first rotation, so the ds_alpha sin terms have the opposite sign to the
     // forward rotation.
     xg_t  = xg_td*cos_alpha - ds_alpha * yg_td * sin_alpha;
     yg_t  = yg_td*cos_alpha + ds_alpha * xg_td * sin_alpha;
     xg_t  += x1;
     yg_t  += y1;
     return new Coordinate(xg_t, yg_t);
  }

  /**
   * Keeps each segment from innerLineSegments whose two endpoints both differ in 2D from every
   * exterior-ring vertex; hole vertices are not checked and the input list is not modified. Every
   * element must be a LineSegment, or the cast throws.
   */
  public static ArrayList innerLineSegmentsNotTouchingBorderPoints(Polygon poly , List innerLineSegments) {
    ArrayList res = new ArrayList();
    Iterator it = innerLineSegments.iterator();
    while (it.hasNext()) {
      LineSegment lineSegment = (LineSegment) it.next();
      boolean touch = false;
      // The !touch condition ends the scan at the first shared vertex.
      for (int i=0; i<poly.getExteriorRing().getCoordinates().length && !touch; i++) {
        if (lineSegment.p0.equals2D(poly.getExteriorRing().getCoordinates()[i])
         || lineSegment.p1.equals2D(poly.getExteriorRing().getCoordinates()[i])) {
          touch = true;
        }
      }
      if(!touch) {
        res.add(lineSegment);
      }
    }
    return res;
  }



  /**
   * Passes postCoord as the first leg and preCoord as the last, so the angle swept
   * counterclockwise from the post side to the pre side is bisected, at the fixed offset 5050.0.
   */
  public static Coordinate calculateBisectorSimpleCase(
      Coordinate preCoord,
      Coordinate middleCoord,
      Coordinate postCoord
  ) throws ExceptionList{
  try{
    Coordinate calculatedBisector = null;
    calculatedBisector = Tools.shiftPointOnBisector(postCoord,  middleCoord ,preCoord , 5050.0);

    // The bisector point must lie strictly left of pre->middle, and postCoord strictly left of
    // bisector->middle. A collinear or wrong-side result returns null rather than throwing.
    if(RobustCGAlgorithms.orientationIndex(preCoord, middleCoord, calculatedBisector) < 1 ||
       RobustCGAlgorithms.orientationIndex(calculatedBisector, middleCoord, postCoord) < 1) {
      Out.println(83,
        "Error in SkeletonVertex.calculateBisector(): bisector on the " +
        "wrong side - return null");
      return null;
    }

    // Both half-angles are compared in degrees against Values.getEpsilon(); a larger difference
    // throws with both angles and the three inputs in the message.
    if(Math.toDegrees(Math.abs(
        Tools.enclosedAngle(preCoord, middleCoord, calculatedBisector) -
        Tools.enclosedAngle(calculatedBisector, middleCoord, postCoord)))
         > Values.getEpsilon()) {
      throw ExceptionList.passException(
        null,
        "The bisector is not really a bisector. " +
        "angle1: " + Math.toDegrees(Tools.enclosedAngle(preCoord, middleCoord, calculatedBisector)) +
        "angle2: " + Math.toDegrees(Tools.enclosedAngle(calculatedBisector, middleCoord, postCoord)) +
        "\n   "+
        "Coordinates: pre: " + preCoord + "   middleCoord: " + middleCoord + "   post: " + postCoord);
    }

    return calculatedBisector;
  } catch (Exception e) {
    // Every failure, including the ExceptionList thrown just above, is rewrapped with a
    // construction-bisector context.
    throw ExceptionList.passException(e,
        "construction bisector"
    );
  }
  }




  /**
   * Logs a separator and returns calculateBisectorNew's result unchanged, including its side
   * effect of possibly forcing the vertex convex.
   */
  public static Coordinate calculateBisector(SkeletonVertex skeletonVertex)
     throws ExceptionList{
      Out.println(83, "vvvvvvvvv new vvvvvvvv");
      Coordinate newVer = calculateBisectorNew(skeletonVertex);


      return newVer;
  }

  /**
   * Returns a construction point that, together with the vertex coordinate, gives the bisector
   * direction. For non-parallel edges the angle between the pre edge and a copy of the post edge
   * moved to pre.p1 is bisected there, and the point is then translated onto the vertex. Parallel
   * edges give either a direction along the post edge or a perpendicular to the pre edge.
   */
  public static Coordinate calculateBisectorNew(SkeletonVertex skeletonVertex)
      throws ExceptionList{

    JTSLineSegment preEdgeSegment = skeletonVertex.getPreEdge();
    Coordinate preCoord           = skeletonVertex.getPreVertex().getCoordinate();
    Coordinate middleCoord        = skeletonVertex.getCoordinate();
    boolean isConcaveVertexToOriginEdges =
          skeletonVertex.isConcaveToOriginEdges();

    SkeletonIntersectionPoint emergedFromSkeletonIntersectionPoint = skeletonVertex.getEmergedFromSkeletonIntersectionPoint();

    Coordinate postCoord          = skeletonVertex.getPostVertex().getCoordinate();
    JTSLineSegment postEdgeSegment= skeletonVertex.getPostEdge();
    Coordinate resultConstructionPointBisector = null;

    try {
      Out.println(83, "   preEdgeSegment:                  " + preEdgeSegment.toString());
      Out.println(83, "   preVertex:                       " + preCoord.toString());
      Out.println(83, "   middleCoord:                     " + middleCoord.toString());
      Out.println(83, "   isConcaveVertexToOriginEdges:    " + isConcaveVertexToOriginEdges);
      Out.println(83, "   postVertex:                      " + postCoord.toString());
      Out.println(83, "   postEdgeSegment:                 " + postEdgeSegment.toString());

      // This is only logged; the construction below uses edge directions whether or not the edges
      // meet.
      if (Utility.nearlyEqual(preEdgeSegment.p1, postEdgeSegment.p0)) {
	Out.println(83, "   nearlyEqual - pre and postEdge meet in end-/start-point");
      }

      // In this case the bisector is built from other edges: the post edge of the Va reached
      // through Va's own emerged-from point, and the pre edge of Vb.
      if (emergedFromSkeletonIntersectionPoint != null &&
	  emergedFromSkeletonIntersectionPoint.isConcaveCaseOfconvexConcaveConcaveCase()) {
	preEdgeSegment  = skeletonVertex.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getEmergedFromSkeletonIntersectionPoint().getVertexVa().getPostEdge();
	postEdgeSegment = skeletonVertex.getEmergedFromSkeletonIntersectionPoint().getVertexVb().getPreEdge();
	Out.println(83, "   emergedFromSkeletonIntersectionPoint.isConcaveCaseOfconvexConcaveConcaveCase()");
	Out.println(83, "   preEdgeSegment:                  " + preEdgeSegment.toString());
	Out.println(83, "   postEdgeSegment:                 " + postEdgeSegment.toString());

      }
      // The lines' intersection chooses between the parallel and non-parallel branches; in the
      // non-parallel branch its point only feeds the logged helpDist.
      LineIntersection helpLineIntersection = LineIntersection.intersectionPoint(preEdgeSegment, postEdgeSegment);
      Out.println(83, "   helpLineIntersection: " + helpLineIntersection
                               + "\t\tshould be equal to edgeIntersection");

      // thirdPoint = pre.p1 + (post.p1 - post.p0), so pre.p0, pre.p1 and thirdPoint form the turn
      // from the pre direction to the post direction. Example: pre (0,0)-(2,0) and post
      // (5,5)-(5,3) give thirdPoint (2,-2), a clockwise turn.
      Coordinate thirdPoint = Tools.shiftVector(postEdgeSegment.p0,postEdgeSegment.p1,preEdgeSegment.p1);
      Out.println(83, "thirdPoint: " + thirdPoint);

if (! helpLineIntersection.parallel()) {
   // An edge shorter than epsilon has no usable direction, so both edges are checked before any
   // angle is formed.
   if (preEdgeSegment.getLength() < Values.getEpsilon()) {
		 throw ExceptionList.passException(
		 null,
		 "geom.Tools.calculateBisector: Error: length of preEdgeSegment < epsilonpreEdgeSegment: " + preEdgeSegment + " length: " + preEdgeSegment.getLength() + "   Values.getEpsilon(): " + Values.getEpsilon()
		 );
	       }
   if (postEdgeSegment.getLength() < Values.getEpsilon()) {
		 throw ExceptionList.passException(
		 null,
		 "geom.Tools.calculateBisector: Error: length of postEdgeSegment < epsilonpostEdgeSegment: " + postEdgeSegment + " length: " + postEdgeSegment.getLength() + "   Values.getEpsilon(): " + Values.getEpsilon()
		 );
	       }

    Out.print(83, "   edges are not parallel");
    Out.print(83, " - normal case using intersection of edges");
    Coordinate constructionPointBisector2HelpLineIntersection;
    // The concave branch needs the concave flag, an origin that is absent or not an edge event,
    // and not the concave case of the convex-concave-concave case; every other combination takes
    // the convex branch.
    if ((isConcaveVertexToOriginEdges && (
             (emergedFromSkeletonIntersectionPoint != null && !emergedFromSkeletonIntersectionPoint.isEmergedFromEdgeEvent()) ||
             emergedFromSkeletonIntersectionPoint == null)
	)
	&&
	(emergedFromSkeletonIntersectionPoint == null ||
	 ! emergedFromSkeletonIntersectionPoint.isConcaveCaseOfconvexConcaveConcaveCase())
	) {
    Out.println(83, " - concave case");

    // In the concave case the post direction must turn clockwise from the pre direction, so
    // thirdPoint must be strictly right of the pre edge; a left turn or a straight continuation
    // throws.
    if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0,preEdgeSegment.p1,thirdPoint) >= 0) {
       throw ExceptionList.passException(
       null,
       "geom.Tools.calculateBisector: Error (concave) thirdPoint is on the wrong side - left of preEdgeSegment!!!"
       );
    }

    // When post.p1 itself lies on or left of the pre edge line, the vertex is marked as convex,
    // but the concave bisector below is still built.
    if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0, preEdgeSegment.p1, postEdgeSegment.p1) >= 0) {
      skeletonVertex.setIsForcedToBeAConvexVertex(true);
    }

    // With the example thirdPoint (2,-2), pre.p1 (2,0) and pre.p0 (0,0), the counterclockwise
    // sweep from thirdPoint to pre.p0 is 270 degrees, and the result is (5052,5050), 5050 from
    // both edge lines.
    constructionPointBisector2HelpLineIntersection =
        shiftPointOnBisector(thirdPoint, preEdgeSegment.p1, preEdgeSegment.p0, 5050.0);
    if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0, preEdgeSegment.p1, thirdPoint) > 0) {
        Out.println(83, "   distance: " + preEdgeSegment.distancePerpendicular(thirdPoint));
        throw ExceptionList.passException(
        null,
        "geom.Tools.calculateBisector: Error (concave) thirdPoint is still on the wrong side!!!"
        );
    }

  } else {
    Out.println(83, " - convex case");
    // A vertex flagged concave, or the concave case of convex-concave-concave, is forced convex
    // here. The argument order then chooses which of the two angles at pre.p1 is bisected.
    if(isConcaveVertexToOriginEdges
	||
	(emergedFromSkeletonIntersectionPoint != null && emergedFromSkeletonIntersectionPoint.isConcaveCaseOfconvexConcaveConcaveCase())
	) {

      Out.println(83, "call from calculateBisector() convex - setIsForcedToBeAConvexVertex - " + skeletonVertex.getCoordinate());
      skeletonVertex.setIsForcedToBeAConvexVertex(true);
      if (emergedFromSkeletonIntersectionPoint != null &&
	  emergedFromSkeletonIntersectionPoint.isConvexConcaveConcaveCase()) {
        constructionPointBisector2HelpLineIntersection =
	shiftPointOnBisector(thirdPoint,
			     preEdgeSegment.p1,
			     preEdgeSegment.p0,
			     5050.0);
      } else {
	// With pre.p0 as the first leg the sweep runs the other way, so the complementary side of the
	// angle is bisected compared with the other two calls.
	constructionPointBisector2HelpLineIntersection =
	shiftPointOnBisector(preEdgeSegment.p0,
			     preEdgeSegment.p1,
			     thirdPoint,
			     5050.0);
      }
    } else {
          // For a counterclockwise turn such as pre (0,0)-(2,0) with thirdPoint (2,2), the sweep
          // from thirdPoint to pre.p0 is 90 degrees, giving (-5048,5050).
          constructionPointBisector2HelpLineIntersection =
	shiftPointOnBisector(thirdPoint,
			     preEdgeSegment.p1,
			     preEdgeSegment.p0,
			     5050.0);
	}
  }

  Out.println(83, "   constructionPointBisector2HelpL: "
     + constructionPointBisector2HelpLineIntersection.toString());
  // The construction point was built around pre.p1; adding middleCoord - pre.p1 moves it to the
  // vertex while keeping the direction. Example: (-5048,5050) built at (2,0) becomes (-5040,5060)
  // for a vertex at (10,10).
  resultConstructionPointBisector = new Coordinate(
       constructionPointBisector2HelpLineIntersection.x + middleCoord.x - preEdgeSegment.p1.x,
       constructionPointBisector2HelpLineIntersection.y + middleCoord.y - preEdgeSegment.p1.y
                                      );
   Out.println(83, "   resultConstructionPointBisector: " + resultConstructionPointBisector);

   // helpDist and both orientation values are only logged and do not affect the result.
   double helpDist =  helpLineIntersection.getCoordinate().distance(middleCoord);
   Out.println(83, "   helpDist:                  " + helpDist);

   Out.println(83, "   orientation(preVertex, middleCoord, resultConstructionPointBisector):  " +
       RobustCGAlgorithms.orientationIndex(preCoord,
				  middleCoord,
				  resultConstructionPointBisector));
   Out.println(83, "   orientation(resultConstructionPointBisector, middleCoord, postVertex): " +
       RobustCGAlgorithms.orientationIndex(resultConstructionPointBisector,
				  middleCoord,
				  postCoord));

  } else {
    Out.println(83, "   edges are parallel - parallel - case");
    // For parallel, non-collinear edges with the vertex between them, the result is the vertex
    // moved by the post edge vector, so the bisector runs parallel to the post edge.
    if (! helpLineIntersection.collinear() && isCoordBetweenParallelLineSegments(middleCoord, preEdgeSegment, postEdgeSegment)) {

	resultConstructionPointBisector = new Coordinate(
                                  postEdgeSegment.p1.x +  middleCoord.x - postEdgeSegment.p0.x,
                                  postEdgeSegment.p1.y +  middleCoord.y - postEdgeSegment.p0.y);


	Out.println(83, "   resultConstructionPointBisector: " + resultConstructionPointBisector);

    } else {

     // Reflecting pre.p1 through pre.p0 gives a straight 180-degree angle at pre.p0, whose
     // bisector point lies 5050 to the left of the pre edge direction. Example: pre (0,0)-(1,0)
     // gives helpCoord (-1,0) and perpendicular (0,5050).
     Coordinate helpCoord = reflectPoint(preEdgeSegment.p1, preEdgeSegment.p0);
     Coordinate perpendicular = shiftPointOnBisector(
			   preEdgeSegment.p1,
			   preEdgeSegment.p0,
			   helpCoord,
			   5050.0);

     // The perpendicular is moved from pre.p0 to the vertex.
     resultConstructionPointBisector = new Coordinate(
				    middleCoord.x + perpendicular.x - preEdgeSegment.p0.x,
				    middleCoord.y + perpendicular.y - preEdgeSegment.p0.y);


      // A perpendicular on the wrong side is flipped by reflecting it through the vertex. A second
      // failure is only logged, and the flipped point is still returned.
      if(! isBisectorOrientationOk(preCoord, middleCoord, postCoord, resultConstructionPointBisector)) {
	Out.println(83, "reflex resultConstructionPointBisector");

	resultConstructionPointBisector = reflectPoint (resultConstructionPointBisector, middleCoord);
	if(! isBisectorOrientationOk(preCoord, middleCoord, postCoord, resultConstructionPointBisector)) {
	  Out.println(83, "Error - again on the wrong side!!!");
	}
      }
    }
 }
  return resultConstructionPointBisector;
 }
 catch (Exception e) {
   // Every exception, including those thrown in this block, is rewrapped with an added context
   // message.
   throw ExceptionList.passException(
		 e,
		 "Error in calculateBisectorConvexCase"
   );
 }
}

  /**
   * Bisects at the intersection point of the two edge lines instead of at pre.p1, picking the
   * third point by orientation tests, and moves the result by middleCoord minus that intersection.
   * Its parallel handling matches calculateBisectorNew.
   */
  public static Coordinate calculateBisectorOld(SkeletonVertex skeletonVertex)
  throws ExceptionList{

    JTSLineSegment preEdgeSegment = skeletonVertex.getPreEdge();
    Coordinate preCoord           = skeletonVertex.getPreVertex().getCoordinate();
    Coordinate middleCoord        = skeletonVertex.getCoordinate();
    boolean isConcaveVertexToOriginEdges =
          skeletonVertex.isConcaveToOriginEdges();

    SkeletonIntersectionPoint emergedFromSkeletonIntersectionPoint =
      skeletonVertex.getEmergedFromSkeletonIntersectionPoint();
    Coordinate postCoord          = skeletonVertex.getPostVertex().getCoordinate();
    JTSLineSegment postEdgeSegment= skeletonVertex.getPostEdge();
    Coordinate resultConstructionPointBisector = null;

    try {
      Out.println(83, "   preEdgeSegment:                  " + preEdgeSegment.toString());
      Out.println(83, "   preVertex:                       " + preCoord.toString());
      Out.println(83, "   middleCoord:                     " + middleCoord.toString());
      Out.println(83, "   isConcaveVertexToOriginEdges:    " + isConcaveVertexToOriginEdges);
      Out.println(83, "   postVertex:                      " + postCoord.toString());
      Out.println(83, "   postEdgeSegment:                 " + postEdgeSegment.toString());


      if (Utility.nearlyEqual(preEdgeSegment.p1, postEdgeSegment.p0)) {
	Out.println(83, "   nearlyEqual - pre and postEdge meet in end-/start-point");
      }
      LineIntersection helpLineIntersection = LineIntersection.intersectionPoint(preEdgeSegment, postEdgeSegment);
      Out.println(83, "   helpLineIntersection: " + helpLineIntersection
                               + "\t\tshould be equal to edgeIntersection");

      if (! helpLineIntersection.parallel()) {

      Out.print(83, "   edges are not parallel");
      Out.print(83, " - normal case using intersection of edges");
      Coordinate constructionPointBisector2HelpLineIntersection;
      // This concave test lacks the convex-concave-concave exclusion used in calculateBisectorNew.
      if(isConcaveVertexToOriginEdges &&
         ( (emergedFromSkeletonIntersectionPoint != null &&
           !emergedFromSkeletonIntersectionPoint.isEmergedFromEdgeEvent()) ||
           emergedFromSkeletonIntersectionPoint == null)) {
      Out.println(83, " - concave case");
      Coordinate thirdPoint;
      // When post.p1 is on or left of the pre line, the post edge is moved to start at pre.p1 and
      // the sweep runs from pre.p0 to it around the intersection point; the vertex is also forced
      // convex.
      if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0,preEdgeSegment.p1,
         postEdgeSegment.p1) >= 0) {
        thirdPoint = new Coordinate(postEdgeSegment.p1.x + (preEdgeSegment.p1.x -  postEdgeSegment.p0.x),
                                    postEdgeSegment.p1.y + (preEdgeSegment.p1.y -  postEdgeSegment.p0.y));

        Out.println(83, "   thirdPoint orientation 1 concave:" + thirdPoint.toString());
        constructionPointBisector2HelpLineIntersection =
          shiftPointOnBisector(preEdgeSegment.p0, helpLineIntersection.getCoordinate(), thirdPoint,
          5050.0);

        Out.println(83, "call from calculateBisector() concave - setIsForcedToBeAConvexVertex - " + skeletonVertex.getCoordinate());
        skeletonVertex.setIsForcedToBeAConvexVertex(true);

      } else {
        // Otherwise post.p1 itself is the third point, and the sweep runs from it to pre.p0.
        thirdPoint = postEdgeSegment.p1;
        Out.println(83, "   thirdPoint normal concave:       " + thirdPoint.toString());
        constructionPointBisector2HelpLineIntersection =
          shiftPointOnBisector(thirdPoint, helpLineIntersection.getCoordinate(), preEdgeSegment.p0,
          5050.0);
        }

      if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0, preEdgeSegment.p1, thirdPoint) > 0) {
        Out.println(83, "   distance: " + preEdgeSegment.distancePerpendicular(thirdPoint));
        throw ExceptionList.passException(
            null,
            "geom.Tools.calculateBisector: Error (concave) thirdPoint is still on the wrong side!!!"
        );
      }
    } else {
      Out.println(83, " - convex case");
      if(isConcaveVertexToOriginEdges) {

        Out.println(83, "call from calculateBisector() convex - setIsForcedToBeAConvexVertex - " + skeletonVertex.getCoordinate());
        skeletonVertex.setIsForcedToBeAConvexVertex(true);
      }
      Coordinate thirdPoint;
      // A post end on or right of the pre line is mirrored through the intersection point. If
      // post.p1 is within getEpsilonNearness of the pre edge, post.p0 is mirrored instead; if both
      // are that close, no angle can be formed and an exception is thrown.
      if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0,preEdgeSegment.p1,
         postEdgeSegment.p1) <= 0) {
           if (preEdgeSegment.distance(postEdgeSegment.p1) > Values.getEpsilonNearness()) {
             thirdPoint = reflectPoint(postEdgeSegment.p1, helpLineIntersection.getCoordinate());
             Out.println(83, "   thirdPoint orientation 1 convex: " + thirdPoint.toString());
           } else {
             if (!(preEdgeSegment.distance(postEdgeSegment.p0) > Values.getEpsilonNearness())) {
               throw ExceptionList.passException(
                   null,
                   "geom.Tools.calculateBisector: Error (convex) preEdgeSegment.p0 and preEdgeSegment.p1 are both to close to straight line of postEdgeSegment!"
               );
             }
             thirdPoint = reflectPoint(postEdgeSegment.p0, helpLineIntersection.getCoordinate());
             Out.println(83, "   thirdPoint orientation 2 convex: " + thirdPoint.toString());
           }
      } else {
        thirdPoint = postEdgeSegment.p1;
        Out.println(83, "   thirdPoint normal convex:        " +  thirdPoint.toString());
     }
      // The chosen third point must be on or left of the pre edge line before bisecting.
      if(RobustCGAlgorithms.orientationIndex(preEdgeSegment.p0, preEdgeSegment.p1, thirdPoint) < 0) {
        Out.println(83, "   distance: " + preEdgeSegment.distancePerpendicular(thirdPoint));
        throw ExceptionList.passException(
            null,
            "geom.Tools.calculateBisector: Error thirdPoint is still on the wrong side!!!"
        );
      }
      constructionPointBisector2HelpLineIntersection = shiftPointOnBisector(thirdPoint,
                                       helpLineIntersection.getCoordinate(), preEdgeSegment.p0, 5050.0);
     }
        Out.println(83, "   constructionPointBisector2HelpL: "
                                   + constructionPointBisector2HelpLineIntersection.toString());
        // Moves the construction point from the intersection point to the vertex, keeping its
        // direction.
        resultConstructionPointBisector = new Coordinate(
             constructionPointBisector2HelpLineIntersection.x + middleCoord.x -
             helpLineIntersection.getCoordinate().x,
             constructionPointBisector2HelpLineIntersection.y + middleCoord.y -
             helpLineIntersection.getCoordinate().y
                                      );
           Out.println(83, "   resultConstructionPointBisector: " + resultConstructionPointBisector);

           double helpDist =  helpLineIntersection.getCoordinate().distance(middleCoord);
           Out.println(83, "   helpDist:                  " + helpDist);

           Out.println(83, "   orientation(preVertex, middleCoord, resultConstructionPointBisector):  " +
                  RobustCGAlgorithms.orientationIndex(preCoord,
				  middleCoord,
				  resultConstructionPointBisector));
           Out.println(83, "   orientation(resultConstructionPointBisector, middleCoord, postVertex): " +
                   RobustCGAlgorithms.orientationIndex(resultConstructionPointBisector,
				  middleCoord,
				  postCoord));

     } else {
        Out.println(83, "   edges are parallel - parallel - case");
        if (! helpLineIntersection.collinear() && isCoordBetweenParallelLineSegments(middleCoord, preEdgeSegment, postEdgeSegment)) {

	   resultConstructionPointBisector = new Coordinate(
			  postEdgeSegment.p1.x +  middleCoord.x - postEdgeSegment.p0.x,
			  postEdgeSegment.p1.y +  middleCoord.y - postEdgeSegment.p0.y);


           Out.println(83, "   resultConstructionPointBisector: "
		               + resultConstructionPointBisector);

      }
      else {
           Coordinate helpCoord = reflectPoint(preEdgeSegment.p1, preEdgeSegment.p0);
           Coordinate perpendicular = shiftPointOnBisector(
				   preEdgeSegment.p1,
				   preEdgeSegment.p0,
				   helpCoord,
				   5050.0);
           resultConstructionPointBisector =
              new Coordinate(
                  middleCoord.x + perpendicular.x - preEdgeSegment.p0.x,
			  middleCoord.y + perpendicular.y - preEdgeSegment.p0.y);
          if(! isBisectorOrientationOk(preCoord, middleCoord, postCoord, resultConstructionPointBisector)) {
              Out.println(83, "reflex resultConstructionPointBisector");

              resultConstructionPointBisector = reflectPoint (resultConstructionPointBisector, middleCoord);
              if(! isBisectorOrientationOk(preCoord, middleCoord, postCoord, resultConstructionPointBisector)) {
                 Out.println(83, "Error - again on the wrong side!!!");
		 System.exit(3);
	      }
	    }
	}
     }
     return resultConstructionPointBisector;
  }
  catch (Exception e) {
    throw ExceptionList.passException(
		  e,
		  "Error in calculateBisectorConvexCase"
    );
  }
 }



  /** Reflects p at the point q. */
  public static Coordinate reflectPoint(Coordinate p, Coordinate q) {

   // Point reflection in which q is the midpoint of p and the result; for example, p (1,2) and q
   // (3,3) give (5,4).
   return new Coordinate(2*q.x-p.x, 2*q.y-p.y);
  }

 /** Angle at coordB between coordA and coordC (radians), using the law of cosines. */
 public static double enclosedAngle(Coordinate coordA, Coordinate coordB, Coordinate coordC) throws ExceptionList{
   double a;
   double b;
   double c;
   try{
   a = coordC.distance(coordA);
   b = coordA.distance(coordB);
   c = coordB.distance(coordC);
   } catch (Exception e) {
     throw ExceptionList.passException(e,
         "Error during calculate distance"
     );
   }

   // If either leg at coordB is shorter than epsilon, the angle is undefined and 0.0 is returned.
   if(Math.abs(b) < Values.getEpsilon() || Math.abs(c) < Values.getEpsilon()) {
     return 0.0;
   }

   try {
   // Law of cosines with a the side opposite coordB: for A (1,0), B (0,0) and C (0,1), (1+1-2)/2 =
   // 0 gives pi/2. The result is in 0..pi and carries no turn direction.
   return Math.acos( (Math.pow(b ,2) + Math.pow(c ,2) - Math.pow(a ,2))
			  / (2 * b * c));
   }catch(Exception e) {
     throw ExceptionList.passException(e,
         "Caculation of angle failed! a: " + a + " b: " + b + " c:" + c
     );
   }
 }

 /**
  * Tests whether coord lies in the strip between two parallel segments. If the diagonals
  * pre.p0-post.p1 and pre.p1-post.p0 cross, as they do for overlapping segments running the same
  * way, the answer is false. Otherwise coord must have the same orientationIndex sign against both
  * segments. Example: pre (0,0)-(1,0), post (1,1)-(0,1) and coord (0.5,0.5) give left of both, so
  * true; coord on either line gives 0 against that segment and fails unless it also gives 0
  * against the other.
  */
 public static boolean isCoordBetweenParallelLineSegments(Coordinate coord,
							  JTSLineSegment pre,
							  JTSLineSegment post) throws ExceptionList
{
  if (new JTSLineSegment(pre.p0, post.p1).intersection(new JTSLineSegment(pre.p1, post.p0)) != null) {
    return false;
  }
  if (RobustCGAlgorithms.orientationIndex(pre.p0, pre.p1, coord)
      != RobustCGAlgorithms.orientationIndex(post.p0, post.p1, coord)) {
    return false;
  }
  return true;
}



 /** Returns the end point of the vector start-end after moving its start to shiftP0ToThisPoint. */
 public static Coordinate shiftVector(Coordinate start,
				      Coordinate end,
				      Coordinate shiftP0ToThisPoint) {
   // Computes end + (shiftP0ToThisPoint - start); for example, start (0,0), end (1,2) and target
   // (5,5) give (6,7).
   Coordinate endOffVector = new Coordinate(end.x+(shiftP0ToThisPoint.x-start.x),
                                            end.y+(shiftP0ToThisPoint.y-start.y));
  return endOffVector;
 }


 public static Coordinate middlepointOfVector(Coordinate start,
					      Coordinate end) {

  // Computes start + (end - start)/2; for example, (0,0) and (4,2) give (2,1).
  return new Coordinate((end.x-start.x)/2.0+start.x,
			(end.y-start.y)/2.0+start.y);
 }

/**
 * Moves the post edge to start at preEdge.p1 (helpCoord) and returns true only when the post
 * direction turns clockwise from the pre direction; straight and counterclockwise turns give
 * false. Example: pre (0,0)-(1,0) and post (1,0)-(1,-1) give helpCoord (1,-1), a positive
 * orientation and true.
 */
public static boolean determineIfVertexIsConcaveToOriginEdges(JTSLineSegment preEdge, JTSLineSegment postEdge)
 throws ExceptionList {

      Coordinate helpCoord = new Coordinate(postEdge.p1.x + (preEdge.p1.x -  postEdge.p0.x),
          postEdge.p1.y + (preEdge.p1.y -  postEdge.p0.y));
	  Out.println(83, "preEdge:   " + preEdge);
	  Out.println(83, "postEdge:  " + postEdge);
	  Out.println(83, "helpCoord: " + helpCoord);
	  Out.println(83, "RobustCGAlgorithms.orientationIndex(preEdge.p0, helpCoord, preEdge.p1): " +
	      RobustCGAlgorithms.orientationIndex(preEdge.p0, helpCoord, preEdge.p1));
	if(RobustCGAlgorithms.orientationIndex(preEdge.p0, helpCoord, preEdge.p1) > 0) {
        return true;
      } else {
        return false;
      }

}

/**
 * Returns true only when bisectorToTest is strictly left of preCoord->middleCoord and postCoord is
 * strictly left of bisectorToTest->middleCoord. Any collinear case fails, and every branch logs
 * diagnostics through Out.
 */
public static boolean isBisectorOrientationOk(Coordinate preCoord,
                                   Coordinate middleCoord,
                                   Coordinate postCoord,
                                   Coordinate bisectorToTest)
   {
     Out.println(83, "\t\tisBisectorOrientationOk");
     Out.println(83, "\t\t\tpreCoord:       "+preCoord+
       "\t (RobustCGAlgorithms.orientationIndex(preCoord, middleCoord, bisectorToTest):  " +
       RobustCGAlgorithms.orientationIndex(preCoord, middleCoord, bisectorToTest)
                    + "\tdistance: " + new JTSLineSegment(preCoord, middleCoord).distancePerpendicular(bisectorToTest));
     Out.println(83, "\t\t\tmiddleCoord:    " + middleCoord+
       "\t (RobustCGAlgorithms.orientationIndex(bisectorToTest, middleCoord, postCoord): " +
       RobustCGAlgorithms.orientationIndex(bisectorToTest, middleCoord, postCoord)
                    + "\tdistance: " + new JTSLineSegment(bisectorToTest, middleCoord).distancePerpendicular(postCoord));
     Out.println(83, "\t\t\tpostCoord:      " +  postCoord);
     Out.println(83, "\t\t\tbisectorToTest: " +  bisectorToTest);

     if(RobustCGAlgorithms.orientationIndex(preCoord, middleCoord, bisectorToTest) >= 1 &&
        RobustCGAlgorithms.orientationIndex(bisectorToTest, middleCoord, postCoord) >= 1
       ) {
        return true;
     } else {
        // These are diagnostics only; an exception from enclosedAngle is caught so the method
        // still returns false.
        try {
          Out.println(83, "length (preCoord, middleCoord):       " + preCoord.distance(middleCoord));
          Out.println(83, "length (middleCoord, bisectorToTest): " + middleCoord.distance(bisectorToTest));
          Out.println(83, "length (bisectorToTest, middleCoord): " + bisectorToTest.distance(middleCoord));
          Out.println(83, "length (middleCoord, postCoord):      " + middleCoord.distance(postCoord));

          Out.println(83, "angle (preCoord, middleCoord, bisectorToTest):  "
                                  + enclosedAngle(preCoord, middleCoord, bisectorToTest)
                                  + "\t grad: " + Math.toDegrees(enclosedAngle(preCoord, middleCoord, bisectorToTest)));
          Out.println(83, "angle (bisectorToTest, middleCoord, postCoord): "
                                  + enclosedAngle(bisectorToTest, middleCoord, postCoord)
                                  + "\t grad: " + Math.toDegrees(enclosedAngle(bisectorToTest, middleCoord, postCoord)));
        } catch (Exception e) {
         Out.println(83, "Exception in SkeletonVertex.isBisectorOrientationOk: "
                                  + e.toString());
         }
     return false;
     }
   }


    public static boolean isNarrowPolygon(JTSPolygon polygon) {

   return true;
  }

  /**
   * Returns a fixed XML-RPC methodCall text with constant parameters, into which only the
   * polygon's coordinates are inserted.
   */
  public static String polygonToXML(Polygon polygon) {

    String res="";
    res += "<?xml"
+"version=\"1.0\"?>"
+"<methodCall>"
+"<methodName>"
+"JAxpand.transferDataC2Java"
+"</methodName>"
+"<params>"
+"<param><value><double>0.500000</double></value></param>"
+"<param>"
+"<value>"
+"<array>"
+"<data>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>2</int></value>"
+"<value><int>99</int></value>"
+"<value><int>8</int></value>"
+"<value><string>gvkP0116</string></value>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>2</int></value>"
+"<value><int>16</int></value>"
+"<value><int>8</int></value>"
+"<value><string>gvkMerged</string></value>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>2</int></value>"
+"<value><int>39</int></value>"
+"<value><int>8</int></value>"
+"<value><string>gvkP0045</string></value>"
+"</data>"
+"</array>"
+"</value>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>40213</int></value>"
+"<value><int>12</int></value>"
+"<value><int>5</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>59</int></value>"
+"<value><int>40205</int></value>"
+"<value><int>0</int></value>"
+"<value><int>14</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>32</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><string/></value>"
+"<value><double>9236.273386</double></value>"
+"<value><double>5740.480630</double></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value>"
+"<array>"
+"<data/>"
+"</array>"
+"</value>"
+"</data>"
+"</array>"
+"</value>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>40205</int></value>"
+"<value><int>12</int></value>"
+"<value><int>92</int></value>"
+"<value><int>59</int></value>"
+"<value><int>16091</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>14</int></value>"
+"<value><int>0</int></value>"
+"<value><double>-3197349.921260</double></value>"
+"<value><double>-3546056.692913</double></value>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>40213</int></value>"
+"<value><int>5</int></value>"
+"</data>"
+"</array>"
+"</value>"
+"</data>"
+"</array>"
+"</value>"
+"</data>"
+"</array>"
+"</value>"
+"<value>"
+"<array>"
+"<data>"
+"<value>"
+"<array>"
+"<data>"
+"<value><int>92781</int></value>"
+"<value><int>12</int></value>"
+"<value><int>67</int></value>"
+"<value><int>16091</int></value>"
+"<value><int>362</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>0</int></value>"
+"<value><int>8</int></value>"
+"<value>"
+"<array>"
+"<data>";

   // Writes alternating x and y double values using Java's default double-to-string form. The
   // final coordinate is skipped because, for a closed shell without holes, it repeats the first.
   for( int i=0; i<polygon.getCoordinates().length-1; i++ ) {
         res = res + "<value><double>" + polygon.getCoordinates()[i].x
       + "</double></value><value><double>" + polygon.getCoordinates()[i].y
       + "</double></value>";
   }
   res += "</data></array></value>"
+"<value><array><data/></array></value></data></array></value></data></array></value><value><array><data></data></array></value><value><array><data></data></array></value><value><array><data><value><array><data><value><int>16091</int></value><value><int>12</int></value><value><int>90</int></value><value><int>16080</int></value><value><int>361</int></value><value><int>2</int></value><value><array><data><value><int>0</int></value></data></array></value><value><int>0</int></value>"
+"<value><int>27</int></value><value><int>20</int></value><value><int>0</int></value><value><array><data><value><int>40205</int></value><value><int>92</int></value></data></array></value><value><int>0</int></value><value><int>0</int></value><value><int>16</int></value><value><int>0</int></value><value><int>0</int></value><value><int>0</int></value><value><double>9392.382992</double></value>"
+"<value><double>5593.765039</double></value><value><double>9392.382992</double></value><value><double>5593.765039</double></value>"
+"<value><array><data><value><int>92781</int></value><value><int>67</int></value></data></array></value></data></array></value></data></array></value><value><array><value><array><data><value><int>16080</int></value><value><int>12</int></value><value><int>89</int></value><value><int>289</int></value><value><int>2</int></value><value><int>5</int></value><value><int>2</int></value><value><int>0</int></value>"
+"<value><int>939251060</int></value><value><int>910862753</int></value><value><int>0</int></value><value><int>0</int></value><value><int>39</int></value><value>"
+"<array><data><value><int>42220</int></value></data></array></value><value><array><data><value><int>16091</int></value><value><int>90</int></value></data></array></value></data></array></value></array></value></data></array></value></param></params></methodCall>";

     return res;
  }

     /**
      * Builds one LineSegment per consecutive pair of points, in order, so n points give n-1
      * segments; a line string with fewer than two points yields an empty list.
      */
     public static List transformLineStringToLineSegment(LineString lineString)
     {
       ArrayList segments = new ArrayList();

       if(lineString.getNumPoints() > 1) {
         Coordinate lastCoord = lineString.getCoordinateN(0);
         for (int i = 1; i<lineString.getNumPoints(); i++) {
           Coordinate aktCoord = lineString.getCoordinateN(i);
           LineSegment s = new LineSegment(lastCoord, aktCoord);
           segments.add(s);
           // Each segment's end becomes the next segment's start, so consecutive segments share
           // endpoints.
           lastCoord = aktCoord;
         }
         return segments;
       } else {
         return segments;
       }
     }

}
