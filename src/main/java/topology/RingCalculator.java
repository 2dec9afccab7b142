/*
 * Splits a set of topology edges into closed edge rings, each a list of Edge, using one of several
 * strategies. calculateEdgeRings(Set,Set,boolean) runs an exhaustive recursive search
 * (determineFace) over edge sequences and filters the candidate face decompositions with JTS
 * spatial relations. calculateEdgeRings2 assigns edges to the outlines of the polygons that the
 * JTS Polygonizer builds, and calculateEdgeRings3 applies the recursive search to each connected
 * component. calculateEdgeRings4 runs the angle-based walk in calculateEdgeRings(Set), then
 * removes repeated edges, splits rings at branching nodes and splits them again into connected
 * parts. Only calculateEdgeRings4 touches instance state: it replaces the dangles set that
 * getDangles returns.
 */
package topology;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jts.JTSPolygon;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.Values;

/**
 * The ring algorithms are static; an instance is needed only for calculateEdgeRings4 and
 * getDangles, which share the dangles field.
 */
public class RingCalculator
{
  /**
   * Edges that the most recent calculateEdgeRings4 call left out of its rings: dangling input
   * edges plus edges that a walk used more than once.
   */
  private Set dangles;

  public RingCalculator()
  {
    // Starts empty, so getDangles returns an empty set rather than null before calculateEdgeRings4
    // has run.
    this.dangles = new utilities.FlexibleSet();
  }  

