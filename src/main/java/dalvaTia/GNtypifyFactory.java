/*
 * Reduces a set of generalisation objects to fewer groups by repeatedly merging the two whose
 * triangulation points are joined by the shortest Delaunay edge. The constructor wraps each input
 * GenObject in a GenObjectStv and records which geometry kinds occur, and both typify methods
 * return null for mixed or target-incompatible input. In each round calculateDelaunayTriangulation
 * puts a punkt-to-group entry into hashMap for every group, and the lookups in getGenObjectStv and
 * calculateGenObjectStv depend on that mapping. The merged group replaces its two sources in
 * genObjectStvs, and their representatives are removed from their resolutions. The merged
 * representative is then translated to the group's centroid and, for areas, passed to GNskaleSize
 * with the group's area.
 */
package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.JTSGenLineString;
import model.generalisation.JTSGenPoint;
import model.generalisation.JTSGenPolygon;

import pirolPlugIns.utilities.Delaunay.DelaunayCalculator;
import pirolPlugIns.utilities.Kante;
import pirolPlugIns.utilities.punkt;

import utilities.Out;

public class GNtypifyFactory
{
	/**
	 * Holds the current groups. Each merge adds one group and removes two. The typify methods and
	 * getGenObjectStvs return this list itself.
	 */
	ArrayList genObjectStvs = new ArrayList();
	/**
	 * Maps each punkt built for a triangulation to its PunktGenObjectStvMap, so later lookups must
	 * use the punkt objects that come back on the Delaunay edges.
	 */
	HashMap hashMap = new HashMap();
	/**
	 * Threshold below which a weighted distance counts as zero, meaning the two geometries touch
	 * or overlap.
	 */
	double EPSILON = 0.00001;

	private boolean isArea = false;
	private boolean isLine = false;
	private boolean isPoint = false;
	private boolean isMixed = false;
	/**
	 * True only when the recognised inputs share a single kind and that kind matches the type of
	 * the target class.
	 */
	private boolean geometryTypeCompatible = false;

	/**
	 * Objects of none of the three kinds are still wrapped but set no flag. An empty list leaves
	 * every flag false, so geometryTypeCompatible stays false and both typify methods refuse to
	 * run.
	 */
	public GNtypifyFactory(ArrayList genObjectsInput, GenResolution genResolutionTarget, GenObjectClass genObjectClassTarget)
	{

		for(Iterator itGenObjectsInput=genObjectsInput.iterator();itGenObjectsInput.hasNext();)
		{
			GenObject genObject = (GenObject) itGenObjectsInput.next();
			
			if(genObject instanceof GenAreaObject)
				this.isArea = true;
			else if(genObject instanceof GenLineObject)
				this.isLine = true;
			else if(genObject instanceof GenPointObject)
				this.isPoint = true;
			
			GenObjectStv genObjectStv = new GenObjectStv(genObject, genResolutionTarget, genObjectClassTarget);
			this.genObjectStvs.add(genObjectStv);
			
		}
		
		// Any two kinds present mark the input as mixed, for example one area object and one point
		// object.
		if ( (isArea && isLine) || (isArea && isPoint) || (isLine && isPoint))
		{ isMixed = true; }

		// Example: inputs that are only GenAreaObject with a GenObjectClassArea target set the
		// flag, while the same inputs with a GenObjectClassLine target leave it false.
		if ( !isMixed &&  (	(isArea && genObjectClassTarget instanceof GenObjectClassArea) ||
							(isLine && genObjectClassTarget instanceof GenObjectClassLine) ||
							(isPoint && genObjectClassTarget instanceof GenObjectClassPoint) ))
		{ geometryTypeCompatible = true; }
	}

