/*
 * Orders PolygonForBuildingPolygons by descending sizeBig and breaks ties by descending sizeSmall;
 * arguments of any other type fail with a ClassCastException.
 */
package topology;

import java.util.Comparator;

/**
 * Compares <code>PolygonsForBuildingPolygons</code> first by biggest belonging component, then
 * by smallest belonging component.
 * 
 *
 */

public class ComparatorForSortingPFBPafterBig implements Comparator{
	
	public int compare(Object o1, Object o2){
		PolygonForBuildingPolygons pfbp1 = (PolygonForBuildingPolygons) o1;
		PolygonForBuildingPolygons pfbp2 = (PolygonForBuildingPolygons) o2;
		
		// The larger value comes first: sizeBig 5 against 3 returns -1.
		if (pfbp1.sizeBig < pfbp2.sizeBig)
			return 1;
		else if (pfbp1.sizeBig > pfbp2.sizeBig)
			return -1;
		
		if (pfbp1.sizeSmall < pfbp2.sizeSmall)
			return 1;
		else if (pfbp1.sizeSmall > pfbp2.sizeSmall)
			return -1;
	
		return 0;
	}

}
