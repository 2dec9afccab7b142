package geom.skeleton;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import quadaRia.JTSLineSegment;

import utilities.ExceptionList;
import utilities.PriorityQueue;

public class Skeleton extends Thread {

	private Polygon polygon; // current polygon
	private Polygon polygonInput; // initial Polygon

	private double simplificationDistanceTolerance;

	private boolean firstRun;

	ArrayList lav;
	PriorityQueue priorityQueue;
	ArrayList skeletonEdges;
	HashSet skeletonVertices;

	private boolean noSimplification;

	private boolean bisectorProblem;

	private Layer visLayerInput;
	private Category visCategoryInput;
	private LayerManager visLayerManagerInput;
	private PlugInContext visContext;
	private static int visBisectorCategoryCounter;
	private boolean visBisectorCategoryStop;

	private TreeMap visLayers;
	private TreeMap visFeatureDatasets;

	// SkeletonLayers
	Integer VIS_SKELETON;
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
	private int visOldCounter;
	private boolean visRunToEnd;
	private boolean visDetailed;
	private static boolean visFirstCall;
	private static Layer visSkeletonEdgesLayer;
	private static FeatureDataset visSkeletonEdgesFeatureDataset;

	private static Skeleton skeleton;

	private Skeleton resSkeleton;

	private List resultSkeletonEdgesLineSegments;
	private List resultInnerSkeletonEdgesLineSegments;

	private ArrayList resultSkeletonEdgesLineStrings;
	private ArrayList resultInnerSkeletonEdgesLineStrings;

	private MultiLineString resultSkeletonEdgesMultiLineString;
	private MultiLineString resultInnerSkeletonEdgesMultiLineString;

	private ArrayList resultSkeletonEdgesGeometries;
	private ArrayList resultInnerSkeletonGeometries;

	private boolean resultNoInnerEdges;

	public Skeleton() {
		throw new Error("Unresolved compilation problems: \n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tFeatureSchemata cannot be resolved\n\tIngosFeatureSchemataForSekeletonQueue cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewReducesPolygon cannot be resolved\n\tvisNewReducesPolygon cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tIngosVisFeatureForSkeletonQueue cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tvisNewCurrentPreEdge cannot be resolved\n");
	}

	private Skeleton(Polygon polygonIn, ArrayList skeletonEdges, boolean nosimplification,
			boolean bisectorProblem) {
		throw new Error("Unresolved compilation problems: \n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tThe import torraTor cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimationRunToEnd cannot be resolved\n\tFeatureSchemata cannot be resolved\n\tIngosFeatureSchemataForSekeletonQueue cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewReducesPolygon cannot be resolved\n\tvisNewReducesPolygon cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tIngosVisFeatureForSkeletonQueue cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tvisNewCurrentPreEdge cannot be resolved\n");
	}