  /**
   * Depth-first search that extends currentUnfinishedPolygon edge by edge from node current until
   * it reaches end. When the polygon closes, it seeds a new polygon from the next edge in remain,
   * so each result entry is one full decomposition: a list of polygons, each a list of
   * EdgeForBuildingPolygons. It returns null or an empty list when nothing closes. The used flags
   * and the remain list form the shared backtracking state: each branch marks and removes an edge
   * before recursing and restores both afterwards.
   */
  private static ArrayList determineFace(Node current,
				     Node end,
				     ArrayList currentUnfinishedPolygonConnectionNodesIn,
				     ArrayList currentUnfinishedPolygon,
				     EdgeForBuildingPolygons currentEdgeFBP,
				     ArrayList remain,
                     String pre)
  {
    
    // Copied so that the nodes this call adds and removes for its branches never leak into the
    // caller's list; the polygon and remain lists are cloned by the callers instead.
    ArrayList currentUnfinishedPolygonConnectionNodes = (ArrayList)currentUnfinishedPolygonConnectionNodesIn.clone();

    if (current==end) {
      // A polygon made of two wrappers of the same Edge encloses no area, so this branch is
      // rejected.
      if (currentUnfinishedPolygon.size()==2 && ((EdgeForBuildingPolygons)currentUnfinishedPolygon.get(0)).getEdge().equals(((EdgeForBuildingPolygons)currentUnfinishedPolygon.get(1)).getEdge())) {
        return null;
      }
      // The polygon is closed; if unused edges remain, the first one seeds the next polygon, which
      // is walked from its node 1 back to its node 0.
      if (remain.size()>0) {
        EdgeForBuildingPolygons edgeFBP = (EdgeForBuildingPolygons)remain.remove(0);
        ArrayList newPolygon = new ArrayList();
        newPolygon.add(edgeFBP);
        edgeFBP.setUsed(true);
        ArrayList cupcp = new ArrayList();
        cupcp.add(edgeFBP.getEdge().getNode(0));
        ArrayList res = determineFace(edgeFBP.getEdge().getNode(1), edgeFBP.getEdge().getNode(0), cupcp, (ArrayList)newPolygon.clone(), edgeFBP, (ArrayList)remain.clone(),pre+"   ");
        // Put the seed back and clear its flag, so sibling branches in the caller see the edge as
        // available again.
        remain.add(edgeFBP);
        edgeFBP.setUsed(false);
        if (res==null || res.size()==0) {
          return null;
        } else {
          // Each decomposition found further down gets this closed polygon appended, so polygons
          // are listed in reverse order of discovery.
          Iterator it = res.iterator();
          while (it.hasNext()) {
            ArrayList help = (ArrayList)it.next();
            help.add(currentUnfinishedPolygon);
          }
          return res;        
        }
      } else {
        // No edges are left, so this polygon completes a single decomposition and the result is
        // [[polygon]].
        ArrayList help = new ArrayList();
        help.add(currentUnfinishedPolygon);
        ArrayList res = new ArrayList();
        res.add(help);
        return res;
      }
    } else {
      // Reaching a node already on the polygon would make it touch itself, so the branch is
      // dropped.
      if (currentUnfinishedPolygonConnectionNodes.contains(current)) {
        return null;
      } else {
        // Candidates are the links at whichever end of currentEdgeFBP equals current: getStart for
        // node 0, getEnd for node 1. Used edges are skipped, and so is any edge whose double is
        // already a candidate, which means an edge and its clone are tried only once per step.
        ArrayList edgesToTest = new ArrayList();
        if (currentEdgeFBP.getEdge().getNode(0)==current) {
          Iterator it11 = currentEdgeFBP.getStart().iterator();
          while (it11.hasNext()) {
            EdgeForBuildingPolygons edgeFBP = (EdgeForBuildingPolygons)it11.next();
            if (!edgeFBP.getUsed()) {
              Iterator doubleIt = edgeFBP.getDoubles().iterator();
              boolean doubleExistAndIn = false;
              while (doubleIt.hasNext() && !doubleExistAndIn) {
                  if (edgesToTest.contains((EdgeForBuildingPolygons)doubleIt.next())) doubleExistAndIn = true;
              }
              if (!doubleExistAndIn) edgesToTest.add(edgeFBP);
            }
          }
        } else {
          if (currentEdgeFBP.getEdge().getNode(1)==current) {
            Iterator it = currentEdgeFBP.getEnd().iterator();
            while (it.hasNext()) {
              EdgeForBuildingPolygons edgeFBP = (EdgeForBuildingPolygons)it.next();
              if (!edgeFBP.getUsed()) {
                Iterator doubleIt = edgeFBP.getDoubles().iterator();
                boolean doubleExistAndIn = false;
                while (doubleIt.hasNext() && !doubleExistAndIn) {
                    if (edgesToTest.contains((EdgeForBuildingPolygons)doubleIt.next())) doubleExistAndIn = true;
                }
                if (!doubleExistAndIn) edgesToTest.add(edgeFBP);
              }
            }               
          } else {
              Out.println(79, ".determineFace: weder start noch end 1!");
          } 
        }
        // edgesToTest is never null here; each candidate is tried as its own branch, and help
        // collects the decompositions from all of them.
        if (edgesToTest!=null && edgesToTest.size()!=0) {
          Iterator it = edgesToTest.iterator();
          ArrayList help = new ArrayList();
          while (it.hasNext()) {
            EdgeForBuildingPolygons helpEdgeFBP = (EdgeForBuildingPolygons)it.next();
            // A candidate must still be in remain; if it is not, the process exits with status 3.
            if (!remain.remove( helpEdgeFBP)) {
                Out.println(79, ".determineFace: Fehler beim Entfernen von helpEdgeFBP aus remove");
                System.exit(3);
            }
            currentUnfinishedPolygon.add(helpEdgeFBP);
            helpEdgeFBP.setUsed(true);
            // current counts as visited only while this branch runs; it is removed again after the
            // recursive call returns.
            currentUnfinishedPolygonConnectionNodes.add(current);
            // The direction of travel is set by the shared node: an edge starting at current
            // continues from its node 1, otherwise from its node 0.
            if (helpEdgeFBP.getEdge().getNode(0)==current) {
              ArrayList res = determineFace(helpEdgeFBP.getEdge().getNode(1), end, currentUnfinishedPolygonConnectionNodes, (ArrayList)currentUnfinishedPolygon.clone(), helpEdgeFBP, (ArrayList)remain.clone(),pre+"   ");
              if (res!=null) help.addAll(res); 
            } else {
              if (helpEdgeFBP.getEdge().getNode(1)==current) {
                ArrayList res = determineFace(helpEdgeFBP.getEdge().getNode(0), end, currentUnfinishedPolygonConnectionNodes, (ArrayList)currentUnfinishedPolygon.clone(), helpEdgeFBP, (ArrayList)remain.clone(),pre+"   ");
                if (res!=null) help.addAll(res); 
              } else {
                  Out.println(79, ".determineFace: Anschluss nicht gefunden.");
                  System.exit(3);
              }
            }
            if (!currentUnfinishedPolygonConnectionNodes.remove( current)) {
                Out.println(79, ".determineFace: Fehler beim entfernen von current");
                System.exit(3);
            }
            // Undo the branch by dropping the last edge, returning the edge to remain and clearing
            // its flag, so the next candidate starts from the same state.
            currentUnfinishedPolygon.remove(currentUnfinishedPolygon.size()-1);
            remain.add( helpEdgeFBP);
            helpEdgeFBP.setUsed(false);
          }
          return help;
        } else {
          // The head of the polygon is stuck, so the search tries to grow it from its tail
          // instead, using the links of its first edge at node end.
          ArrayList edgesToTest2 = new ArrayList();
          EdgeForBuildingPolygons helpEdgeFBP = (EdgeForBuildingPolygons)currentUnfinishedPolygon.get(0);
          if (helpEdgeFBP.getEdge().getNode(0)==end) {
            Iterator it11 = helpEdgeFBP.getStart().iterator();
            while (it11.hasNext()) {
              EdgeForBuildingPolygons edgeFBP = (EdgeForBuildingPolygons)it11.next();
              if (!edgeFBP.getUsed()) {
                Iterator doubleIt = edgeFBP.getDoubles().iterator();
                boolean doubleExistAndIn = false;
                while (doubleIt.hasNext() && !doubleExistAndIn) {
                    if (edgesToTest2.contains((EdgeForBuildingPolygons)doubleIt.next())) doubleExistAndIn = true;
                }
                if (!doubleExistAndIn) edgesToTest2.add(edgeFBP);
              }
            }
          } else {
            if (helpEdgeFBP.getEdge().getNode(1)==end) {
              Iterator it = helpEdgeFBP.getEnd().iterator();
              while (it.hasNext()) {
                EdgeForBuildingPolygons edgeFBP = (EdgeForBuildingPolygons)it.next();
                if (!edgeFBP.getUsed()) {
                  Iterator doubleIt = edgeFBP.getDoubles().iterator();
                  boolean doubleExistAndIn = false;
                  while (doubleIt.hasNext() && !doubleExistAndIn) {
                      if (edgesToTest2.contains((EdgeForBuildingPolygons)doubleIt.next())) doubleExistAndIn = true;
                  }
                  if (!doubleExistAndIn) edgesToTest2.add(edgeFBP);
                }
              }
            } else {
                Out.println(79, ".determineFace: weder start noch end 2!");
            } 
          }
          if (edgesToTest2!=null && edgesToTest2.size()>0) {
            // Reversing the polygon and swapping current and end makes the old tail the new head:
            // end leaves the visited list, current joins it, and the old first edge becomes the
            // edge that is extended.
            ArrayList helpCurrentUnfinishedPolygon = (ArrayList)currentUnfinishedPolygon.clone();
            Collections.reverse(helpCurrentUnfinishedPolygon);
            if (!currentUnfinishedPolygonConnectionNodes.remove( end)) {
                Out.println(79, ".determineFace: Fehler beim entfernen von end");
                System.exit(3);
            }
            currentUnfinishedPolygonConnectionNodes.add(current);
            currentEdgeFBP = (EdgeForBuildingPolygons)helpCurrentUnfinishedPolygon.get(helpCurrentUnfinishedPolygon.size()-1);
            return determineFace(end, current, currentUnfinishedPolygonConnectionNodes, helpCurrentUnfinishedPolygon, currentEdgeFBP, remain,pre+"   ");         
          } else {
            // Both ends of the polygon are stuck, so no face can be closed on this branch.
            return null;
          }
        }
      }
    }
  }
  
  
  /**
   * Returns one decomposition of the edges into rings (a list of lists of Edge). It returns null
   * when there are no outer edges, when the search finds nothing, or when every decomposition is
   * rejected, and it throws when more than one decomposition survives. Inner edges get a cloned
   * wrapper so that each can border two faces; outer edges get a single wrapper and border one
   * face.
   */
  public static ArrayList calculateEdgeRings(Set outerEdgesHS, Set innerEdgesHS, boolean checkInnerEdges) throws ExceptionList
  {
    ArrayList resultArrayList = new ArrayList();

    FlexibleSet allEdges = new FlexibleSet();
    allEdges.addAll(outerEdgesHS);
    if (innerEdgesHS!=null) {
      allEdges.addAll(innerEdgesHS);
    }

    // Dangling edges are dropped from the combined set, and removing the outer edges then leaves
    // only the non-dangling inner edges. Outer edges are used even if they dangle.
    Set allEdgesWithoutDangles = GraphUtils.getEdgesWithoutDangles(allEdges);

    allEdgesWithoutDangles.removeAll(outerEdgesHS);

    ArrayList outerEdges = new ArrayList(outerEdgesHS);
    ArrayList innerEdges = new ArrayList(allEdgesWithoutDangles);

    GeometryFactory gf = new GeometryFactory();

    ArrayList addPFBPedges = new ArrayList();
    ArrayList addPFBPsum = new ArrayList();

    // With no outer edges there is no seed for the search.
    if (outerEdges==null || outerEdges.size()==0) {
      return null;
    } else {
      // With checkInnerEdges set and no inner edges left, all outer edges together form the single
      // ring; for example, a closed boundary e1, e2, e3 yields [[e1, e2, e3]].
      if (checkInnerEdges && (innerEdges==null || innerEdges.size()==0)) {
          resultArrayList.add(outerEdges);
         return resultArrayList;
      } else {
        ArrayList allEdgeForBuildingPolygons = new ArrayList();
        Iterator it1 = outerEdges.iterator();
        while (it1.hasNext()) {
          allEdgeForBuildingPolygons.add(new EdgeForBuildingPolygons((Edge)it1.next()));
        }
        it1 = innerEdges.iterator();
        while (it1.hasNext()) {
          EdgeForBuildingPolygons helpEdgeFBP = new EdgeForBuildingPolygons((Edge)it1.next());
          allEdgeForBuildingPolygons.add(helpEdgeFBP);
          allEdgeForBuildingPolygons.add(helpEdgeFBP.clone());
        }

        // Links are built only once every wrapper, clones included, is in the list, because
        // buildLinks works against that full list.
        it1 = allEdgeForBuildingPolygons.iterator();
        while (it1.hasNext()) {
        EdgeForBuildingPolygons eFBP = (EdgeForBuildingPolygons)it1.next();
        eFBP.buildLinks(allEdgeForBuildingPolygons);
        }


        // The first outer edge seeds the search, which walks from its node 1 back to its node 0;
        // the other wrappers form the pool of remaining edges.
        EdgeForBuildingPolygons firstCFBuildPoly = (EdgeForBuildingPolygons)allEdgeForBuildingPolygons.remove(0);
        ArrayList currentUnfinishedPolygon = new ArrayList();
        currentUnfinishedPolygon.add(firstCFBuildPoly);
        firstCFBuildPoly.setUsed(true);
        ArrayList currentUnfinishedPolygonConnectionNodes = new ArrayList();
        currentUnfinishedPolygonConnectionNodes.add(firstCFBuildPoly.getEdge().getNode(0));

        ArrayList res = determineFace(firstCFBuildPoly.getEdge().getNode(1), firstCFBuildPoly.getEdge().getNode(0), currentUnfinishedPolygonConnectionNodes, currentUnfinishedPolygon, firstCFBuildPoly, allEdgeForBuildingPolygons, "");
        allEdgeForBuildingPolygons.add(firstCFBuildPoly.getEdge());
        firstCFBuildPoly.setUsed(false);

        if (res==null || res.size()==0) {
            return null;
        } else {
          // Decompositions made of the same polygons, compared as edge sets, are reduced to their
          // first occurrence before the geometric checks.
          res = removeIdenticalFaceSolutions(res);

          boolean rejectSolution = false;
          ArrayList finalSolutions = new ArrayList();
          int mostSolutionsInFinalSolutions = 0;
          // For each decomposition, every pair of faces is related with JTS. Equal pairs go into
          // equalList as an index pair. Nested pairs whose outer rings share more than isolated
          // points go into overlapList. Any other overlap or nesting rejects the decomposition,
          // and pairs that are disjoint or only touch are accepted.
          for (int c=0; c<res.size() && !rejectSolution; c++) {
            ArrayList faces = (ArrayList)res.get(c);
            
            ArrayList overlapList = new ArrayList();
            ArrayList equalList = new ArrayList();
            for (int j=0; j<faces.size() && !rejectSolution; j++) {
              FlexibleSet poly1 = new FlexibleSet();
              Iterator itPoly1 = ((ArrayList)faces.get(j)).iterator();
              while (itPoly1.hasNext()) {
                poly1.add(((EdgeForBuildingPolygons)itPoly1.next()).getEdge());
              }
              com.vividsolutions.jts.geom.Polygon polygon1 = GraphUtils.createPolygon(poly1, false);
              for (int k=j+1; k<faces.size() && !rejectSolution; k++) {
                FlexibleSet poly2 = new FlexibleSet();
                Iterator itPoly2 = ((ArrayList)faces.get(k)).iterator();
                while (itPoly2.hasNext()) {
                  poly2.add(((EdgeForBuildingPolygons)itPoly2.next()).getEdge());
                }
                com.vividsolutions.jts.geom.Polygon polygon2 = GraphUtils.createPolygon(poly2, false);
                com.vividsolutions.jts.geom.IntersectionMatrix matrix = polygon1.relate(polygon2);
                // The two fixed DE-9IM patterns are transposes of each other, so they describe the
                // same relation with polygon1 and polygon2 swapped; the constructor orders each
                // pair by containment.
                if (matrix.isOverlaps(2,2) || matrix.isEquals(2,2) || matrix.matches("2FF10F212") || matrix.matches("212F01FF2")
) {
                  if (matrix.isEquals(2,2)) {
                    equalList.add(Integer.valueOf(j));
                    equalList.add(Integer.valueOf(k));
                  } else {
                      // If the outer rings meet only in separate points (a MultiPoint), the nested
                      // pair does not qualify and the decomposition is rejected.
                      com.vividsolutions.jts.geom.Geometry intersection = polygon1.getExteriorRing().intersection(polygon2.getExteriorRing());
      
                      if (matrix.matches("2FF10F212") && !(intersection instanceof com.vividsolutions.jts.geom.MultiPoint)) {
                        overlapList.add(new PolygonForBuildingPolygons(j, polygon1, k, polygon2));
                      } else {
                        if (matrix.matches("212F01FF2") && !(intersection instanceof com.vividsolutions.jts.geom.MultiPoint)) {
                          overlapList.add(new PolygonForBuildingPolygons(k, polygon2, j, polygon1));
                        } else {
                          rejectSolution=true;
                        }
                      }
                    }
                  }
              }
            }

            if (rejectSolution==false && overlapList.size()>0) {
              // Nested pairs are accepted when checkInnerEdges is false, or when at least one
              // equal pair exists; otherwise the decomposition is rejected.
              if ((checkInnerEdges && equalList.size()>1 && equalList.size()%2==0) || !checkInnerEdges) {
                // Each nested pair learns the equal partners of its big and small polygon.
                // equalList holds partners at even/odd positions, so for [2, 5] index 2 gets
                // partner 5 and index 5 gets partner 2.
                for (int l=0; l<overlapList.size(); l++) {
                  PolygonForBuildingPolygons currentPFBP = (PolygonForBuildingPolygons)overlapList.get(l);
                  for (int m=0; m<equalList.size(); m++) {
                    if (currentPFBP.indexSmall == ((Integer)equalList.get(m)).intValue()) {
                      if (m%2==0) {
                        currentPFBP.indexSmallOther = ((Integer)equalList.get(m+1)).intValue();
                      } else {
                          currentPFBP.indexSmallOther = ((Integer)equalList.get(m-1)).intValue();
                        }
                    }
                    if (currentPFBP.indexBig == ((Integer)equalList.get(m)).intValue()) {
                      if (m%2==0) {
                        currentPFBP.indexBigOther = ((Integer)equalList.get(m+1)).intValue();
                      } else {
                          currentPFBP.indexBigOther = ((Integer)equalList.get(m-1)).intValue();
                        }
                    }
                  }
                  if (currentPFBP.indexSmall<0) {
                        Out.println(79, "Error: zu indexSmall "+currentPFBP.indexSmall+" von overlapList.get("+
                        l+") keinen Partner gefunden.");
                        rejectSolution=true;
                  }
                }
                
                // Sorting by indexBig and then skipping entries equal to the last kept one drops
                // repeated pairs that end up adjacent; equals compares both indexBig and
                // indexSmall.
                Collections.sort(overlapList);
                ArrayList toDeletePFBP = new ArrayList();
                ArrayList okPFBP = new ArrayList();
                PolygonForBuildingPolygons lastActivePFBP = (PolygonForBuildingPolygons)overlapList.get(0);
                okPFBP.add((PolygonForBuildingPolygons)overlapList.get(0));
                for (int l=1; l<overlapList.size() && !rejectSolution; l++) {
                  PolygonForBuildingPolygons currentPFBP = (PolygonForBuildingPolygons)overlapList.get(l);
                  if (lastActivePFBP.equals(currentPFBP)) {
                     toDeletePFBP.add(currentPFBP);
                  } else {
                      okPFBP.add(currentPFBP);
                      lastActivePFBP = currentPFBP;
                    }
                }
                Collections.sort(okPFBP, new ComparatorForSortingPFBPafterBig());   
                // Each equal pair, walked from the back so removals do not shift unvisited pairs,
                // keeps only its larger index: [2, 5, 7, 3] becomes [5, 7].
                for (int l=equalList.size()-2; l>=0; l=l-2) {
                  if (((Integer)equalList.get(l)).intValue()>((Integer)equalList.get(l+1)).intValue()) {
                    equalList.remove(l+1);
                  } else {
                      equalList.remove(l);
                    }
                }
                // Start with the larger index of each equal pair marked for deletion.
                FlexibleSet polygonsToDelete = new FlexibleSet(equalList);
                for (int l=0; l<okPFBP.size(); l++) {
                  PolygonForBuildingPolygons currentPFBP = (PolygonForBuildingPolygons)okPFBP.get(l);
                  // The small polygon's edges are merged into one member of its equal pair, and
                  // that member is taken off the delete set. This is the big polygon's partner
                  // when the partner has the lower index; otherwise it is the big polygon itself,
                  // as long as some partner exists. The face lists are changed in place.
                  if (currentPFBP.indexBig>currentPFBP.indexBigOther && currentPFBP.indexBigOther>=0) {
                    polygonsToDelete.remove(new Integer(currentPFBP.indexBigOther));
                    ((ArrayList)faces.get(currentPFBP.indexBigOther)).addAll((ArrayList)faces.get(currentPFBP.indexSmall));
                    
                    
                  } else {
                     if (currentPFBP.indexBigOther>=0 || currentPFBP.indexSmallOther>=0) {
                       polygonsToDelete.remove(new Integer(currentPFBP.indexBig));
                       ((ArrayList)faces.get(currentPFBP.indexBig)).addAll((ArrayList)faces.get(currentPFBP.indexSmall));
                     }
                  } 
                }
                
               // Deleting in descending index order keeps the remaining indices valid; for the set
               // {2, 5}, index 5 goes before index 2.
               ArrayList finallyToDelete = new ArrayList(polygonsToDelete);
               Collections.sort(finallyToDelete);
               Collections.reverse(finallyToDelete);
             
               
               Iterator itDeletePolygons = finallyToDelete.iterator();
               while (itDeletePolygons.hasNext()) {
                 int helpDeleteIndex = ((Integer)itDeletePolygons.next()).intValue();
                 faces.remove(helpDeleteIndex);
               }
              
              
              } else rejectSolution=true; 
            }
          
            // An accepted decomposition is turned into lists of Edge.
            // mostSolutionsInFinalSolutions tracks the one with the most rings, and the earliest
            // one wins a tie.
            if (rejectSolution==false) {
                ArrayList resultEdges = new ArrayList();
                for (int i2=0; i2<faces.size();i2++) {
                  ArrayList polygonEdgeList = new ArrayList();
                  Iterator itz1 = ((ArrayList)faces.get(i2)).iterator();
                  while (itz1.hasNext()) {
                    EdgeForBuildingPolygons helpEdgeFBP = (EdgeForBuildingPolygons)itz1.next();
                    polygonEdgeList.add(helpEdgeFBP.getEdge());
                  }
                  resultEdges.add(polygonEdgeList);
                }
                finalSolutions.add(resultEdges);
                if (((ArrayList)finalSolutions.get(mostSolutionsInFinalSolutions)).size() < resultEdges.size()) {
                    mostSolutionsInFinalSolutions = finalSolutions.size()-1;
                }
                
            } else { 
                // Reset so the next decomposition is judged afresh; the outer loop's condition
                // reads rejectSolution and would otherwise end early.
                rejectSolution = false;
              }
          }
        
          // Several surviving decompositions count as ambiguous, so a normal return has exactly
          // one entry, and the index selected at the end is 0.
          if (finalSolutions.size() > 1) {
              Out.println(72, ".calculateEdgeRings more than 1 Solution: "+finalSolutions.size());
              Out.println(79, ".calculateEdgeRings more than 1 Solution: "+finalSolutions.size());
              throw  ExceptionList.passException(null, "found more than one solution");
          }

          if (finalSolutions==null || finalSolutions.size()<1) {
            Out.println(79, ".calculateEdgeRings no Solution!");
            
            Out.println(79, "\t\tres.size: "+res.size());
            Out.println(79, "\t\tfinalSolutions.size: "+finalSolutions.size());
            Out.println(79, "\t\tmostSolutionsInFinalSolutions: "+mostSolutionsInFinalSolutions);
            return null;
          } 
          else
          {
            return (ArrayList)finalSolutions.get(mostSolutionsInFinalSolutions);
          }
        }
      }
    }
  }