	/**
	 * Merges until the group count drops to targetNbrObjects, and only afterwards moves and
	 * resizes every remaining representative. Logs and returns null if the input was rejected.
	 */
	public ArrayList typifySeparate(int targetNbrObjects)
	{
		if (isMixed)
		{
			Out.println(62,"Input Dataset is of mixed geometry type!");			
			return null;
		}
		if (!geometryTypeCompatible)
		{
			Out.println(62,"Geometry Type of Input Dataset is not compatible with genObjectClassTarget!");			
			return null;
		}

		// Each pass adds one merged group and removes two, a net loss of one. For example, 10
		// groups with target 7 take three passes.
		while(this.genObjectStvs.size() > targetNbrObjects)
		{
			ArrayList nodes = new ArrayList();
			ArrayList edges = new ArrayList();
			GNweightedEdge shortestDelaunayEdge = null;

			// A fresh triangulation is needed in each pass because the previous merge changed the
			// set of groups.
			shortestDelaunayEdge = calculateDelaunayTriangulation();

			Kante shortestEdge = shortestDelaunayEdge.getEdge();

			// The new group is built while both old groups can still be found through hashMap. The
			// removals below change genObjectStvs but not the map.
			this.genObjectStvs.add(calculateGenObjectStv(shortestEdge));

			GenObjectStv genObjectStvOld = null;
			GenObject genObjectRep = null;

			genObjectStvOld = getGenObjectStv(shortestEdge.getAnfang());
			this.genObjectStvs.remove(genObjectStvOld);
			genObjectRep = genObjectStvOld.getGenObjectRep();
			
			// The dropped representative is also removed from its own resolution, not only from
			// this list.
			genObjectRep.getResolution().removeGenObject(genObjectRep);
			
			genObjectStvOld = getGenObjectStv(shortestEdge.getEnde());
			this.genObjectStvs.remove(genObjectStvOld);
			genObjectRep = genObjectStvOld.getGenObjectRep();
			genObjectRep.getResolution().removeGenObject(genObjectRep);

			Out.println(49,"Number of objects:\t" +this.genObjectStvs.size());
		}

		// Groessenanpassung und Verschiebung!
		for(Iterator itGenObjectStvs = this.genObjectStvs.iterator();itGenObjectStvs.hasNext();)
		{
			// spTrans becomes the vector from the representative's centroid to the group's
			// reference coordinate. For example, reference (10,4) and centroid (7,5) give (3,-1).
			GenObjectStv genObjectStv = (GenObjectStv) itGenObjectStvs.next();
			
			// Cloned so that editing x and y does not alter the Coordinate returned by
			// getRefCoord.
			Coordinate spTrans = (Coordinate)genObjectStv.getRefCoord().clone();
			spTrans.x = spTrans.x - genObjectStv.getGenObjectRep().getGeometry().getCentroid().getX();
			spTrans.y = spTrans.y - genObjectStv.getGenObjectRep().getGeometry().getCentroid().getY();
			
			Geometry geometry = null;
			// Only areas are resized, using the area of the collection of all member geometries of
			// the group. Lines and points are only translated.
			if (this.isArea)
			{
				JTSGenPolygon polygon = (JTSGenPolygon) genObjectStv.getGenObjectRep().getGeometry();
				polygon = (JTSGenPolygon) GNtools.GNtranslatePolygon(polygon, spTrans);
				ArrayList genAreaObjects = getGenObjectsFromStvs(genObjectStv);
				GeometryCollection multiPolygon = getGeometryCollectionFromGenObjects(genAreaObjects);
				double size = multiPolygon.getArea();
				polygon = (JTSGenPolygon) GNtools.GNskaleSize(polygon, size);
				geometry = polygon;
			}
			else if(this.isLine)
			{
				JTSGenLineString lineString = (JTSGenLineString) genObjectStv.getGenObjectRep().getGeometry();
				lineString = (JTSGenLineString) GNtools.GNtranslateLineString(lineString, spTrans);
				geometry = lineString;
			}
			else if(this.isPoint)
			{
				JTSGenPoint point = (JTSGenPoint) genObjectStv.getGenObjectRep().getGeometry();
				point = (JTSGenPoint) GNtools.GNtranslatePoint(point, spTrans);
				geometry = point;
			}

			// A failing resetGeometry is only logged, and the loop continues with the next group.
			try
			{
				genObjectStv.getGenObjectRep().resetGeometry(geometry);
			}
			catch (Exception e)
			{
				Out.println(62,e);
			}				
		}


		// Returns the live list rather than a copy, so callers share it with this factory.
		return this.genObjectStvs;
	}


