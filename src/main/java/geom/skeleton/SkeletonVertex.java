package geom.skeleton;

import com.vividsolutions.jts.geom.Coordinate;

import geom.LineIntersection;
import geom.Tools;

import java.util.ArrayList;
import java.util.Iterator;

import jts.JTSLineSegment;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Class for one vertex and its edges and sideEdges.
 */
public class SkeletonVertex {
    
    /**
     * The coordinate for this vertex.
     */
    private Coordinate coordinate = null;
    /**
     * Neighbour vertex to the pre-edge.
     */
    private SkeletonVertex preVertex = null;
    /**
     * Neighbour vertex to the post-edge.
     */
    private SkeletonVertex postVertex = null;
    /**
     * An edge comming by vertices much more less as the this vertex.
     */
    private JTSLineSegment preEdge = null;
    /**
     * An edge leads to vertices much more great as the this vertex.
     */
    private JTSLineSegment postEdge = null;
    /**
     * The skeleton containing this vertex.
     */
    private Skeleton skeleton = null;
    /**
     * The coordinate for this vertex, which lay's on the bisector.
     */
    private Coordinate constructionPointBisector = null;
    /**
     * Flag for processed vertex. Available while deduction the skeleton.
     */
    private boolean processed = false;
    /**
     * Flag for no calculated intersection point for this SkeletonVertex.
     */
    private boolean noIntersectionPointInitial = false;
    /**
     * Flag for concave vertex by the preEdge and the postEdge.
     */
    private boolean isConcaveVertexToOriginEdges = false;
    /**
     * Flag for convex vertex, but represents is to be concave for its edges
     * topological in an region after all simple breakpoints was calculated.
     */
    private boolean isForcedToBeAConvexVertex = false;
    /**
     * Collection for all also e.g. far away intersection points for this 
     * vertex.
     */
    private ArrayList intersectionPoints = new ArrayList();
    /**
     * If no intersection point could be calculated for this perhaps concave
     * vertex this is an breakpoint for this concave vertex to the nearest 
     * other concave vertex, which represents an boundary-topological-convex
     * vertex now.
     */
    private SkeletonIntersectionPoint alternativeIntersectionPoint = null;
    /**
     * Reference to an SkeletonIntersectionPoint, which caused that this
     * SkeletonVertex exists. Often this is an double wavefront event.
     */
    private SkeletonIntersectionPoint emergedFromSkeletonIntersectionPoint=null;
    
    
    /**
     * Creates SkeletonVertex for the coordinate of this new vertex with 
     * it's skeleton.
     *
     * @param coord the coordinate for this vertex
     * @param skeleton the skeleton where this vertex comes from
     */
    public SkeletonVertex(Coordinate coord, Skeleton skeleton,
                          SkeletonIntersectionPoint emergedFromSkeletonIntersectionPoint) {
        // The neighbours, edges and bisector stay null until one of the setNeighbour methods runs.
        // The originating intersection point may be null.
        coordinate = coord;
        this.skeleton = skeleton;
        this.emergedFromSkeletonIntersectionPoint = emergedFromSkeletonIntersectionPoint;        
    } // constructor
  
    
    