  /**
   * Returns true when the lists are the same size and each polygon of list1 has a polygon in list2
   * of equal size that contains all of its edges (by Edge.equals, in any order). Mismatches stop
   * the check only when both lists hold more than one polygon, so two single-polygon lists always
   * count as identical.
   */
  private static boolean faceListsIdentical(ArrayList list1, ArrayList list2) {
      if (list1==null || list2==null || list1.size()!=list2.size()) return false;
      Iterator it1 = list1.iterator();
      boolean stop = false;
      while (it1.hasNext() && !stop) {
        ArrayList poly1 = (ArrayList)it1.next();
        Iterator it2 = list2.iterator();
        boolean matchingPolygon = false;
        while (it2.hasNext() && !matchingPolygon) {
          ArrayList poly2 = (ArrayList)it2.next();
          if (poly1.size()==poly2.size()) {
            Iterator polylineIt1 = poly1.iterator();
            boolean stopEdge = false;
            while (polylineIt1.hasNext() && !stopEdge) {
                Edge edge1 = ((EdgeForBuildingPolygons)polylineIt1.next()).getEdge();
                Iterator polylineIt2 = poly2.iterator();
                boolean matchingEdge = false;
                while (polylineIt2.hasNext() && !matchingEdge) {
                    Edge edge2 = ((EdgeForBuildingPolygons)polylineIt2.next()).getEdge();
                    if (edge1.equals(edge2)) matchingEdge = true;
                }
                if (!matchingEdge) stopEdge = true;
            }
            if (poly1.size()>1 && poly2.size()>1 && !stopEdge) matchingPolygon = true;
            else matchingPolygon = false;
          };
        }
        if (list1.size()>1 && list2.size()>1 && !matchingPolygon) stop = true;
        else stop = false;
      }
      return !stop;
  }
  
