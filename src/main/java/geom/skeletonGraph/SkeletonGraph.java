/*
 * Builds a graph of nodes and edges either from the inner skeleton edges of one polygon or as a
 * single straight edge between two given nodes. The polygon constructor computes a Skeleton,
 * merges its inner edges into longer line strings with the JTS LineMerger, makes one edge per
 * string, unites coincident end nodes, and finally prunes short end branches through
 * removeAppendix. The nodes list and edges list are the shared state that splitEdgeAndInsertNode,
 * removeAppendix and getEdgesAndNodesUnderMaxLength change in place, and pruned coordinates are
 * collected in removedCoordinates. calculateMaxLength and coordinateList only read the graph; the
 * first stores its longest leaf-to-leaf path, and the second walks a non-branching chain from one
 * end. A static counter gives every instance a sequential id.
 */
package geom.skeletonGraph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import generalisation.collapse.area2line.PolygonConnectivityEdge;
import generalisation.collapse.area2line.PolygonConnectivityGraph;
import generalisation.collapse.area2line.PolygonConnectivityNode;

import geom.SplitLineString;
import geom.Tools;
import geom.skeleton.Skeleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jts.JTSLineSegment;
import jts.JTSLineString;
import jts.JTSPoint;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Instances come in two kinds: the polygon constructor sets only polygonConnectivityNode, and the
 * straight-connection constructor sets only polygonConnectivityEdge plus startNode and endNode.
 */
public class SkeletonGraph
{
  ////////attributes
  private static int idCounter = 0;
  
  /**
   * Both constructors overwrite this with the static counter before incrementing it, so ids run 0,
   * 1, 2, ... in creation order across all instances.
   */
  private int id = -999;
  
  /**
   * Edges and nodes are added and removed in place by splitting and pruning, so these lists always
   * describe the current graph and not the one first built.
   */
  private List skeletonNodes = new ArrayList();    //List of SkeletonGraphNode
  private List skeletonEdges = new ArrayList();    //List of SkeletonGraphEdge
  
  //the original polygon and the calculated central skeleton
  private Polygon polygon = null;
  /**
   * Stays null when calculateSkeleton returns null, and holds the empty new Skeleton when that
   * call throws.
   */
  private Skeleton skeleton = null;
  
  //only one of polygonConnectivityNode and polygonConnectivityEdge is set
  private PolygonConnectivityNode polygonConnectivityNode = null;
  
  //the longest path - its length - will be used to judge if the appendix should be removed or not 
  private SkeletonGraphPath maxSkeletonLength = null;
  
  //removed skeleton edges
  private ArrayList removedSkeletonEdges = new ArrayList();
  
  //remember the removed coordinates, to remove them from other skeleton graphs that are connected to these branches
  private ArrayList removedCoordinates = new ArrayList();
  
  //
  //////// only used if straight connection direct between two skeletonNodes
  ////    holds the relation to the PolygonConnectivityEdge
  //
  private PolygonConnectivityEdge polygonConnectivityEdge = null;
  /**
   * Set only by the straight-connection constructor, so they are null for polygon-based graphs;
   * coordinateList and getStraightConnectionOtherEndNode depend on them.
   */
  private SkeletonGraphNode startNode, endNode;
  
