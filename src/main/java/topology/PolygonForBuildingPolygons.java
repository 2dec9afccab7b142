/*
 * Pairs a small and a big polygon with their indices and caches both areas so that pairs can be
 * sorted. compareTo orders them by small area, then big area, then index, while equals matches on
 * small indices only.
 */
package topology;

import com.vividsolutions.jts.geom.Polygon;

public class PolygonForBuildingPolygons implements Comparable
{
    public int indexSmall;
    
    public int indexBig;
    
    public Polygon small;
    
    public Polygon big;
    
    public double sizeSmall;
    
    public double sizeBig;
    
    /**
     * Index of another small polygon; -99 if not set.
     */
    public int indexSmallOther;

    /**
     * Index of another big polygon; -99 if not set.
     */
    public int indexBigOther;


    public PolygonForBuildingPolygons(int indexSmall, Polygon small, int indexBig, Polygon big)
    {
        this.indexSmall = indexSmall;
        this.indexBig = indexBig;
        
        this.small = small;
        this.big = big;
        
        // Areas are computed once here, so reassigning small or big later does not change the
        // sizes that compareTo uses.
        this.sizeSmall = this.small.getArea();
        this.sizeBig = this.big.getArea();
        
        // -99 marks both "other" indices as unset until a caller assigns them.
        this.indexSmallOther = -99;
        this.indexBigOther = -99;
    }
    
    
    /**
     * Orders by the sizes of the small and big polygon, then by their indices.
     */
    public int compareTo(Object o)
    {
        if (sizeSmall < ((PolygonForBuildingPolygons) o).sizeSmall)
            return -1;

        if (sizeSmall > ((PolygonForBuildingPolygons) o).sizeSmall)
            return 1;

        if (sizeBig < ((PolygonForBuildingPolygons) o).sizeBig)
            return -1;

        if (sizeBig > ((PolygonForBuildingPolygons) o).sizeBig)
            return 1;

        // Equal areas fall back to index differences, e.g. indexSmall 3 against 5 gives -2; equal
        // small indices compare indexBig.
        if (indexSmall - ((PolygonForBuildingPolygons) o).indexSmall != 0)
            return indexSmall - ((PolygonForBuildingPolygons) o).indexSmall;
        else
            return indexBig - ((PolygonForBuildingPolygons) o).indexBig;
    }
    
    
    public boolean equals(PolygonForBuildingPolygons other)
    {
    		// The other pair's indexSmall is checked against both small indices of this pair; big
    		// indices play no part.
    		if ((indexSmall == other.indexSmall) || (indexSmallOther == other.indexSmall))
        {
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    }
    
    
    public String toString()
    {
        String res = "";
        res += "indexBig: " + indexBig;
        res += ", indexSmall: " + indexSmall;
        res += "; ";
        return res;
    }
}