  /**
   * Works on a shallow copy of the outer list; after a removal, j is decremented so the element
   * that moved into slot j is compared too.
   */
  private static ArrayList removeIdenticalFaceSolutions(ArrayList input) {
    ArrayList res = (ArrayList)input.clone();
    for (int i = 0; i<res.size()-1; i++) {
      for (int j = i+1; j<res.size(); j++) {
        if (faceListsIdentical((ArrayList)res.get(i), (ArrayList)res.get(j))) {
          res.remove(j);
          j--;
        }
      }
    }
    return res;
  }
  
  /**
   * Polygonizes the union of both edge sets with JTS and, for each resulting polygon, collects the
   * input edges whose line string lies on its exterior ring. Holes are not considered, and an edge
   * on the border between two polygons appears in both rings. Cut edges only log a warning, while
   * dangles cause an exception.
   */
  public static ArrayList calculateEdgeRings2(Set edges1, Set edges2) throws ExceptionList {

    Set edges = new FlexibleSet();
    if (edges1!=null) {
      edges.addAll(edges1);
    }
    if (edges2!=null) {
      edges.addAll(edges2);
    }


    ArrayList listOfEdgeRings = new ArrayList();


    Collection lines = Edge.getLineStrings(edges);

    Polygonizer polygonizer = new Polygonizer();
    polygonizer.add(lines);
    Collection polys = polygonizer.getPolygons();
    Collection dangles = polygonizer.getDangles();
    Collection cuts = polygonizer.getCutEdges();
    if (cuts.size()>0) {
    	Out.println(71, "Warning: Polygonizer lieferte "+cuts.size()+" Cut Edges!");
    	Collection ourCuts = JTSTopoLineString.convertLineStringCollectionToOurs(cuts);
    	// Cut edges are passed to the debug bag but do not stop the computation.
    	Values.addToDebugBag(ourCuts, "Cuts");
    }
    
    // Dangles mean the edges do not all close into faces; the inputs, the polygons found, the
    // dangles and the cuts are passed to the debug bag before the exception is thrown.
    if (dangles.size() > 0) {
    	Values.addToDebugBag(edges1, "Input Edges 1");
    	Values.addToDebugBag(edges2, "Input Edges 2");
    	
    	Collection ourPolys = JTSPolygon.convertPolygonCollectionToOurs(polys);
    	Values.addToDebugBag(ourPolys, "Polygone");
    	Collection ourDangles = JTSTopoLineString.convertLineStringCollectionToOurs(dangles);
    	Values.addToDebugBag(ourDangles, "Dangles");
    	Collection ourCuts = JTSTopoLineString.convertLineStringCollectionToOurs(cuts);
    	Values.addToDebugBag(ourCuts, "Cuts");
    	if (dangles.size() > 0) {
    	  throw ExceptionList.passException(null, "Polygonizer lieferte "+dangles.size()+" Dangle Edges");
    	}
    }


    Iterator itPolys = polys.iterator();
    while (itPolys.hasNext()) {
      com.vividsolutions.jts.geom.Polygon polygon = (com.vividsolutions.jts.geom.Polygon)itPolys.next();
      com.vividsolutions.jts.geom.LineString outerRing = polygon.getExteriorRing();

      ArrayList edgeRing = new ArrayList();

      Iterator itEdges2 = edges.iterator();
      while (itEdges2.hasNext()) {
        Edge edge = (Edge)itEdges2.next();

        com.vividsolutions.jts.geom.LineString lineString = edge.getLineString();
        // This is point-set containment, so an edge counts whatever its direction along the ring.
        if (outerRing.contains(lineString) || outerRing.equals(lineString)) {
          edgeRing.add(edge);
        }
      }

      // A polygon that gets no edges aborts the whole call.
      if (edgeRing.isEmpty()) {
    	  throw ExceptionList.passException(null, "Dem Polygon konnte keine Edge zugeordnet werden.");
      }

      listOfEdgeRings.add(edgeRing);
    }

    return listOfEdgeRings;
  }

