package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;

import jts.GenCoordinate;

import utilities.Utility;

/**
 * data structure for BLBorders, which is necessary for the
 * recognition of non-plausible polygons.
 * 
 * For this purpose a BLJTSCoords-Object is used.
 */
public class BLJTSCoordsForBuildingPolygons 
{
	private BLJTSCoords bljtsCoords;
	private BLBorder blBorder;
	private int id;
	private boolean used;
	
	/**
	 * contains all BLJtsForBuildingPolygons, which have a
	 * connection, so that a polygon area is built up from the current
	 * at the starting point
	 */
	private ArrayList start;
	
	/**
	 * contains all BLJtsForBuildingPolygons, which have a
	 * connection, so that a polygon area is built up from the current
	 * at the ending point
	 */
	private ArrayList end;
	
	/**
	 * contains all BLJtsForBuildingPolygons, which have the same coords
	 * as the current one.
	 */
	private ArrayList doubles;
	
	
	/**
	 * creates the object from the coordinates and id of the given border
	 */
	protected BLJTSCoordsForBuildingPolygons(BLBorder border)
	{
		blBorder = border;
		// The border's own coordinate object is shared, not copied.
		this.bljtsCoords = border.getCoords();
		this.id = border.getId();
		this.used = false;
	}
	
	/**
	 * internal constructor for clone
	 */
	protected BLJTSCoordsForBuildingPolygons(BLJTSCoords bljtsCoords, BLBorder blBorderIn, int idIn,
		boolean usedIn, ArrayList startIn, ArrayList endIn, ArrayList doublesIn)
	{
		this.bljtsCoords = bljtsCoords;
		this.blBorder = blBorderIn;
		this.id = idIn;
		this.used = usedIn;
		this.start = startIn;
		this.end = endIn;
		this.doubles = doublesIn;
	}
	
	/**
	 * All three lists are rebuilt from scratch on each call. Every sequence involved must be
	 * non-empty, since its first and last points are read.
	 */
	public void buildLinks(ArrayList allBLJTSCoordsForBuildingPolygons) 
	{
		start = new ArrayList();
		end = new ArrayList();
		doubles = new ArrayList();
		
		Iterator it = allBLJTSCoordsForBuildingPolygons.iterator();
		while(it.hasNext()){
			BLJTSCoordsForBuildingPolygons current = (BLJTSCoordsForBuildingPolygons)it.next();
			
			// Only this very object is skipped, matched by identity. Another wrapper around the
			// same coordinates is still compared.
			if(current == this){
				continue;
			}else if( (Utility.nearlyEqual(
				(GenCoordinate)bljtsCoords.get(bljtsCoords.size()-1), (GenCoordinate)current.getBljtsCoords().getCoords().get(current.getBljtsCoords().getCoords().size()-1))) ||
			    (Utility.nearlyEqual(
				(GenCoordinate)bljtsCoords.get(bljtsCoords.size()-1), (GenCoordinate)current.getBljtsCoords().getCoords().get(0))) ){
				// Either end of current counts, so borders can join regardless of their direction.
				end.add(current);
			}
			
			// This is a separate if, not else-if, so one border can appear in both start and end,
			// for example when two borders together close a ring.
			if( (Utility.nearlyEqual((GenCoordinate)bljtsCoords.get(0), (GenCoordinate)current.getBljtsCoords().getCoords().get(0))) ||
			    (Utility.nearlyEqual((GenCoordinate)bljtsCoords.get(0), (GenCoordinate)current.getBljtsCoords().getCoords().get(current.getBljtsCoords().getCoords().size()-1))) ){
				start.add(current);
			}
			
			// The sequences must share the same point objects in the same or reversed order.
			// Nearby but distinct points do not count.
			if(bljtsCoords.equals(current.getBljtsCoords())){
				doubles.add(current);
			}	
		}
	}
	
	
	public BLJTSCoords getBljtsCoords()
	{
		return bljtsCoords;
	}
	
	public BLBorder getBlBorder()
	{
		return blBorder;
	}
	
	public int getId ()
	{
		return id;
	}
	
	public boolean getUsed()
	{
		return used;
	}
	
	public void setUsed(boolean value)
	{
		used = value;
	}
	
	public ArrayList getStart()
	{
		return start;
	}
	
	public ArrayList getEnd()
	{
		return end;
	}

	public ArrayList getDoubles()
	{
		return doubles;
	}
	
	public GenCoordinate getStartCoord()
	{
		return (GenCoordinate)bljtsCoords.get(0);
	}
	
	public GenCoordinate getEndCoord()
	{
		return (GenCoordinate)bljtsCoords.get(bljtsCoords.size()-1);
	}

	
	public String toString()
	{
		String res="";
		res=new StringBuffer(String.valueOf(res)).append("id: ").append(id).append(" \t used: ").toString();

		if(used)
		{
			res=new StringBuffer(String.valueOf(res)).append("true").toString();
		}
		else
		{
			res=new StringBuffer(String.valueOf(res)).append("false").toString();
		}

		res=new StringBuffer(String.valueOf(res)).append(" \t").toString();			
		res=new StringBuffer(String.valueOf(res)).append("start.size: ").append(start.size()).append(" \t").toString();
		res=new StringBuffer(String.valueOf(res)).append("end.size: ").append(end.size()).append("  \t").toString();
		
		for(int i=0; i<start.size(); i++)
		{
			res=new StringBuffer(String.valueOf(res)).append(((BLJTSCoordsForBuildingPolygons)start.get(i)).getId()).append("; ").toString();			
		}
		
		res=new StringBuffer(String.valueOf(res)).append("  -  ").toString();			
		
		for(int i=0; i<end.size(); i++)
		{
			res=new StringBuffer(String.valueOf(res)).append(((BLJTSCoordsForBuildingPolygons)end.get(i)).getId()).append("; ").toString();			
		}
		
		res=new StringBuffer(String.valueOf(res)).append("  -  ").toString();			
		
		res=new StringBuffer(String.valueOf(res)).append("doubles.size: ").append(doubles.size()).append("  \t").toString();
		
		for(int i=0; i<doubles.size(); i++)
		{
			res=new StringBuffer(String.valueOf(res)).append(((BLJTSCoordsForBuildingPolygons)doubles.get(i)).getId()).append("; ").toString();			
		}
		
		return res;
	}
	
	
	public Object clone()
	{
		// Only the coordinate list is cloned. start, end and doubles remain the original's list
		// objects until buildLinks assigns new ones.
		return new BLJTSCoordsForBuildingPolygons((BLJTSCoords)bljtsCoords.clone(),blBorder, 
			id, used, start, end, doubles);
	}
	
	
}