    /**
     * Sets the two neighbour vertices and calculates the construction point.
     *
     * @param preVertexIn
     * @param postVertexIn
     * @throws ExceptionList wraps any Exception to pass informations 
     */
    public void setNeighbourVerticesAndCalculateBisector(
        SkeletonVertex preVertexIn, SkeletonVertex postVertexIn
    )
        throws ExceptionList 
    {
        Out.println(113, 
            "SkeletonVertex.setNeighbourVerticesAndCalculateBisector - start"
        );
        preVertex = preVertexIn;
        postVertex = postVertexIn;
        // New edges run from the preVertex to this vertex and from this vertex to the postVertex,
        // so concavity is judged on the actual coordinates. Both neighbours must be non-null and
        // have coordinates.
        preEdge = new JTSLineSegment(preVertex.getCoordinate(), coordinate);
        postEdge = new JTSLineSegment(coordinate, postVertex.getCoordinate());        
        // Relinking always clears the processed flag, even on a vertex that was processed before.
        processed = false;
        isConcaveVertexToOriginEdges =
            Tools.determineIfVertexIsConcaveToOriginEdges(preEdge, postEdge);
        constructionPointBisector =
            Tools.calculateBisectorSimpleCase(
                preVertex.getCoordinate(), coordinate,
                postVertex.getCoordinate()
            );
        Out.println(113, "- 3 -");
        // The back links are set last, after the bisector is known, so the neighbours only see
        // this vertex once it is fully initialised.
        preVertex.setPostVertex(this);
        postVertex.setPreVertex(this);
        Out.println(113, 
            "SkeletonVertex.setNeighbourVerticesAndCalculateBisector - end"
        );
    } // setNeighbourVerticesAndCalculateBisector
    
    
    /**
     * Gear to the toplevel of setNeighbour, which does some debugging stuff.
     *
     * @param preVertexIn the input preVertex, which will be the new preVertex
     * @param postVertexIn the input postVertex, which will be the new 
     *                     postVertex
     * @return true, if no error happens
     * @throws ExceptionList wraps any Exception to pass informations 
     */    
    public boolean setNeighbourVerticesAndCalculateBisectorInLoop(
        SkeletonVertex preVertexIn, SkeletonVertex postVertexIn
    )
        throws ExceptionList 
    {
        Out.println(113, 
            "SkeletonVertex.setNeighbourVerticesAndCalculateBisectorInLoop " +
            "- start"
        );
        if (processed) {
            Out.println(113, 
                "setNeighbour - processed " +
                "this: "         + coordinate + "\t" +
                "preVertex: "    + preVertex +  "\t" +
                "preVertexIn: "  + preVertexIn + "\t" +
                "postVertex: "   + postVertex + "\t" +
                "postVertexIn: " + postVertexIn
            );
            // Relinking a vertex that is already processed ends the whole JVM with status 3 rather
            // than throwing, so callers must only relink vertices that have not been processed
            // yet.
            System.exit(3);
        } // if
        preVertex = preVertexIn;
        postVertex = postVertexIn;
        // The edges are taken over from the neighbours, not rebuilt from coordinates. The vertex
        // therefore keeps the neighbours' original edge lines even when its own coordinate does
        // not lie on them, and the concavity test and the bisector below are based on those
        // inherited lines.
        preEdge = preVertex.postEdge;
        postEdge = postVertex.preEdge;
        processed = false;
        // The intersection result is used only for the log line below.
        LineIntersection edgeIntersection = LineIntersection.intersectionPoint(
            preEdge, postEdge
        );
        Out.println(113, 
            "\tedgeIntersection: " + edgeIntersection.toString()
        );
        isConcaveVertexToOriginEdges = Tools.determineIfVertexIsConcaveToOriginEdges(
            preEdge, postEdge);
        // Tools.calculateBisector reads this vertex's fields, so the neighbours and edges must be
        // assigned before this call.
        constructionPointBisector = Tools.calculateBisector(this);
        Out.println(113, 
            "constructionPointBisector: " + constructionPointBisector
        );
        // A null bisector returns false before the neighbours are pointed back at this vertex. The
        // neighbours stay unchanged, but this vertex's own neighbour, edge and concavity fields
        // have already been overwritten.
        if (constructionPointBisector == null) {
            Out.println(113, 
                "setNeighbourVerticesAndCalculateBisectorInLoop - false1"
            );
            return false;
        } // if
        preVertex.setPostVertex(this);
        postVertex.setPreVertex(this);
        // Once both neighbours point back, the whole ring is checked from this vertex. A broken
        // back link is reported as an ExceptionList instead of a false return.
        if (!listOk("Error: setting neighbours: ")) {
            throw ExceptionList.passException(null,
                "Error: setting neighbours - Vertex-List has a dangeling " +
                "pointer!"
            );
        } // if
        Out.println(113, 
            "SkeletonVertex.setNeighbourVerticesAndCalculateBisectorInLoop " +
            "- end\n"
        );
        return true;
    } // setNeighbourVerticesAndCalculateBisectorInLoop


    
    /**
     * Calculates the IntersectionPoint for this SkeletonVertex to 
     * neighboured Edges.
     * If there exist concave vertices it figures out if one of this vertices
     * has to be an breakpoint or is has an breakpoint for there
     * neighbour concave vertex.
     * If an intersection point will be calculated, the referenced intersection
     * point by the neighboured vertex will be set to an breakpoint to not
     * concave vertex to calculate now breakpoint.
     *
     * @param level the level for vertices and breakpoint on this level
     * @return The new created intersection point 
     * @throws ExceptionList wraps any Exception to pass informations 
     */
    public SkeletonIntersectionPoint calculateBreakpoint(int level)
        throws ExceptionList 
    {
        try {
            SkeletonIntersectionPoint skeletonIntersecetionPoint = null;
            // The inner catch adds a message about the construction. The outer catch wraps
            // anything thrown here again, including that ExceptionList.
            try {
                skeletonIntersecetionPoint =
                    new SkeletonIntersectionPoint(this, level);
            } catch (Exception e) {
                throw ExceptionList.passException(e,
                    "Error during creation new " +
                    "SkeletonIntersectionPoint(this, ...) for this " +
                    "SkeletonVertex: \n" +
                    toString()
                );
            } // try
            // The flag records only whether the newest point has a coordinate. A point without a
            // coordinate is still returned, not replaced by null.
            if (skeletonIntersecetionPoint.getCoordinate() == null) {
                this.noIntersectionPointInitial = true;
            } else {
                this.noIntersectionPointInitial = false;
            } // if
            return skeletonIntersecetionPoint;
        } catch (Exception e) {
            throw ExceptionList.passException(e, 
                "Error in calculateIntersectionPoint for this " +
                "SkeletonVertex: \n" +
                toString()
            );
        } // try
    } // calculateBreakpoint
    
    
    