  /**
   * Runs calculateEdgeRings(Set,Set,boolean) on each connected component of the union. Outer edges
   * are the component's edges not in edges2, and inner edges are those not in edges1, so an edge
   * present in both inputs belongs to neither group.
   */
  public static ArrayList calculateEdgeRings3(Set edges1, Set edges2, boolean checkInnerEdges) throws ExceptionList {

    Set edges = new FlexibleSet();
    if (edges1!=null) {
      edges.addAll(edges1);
    }
    if (edges2!=null) {
      edges.addAll(edges2);
    }


    ArrayList listOfEdgeRings = new ArrayList();


    ArrayList connectedComponents = GraphUtils.getConnectedComponents(edges);

    Iterator itDebug = connectedComponents.iterator();
    while (itDebug.hasNext()) {
      Set component = (Set)itDebug.next();
      GraphUtils.printTopoIds(73,component,"Ringcalculator3: Komponente ");
    }
    
    Iterator itConnectedComponents = connectedComponents.iterator();
    while (itConnectedComponents.hasNext()) {
      Set component = (Set)itConnectedComponents.next();

      Set outerEdges = new FlexibleSet(component);
      outerEdges.removeAll(edges2);
      GraphUtils.printTopoIds(73,outerEdges,"OuterEdges");
      Set innerEdges = new FlexibleSet(component);
      innerEdges.removeAll(edges1);
      GraphUtils.printTopoIds(73,innerEdges,"InnerEdges");

      ArrayList components = calculateEdgeRings(outerEdges, innerEdges, checkInnerEdges);

      // Any component without a result aborts the whole call, after its edges are passed to the
      // debug bag.
      if (components == null) {
        Values.addToDebugBag(outerEdges, "OuterEdges");
        Values.addToDebugBag(innerEdges, "InnerEdges");
        Values.addToDebugBag(component, "Komponente");
        throw ExceptionList.passException(null, "components (result of RingCalculator.calculateEdgeRings) is null");
      }

      listOfEdgeRings.addAll(components);
    }

    return listOfEdgeRings;
  }

