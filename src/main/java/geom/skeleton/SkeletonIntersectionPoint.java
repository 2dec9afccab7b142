/*
 * Computes one candidate event for a vertex of a ring of linked vertices. In an edge event, the
 * vertex's bisector meets the bisector of its pre or post neighbour. In a split event, a concave
 * vertex's bisector reaches a point equally far from its own edges and from another edge of the
 * ring. The constructor taking a vertex and a level picks one of the two, runs edgeEvent or
 * splitEvent, and these fill the shared fields: the vertex pair, the two intersection fields,
 * distance and the case flags. Vertices named by the result are linked back with
 * setIntersectionPoint, and removeLinksFromVerticesToThis undoes that. Events compare by distance.
 */
package geom.skeleton;

import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;

import geom.LineIntersection;
import geom.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import jts.JTSLineSegment;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Values;

/**
 * Implements the raw Comparable, so compareTo receives an Object and checks the class itself
 * before casting.
 */
public class SkeletonIntersectionPoint implements Comparable  {
	/**
	 * In an edge event Va and Vb are neighbours in the ring; a split event keeps the concave
	 * vertex here and leaves vertexVb null.
	 */
	private SkeletonVertex vertexVa=null;				//line segment[Va,Vb] of itersection
	private SkeletonVertex vertexVb=null;			
	/**
	 * getOriginVertex reads this flag; edgeEvent sets it to false when the pre neighbour wins,
	 * because the origin vertex a is then vertexVb.
	 */
	private boolean originVertexIsVertexA=true;            //    [Va,Vb]
			                                               //    if(originVertexIsVertexA)
			                                               //    Va --> vertexVa
	                                                       //    Vb --> vertexVa.postVertex
	                                                       //    else
	                                                       //    Va --> vertexVb.preVertex 
                                                           //    Vb --> vertexVb
	
	private LineIntersection intersectionPoint=null;	//coordinate() = intersection point for edgeEvent
	/**
	 * Point found for a split event; getCoordinate falls back to it only while intersectionPoint
	 * is null.
	 */
	private LineIntersection intersectionPointSplitEvent=null;
	/**
	 * Edge-event candidate on a's other side, built by edgeEvent when both neighbours give a
	 * usable crossing; it is never registered with its vertices.
	 */
	private SkeletonIntersectionPoint alternativeEdgeEventIntersectionPoint=null;
	/**
	 * Set to true only by the six-argument constructor, which builds those alternatives; toString
	 * reports it.
	 */
	private boolean isAlternativeEdgeEventIntersectionPoint=false;
	
	/**
	 * Set by edgeEvent when the chosen crossing came from one of the special bisector calculations
	 * for a convex vertex next to a concave one.
	 */
	private boolean convexConcaveConcaveCase=false;
	/**
	 * Set when edgeEvent replaced the post crossing by the concave-post special calculation; in
	 * that case convexConcaveConcaveCase stays false.
	 */
	private boolean concaveCaseOfconvexConcaveConcaveCase=false;
	/**
	 * Copied from edgeEvent's specialCaseIntersectionBehindA: the crossing was taken from the
	 * split point that created a.
	 */
	private boolean concaveConcaveCaseIntersectionBehindA=false;
	
	/**
	 * Sort key for compareTo; it stays MAX_VALUE when no event was found, so such objects order
	 * after every event with a finite distance.
	 */
	private double distance=Double.MAX_VALUE;				//edgeEvent: [a,a.postVertex] or [a.preVertex,a]
	/**
	 * Straight-line distance from the originating vertex to the point, set by the first
	 * constructor and by splitEvent (MAX_VALUE there when no split point was found).
	 */
	private double distanceFromVertex=0.0;
	
	private boolean emergedFromEdgeEvent=true;			//true if emerged from an edgeEvent, false for other
	
	private SkeletonVertex oppositeEdgePreVertex=null;   //for split event: line segment for line intersection
	private SkeletonVertex oppositeEdgePostVertex=null;  // is [oppositeEdgePreVertex,oppositeEdgePostVertex]
	
	/**
	 * Extra crossings collected by checkIfAdditionalVerticesHaveToBeConsidered during splitEvent;
	 * splitEvent drops entries whose vertexVb is an end of the chosen opposite edge.
	 */
	public ArrayList otherIntersectionsList=new ArrayList();
	/**
	 * Makes removeLinksFromVerticesToThis act only on its first call.
	 */
	private boolean linksToThisRemoved=false;
	/**
	 * Level passed to the vertex constructor; the other two constructors leave it at 0.
	 */
	private int countLevel=0;
	DecimalFormat df = new DecimalFormat("#0.000");
	
	/**
	 * Builds a bare candidate for otherIntersectionsList: distance stays MAX_VALUE,
	 * emergedFromEdgeEvent stays true, and neither vertex is linked to it.
	 */
	public SkeletonIntersectionPoint(SkeletonVertex vertexVaIn, SkeletonVertex vertexVbIn, LineIntersection intersectionPointIn, double distanceFromVertexIn) {
		vertexVa=vertexVaIn;
		vertexVb=vertexVbIn;
		intersectionPoint=intersectionPointIn;
		distanceFromVertex=distanceFromVertexIn;
		
	}
	
	/**
	 * Builds an alternative edge event from values edgeEvent already computed. Both vertices'
	 * lists are checked with listOk, and any exception is rethrown as an ExceptionList carrying
	 * this object's text. Unlike the main constructor, it does not register itself with either
	 * vertex.
	 */
	public SkeletonIntersectionPoint(SkeletonVertex vertexVaIn, SkeletonVertex vertexVbIn, boolean originVertexIsVertexAIn, LineIntersection intersectionPointIn, double distanceIn, boolean emergedFromEdgeEventIn) throws ExceptionList {
		try {
			vertexVa=vertexVaIn;
			vertexVb=vertexVbIn;
			originVertexIsVertexA=originVertexIsVertexAIn;
			intersectionPoint=intersectionPointIn;
			distance=distanceIn;
			emergedFromEdgeEvent=emergedFromEdgeEventIn;
			isAlternativeEdgeEventIntersectionPoint=true;
			
			vertexVaIn.listOk("Error: SkeletonIntersectionPoint-vertexVaIn: ");
			vertexVbIn.listOk("Error: SkeletonIntersectionPoint-vertexVbIn: ");	
		} catch (Exception e) {
			throw ExceptionList.passException(null, "Error in SkeletonIntersectionPoint() - constructor for alternative edgeEvent SkeletonIntersectionPoint.\n" + this.toString());
		}
		Out.println(113, toString("alternative SkeletonIntersectionPoint generated: "));
	}	
	