  ////////constructors
  public SkeletonGraph( Polygon polygon, PolygonConnectivityNode polygonConnectivityNode, double minimalEndSegmentLength ) throws ExceptionList
  {
    Out.println(130, "generate Skeletons with minimalEndSegmentLength");
    
    this.id = idCounter;
    idCounter++;
    
    this.polygon = polygon;
    this.polygonConnectivityNode = polygonConnectivityNode;
    
    // These counters are local to this call, so the values printed below describe only this one
    // polygon.
    int counter = 0;
    int countBisectorProblems = 0;
    int countSimplificationProblems = 0;
    int countTriangles = 0;
    int countPolygonsWithNoSkeletonEdgesProblems = 0;
    int countPolygonsWithNoInnerSkeletonEdgesProblems = 0;
    int countOtherProblems = 0;
    
    //calculate skeleton    
    skeleton = new Skeleton();
    // Exceptions thrown by the diagnostic checks are logged here, and construction then goes on to
    // the inner-edge test below.
    try
    {
      // The skeleton tolerance is one fifteenth of the minimal end length, e.g. 30 gives 2.0; a
      // failure leaves the graph without nodes or edges.
      try
      {
        //the tolerance for the skeleton calculation is derived from minimalEndSegmentLength
        skeleton = skeleton.calculateSkeleton(polygon, minimalEndSegmentLength / 15.0);
      }
      catch( Exception e )
      {
        Out.println(132, "Error in calculateSkeleton with polygon: geometry: " + polygon.toString());
        Out.println(132, Tools.polygonToXML(polygon));
        Out.println(132, e.toString());
        countOtherProblems++;
        // Returning here skips graph building and removeAppendix, so getNodes and getEdges stay
        // empty.
        return;
      }
      
      if ( skeleton == null )
      {
        Out.println(111, "No skeleton calculated for polyon: " + polygon);
        // skeleton is now null, so getSkeleton returns null for this graph.
        return;
      }
        
      //test
      if (skeleton.isNoSimplification())
      {
        Out.println(132, "Warning: Could not simplify polygon:     geometry: " + polygon.toString());
        Out.println(132, Tools.polygonToXML(polygon));
        countSimplificationProblems++;
      }
      
      //test
      if (polygon.getNumPoints() <= 4)
      {
        // A closed JTS ring repeats its first coordinate, so a triangle has 4 points; the count
        // also includes the points of any holes.
        Out.println(132, "Warning: Polygon is a triangle:          geometry: " + polygon.toString());
        Out.println(132, Tools.polygonToXML(polygon));
        countTriangles++;
      }
        
      //test
      if (skeleton.isBisectorProblem())
      {
        Out.println(132, "Warning: Bisector not 100% in polygon:   geometry: " + polygon.toString());
        Out.println(132, Tools.polygonToXML(polygon));
        countBisectorProblems++;
      }
      
      //test
      if (skeleton == null)
      {
        Out.println(132, "currentSkeleton == null");
      }
    }
    catch( Exception e )
    {
      Out.println(132, "Error in SkeletonGraph catched: \n" + e.toString());
      for( int i = 0; i < e.getStackTrace().length; i++ )
      {
        StackTraceElement stackTraceElement = e.getStackTrace()[i];
        Out.print(132, "    at ");
        Out.println(132, e.getStackTrace()[i]);
      }
    }
    
    //only inner skeleton edges
    if (skeleton.getInnerSkeletonEdgesAsLineStrings() == null)
    {
      // Without inner edges the graph stays empty and no appendix removal runs.
      Out.println(111, "No inner skeleton edges found for polyon: " + polygon);
      Out.println(111, "   generated skeleton: " + skeleton.getSkeletonEdgesAsLineSegments());
      return;
    }
    
    //merge the inner skeleton edges into longer line strings
    LineMerger lineMerger = new LineMerger();
    // LineMerger joins lines that meet at nodes of degree 2, so each merged string runs between
    // junctions or free ends, or forms a closed ring.
    lineMerger.add(skeleton.getInnerSkeletonEdgesAsLineStrings());
    Collection mergedLineStrings = lineMerger.getMergedLineStrings();
    
    //generate the skeleton graph
    List helpNodes = new ArrayList();
    // Each merged string becomes one edge with two provisional nodes, one per end, so a junction
    // where three strings meet starts as three coincident nodes.
    for( Iterator itSkeletonGraphEdges = mergedLineStrings.iterator(); itSkeletonGraphEdges.hasNext(); )
    {
      LineString lineString = (LineString) itSkeletonGraphEdges.next();
      
      //create and add edge
      SkeletonGraphEdge skeletonEdge = new SkeletonGraphEdge(this, lineString);
      skeletonEdges.add(skeletonEdge);
      
      //create and add/set two nodes
      helpNodes.add(new SkeletonGraphNode(this, lineString.getStartPoint(), skeletonEdge));
      helpNodes.add(new SkeletonGraphNode(this, lineString.getEndPoint(), skeletonEdge));
    }
      
    //unite nodes that overlay 
    for( int i = 0; i < helpNodes.size(); i++ )
    {
      //modify nodes
      for( int j = i + 1; j < helpNodes.size(); j++ )
      {
        // When the call reports a match, node j is dropped from the list and j is decremented so
        // the node that shifts into slot j is still compared.
        if( ((SkeletonGraphNode) helpNodes.get(i)).mergeWithIfGeomEqual((SkeletonGraphNode) helpNodes.get(j)) )
        {
          //delete nodes
          helpNodes.remove(j);
          j--;
        }
      }
      //test
      if ( ! ((SkeletonGraphNode) helpNodes.get(i)).setLinksFromIncidentEdgesToThis())
      {
        // This runs only after every later match for node i has been removed; a false result is
        // only logged and building continues.
        Out.println(132, "problem...?!?");
      }
    }
    
    //add nodes
    skeletonNodes.addAll(helpNodes);
    
    Out.println(134, "skeletonNodes: " + skeletonNodes.size());
    Out.println(134, "skeletonNodes: " + skeletonNodes);
    Out.println(134, "skeletonEdges: " + skeletonEdges.size());
    Out.println(134, "skeletonEdges: " + skeletonEdges);
    
    Out.println(130, "countSimplificationProblems:                   " + countSimplificationProblems);
    Out.println(130, "countTriangles:                                " + countTriangles);
    Out.println(130, "countBisectorProblems:                         " + countBisectorProblems);
    Out.println(130, "countPolygonsWithNoSkeletonEdgesProblems:      " + countPolygonsWithNoSkeletonEdgesProblems +  "\tare also counted in countPolygonsWithNoInnerSkeletonEdgesProblems");
    Out.println(130, "countPolygonsWithNoInnerSkeletonEdgesProblems: " + countPolygonsWithNoInnerSkeletonEdgesProblems);
    Out.println(130, "countOtherProblems:                            " + countOtherProblems);
      
    //simplify skeleton
    removeAppendix(minimalEndSegmentLength);
    
    // Pruning runs last because it depends on the final node degrees; maxSkeletonLength is not
    // computed here and stays null until calculateMaxLength is called.
    Out.println(130, "removeAppendix - finish");
  }
  
  
  //all in one skeletonGraph - the edge is not broken up at the points where it was interconnected with other edges/skeleton lines
  public SkeletonGraph( PolygonConnectivityEdge polygonConnectivityEdge, SkeletonGraphNode node0, SkeletonGraphNode node1 ) throws ExceptionList
  {
    this.id = idCounter;
    idCounter++;
    
    this.polygonConnectivityEdge = polygonConnectivityEdge;
    
    // The edge is a single straight segment between the two given points, and node0 and node1 are
    // not added themselves: new nodes are made at their coordinates.
    LineString lineString = new JTSLineString(new JTSLineSegment(node0.getPoint().getCoordinate(), node1.getPoint().getCoordinate()));
    
    SkeletonGraphEdge skeletonEdge = new SkeletonGraphEdge(this, lineString);
    skeletonEdges.add(skeletonEdge);
    
    //create and add/set two nodes
    this.startNode = new SkeletonGraphNode(this, lineString.getStartPoint(), skeletonEdge);
    // Each new node is constructed with the one edge, so both ends have degree 1, which is what
    // coordinateList requires.
    this.endNode = new SkeletonGraphNode(this, lineString.getEndPoint(), skeletonEdge);
    skeletonNodes.add(startNode);
    skeletonNodes.add(endNode);
    
    //set node0 and node1 for the edge
    try
    {
      // The edge is linked to startNode first and endNode second, and any failure is rethrown
      // wrapped in an ExceptionList.
      skeletonEdge.setNode(this.startNode);
      skeletonEdge.setNode(this.endNode);
    }
    catch( Exception e )
    {
      throw ExceptionList.passException(e, "Error during setNodes.");
    }
    
    return;
  }
  
  
  /////////methods
  ////methods to cut/shrink the SkeletonGraph
  