  /**
   * Removes dangling edges and records them in dangles, then builds rings with the angle walk.
   * Edges used more than once in a ring are moved to dangles, rings are split at nodes with more
   * than two ring edges, and each piece is split into connected components.
   */
  public ArrayList calculateEdgeRings4(Set inputEdges) throws ExceptionList {
    ArrayList edgeRings;

    Out.println(73,"calculateEdgeRings4 (input for Quentin's method): ");
    GraphUtils.printTopoIds(73,inputEdges," Edges:");

    Set edges = GraphUtils.getEdgesWithoutDangles(inputEdges);
    // dangles is replaced rather than extended, so it only reflects this call.
    dangles = new FlexibleSet();
    dangles.addAll(inputEdges);
    dangles.removeAll(edges);

    edgeRings = calculateEdgeRings(edges);

    Out.println(73,"EdgeRings: (result of Quentin's method): ");
    Iterator itDebug = edgeRings.iterator();
    while (itDebug.hasNext()) {
      ArrayList edgeRing =(ArrayList)itDebug.next();
      GraphUtils.printTopoIds(73,edgeRing," EdgeRing:");
    }

    // An edge that a walk used more than once is removed from the ring entirely, because removeAll
    // drops every occurrence; a walk into a dead end and back out, for example, lists that edge
    // twice.
    Iterator itEdgeRings0 = edgeRings.iterator();
    while (itEdgeRings0.hasNext()) {
      ArrayList edgeRing = (ArrayList)itEdgeRings0.next();
      FlexibleSet tmpEdges = new FlexibleSet();
      FlexibleSet tmpDangles = new FlexibleSet();
      for (Iterator itEdgeRing=edgeRing.iterator();itEdgeRing.hasNext();) {
        Edge edge = (Edge)itEdgeRing.next();
        if (tmpEdges.contains(edge)) {
          tmpDangles.add(edge);
          tmpEdges.remove(edge);
        } else {
          tmpEdges.add(edge);
        }
      }
      edgeRing.removeAll(tmpDangles);
      GraphUtils.printTopoIds(73,tmpDangles,"tmpDangles:");
      dangles.addAll(tmpDangles);
    }

    Out.println(73,"EdgeRings nach removal of dangles: ");
    Iterator itDebug1 = edgeRings.iterator();
    while (itDebug1.hasNext()) {
      ArrayList edgeRing =(ArrayList)itDebug1.next();
      GraphUtils.printTopoIds(73,edgeRing," EdgeRing:");
    }

    // Each ring is split wherever a node carries more than two of its edges.
    ArrayList edgeRings2 = new ArrayList();
    Iterator itEdgeRings1 = edgeRings.iterator();
    while (itEdgeRings1.hasNext()) {
      ArrayList edgeRing = (ArrayList)itEdgeRings1.next();
      edgeRings2.addAll(splitEdgeRingIntoEdgeRingsAtNodesWithCardinalityBigger2(edgeRing));
    }

    Out.println(73,"EdgeRings nach Aufteilen an Nodes mit mehr als zwei Edges: ");
    Iterator itDebug2 = edgeRings2.iterator();
    while (itDebug2.hasNext()) {
      ArrayList edgeRing =(ArrayList)itDebug2.next();
      GraphUtils.printTopoIds(73,edgeRing," EdgeRing:");
    }

    // Removing edges can leave a ring in several disconnected pieces, so each piece becomes its
    // own ring.
    ArrayList edgeRings3 = new ArrayList();
    Iterator itEdgeRings2 = edgeRings2.iterator();
    while (itEdgeRings2.hasNext()) {
      ArrayList edgeRing = (ArrayList)itEdgeRings2.next();
      ArrayList tmpEdgeRings = GraphUtils.getConnectedComponents(edgeRing);
      Iterator itTmpEdgeRings = tmpEdgeRings.iterator();
      while (itTmpEdgeRings.hasNext()) {
        Set tmpEdgeRingSet =(Set)itTmpEdgeRings.next();
        ArrayList tmpEdgeRingArrayList = new ArrayList();
        tmpEdgeRingArrayList.addAll(tmpEdgeRingSet);
        edgeRings3.add(tmpEdgeRingArrayList);
      }
    }

    Out.println(73,"EdgeRings nach Aufteilen in Zusammenhangskomponenten: ");
    Iterator itDebug3 = edgeRings3.iterator();
    while (itDebug3.hasNext()) {
      ArrayList edgeRing =(ArrayList)itDebug3.next();
      GraphUtils.printTopoIds(73,edgeRing," EdgeRing:");
    }

    return edgeRings3;
  }