	/**
	 * Main constructor: classifies vertex a and stores its nearest event in this object. A split
	 * event is tried only when the lines of a's pre and post edges cross and the crossing lies
	 * strictly left of the line from the pre edge's start to the post edge's end (orientation
	 * index 1). Vertex a must also be concave to its origin edges and not forced convex. Every
	 * other case, including parallel edges, is handled as an edge event.
	 */
	public SkeletonIntersectionPoint(SkeletonVertex a, int countLevelIn) throws ExceptionList {
		this.countLevel=countLevelIn;
		
		// A false result from listOk only triggers diagnostic output; construction continues
		// either way.
		if(!a.listOk("Error: SkeletonIntersectionPoint: ")) {
			Out.println(113, "a.getPreVertex().getCoordinate():  " + a.getPreVertex().getCoordinate());
			Out.println(113, "a.getCoordinate():                 " + a.getCoordinate());
			Out.println(113, "a.getPostVertex().getCoordinate(): " + a.getPostVertex().getCoordinate());
			Out.println(113, "a.getConstructionPointBisector():  " + a.getConstructionPointBisector());
		}
		
		Out.println(113, "a.getPreEdge():  " + a.getPreEdge());
		Out.println(113, "a.getPostEdge(): " + a.getPostEdge());
		Out.println(113, "a:               " + a);
		LineIntersection eI=LineIntersection.intersectionPoint(a.getPreEdge(), a.getPostEdge());
		Out.println(113, "eI:              " + eI);		
		
		try {
			LineIntersection edgeIntersection=LineIntersection.intersectionPoint(a.getPreEdge(), a.getPostEdge());
			if((!edgeIntersection.parallel()) && (RobustCGAlgorithms.orientationIndex(a.getPreEdge().p0, a.getPostEdge().p1, edgeIntersection.getCoordinate()) > 0)
				&& (a.isConcaveToOriginEdges()) && (!a.isForcedToBeAConvexVertex())) {
				
				try{
					splitEvent(a);
				} catch (Exception e) {
					throw ExceptionList.passException(e, "Error in SkeletonIntersectionPoint() - splitEvent.");
				}
				
			} else {
				try {
					Out.println(113, "start - SkeletonIntersectionPoint - edgeEvent");
					Out.println(113, "	a.getPreVertex().getConstructionPointBisector():  " + a.getPreVertex().getConstructionPointBisector());
					Out.println(113, "	a.getPreVertex():                                 " + a.getPreVertex().getCoordinate());
					Out.println(113, "	a:                                                " + a.getCoordinate());
					Out.println(113, "	a.getPostVertex():                                " + a.getPostVertex().getCoordinate());
					Out.println(113, "	a.getPostVertex().getConstructionPointBisector(): " + a.getPostVertex().getConstructionPointBisector());
					Out.println(113, "	a.getConstructionPointBisector():                 " + a.getConstructionPointBisector());
					Out.println(113, "	a.getPreEdge():                                   " + a.getPreEdge().toString());
					Out.println(113, "	a.getPostEdge():                                  " + a.getPostEdge().toString());
					Out.println(113, "");
					
					// Two-vertex ring: pre and post are the same vertex, so no bisector crossing
					// is computed. The event gets the fixed distance 0.02 with no point, and
					// getCoordinate then returns null.
					if (a.getPreVertex() == a.getPostVertex()) {
						Out.println(113, "	edgeEvent-case special-case: a.getPreVertex() == a.getPostVertex()");
						intersectionPoint = null;
						intersectionPointSplitEvent = null;
						distance = 0.02;
						vertexVa = a.getPreVertex();
						vertexVb = a;
						emergedFromEdgeEvent = true;	
					} else {
						Out.println(113, "	edgeEvent-case standard-case: calling edgeEvent(a)");
						edgeEvent(a);
					}
	
					if (vertexVa != null) { Out.println(113, "	vertexVa:                 " + vertexVa.getCoordinate()); } else { Out.println(113, "	vertexVa:                 null"); }
					if (vertexVb != null) { Out.println(113, "	vertexVb:                 " + vertexVb.getCoordinate()); } else { Out.println(113, "	vertexVb:                 null"); }
	
					// Only a found edge event is registered with both of its vertices; with a null
					// point nothing is linked.
					if(intersectionPoint!=null){
						Out.println(113, "vertexVa: " + vertexVa.getCoordinate());
						vertexVa.setIntersectionPoint(this);
						Out.println(113, "vertexVb: " + vertexVb.getCoordinate());
						vertexVb.setIntersectionPoint(this);
						Out.println(113, "end   - SkeletonIntersectionPoint - edgeEvent: " + intersectionPoint.getCoordinate() + " 	 distance: " + distance + "\n");
					} else {
						Out.println(113, "end   - SkeletonIntersectionPoint - edgeEvent: no intersectionPoint");
					}
				} catch (Exception e) {		
					throw ExceptionList.passException(e, "Error in SkeletonIntersectionPoint() - edgeEvent.");
				}
			}
			
		} catch(Exception se) {	throw ExceptionList.passException(se, "Error in SkeletonIntersectionPoint()."); }
	} // SkeletonIntersectionPoint
	
	/**
	 * Prefers the edge-event point. A split event that was not converted answers with its split
	 * point, and null means no event was found.
	 */
	public Coordinate getCoordinate() {
		if(intersectionPoint==null&&intersectionPointSplitEvent==null)	return null;
		else{
			if(intersectionPoint==null) return intersectionPointSplitEvent.getCoordinate();
			else return intersectionPoint.getCoordinate();
		}
	}
	
	public LineIntersection getIntersectionPoint() {
		return intersectionPoint;
	}
	
	/**
	 * Unlike getCoordinate, this has no fallback, so a split-event point must be set before
	 * calling it.
	 */
	public Coordinate getIntersectionPointConcave() {
		return intersectionPointSplitEvent.getCoordinate();
	}
	
	public LineIntersection getIntersectionPointSplitEvent() {
		return intersectionPointSplitEvent;
	}
	
	public double getDistance() {
		return distance; 
	}
	
	public SkeletonVertex getVertexVa() {
		return vertexVa;
	}
	
	public SkeletonVertex getVertexVb() {
		return vertexVb;
	}
		
	/**
	 * Given another event that shares one vertex with this one, returns this event's other vertex.
	 * Example: this is [P,Q] and the argument is [Q,R]; P equals neither Q nor R, then Q equals
	 * the argument's Va, so P is returned. Returns null when the argument is null or this object,
	 * when Va equals Vb, or when no vertex is shared.
	 */
	public SkeletonVertex getOtherVertexVx(SkeletonIntersectionPoint skeletonInterSectionPoint) {
		if((skeletonInterSectionPoint==null)||(skeletonInterSectionPoint==this)||(vertexVa==vertexVb)) return null;
		
		if(vertexVa == skeletonInterSectionPoint.getVertexVa()) {
			return vertexVb;
		}
		if(vertexVa == skeletonInterSectionPoint.getVertexVb()) {
			return vertexVb;
		}
		
		if(vertexVb == skeletonInterSectionPoint.getVertexVa()) {
			return vertexVa;
		}
		if(vertexVb == skeletonInterSectionPoint.getVertexVb()) {
			return vertexVa;
		}
		return null;
	}
	
	public SkeletonVertex getOppositeEdgePreVertex() {
		return oppositeEdgePreVertex;
	}
	
	public boolean isEmergedFromEdgeEvent() {
		return emergedFromEdgeEvent;
	}
	
	/**
	 * Both queries read one flag. splitEvent and checkCurrentConcaveIntersectionForNeighbours set
	 * it to true when they turn a split event into an edge event.
	 */
	public boolean isEmergedFromSplitEvent() {
		return !emergedFromEdgeEvent;
	}
	
	public boolean isOriginVertexIsVertexA() {
		return originVertexIsVertexA;
	}
	
	/**
	 * Returns the vertex the event was computed for, as chosen by originVertexIsVertexA.
	 */
	public SkeletonVertex getOriginVertex() {
		if(originVertexIsVertexA) return vertexVa;
		else return vertexVb;
	}
	
	/**
	 * Orders by distance with Double.compare, so an ascending sort puts the nearest event first.
	 * Class names are compared ignoring case; for any other object the method prints an error and
	 * ends the process with status 3, so the return after System.exit is not reached.
	 */
	public int compareTo(Object o) {
		if (getClass().getName().equalsIgnoreCase(o.getClass().getName())) {
	        return (Double.compare(distance, ((SkeletonIntersectionPoint)o).getDistance()));
	     } else {
			System.err.println("Error: " + getClass().getName() + ".compareTo: Object o not instance of this.getClass.getName. Is instance of: " + o.getClass().getName());
			System.exit(3);
			return -1;
	    }
	}
	
	public int getCountLevel() {
		return countLevel;
	}
	
	public SkeletonIntersectionPoint getAlternativeEdgeEventIntersectionPoint() {
		return alternativeEdgeEventIntersectionPoint;
	}	
	
	public boolean isConvexConcaveConcaveCase() {
		return convexConcaveConcaveCase;
	}
	
	public boolean isConcaveCaseOfconvexConcaveConcaveCase() {
		return concaveCaseOfconvexConcaveConcaveCase;
	}
	
	public boolean isConcaveConcaveCaseIntersectionBehindA() {
		return concaveConcaveCaseIntersectionBehindA;
	} 
	
	public String toString() {
		return toString("");
	}
	
