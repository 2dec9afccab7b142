/*
 * Describes how one generalisation object was replaced by another, storing both along with the
 * geometric difference between their geometries in each direction. The constructor computes both
 * differences at once with JTS and prints them to standard output; nothing changes them
 * afterwards. Ids come from a class-wide counter and drive compareTo.
 */
package model.generalisation;

import com.vividsolutions.jts.geom.Geometry;

public class UpdateRelation implements Comparable {
	
	private static int idCounter = 0;
	
	private int id;
	
	private GenObject oldGenObject;
	private GenObject newGenObject;
	
	private Geometry minusGeometry = null;
	private Geometry plusGeometry = null;    
	
	
	
	/**
	 * Either object may be null, and a null object or a null geometry counts as absent: when only
	 * one side is present, minus is the whole old geometry or plus the whole new one, and with
	 * both absent both stay null. Example: old a line A to C and new the part A to B give minus B
	 * to C and an empty plus.
	 */
	public UpdateRelation(GenObject oldGObject, GenObject newGObject) {
		this.id = idCounter++;
		this.oldGenObject = oldGObject;
		this.newGenObject = newGObject;

		Geometry oldGeometry = null;
		if(this.oldGenObject != null)
			oldGeometry = this.oldGenObject.getGeometry();
		
		Geometry newGeometry = null;
		if(this.newGenObject != null)
			newGeometry = this.newGenObject.getGeometry();

		// calculate minusGeometry
		if(oldGeometry != null)
			if(newGeometry != null)
				minusGeometry = oldGeometry.difference(newGeometry);
			else
				minusGeometry = oldGeometry;
		
		// calculate plusGeometry
		if(newGeometry != null)
			if(oldGeometry != null)
				plusGeometry = newGeometry.difference(oldGeometry);
			else
				plusGeometry = newGeometry;
		
		
		String minusGeometryString;
		if(this.minusGeometry == null)
			minusGeometryString = "null";
		else
			minusGeometryString = this.minusGeometry.toString();
		System.out.println("minusGeometry: " + minusGeometryString);
		
		String plusGeometryString;
		if(this.plusGeometry == null)
			plusGeometryString = "null";
		else
			plusGeometryString = this.plusGeometry.toString();
		System.out.println("plusGeometry: " + plusGeometryString);
	}



	public int compareTo(Object o) {
		UpdateRelation otherObject = (UpdateRelation)o;
		return (this.getId() == otherObject.getId())?0:(this.getId() > otherObject.getId())?1:-1;
	}



	public String toString() {
		return this.toString("");
	}
	

	
	public String toString(String prefix) {
		String res = "";
		res += prefix + "id: " + this.id + "\n";
		res += prefix + "old: " + this.oldGenObject + "\n";
		res += prefix + "new: " + this.newGenObject + "\n";
		// The instanceof test is false for null, so a null geometry prints as "null" instead of
		// reaching isEmpty.
		if(this.minusGeometry instanceof Geometry && this.minusGeometry.isEmpty())
			res += prefix + "minusGeometry: empty\n";
		else
			res += prefix + "minusGeometry: " + this.minusGeometry + '\n';
		if(this.plusGeometry instanceof Geometry && this.plusGeometry.isEmpty())
			res += prefix + "plusGeometry: empty\n";
		else
			res += prefix + "plusGeometry: " + this.plusGeometry + '\n';
		res += '\n';
		return res;
	}
	
	
	public int getId() {
		return this.id;
	}


	
	public Geometry getMinusGeometry() {
		return this.minusGeometry;
	}


	
	public GenObject getNewGenObject() {
		return this.newGenObject;
	}
	
	
	
	public GenObject getOldGenObject() {
		return this.oldGenObject;
	}


	
	public Geometry getPlusGeometry() {
		return this.plusGeometry;
	}
	
	
	
	public static int getIdCounter() {
		return idCounter;
	}
}
