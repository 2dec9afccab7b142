/*
 * Relates the area objects of two resolutions through GenResolution.buildUpdateRelation, first by
 * equal geometry, then by overlapping interiors, and last by one-sided relations for whatever is
 * still unpaired. Two FlexibleSets, one per resolution, are the shared working state; each stage
 * removes the objects it pairs, so later stages only see leftovers. The order of stages matters:
 * exact matches are taken out before the overlap test, so an exactly matched pair never also gets
 * overlap relations. Spatial candidates come from each resolution's polygon RTree, queried by
 * envelope and then refined by a geometric predicate. printGenObjects logs the working sets
 * between stages.
 */
package jump.plugIns.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JTSGenLineString;
import model.generalisation.JTSGenPoint;
import model.generalisation.JTSGenPolygon;
import model.generalisation.JavaServer;

import rtree.RTree;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.ListMap;
import utilities.Out;

@SuppressWarnings("rawtypes")
public class MatchDataSetsGeometricallySwissTopo extends AbstractPlugIn
{
  @Override
  public void initialize(PlugInContext context) throws Exception
  {
    // The menu item under DRIVE > Tools is only enabled while JAXPANDServerRunningEnableCheck
    // passes.
    MultiEnableCheck check = new MultiEnableCheck();
    check.add(new JAXPANDServerRunningEnableCheck());
    context.getFeatureInstaller().addMainMenuItem(
            this, new String[]{"DRIVE", "Tools"}, getName(), false, null, check);
  }

  @Override
  public boolean execute(PlugInContext context) throws Exception
  {
    Out.println(49, "Start MatchDataSetsGeometrically.execute()");
    // The no-argument entry point always matches JavaServer's first generalised resolution against
    // its first update resolution.
    GenResolution resolution1 = JavaServer.getGenResolution1();
    GenResolution resolution2 = JavaServer.getUpdateResolution1();
    return execute(context, resolution1, resolution2);
  }

  public boolean execute(PlugInContext context, GenResolution resolution1, GenResolution resolution2) throws Exception
  {
    FlexibleSet genAreaObjects1 = new FlexibleSet();
    FlexibleSet genAreaObjects2 = new FlexibleSet();


    // Working copies of the values, so removing matched objects from them leaves each resolution's
    // own map untouched.
    genAreaObjects1.addAll(resolution1.getAllGenAreaObjects().values());
    genAreaObjects2.addAll(resolution2.getAllGenAreaObjects().values());

    printGenObjects(genAreaObjects1, "genAreaObjects1 VOR Matching:");
    printGenObjects(genAreaObjects2, "genAreaObjects2 VOR Matching:");


    // Iterates every area object of resolution1 and looks for equal geometries among resolution2's
    // polygons; matched objects leave both working sets.
    matchGeometricallyIdenticalObjects(resolution1, resolution2, resolution1.getAllGenAreaObjects(), genAreaObjects1, genAreaObjects2, resolution2.getAllJTSGenPolygons());

    printGenObjects(genAreaObjects1, "genAreaObjects1 NACH Matching1:");
    printGenObjects(genAreaObjects2, "genAreaObjects2 NACH Matching1:");

    // Runs on the leftovers only, with each resolution's polygon RTree for candidate lookup.
    matchAreaObjects(genAreaObjects1, genAreaObjects2, resolution1.getAllJTSGenPolygons(), resolution2.getAllJTSGenPolygons());

    printGenObjects(genAreaObjects1, "genAreaObjects1 NACH Matching2:");
    printGenObjects(genAreaObjects2, "genAreaObjects2 NACH Matching2:");


    // objects left without a partner get a one-sided update relation
    Iterator itGenAreaObjects1 = genAreaObjects1.iterator();
    while (itGenAreaObjects1.hasNext())
    {
      GenAreaObject genAreaObject = (GenAreaObject) itGenAreaObjects1.next();
      GenResolution.buildUpdateRelation(genAreaObject, null);
    }

    Iterator itGenAreaObjects2 = genAreaObjects2.iterator();
    while (itGenAreaObjects2.hasNext())
    {
      GenAreaObject genAreaObject = (GenAreaObject) itGenAreaObjects2.next();
      GenResolution.buildUpdateRelation(null, genAreaObject);
    }

		Out.println(49, "Ende MatchDataSetsGeometrically.execute()");

    return true;
  }

