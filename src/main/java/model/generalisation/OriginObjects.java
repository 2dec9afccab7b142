/*
 * Gathers the generalisation objects a generalised object came from, plus the business-logic
 * objects paired with some of them, and pools attribute values of those business-logic objects
 * into one set per attribute. Callers first add origins through addOnlyGenObject or
 * addGenAndBLObject, then call collectDataFromBL once the list is complete, and only after that
 * read the sets through the getters. Because each attribute is held in a set, a value shared by
 * several source objects appears once, so a set of size one means all contributing objects that
 * carry that attribute agree on it.
 */
package model.generalisation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import model.businesslogic.BLAreaObject;
import model.businesslogic.BLLineObject;
import model.businesslogic.BLObject;
import model.businesslogic.BLPointObject;

import utilities.ExceptionList;

/*
 * An Instance of this Class contains the GenObjects and BLObjects of which 
 * a GenObject emerged and the data collected from these BLObjects.
 * 
 * Each of the collected data sets may contain values of 
 * more than one BLObject.  
 * 
 * Method collectDataFromBL() has to be called after all 
 * objects have been added.
 */

public class OriginObjects  {

	
	/**
	 * Only addGenAndBLObject adds to both lists, so originBLObjects can be shorter than
	 * originGenObjects and their indexes need not line up.
	 */
	private List originGenObjects = new ArrayList();
	private List originBLObjects = new ArrayList();

	/**
	 * Both flags start true and are only ever cleared; with no objects added, both stay true at
	 * once.
	 */
	private boolean allEmergedFromBL = true;
	private boolean allEmergedFromGen = true;


	/**
	 * The TreeSet fields keep values sorted and need mutually comparable elements, while the
	 * HashSet fields rely on equals and hashCode instead.
	 */
	private Set	statusByte = new TreeSet();
	private Set	type = new TreeSet();
	private Set	feature = new TreeSet();
	/**
	 * Display groups are kept per geometry kind: odgPoint is filled only from point objects,
	 * odgLine only from line objects, odgArea only from area objects.
	 */
	private Set odgPoint = new HashSet();
	private Set odgLine = new HashSet();
	private Set odgArea = new HashSet();
	private Set	image = new TreeSet();
	private Set	astis = new TreeSet();
	private Set operationResult = new TreeSet();
	private Set	drawLevel = new TreeSet();
	private Set	status = new TreeSet();
	private Set	intern = new TreeSet();
	private Set textObjs = new HashSet();
	private Set objectIdent = new HashSet();
	private Set objectLogicGroup = new HashSet();
	private Set objectOrigin = new HashSet();
	/**
	 * size and rotation come from point and area objects only, seq and splineFactor from line
	 * objects only, and hotPointDrawLevel from area objects only, so a set stays empty when no
	 * source object of that kind exists.
	 */
	private Set	size = new TreeSet();
	private Set	rotation = new TreeSet();
	private Set seq = new TreeSet();
	private Set	splineFactor = new TreeSet();
	private	Set	hotPointDrawLevel = new TreeSet();
	
	/**
	 * Holds the status byte of each line object's coordinate container, not of the line object
	 * itself.
	 */
	private	Set	statusByteBLCoords = new TreeSet();
	
	/**
	 * Receives every border of every area object via addAll, so the borders must be mutually
	 * comparable for the TreeSet.
	 */
	private	Set borderObjects = new TreeSet();

	
	
	/**
	 * Records an origin without a business-logic partner, which clears allEmergedFromBL for good.
	 */
	public boolean addOnlyGenObject(GenObject genObject) {
		this.allEmergedFromBL = false;
		return originGenObjects.add(genObject);
	}

	
	
	/**
	 * The non-short-circuit & makes both lists receive their element even if the first add
	 * reported false. Clearing allEmergedFromGen records that at least one origin came with a
	 * business-logic object.
	 */
	public boolean addGenAndBLObject(GenObject genObject, BLObject blObject) {
		this.allEmergedFromGen = false;
		return (originGenObjects.add(genObject) & originBLObjects.add(blObject));  
	}


	
	/**
	 * Returns the live list, so changes made by the caller alter this collection directly.
	 */
	public List getOriginGenObjects() {
		return originGenObjects;
	}



	public List getOriginBLObjects() {
		return originBLObjects;
	}



	public boolean isAllEmergedFromBL() {
		return allEmergedFromBL;
	}



	public boolean isAllEmergedFromGen() {
		return allEmergedFromGen;
	}
	
	
	