	/**
	 * Merges while either enabled criterion still asks for it: too many groups, or a shortest edge
	 * below minimumShortestLength. Each merged representative is moved, and for areas resized,
	 * right away rather than after the loop.
	 */
	public ArrayList typifyCombined(int targetNbrObjects, double minimumShortestLength, boolean considerTargetNbfObjects, boolean considerMinimumShortestLength)
	{
		if (isMixed)
		{
			Out.println(62,"Input Dataset is of mixed geometry type!");			
			return null;
		}
		if (!geometryTypeCompatible)
		{
			Out.println(62,"Geometry Type of Input Dataset is not compatible with genObjectClassTarget!");
			return null;
		}

		double targetDistance = targetNbrObjects;
		double currentDistance = targetDistance + 1;
		// Starting one below the minimum makes the length condition true on the first test, so
		// with that criterion enabled at least one triangulation runs. For example, a minimum of 5
		// gives 4.
		double actualLength = minimumShortestLength - 1;
		System.out.println("actualLength: " + actualLength + "; genObjectStvs.size(): " + this.genObjectStvs.size());
		// The size check keeps at least two points so that a Delaunay edge can exist. With both
		// criteria disabled the loop never runs and the input groups come back unchanged.
		while (this.genObjectStvs.size() > 1 &&
				((considerTargetNbfObjects && (this.genObjectStvs.size() > targetNbrObjects ) )||
				(considerMinimumShortestLength && minimumShortestLength > actualLength )))
		{
			System.out.println("In Schleife: actualLength: " + actualLength + "; genObjectStvs.size(): " + this.genObjectStvs.size());

			GNweightedEdge shortestDelaunayEdge = calculateDelaunayTriangulation();

			Kante shortestEdge = shortestDelaunayEdge.getEdge();
			try {
				// If getLaenge throws, the method returns null, but merges already done stay
				// applied to genObjectStvs and to the resolutions.
				actualLength = shortestEdge.getLaenge();
			} catch (Exception e) {
				Out.println(62,"Fehler in pirol.Kante.getLaenge()");
				return null;
			}
			// Stops without merging once the count criterion no longer demands a merge and the
			// shortest edge already reaches the minimum. For example, with the count satisfied, a
			// minimum of 5 and a shortest edge of 6.2, the loop ends here.
			if (!(considerTargetNbfObjects && this.genObjectStvs.size() > targetNbrObjects)
					&& minimumShortestLength <= actualLength)
			{ break; }
			currentDistance = shortestDelaunayEdge.getWeightedDistance();
			
			
			// Applies the same adjustment as the final pass of typifySeparate, but to this one new
			// group before it joins genObjectStvs.
			GenObjectStv genObjectStv = calculateGenObjectStv(shortestEdge);
			Coordinate spTrans = (Coordinate)genObjectStv.getRefCoord().clone();
			spTrans.x = spTrans.x - genObjectStv.getGenObjectRep().getGeometry().getCentroid().getX();
			spTrans.y = spTrans.y - genObjectStv.getGenObjectRep().getGeometry().getCentroid().getY();
			
			Geometry geometry = null;
			if (this.isArea)
			{
				JTSGenPolygon polygon = (JTSGenPolygon) genObjectStv.getGenObjectRep().getGeometry();
				polygon = (JTSGenPolygon) GNtools.GNtranslatePolygon(polygon, spTrans);
				ArrayList genAreaObjects = getGenObjectsFromStvs(genObjectStv);
				GeometryCollection multiPolygon = getGeometryCollectionFromGenObjects(genAreaObjects);
				double size = multiPolygon.getArea();
				polygon = (JTSGenPolygon) GNtools.GNskaleSize(polygon, size);
				geometry = polygon;
			}
			else if(this.isLine)
			{
				JTSGenLineString lineString = (JTSGenLineString) genObjectStv.getGenObjectRep().getGeometry();
				lineString = (JTSGenLineString) GNtools.GNtranslateLineString(lineString, spTrans);
				geometry = lineString;
			}
			else if(this.isPoint)
			{
				JTSGenPoint point = (JTSGenPoint) genObjectStv.getGenObjectRep().getGeometry();
				point = (JTSGenPoint) GNtools.GNtranslatePoint(point, spTrans);
				geometry = point;
			}

			try
			{
				genObjectStv.getGenObjectRep().resetGeometry(geometry);
			}
			catch (Exception e)
			{
				Out.println(62,e);
			}
			
			this.genObjectStvs.add(genObjectStv);

			GenObjectStv genObjectStvOld = null;
			GenObject genObjectRep = null;

			// Both end groups of the merged edge leave the list and their representatives leave
			// their resolutions, giving a net loss of one group per pass.
			genObjectStvOld = getGenObjectStv(shortestEdge.getAnfang());
			this.genObjectStvs.remove(genObjectStvOld);
			genObjectRep = genObjectStvOld.getGenObjectRep();
			genObjectRep.getResolution().removeGenObject(genObjectRep);
			genObjectStvOld = getGenObjectStv(shortestEdge.getEnde());
			this.genObjectStvs.remove(genObjectStvOld);
			genObjectRep = genObjectStvOld.getGenObjectRep();
			genObjectRep.getResolution().removeGenObject(genObjectRep);

			
			Out.println(49,"Number of objects:\t" +this.genObjectStvs.size()
					+ "; actual minimum length:\t " +actualLength);
		}
		return this.genObjectStvs;
	}		
	
	
	/**
	 * Collects the representative of each current group in list order. The returned list is new,
	 * but the objects in it are shared.
	 */
	public ArrayList getGenObjects()
	{
		ArrayList genObjects = new ArrayList();
		for (Iterator itGenObjectStvs = this.genObjectStvs.iterator();itGenObjectStvs.hasNext();)
		{
			GenObjectStv genObjectStv = (GenObjectStv) itGenObjectStvs.next();
			genObjects.add(genObjectStv.getGenObjectRep());
		}
		return genObjects;
	}
	