	public synchronized Skeleton calculateSkeleton(Polygon polygonIn,
			double simplificationDistanceTolerance) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tSkeletonAnimationRunToEnd cannot be resolved\n");
	}

	public List getSkeletonEdgesAsLineSegments() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public List getInnerSkeletonEdgesAsLineSegments() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList getSkeletonEdgesAsLineStrings() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList getInnerSkeletonEdgesAsLineStrings() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public MultiLineString getSkeletonEdgesAsMultiLineString() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public MultiLineString getInnerSkeletonEdgesAsMultiLineString() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList getSkeletonEdgesAsGeometries() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList getInnerSkeletonAsGeometries() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean hasInnerEdges() {
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void run() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setPolygonInput(Polygon polygonIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setLayerInput(Layer layerIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setContext(PlugInContext contextIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setCategoryInput(Category categoryIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setLayerManager(LayerManager layerManagerIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setRunToEnd(boolean value) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setVisDetailed(boolean value) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean isBisectorProblem() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setBisectorProblem(boolean bisectorProblem) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean isNoSimplification() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setNoSimplification(boolean noSimplification) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean isVisualization() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static Skeleton getSkeleton() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public Skeleton getResSkeleton() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public double getSimplificationDistanceTolerance() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSimplificationDistanceTolerance(
			double simplificationDistanceTolerance) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * initializes class with a polygon
	 * 
	 * @param polygonIn
	 * @throws ExceptionList
	 */
	private void initCalculateSkeleton(Polygon polygonIn) throws ExceptionList {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void algorithmPartOne() throws ExceptionList {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void algorithmPartTwo() throws ExceptionList {
		throw new Error("Unresolved compilation problems: \n\tSkeletonAnimationRunToEnd cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimation cannot be resolved\n\tSkeletonAnimationRunToEnd cannot be resolved\n");
	}

	private void isEmergedFromEdgeEvent(SkeletonIntersectionPoint currentIntersectionPoint)
			throws ExceptionList {
		throw new Error("Unresolved compilation problem: \n");
	}

	private void isEmergedFromSplitEvent(SkeletonIntersectionPoint currentIntersectionPoint)
			throws ExceptionList {
		throw new Error("Unresolved compilation problem: \n");
	}

	// VISUALIZATION

	/**
	 * @param idLayer
	 *            the key identifies the new layer and the new
	 *            FeatureSchemata/FeatureCollection
	 * @param layerName
	 */
	public void visAddLayer(Integer idLayer, String layerName) {
		throw new Error("Unresolved compilation problem: \n\tFeatureSchemata cannot be resolved\n");
	}

	/**
	 * @param indexQueue
	 *            the key identifies the new layer and the new
	 *            FeatureSchemata/FeatureCollection
	 * @param layerName
	 */
	public void visAddQueueLayer(Integer indexQueue, String layerName) {
		throw new Error("Unresolved compilation problem: \n\tIngosFeatureSchemataForSekeletonQueue cannot be resolved\n");
	}

	/**
	 * @param idLayer
	 * @param lineSegment
	 */
	public void visAddLineSegmentToLayer(Integer idLayer, LineSegment lineSegment) {
		throw new Error("Unresolved compilation problems: \n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n");
	}

	public void visAddLineSegmentsToLayer(Integer idLayer, List lineSegments) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * writes reduced polygon into a own layer originPolygon ->
	 * VIS_REDUCED_POLYGON
	 */
	public void reducedPolygonToLayer(Polygon polygonIn) {
		throw new Error("Unresolved compilation problems: \n\tvisNewReducesPolygon cannot be resolved\n\tvisNewReducesPolygon cannot be resolved\n");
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
		throw new Error("Unresolved compilation problems: \n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n\tvisNewCurrentSkeletonIntersectionPointToLayerVisFeature cannot be resolved\n");
	}

	public void visCurrentVertexVaAndVbToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		throw new Error("Unresolved compilation problems: \n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVa cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n\tvisNewCurrentVertexVb cannot be resolved\n");
	}

	public void visCurrentBisectorOfVertexVaAndVbToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		throw new Error("Unresolved compilation problems: \n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVa cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n\tvisNewCurrentBisectorVertexVb cannot be resolved\n");
	}

	public void visCurrentPreAndPostEdgeToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		throw new Error("Unresolved compilation problems: \n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n\tvisNewCurrentPreEdge cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge cannot be resolved\n\tvisNewCurrentPreEdge2 cannot be resolved\n\tvisNewCurrentPostEdge2 cannot be resolved\n");
	}

	public void visCurrentPolygonToLayer(
			SkeletonIntersectionPoint intersectionVertex) {
		throw new Error("Unresolved compilation problems: \n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n\tVisFeature cannot be resolved to a type\n\tFeatureSchemata cannot be resolved\n\tVisFeature cannot be resolved to a type\n");
	}

	public void visCurrentBothPolygonsOfSplitEvent(
			SkeletonVertex vertexA, SkeletonVertex vertexB) {
		throw new Error("Unresolved compilation problem: \n\tFeatureSchemata cannot be resolved\n");
	}

	public void visCurrentOneOfTwoPolygonsOfSplitEvent(
			SkeletonVertex sv, FeatureDataset currentFD) {
		throw new Error("Unresolved compilation problem: \n\tFeatureSchemata cannot be resolved\n");
	}

	public void visCurrentSkeletonVerticesToLayer() {
		throw new Error("Unresolved compilation problem: \n\tVisFeature cannot be resolved to a type\n");
	}

	public void visCurrentPriorityQueueToLayer(List queueIn,
			SkeletonIntersectionPoint currentIntersectionPoint) {
		throw new Error("Unresolved compilation problem: \n\tIngosVisFeatureForSkeletonQueue cannot be resolved to a type\n");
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
		throw new Error("Unresolved compilation problem: \n\tVisFeature cannot be resolved to a type\n");
	}

	public void visInitVisualisation() {
		throw new Error("Unresolved compilation problem: \n\tvisNewCurrentPreEdge cannot be resolved\n");
	}

}