    /**
     * Determines an alternative breakpoint for this convex skelton vertex
     * to its neighbour convex skeleton vertex.
     *
     * @return the new intersection point 
     * @throws ExceptionList wraps any Exception to pass informations 
     */
    public SkeletonIntersectionPoint alternativeConvexBreakpoint(
        int level, ArrayList notTreatedVerticesToBeChecked,
        SkeletonIntersectionPoint tryAlternativeForThisOne
    )
        throws ExceptionList 
    {
        try {
            // Without a stored alternative point the result is null and noIntersectionPointInitial
            // keeps its earlier value.
            if (alternativeIntersectionPoint!=null) {
                if (alternativeIntersectionPoint.getCoordinate() == null) {
                    this.noIntersectionPointInitial = true;
                } else {
                    this.noIntersectionPointInitial = false;
                } // if
                return alternativeIntersectionPoint;
            } else {
                return null;
            } // if
        } catch (Exception e) {
            throw ExceptionList.passException(e, 
                "Error in alternativeConvexBreakpoint for this " +
                "SkeletonVertex: " +
                toString()
            );
        } // try
    } // alternativeConvexBreakpoint
    
    
    
    /**
     * Sets a new IntersectionPoint for this SkeletonVertex.
     * @param intersectionPoint the new SkeletonIntersectionPoint
     */
    public void setIntersectionPoint(SkeletonIntersectionPoint intersectionPoint) {
        if (intersectionPoint != null) {
            // Once the vertex is processed, new intersection points are silently ignored. Null is
            // ignored too. Duplicates are not checked, so the same point added twice is stored
            // twice.
            if (!processed) {
                intersectionPoints.add(intersectionPoint);
            } // if
        } // if
    } // setIntersectionPoint
    
    
    
    /**
     * Removes an old IntersectionPoint for this SkeletonVertex.
     * @param intersectionPoint the old SkeletonIntersectionPoint
     */
    public void removeIntersectionPoint(SkeletonIntersectionPoint intersectionPoint) {
        if (intersectionPoints != null) {
            // ArrayList.remove(Object) removes only the first equal entry. A point that was added
            // twice stays in the list once.
            intersectionPoints.remove(intersectionPoint);
        } // if    
    } // removeIntersectionPoint
    
    
    