  // Direction angle from (x0,y0) towards (x,y), in the range [0, 2*PI)
  private static double angle(double x0, double y0, double x, double y) {
    double theta = 0;
    double[] u = new double[2];
    double dist = Math.sqrt((x0-x)*(x0-x) + (y0-y)*(y0-y));
    u[0] = (x-x0)/dist;
    u[1] = (y-y0)/dist;

    if(u[1] == 1)
      theta = Math.PI/2;
    else if(u[1] == -1)
      theta = 3*Math.PI/2;
    else if(u[0] == 1)
      theta = 0;
    else if(u[0] == -1)
      theta = Math.PI;
    else if(u[1] > 0)
      theta = Math.acos(u[0]);
    else if(u[1] < 0)
      theta = 2*Math.PI-Math.acos(u[0]);
    return theta;
  }

  /**
   * Each edge can be walked once forward (node 0 to node 1) and once in reverse; the forward and
   * reverse sets hold the directions not yet used. Each outer pass takes an unused direction and
   * walks from node to node until it returns to its start node. At each node it takes the first
   * edge clockwise from the edge it arrived on, consuming that direction. Every walk, closed or
   * not, becomes one result list.
   */
  public static ArrayList calculateEdgeRings(Set edges) throws ExceptionList
  {
    ArrayList minCycles = new ArrayList();
    Set reverse = new HashSet(edges);
    Set forward = new HashSet(edges);
    int count = 0;
    while (! forward.isEmpty() || ! reverse.isEmpty()) {
      List minCycle = new ArrayList();
      Edge firste = null;
      Edge e;
      boolean eIsForward;
      if (! forward.isEmpty()) {
        e = ((Edge)forward.iterator().next());
        forward.remove(e);
        eIsForward = true;
      } else {
        e = ((Edge)reverse.iterator().next());
        reverse.remove(e);
        eIsForward = false;
      }
      firste = e;
      Node n = eIsForward? e.nodes[1]:e.nodes[0];
      Node firstn = eIsForward? e.nodes[0]:e.nodes[1];
      minCycle.add(e);

      // A walk that starts on a loop edge is already back at its start node after one step; the
      // firste == e test keeps the walk going in that case.
      while (n != firstn || (n == firstn && firste == e)) {
        Set es = n.getEdges();
        es.retainAll(edges);
        es.remove(e);
        Edge minEdge = null;
        if (! es.isEmpty()) {
          JTSTopoLineString ls = e.getLineString();
          // The vertex of e next to n: the second-to-last point when e was walked forward, the
          // second point when walked in reverse.
          Coordinate c = ls.getCoordinateN(eIsForward? ls.getNumPoints() -2:1);
          // orient rotates angles so they are measured counterclockwise from the direction
          // pointing back along e. Arriving from the west (back angle PI, orient PI), an edge
          // leaving north scores 3*PI/2, east scores PI and south scores PI/2, so north is chosen.
          double orient = (Math.PI * 2) - angle(n.getCoordinate().x, n.getCoordinate().y,
                                c.x, c.y);
          double minAngle = Double.MIN_VALUE;
          for (Iterator it = es.iterator(); it.hasNext();) {
            Edge oute = (Edge)it.next();
            boolean oeIsForward = oute.nodes[0] == n;
            // Only edges whose direction leaving n is still unused compete; the largest rotated
            // angle is the first edge clockwise from the back direction.
            if ((oeIsForward && forward.contains(oute)) || (! oeIsForward && reverse.contains(oute))) {
              ls = oute.getLineString();
              Coordinate oc = ls.getCoordinateN(oeIsForward? 1: ls.getNumPoints() - 2);
              double angle= angle(n.getCoordinate().x, n.getCoordinate().y, oc.x, oc.y);
              angle = (angle + orient) % (Math.PI * 2);
              if (angle> minAngle) {
                minAngle = angle;
                minEdge = oute;
              }
            } else if (oute.nodes[0] == oute.nodes[1] && (forward.contains(oute) || reverse.contains(oute))) {
              minEdge = oute;
            }
          }
        } else if (e.nodes[0] != e.nodes[1]) {
          minEdge = e;
        }
        if (minEdge != null) {
          // The direction is decided by which node of minEdge is n, and that direction is removed
          // from its set so no other walk uses it.
          eIsForward = (minEdge.nodes[0] == n);
          if (n == null || minEdge == null || minEdge.nodes[0] == null) {
            if (n == null) {
              System.out.println(" n is null");
            } else if (minEdge == null) {
              System.out.println(" minEdge is null");
            }
            if (minEdge.nodes[0] == null) {
              System.out.println(" node is null");
            }
          }
          if (eIsForward) {
            forward.remove(minEdge);
          } else {
            reverse.remove(minEdge);
          }
          minCycle.add(minEdge);
          n = eIsForward? minEdge.nodes[1] : minEdge.nodes[0];
          e = minEdge;
        } else {
          if (forward.contains(minEdge)) {
            forward.remove(e);
          } else {
            reverse.remove(e);
          }
          break;
        }
      }
      minCycles.add(minCycle);
      // Each finished walk is also printed to standard output.
      System.out.println(" Num cycles =" +  ++count + " " + minCycle);
    }
	return minCycles;
  }