	/**
	 * Builds a multi-line dump. Edge events show Va with two predecessors and Vb with two
	 * successors; split events show Va with its neighbours and the opposite edge with its
	 * neighbours, each with processed and active flags. Any exception, such as a missing neighbour
	 * or opposite edge, is printed with its stack to standard error, and the text built so far is
	 * returned.
	 */
	public String toString(String pre) {
		String res="";
		
		try {
			if (emergedFromEdgeEvent){
				res+=pre + "emergedFromEdgeEvent        level: " + countLevel + "	alternative: " + isAlternativeEdgeEventIntersectionPoint + "	convexConcaveConcave: " + convexConcaveConcaveCase + "\n";
				res+=pre + "coordinate: " + getCoordinate() + "\n";
				if(vertexVa.isProcessed()) {
					res+=pre + "VertexVa:   " + vertexVa.getCoordinate()  + " 	     Processed";
				} else {
					res+=pre + "VertexVa:   " + vertexVa.getCoordinate()  + " 	 not Processed";
				}
				if(vertexVa.isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="	";
				
				if(vertexVa.getPreVertex().isProcessed()) {
					res+=pre + "Va-1:   " + vertexVa.getPreVertex().getCoordinate()  + " 	     Processed";
				} else {
					res+=pre + "Va-1:   " + vertexVa.getPreVertex().getCoordinate()  + " 	 not Processed";
				}
				if(vertexVa.getPreVertex().isActive()) {
					res+="       active	";
				} else {
					res+="   not active	";
				}
				
				if(vertexVa.getPreVertex().getPreVertex().isProcessed()) {
					res+=pre + "Va-2:   " + vertexVa.getPreVertex().getPreVertex().getCoordinate()  + " 	     Processed";
				} else {
					res+=pre + "Va-2:   " + vertexVa.getPreVertex().getPreVertex().getCoordinate()  + " 	 not Processed";
				}
				if(vertexVa.getPreVertex().getPreVertex().isActive()) {
					res+="       active\n";
				} else {
					res+="   not active\n";
				}
				
				if(vertexVb.isProcessed()) {
					res+=pre + "VertexVb:   " + vertexVb.getCoordinate() + " 	     Processed";
				} else {
					res+=pre + "VertexVb:   " + vertexVb.getCoordinate() + " 	 not Processed";
				}
				if(vertexVb.isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="	";
				
				if(vertexVb.getPostVertex().isProcessed()) {
					res+=pre + "Vb+1:   " + vertexVb.getPostVertex().getCoordinate() + " 	     Processed";
				} else {
					res+=pre + "Vb+1:   " + vertexVb.getPostVertex().getCoordinate() + " 	 not Processed";
				}
				if(vertexVb.getPostVertex().isActive()) {
					res+="       active	";
				} else {
					res+="   not active	";
				}
				if(vertexVb.getPostVertex().getPostVertex().isProcessed()) {
					res+=pre + "Vb+2:   " + vertexVb.getPostVertex().getPostVertex().getCoordinate() + " 	     Processed";
				} else {
					res+=pre + "Vb+2:   " + vertexVb.getPostVertex().getPostVertex().getCoordinate() + " 	 not Processed";
				}
				if(vertexVb.getPostVertex().getPostVertex().isActive()) {
					res+="       active\n";
				} else {
					res+="   not active\n";
				}
				
				res+=pre + "distance:   " + distance + "\n";
			} else {
				res+=pre + "emergedFromSplitEvent       level: " + countLevel + "	alternative: " + isAlternativeEdgeEventIntersectionPoint + "	convexConcaveConcave: " + convexConcaveConcaveCase + "\n";
				res+=pre + "coordinate: " + getCoordinate() + "\n";
				
				if(vertexVa.isProcessed()) {
					res+=pre + "VertexVa:     " + vertexVa.getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "VertexVa:     " + vertexVa.getCoordinate()  + " 	not Processed";
				}
				if(vertexVa.isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="\n";
				
				if(vertexVa.getPreVertex().isProcessed()) {
					res+=pre + "VertexVa.pre: " + vertexVa.getPreVertex().getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "VertexVa.pre: " + vertexVa.getPreVertex().getCoordinate()  + " 	not Processed";
				}
				if(vertexVa.getPreVertex().isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="	";
				
				if(vertexVa.getPostVertex().isProcessed()) {
					res+=pre + "VertexVa.post:" + vertexVa.getPostVertex().getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "VertexVa.post:" + vertexVa.getPostVertex().getCoordinate()  + " 	not Processed";
				}
				if(vertexVa.getPostVertex().isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="\n";
				
				if(oppositeEdgePreVertex.isProcessed()) {
					res+=pre + "oppoPre:      " + oppositeEdgePreVertex.getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "oppoPre:      " + oppositeEdgePreVertex.getCoordinate()  + " 	not Processed";
				}
				if(oppositeEdgePreVertex.isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="\n";
				
				if(oppositeEdgePreVertex.getPostVertex().isProcessed()) {
					res+=pre + "oppoPost:     " + oppositeEdgePreVertex.getPostVertex().getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "oppoPost:     " + oppositeEdgePreVertex.getPostVertex().getCoordinate()  + " 	not Processed";
				}
				if(oppositeEdgePreVertex.getPostVertex().isActive()) {
					res+="       active\n";
				} else {
					res+="   not active\n";
				}

				if(oppositeEdgePreVertex.getPreVertex().isProcessed()) {
					res+=pre + "oppoPre.pre:  " + oppositeEdgePreVertex.getPreVertex().getCoordinate() + " 	    Processed";
				} else {
					res+=pre + "oppoPre.pre:  " + oppositeEdgePreVertex.getPreVertex().getCoordinate() + " 	not Processed";
				}
				if(oppositeEdgePreVertex.getPreVertex().isActive()) {
					res+="       active";
				} else {
					res+="   not active";
				}
				res+="	";
				
				if(oppositeEdgePreVertex.getPostVertex().getPostVertex().isProcessed()) {
					res+=pre + "oppoPost.post:" + oppositeEdgePreVertex.getPostVertex().getPostVertex().getCoordinate()  + " 	    Processed";
				} else {
					res+=pre + "oppoPost.post:" + oppositeEdgePreVertex.getPostVertex().getPostVertex().getCoordinate()  + " 	not Processed";
				}
				if(oppositeEdgePreVertex.getPostVertex().getPostVertex().isActive()) {
					res+="       active\n";
				} else {
					res+="   not active\n";
				}
				
				res+=pre + "distance:         " + distance + "\n";
			}
		} catch(Exception e) {
			System.err.println("SkeletonIntersectionPoint.toString(pre): Error!!!");
			System.err.println(e.toString());
			for(int i=0; i<e.getStackTrace().length; i++) {
				StackTraceElement stackTraceElement=e.getStackTrace()[i];
				System.err.print("    at ");
				System.err.println(e.getStackTrace()[i]);
			}
		}
		
		return res;
	}
	
	/**
	 * Adds a bare candidate to otherIntersectionsList when the bisector lines of currentVertex and
	 * an unprocessed vertexToCheckTo cross close to that vertex's farthest crossing segment
	 * (within epsilonNearness plus 10) and not behind currentVertex. Nothing is added for
	 * processed vertices, when mostFarOfIntersectionPoint returns null, or when the lines are
	 * parallel.
	 */
	public void checkIfAdditionalVerticesHaveToBeConsidered(SkeletonVertex currentVertex, SkeletonVertex vertexToCheckTo) throws ExceptionList {
		try {
			if(!vertexToCheckTo.isProcessed()) {
				JTSLineSegment mostFarOfIntersectionPointOfVertexToCheckTo=vertexToCheckTo.mostFarOfIntersectionPoint();
				
				if(mostFarOfIntersectionPointOfVertexToCheckTo!=null) {

					LineIntersection helpLineIntersection=LineIntersection.intersectionPoint(currentVertex.getCoordinate(), currentVertex.getConstructionPointBisector(), vertexToCheckTo.getCoordinate(), vertexToCheckTo.getConstructionPointBisector());
					
					if(!helpLineIntersection.parallel()) {
						double distanceAIntersection=currentVertex.getCoordinate().distance(helpLineIntersection.getCoordinate());
						double distanceConstructionPointBisectorIntersection=currentVertex.getConstructionPointBisector().distance(helpLineIntersection.getCoordinate());
						double distanceAConstructionPointBisector=currentVertex.getCoordinate().distance(currentVertex.getConstructionPointBisector());
						
						if((helpLineIntersection.getCoordinate()!=null)&&
							((mostFarOfIntersectionPointOfVertexToCheckTo.distance(helpLineIntersection.getCoordinate())<Values.getEpsilonNearness()+10.0))&&
							(!((distanceConstructionPointBisectorIntersection>distanceAIntersection)&&(distanceConstructionPointBisectorIntersection>distanceAConstructionPointBisector))) ){
								// The candidate keeps currentVertex as Va and the checked vertex
								// as Vb, with the distance from currentVertex to the crossing.
								otherIntersectionsList.add(new SkeletonIntersectionPoint(currentVertex, vertexToCheckTo, helpLineIntersection, distanceAIntersection));
						}
					}
				}
			}
		} catch(Exception e) {
			throw ExceptionList.passException(e, "");
		}	
	}
	
	public void removeLinksFromVerticesToThis(){
		removeLinksFromVerticesToThis(null);
	}
	
	/**
	 * Unregisters this event from Va and Vb, skipping the given vertex (null skips none). The flag
	 * is set even when both vertices are null, so any later call does nothing.
	 */
	public void removeLinksFromVerticesToThis(SkeletonVertex notLinkFromThisVertex){
		if(!linksToThisRemoved){
			if(vertexVa!=null) {
				if(vertexVa!=notLinkFromThisVertex) {
					vertexVa.removeIntersectionPoint(this);
				}
			}
			if(vertexVb!=null) {
				if(vertexVb!=notLinkFromThisVertex) {
					vertexVb.removeIntersectionPoint(this);
				}
			}
		}
		linksToThisRemoved=true;
	}
	
	/**
	 * Turns a split event whose opposite edge touches Va's neighbours into an edge event. If that
	 * edge ends at Va.pre, the event becomes [Va.pre, Va]; if it starts at Va.post, it becomes
	 * [Va, Va.post]. The first case clears oppositeEdgePreVertex, so the second test cannot also
	 * fire in the same call. In both cases the split point moves into intersectionPoint and the
	 * new pair is linked.
	 */
	public void checkCurrentConcaveIntersectionForNeighbours(){
		if((oppositeEdgePreVertex!=null)&&(oppositeEdgePreVertex.getPostVertex()==vertexVa.getPreVertex())){
			Out.println(113, "!!! oppositeEdgePreVertex.getPostVertex() == vertexVa.getPreVertex() !!!");
			intersectionPoint=intersectionPointSplitEvent;
			intersectionPointSplitEvent=null;
			// Order matters: Vb takes the old Va before Va moves to its predecessor.
			vertexVb=vertexVa;
			vertexVa=vertexVa.getPreVertex();
			vertexVa.setIntersectionPoint(this);
			oppositeEdgePreVertex=null;
			emergedFromEdgeEvent=true;	

			vertexVb.setIntersectionPoint(this);
		}
		
		if((oppositeEdgePreVertex!=null)&&(oppositeEdgePreVertex==vertexVa.getPostVertex())){	
			Out.println(113, "!!! oppositeEdgePreVertex == vertexVa.getPostVertex() !!!");
			intersectionPoint=intersectionPointSplitEvent;
			intersectionPointSplitEvent=null;
			vertexVb=vertexVa.getPostVertex();
			oppositeEdgePreVertex=null;
			oppositeEdgePostVertex=null;
			emergedFromEdgeEvent=true;	
	
			vertexVb.setIntersectionPoint(this);
		}
	}

	/**
	 * Walks the post links from Va.post until it comes back to Va, so the links must form a ring
	 * through Va. Returns false when no opposite edge is set. The logging on the final false path
	 * reads the split point, so a split point must be set when the walk finds no match.
	 */
	public boolean isInSameListVertexVaAndOppositeEdge() {
		if(oppositeEdgePreVertex==null) return false;
		else {
			SkeletonVertex currentVertex=vertexVa.getPostVertex();
			while(currentVertex!=vertexVa) {
				if(currentVertex==oppositeEdgePreVertex) return true;
				currentVertex=currentVertex.getPostVertex();
			}
		}
		Out.println(113, "isInSameListVertexVaAndOppositeEdge: false - intersectionPoint: " + intersectionPointSplitEvent.getCoordinate() + "	vertetexVa: " + vertexVa.getCoordinate() + "	oppositeEdgePre: " + oppositeEdgePreVertex.getCoordinate());
		return false;
	}

	/**
	 * True only when the links agree in both directions, Va.post is Vb and Vb.pre is Va; a link in
	 * only one direction counts as not neighbours.
	 */
	public boolean areVertexVaAndVertexVbNeighbors() {
		if((vertexVa!=null)&&(vertexVb!=null)){
			if((vertexVa.getPostVertex()==vertexVb)
				&&(vertexVb.getPreVertex()==vertexVa)){
				return true;
			} else {
				Out.println(113, this.getClass().getName() + ": Va.post != Vb or Vb.pre != Va - areVertexVaAndVertexVbNeighbors");
			}
		} else {
			Out.println(113, this.getClass().getName() + ": Va or Vb == null - areVertexVaAndVertexVbNeighbors");
		}
		return false;
	}	
		
	/**
	 * Chooses between a's bisector crossing with its pre neighbour and with its post neighbour,
	 * keeping the one nearer to a. It first handles a vertex that came from a split event where a
	 * neighbour's crossing lies behind it. It then tries special crossings for convex vertices
	 * next to concave ones. It finally stores the winner in this object, with the other side as
	 * alternativeEdgeEventIntersectionPoint.
	 */
	public void edgeEvent(SkeletonVertex a) throws ExceptionList {
		Out.println(113, "	edgeEventCase - start");
		
		BisectorIntersection preBisectorIntersection=null;
		BisectorIntersection postBisectorIntersection=null;
		
		boolean specialCaseIntersectionBehindA=false;

		// Behind-a test on the pre side: a came from a split event, its pre neighbour is concave,
		// and the crossing of the two bisector lines is on extensionDC but not extensionBA. The
		// pre crossing is then built from the split point a came from, passing 0.0, and no post
		// crossing is used.
		LineIntersection helpPreBisectorIntersection=LineIntersection.intersectionPoint(a.getPreVertex().getCoordinate(), a.getPreVertex().getConstructionPointBisector(), a.getCoordinate(), a.getConstructionPointBisector());
		if((!a.isEmergedFromEdgeEvent())&&(a.getPreVertex().isConcaveToOriginEdges())&&(helpPreBisectorIntersection.extensionDC())&&(!helpPreBisectorIntersection.extensionBA())){
			preBisectorIntersection=new BisectorIntersection(a.getEmergedFromSkeletonIntersectionPoint().getIntersectionPointSplitEvent(), 0.0, false);
			postBisectorIntersection=null;
			specialCaseIntersectionBehindA=true;
			Out.println(113, "preVertex special case preBisectorIntersection: " + preBisectorIntersection);
		} else {	
			// Mirror test on the post side, reached only when the pre test fails, with the two
			// extension checks swapped.
			LineIntersection helpPostBisectorIntersection=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), a.getPostVertex().getCoordinate(), a.getPostVertex().getConstructionPointBisector());
			if((!a.isEmergedFromEdgeEvent())&&(a.getPostVertex().isConcaveToOriginEdges())&&(helpPostBisectorIntersection.extensionBA())&&(!helpPostBisectorIntersection.extensionDC())){
				preBisectorIntersection=null;
				postBisectorIntersection=new BisectorIntersection(a.getEmergedFromSkeletonIntersectionPoint().getIntersectionPointSplitEvent(), 0.0, false);
				specialCaseIntersectionBehindA=true;	
				Out.println(113, "postVertex special case postBisectorIntersection: " + postBisectorIntersection);
			} else {
				// Normal case: ordinary bisector crossings with both neighbours.
				preBisectorIntersection=BisectorIntersection.intersectionBisectors(a.getPreVertex(), a);
				postBisectorIntersection=BisectorIntersection.intersectionBisectors(a, a.getPostVertex());
				Out.println(113, "normal case preBisectorIntersection and preBisectorIntersection");
			}
		}
		
		// Distances are measured straight from a to each crossing and stay MAX_VALUE for a missing
		// or invalid crossing, so a missing side never wins the strict comparison below.
		double distanceAPreBisectorIntersection=Double.MAX_VALUE;
		
		if(preBisectorIntersection!=null) {
			if((preBisectorIntersection.getIntersection()!=null)
				&&(!preBisectorIntersection.isNoIntersection())
				&&(preBisectorIntersection.getDistance()<Double.MAX_VALUE)) {
				
				distanceAPreBisectorIntersection=a.getCoordinate().distance(preBisectorIntersection.getIntersection().getCoordinate());
			}
		}
		
		double distanceAPostBisectorIntersection=Double.MAX_VALUE;
		
		if(postBisectorIntersection!=null) {
			if((postBisectorIntersection.getIntersection()!=null)
				&&(!postBisectorIntersection.isNoIntersection())
				&&(postBisectorIntersection.getDistance()<Double.MAX_VALUE)) {
					
					distanceAPostBisectorIntersection=a.getCoordinate().distance(postBisectorIntersection.getIntersection().getCoordinate());
			}
		}
		

		BisectorIntersection preBisectorIntersectionSpecial=null;
		BisectorIntersection postBisectorIntersectionSpecial=null;
		boolean specialCaseConcavePost=false;

		// Special crossings are tried only when no behind-a crossing was taken.
		if(!specialCaseIntersectionBehindA){
			// a came from an edge event and is convex. If the pre side has no usable crossing but
			// the pre neighbour is concave, and the event that created a has a concave Vb, a
			// special pre crossing is computed; otherwise the same is tried for the post side. A
			// special crossing replaces the ordinary one only when it is nearer to a.
			if(a.isEmergedFromEdgeEvent()&&a.isConvexToOriginEdges()) {
				if(a.getPreVertex().isConcaveToOriginEdges()&&((preBisectorIntersection==null)||(preBisectorIntersection.isNoIntersection())||(distanceAPreBisectorIntersection==Double.MAX_VALUE))
					&&a.getEmergedFromSkeletonIntersectionPoint()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getConstructionPointBisector()!=null
					&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVb()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVb().isConcaveToOriginEdges()) {
					
					// The creating event's Va goes in as the fourth argument with null as the
					// third; the post side mirrors this, passing that event's Vb as the third
					// argument.
					preBisectorIntersectionSpecial=BisectorIntersection.intersectionBisectors(a.getPreVertex(), a, null, a.getEmergedFromSkeletonIntersectionPoint().getVertexVa());
					Out.println(113, "special preBisectorIntersection: " + preBisectorIntersectionSpecial.getIntersection() + "	 distance: " + preBisectorIntersectionSpecial.getDistance());
					if((preBisectorIntersectionSpecial.getIntersection()!=null)
						&&(!preBisectorIntersection.isNoIntersection())
						&&(preBisectorIntersectionSpecial.getDistance()<Double.MAX_VALUE)
						&&(a.getCoordinate().distance(preBisectorIntersectionSpecial.getIntersection().getCoordinate())<distanceAPreBisectorIntersection)) {
						
						preBisectorIntersection=preBisectorIntersectionSpecial;
						distanceAPreBisectorIntersection=a.getCoordinate().distance(preBisectorIntersectionSpecial.getIntersection().getCoordinate());
						
				Out.println(113, "    new preBisectorIntersection: " + preBisectorIntersection.getIntersection() + "	 distance: " + distanceAPreBisectorIntersection);		
					}
					
				} else if(a.getPostVertex().isConcaveToOriginEdges()&&((postBisectorIntersection==null)||(postBisectorIntersection.isNoIntersection())||(distanceAPostBisectorIntersection==Double.MAX_VALUE))
					&&a.getEmergedFromSkeletonIntersectionPoint()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVb()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVb().getConstructionPointBisector()!=null
					&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().isConcaveToOriginEdges()) {
					
					postBisectorIntersectionSpecial=BisectorIntersection.intersectionBisectors(a, a.getPostVertex(), a.getEmergedFromSkeletonIntersectionPoint().getVertexVb(), null);
					Out.println(113, "special postBisectorIntersection: " + postBisectorIntersectionSpecial.getIntersection() + "	 distance: " + postBisectorIntersectionSpecial.getDistance());
					if((postBisectorIntersectionSpecial.getIntersection()!=null)
						&&(!postBisectorIntersection.isNoIntersection())
						&&(postBisectorIntersectionSpecial.getDistance()<Double.MAX_VALUE)
						&&(a.getCoordinate().distance(postBisectorIntersectionSpecial.getIntersection().getCoordinate())<distanceAPostBisectorIntersection)) {
						
						postBisectorIntersection=postBisectorIntersectionSpecial;
						distanceAPostBisectorIntersection=a.getCoordinate().distance(postBisectorIntersectionSpecial.getIntersection().getCoordinate());
						
			Out.println(113, "    new postBisectorIntersection: " + postBisectorIntersection.getIntersection() + "	 distance: " + distanceAPostBisectorIntersection);							

					}
				}
			} else if((!a.isEmergedFromEdgeEvent())&&(a.isConvexToOriginEdges())
				&&(!preBisectorIntersection.isNoIntersection())
				&&(((distanceAPreBisectorIntersection<distanceAPostBisectorIntersection)&&(preBisectorIntersection.getDistance()<Double.MAX_VALUE))||(postBisectorIntersection.isNoIntersection()))
				&&a.getPostVertex().isConcaveToOriginEdges()
				&&a.getEmergedFromSkeletonIntersectionPoint()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa()!=null
				&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getPostEdge()!=null){
				
					// Case for a vertex that came from a split event, is convex, has a concave
					// post neighbour, and whose pre crossing currently wins (nearer with a finite
					// distance, or the post side has none). A special post crossing is built from
					// the post edge of the creating event's Va and the post neighbour's pre edge.
					// It replaces the post crossing only if it is nearer to a, and then marks
					// specialCaseConcavePost.
					postBisectorIntersectionSpecial=BisectorIntersection.intersectionBisectors(a, a.getPostVertex(), a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getPostEdge(), a.getPostVertex().getPreEdge(), a);
					if(postBisectorIntersectionSpecial!=null) {
						Out.println(113, "special concave postBisectorIntersection: " + postBisectorIntersectionSpecial.getIntersection() + "	 distance: " + postBisectorIntersectionSpecial.getDistance());	
					} else {
						Out.println(113, "special concave postBisectorIntersection: null!");
					}
					if(postBisectorIntersection!=null) {
						Out.println(113, "special concave    postBisectorIntersection: " + postBisectorIntersection);	
					} else {
						Out.println(113, "special concave    postBisectorIntersection: null");
					}	
					if((postBisectorIntersectionSpecial!=null)
						&&(postBisectorIntersectionSpecial.getIntersection()!=null)
						&&(!postBisectorIntersection.isNoIntersection())
						&&(postBisectorIntersectionSpecial.getDistance()<Double.MAX_VALUE)
						&&(a.getCoordinate().distance(postBisectorIntersectionSpecial.getIntersection().getCoordinate())<distanceAPostBisectorIntersection)) {
						
						postBisectorIntersection=postBisectorIntersectionSpecial;
						distanceAPostBisectorIntersection=a.getCoordinate().distance(postBisectorIntersectionSpecial.getIntersection().getCoordinate());
						specialCaseConcavePost=true;

						Out.println(113, "    concave - new postBisectorIntersection: " + postBisectorIntersection.getIntersection() + "	 distance: " + distanceAPostBisectorIntersection);
					}
			} else if((!a.isEmergedFromEdgeEvent())&&(a.isConvexToOriginEdges())
				&&(!postBisectorIntersection.isNoIntersection())
				&&(((distanceAPostBisectorIntersection<distanceAPreBisectorIntersection)&&(postBisectorIntersection.getDistance()<Double.MAX_VALUE))||(preBisectorIntersection.isNoIntersection()))
				&&a.getPreVertex().isConcaveToOriginEdges()
				&&a.getEmergedFromSkeletonIntersectionPoint()!=null&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa()!=null
				&&a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getPreEdge()!=null){
			
					preBisectorIntersectionSpecial=BisectorIntersection.intersectionBisectors(a.getPreVertex(), a, a.getPreVertex().getPostEdge(), a.getEmergedFromSkeletonIntersectionPoint().getVertexVa().getPreEdge(), a);
					if(preBisectorIntersectionSpecial!=null) {
						Out.println(113, "special concave preBisectorIntersection: " + preBisectorIntersectionSpecial.getIntersection() + "	 distance: " + preBisectorIntersectionSpecial.getDistance());	
					} else {
						Out.println(113, "special concave preBisectorIntersection: null!");
					}
			}
		}
		

		// The pre side wins when its crossing exists and is strictly nearer to a with a finite
		// event distance, or when the post side has no crossing. Example: 3.0 against 5.0 picks
		// [a.pre, a] and keeps [a, a.post] as the alternative. With both at 3.0 the strict test
		// fails, so the post branch runs when the post crossing is usable.
		if(preBisectorIntersection!=null
			&&(!preBisectorIntersection.isNoIntersection())
			&&(((distanceAPreBisectorIntersection<distanceAPostBisectorIntersection)&&(preBisectorIntersection.getDistance()<Double.MAX_VALUE))||(postBisectorIntersection.isNoIntersection()))) {

				vertexVa=a.getPreVertex();				
				vertexVb=a;
				intersectionPoint=preBisectorIntersection.getIntersection();
				distance=preBisectorIntersection.getDistance();
				emergedFromEdgeEvent=true;
				// a is Vb here, so the origin flag is false.
				originVertexIsVertexA=false;
				concaveConcaveCaseIntersectionBehindA=specialCaseIntersectionBehindA;
				// Reference comparison: true only when the special crossing replaced the ordinary
				// one.
				if(preBisectorIntersection==preBisectorIntersectionSpecial) {
					convexConcaveConcaveCase=true;
				}
				if(postBisectorIntersection!=null
					&&(!postBisectorIntersection.isNoIntersection())
					&&(postBisectorIntersection.getDistance()<Double.MAX_VALUE)){

						// The alternative keeps a as its origin Va and carries the post crossing's
						// own distance.
						alternativeEdgeEventIntersectionPoint=new SkeletonIntersectionPoint(a, a.getPostVertex(), true, postBisectorIntersection.getIntersection(), postBisectorIntersection.getDistance(), true);
				}	
		} else if(postBisectorIntersection!=null
			&&(!postBisectorIntersection.isNoIntersection())
			&&(postBisectorIntersection.getDistance()<Double.MAX_VALUE)){
			
				vertexVa=a;
				vertexVb=a.getPostVertex();
				intersectionPoint=postBisectorIntersection.getIntersection();
				distance=postBisectorIntersection.getDistance();
				emergedFromEdgeEvent=true;
				originVertexIsVertexA=true;
				concaveConcaveCaseIntersectionBehindA=specialCaseIntersectionBehindA;
				// A concave-post special crossing sets only concaveCaseOfconvexConcaveConcaveCase;
				// any other special post crossing sets convexConcaveConcaveCase.
				if((postBisectorIntersection==postBisectorIntersectionSpecial)&&(!specialCaseConcavePost)) {
					convexConcaveConcaveCase=true;
				}
				concaveCaseOfconvexConcaveConcaveCase=specialCaseConcavePost;
				if(preBisectorIntersection!=null
					&&(!preBisectorIntersection.isNoIntersection())
					&&(preBisectorIntersection.getDistance()<Double.MAX_VALUE)){
					
						// Alternative for the pre side: a is its Vb, so its origin flag is false.
						alternativeEdgeEventIntersectionPoint=new SkeletonIntersectionPoint(a.getPreVertex(), a, false, preBisectorIntersection.getIntersection(), preBisectorIntersection.getDistance(), true);
				}
		} else {
			Out.println(113, "Warning: couldnot find closest IntersectionPoint. distancePre: " + preBisectorIntersection.getDistance() + "  distancePost: " + postBisectorIntersection.getDistance()  + "\n	a.preVertex:              " + a.getPreVertex().getCoordinate() + "	a.preVertex.bisector: " + a.getPreVertex().getConstructionPointBisector() + "\n	a:                        " + a.getCoordinate() + "	a.bisector: " + a.getConstructionPointBisector() + "\n	a.postVertex:             " + a.getPostVertex().getCoordinate() + "	a.postVertex.bisector: " + a.getPostVertex().getConstructionPointBisector()
				 + "\n	intersectionPreBisector:  " + preBisectorIntersection.getIntersection().getCoordinate() + "\n	intersectionPostBisector: " + postBisectorIntersection.getIntersection().getCoordinate());
			// No usable crossing on either side: intersectionPoint is null, so the constructor
			// links no vertex.
			intersectionPoint=null;
		}
		Out.println(113, "	edgeEventCase - end");
	} // edgeEvent
	
	/**
	 * Finds the edge of a's ring that a's bisector reaches first, using the perpendicular distance
	 * to a's post edge as the measure. For each other edge it builds the angle bisectors between
	 * that edge and each of a's two edges, then crosses them with a's bisector. The crossing i1 is
	 * accepted when it lies inside a's wedge and inside the strip bounded by the edge and its
	 * endpoints' bisector lines. The nearest accepted edge becomes the opposite edge, and is
	 * turned into an edge event when it touches a's neighbours.
	 */
	public void splitEvent(SkeletonVertex a) throws ExceptionList {
		Out.println(113, "start - SkeletonIntersectionPoint - splitEvent");
		
		Out.println(113, a.toString("	a: "));

		Out.println(113, "before print a");
		Out.println(113, a.toStringWithAllAdjazentVertices("	a-"));
		Out.println(113, "after  print a");
		
		// Extra crossings are collected for the post neighbour only when it is convex, but always
		// for the pre neighbour.
		if(a.getPostVertex().isConvexToOriginEdges()) {
			checkIfAdditionalVerticesHaveToBeConsidered(a, a.getPostVertex());	
		}
		checkIfAdditionalVerticesHaveToBeConsidered(a, a.getPreVertex());
		
		double selectedDist=Double.MAX_VALUE;	
		LineIntersection selectedPoint=null;					
		SkeletonVertex suboptimalSelectedOppositeEdgePreVertex=null;
		double suboptimalSelectedDist=Double.MAX_VALUE;	
		LineIntersection suboptimalSelectedPoint=null;
		
		// The walk visits a.post up to a.pre.pre and takes each vertex's post edge, so a's own two
		// edges are never tested. With the ring a,v1,v2,v3,v4 it tests edges v1-v2, v2-v3 and
		// v3-v4; with three vertices it tests only a.post-a.pre.
		SkeletonVertex currentVertex=a;
		SkeletonVertex stopVertex=a.getPreVertex();	// stop when current vertex is preVertex of a
		Out.println(113, currentVertex.toString("		stopVertex:       "));
		while(currentVertex.getPostVertex()!=stopVertex) {
			currentVertex=currentVertex.getPostVertex();
			Out.println(113, currentVertex.toString("		currentVertex:    "));
			if(currentVertex.isConcaveToOriginEdges()){
				checkIfAdditionalVerticesHaveToBeConsidered(a, currentVertex);
			}
			
			// Point where a's bisector line meets the line of the candidate edge; it is the far
			// end used when placing points on the helper bisectors.
			LineIntersection intersectionABisectorCurrentVertexPostEdge=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), currentVertex.getPostEdge().p0, currentVertex.getPostEdge().p1);
			if(intersectionABisectorCurrentVertexPostEdge.parallel()){	// bisector parallel to the edge: a point far on the edge in the bisector's direction
				intersectionABisectorCurrentVertexPostEdge=LineIntersection.intersectionPoint(currentVertex.getPostEdge(), new JTSLineSegment(a.getCoordinate(), Tools.shiftVector(a.getCoordinate(), a.getConstructionPointBisector(), currentVertex.getPostEdge().p0)));
			}
			
			// Crossing of a's pre edge line with the candidate edge line; the helper bisector of
			// these two lines runs from this crossing through
			// intersectionPreConstructionPointBisector.
			LineIntersection intersectionPre=LineIntersection.intersectionPoint(a.getPreEdge(), currentVertex.getPostEdge());
			Coordinate intersectionPreConstructionPointBisector=null;
			// Parallel lines: the helper bisector is the midline through the midpoints of the
			// cross-paired endpoints. If both midpoints coincide there is no line, so this edge is
			// skipped.
			if(intersectionPre.parallel()){
				Coordinate helpCoordinateParallel1=Tools.middlepointOfVector(a.getPreEdge().p0, currentVertex.getPostEdge().p1);
				Coordinate helpCoordinateParallel2=Tools.middlepointOfVector(a.getPreEdge().p1, currentVertex.getPostEdge().p0);
				if((Math.abs(helpCoordinateParallel1.x-helpCoordinateParallel2.x)<Values.getEpsilon())&&(Math.abs(helpCoordinateParallel1.y-helpCoordinateParallel2.y)<Values.getEpsilon())){
					System.err.println("Error: intersectionPreConstructionPointBisector(0)");
					continue;
				} else {
					intersectionPreConstructionPointBisector=helpCoordinateParallel1;
					intersectionPre=LineIntersection.intersectionPoint(helpCoordinateParallel1, helpCoordinateParallel2, a.getCoordinate(), a.getConstructionPointBisector());
				}
			} else if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPre.getCoordinate())<0)){
			  	// The crossing lies right of a's bisector (orientation -1). The point placed by
			  	// shiftPointOnBisector must lie strictly left of both a-to-crossing and
			  	// crossing-to-edge-hit, or the edge is skipped.
			  	intersectionPreConstructionPointBisector=Tools.shiftPointOnBisector(intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPre.getCoordinate(), a.getCoordinate(), 5050.0);
			  	if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), intersectionPre.getCoordinate(), intersectionPreConstructionPointBisector)<1)
			  		||(RobustCGAlgorithms.orientationIndex(intersectionPre.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPreConstructionPointBisector)<1)) {
					System.err.println("Error: intersectionPreConstructionPointBisector(1)");
					continue;
			  	}
			} else if(RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPre.getCoordinate())<=0){
				if((Math.abs(intersectionPre.getCoordinate().x-a.getCoordinate().x)<=Values.getEpsilonNearness())
					&&(Math.abs(intersectionPre.getCoordinate().y-a.getCoordinate().y)<=Values.getEpsilonNearness())){
					System.err.println("Error: intersectionPreConstructionPointBisector(3)");
					continue;
				} else {
					throw ExceptionList.passException(null, "Error intersectionPre!\na: " + a.getCoordinate() + ", current: " + currentVertex.getCoordinate() + ", intersectionPre: " + intersectionPre.toString());
				}
			} else {
				// The crossing lies left of a's bisector: the placed point must lie strictly right
				// of both lines, the mirror of the first case.
				intersectionPreConstructionPointBisector=Tools.shiftPointOnBisector(a.getCoordinate(), intersectionPre.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), 5050.0);
			  	if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), intersectionPre.getCoordinate(), intersectionPreConstructionPointBisector)>-1)
			  		||(RobustCGAlgorithms.orientationIndex(intersectionPre.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPreConstructionPointBisector)>-1)) {
					System.err.println("Error: intersectionPreConstructionPointBisector(2)");
					continue;
			  	}
			}
	    	if((intersectionABisectorCurrentVertexPostEdge==null)
				||(intersectionPre==null)
				||(intersectionPreConstructionPointBisector==null)) {
				
				throw ExceptionList.passException(null, "Error intersectionABisectorCurrentVertexPostEdge or intersectionPre or intersectionPreConstructionPointBisector is null.");
			}
			
		    // Same construction for a's post edge, with that edge's direction reversed and every
		    // orientation test mirrored.
		    LineIntersection intersectionPost=LineIntersection.intersectionPoint(a.getPostEdge().p1, a.getPostEdge().p0, currentVertex.getPostEdge().p0, currentVertex.getPostEdge().p1);
			Coordinate intersectionPostConstructionPointBisector=null;
			if(intersectionPost.parallel()){
				Coordinate helpCoordinateParallel1=Tools.middlepointOfVector(a.getPostEdge().p1, currentVertex.getPostEdge().p0);
				Coordinate helpCoordinateParallel2=Tools.middlepointOfVector(a.getPostEdge().p0, currentVertex.getPostEdge().p1);
				if((Math.abs(helpCoordinateParallel1.x-helpCoordinateParallel2.x)<Values.getEpsilon())&&(Math.abs(helpCoordinateParallel1.y-helpCoordinateParallel2.y)<Values.getEpsilon())){
					System.err.println("Error: intersectionPreConstructionPointBisector(5)");
					continue;
				} else {
					intersectionPostConstructionPointBisector=helpCoordinateParallel1;
					intersectionPost=LineIntersection.intersectionPoint(helpCoordinateParallel1, helpCoordinateParallel2, a.getCoordinate(), a.getConstructionPointBisector());
				}
			} else if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPost.getCoordinate())>0)){
			  	intersectionPostConstructionPointBisector=Tools.shiftPointOnBisector(a.getCoordinate(), intersectionPost.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), 5050.0);
			  	if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), intersectionPost.getCoordinate(), intersectionPostConstructionPointBisector)>-1)
			  		||(RobustCGAlgorithms.orientationIndex(intersectionPost.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPostConstructionPointBisector)>-1)) {
					System.err.println("Error: intersectionPreConstructionPointBisector(6)");
					continue;
			  	}
			} else if(RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPost.getCoordinate())>=0){
			  	if((Math.abs(intersectionPost.getCoordinate().x-a.getCoordinate().x)<=Values.getEpsilonNearness())
					&&(Math.abs(intersectionPost.getCoordinate().y-a.getCoordinate().y)<=Values.getEpsilonNearness())){
					System.err.println("Error: intersectionPreConstructionPointBisector(8)");
					continue;
				} else {
					throw ExceptionList.passException(null, "Error intersectionPost!\na: " + a.getCoordinate() + ", current: " + currentVertex.getCoordinate() + ", intersectionPost: " + intersectionPost.toString());
				}	
			} else {
				intersectionPostConstructionPointBisector=Tools.shiftPointOnBisector(intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPost.getCoordinate(), a.getCoordinate(), 5050.0);
			  	if((RobustCGAlgorithms.orientationIndex(a.getCoordinate(), intersectionPost.getCoordinate(), intersectionPostConstructionPointBisector)<1)
			  		||(RobustCGAlgorithms.orientationIndex(intersectionPost.getCoordinate(), intersectionABisectorCurrentVertexPostEdge.getCoordinate(), intersectionPostConstructionPointBisector)<1)) {
					System.err.println("Error: intersectionPreConstructionPointBisector(7)");
					continue;
			  	}
			}

	    	if((intersectionABisectorCurrentVertexPostEdge==null)
				||(intersectionPost==null)
				||(intersectionPostConstructionPointBisector==null)) {
				
				throw ExceptionList.passException(null, "Error intersectionABisectorCurrentVertexPostEdge or intersectionPost or intersectionPostConstructionPointBisector is null.");
			}
	    	
			// i1 and i2 are where a's bisector meets the two helper bisectors, that is, points
			// equally far from the candidate edge and from a's pre or post edge.
			LineIntersection i1=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPre.getCoordinate(), intersectionPreConstructionPointBisector);
			Out.println(113, "		i1:                          " + i1.toString());
			LineIntersection i2=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), intersectionPost.getCoordinate(), intersectionPostConstructionPointBisector);
			Out.println(113, "		i2:                          " + i2.toString());
			if((i1.getCoordinate()==null)||(i2.getCoordinate()==null)) continue;	// parallel: no candidate (checked below too)
			Out.println(113, "		distance i1 - i2:            " + i1.getCoordinate().distance(i2.getCoordinate()));	
			
			// The candidate's key is i1's perpendicular distance to a's post edge;
			// checkCurrentDist, measured to the pre edge, is only logged.
			double currentDist=a.getPostEdge().distancePerpendicular(i1.getCoordinate());
			double checkCurrentDist=a.getPreEdge().distancePerpendicular(i1.getCoordinate());
			
			Out.println(113, "		currentDist:                 " + currentDist + "	 to: "  + a.getPostEdge());
			Out.println(113, "		checkCurrentDist:            " + checkCurrentDist + "	 to: "  + a.getPreEdge());
			Out.println(113, "		currentDist      not perpen: " + a.getPostEdge().distance(i1.getCoordinate()));
			Out.println(113, "		checkCurrentDist not perpen: " + a.getPreEdge().distance(i1.getCoordinate()));
			
			try {
				// i1 must lie left of both of a's edges, and left of the candidate edge and of the
				// bisector lines at its two ends. Among edges that pass, the smallest currentDist
				// wins, and the first passing edge is taken unconditionally.
				if((i1.getCoordinate()!=null)&&(i2.getCoordinate()!=null)
					&&(RobustCGAlgorithms.orientationIndex(a.getPreVertex().getCoordinate(), a.getCoordinate(), i1.getCoordinate())>0)
					&&(RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getPostVertex().getCoordinate(), i1.getCoordinate())>0)
					&&(RobustCGAlgorithms.orientationIndex(currentVertex.getConstructionPointBisector(), currentVertex.getCoordinate(), i1.getCoordinate())==1)
					&&(RobustCGAlgorithms.orientationIndex(currentVertex.getCoordinate(), currentVertex.getPostVertex().getCoordinate(), i1.getCoordinate())==1)
					&&(RobustCGAlgorithms.orientationIndex(currentVertex.getPostVertex().getCoordinate(), currentVertex.getPostVertex().getConstructionPointBisector(), i1.getCoordinate())==1)
					&&((oppositeEdgePreVertex==null)||(selectedDist>currentDist))) {
							
						oppositeEdgePreVertex=currentVertex;
						oppositeEdgePostVertex=currentVertex.getPostVertex();
						selectedDist=currentDist;
						selectedPoint=i1;
						Out.println(113, "			new Candidate  ---- opoositeEdgePreVertex: " + oppositeEdgePreVertex.getCoordinate() + "	selectedDist: " + selectedDist + "	selectedPoint: " + selectedPoint);
				} else if((i1.getCoordinate()!=null)&&(i2.getCoordinate()!=null)
					&&(Math.abs(i1.getCoordinate().x-i2.getCoordinate().x)<=Values.getEpsilonNearness())
					&&(Math.abs(i1.getCoordinate().y-i2.getCoordinate().y)<=Values.getEpsilonNearness())
					&&(oppositeEdgePreVertex==null)
					&&(RobustCGAlgorithms.orientationIndex(a.getPreVertex().getCoordinate(), a.getCoordinate(), i1.getCoordinate())>0)
					&&(RobustCGAlgorithms.orientationIndex(a.getCoordinate(), a.getPostVertex().getCoordinate(), i1.getCoordinate())>0)
					&&(RobustCGAlgorithms.orientationIndex(currentVertex.getCoordinate(), currentVertex.getPostVertex().getCoordinate(), i1.getCoordinate())==1)
					&&((RobustCGAlgorithms.orientationIndex(currentVertex.getConstructionPointBisector(), currentVertex.getCoordinate(), i1.getCoordinate())==1)
						||(RobustCGAlgorithms.orientationIndex(currentVertex.getPostVertex().getCoordinate(), currentVertex.getPostVertex().getConstructionPointBisector(), i1.getCoordinate())==1))
					&&((suboptimalSelectedOppositeEdgePreVertex==null)||(suboptimalSelectedDist>currentDist))) {
					
						// i1 and i2 nearly coincide: keep as fallback candidate
						suboptimalSelectedOppositeEdgePreVertex=currentVertex;
						suboptimalSelectedDist=currentDist;
						suboptimalSelectedPoint=i1;
						Out.println(113, "			new suboptimal Candidate  ---- suboptimalSelectedOppositeEdgePreVertex: " + suboptimalSelectedOppositeEdgePreVertex.getCoordinate() + "	suboptimalSelectedDist: " + suboptimalSelectedDist + "	suboptimalSelectedPoint: " + suboptimalSelectedPoint);
				}
			} catch(Exception e) {
				throw ExceptionList.passException(null, "Error new candidate Intersection splitEvent case!");
			}
		} // while
				
		// Results are stored even when nothing was found: the opposite edge then stays null, the
		// split point is null and distance stays MAX_VALUE.
		vertexVa=a;
		vertexVb=null;
		intersectionPoint=null;
		intersectionPointSplitEvent=selectedPoint;
		distance=selectedDist;
		// distanceFromVertex is the straight distance from a to the split point, while distance is
		// the perpendicular distance to a's post edge.
		if(intersectionPointSplitEvent!=null) {
			distanceFromVertex=a.getCoordinate().distance(intersectionPointSplitEvent.getCoordinate());
		} else {
			distanceFromVertex=Double.MAX_VALUE;
		}
		emergedFromEdgeEvent=false;	
		
		// An opposite edge with no coordinate is an error; without an opposite edge this stays an
		// empty event.
		if((oppositeEdgePreVertex==null)||(getCoordinate()==null)) {
			if(oppositeEdgePreVertex!=null) {
				throw ExceptionList.passException(null, "Error calculation Intersection splitEvent case! getCoordinate() == null. Vertex a: \n" + a.toString());
			}
			intersectionPoint=null;
		}
		// Extra crossings whose Vb is one end of the chosen opposite edge are dropped.
		if(otherIntersectionsList.size()>0){
			Iterator it = otherIntersectionsList.listIterator();
			while(it.hasNext()){
				SkeletonIntersectionPoint helpSkeletonInersektionPoint=(SkeletonIntersectionPoint)it.next();
				if((helpSkeletonInersektionPoint.vertexVb==oppositeEdgePreVertex)||(oppositeEdgePreVertex!=null&&(helpSkeletonInersektionPoint.vertexVb==oppositeEdgePreVertex.getPostVertex()))){
					it.remove();
				}
			}
		}
		
		if((oppositeEdgePreVertex!=null)&&(oppositeEdgePreVertex.getPostVertex()==a.getPreVertex())) {
			Out.println(113, "!!! ((oppositeEdgePreVertex != null) && (oppositeEdgePreVertex.getPostVertex() == a.getPreVertex()))");
		}
		
		// The opposite edge starts at a.post, so the event is replaced by the crossing of the
		// bisectors of a and a.post: an edge event [a, a.post] with distance measured
		// perpendicular to a's post edge. In a three-vertex ring that edge also ends at a.pre; the
		// third test here and the last test of the next branch keep that ring out of both
		// conversions.
		if((oppositeEdgePreVertex!=null)&&(oppositeEdgePreVertex==a.getPostVertex())&&(oppositeEdgePreVertex.getPostVertex()!=a.getPreVertex())){
			
			Out.println(113, "!!! oppositeEdgePreVertex == a.getPostVertex() !!!   oppositeEdgePreVertex: "  + oppositeEdgePreVertex.getCoordinate());
			
			LineIntersection lineIntersection=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), a.getPostVertex().getCoordinate(), a.getPostVertex().getConstructionPointBisector());
			if((lineIntersection==null)
				||(lineIntersection.getCoordinate()==null)
				||(lineIntersection.parallel())){
				throw ExceptionList.passException(null,"Error in in LineIntersection for special case: force an intersection between a and a.postVertex.\n"+a.toString("           a: ") + a.getPostVertex().toString("a.postVertex: ") + "lineIntersection: " + lineIntersection.toString());
			} else {
				intersectionPointSplitEvent=null;
				intersectionPoint=lineIntersection;
				
				vertexVa=a;				
				vertexVb=a.getPostVertex();
				oppositeEdgePreVertex=null;
				oppositeEdgePostVertex=null;
				distance=a.getPostEdge().distancePerpendicular(lineIntersection.getCoordinate());
				emergedFromEdgeEvent=true;
				// Both ends are linked, because this is now an edge event.
				vertexVa.setIntersectionPoint(this);
				vertexVb.setIntersectionPoint(this);
			}
		}else if((oppositeEdgePreVertex!=null)&&(oppositeEdgePreVertex.getPostVertex()==a.getPreVertex())&&(oppositeEdgePreVertex!=a.getPostVertex())){
			
			// The opposite edge ends at a.pre, so the event becomes edge event [a.pre, a]; its
			// distance is also measured to a's post edge.
			Out.println(113, "!!! oppositeEdgePreVertex.postVertex == a.getPreVertex() !!!   oppositeEdgePreVertex.postVertex: "  + oppositeEdgePreVertex.getPostVertex().getCoordinate());
			
			LineIntersection lineIntersection=LineIntersection.intersectionPoint(a.getCoordinate(), a.getConstructionPointBisector(), a.getPreVertex().getCoordinate(), a.getPreVertex().getConstructionPointBisector());
			if((lineIntersection==null)
				||(lineIntersection.getCoordinate()==null)
				||(lineIntersection.parallel())){
				throw ExceptionList.passException(null,"Error in in LineIntersection for special case: force an intersection between a and a.preVertex.\n"+a.toString("           a: ") + a.getPreVertex().toString("a.preVertex: ") + "lineIntersection: " + lineIntersection.toString());
			} else {
				intersectionPointSplitEvent=null;
				intersectionPoint=lineIntersection;
				
				vertexVa=a.getPreVertex();				
				vertexVb=a;
				oppositeEdgePreVertex=null;
				oppositeEdgePostVertex=null;
				distance=a.getPostEdge().distancePerpendicular(lineIntersection.getCoordinate());
				emergedFromEdgeEvent=true;

				vertexVa.setIntersectionPoint(this);
				vertexVb.setIntersectionPoint(this);
			}
		} else {
			// A plain split event, or no event at all: only a is linked, since vertexVb is null.
			vertexVa.setIntersectionPoint(this);
		}
	
	
		if(intersectionPointSplitEvent!=null){
			Out.println(113, "end   - SkeletonIntersectionPoint - splitEvent: " + intersectionPointSplitEvent + " 	 distance: " + distance + " 	 vertexVa: " + vertexVa.getCoordinate() + " 	 oppoPreVertex: " + oppositeEdgePreVertex.getCoordinate() + "\n");
			Out.println(113, " 	 vertexVa.pre: " + vertexVa.getPreVertex().getCoordinate() + " 	 vertexVa.post: " + vertexVa.getPostVertex().getCoordinate() + "\n" + " 	 oppoPreVertex.post: " + oppositeEdgePreVertex.getPostVertex().getCoordinate() + " 	 oppoPreVertex.post.post: " + oppositeEdgePreVertex.getPostVertex().getPostVertex().getCoordinate() + "\n");
			
		} else {
			if(intersectionPoint!=null) {
				Out.println(113, "end   - SkeletonIntersectionPoint - splitEvent - specialCase convex: " + intersectionPoint.getCoordinate() + " 	 distance: " + distance + " 	 vertexVa: " + vertexVa.getCoordinate() + " 	 vertexVb: " + vertexVb.getCoordinate() + "\n");
			} else {
				Out.println(113, "end   - SkeletonIntersectionPoint - splitEvent: not found");
			}
		}
	} // splitEvent
} // SkeletonIntersectionPoint