	/**
	 * Builds the merged group for an edge. The member lists of both end groups are combined, and
	 * the centroid of all member geometries becomes the reference coordinate. The group whose
	 * first member has the larger area supplies the representative, the target resolution and the
	 * target class.
	 */
	protected GenObjectStv calculateGenObjectStv(Kante shortestEdge)
	{
		GenObjectStv genObjectStvNew = null;
		ArrayList genObjects = new ArrayList();
		GenObjectStv genObjectStv_1 = getGenObjectStv(shortestEdge.getAnfang());
		genObjects.addAll(getGenObjectsFromStvs(genObjectStv_1));
		GenObjectStv genObjectStv_2 = getGenObjectStv(shortestEdge.getEnde());
		genObjects.addAll(getGenObjectsFromStvs(genObjectStv_2));
		// Schwerpunkt aus allen Polygonen als RefCoord
		GeometryCollection geometryCollection = getGeometryCollectionFromGenObjects(genObjects);
		// JTS takes the collection's centroid from its highest-dimension components, weighted by
		// area for polygons, so a large member pulls the reference point toward itself.
		double sp_x = geometryCollection.getCentroid().getX();
		double sp_y = geometryCollection.getCentroid().getY();

		GenObjectStv genObjectStvWork = null;
		GenObject genObject_1 = (GenObject)genObjectStv_1.getGenObjects().get(0);
		GenObject genObject_2 = (GenObject)genObjectStv_2.getGenObjects().get(0);
		// Ties go to the getAnfang side. Lines and points have zero area in JTS, so for them the
		// getAnfang group is always chosen.
		if (genObject_1.getGeometry().getArea() < genObject_2.getGeometry().getArea())
		{
			genObjectStvWork = genObjectStv_2;
		}
		else
		{
			genObjectStvWork = genObjectStv_1;
		}
		genObjectStvNew = new GenObjectStv((GenObject)genObjectStvWork.getGenObjects().get(0),
								genObjectStvWork.getGenResolutionTarget(),
								genObjectStvWork.getGenObjectClassTarget());
		// Moves the chosen first member to index 0 of the combined list, so the merged group again
		// starts with the object it was built from.
		genObjects.remove((GenObject)genObjectStvWork.getGenObjects().get(0));
		genObjects.add(0, (GenObject)genObjectStvWork.getGenObjects().get(0));
		genObjectStvNew.setGenObjects(genObjects);
		genObjectStvNew.setRefCoord(new Coordinate(sp_x, sp_y));
		return genObjectStvNew;
	}
	