  //split edge in two partly edges
  public SkeletonGraphNode splitEdgeAndInsertNode( Coordinate coord, SkeletonGraphEdge edgeToSplit ) throws ExceptionList
  {
    //remove entries in nodes
    edgeToSplit.getNode0().removeEdge(edgeToSplit);
    // The old edge is detached from both end nodes and moved to removedSkeletonEdges before the
    // split, so if splitting fails the graph is left without it.
    edgeToSplit.getNode1().removeEdge(edgeToSplit);
    
    //remove edge
    skeletonEdges.remove(edgeToSplit);
    removedSkeletonEdges.add(edgeToSplit);
    
    SplitLineString splitLineString;
    try
    {
      splitLineString = SplitLineString.splitLineString(edgeToSplit.getGeom(), coord, false, true);
    }
    catch( Exception e )
    {
      throw ExceptionList.passException(e, "Error splitting LineString!");
    }
    
    //create new edges
    SkeletonGraphEdge skeletonEdge0 = new SkeletonGraphEdge(this, splitLineString.getLineString0());
    
    // Per the code below, lineString1 starts at the split point, and its first coordinate becomes
    // the new node.
    SkeletonGraphEdge skeletonEdge1 = new SkeletonGraphEdge(this, splitLineString.getLineString1());

    //references in edgeToSplit to the new edges    
    edgeToSplit.setSuccessors(skeletonEdge0, skeletonEdge1);
    
    //new node at the split position, linked to edge0
    SkeletonGraphNode newNode = new SkeletonGraphNode(this, new JTSPoint(splitLineString.getLineString1().getCoordinateN(0)), skeletonEdge0);
    
    //remember the new node in edge1
    newNode.addEdge(skeletonEdge1);
    
    //set remaining links
    //edge0.setNode(node0) + node0.addEdge(edge0)
    if (edgeToSplit.getNode0().getPoint().getCoordinate().equals(skeletonEdge0.getGeom().getCoordinateN(0)))
    {
      // When the old node0 sits at edge0's first coordinate, edge0 runs node0 to newNode and edge1
      // runs newNode to node1.
      skeletonEdge0.setNode(edgeToSplit.getNode0());
      edgeToSplit.getNode0().addEdge(skeletonEdge0);
      skeletonEdge0.setNode(newNode);
      skeletonEdge1.setNode(newNode);
      
      edgeToSplit.getNode1().addEdge(skeletonEdge1);
      skeletonEdge1.setNode(edgeToSplit.getNode1());
    }
    else if (edgeToSplit.getNode1().getPoint().getCoordinate().equals(skeletonEdge0.getGeom().getCoordinateN(0)))
    {
      // This mirrors the case above when edge0 starts at the old node1, so edge1 then ends at the
      // old node0.
      skeletonEdge0.setNode(edgeToSplit.getNode1());
      edgeToSplit.getNode1().addEdge(skeletonEdge0);
      skeletonEdge0.setNode(newNode);
      skeletonEdge1.setNode(newNode);
        
      edgeToSplit.getNode0().addEdge(skeletonEdge1);
      skeletonEdge1.setNode(edgeToSplit.getNode0());
    }
    else
    {
      // Coordinate.equals compares x and y exactly, so an end that is off by any amount lands
      // here; the old edge has already been removed at this point.
      Out.println(132, "Error split edge! Couldn't determine start/endNode of new edges!");
      throw ExceptionList.passException(null, "Error split edge! Couldn't determine start/endNode of new edges!");
    }
    
    //add newNode and edges
    skeletonNodes.add(newNode);
    // The new node and both halves enter the lists only on success; the node is returned so the
    // caller can attach to the split point.
    skeletonEdges.add(skeletonEdge0);
    skeletonEdges.add(skeletonEdge1);
    
    return(newNode);
  }
  
