/*
 * Links an origin generalisation object to a target one together with an ordered sequence of
 * generalisation steps, and registers itself with both ends and with every step. Ids come from a
 * class-wide counter, which the explicit-id constructor pushes past any id it is given; compareTo
 * orders relations by that id. generateXml turns a relation into a row of five Integer values, and
 * clear detaches it from both ends again.
 */
package model.generalisation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.businesslogic.BLAreaObject;
import model.businesslogic.BLLineObject;
import model.businesslogic.BLObject;
import model.businesslogic.BLPointObject;

import utilities.ExceptionList;

public class ResolutionRelation implements Comparable {
	
	/**
	 * Shared by all instances; holds the next id to hand out.
	 */
	private static int idCounter = 0;
	
	private int id;
	private GenObject origin;
	private GenObject target;
	
	private ArrayList genSequence = new ArrayList();
	
	/**
	 * The given sequence is copied into a fresh list, so later changes to the caller's list do not
	 * reach this relation, and a null list gives an empty sequence. Each element then gets a
	 * back-reference to this relation.
	 */
	private void setProperties(GenObject origin, GenObject target, List genSequence) throws ExceptionList {
		this.origin = origin;
		this.target = target;
		origin.addToToTargetResolution(this);
		target.addToToOriginResolution(this);
		this.genSequence = new ArrayList();
		if(genSequence != null)
			this.genSequence.addAll(genSequence);
		Iterator it = this.genSequence.iterator();
		while(it.hasNext()) {
			GenSequenceElement currentGenSequenceElement = (GenSequenceElement)it.next();
			currentGenSequenceElement.setResolutionRelation(this);
		}
	}

	public ResolutionRelation(GenObject origin, GenObject target, List genSequence) throws ExceptionList {
		this.id = idCounter++;
		setProperties(origin, target, genSequence);
	}

	/**
	 * Example: with the counter at 3, id 10 raises it to 11, so the next automatic relation gets
	 * 11; a later id 2 leaves it at 11.
	 */
	public ResolutionRelation(int id, GenObject origin, GenObject target, List genSequence) throws ExceptionList {
		this.id = id;
		if(idCounter <= id)
			idCounter = id + 1;
		setProperties(origin, target, genSequence);
	}

	public ArrayList getGenSequence() {
		return this.genSequence;
	}

	
	public GenObject getOrigin() {
		return this.origin;
	}


	
	public GenObject getTarget() {
		return this.target;
	}

	
	
	/**
	 * Equal ids give 0; origin, target and sequence play no part in the ordering.
	 */
	public int compareTo(Object o) {
		ResolutionRelation otherObject = (ResolutionRelation)o;
		return (this.getId() == otherObject.getId())?0:(this.getId() > otherObject.getId())?1:-1;
	}

	
	
	public static int getIdCounter() {
		return idCounter;
	}
	
	
	
	public int getId() {
		return this.id;
	}
	
	
	
	public String toString() {
		String res = "";
		res += "id: " + this.id;
		res += "\n";
		res += "\torigin: " + this.origin + "\n";
		res += "\ttarget: " + this.target + "\n";
		res += "\tgenSequence: " + "\n";
		Iterator itGenSequence = this.genSequence.iterator();
		while(itGenSequence.hasNext()) {
			GenSequenceElement genSequenceElement = (GenSequenceElement)itGenSequence.next();
			res += "\t" + genSequenceElement.toString();
		}
		res += "\n";
		return res;
	}
	

	
	/**
	 * Each step is printed with the prefix extended by recursivePrefix, so nested output indents
	 * one level deeper per call.
	 */
	public String toString(String prefix, String recursivePrefix) {
		String res = "";
		res += prefix + "id: " + this.id + "\n";
		res += prefix + "origin: " + this.origin + "\n";
		res += prefix + "target: " + this.target + "\n";
		res += prefix + "genSequence: " + "\n";
		Iterator itGenSequence = this.genSequence.iterator();
		while(itGenSequence.hasNext()) {
			GenSequenceElement genSequenceElement = (GenSequenceElement)itGenSequence.next();
			res += prefix + genSequenceElement.toString(prefix+recursivePrefix, recursivePrefix);
		}
		res += "\n";
		return res;
	}
	
	
	
	
		
	/**
	 * Only version 0.5 is accepted, compared exactly as a double, and any exception from building
	 * the row is wrapped in an ExceptionList.
	 */
	public Vector generateXml(double version) throws ExceptionList {
		if (version!=0.5)
			throw ExceptionList.passException(null, "unknown version: "+version);
		else{
			try{
				return generateXmlVersion05 ( );
			} catch(Exception e) {
				throw ExceptionList.passException(e, "Couldn't create XML");
			}
		}
	}
	
	
	/**
	 * Row layout: relation id, origin business-logic id, origin type code, target business-logic
	 * id, target type code; an end without a business-logic object contributes id 0 and type code
	 * 7. Example: an origin with line object id 12 and a target without one give [id, 12, 4, 0,
	 * 7].
	 */
	private Vector generateXmlVersion05 ( ) throws ExceptionList {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(this.id));
		if(this.origin.getBlObject() == null && this.target.getBlObject() == null) {
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.origin.getBlObject()))); 
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.target.getBlObject()))); 
		} else if(this.origin.getBlObject() == null) {
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.origin.getBlObject()))); 
			allAttributes.add(new Integer(this.target.getBlObject().getId()));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.target.getBlObject()))); 
		} else if(this.target.getBlObject() == null) {
			allAttributes.add(new Integer(this.origin.getBlObject().getId()));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.origin.getBlObject()))); 
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.target.getBlObject()))); 
		} else {
			allAttributes.add(new Integer(this.origin.getBlObject().getId()));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.origin.getBlObject()))); 
			allAttributes.add(new Integer(this.target.getBlObject().getId()));
			allAttributes.add(new Integer(getMRDB_REF_TYPE(this.target.getBlObject()))); 
		}
		return allAttributes;
	}

	
	
	/**
	 * The area check runs before the line and point checks, and any other subtype yields -1.
	 */
	private int getMRDB_REF_TYPE(BLObject blObject) {
		if(blObject == null)
			return 7;
		if(blObject instanceof BLAreaObject)
			return 6;
		if(blObject instanceof BLLineObject)
			return 4;
		if(blObject instanceof BLPointObject)
			return 2;
		return -1;
	}
	
	
	
	/**
	 * Unregisters from both ends before dropping the references; a second call finds origin null
	 * and throws NullPointerException.
	 */
	public void clear() {
		this.origin.removeFromToTargetResolution(this);
		this.origin = null;
		this.target.removeFromToOriginResolution(this);
		this.target = null;
		this.genSequence = null;
	}
}
