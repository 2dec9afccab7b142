/*
 * Computes the straight skeleton of a JTS polygon with holes as line segments, and can replay the
 * computation step by step into workbench layers. calculateSkeleton may simplify the polygon
 * first. initCalculateSkeleton then builds one cyclic, doubly linked list of vertices per ring,
 * algorithmPartOne queues each vertex's first intersection point, and algorithmPartTwo polls the
 * queue and handles each point as an edge or split event until no vertex is active. Every event
 * works on the shared lav, priorityQueue, skeletonEdges, skeletonVertices and
 * mergeIntersectionPoints, which initCalculateSkeleton resets before each run. When started as a
 * thread, run() draws the state after each event that adds edges and sleeps until it is
 * interrupted.
 */
package geom.skeleton;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import geom.LineIntersection;
import geom.Tools;

import jts.JTSLineSegment;

import jump.FeatureSchemata;
import jump.VisFeature;
import jump.plugIns.test.IngosFeatureSchemataForSekeletonQueue;
import jump.plugIns.test.IngosVisFeatureForSkeletonQueue;
import jump.plugIns.test.SkeletonAnimation;
import jump.plugIns.test.SkeletonAnimationRunToEnd;

import utilities.ExceptionList;
import utilities.Out;
import utilities.PriorityQueue;
import utilities.Values;

/**
 * An instance is either a calculator, whose calculateSkeleton fills the working fields, or a
 * result built by the private constructor, which fills only the result fields; on a calculator
 * instance every result getter returns null.
 */
public class Skeleton extends Thread {

	/**
	 * Set by initCalculateSkeleton to the polygon of the current run: the simplified one on the
	 * first run, the input on a second run; tolerance() and the final coverage check read it.
	 */
	private Polygon polygon; // current polygon
	private Polygon polygonInput; // initial Polygon

	/**
	 * A value of zero or less skips TopologyPreservingSimplifier entirely.
	 */
	private double simplificationDistanceTolerance;

	private boolean firstRun;

	/**
	 * Vertices of all rings that are still active; algorithmPartTwo removes processed ones after
	 * each event, and the list must be empty once the queue runs dry.
	 */
	ArrayList lav;
	/**
	 * Intersection points waiting to be handled; addIntersectionPoint never queues a point with a
	 * null coordinate.
	 */
	PriorityQueue priorityQueue;
	/**
	 * Edges found so far, each holding its own copies of its end coordinates.
	 */
	ArrayList skeletonEdges;
	/**
	 * Event point coordinates, drawn in the skeleton layer and used to bound the ring walk in
	 * visCurrentOneOfTwoPolygonsOfSplitEvent.
	 */
	HashSet skeletonVertices;

	private boolean noSimplification;

	/**
	 * Set by algorithmPartTwo when some edge is not covered by the buffered polygon; on the first
	 * run with a simplified polygon it triggers the second run.
	 */
	private boolean bisectorProblem;

	private Layer visLayerInput;
	private Category visCategoryInput;
	private LayerManager visLayerManagerInput;
	private PlugInContext visContext;
	/**
	 * Static, so the numbered category names stay distinct across all instances.
	 */
	private static int visBisectorCategoryCounter;
	/**
	 * Once true, no further bisector construction categories are made; setRunToEnd(true) sets it
	 * and nothing here resets it.
	 */
	private boolean visBisectorCategoryStop;

	/**
	 * Layers and their datasets keyed by the VIS_ ids; both maps are filled by
	 * visInitVisualisation.
	 */
	private TreeMap visLayers;
	private TreeMap visFeatureDatasets;

	// SkeletonLayers
	Integer VIS_SKELETON;
	/**
	 * These keys stay null until visInitVisualisation assigns them 0 to 16; they are only read
	 * while visualization is true.
	 */
	Integer VIS_CURRENT_SKELETON_INTERSECT_POINT;
	Integer VIS_CURRENT_VERTEX_VA;
	Integer VIS_CURRENT_VERTEX_VB;
	Integer VIS_CURRENT_BISECTORS_VERTEX_VA_VB;
	Integer VIS_CURRENT_PRIORITY_QUEUE;
	Integer VIS_CURRENT_PRE_EDGE;
	Integer VIS_CURRENT_POST_EDGE;
	Integer VIS_CURRENT_POLYGON_POINTS;
	Integer VIS_CURRENT_POLYGON_AREA;
	Integer VIS_CURRENT_POLYGON_BISECTORS_CONVEX;
	Integer VIS_CURRENT_POLYGON_BISECTORS_CONCAVE;
	Integer VIS_CURRENT_SKELETONVERTEX_SPLIT_CONVEX;
	Integer VIS_CURRENT_SKELETONVERTEX_SPLIT_CONCAVE;
	Integer VIS_CURRENT_SKELETONVERTEX_EDGE_CONVEX;
	Integer VIS_CURRENT_SKELETONVERTEX_EDGE_CONCAVE;
	Integer VIS_REDUCED_POLYGON;

	private boolean visualization;
	private int visSizeRectangleAndTriangle;
	private ArrayList visAddedLineSegments;
	/**
	 * Edge count at the last drawn step, so only events that added edges are drawn and waited on.
	 */
	private int visOldCounter;
	private boolean visRunToEnd;
	private boolean visDetailed;
	private static boolean visFirstCall;
	/**
	 * Static layer that gathers the edges of every animated run for as long as it remains in the
	 * input category.
	 */
	private static Layer visSkeletonEdgesLayer;
	private static FeatureDataset visSkeletonEdgesFeatureDataset;

	/**
	 * The last instance whose run() began; exposed through getSkeleton().
	 */
	private static Skeleton skeleton;

	/**
	 * Result of the animated calculation in run().
	 */
	private Skeleton resSkeleton;

	private List resultSkeletonEdgesLineSegments;
	private List resultInnerSkeletonEdgesLineSegments;

	private ArrayList resultSkeletonEdgesLineStrings;
	private ArrayList resultInnerSkeletonEdgesLineStrings;

	private MultiLineString resultSkeletonEdgesMultiLineString;
	private MultiLineString resultInnerSkeletonEdgesMultiLineString;

	private ArrayList resultSkeletonEdgesGeometries;
	private ArrayList resultInnerSkeletonGeometries;

	/**
	 * True when every edge touches a ring point; the inner getters then return null.
	 */
	private boolean resultNoInnerEdges;

	// intersection points of a concave vertex with an edge of another list of active vertices (holes)
	private HashSet mergeIntersectionPoints;

	private static final GeometryFactory geometryFactory = new GeometryFactory();

	public Skeleton() {
	}