  //return collection of SkeletonGraphNodes
  public ArrayList getAllNodesWithDegree1()
  {
    ArrayList result = new ArrayList();

    Iterator itSkeletonNodes = skeletonNodes.iterator();
    while( itSkeletonNodes.hasNext() )
    {
      SkeletonGraphNode skeletonNode = (SkeletonGraphNode) itSkeletonNodes.next();
      
      //Degree 0 or 1
      if( skeletonNode.getEdges().size() < 2 )
      {
        // Isolated nodes with no edges are returned too, not only leaves.
        result.add(skeletonNode);
      }
    }

    return (result);
  }
  
  //skeleton is not circular - the longest way will be found
  public void calculateMaxLength()
  {
    //find all nodes with degree one 
    ArrayList startNodes = getAllNodesWithDegree1();
    // Every leaf and isolated node is tried as a path start, so each leaf-to-leaf path is found
    // from both ends.
    Out.println(133, "startNodes(" + startNodes.size() + "): " + startNodes);
    
    //find longest path 
    SkeletonGraphPath longestPath = new SkeletonGraphPath();
    for( Iterator itStartNodes = startNodes.iterator(); itStartNodes.hasNext(); )
    {
      SkeletonGraphNode skeletonNode = (SkeletonGraphNode) itStartNodes.next();
      SkeletonGraphPath skeletonGraphPath = new SkeletonGraphPath();
      skeletonLength(skeletonNode, 0, new ArrayList(), new ArrayList(), skeletonGraphPath);
      // The strict comparison keeps the first of equally long paths; with no start nodes the
      // stored path is the freshly constructed, unfilled one.
      if( longestPath.getLength() < skeletonGraphPath.getLength() )
        longestPath = skeletonGraphPath;
    }
    
    Out.println(133, "\nlongest path: length: " + longestPath.getLength() + "   edges: " + longestPath.getEdges() + "   nodes: " + longestPath.getNodes());
    

    // Stored for getMaxLength; before the first call that getter returns null.
    this.maxSkeletonLength = longestPath;
  }