	/**
	 * Triangulates one punkt per current group and returns the shortest edge. With COMPARE set,
	 * both the weighted and the plain edge lists are built and sorted in ascending order. Because
	 * WEIGHTED_DELAUNAY is false, the first edge of the plain list, the one with the shortest
	 * length, is returned.
	 */
	protected GNweightedEdge calculateDelaunayTriangulation()
	{
		
		ArrayList weightedEdges = new ArrayList();
		ArrayList nonWeightedEdges = new ArrayList();
		
		// TODO: weight calculation; what kind of weight shall be applied? Size? Adjacency?
		double weightSize = 0.0;
		double influenceSize = 1;
		double influenceSemantik = 0;
		double weight = 1;
		boolean COMPARE = true;
		boolean WEIGHTED_DELAUNAY = false;

		// ArrayList mit punkten fuer den DC
		ArrayList punktefeld = new ArrayList();
		for(Iterator itGenObjectStvs = this.genObjectStvs.iterator();itGenObjectStvs.hasNext();)
		{
			GenObjectStv genObjectStv = (GenObjectStv) itGenObjectStvs.next();
			PunktGenObjectStvMap punktGenObjectMap = new PunktGenObjectStvMap(genObjectStv);
			punkt p = punktGenObjectMap.getP();
			// Later lookups use the punkt objects found on the Delaunay edges as keys, so they
			// must match the ones stored here.
			this.hashMap.put(p, punktGenObjectMap);
			punktefeld.add(p);
		}

		try
		{
			long t1 = System.currentTimeMillis();
			DelaunayCalculator dc = new DelaunayCalculator(punktefeld);
			// The calculator runs as its own thread. The loop below waits in 100 ms joins until
			// the calculator reports the calculation finished and the thread has ended.
			dc.start();
			//  Warten bis Berechnung beendet ist
			while (!dc.isBerechnungAbgeschlossen() || dc.isAlive())
			{
				dc.join(100);
			}
			long t2 = System.currentTimeMillis();
			// Edges are collected only when the calculator reports no error.
			if (! dc.hasErrorOccured())   //Keine Fehlermeldungen
			{
				ArrayList delaunayEdges = dc.getKantenfeld();
				for ( Iterator itDelaunayEdge = delaunayEdges.iterator(); itDelaunayEdge.hasNext();)
				{
					Kante edge = (Kante)itDelaunayEdge.next();

					if (WEIGHTED_DELAUNAY || COMPARE)   //  WeightedDelaunay
					{
						punkt p1 = edge.getAnfang();
						PunktGenObjectStvMap punktGenObjectMap_1 = (PunktGenObjectStvMap) this.hashMap.get(p1);
						GenObjectStv genObjectStv_1 = punktGenObjectMap_1.getGenObjectStv();
						GenObject genObject_1 = genObjectStv_1.getGenObjectRep();
						double size1 = 0;
						// Objects that are not areas all count with size 1.
						if (this.isArea)
						{ size1 = genObject_1.getGeometry().getArea(); }
						else
						{ size1 = 1; }
						
						
						punkt p2 = edge.getEnde();
						PunktGenObjectStvMap punktGenObjectMap_2 = (PunktGenObjectStvMap) this.hashMap.get(p2);
						GenObjectStv genObjectStv_2 = punktGenObjectMap_2.getGenObjectStv();
						GenObject genObject_2 = genObjectStv_2.getGenObjectRep();
						double size2 = 0;
						if (this.isArea)
						{ size2 = genObject_2.getGeometry().getArea(); }
						else
						{ size2 = 1; }
						
						if (size1 < size2)
						{ weightSize = size2/size1; }
						else
						{ weightSize = size1/size2; }
						
						weightSize = size1 + size2;
						
						weight = (influenceSize * weightSize);
						
						
						// The weighted entry's distance is the JTS distance between the two
						// representatives' geometries, which is 0 when they touch or overlap. The
						// plain entry below uses the edge length instead.
						GNweightedEdge weightedEdge = new GNweightedEdge(edge, 1, genObject_1, genObject_2);
						weightedEdges.add(weightedEdge);
					}
					if (( ! WEIGHTED_DELAUNAY) || COMPARE) 
					{
						GNweightedEdge nonWeightedEdge = new GNweightedEdge(edge, 1);
						nonWeightedEdges.add(nonWeightedEdge);						
					}
				}
				if (WEIGHTED_DELAUNAY || COMPARE)
				{
					// compareTo orders entries by weightedDistance in ascending order, so index 0
					// holds the smallest distance.
					Collections.sort(weightedEdges);
				}
				if (( ! WEIGHTED_DELAUNAY) || COMPARE)
				{
					Collections.sort(nonWeightedEdges);
				}

				
				long t3 = System.currentTimeMillis();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// When the two smallest weighted distances are both below EPSILON, several pairs touch,
		// and the tie is broken by the shortest plain edge among them.
		if (WEIGHTED_DELAUNAY)
		{
			// Mehrere gewichtete Kanten mit Distanz 0: in den ungewichteten Kanten nachfragen
			double dist1 = getDistanceFromGNweightedEdge(weightedEdges, 0);
			double dist2 = getDistanceFromGNweightedEdge(weightedEdges, 1);
			if (dist1 < EPSILON && dist2 < EPSILON)
			{
				GNweightedEdge edge = getZeroWeightedEdgeWhereNonWeightedEdgeIsShortest(nonWeightedEdges, weightedEdges);
				Out.println(49,"\tmehrere Kanten mit L\u00e4nge null: " +edge.toString());
				return edge;
			}
		}

		if (WEIGHTED_DELAUNAY)
		{ return (GNweightedEdge) weightedEdges.get(0); }

		return (GNweightedEdge) nonWeightedEdges.get(0); 	

	}



	/**
	 * Reads the weighted distance of the entry at index in an already sorted list. Index 1
	 * requires at least two entries.
	 */
	private double getDistanceFromGNweightedEdge(ArrayList weightedEdges, int index)
	{
		GNweightedEdge shortestDelaunayEdge = (GNweightedEdge) weightedEdges.get(index);
		Kante shortestEdge = shortestDelaunayEdge.getEdge();
		double dist = shortestDelaunayEdge.getWeightedDistance();
		return dist;
	}

	
	/**
	 * Walks the plain edges shortest first and finds the weighted entry with the same start and
	 * end punkt index. It stops at the first entry whose weighted distance is below EPSILON; if
	 * none qualifies, the last weighted entry examined is returned.
	 */
	private GNweightedEdge getZeroWeightedEdgeWhereNonWeightedEdgeIsShortest(ArrayList nonWeightedEdges, ArrayList weightedEdges)
	{
		GNweightedEdge shortestWeightedEdge = null;
		boolean nonWeightedEdgeIsShortest = false;
		
		// Teste jede nonWeightedEdge-Kante:
		int index = 0;
		while(index < nonWeightedEdges.size() && ! nonWeightedEdgeIsShortest)
		{
			int pA_nonW = getPunktIndexAfromGNweightedEdge(nonWeightedEdges, index);
			int pB_nonW = getPunktIndexBfromGNweightedEdge(nonWeightedEdges, index);
			Out.print(49, "\tTeste (" +pA_nonW +"," +pB_nonW +")");
			
			// Teste ab der kuerzesten weightedEdge ...
			boolean sameEdgeFound = false;
			int indexWeighted = 0;
			while(indexWeighted < weightedEdges.size() && ! sameEdgeFound)
			{
				shortestWeightedEdge = (GNweightedEdge) weightedEdges.get(indexWeighted);
				Kante shortestEdge = shortestWeightedEdge.getEdge();
				
				// Matching depends on direction: an edge (3,5) does not match (5,3).
				if (shortestEdge.getAnfang().getIndex() == pA_nonW && shortestEdge.getEnde().getIndex() == pB_nonW)
				{
					sameEdgeFound = true;
					double dist = getDistanceFromGNweightedEdge(weightedEdges, indexWeighted);
					Out.println(49,"\tweightedIndex" + indexWeighted + " - dist: " +dist);
					if ( dist < EPSILON)
					{
						nonWeightedEdgeIsShortest = true;
						Out.println(49,"\t gefunden! " + shortestWeightedEdge.toString());
					}
				}
				indexWeighted++;
			}
			index++;
		}
		return shortestWeightedEdge;
	}

	/**
	 * Returns the index of the getAnfang punkt of the entry at index. The B variant below does the
	 * same for getEnde.
	 */
	private int getPunktIndexAfromGNweightedEdge(ArrayList weightedEdges, int index)
	{
		GNweightedEdge shortestDelaunayEdge = (GNweightedEdge) weightedEdges.get(index);
		Kante shortestEdge = shortestDelaunayEdge.getEdge();
		return shortestEdge.getAnfang().getIndex();
	}

	private int getPunktIndexBfromGNweightedEdge(ArrayList weightedEdges, int index)
	{	
		GNweightedEdge shortestDelaunayEdge = (GNweightedEdge) weightedEdges.get(index);
		Kante shortestEdge = shortestDelaunayEdge.getEdge();
		return shortestEdge.getEnde().getIndex();
	}
	
	/**
	 * Works only for a punkt stored by calculateDelaunayTriangulation. For any other punkt the map
	 * returns null and the next line throws NullPointerException.
	 */
	public GenObjectStv getGenObjectStv(punkt p)
	{
		PunktGenObjectStvMap punktGenObjectStvMap = (PunktGenObjectStvMap) this.hashMap.get(p);
		GenObjectStv genObjectStv = punktGenObjectStvMap.getGenObjectStv();
		return genObjectStv;
	}
	
	/**
	 * Returns a new list holding the group's members, or an empty list when the group has none
	 * set, so callers can add and remove entries without changing the group.
	 */
	protected ArrayList getGenObjectsFromStvs(GenObjectStv genObjectStv)
	{
		ArrayList genObjects = new ArrayList();
		if ( genObjectStv.getGenObjects() != null)
		{ genObjects.addAll(genObjectStv.getGenObjects()); }
		return genObjects;
	}
	
	/**
	 * Wraps the geometries, in list order, in one JTS GeometryCollection built with a default
	 * GeometryFactory. It is used for the merged centroid and for the total member area.
	 */
	protected GeometryCollection getGeometryCollectionFromGenObjects(ArrayList genObjects)
	{
		Geometry[] geometries = new Geometry[genObjects.size()];
		GeometryFactory geometryFactory = new GeometryFactory();
		int cntGeometries = 0;
		for (Iterator itGenObjects = genObjects.iterator();itGenObjects.hasNext();)
		{
			GenObject genObject = (GenObject) itGenObjects.next();
			geometries[cntGeometries] = genObject.getGeometry();
			cntGeometries++;
		}
		GeometryCollection geometryCollection = new GeometryCollection(geometries, geometryFactory);
		return geometryCollection;
	}
	
	
	/**
	 * Returns the live list, the same object that the typify methods return.
	 */
	public ArrayList getGenObjectStvs ()
	{
		return this.genObjectStvs;
	}

}