	/**
	 * Builds a result from the final polygon and edges; each edge becomes a two-point LineString
	 * shared by the LineString, MultiLineString and geometry forms. Example: for the rectangle
	 * (0,0)-(4,2) the skeleton is the four corner edges to (1,1) and (3,1) plus (1,1)-(3,1); only
	 * the last touches no corner, so it is the single inner edge.
	 */
	private Skeleton(Polygon polygonIn, ArrayList skeletonEdges, boolean nosimplification,
			boolean bisectorProblem) {
		this.polygon = polygonIn;
		this.skeletonEdges = skeletonEdges;
		this.noSimplification = nosimplification;
		this.bisectorProblem = bisectorProblem;

		// inner edges touch no point of the polygon's rings
		Coordinate[] borderPoints = polygonIn.getCoordinates();
		// The list is taken over, not copied, so the result holds the same JTSLineSegment objects.
		resultSkeletonEdgesLineSegments = skeletonEdges;
		resultInnerSkeletonEdgesLineSegments = new ArrayList();
		resultSkeletonEdgesLineStrings = new ArrayList();
		resultInnerSkeletonEdgesLineStrings = new ArrayList();
		for (Iterator it = skeletonEdges.iterator(); it.hasNext();) {
			LineSegment edge = (LineSegment) it.next();
			LineString lineString = geometryFactory.createLineString(new Coordinate[] {
					new Coordinate(edge.p0), new Coordinate(edge.p1) });
			resultSkeletonEdgesLineStrings.add(lineString);
			boolean touchesBorder = false;
			// getCoordinates returns the points of all rings, so an end on a hole's corner also
			// makes the edge a border edge; the loop stops at the first match.
			for (int i = 0; i < borderPoints.length && !touchesBorder; i++) {
				touchesBorder = edge.p0.equals2D(borderPoints[i]) || edge.p1.equals2D(borderPoints[i]);
			}
			if (!touchesBorder) {
				resultInnerSkeletonEdgesLineSegments.add(edge);
				resultInnerSkeletonEdgesLineStrings.add(lineString);
			}
		}
		resultNoInnerEdges = resultInnerSkeletonEdgesLineSegments.isEmpty();
		resultSkeletonEdgesMultiLineString = geometryFactory.createMultiLineString(
				GeometryFactory.toLineStringArray(resultSkeletonEdgesLineStrings));
		resultInnerSkeletonEdgesMultiLineString = geometryFactory.createMultiLineString(
				GeometryFactory.toLineStringArray(resultInnerSkeletonEdgesLineStrings));
		// Copies of the LineString lists that hold the same LineString objects.
		resultSkeletonEdgesGeometries = new ArrayList(resultSkeletonEdgesLineStrings);
		resultInnerSkeletonGeometries = new ArrayList(resultInnerSkeletonEdgesLineStrings);
	}

	/**
	 * Calculates the straight skeleton of the polygon (holes included), simplified
	 * by the tolerance first. If that fails or gives edges outside the polygon,
	 * the unsimplified polygon is used (noSimplification).
	 */
	public synchronized Skeleton calculateSkeleton(Polygon polygonIn,
			double simplificationDistanceTolerance) throws Exception {
		// synchronized keeps two calls on the same instance from interleaving over the shared
		// working fields.
		polygonInput = polygonIn;
		this.simplificationDistanceTolerance = simplificationDistanceTolerance;
		noSimplification = false;
		bisectorProblem = false;
		firstRun = true;

		Polygon polygonSimplified = polygonIn;
		// A simplifier result that is not a non-empty, valid Polygon, such as a MultiPolygon or an
		// empty geometry, is dropped; the input is used instead and noSimplification is set.
		if (simplificationDistanceTolerance > 0.0) {
			Geometry simplified = TopologyPreservingSimplifier.simplify(polygonIn, simplificationDistanceTolerance);
			if ((simplified instanceof Polygon) && !simplified.isEmpty() && simplified.isValid()) {
				polygonSimplified = (Polygon) simplified;
			} else {
				noSimplification = true;
			}
		}

		// An exception from the first run is held so that a second run can be tried; if no
		// simplified polygon was used, there is no retry and the exception is rethrown.
		Exception failure = null;
		try {
			initCalculateSkeleton(polygonSimplified);
			algorithmPartOne();
			algorithmPartTwo();
		} catch (Exception e) {
			failure = e;
		}
		// The reference comparison is true only when a simplified polygon was used. Exceptions
		// from the second run propagate directly, and a bisector problem found in it stays in the
		// result.
		if ((failure != null || bisectorProblem) && polygonSimplified != polygonIn) {
			Out.println(111, "Skeleton: second run without simplification - " + (failure != null ? failure.toString() : "bisector problem"));
			firstRun = false;
			noSimplification = true;
			failure = null;
			initCalculateSkeleton(polygonIn);
			algorithmPartOne();
			algorithmPartTwo();
		}
		if (failure != null) {
			throw failure;
		}
		if (visualization) {
			SkeletonAnimationRunToEnd.buttonPressed = true;
		}
		// polygon is the one of the last run, so inner edges are judged against the simplified
		// polygon when that was kept.
		return new Skeleton(polygon, skeletonEdges, noSimplification, bisectorProblem);
	}

	public List getSkeletonEdgesAsLineSegments() {
		return resultSkeletonEdgesLineSegments;
	}

	/**
	 * The inner getters return null, not an empty list, when there is no inner edge; the other
	 * getters return the stored lists themselves.
	 */
	public List getInnerSkeletonEdgesAsLineSegments() {
		return resultNoInnerEdges ? null : resultInnerSkeletonEdgesLineSegments;
	}

	public ArrayList getSkeletonEdgesAsLineStrings() {
		return resultSkeletonEdgesLineStrings;
	}

	public ArrayList getInnerSkeletonEdgesAsLineStrings() {
		return resultNoInnerEdges ? null : resultInnerSkeletonEdgesLineStrings;
	}

	public MultiLineString getSkeletonEdgesAsMultiLineString() {
		return resultSkeletonEdgesMultiLineString;
	}

	public MultiLineString getInnerSkeletonEdgesAsMultiLineString() {
		return resultNoInnerEdges ? null : resultInnerSkeletonEdgesMultiLineString;
	}

	public ArrayList getSkeletonEdgesAsGeometries() {
		return resultSkeletonEdgesGeometries;
	}

	public ArrayList getInnerSkeletonAsGeometries() {
		return resultNoInnerEdges ? null : resultInnerSkeletonGeometries;
	}

	public boolean hasInnerEdges() {
		return !resultNoInnerEdges;
	}

	/**
	 * Calculates the skeleton of the input polygon step by step: after each
	 * step the state is shown in layers of the input category and the thread
	 * waits until it is interrupted (toolbar "Animation Skeleton"), unless it
	 * is asked to run to the end.
	 */
	@Override
	public void run() {
		// The static reference and the visualization flag are set before calculating, so the
		// drawing and waiting steps in algorithmPartTwo take effect.
		skeleton = this;
		visualization = true;
		try {
			visInitVisualisation();
			// The polygon, tolerance, category and layer manager must be set through the setters
			// before start(); otherwise the exception is caught below and only printed.
			resSkeleton = calculateSkeleton(polygonInput, simplificationDistanceTolerance);

			// the result of all animations is collected in one layer
			if ((visSkeletonEdgesLayer == null) || !visCategoryInput.contains(visSkeletonEdgesLayer)) {
				visSkeletonEdgesFeatureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
				visSkeletonEdgesLayer = new Layer("skeleton edges", visLayerManagerInput.generateLayerFillColor(),
						visSkeletonEdgesFeatureDataset, visLayerManagerInput);
				visCategoryInput.add(0, visSkeletonEdgesLayer);
			}
			for (Iterator it = resSkeleton.getSkeletonEdgesAsLineStrings().iterator(); it.hasNext();) {
				visSkeletonEdgesFeatureDataset.add(new VisFeature((Geometry) it.next()));
			}
			visSkeletonEdgesLayer.setFeatureCollection(visSkeletonEdgesFeatureDataset);
		} catch (Exception e) {
			System.err.println("Error in Skeleton.run(): " + e.toString());
		} finally {
			// Both button flags are set whether the run succeeded or failed.
			SkeletonAnimation.buttonPressed = true;
			SkeletonAnimationRunToEnd.buttonPressed = true;
		}
	}

	public void setPolygonInput(Polygon polygonIn) {
		polygonInput = polygonIn;
	}

	public void setLayerInput(Layer layerIn) {
		visLayerInput = layerIn;
	}

	public void setContext(PlugInContext contextIn) {
		visContext = contextIn;
	}

	public void setCategoryInput(Category categoryIn) {
		visCategoryInput = categoryIn;
	}

	public void setLayerManager(LayerManager layerManagerIn) {
		visLayerManagerInput = layerManagerIn;
	}

	public void setRunToEnd(boolean value) {
		// Passing true also stops the bisector construction categories for good; passing false
		// later does not restart them.
		visRunToEnd = value;
		if (value) {
			visBisectorCategoryStop = true;
		}
	}