  //find the longest way in the skeleton calculate the distance of the skeleton
  private void skeletonLength( SkeletonGraphNode currentNode,
                               double lengthUpToNow,
                               List visitedNodes,
                               List visitedEdges,
                               SkeletonGraphPath successfulCompletePath )
  {
    
    // Depth-first search over edge trails: each edge's visited flag stops it from being used twice
    // in one trail, while nodes may repeat, and the flags must be false on entry and are reset on
    // return.
    if( currentNode == null )
    {
      Out.println(132, "skeletonLength: Error: currentNodes == null");
      return;
    }
    
    //successful ending - remember the path if it is longer
    if( currentNode.getEdges().size() == 1 && visitedEdges.size() > 0 && lengthUpToNow > successfulCompletePath.getLength() )
    {
      // A path is recorded only at a leaf reached through at least one edge and only if it beats
      // the best so far; the leaf is added for the copy and removed again, and copies are taken
      // because both lists keep changing.
      visitedNodes.add(currentNode);
      successfulCompletePath.set(lengthUpToNow, new ArrayList(visitedNodes), new ArrayList(visitedEdges));
      visitedNodes.remove(currentNode);
    }
    
    //next recursive steps
    visitedNodes.add(currentNode);
    
    for( Iterator itEdges = currentNode.getEdges().iterator(); itEdges.hasNext(); )
    {
      SkeletonGraphEdge skeletonEdge = (SkeletonGraphEdge) itEdges.next();
      
      // Edges whose start and end node are the same object are skipped.
      if( (!skeletonEdge.isVisited()) && (skeletonEdge.getStartNode() != skeletonEdge.getEndNode()) )
      {
        skeletonEdge.setVisited(true);
        
        // Example: from leaf A, edge 5 to B, then edges 3 to leaf C and 4 to leaf D; C records 8,
        // the length returns to 5, and D records 9, so A-B-D wins.
        lengthUpToNow += skeletonEdge.getLength();
        visitedEdges.add(skeletonEdge);
        
        skeletonLength(skeletonEdge.getOtherNode(currentNode), lengthUpToNow, visitedNodes, visitedEdges, successfulCompletePath);
        
        visitedEdges.remove(skeletonEdge);
        lengthUpToNow -= skeletonEdge.getLength();
        
        skeletonEdge.setVisited(false);
      }
    }
    
    //backtracing
    visitedNodes.remove(currentNode);
  }


  //get all nodes and edges which are under a certain maximal length 
  //!!!!(not only the edges under the certain maxLength)
  public void getEdgesAndNodesUnderMaxLength( SkeletonGraphNode currentNode, double remainingMaxLength, ArrayList removedCoordinates )
  {
    //current node has only one incident edge => node is endNode
    if( currentNode.getEdges().size() == 1 )
    {
      //look for the incident edge
      SkeletonGraphEdge nextEdge = (SkeletonGraphEdge) currentNode.getEdges().iterator().next();
      // This acts only when currentNode is a leaf; the whole branch is removed while it fits the
      // remaining budget, and the first edge that does not fit is trimmed.
      double edgeLength = nextEdge.getGeom().getLength();
      SkeletonGraphNode otherNode = nextEdge.getOtherNode(currentNode);
      
      if( edgeLength <= remainingMaxLength )
      {
        // Every coordinate of a removed edge is recorded, including the one shared with the node
        // that remains.
        removedCoordinates.addAll(Arrays.asList(nextEdge.getGeom().getCoordinates()));
        
        skeletonEdges.remove(nextEdge);
        otherNode.removeEdge(nextEdge);
        currentNode.removeEdge(nextEdge);
        
        // The neighbour has just lost this edge, so the recursion goes on only if it is now a
        // leaf; with budget 10, removing a leaf edge of length 4 leaves 6 for the next edge.
        getEdgesAndNodesUnderMaxLength(nextEdge.getOtherNode(currentNode), remainingMaxLength - edgeLength, removedCoordinates);
        
        // The leaf is removed from the node list only after the recursion; the neighbour stays in
        // the list unless the recursion removes it.
        skeletonNodes.remove(currentNode);
      }
      else
      //nextEdge.length > remainingMaxLength
      {
        // Here the edge is longer than the budget, so the summed segment lengths always exceed it
        // before the last coordinate and the loop ends by returning.
        double currentLength = 0;
        if( nextEdge.getGeom().getCoordinateN(0).equals(currentNode.getPoint().getCoordinate()) )
        {
          for( int i = 1; i < nextEdge.getGeom().getNumPoints(); i++ )
          {
            currentLength += nextEdge.getGeom().getCoordinateN(i - 1).distance(nextEdge.getGeom().getCoordinateN(i));
            
            if( currentLength > remainingMaxLength )
            {
              // Example: coordinates at distances 0, 3, 7, 12 with budget 8; indices 0 to 2 are
              // recorded, the sum first exceeds at i=3, the edge keeps [c2, c3] and the node moves
              // to c2, which is thus recorded and kept; if i is 1, nothing is cut.
              if( i > 1 )
              {
                Coordinate[] newLineStringCoords = new Coordinate[ nextEdge.getGeom().getNumPoints() - (i-1) ];
                
                //set coordinates to new array
                for( int j = i - 1; j < nextEdge.getGeom().getNumPoints(); j++ )
                {
                  newLineStringCoords[j - i + 1] = nextEdge.getGeom().getCoordinateN(j);
                }
                
                nextEdge.setGeom(new JTSLineString(newLineStringCoords));
                
                //set new node Point
                currentNode.setPoint(new JTSPoint(nextEdge.getGeom().getCoordinateN(0)));

              }
              
              return;
            }
            else if( i == 1 )
              removedCoordinates.add(nextEdge.getGeom().getCoordinateN(0));
            
            removedCoordinates.add(nextEdge.getGeom().getCoordinateN(i));
          }
        }
        else if( nextEdge.getGeom().getCoordinateN(nextEdge.getGeom().getNumPoints() - 1).equals(currentNode.getPoint().getCoordinate()) )
        {
          // This mirrors the forward case from the last coordinate: the edge keeps indices 0..i+1
          // and the node moves to its new last point; if the node matches neither end exactly,
          // nothing changes.
          for( int i = nextEdge.getGeom().getNumPoints() - 2; i >= 0; i-- )
          {
            currentLength += nextEdge.getGeom().getCoordinateN(i + 1).distance(nextEdge.getGeom().getCoordinateN(i));

            if( currentLength > remainingMaxLength )
            {
              if( i < nextEdge.getGeom().getNumPoints() - 2 )
              {
                Coordinate[] newLineStringCoords = new Coordinate[ i + 2 ];
                
                //set coordinates to new array
                for( int j = i + 1; j >= 0; j-- )
                {
                  newLineStringCoords[j] = nextEdge.getGeom().getCoordinateN(j);
                }
                
                nextEdge.setGeom(new JTSLineString(newLineStringCoords));
                
                //set new node Point
                currentNode.setPoint(new JTSPoint(nextEdge.getGeom().getCoordinateN(nextEdge.getGeom().getNumPoints()-1)));
              }
              
              return;
            }
            else if( i == nextEdge.getGeom().getNumPoints() - 2 )
              removedCoordinates.add(nextEdge.getGeom().getCoordinateN(nextEdge.getGeom().getNumPoints() - 1));
            
            removedCoordinates.add(nextEdge.getGeom().getCoordinateN(i));
          }
        }
      }
    }
    //otherwise (0 or more than 1 incident edges) there is nothing to do
    
    return;
  }