    /**
     * Returns the JTSLineSegment from this vertex to the most far located
     * referenced SkeletonIntersectionPoints.
     * Return null if no such SkeletonIntersectionPoints exists.
     */
    public JTSLineSegment mostFarOfIntersectionPoint() {
        JTSLineSegment res = null;
        SkeletonIntersectionPoint currentIntersection = null;
        // The segment is rebuilt for every qualifying point, so the result belongs to the last
        // qualifying point in list order. Distances are not compared.
        for (Iterator it=intersectionPoints.iterator(); it.hasNext();) {
            currentIntersection = (SkeletonIntersectionPoint)it.next();
            if ((currentIntersection != null) &&
                (currentIntersection.getCoordinate() != null)
            ) {
                // A point qualifies if either partner vertex is another vertex that is not yet
                // processed, or if this vertex is its only vertex (Va is this and Vb is null).
                if (
                    (
                        (currentIntersection.getVertexVa() != null) &&
                        (currentIntersection.getVertexVa() != this) &&
                        (!currentIntersection.getVertexVa().isProcessed())
                    )
                    ||
                    (
                        (currentIntersection.getVertexVb()
                            != null) &&
                        (currentIntersection.getVertexVb() != this) &&
                        (!currentIntersection.getVertexVb().isProcessed())
                    )
                    ||
                    (
                        (currentIntersection.getVertexVa() == this)
                        &&
                        (currentIntersection.getVertexVb() == null)
                    )
                ) {                    
                    res = new JTSLineSegment(
                        coordinate, currentIntersection.getCoordinate()
                    );
                } // if            
            } // if
        } // for
        return res;
    } // mostFarOfIntersectionPoint
    
    
    
    /**
     * Removes the references from the intersectionPoints too.
     *
     * @param valueToSet the value, which is to set
     * @throws ExceptionList wraps any Exception to pass informations 
     */
    public void setProcessed(boolean valueToSet)
        throws ExceptionList
    {
        // Only a real change of the flag has an effect. Each stored intersection point is then
        // told to drop its links to this vertex, whether the flag goes to true or to false. The
        // list itself is not cleared.
        if (valueToSet != processed) {
            processed = valueToSet;
            SkeletonIntersectionPoint currentIntersection = null;
            for (Iterator it=intersectionPoints.iterator(); it.hasNext();) {
                currentIntersection = (SkeletonIntersectionPoint)it.next();
                if (currentIntersection != null) {
                    currentIntersection.removeLinksFromVerticesToThis(this);
                } // if
            } // for
        } // if
    } // setProcessed
    
    
    
    /**
     * Checks integrity of all pointer by follow all pointer in direction
     * postVertex.
     * Returns false if one pointer points at an vertex, which has not the
     * original as the pointer in opposite direction
     * 
     * @param pre here can be added an preinfix to print on all lines
     * @return true if all pointer are valid, false otherwise
     */
    public boolean listOk(String pre) {
        String res = "";
        SkeletonVertex currentVertex = this;
        // The walk follows postVertex and stops on reaching this vertex's own preVertex, so that
        // vertex is never checked itself. If preVertex is this vertex (a ring of one), the loop
        // does not run and the result is true.
        for (
            int i=0; 
            currentVertex != preVertex; 
            currentVertex = currentVertex.postVertex, i++
        ) {
            // The text is collected for every visited vertex but is printed only when a link check
            // fails.
            res = res + currentVertex.toString(pre + i + ": ") + "\n";
            if (currentVertex.getPreVertex().getPostVertex() != currentVertex) {
                res = res + pre +
                    "currentVertex.preVertex.postVertex != currentVertex \t " +
                    "break " + i + "\n" +
                    currentVertex.getPreVertex().toString(
                        pre + "error pre->post:"
                    );
                Out.println(113, res);
                return false;
            } // if
            if (currentVertex.getPostVertex().getPreVertex() != currentVertex) {
                res = res + pre +
                    "currentVertex.postVertex.preVertex != currentVertex \t " +
                    "break " + i + "\n" +
                    currentVertex.getPostVertex().toString(
                        pre + "error post->pre:"
                    );
                Out.println(113, res);
                return false;
            } // if
        } // for
        return true;
    } // listOk
    

    
    /**
     * All vertices on the path by increasement of the postVertex are processed
     * to true and there refered intersectionPoints let treat.
     * The path runs from this to the participated skeletonVertex end and
     * contains also end.
     *
     * @param end the stop vertex, which will also be processed 
     */
    public void setAllPostVerticesUptoEndToProcessedAndAfterTreatment(
        SkeletonVertex end)
        throws ExceptionList
    {
        SkeletonVertex currentVertex = this;
        boolean last = false;
        int i=0;
        // The end vertex is flagged before the loop stops, so it is processed and checked too. If
        // end is never reached along postVertex, the walk keeps going round the ring.
        while (!last) {
            if (currentVertex == end) {
                last = true;
            } // if
            // The vertex is marked processed before its links are checked. When an exception is
            // thrown, the failing vertex and every vertex before it stay processed.
            currentVertex.setProcessed(true);
            if (currentVertex.getPreVertex().getPostVertex() != currentVertex) {
                Out.println(113,
                    "currentVertex.preVertex.postVertex != currentVertex \t " +
                    "break " + i + "\n" +
                    currentVertex.toString("currentVertex:              ") +
                    currentVertex.getPreVertex().toString(
                        "currentVertex.getPreVertex: "
                    )
                );
                throw ExceptionList.passException(null, 
                    "currentVertex.preVertex.postVertex != currentVertex \t " +
                    "break at iteration: " + i + "\n" +
                    currentVertex.toString("currentVertex:              ") +
                    currentVertex.getPreVertex().toString(
                        "currentVertex.getPreVertex: "
                    )
                );
            } // if
            if (currentVertex.getPostVertex().getPreVertex() != currentVertex) {
                Out.println(113,
                    "currentVertex.postVertex.preVertex != currentVertex " +
                    "\t break " + i + "\n" +
                    currentVertex.toString("currentVertex:               ") +
                    currentVertex.getPostVertex().toString(
                        "currentVertex.getPostVertex: "
                    )
                );
                throw ExceptionList.passException(null, 
                    "currentVertex.postVertex.preVertex != currentVertex " +
                    "\t break at iteration: " + i + "\n" +
                    currentVertex.toString("currentVertex:               ") +
                    currentVertex.getPostVertex().toString(
                        "currentVertex.getPostVertex: "
                    )
                );
            } // if
            currentVertex = currentVertex.postVertex;
            i++;
        } // while
    } // setAllPostVerticesUptoEndToProcessedAndAfterTreatment

    
    