  /**
   * Finds a node with more than two incident ring edges and walks from it along one of them, at
   * each node taking an incident edge other than the one just used, until it returns to that node.
   * The loop found is removed from edgeRing, which is changed in place, and both parts are split
   * again recursively. A figure-eight of two triangles sharing a node thus becomes two rings of
   * three edges, and a ring with no such node is returned as the only element.
   */
  private ArrayList splitEdgeRingIntoEdgeRingsAtNodesWithCardinalityBigger2(ArrayList edgeRing) throws ExceptionList {
    ArrayList returnRings = new ArrayList();

    Set nodes = GraphUtils.getIncidentNodesFromEdges(edgeRing);

    Node splitNode = null;
    Set splitIncidentEdges = null;
    Iterator itNodes = nodes.iterator();
    while (itNodes.hasNext()) {
      Node node = (Node)itNodes.next();
      Set incidentEdges = node.getIncidentSubsetEdges(edgeRing);
      if (incidentEdges.size()>2) {
        splitNode = node;
        splitIncidentEdges = incidentEdges;
        break;
      }
    }

    if (splitNode!=null) {

      Edge aktEdge = (Edge)splitIncidentEdges.iterator().next();
      Node aktNode = splitNode;
      Node oppositeNode = aktEdge.getOppositeNode(splitNode);
      ArrayList newRing = new ArrayList();
      newRing.add(aktEdge);
      while (oppositeNode!=splitNode) {
        aktNode = oppositeNode;
        Set aktIncidentEdges =aktNode.getIncidentSubsetEdges(edgeRing);
        aktIncidentEdges.remove(aktEdge);
        aktEdge = (Edge)aktIncidentEdges.iterator().next();
        newRing.add(aktEdge);
        oppositeNode = aktEdge.getOppositeNode(aktNode);
      }

      edgeRing.removeAll(newRing);
      returnRings.addAll(splitEdgeRingIntoEdgeRingsAtNodesWithCardinalityBigger2(edgeRing));
      returnRings.addAll(splitEdgeRingIntoEdgeRingsAtNodesWithCardinalityBigger2(newRing));

      return returnRings;

    } else {

      returnRings.add(edgeRing);
      return returnRings;
    }
  }

  /**
   * The set recorded by the last calculateEdgeRings4 call, or an empty set if it has not run.
   */
  public Set getDangles() {
    return dangles;
  }
 
  
  
  /**
   * A pair of faces from one decomposition in which one contains the other, stored as indices into
   * that decomposition's face list. indexBigOther and indexSmallOther hold the faces' equal
   * partners from equalList, or -1 when they have none. Ordering and equality use only the
   * indices.
   */
  private static class PolygonForBuildingPolygons implements Comparable {
    public int indexBig;
    public com.vividsolutions.jts.geom.Polygon polyBig;
    public int indexSmall;
    public com.vividsolutions.jts.geom.Polygon polySmall;
    public int indexBigOther;
    public int indexSmallOther;

    
    public PolygonForBuildingPolygons(int indexASmall, com.vividsolutions.jts.geom.Polygon a, int indexBSmall, com.vividsolutions.jts.geom.Polygon b) {
      this.indexBigOther=-1;
      this.indexSmallOther=-1;
      // The pair is ordered by containment whatever the argument order, and equal polygons keep
      // the argument order. A pair where neither contains the other ends the process with status
      // 3.
      if (a.contains(b) || a.equals(b)) {
        this.indexBig=indexASmall;
        this.indexSmall=indexBSmall;
        this.polyBig=a;
        this.polySmall=b;
      } else {
       if (b.contains(a)) {
         this.indexBig=indexBSmall;
         this.indexSmall=indexASmall;
         this.polyBig=b;
         this.polySmall=a;
       } else {
           Out.println(79, "Features sind sich ueberschneidende GEN_LandParcels, die nicht ineinander liegen.");
           System.exit(3);
       }
      }
    }
    
    /**
     * Orders by the containing face's index; indices are non-negative list positions, so the
     * subtraction stays in range.
     */
    public int compareTo(Object other) {
      return this.indexBig-((PolygonForBuildingPolygons)other).indexBig;
    }
    
    public boolean equals(Object other) {
      return this.indexBig == ((PolygonForBuildingPolygons)other).indexBig && this.indexSmall == ((PolygonForBuildingPolygons)other).indexSmall;
    }
  } 
  
	/**
	 * Gives the same order as compareTo, for sorting lists of PolygonForBuildingPolygons by the
	 * containing face's index.
	 */
	protected static class ComparatorForSortingPFBPafterBig implements java.util.Comparator {
	  public ComparatorForSortingPFBPafterBig() {
		super();
	  }
	  public int compare(Object arg0, Object arg1) {
		return ((PolygonForBuildingPolygons)arg0).indexBig-((PolygonForBuildingPolygons)arg1).indexBig;
	  }
	}
}