	/**
	 * Walks the business-logic origins in insertion order and adds each attribute value to the
	 * matching set, boxing int attributes as Integer. A repeated call adds nothing new for
	 * unchanged objects, but merges in objects added since the previous call. Example: two point
	 * objects with draw level 3 and one line object with 5 leave drawLevel as {3, 5}.
	 */
	public void collectDataFromBL() throws ExceptionList {
		Iterator it = this.originBLObjects.iterator();
		while(it.hasNext()) {
			BLObject currentBLObject = (BLObject)it.next();
			if(currentBLObject instanceof BLPointObject) {
				BLPointObject currentBLPointObject = (BLPointObject)currentBLObject;
				this.statusByte.add(new Integer(currentBLPointObject.getStatusByte()));
				this.type.add(new Integer(currentBLPointObject.getType()));
				this.feature.add(currentBLPointObject.getFeature());
				this.odgPoint.add(currentBLPointObject.getObjectDisplayGroupPoint());
				this.image.add(new Integer(currentBLPointObject.getImageRef()));
				this.astis.add(new Integer(currentBLPointObject.getAstisRef()));
				this.operationResult.add(new Integer(currentBLPointObject.getOperationResultRef()));	
				this.drawLevel.add(new Integer(currentBLPointObject.getDrawLevel()));
				this.status.add(new Integer(currentBLPointObject.getStatus()));
				this.intern.add(new Integer(currentBLPointObject.getIntern()));
				this.textObjs.add(currentBLPointObject.getTextObjects());
				this.objectIdent.add(currentBLPointObject.getObjectIdent());
				this.objectLogicGroup.add(currentBLPointObject.getObjectLogicGroup());
				this.objectOrigin.add(currentBLPointObject.getObjectOrigin());
				this.size.add(new Integer(currentBLPointObject.getSize()));
				this.rotation.add(new Integer(currentBLPointObject.getRotation()));
			} else if(currentBLObject instanceof BLLineObject) {
				BLLineObject currentBLLineObject = (BLLineObject)currentBLObject;
				this.statusByte.add(new Integer(currentBLLineObject.getStatusByte()));
				this.type.add(new Integer(currentBLLineObject.getType()));
				this.feature.add(currentBLLineObject.getFeature());
				this.odgLine.add(currentBLLineObject.getObjectDisplayGroupLine());
				this.image.add(new Integer(currentBLLineObject.getImageRef()));
				this.astis.add(new Integer(currentBLLineObject.getAstisRef()));
				this.operationResult.add(new Integer(currentBLLineObject.getOperationResultRef()));
				this.drawLevel.add(new Integer(currentBLLineObject.getDrawLevel()));
				this.status.add(new Integer(currentBLLineObject.getStatus()));
				this.intern.add(new Integer(currentBLLineObject.getIntern()));
				this.textObjs.add(currentBLLineObject.getTextObjects());
				this.objectIdent.add(currentBLLineObject.getObjectIdent());
				this.objectLogicGroup.add(currentBLLineObject.getObjectLogicGroup());
				this.objectOrigin.add(currentBLLineObject.getObjectOrigin());
				this.seq.add(new Integer(currentBLLineObject.getSeq()));
				this.splineFactor.add(new Integer(currentBLLineObject.getSplineFactor()));
				this.statusByteBLCoords.add(new Integer(currentBLLineObject.getCoords().getStatusByte()));
			} else if(currentBLObject instanceof BLAreaObject) {
				BLAreaObject currentBLAreaObject = (BLAreaObject)currentBLObject;
				this.statusByte.add(new Integer(currentBLAreaObject.getStatusByte()));
				this.type.add(new Integer(currentBLAreaObject.getType()));
				this.feature.add(currentBLAreaObject.getFeature());
				this.odgArea.add(currentBLAreaObject.getObjectDisplayGroupArea());
				this.image.add(new Integer(currentBLAreaObject.getImageRef()));
				this.astis.add(new Integer(currentBLAreaObject.getAstisRef()));
				this.operationResult.add(new Integer(currentBLAreaObject.getOperationResultRef()));
				this.drawLevel.add(new Integer(currentBLAreaObject.getDrawLevel()));
				this.status.add(new Integer(currentBLAreaObject.getStatus()));
				this.intern.add(new Integer(currentBLAreaObject.getIntern()));
				this.textObjs.add(currentBLAreaObject.getTextObjects());
				this.objectIdent.add(currentBLAreaObject.getObjectIdent());
				this.objectLogicGroup.add(currentBLAreaObject.getObjectLogicGroup());
				this.objectOrigin.add(currentBLAreaObject.getObjectOrigin());
				this.size.add(new Integer(currentBLAreaObject.getSize()));
				this.rotation.add(new Integer(currentBLAreaObject.getRotation()));
				this.hotPointDrawLevel.add(new Integer(currentBLAreaObject.getHotPointDrawLevel()));
				
				this.borderObjects.addAll(currentBLAreaObject.getBorders());
			} else {
				// Any other BLObject subtype aborts the walk, leaving values already taken from
				// earlier objects in the sets.
				throw ExceptionList.passException(null, "currentBLObject is neither instance of BLPoint-, BLLine- nor BLAreaObject. currentBLObject is instanceof: " + currentBLObject.getClass().getName());
			}
		}
	}



	/**
	 * Like every getter below, returns the live set, which holds data only after collectDataFromBL
	 * has run.
	 */
	public Set getAstis() {
		return astis;
	}



	public Set getDrawLevel() {
		return drawLevel;
	}



	public Set getFeature() {
		return feature;
	}



	public Set getHotPointDrawLevel() {
		return hotPointDrawLevel;
	}



	public Set getImage() {
		return image;
	}



	public Set getIntern() {
		return intern;
	}



	public Set getObjectIdent() {
		return objectIdent;
	}



	public Set getObjectLogicGroup() {
		return objectLogicGroup;
	}



	public Set getObjectOrigin() {
		return objectOrigin;
	}



	public Set getOdgArea() {
		return odgArea;
	}



	public Set getOdgLine() {
		return odgLine;
	}



	public Set getOdgPoint() {
		return odgPoint;
	}



	public Set getOperationResult() {
		return operationResult;
	}



	public Set getRotation() {
		return rotation;
	}



	public Set getSeq() {
		return seq;
	}



	public Set getSize() {
		return size;
	}



	public Set getSplineFactor() {
		return splineFactor;
	}



	public Set getStatus() {
		return status;
	}



	public Set getStatusByte() {
		return statusByte;
	}



	public Set getStatusByteBLCoords() {
		return statusByteBLCoords;
	}



	public Set getTextObjs() {
		return textObjs;
	}



	public Set getType() {
		return type;
	}



	public Set getBorderObjects() {
		return borderObjects;
	}
}
