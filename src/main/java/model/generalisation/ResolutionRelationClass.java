/*
 * Relates an origin GenObjectClass to a target one, registering itself with both in the
 * constructor and ordering by an id drawn from a class-wide counter.
 */
package model.generalisation;

public class ResolutionRelationClass implements Comparable {
	
	private static int idCounter = 0;
	
	/**
	 * The id is taken when field initialisers run, before the constructor body.
	 */
	private int id = idCounter++;
	private GenObjectClass origin;
	private GenObjectClass target;


	public ResolutionRelationClass(GenObjectClass origin, GenObjectClass target) {
		this.origin = origin;
		this.target = target;
		origin.addToToTargetResolutionClass(this);
		target.addToToOriginResolutionClass(this);
	}


	
	public GenObjectClass getOrigin() {
		return this.origin;
	}


	
	public GenObjectClass getTarget() {
		return this.target;
	}


	
	public int compareTo(Object o) {
		ResolutionRelationClass otherObject = (ResolutionRelationClass)o;
		return (this.getId() == otherObject.getId())?0:(this.getId() > otherObject.getId())?1:-1;
	}


	
	public int getId(){
		return this.id;
	}
}