  //methods for the connections between SkeletonGraphs
  
  //remove the end branches shorter than minimalEndLength and remember their coordinates
  public void removeAppendix( double minimalEndLength ) throws ExceptionList
  {
    Out.println(133, "removeAppendix - start");
    
    // Start nodes are gathered once, so nodes that only become leaves during pruning are not
    // started from unless a recursion reaches them.
    ArrayList startNodes = getAllNodesWithDegree1();
    
    for( Iterator itStartNodes = startNodes.iterator(); itStartNodes.hasNext(); )
    {
      SkeletonGraphNode sgStartNode = (SkeletonGraphNode) itStartNodes.next();

      // Each start list is filled separately and then appended, so removedCoordinates builds up
      // over all branches and over repeated calls.
      if( sgStartNode.getEdges() != null && sgStartNode.getEdges().size() == 1 )
      {
        ArrayList currentRemovedCoordinates = new ArrayList();
        
        getEdgesAndNodesUnderMaxLength(sgStartNode, minimalEndLength, currentRemovedCoordinates);
        
        removedCoordinates.addAll(currentRemovedCoordinates);
      }
      else if( sgStartNode.getEdges() != null && sgStartNode.getEdges().size() == 0 )
      {
        //node has been worked off already
        
        Out.println(133, "sgStartNode already worked off - has no edges. sgStartNode.id: " + sgStartNode.getId() + " edges(" + sgStartNode.getEdges().size() + "): " + sgStartNode.getEdges());
      }
      else
      {
        // A start node must have 0 or 1 edges at this point; any other degree aborts with an
        // ExceptionList and leaves the earlier pruning in place.
        Out.println(132, "Error endNode with more than one incident edge. endNode: " + sgStartNode.getId() + " edges(" + sgStartNode.getEdges().size() + "): " + sgStartNode.getEdges());
        throw ExceptionList.passException(null, "Error endNode with more than one incident edge. endNode: " + sgStartNode.getId() + " edges(" + sgStartNode.getEdges().size() + "): " + sgStartNode.getEdges());
      }
    }
    
    Out.println(133, "removeAppendix - end");
  }
  
  ///getter and setter
  public int getId()
  {
    return (this.id);
  }
  