	public void setVisDetailed(boolean value) {
		visDetailed = value;
	}

	public boolean isBisectorProblem() {
		return bisectorProblem;
	}

	public void setBisectorProblem(boolean bisectorProblem) {
		this.bisectorProblem = bisectorProblem;
	}

	public boolean isNoSimplification() {
		return noSimplification;
	}

	public void setNoSimplification(boolean noSimplification) {
		this.noSimplification = noSimplification;
	}

	public boolean isVisualization() {
		return visualization;
	}

	public static Skeleton getSkeleton() {
		return skeleton;
	}

	public Skeleton getResSkeleton() {
		return resSkeleton;
	}

	public double getSimplificationDistanceTolerance() {
		return simplificationDistanceTolerance;
	}

	public void setSimplificationDistanceTolerance(
			double simplificationDistanceTolerance) {
		this.simplificationDistanceTolerance = simplificationDistanceTolerance;
	}

	/**
	 * initializes class with a polygon
	 * 
	 * @param polygonIn
	 * @throws ExceptionList
	 */
	private void initCalculateSkeleton(Polygon polygonIn) throws ExceptionList {
		// Every per-run collection is replaced, so a second run starts with no state left over
		// from the first.
		polygon = polygonIn;
		lav = new ArrayList();
		priorityQueue = new PriorityQueue();
		skeletonEdges = new ArrayList();
		skeletonVertices = new HashSet();
		mergeIntersectionPoints = new HashSet();
		visOldCounter = 0;
		if (visualization) {
			reducedPolygonToLayer(polygonIn);
		}
		// i = 0 is the shell; i = 1..n are the holes, at interior index i-1.
		for (int i = 0; i <= polygonIn.getNumInteriorRing(); i++) {
			Coordinate[] ring = (i == 0 ? polygonIn.getExteriorRing() : polygonIn.getInteriorRingN(i - 1)).getCoordinates();
			// the polygon lies left of each edge: shell counter-clockwise, holes clockwise
			boolean reverse = CGAlgorithms.isCCW(ring) != (i == 0);
			ArrayList vertices = new ArrayList();
			// Only ring.length-1 points are read, because the last coordinate closes the ring. In
			// reverse the indices run from length-1 down to 1; for a closed square of 5
			// coordinates that is 4,3,2,1, the same four corners. Consecutive duplicate points are
			// skipped.
			for (int j = 0; j < ring.length - 1; j++) {
				Coordinate coordinate = ring[reverse ? ring.length - 1 - j : j];
				if (vertices.isEmpty() || !((SkeletonVertex) vertices.get(vertices.size() - 1)).getCoordinate().equals2D(coordinate)) {
					vertices.add(new SkeletonVertex(new Coordinate(coordinate), this, null));
				}
			}
			// If the first and last vertices sit on the same point they would form a zero-length
			// edge, so the last one is removed.
			if ((vertices.size() > 1) && ((SkeletonVertex) vertices.get(0)).getCoordinate().equals2D(((SkeletonVertex) vertices.get(vertices.size() - 1)).getCoordinate())) {
				vertices.remove(vertices.size() - 1);
			}
			int n = vertices.size();
			// Example: the closed ring (0,0),(1,0),(0,0),(0,0) gives three vertices, loses the
			// last one as a duplicate of the first, and is rejected with two.
			if (n < 3) {
				throw ExceptionList.passException(null, "Error in Skeleton: ring with less than 3 points in polygon " + polygonIn);
			}
			// Links the list cyclically: for j = 0 the pre vertex is n-1, and for j = n-1 the post
			// vertex is 0.
			for (int j = 0; j < n; j++) {
				((SkeletonVertex) vertices.get(j)).setNeighbourVerticesAndCalculateBisector(
						(SkeletonVertex) vertices.get((j + n - 1) % n), (SkeletonVertex) vertices.get((j + 1) % n));
			}
			// All rings share lav and are kept apart only by their pre and post links.
			lav.addAll(vertices);
		}
	}

	/**
	 * the first intersection point of each vertex into the priority queue
	 */
	private void algorithmPartOne() throws ExceptionList {
		// Iterates over a copy of lav and skips vertices already marked processed.
		for (Iterator it = new ArrayList(lav).iterator(); it.hasNext();) {
			SkeletonVertex vertex = (SkeletonVertex) it.next();
			if (!vertex.isProcessed()) {
				addIntersectionPoint(calculateIntersectionPoint(vertex, 0));
			}
		}
	}