  private void matchGeometricallyIdenticalObjects(GenResolution res1, GenResolution res2, ListMap listMap1, FlexibleSet genObjects1, FlexibleSet genObjects2, RTree rtree2) throws Exception
  {
    Iterator it = listMap1.entrySet().iterator();
    while (it.hasNext())
    {
      GenObject genObject2 = null;

      Geometry candidate = null;

      Map.Entry mEntry = (Map.Entry) it.next();
      GenObject genObject1 = (GenObject) mEntry.getValue();

      Geometry geometry1 = genObject1.getGeometry();

      // The envelope query only narrows the search; the equals test below decides the match.
      List candidates = rtree2.query(geometry1.getEnvelopeInternal());

      Iterator itCandidates = candidates.iterator();
      while (itCandidates.hasNext())
      {
        candidate = (Geometry) (itCandidates.next());

        if (candidate.equals(geometry1))
        {
          // Maps the matched JTS geometry back to the point, line or area object it belongs to;
          // any other geometry class aborts the whole run.
          if (candidate instanceof JTSGenPoint)
          {
            genObject2 = ((JTSGenPoint) candidate).getGenPointObject();
          }
          else if (candidate instanceof JTSGenLineString)
          {
            genObject2 = ((JTSGenLineString) candidate).getGenLineObject();
          }
          else if (candidate instanceof JTSGenPolygon)
          {
            genObject2 = ((JTSGenPolygon) candidate).getGenAreaObject();
          }
          else
          {
            throw ExceptionList.passException(null, "Unknown Geometry Type: " + candidate.getClass().getName());
          }

          if (genObject2 == null)
          {
            throw ExceptionList.passException(null, "Candidate Geometry has no linked genObject!");
          }

          // Skips a partner that an earlier object of resolution1 has already claimed, so each
          // object of resolution2 is paired exactly once in this stage.
          if (genObjects2.contains(genObject2))
          {
            genObjects2.remove(genObject2);
            genObjects1.remove(genObject1);

            GenResolution.buildUpdateRelation(genObject1, genObject2);

						Out.println(39, "Match genObject1 " + genObject1.getId() + " und genObject2 " + genObject2.getId());

						// Stops at the first free equal candidate, so each object of resolution1
						// gets at most one exact partner.
						break;
          }
					else
					{
            // The equal candidate is already taken; the loop goes on to look at the remaining
            // candidates.
            Out.println(81, "genObject2 not member of genObjects2! genObject1: " + genObject1.getId() + "; genObject2: " + genObject2.getId());
          }
        }
      }
    }
  }

  private void matchAreaObjects(FlexibleSet set1, FlexibleSet set2, RTree rtree1, RTree rtree2) throws ExceptionList
  {
    // Removals are collected and applied after the loop, so set1 is not changed while it is being
    // iterated.
    Set removeSet1 = new FlexibleSet();
    Set removeSet2 = new FlexibleSet();
    Iterator itSet1 = set1.iterator();
    while (itSet1.hasNext())
    {
      GenAreaObject genAreaObject1 = (GenAreaObject) itSet1.next();
      // set2 is not shrunk during the loop, so one object of set2 can be related to several
      // objects of set1; for example, if A overlaps X and Y and B overlaps X, the relations are
      // (A,X), (A,Y) and (B,X).
      FlexibleSet matchSet1 = findOverlappingObjects(genAreaObject1, set2, rtree2);
      Iterator itMatchSet1 = matchSet1.iterator();
      while (itMatchSet1.hasNext())
      {
        // Only objects with at least one overlap partner are queued for removal; the rest stay for
        // the one-sided relations in execute.
        removeSet1.add(genAreaObject1);

        GenAreaObject genAreaObject2 = (GenAreaObject) itMatchSet1.next();
        removeSet2.add(genAreaObject2);

        GenResolution.buildUpdateRelation(genAreaObject1, genAreaObject2);
      }
    }
    set1.removeAll(removeSet1);
    set2.removeAll(removeSet2);
  }

  private FlexibleSet findOverlappingObjects(GenAreaObject genAreaObject, FlexibleSet set, RTree rtree)
  {
    FlexibleSet resultSet = new FlexibleSet();
    Geometry candidate;

    Geometry objGeometry = genAreaObject.getGeometry();
    // Every RTree entry is cast to JTSGenPolygon below, so this tree must hold polygons only.
    List candidates = rtree.query(objGeometry.getEnvelopeInternal());

    Iterator itCandidates = candidates.iterator();
    while (itCandidates.hasNext())
    {
      candidate = (Geometry) (itCandidates.next());

      Geometry candidateGeometry = candidate;
      // DE-9IM pattern "T********" only requires the interiors to meet; polygons that share just
      // an edge or corner have an empty interior intersection and are not returned.
      IntersectionMatrix iMatrix = objGeometry.relate(candidateGeometry);

      // interiors of both geometries intersect
      if (iMatrix.matches("T********"))
      {
        GenObject genObject2 = ((JTSGenPolygon) candidateGeometry).getGenAreaObject();
        resultSet.add(genObject2);
      }
    }
    // Drops candidates that are no longer in the working set, such as objects already paired by
    // the exact matching.
    resultSet.retainAll(set);
    return resultSet;
  }

  private void printGenObjects(Collection objects, String titel)
  {
    Out.println(39, titel);
    Iterator it = objects.iterator();
    while (it.hasNext())
    {
      GenObject genObject = (GenObject) it.next();
      Out.println(39, "  " + genObject.getId());
    }
  }
}