  /**
   * Null until calculateMaxLength has run.
   */
  public SkeletonGraphPath getMaxLength()
  {
    return (this.maxSkeletonLength);
  }
  
  public Polygon getPolygon()
  {
    return (this.polygon);
  }
  
  public Skeleton getSkeleton()
  {
    return (this.skeleton);
  }
  
  public List getEdges()
  {
    // Returns the live list, so changes made by the caller change this graph.
    return (this.skeletonEdges);
  }
  
  public List getNodes()
  {
    return (this.skeletonNodes);
  }
  
  
  
  public PolygonConnectivityEdge getPolygonConnectivityEdge()
  {
    return polygonConnectivityEdge;
  }

  
  
  public PolygonConnectivityNode getPolygonConnectivityNode()
  {
    return polygonConnectivityNode;
  }
  
  
  public PolygonConnectivityGraph getPolygonConnectivityGraph()
  {
    // polygonConnectivityEdge is checked first; a graph with neither set yields null.
    if (polygonConnectivityEdge != null)
    {
      return polygonConnectivityEdge.getGraph();
    }
    else if (polygonConnectivityNode != null)
    {
      return polygonConnectivityNode.getGraph();
    }
    else
    {
      return(null);
    }
  }
  
  
  public ArrayList getRemovedCoordinates()
  {
    // Returns the live list filled by removeAppendix, which other graphs can use to drop the same
    // coordinates.
    return (removedCoordinates);
  }

  
  public SkeletonGraphNode getStartNode()
  {
    return startNode;
  }

  
  public SkeletonGraphNode getEndNode()
  {
    return endNode;
  }
  
  
  //get other end of skeletonGraph if this is a straightConnection
  public SkeletonGraphNode getStraightConnectionOtherEndNode( SkeletonGraphNode node )
  {
    // Nodes are matched by identity; any other node, or a graph without start and end nodes, gives
    // null.
    if (node == startNode)
    {
      return endNode;
    }
    else if (node == endNode)
    {
      return startNode;
    }
    else
    {
      return(null);
    }
  }
  
  
  public ArrayList coordinateList( SkeletonGraphNode skeletonStartNode ) throws ExceptionList
  {
    ArrayList res = null;
    ArrayList resCoordinates = new ArrayList();
    ArrayList resSkeletonGraphEdges = new ArrayList();
    
    // Both ends must be leaves; startNode and endNode are set only by the straight-connection
    // constructor.
    if (startNode.getEdges().size() != 1 || endNode.getEdges().size() != 1)
    {
      Out.println(132, "Error startNode or endNode has more or less than 1 SkeletonGraphEdge! \nthis.skeletonGraph: " + this.toString());
      throw ExceptionList.passException(null, "Error startNode or endNode has more or less than 1 SkeletonGraphEdge! \nthis.skeletonGraph: " + this.toString());
    }
    
    if (skeletonStartNode != startNode && skeletonStartNode != endNode)
    {
      Out.println(132, "Error skeletonStartNode is not startNode nor endNode! " +
                       "\nskeletonStartNode: "+skeletonStartNode.toString() + 
                       "\n"+
                       "this.skeletonGraph: "+this.toString());
      throw ExceptionList.passException(null, "Error skeletonStartNode is not startNode nor endNode! " +
                                              "\nskeletonStartNode: "+skeletonStartNode.toString() + 
                                              "\n"+
                                              "this.skeletonGraph: "+this.toString());
    }


    SkeletonGraphNode currentNode = skeletonStartNode;
    // The walk starts on the given end's single edge and follows degree-2 nodes until it reaches a
    // leaf.
    SkeletonGraphEdge currentEdge = (SkeletonGraphEdge)(skeletonStartNode.getEdges().iterator().next());
    SkeletonGraphNode lastInsertedNode = currentNode;
    
    while (currentEdge != null)
    {
      //add edge to list; add node to list
      if (currentEdge.getStartNode() == lastInsertedNode)
      {
        currentNode = currentEdge.getEndNode();
        resCoordinates.add(currentNode.getPoint().getCoordinate());
        resSkeletonGraphEdges.add(currentEdge);
      }
      else
      {
        currentNode = currentEdge.getStartNode();
        resCoordinates.add(currentNode.getPoint().getCoordinate());
        resSkeletonGraphEdges.add(currentEdge);
      }
      
      //search next Edge
      if (currentNode.getEdges().size() == 1)
      {
        currentEdge = null;
        
        lastInsertedNode = currentNode; 
        currentNode = null;
      }
      else if(currentNode.getEdges().size() > 2)
      {
        Out.println(132, "Error there is an unexpected branch! " +
                         "\nnewLastInsertedNode: "+currentNode.toString() + 
                         "\n"+
                         "this.skeletonGraph: "+this.toString());
        throw ExceptionList.passException(null, "Error there is an unexpected branch! " +
                                                "\nnewLastInsertedNode: "+currentNode.toString() + 
                                                "\n"+
                                                "this.skeletonGraph: "+this.toString());
      }
      else
      {
        // At a degree-2 node, the edge that does not lead back to lastInsertedNode is taken as the
        // next one.
        for (Iterator it=currentNode.getEdges().iterator(); it.hasNext();)
        {
          SkeletonGraphEdge skeletonGraphEdge = (SkeletonGraphEdge)it.next();
          if (skeletonGraphEdge.getNode0() == currentNode && skeletonGraphEdge.getNode1() != lastInsertedNode)
          {
            currentEdge = skeletonGraphEdge;
            lastInsertedNode = currentNode;
            break;
          }
          else if (skeletonGraphEdge.getNode0() != lastInsertedNode && skeletonGraphEdge.getNode1() == currentNode)
          {
            currentEdge = skeletonGraphEdge;
            lastInsertedNode = currentNode;
            break;
          }
        }
      }
    }
    
    // Element 0 holds the coordinates and element 1 the edges; entry i of the coordinates is the
    // far end of edge i.
    res = new ArrayList();
    res.add(resCoordinates);
    res.add(resSkeletonGraphEdges);
    return(res);
  }
    
  
  public List getNodesGeomPoints()
  {
    ArrayList res = new ArrayList();
    
    //fill array
    Iterator nodeIt = skeletonNodes.iterator();
    while( nodeIt.hasNext() )
    {
      // Points are returned in node-list order.
      res.add(((SkeletonGraphNode) nodeIt.next()).getPoint());
    }
    
    return (res);
  }
  
  
  public Point[] getNodesGeomPointArray()
  {
    int numPoints = skeletonNodes.size();
    Point[] res = new Point[numPoints];
    
    //fill array
    for( int i = 0; i < numPoints; i++ )
    {
      res[i] = ((SkeletonGraphNode) skeletonNodes.get(i)).getPoint();
    }
    
    return (res);
  }
  
  
  public MultiPoint getNodesGeomMultiPoint()
  {
    // A new default GeometryFactory is made on each call.
    return (new MultiPoint(getNodesGeomPointArray(), new GeometryFactory()));
  }
  
  
  public List getEdgesGeomLineString()
  {
    ArrayList res = new ArrayList();
    
    //fill array
    Iterator edgeIt = skeletonEdges.iterator();
    while( edgeIt.hasNext() )
    {
      // Edge geometries are returned in edge-list order, so after splitting the two halves come
      // last.
      res.add(((SkeletonGraphEdge) edgeIt.next()).getGeom());
    }
    
    return (res);
  }
  
  
  public LineString[] getEdgesGeomLineStringArray()
  {
    int numPoints = skeletonEdges.size();
    LineString[] res = new LineString[numPoints];
    
    //fill array
    for( int i = 0; i < numPoints; i++ )
    {
      res[i] = ((SkeletonGraphEdge) skeletonEdges.get(i)).getGeom();
    }
    
    return (res);
  }
  
  
  public MultiLineString getEdgesGeomMultiLineString()
  {
    // Like the MultiPoint above, this uses a new default GeometryFactory and a fresh array on each
    // call.
    return (new MultiLineString(getEdgesGeomLineStringArray(), new GeometryFactory()));
  }
  
  
  //to string
  public String toString()
  {
    String res = "";
    
    res += "SkeletonGraph: "+id +"\n";
    
    // For a straight-connection graph this also reports a missing connectivity edge and any start
    // or end node that is no longer in the node list.
    if (polygonConnectivityNode == null)
    {
      res += "not PolygonConnectivityNode";
      
      if (polygonConnectivityEdge == null)
      {
        res += " not PolygonConnectivityEdge - but should be";
      }
      else
      {
        res += " PolygonConnectivityEdge: "+polygonConnectivityEdge+"\n";
      }
      
      if (!skeletonNodes.contains(startNode))
      {
        res += " startNode ("+startNode+") not in skeletonNodes ";
      }
      
      if (!skeletonNodes.contains(endNode))
      {
        res += " endNode ("+endNode+") not in skeletonNodes ";
      }

      res += "\n";
    }
    else
    {
      res += "polygonConnectivityNode: "+polygonConnectivityNode+"\n";
    }
    
    res += "\tnodes("+skeletonNodes.size()+"): "+skeletonNodes+"\n";
    res += "\tedges("+skeletonEdges.size()+"): "+skeletonEdges+"\n";
    
    return(res);
  }
}