	/**
	 * handles the intersection points in the order of their distance to the
	 * polygon's edges until no active vertex is left
	 */
	private void algorithmPartTwo() throws ExceptionList {
		// Points recorded in mergeIntersectionPoints always go to split handling, whatever
		// isEmergedFromEdgeEvent reports for them.
		while (priorityQueue.size() > 0) {
			SkeletonIntersectionPoint currentIntersectionPoint = (SkeletonIntersectionPoint) priorityQueue.poll();
			if (currentIntersectionPoint.isEmergedFromEdgeEvent() && !mergeIntersectionPoints.contains(currentIntersectionPoint)) {
				isEmergedFromEdgeEvent(currentIntersectionPoint);
			} else {
				isEmergedFromSplitEvent(currentIntersectionPoint);
			}
			// Processed vertices leave lav after every event, so the final emptiness check counts
			// only active ones.
			for (Iterator it = lav.iterator(); it.hasNext();) {
				if (((SkeletonVertex) it.next()).isProcessed()) {
					it.remove();
				}
			}
			// Only events that added edges are drawn and paused on.
			if (visualization && (skeletonEdges.size() > visOldCounter)) {
				visOldCounter = skeletonEdges.size();
				visCurrentSkeletonIntersectionPointToLayer(VIS_CURRENT_SKELETON_INTERSECT_POINT, currentIntersectionPoint);
				visCurrentVertexVaAndVbToLayer(currentIntersectionPoint);
				visCurrentBisectorOfVertexVaAndVbToLayer(currentIntersectionPoint);
				visCurrentPreAndPostEdgeToLayer(currentIntersectionPoint);
				visCurrentPriorityQueueToLayer(priorityQueue.getList(), currentIntersectionPoint);
				visCurrentSkeletonVerticesToLayer();
				visCurrentPolygonToLayer(currentIntersectionPoint);
				if (!visRunToEnd) {
					// wait for the toolbar buttons
					SkeletonAnimation.buttonPressed = false;
					SkeletonAnimationRunToEnd.buttonPressed = false;
					try {
						// Sleeps until another thread interrupts it; catching the interrupt clears
						// the flag, so the next step sleeps again.
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		if (visualization) {
			SkeletonAnimation.buttonPressed = true;
			SkeletonAnimationRunToEnd.buttonPressed = true;
		}
		// A vertex that is still active never got an intersection point into the queue.
		if (!lav.isEmpty()) {
			throw ExceptionList.passException(null, "Error in Skeleton: " + lav.size() + " vertices without intersection point in polygon " + polygon);
		}

		// nodes of simultaneous events differ only by rounding: one coordinate each
		double tolerance = tolerance();
		// Each endpoint is compared with all endpoints seen before it and copies the first one
		// closer than tolerance. Because getCoordinate returns the segment's own p0 or p1, the
		// edge changes in place. Example: with tolerance 1e-4, ends (1,1) and (1.00005,1) both
		// become (1,1).
		ArrayList nodes = new ArrayList();
		for (Iterator it = skeletonEdges.iterator(); it.hasNext();) {
			LineSegment edge = (LineSegment) it.next();
			for (int i = 0; i < 2; i++) {
				Coordinate node = edge.getCoordinate(i);
				for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
					Coordinate other = (Coordinate) itNodes.next();
					if (node.distance(other) < tolerance) {
						node.setCoordinate(other);
						break;
					}
				}
				nodes.add(node);
			}
			// An edge whose two ends snapped onto each other is dropped.
			if (edge.p0.equals2D(edge.p1)) {
				it.remove();
			}
		}

		// all skeleton edges have to lie in the polygon
		Geometry area = polygon.buffer(Values.getEpsilonNearness());
		// Reset first, then set at the first edge not covered by the polygon buffered by the
		// nearness epsilon; the loop stops at that edge.
		bisectorProblem = false;
		for (Iterator it = skeletonEdges.iterator(); it.hasNext() && !bisectorProblem;) {
			LineSegment edge = (LineSegment) it.next();
			bisectorProblem = !area.covers(geometryFactory.createLineString(new Coordinate[] { edge.p0, edge.p1 }));
		}
	}

	/**
	 * Edge event: the edge between vertexVa and vertexVb shrinks to the
	 * intersection point, a new vertex there replaces both.
	 */
	private void isEmergedFromEdgeEvent(SkeletonIntersectionPoint currentIntersectionPoint)
			throws ExceptionList {
		SkeletonVertex va = currentIntersectionPoint.getVertexVa();
		SkeletonVertex vb = currentIntersectionPoint.getVertexVb();
		// Points created by this event sit one level deeper than the polled point.
		int level = currentIntersectionPoint.getCountLevel() + 1;
		// The point is outdated if either vertex was processed or if the two are no longer
		// neighbours after earlier events.
		if (va.isProcessed() || vb.isProcessed() || !currentIntersectionPoint.areVertexVaAndVertexVbNeighbors()) {
			// outdated: an active vertex left without intersection point gets a new one
			SkeletonVertex[] vertices = { va, vb };
			for (int i = 0; i < vertices.length; i++) {
				vertices[i].removeIntersectionPoint(currentIntersectionPoint);
				boolean pending = false;
				// A vertex counts as pending while another of its linked points still has a
				// coordinate; only an active vertex with none gets a new point, so no second point
				// is queued for it.
				for (Iterator it = vertices[i].getIntersectionPoints().iterator(); it.hasNext() && !pending;) {
					pending = ((SkeletonIntersectionPoint) it.next()).getCoordinate() != null;
				}
				if (!vertices[i].isProcessed() && !pending) {
					addIntersectionPoint(calculateIntersectionPoint(vertices[i], level));
				}
			}
			return;
		}
		Coordinate intersection = currentIntersectionPoint.getCoordinate();
		// Recorded for drawing and to bound the ring walk.
		skeletonVertices.add(intersection);
		// neighbours reaching the point at the same time take part in the event
		while ((va.getPreVertex() != vb) && reachesAtSameTime(va.getPreVertex(), currentIntersectionPoint)) {
			va = va.getPreVertex();
		}
		// Both walks stop before running into each other, so no vertex of the list is taken twice.
		while ((vb.getPostVertex() != va) && reachesAtSameTime(vb.getPostVertex(), currentIntersectionPoint)) {
			vb = vb.getPostVertex();
		}
		// Joins each vertex from va to vb, following post links, to the event point;
		// addSkeletonEdge drops zero-length edges.
		for (SkeletonVertex v = va; v != vb; v = v.getPostVertex()) {
			addSkeletonEdge(v.getCoordinate(), intersection);
		}
		addSkeletonEdge(vb.getCoordinate(), intersection);
		// Example: for the triangle va, vb, c, va's pre vertex is c and vb's post vertex is c, so
		// c is joined as well and all three are processed with no new vertex.
		if ((va.getPreVertex() == vb) || (va.getPreVertex() == vb.getPostVertex())) {
			// the whole list meets in the point, a last vertex is joined to it
			if (va.getPreVertex() != vb) {
				addSkeletonEdge(va.getPreVertex().getCoordinate(), intersection);
				va = va.getPreVertex();
			}
			va.setAllPostVerticesUptoEndToProcessedAndAfterTreatment(vb);
			if (visualization) {
				visCurrentBothPolygonsOfSplitEvent(null, null);
			}
		} else {
			// Otherwise one new vertex at the event point replaces the run va..vb between pre and
			// post; the run is marked processed before the new vertex links in, and a missing
			// bisector aborts the whole calculation.
			SkeletonVertex pre = va.getPreVertex();
			SkeletonVertex post = vb.getPostVertex();
			SkeletonVertex newVertex = new SkeletonVertex(new Coordinate(intersection), this, currentIntersectionPoint);
			va.setAllPostVerticesUptoEndToProcessedAndAfterTreatment(vb);
			if (!newVertex.setNeighbourVerticesAndCalculateBisectorInLoop(pre, post)) {
				throw ExceptionList.passException(null, "Error in Skeleton: no bisector for the vertex of the edge event\n" + currentIntersectionPoint);
			}
			lav.add(newVertex);
			// The new vertex gets its own next point straight away.
			addIntersectionPoint(calculateIntersectionPoint(newVertex, level));
			if (visualization) {
				visCurrentBothPolygonsOfSplitEvent(newVertex, null);
				visCurrentBisectorConstructionToCategory(pre.getCoordinate(), newVertex.getCoordinate(), post.getCoordinate(),
						Tools.reflectPoint(newVertex.getConstructionPointBisector(), newVertex.getCoordinate()),
						newVertex.getConstructionPointBisector(), newVertex.getPreEdge(), newVertex.getPostEdge());
			}
		}
	}

	/**
	 * Split event: the concave vertex vertexVa reaches the opposite edge, the
	 * list of active vertices is split in two at the intersection point (or
	 * two lists are joined, if the edge belongs to another list).
	 */
	private void isEmergedFromSplitEvent(SkeletonIntersectionPoint currentIntersectionPoint)
			throws ExceptionList {
		// A point whose vertex is already processed is dropped.
		SkeletonVertex a = currentIntersectionPoint.getVertexVa();
		if (a.isProcessed()) {
			return;
		}
		int level = currentIntersectionPoint.getCountLevel() + 1;
		// the opposite edge may have changed since the intersection point was calculated
		SkeletonIntersectionPoint splitPoint = calculateIntersectionPoint(a, level);
		// For a split against another ring the opposite edge starts at vertexVb; otherwise it
		// starts at the opposite edge pre vertex.
		SkeletonVertex oppositeEdgePreVertex = mergeIntersectionPoints.contains(splitPoint)
				? splitPoint.getVertexVb() : splitPoint.getOppositeEdgePreVertex();
		// If the fresh point has no coordinate, a different opposite edge or another position, the
		// fresh point is queued and this one is dropped, so a split is carried out only when it
		// still holds.
		if ((splitPoint.getCoordinate() == null) || (oppositeEdgePreVertex == null)
				|| (oppositeEdgePreVertex != (mergeIntersectionPoints.contains(currentIntersectionPoint)
						? currentIntersectionPoint.getVertexVb() : currentIntersectionPoint.getOppositeEdgePreVertex()))
				|| !splitPoint.getCoordinate().equals2D(currentIntersectionPoint.getCoordinate())) {
			addIntersectionPoint(splitPoint);
			return;
		}
		Coordinate intersection = splitPoint.getCoordinate();
		// The opposite edge runs from oppositeEdgePreVertex to its post vertex, and a meets it at
		// the event point.
		SkeletonVertex oppositeEdgePostVertex = oppositeEdgePreVertex.getPostVertex();
		SkeletonVertex pre = a.getPreVertex();
		SkeletonVertex post = a.getPostVertex();
		skeletonVertices.add(intersection);
		addSkeletonEdge(a.getCoordinate(), intersection);
		// Two vertices share the event point: v1 lies between a's pre vertex and the end of the
		// opposite edge, v2 between the start of the opposite edge and a's post vertex. Within one
		// list this yields two cycles; with the edge on another list, the two cycles become one.
		SkeletonVertex v1 = new SkeletonVertex(new Coordinate(intersection), this, splitPoint);
		SkeletonVertex v2 = new SkeletonVertex(new Coordinate(intersection), this, splitPoint);
		// a stops being active and leaves lav after this event.
		a.setProcessed(true);
		// link both new vertices before their lists are checked
		pre.setPostVertex(v1);
		oppositeEdgePostVertex.setPreVertex(v1);
		v1.setPreVertex(pre);
		v1.setPostVertex(oppositeEdgePostVertex);
		oppositeEdgePreVertex.setPostVertex(v2);
		post.setPreVertex(v2);
		v2.setPreVertex(oppositeEdgePreVertex);
		v2.setPostVertex(post);
		if (!v1.setNeighbourVerticesAndCalculateBisectorInLoop(pre, oppositeEdgePostVertex)
				|| !v2.setNeighbourVerticesAndCalculateBisectorInLoop(oppositeEdgePreVertex, post)) {
			throw ExceptionList.passException(null, "Error in Skeleton: no bisector for a vertex of the split event\n" + splitPoint);
		}
		lav.add(v1);
		lav.add(v2);
		addIntersectionPoint(calculateIntersectionPoint(v1, level));
		addIntersectionPoint(calculateIntersectionPoint(v2, level));
		if (visualization) {
			visCurrentBothPolygonsOfSplitEvent(v1, v2);
		}
	}

	/**
	 * The next intersection point of the vertex. A concave vertex may also
	 * reach an edge of another list of active vertices (a hole or the shell):
	 * the nearest of these becomes a split event joining both lists.
	 */
	private SkeletonIntersectionPoint calculateIntersectionPoint(SkeletonVertex vertex, int level) throws ExceptionList {
		// Starts from the breakpoint that the vertex itself computes at this level.
		SkeletonIntersectionPoint intersectionPoint = vertex.calculateBreakpoint(level);
		if ((intersectionPoint.getCoordinate() != null) && !isAhead(intersectionPoint)) {
			// an intersection the vertices would have passed before: the next plain intersection of the bisectors instead
			intersectionPoint.removeLinksFromVerticesToThis();
			// The candidates are the bisector crossings with the pre and post neighbours. Since
			// the starting point is not ahead, the first non-null candidate replaces it, and the
			// second wins only if it is nearer.
			SkeletonIntersectionPoint[] candidates = {
					edgeIntersectionPoint(vertex.getPreVertex(), vertex, false), edgeIntersectionPoint(vertex, vertex.getPostVertex(), true) };
			for (int i = 0; i < candidates.length; i++) {
				if ((candidates[i] != null) && ((intersectionPoint.getCoordinate() == null) || !isAhead(intersectionPoint)
						|| (candidates[i].getDistance() < intersectionPoint.getDistance()))) {
					intersectionPoint = candidates[i];
				}
			}
			// With no usable candidate the vertex gets an empty point, which addIntersectionPoint
			// may turn into a closing edge.
			if (!isAhead(intersectionPoint)) {
				return new SkeletonIntersectionPoint(vertex, null, null, 0.0);
			}
			// The chosen point is linked back to both of its vertices.
			intersectionPoint.getVertexVa().setIntersectionPoint(intersectionPoint);
			intersectionPoint.getVertexVb().setIntersectionPoint(intersectionPoint);
		}
		// Only concave vertices in polygons with holes look for edges of other lists; all others
		// keep the point found so far.
		if (!vertex.isConcaveToOriginEdges() || (polygon.getNumInteriorRing() == 0)) {
			return intersectionPoint;
		}
		HashSet sameList = new HashSet();
		// Collects every vertex of this vertex's own list by following post links until one
		// repeats.
		for (SkeletonVertex v = vertex; sameList.add(v); v = v.getPostVertex()) {
		}
		Coordinate a = vertex.getCoordinate();
		double bisectorLength = a.distance(vertex.getConstructionPointBisector());
		// (wx, wy) is the unit direction of the bisector, from the vertex towards its construction
		// point.
		double wx = (vertex.getConstructionPointBisector().x - a.x) / bisectorLength;
		double wy = (vertex.getConstructionPointBisector().y - a.y) / bisectorLength;
		// distance to the (left) line of an edge grows by k per unit on the bisector
		LineSegment preEdge = vertex.getPreEdge();
		double k1 = (wy * (preEdge.p1.x - preEdge.p0.x) - wx * (preEdge.p1.y - preEdge.p0.y)) / preEdge.getLength();
		// d0 is the vertex's distance to the line of its pre edge, the time it stands for; at
		// lambda along the bisector that time is d0 + lambda*k1.
		double d0 = preEdge.distancePerpendicular(a);
		// Only hits nearer than the current point count.
		double bestDistance = (intersectionPoint.getCoordinate() == null) ? Double.MAX_VALUE : intersectionPoint.getDistance();
		SkeletonVertex bestVertex = null;
		Coordinate bestCoordinate = null;
		for (Iterator it = lav.iterator(); it.hasNext();) {
			SkeletonVertex c = (SkeletonVertex) it.next();
			if (c.isProcessed() || sameList.contains(c)) {
				continue;
			}
			LineSegment edge = c.getPostEdge();
			// e0 is the signed distance of the vertex from c's post edge line, positive on its
			// left, and k2 is its change per unit along the bisector. The moving edge lies at a
			// distance equal to the time, so the two meet where e0 + lambda*k2 = d0 + lambda*k1.
			double ex = (edge.p1.x - edge.p0.x) / edge.getLength();
			double ey = (edge.p1.y - edge.p0.y) / edge.getLength();
			double k2 = wy * ex - wx * ey;
			double e0 = (a.y - edge.p0.y) * ex - (a.x - edge.p0.x) * ey;
			// Example: d0 = 0, k1 = 1, e0 = 4, k2 = -1 gives lambda = 4/2 = 2 and distance 2,
			// where c's line is also 4 - 2 = 2 away.
			double lambda = (e0 - d0) / (k1 - k2);
			double distance = d0 + lambda * k1;
			// Skipped when the vertex does not close on the edge, when the hit lies behind the
			// vertex, or when it is not nearer than the best so far.
			if ((k1 - k2 <= 0.0) || (lambda <= 0.0) || (distance >= bestDistance)) {
				continue;
			}
			Coordinate p = new Coordinate(a.x + lambda * wx, a.y + lambda * wy);
			// p has to lie on the moved edge between the bisectors of its vertices
			if ((RobustCGAlgorithms.orientationIndex(c.getConstructionPointBisector(), c.getCoordinate(), p) == 1)
					&& (RobustCGAlgorithms.orientationIndex(c.getCoordinate(), c.getPostVertex().getCoordinate(), p) == 1)
					&& (RobustCGAlgorithms.orientationIndex(c.getPostVertex().getCoordinate(), c.getPostVertex().getConstructionPointBisector(), p) == 1)) {
				bestDistance = distance;
				bestVertex = c;
				bestCoordinate = p;
			}
		}
		if (bestVertex == null) {
			return intersectionPoint;
		}
		// The previous point is unlinked from its vertices and replaced. The merge point takes its
		// coordinate from the bisector line crossing a line through the hit perpendicular to it,
		// and the two lines meet at the hit.
		intersectionPoint.removeLinksFromVerticesToThis();
		LineIntersection lineIntersection = LineIntersection.intersectionPoint(a, vertex.getConstructionPointBisector(),
				bestCoordinate, new Coordinate(bestCoordinate.x - wy, bestCoordinate.y + wx));
		SkeletonIntersectionPoint mergePoint = new SkeletonIntersectionPoint(vertex, bestVertex, true, lineIntersection, bestDistance, true);
		// Recorded so that event handling treats the point as a split joining two lists.
		mergeIntersectionPoints.add(mergePoint);
		return mergePoint;
	}

	/**
	 * the intersection of the bisectors of two neighbours as an edge event, null if there is none
	 */
	private SkeletonIntersectionPoint edgeIntersectionPoint(SkeletonVertex va, SkeletonVertex vb, boolean originVertexIsVertexA)
			throws ExceptionList {
		BisectorIntersection bisectorIntersection = BisectorIntersection.intersectionBisectors(va, vb);
		// No point is made for neighbours that form a two-vertex list, for missing or non-crossing
		// bisectors, or for an infinite distance; a point that is not ahead of both vertices is
		// dropped too.
		if ((va == vb.getPostVertex()) || (bisectorIntersection == null) || bisectorIntersection.isNoIntersection()
				|| (bisectorIntersection.getDistance() == Double.MAX_VALUE)) {
			return null;
		}
		SkeletonIntersectionPoint intersectionPoint = new SkeletonIntersectionPoint(va, vb, originVertexIsVertexA,
				bisectorIntersection.getIntersection(), bisectorIntersection.getDistance(), true);
		return isAhead(intersectionPoint) ? intersectionPoint : null;
	}

	/**
	 * true if the vertices of the intersection point reach it on their way,
	 * not before they came into being
	 */
	private boolean isAhead(SkeletonIntersectionPoint intersectionPoint) {
		// Example: for a vertex 3 from its pre edge line, a point at distance 2.5 fails the time
		// test; a negative dot product of (p - a) and (b - a) puts p behind the vertex. A null
		// coordinate is never ahead when a vertex is present.
		Coordinate p = intersectionPoint.getCoordinate();
		double tolerance = tolerance();
		SkeletonVertex[] vertices = { intersectionPoint.getVertexVa(), intersectionPoint.getVertexVb() };
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null) {
				Coordinate a = vertices[i].getCoordinate();
				Coordinate b = vertices[i].getConstructionPointBisector();
				if ((p == null) || ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y) < -tolerance)
						|| (intersectionPoint.getDistance() < vertices[i].getPreEdge().distancePerpendicular(a) - tolerance)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * true if the active vertex moves on its bisector into the intersection
	 * point at the time (distance) of the intersection point
	 */
	private boolean reachesAtSameTime(SkeletonVertex vertex, SkeletonIntersectionPoint intersectionPoint) {
		// True only for an active vertex between non-parallel edges when, within tolerance, both
		// edge lines lie at the point's distance from p and the bisector line passes through p,
		// and p is not behind the vertex.
		Coordinate p = intersectionPoint.getCoordinate();
		Coordinate a = vertex.getCoordinate();
		Coordinate b = vertex.getConstructionPointBisector();
		double tolerance = tolerance();
		// between parallel edges the position does not follow from the time
		return !vertex.isProcessed() && !LineIntersection.intersectionPoint(vertex.getPreEdge(), vertex.getPostEdge()).parallel()
				&& (Math.abs(vertex.getPreEdge().distancePerpendicular(p) - intersectionPoint.getDistance()) < tolerance)
				&& (Math.abs(vertex.getPostEdge().distancePerpendicular(p) - intersectionPoint.getDistance()) < tolerance)
				&& (new LineSegment(a, b).distancePerpendicular(p) < tolerance)
				&& ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y) >= 0.0);
	}

	/**
	 * coordinates closer than this are taken as equal
	 */
	private double tolerance() {
		// Example: for a 200 by 40 polygon the tolerance is 1e-6 * 200 = 2e-4.
		return 1.0E-6 * Math.max(polygon.getEnvelopeInternal().getWidth(), polygon.getEnvelopeInternal().getHeight());
	}

	/**
	 * puts an intersection point into the priority queue; two vertices left
	 * alone are joined by a skeleton edge
	 */
	private void addIntersectionPoint(SkeletonIntersectionPoint intersectionPoint) throws ExceptionList {
		SkeletonVertex va = intersectionPoint.getVertexVa();
		SkeletonVertex vb = intersectionPoint.getVertexVb();
		// A point with a coordinate is queued. An empty point whose two vertices are each other's
		// pre and post closes their list with one edge. Any other point is discarded.
		if (intersectionPoint.getCoordinate() != null) {
			priorityQueue.add(intersectionPoint);
		} else if ((va != null) && (vb != null) && (va.getPreVertex() == vb) && (va.getPostVertex() == vb)) {
			addSkeletonEdge(va.getCoordinate(), vb.getCoordinate());
			va.setProcessed(true);
			vb.setProcessed(true);
		}
	}

	private void addSkeletonEdge(Coordinate from, Coordinate to) {
		// Zero-length edges are skipped; the coordinates are copied, so the snapping in
		// algorithmPartTwo changes only the edge and not the vertex coordinates.
		if (!from.equals2D(to)) {
			skeletonEdges.add(new JTSLineSegment(new Coordinate(from), new Coordinate(to)));
		}
	}

	// VISUALIZATION

	/**
	 * @param idLayer
	 *            the key identifies the new layer and the new
	 *            FeatureSchemata/FeatureCollection
	 * @param layerName
	 */
	public void visAddLayer(Integer idLayer, String layerName) {
		// Appends the layer at the end of the input category and records the layer and its dataset
		// under the id; later clears and adds go through these maps.
		FeatureDataset featureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		Layer layer = new Layer(layerName, visLayerManagerInput.generateLayerFillColor(), featureDataset, visLayerManagerInput);
		visCategoryInput.add(visCategoryInput.getLayerables().size(), layer);
		visLayers.put(idLayer, layer);
		visFeatureDatasets.put(idLayer, featureDataset);
	}

	/**
	 * @param indexQueue
	 *            the key identifies the new layer and the new
	 *            FeatureSchemata/FeatureCollection
	 * @param layerName
	 */
	public void visAddQueueLayer(Integer indexQueue, String layerName) {
		visAddLayer(indexQueue, layerName);
		// After visAddLayer, the queue layer swaps in a dataset with the queue schema, so its
		// features carry queue attributes.
		FeatureDataset featureDataset = new FeatureDataset(IngosFeatureSchemataForSekeletonQueue.skeletonQueueFeatureSchema);
		visFeatureDatasets.put(indexQueue, featureDataset);
		((Layer) visLayers.get(indexQueue)).setFeatureCollection(featureDataset);
	}

	/**
	 * @param idLayer
	 * @param lineSegment
	 */
	public void visAddLineSegmentToLayer(Integer idLayer, LineSegment lineSegment) {
		visAddGeometryToLayer(idLayer, geometryFactory.createLineString(new Coordinate[] { lineSegment.p0, lineSegment.p1 }));
	}

	public void visAddLineSegmentsToLayer(Integer idLayer, List lineSegments) {
		for (Iterator it = lineSegments.iterator(); it.hasNext();) {
			visAddLineSegmentToLayer(idLayer, (LineSegment) it.next());
		}
	}

	/**
	 * writes reduced polygon into a own layer originPolygon ->
	 * VIS_REDUCED_POLYGON
	 */
	public void reducedPolygonToLayer(Polygon polygonIn) {
		visClearLayer(VIS_REDUCED_POLYGON);
		visAddGeometryToLayer(VIS_REDUCED_POLYGON, polygonIn);
	}

	/**
	 * write the skeleton edges of the current intersection point to a
	 * featureDataset
	 * 
	 * @param idLayer
	 * @param currentIntersectionPoint
	 */
	public void visCurrentSkeletonIntersectionPointToLayer(
			Integer idLayer, SkeletonIntersectionPoint currentIntersectionPoint) {
		Coordinate intersection = currentIntersectionPoint.getCoordinate();
		visClearLayer(idLayer);
		visAddGeometryToLayer(idLayer, geometryFactory.createPoint(intersection));
		visAddLineSegmentToLayer(idLayer, new LineSegment(currentIntersectionPoint.getVertexVa().getCoordinate(), intersection));
		if (currentIntersectionPoint.getVertexVb() != null) {
			visAddLineSegmentToLayer(idLayer, new LineSegment(currentIntersectionPoint.getVertexVb().getCoordinate(), intersection));
		}
	}

	public void visCurrentVertexVaAndVbToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		visClearLayer(VIS_CURRENT_VERTEX_VA);
		visAddGeometryToLayer(VIS_CURRENT_VERTEX_VA, geometryFactory.createPoint(intersectionVertex.getVertexVa().getCoordinate()));
		visClearLayer(VIS_CURRENT_VERTEX_VB);
		if (intersectionVertex.getVertexVb() != null) {
			visAddGeometryToLayer(VIS_CURRENT_VERTEX_VB, geometryFactory.createPoint(intersectionVertex.getVertexVb().getCoordinate()));
		}
	}