    /**
     * Returns the coordinate.
     * @return Returns the coordinate of this vertex.
     */
    public Coordinate getCoordinate() {
        return coordinate;
    } // getCoordinate
    
    
    
    /**
     * Returns the constructionPointBisector.
     * @return Returns the constructionPointBisector.
     */
    public Coordinate getConstructionPointBisector() {
        return constructionPointBisector;
    } // getConstructionPointBisector
    
    
    
    /**
     * Returns the bisector builded as a JTSLineSegment.
     * @return Returns the bisector builded as a JTSLineSegment.
     */
    public JTSLineSegment getBisectorSegment() {
        // The far end is what Tools.reflectPoint returns for the construction point about this
        // coordinate. constructionPointBisector is null until the neighbours are set, and stays
        // null after the loop variant returns false.
        return new JTSLineSegment(coordinate,
            Tools.reflectPoint(coordinate, constructionPointBisector)
        );
    } // getBisectorSegment
    
    
    
    /**
     * Returns the preVertex.
     * @return Returns the preVertex.
     */
    public SkeletonVertex getPreVertex() {
        return preVertex;
    } // getPreVertex
    
    
    
    /**
     * Returns the postVertex.
     * @return Returns the postVertex.
     */
    public SkeletonVertex getPostVertex() {
        return postVertex;
    } // getPostVertex 
    
    
    
    /**
     * Returns the preEdge.
     * @return Returns the preEdge.
     */
    public JTSLineSegment getPreEdge() {
        return preEdge;
    } // getPreEdge   
    
    
    
    /**
     * Returns the postEdge.
     * @return Returns the postEdge.
     */
    public JTSLineSegment getPostEdge() {
        return postEdge;
    } // getPostEdge 
    
    
    
    /**
     * Returns the status of processing for this vertex
     * @return true, if this vertex is already processed
     */
    public boolean isProcessed() {    
        return processed;
    } // isProcessed
    
    
    
    /**
     * Returns whether this vertex is active or not.
     * It is active, if both neighbour vertices point back to this vertex.
     * @return true, if this vertex is active
     */
    public boolean isActive() {
        // Both neighbours must be set, otherwise this call dereferences null. toString checks them
        // before calling it.
        if ((preVertex.postVertex == this) && (postVertex.preVertex == this)) {
            return true;
        } else {
            return false;
        } // if
    } // isActive
    

    
    /**
     * Returns true, if the angle made by preEdge and postEdge is greater 
     * PI/2.0, the edges are concurring convex to this.vertex, for example
     * the angle of a roof-corner is greater PI/2.0.
     * Returns allways false, if isForcedToBeAConvexVertex is set.
     * @return true, if this vertex is concave to its edges
     */
    public boolean isConcaveToOriginEdges() {
        // The forced flag overrides the stored concavity, so a vertex forced to be convex also
        // counts as convex in isConvexToOriginEdges. toString prints the stored flag instead of
        // this result.
        if (isForcedToBeAConvexVertex) {
            return false;
        } else {
            return isConcaveVertexToOriginEdges;
        } // if
    } // isConcaveToOriginEdges
    
    
    
