/*
 * Wraps a polygon built either from a list of edges or from a face, and caches its area and an
 * interior point at construction so comparisons need no recomputation. Instances sort ascending by
 * that cached area.
 */
package topology;

import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;

import utilities.ExceptionList;
import utilities.Values;

public class ComponentComparable implements Comparable
	{
	ArrayList componentEdges;
	Face face;
	Polygon polygon;
	double polygonArea;
	int count;
	int idContainingComponent;
	Point interiorPoint;

	ComponentComparable(ArrayList componentEdges) throws ExceptionList
		{
		this.componentEdges=componentEdges;
		polygon=GraphUtils.createPolygon(componentEdges,false);
		polygonArea=polygon.getArea();
		count=0;
		idContainingComponent=-1;
		interiorPoint=polygon.getInteriorPoint();
		}

	ComponentComparable(Face face, boolean onlyOuterPolygon) throws ExceptionList
		{
		this.face=face;

		// In exterior-only mode, a failure puts the face's edges and the face into the debug bag
		// before rethrowing, so the failed build can be inspected.
		if (onlyOuterPolygon)
			try
				{
				this.polygon=face.getExteriorPolygon();
				}
			catch (Exception e)
				{
				Values.addToDebugBag(face.getEdges(),"Face-Edges");
				Values.addToDebugBag(face,"Face");
				throw ExceptionList.passException(e,"Could not create Polygon from Face.");
				}
		else
			this.polygon=face.getPolygon();
		polygonArea=polygon.getArea();
		count=0;
		idContainingComponent=-1;
		interiorPoint=polygon.getInteriorPoint();
		}

	public int compareTo(Object o)
		{
		/*
		 * Methode erzeugt aufsteigende Sortierung der ComponentComparables anhand der Geometrie-Flaeche
		 */
		ComponentComparable otherComponent=(ComponentComparable)o;
		// Areas 2.0 and 5.0 give -1, which puts the smaller first; equal areas give 0.
		if (this.polygonArea>otherComponent.polygonArea)
			return 1;
		else if (this.polygonArea<otherComponent.polygonArea)
			return -1;
		else
			return 0;
		}
	}