	public void visCurrentBisectorOfVertexVaAndVbToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		SkeletonVertex[] vertices = { intersectionVertex.getVertexVa(), intersectionVertex.getVertexVb() };
		visClearLayer(VIS_CURRENT_BISECTORS_VERTEX_VA_VB);
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null) {
				// the bisector a bit beyond the intersection point
				Coordinate coordinate = vertices[i].getCoordinate();
				Coordinate direction = vertices[i].getConstructionPointBisector();
				// The drawn bisector reaches 1.5 times the vertex's distance to the point.
				// Example: with the point 4 away and the construction point 2 away, factor = 3 and
				// the end lies 6 away.
				double factor = 1.5 * coordinate.distance(intersectionVertex.getCoordinate()) / coordinate.distance(direction);
				visAddLineSegmentToLayer(VIS_CURRENT_BISECTORS_VERTEX_VA_VB, new LineSegment(coordinate, new Coordinate(
						coordinate.x + factor * (direction.x - coordinate.x), coordinate.y + factor * (direction.y - coordinate.y))));
			}
		}
	}

	public void visCurrentPreAndPostEdgeToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		SkeletonVertex va = intersectionVertex.getVertexVa();
		SkeletonVertex vb = intersectionVertex.getVertexVb();
		visClearLayer(VIS_CURRENT_PRE_EDGE);
		// The pre layer shows va's pre edge and the post layer shows vb's post edge; for a point
		// without vb, the post layer shows va's post edge and the opposite edge joins the pre
		// layer.
		visAddLineSegmentToLayer(VIS_CURRENT_PRE_EDGE, va.getPreEdge());
		visClearLayer(VIS_CURRENT_POST_EDGE);
		if (vb != null) {
			visAddLineSegmentToLayer(VIS_CURRENT_POST_EDGE, vb.getPostEdge());
		} else {
			visAddLineSegmentToLayer(VIS_CURRENT_POST_EDGE, va.getPostEdge());
			if (intersectionVertex.getOppositeEdgePreVertex() != null) {
				// the opposite edge of the split event
				visAddLineSegmentToLayer(VIS_CURRENT_PRE_EDGE, intersectionVertex.getOppositeEdgePreVertex().getPostEdge());
			}
		}
	}

	public void visCurrentPolygonToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		// Six of these layers exist only when visDetailed is set; for the rest, clearing and
		// adding do nothing, because visClearLayer and visAddGeometryToLayer skip ids that have no
		// layer.
		Integer[] layers = { VIS_CURRENT_POLYGON_POINTS, VIS_CURRENT_POLYGON_BISECTORS_CONVEX, VIS_CURRENT_POLYGON_BISECTORS_CONCAVE,
				VIS_CURRENT_SKELETONVERTEX_SPLIT_CONVEX, VIS_CURRENT_SKELETONVERTEX_SPLIT_CONCAVE,
				VIS_CURRENT_SKELETONVERTEX_EDGE_CONVEX, VIS_CURRENT_SKELETONVERTEX_EDGE_CONCAVE };
		for (int i = 0; i < layers.length; i++) {
			visClearLayer(layers[i]);
		}
		// Each bisector is drawn one tenth of the polygon's larger envelope side long.
		double length = Math.max(polygon.getEnvelopeInternal().getWidth(), polygon.getEnvelopeInternal().getHeight()) / 10.0;
		for (Iterator it = lav.iterator(); it.hasNext();) {
			SkeletonVertex vertex = (SkeletonVertex) it.next();
			Coordinate coordinate = vertex.getCoordinate();
			Coordinate direction = vertex.getConstructionPointBisector();
			double factor = length / coordinate.distance(direction);
			Geometry point = geometryFactory.createPoint(coordinate);
			visAddGeometryToLayer(VIS_CURRENT_POLYGON_POINTS, point);
			visAddLineSegmentToLayer(vertex.isConcaveToOriginEdges() ? VIS_CURRENT_POLYGON_BISECTORS_CONCAVE : VIS_CURRENT_POLYGON_BISECTORS_CONVEX,
					new LineSegment(coordinate, new Coordinate(coordinate.x + factor * (direction.x - coordinate.x),
							coordinate.y + factor * (direction.y - coordinate.y))));
			if (vertex.isEmergedFromEdgeEvent()) {
				visAddGeometryToLayer(vertex.isConcaveToOriginEdges() ? VIS_CURRENT_SKELETONVERTEX_EDGE_CONCAVE : VIS_CURRENT_SKELETONVERTEX_EDGE_CONVEX, point);
			} else {
				visAddGeometryToLayer(vertex.isConcaveToOriginEdges() ? VIS_CURRENT_SKELETONVERTEX_SPLIT_CONCAVE : VIS_CURRENT_SKELETONVERTEX_SPLIT_CONVEX, point);
			}
		}
	}

	public void visCurrentBothPolygonsOfSplitEvent(
			SkeletonVertex vertexA, SkeletonVertex vertexB) {
		// A fresh dataset replaces the area layer's content; with both vertices null the layer
		// ends up empty.
		FeatureDataset featureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		if (vertexA != null) {
			visCurrentOneOfTwoPolygonsOfSplitEvent(vertexA, featureDataset);
		}
		if (vertexB != null) {
			visCurrentOneOfTwoPolygonsOfSplitEvent(vertexB, featureDataset);
		}
		visFeatureDatasets.put(VIS_CURRENT_POLYGON_AREA, featureDataset);
		((Layer) visLayers.get(VIS_CURRENT_POLYGON_AREA)).setFeatureCollection(featureDataset);
	}

	public void visCurrentOneOfTwoPolygonsOfSplitEvent(
			SkeletonVertex sv, FeatureDataset currentFD) {
		ArrayList coordinates = new ArrayList();
		SkeletonVertex vertex = sv;
		do {
			coordinates.add(vertex.getCoordinate());
			vertex = vertex.getPostVertex();
		} while ((vertex != sv) && (coordinates.size() <= skeletonVertices.size() + lav.size()));
		// At least three points are needed; closing the ring then gives the four points a
		// LinearRing requires.
		if (coordinates.size() > 2) {
			coordinates.add(sv.getCoordinate());
			VisFeature visFeature = new VisFeature(FeatureSchemata.baseFeatureSchema);
			visFeature.setGeometry(geometryFactory.createPolygon(geometryFactory.createLinearRing(
					(Coordinate[]) coordinates.toArray(new Coordinate[0])), null));
			currentFD.add(visFeature);
		}
	}

	public void visCurrentSkeletonVerticesToLayer() {
		visClearLayer(VIS_SKELETON);
		visAddLineSegmentsToLayer(VIS_SKELETON, skeletonEdges);
		for (Iterator it = skeletonVertices.iterator(); it.hasNext();) {
			visAddGeometryToLayer(VIS_SKELETON, geometryFactory.createPoint((Coordinate) it.next()));
		}
	}

	public void visCurrentPriorityQueueToLayer(List queueIn,
			SkeletonIntersectionPoint currentIntersectionPoint) {
		FeatureDataset featureDataset = new FeatureDataset(IngosFeatureSchemataForSekeletonQueue.skeletonQueueFeatureSchema);
		ArrayList queue = new ArrayList();
		// The current point is shown at index 0 with the queue after it; points without a
		// coordinate are skipped but keep their index.
		queue.add(currentIntersectionPoint);
		queue.addAll(queueIn);
		for (int i = 0; i < queue.size(); i++) {
			SkeletonIntersectionPoint intersectionPoint = (SkeletonIntersectionPoint) queue.get(i);
			if (intersectionPoint.getCoordinate() != null) {
				IngosVisFeatureForSkeletonQueue visFeature = new IngosVisFeatureForSkeletonQueue(featureDataset.getFeatureSchema());
				visFeature.changeAttributes(intersectionPoint, i);
				featureDataset.add(visFeature);
			}
		}
		visFeatureDatasets.put(VIS_CURRENT_PRIORITY_QUEUE, featureDataset);
		((Layer) visLayers.get(VIS_CURRENT_PRIORITY_QUEUE)).setFeatureCollection(featureDataset);
	}

	/**
	 * @param pre
	 * @param middle
	 * @param post
	 * @param rejectedConstructionPointBisector
	 * @param constructionPointBisector
	 * @param preEdge
	 * @param postEdge
	 */
	public void visCurrentBisectorConstructionToCategory(Coordinate pre,
			Coordinate middle, Coordinate post,
			Coordinate rejectedConstructionPointBisector,
			Coordinate constructionPointBisector, JTSLineSegment preEdge,
			JTSLineSegment postEdge) {
		// Each call makes one new category, numbered by the static counter, holding the
		// pre-middle-post path, the chosen and rejected bisector directions, and both edges.
		if (!visDetailed || visBisectorCategoryStop) {
			return;
		}
		visBisectorCategoryCounter++;
		String categoryName = "bisector construction " + visBisectorCategoryCounter;
		visLayerManagerInput.addCategory(categoryName);
		FeatureDataset featureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		Geometry[] geometries = {
				geometryFactory.createLineString(new Coordinate[] { pre, middle, post }),
				geometryFactory.createLineString(new Coordinate[] { middle, constructionPointBisector }),
				geometryFactory.createLineString(new Coordinate[] { middle, rejectedConstructionPointBisector }),
				geometryFactory.createLineString(preEdge.toCoordinateArray()),
				geometryFactory.createLineString(postEdge.toCoordinateArray()) };
		for (int i = 0; i < geometries.length; i++) {
			featureDataset.add(new VisFeature(geometries[i]));
		}
		visLayerManagerInput.getCategory(categoryName).add(0, new Layer(categoryName,
				visLayerManagerInput.generateLayerFillColor(), featureDataset, visLayerManagerInput));
	}

	public void visInitVisualisation() {
		// The shared schemas are initialised once, only while they are still null.
		if (FeatureSchemata.baseFeatureSchema == null) {
			FeatureSchemata.initialize();
		}
		if (IngosFeatureSchemataForSekeletonQueue.skeletonQueueFeatureSchema == null) {
			IngosFeatureSchemataForSekeletonQueue.initialize();
		}
		visLayers = new TreeMap();
		visFeatureDatasets = new TreeMap();
		// The ids 0 to 16 order the maps, and the layers are appended to the category in this
		// order.
		VIS_SKELETON = Integer.valueOf(0);
		VIS_CURRENT_SKELETON_INTERSECT_POINT = Integer.valueOf(1);
		VIS_CURRENT_VERTEX_VA = Integer.valueOf(2);
		VIS_CURRENT_VERTEX_VB = Integer.valueOf(3);
		VIS_CURRENT_BISECTORS_VERTEX_VA_VB = Integer.valueOf(4);
		VIS_CURRENT_PRIORITY_QUEUE = Integer.valueOf(5);
		VIS_CURRENT_PRE_EDGE = Integer.valueOf(6);
		VIS_CURRENT_POST_EDGE = Integer.valueOf(7);
		VIS_CURRENT_POLYGON_POINTS = Integer.valueOf(8);
		VIS_CURRENT_POLYGON_AREA = Integer.valueOf(9);
		VIS_CURRENT_POLYGON_BISECTORS_CONVEX = Integer.valueOf(10);
		VIS_CURRENT_POLYGON_BISECTORS_CONCAVE = Integer.valueOf(11);
		VIS_CURRENT_SKELETONVERTEX_SPLIT_CONVEX = Integer.valueOf(12);
		VIS_CURRENT_SKELETONVERTEX_SPLIT_CONCAVE = Integer.valueOf(13);
		VIS_CURRENT_SKELETONVERTEX_EDGE_CONVEX = Integer.valueOf(14);
		VIS_CURRENT_SKELETONVERTEX_EDGE_CONCAVE = Integer.valueOf(15);
		VIS_REDUCED_POLYGON = Integer.valueOf(16);

		visAddLayer(VIS_SKELETON, "skeleton");
		visAddLayer(VIS_CURRENT_SKELETON_INTERSECT_POINT, "current intersection point");
		visAddLayer(VIS_CURRENT_VERTEX_VA, "current vertex Va");
		visAddLayer(VIS_CURRENT_VERTEX_VB, "current vertex Vb");
		visAddLayer(VIS_CURRENT_BISECTORS_VERTEX_VA_VB, "current bisectors Va Vb");
		visAddQueueLayer(VIS_CURRENT_PRIORITY_QUEUE, "priority queue");
		visAddLayer(VIS_CURRENT_PRE_EDGE, "current pre edge");
		visAddLayer(VIS_CURRENT_POST_EDGE, "current post edge");
		visAddLayer(VIS_CURRENT_POLYGON_POINTS, "current polygon points");
		visAddLayer(VIS_CURRENT_POLYGON_AREA, "current polygon");
		if (visDetailed) {
			visAddLayer(VIS_CURRENT_POLYGON_BISECTORS_CONVEX, "bisectors convex");
			visAddLayer(VIS_CURRENT_POLYGON_BISECTORS_CONCAVE, "bisectors concave");
			visAddLayer(VIS_CURRENT_SKELETONVERTEX_SPLIT_CONVEX, "vertices split event convex");
			visAddLayer(VIS_CURRENT_SKELETONVERTEX_SPLIT_CONCAVE, "vertices split event concave");
			visAddLayer(VIS_CURRENT_SKELETONVERTEX_EDGE_CONVEX, "vertices edge event convex");
			visAddLayer(VIS_CURRENT_SKELETONVERTEX_EDGE_CONCAVE, "vertices edge event concave");
		}
		visAddLayer(VIS_REDUCED_POLYGON, "reduced polygon");
	}

	/**
	 * replaces the features of the layer by none
	 */
	private void visClearLayer(Integer idLayer) {
		// Ids without a layer, such as the detailed ones when visDetailed is false, are ignored.
		Layer layer = (Layer) visLayers.get(idLayer);
		if (layer != null) {
			FeatureDataset featureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
			visFeatureDatasets.put(idLayer, featureDataset);
			layer.setFeatureCollection(featureDataset);
		}
	}

	/**
	 * Adds the geometry to the dataset recorded for the id and sets that dataset on the layer
	 * again.
	 */
	private void visAddGeometryToLayer(Integer idLayer, Geometry geometry) {
		Layer layer = (Layer) visLayers.get(idLayer);
		if (layer != null) {
			FeatureDataset featureDataset = (FeatureDataset) visFeatureDatasets.get(idLayer);
			featureDataset.add(new VisFeature(geometry));
			layer.setFeatureCollection(featureDataset);
		}
	}

}