    /**
     * Returns true, if the angle made by preEdge and postEdge is smaller 
     * PI/2.0, the edges are concurring concave to this.vertex, for example
     * the angle of a roof-corner is smaller PI/2.0.
     * @return true, if this vertex is convex to its edges
     */
    public boolean isConvexToOriginEdges() {
        return !(isConcaveToOriginEdges());
    } // isConvexToOriginEdges
    
    
    
    /**
     * Returns the SkeletonIntersectionPoint, which caused that this 
     * SkeletonVertex exists. The emerged SkeletonVertex has the same position.
     * Often this is given by an double wavefront event.
     * @return emergedFromSkeletonIntersectionPoint,
     *         the relavant SkeletonVertex
     */    
    public SkeletonIntersectionPoint getEmergedFromSkeletonIntersectionPoint() {
        return emergedFromSkeletonIntersectionPoint;
    } // getEmergedFromSkeletonIntersectionPoint
    
    
    
    /**
     * Calculates if the SkeletonVertex is emerged from edge event or not.
     * Vertices forced to be convex are returned as true.
     * Internal SkeletonVertices, which origin from a EdgeEvent are returned
     * by SkeletonIntersectionPoint.isEmergedFromEdge true.
     * SkeletonVertices without an originating SkeletonIntersectionPoint
     * are also returned as true.
     * @return true, if this SkeletonVertex is emerged from an EdgeEvent
     */
    public boolean isEmergedFromEdgeEvent() {
        // Forced convex vertices and vertices with no originating intersection point both count as
        // edge-event vertices. Only an existing originating point can make the result false.
        if (isForcedToBeAConvexVertex) {
            return true;
        } else if (emergedFromSkeletonIntersectionPoint != null) {
            return emergedFromSkeletonIntersectionPoint.isEmergedFromEdgeEvent();
        } else {
            return true;
        } // if
    } // isEmergedFromEdgeEvent

    
    
    /**
     * Returns forcedToBeAConvexVertex.
     * @return Returns the forcedToBeAConvexVertex.
     */
    public boolean isForcedToBeAConvexVertex() {
        return isForcedToBeAConvexVertex;
    } // isForcedToBeAConvexVertex

    
    
    /**
     * Sets forcedToBeAConvexVertex if it is an concave vertex, which result
     * from a double wavefront event.
     * @param valueToSet the new value
     */
    public void setIsForcedToBeAConvexVertex(boolean valueToSet) {
        Out.println(113, 
            "setIsForcedToBeAConvexVertex is called with value: " + valueToSet + 
            "\t for " + coordinate
        );
        isForcedToBeAConvexVertex = valueToSet;
    } // setIsForcedToBeAConvexVertex
    


    /**
     * Returns an collection of SkeletonIntersectionPoint's for this 
     * SkeletonVertex to possible concurring partner SkeletonVertex's. 
     *
     * @return Returns the intersectionPoints.
     */
    public ArrayList getIntersectionPoints() {
        // The live list is returned, so changes made by callers act on this vertex's own
        // intersection points.
        return intersectionPoints;
    } // getIntersectionPoints
    

    
    /**
     * Returns true, if the initial search for an intersection point has failed. 
     *
     * @return Returns the noIntersectionPointInitial.
     */
    public boolean hasNoIntersectionPointInitial() {
        return noIntersectionPointInitial;
    } // hasNoIntersectionPointInitial



    /**
     * Sets the preVertex.
     * @param newPreVertex The preVertex to set.
     */
    public void setPreVertex(SkeletonVertex newPreVertex) {
        preVertex = newPreVertex;
    } // setPreVertex
    
    
    
    /**
     * Sets the postVertex.
     * @param newPostVertex The postVertex to set.
     */
    public void setPostVertex(SkeletonVertex newPostVertex) {
        postVertex = newPostVertex;
    } // setPostVertex

    
   
    public String toString() {
        return toString("");
    } // toString
    
    

    /**
     * Returns the SkeletonVertex in a string.
     */
    public String toString(String pre) {
        String res = "";
        try {
            if (preEdge != null) {
                res = res + pre + "preEdge:                   " +
                        preEdge.toString() + "\n";
            } else {
                res = res + pre + "preEdge:                   null" + "\n";
            } // if
            if (preVertex != null) {
                res = res + pre + "preVertex:                 " +
                    preVertex.getCoordinate().toString() + "\n";
            } else {
                res = res + pre + "preVertex:                 null" + "\n";
            } // if
            if (coordinate != null) {
                // No newline follows a non-null coordinate, so the concave, processed and active
                // flags are printed on the same line.
                res = res + pre + "coordinate:                " +
                    coordinate.toString();
            } else {
                res = res + pre + "coordinate:                null\n";
            } // if
            if (isConcaveVertexToOriginEdges) {
                res = res + " \tconcave to origin edges";
            } else {
                res = res + " \tconvex to origin edges ";
            } // if
            if (processed) {
                res = res + " \tprocessed    ";
            } else {
                res = res + " \tnot processed";
            } // if
            if ((preVertex != null) && 
                (postVertex != null) && 
                isActive()
            ) {
                res = res + " \tactive\n";
            } else {
                res = res + " \tnot active\n";
            } // if
            if (postVertex != null) {
                res = res + pre + "postVertex:                " +
                        postVertex.getCoordinate().toString() + "\n";
            } else {
                res = res + pre + "postVertex:                null" + "\n";
            } // if
            if (postEdge != null) {
                res = res + pre + "postEdge:                  " +
                    postEdge.toString() + "\n";
            } else {
                res = res + pre + "postEdge:                  null" + "\n";
            } // if
            if (constructionPointBisector != null) {
                res = res + pre + "constructionPointBisector: " +
                    constructionPointBisector.toString() + "\n";
            } else {
                res = res + pre + "constructionPointBisector: null" + "\n";
            } // if
            if (intersectionPoints != null) {
                res = res + pre + "intersectionPoints(" +
                    intersectionPoints.size() + "):";
                SkeletonIntersectionPoint sip = null;
                for (int i=0; i<intersectionPoints.size(); i++) {
                    sip = (SkeletonIntersectionPoint)intersectionPoints.get(i);
                    res = res + " " + sip.getCoordinate() + "; ";
                } //for
                res = res + "\n";
            } else {
                res = res + pre + "intersectionPoints:        null" + "\n";
            } // if
        } catch (Exception e) {
            System.err.println("SkeletonVertex.toString(pre): Error!!!");
            System.err.println(e.toString());
        } // try
        return res;
    } // toString

    
    
    /**
     * Returns this vertex and the following post vertices up to this again
     * in a string, stopping after 100 vertices or at a broken pointer.
     */
    public String toStringWithAllAdjazentVertices(String pre) {
        String res = "";
        res = res + toString(pre + "0: ");
        SkeletonVertex currentVertex = postVertex;
        int i=1;
        while (currentVertex != this) {
            // Indices 0 through 100 are printed before the cut-off, so the result holds at most
            // 101 vertices. The break also stops a walk round a ring that never leads back to this
            // vertex.
            if (i>100) {
                res = res + "break " + i + "\n";
                break;
            } // if
            res = res + currentVertex.toString(pre + i + ": ");
            // A broken back link ends the listing, and the neighbour on the broken side is added
            // with an error prefix.
            if (currentVertex.getPreVertex().getPostVertex() != currentVertex) {
                res = res + "\n" + pre +
                    "currentVertex.preVertex.postVertex != currentVertex \t " +
                    "break " + i + "\n" +
                    currentVertex.getPreVertex().toString(
                        pre + "error pre->post:"
                    );
                break;
            } // if
            if (currentVertex.getPostVertex().getPreVertex() != currentVertex) {
                res = res + "\n" + pre +
                    "currentVertex.postVertex.preVertex != currentVertex \t " +
                    "break " + i + "\n" +
                    currentVertex.getPostVertex().toString(
                        pre + "error post->pre:"
                    );
                break;
            } // if
            currentVertex = currentVertex.postVertex;
            i++;
        } // while
        return res;
    } // toStringWithAllAdjazentVertices

    
    
} // SkeletonVertex
