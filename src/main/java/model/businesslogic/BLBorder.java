package model.businesslogic;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import jts.GenCoordinate;

import utilities.ExceptionList;
import utilities.Out;

/**
 * A border line with its coordinates, typed nodes and links to its area object and BLObjectExt
 * entries. It is read from and written to an XML attribute Vector.
 */
public class BLBorder extends BLMaster implements RefLine {
	// java references 
	private BLAreaObject areaObjectRef = null;
	/**
	 * These hold ids, with 0 meaning none, until the matching object reference is resolved.
	 */
	private int areaObjectHelpRef;
	private ObjectDisplayGroupLine objectDisplayGroupLine = null;
	private int objectDisplayGroupLineHelpRef;
	
	private short seq;							// seq number of a valid block
	private byte drawLevel;
	private byte splineFactor;
	private short status;						//GenBorder status no.
	private int intern;							//GenBorder intern data value
		
	// geometry storage container refs
	private BLJTSCoords coords = null;
	private java.util.Vector nodes = null;								//BLTypedNodes. Specifies list of typed nodes.
	
	// references to BLObjectExt objects of the resolution (null if not set)
	private BLObjectExt objectIdent,						//Ref to GenObjectExt object. Specifies object type.
						objectLogicGroup,					//Ref to GenObjectExt object. Specifies logical group. 
						objectOrigin;						//Ref to GenObjectExt object. Specifies object origin.
	
	public BLJTSCoords getCoords() {
		return coords;
	}
	
	public java.util.Vector getNodes() {
		return nodes;
	}
	
	public byte getSplineFactor() {
		return splineFactor;
	}
	//--------------------------------------------------------------------------
		
	//java references	
	public BLAreaObject getAreaObjectRef() {
		return areaObjectRef;
	}
	public ObjectDisplayGroupLine getObjectDisplayGroupLine() {
		return objectDisplayGroupLine;
	}
	
	public short getSeq() {
		return seq;
	}
	public byte getDrawLevel() {
		return drawLevel;
	}
	public short getStatus() {
		return status;
	}
	public int getIntern() {
		return intern;
	}
	public BLObjectExt getObjectIdent() {
		return objectIdent;
	}
	public BLObjectExt getObjectLogicGroup() {
		return objectLogicGroup;
	}
	public BLObjectExt getObjectOrigin() {
		return objectOrigin;
	}	
	
	/** 
	 * import BLBorder from xml vector
	 * 
	 * attribute  <i>areaObjectHelpRef</i> and <i>objectDisplayGroupLineHelpRef</i>
	 *  are ID numbers, not direct java references. The area object link is established later by <i>buildUpLinkToBLAreaObject</i>
	 * @param xmlIn vector with border data
	 * @param version version of the xml data
	 * @param resolution BLResolution object which is under construction
	 * @throws ExceptionList
	 */
	protected BLBorder(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
			super(resolution);
			// The import layout is fixed. Entry 0 is the id, 1 the statusByte, 2 the type, 3 the
			// area object id and 4 the display group id. Entries 5 to 9 are seq, drawLevel,
			// status, intern and splineFactor. Entries 10 to 12 are the BLObjectExt ids, 13 the
			// coords status byte, 14 the coords and 15 the nodes.
			int numberOfMember = 16;
			if (xmlIn.size()!=numberOfMember)
				throw ExceptionList.passException(0, 0, null, "received "+xmlIn.size()+" instead of "+numberOfMember+" entries");
			
			this.setId(((Integer)xmlIn.get(0)).intValue());
			
			this.setStatusByte(((Integer)xmlIn.get(1)).intValue());
				
			this.setType( ((Integer)xmlIn.get(2)).intValue() );

			this.areaObjectRef = null;
			this.areaObjectHelpRef = ((Integer)xmlIn.get(3)).intValue();
			
			// Narrowed to short, so an id above 32767 wraps (40000 becomes -25536). The reference
			// object itself stays null after import, and only version 0.5 output depends on it.
			this.objectDisplayGroupLineHelpRef =((Integer)xmlIn.get(4)).shortValue();
			this.objectDisplayGroupLine = null;
			
			// seq is narrowed to short, and drawLevel and splineFactor to byte below, so a
			// drawLevel of 200 is stored as -56 and written back as -56.
			this.seq = ((Integer)xmlIn.get(5)).shortValue();
			
			this.drawLevel =((Integer)xmlIn.get(6)).byteValue();

			this.status = ((Integer)xmlIn.get(7)).shortValue();

			this.intern = ((Integer)xmlIn.get(8)).intValue();
			
			this.splineFactor = ((Integer)xmlIn.get(9)).byteValue();
					
		//xxxxxxxxxxxxxxx   connection to parent is done here    xxxxxxxxxxxxxxxxxx		
			
			// navigable link objects
			if( ((Integer)xmlIn.get(10)).intValue()!=0 ) {
				this.objectIdent = (BLObjectExt)resolution.getAllBLObjExtIdents().get(((Integer)xmlIn.get(10)).intValue());
				if (this.objectIdent==null)
					throw ExceptionList.passException(((Integer)xmlIn.get(10)).intValue(), 0, "BLObjExtIdent", this.getId(), this.getType(), null, null);				
			} else
				this.objectIdent = null;
			
			if( ((Integer)xmlIn.get(11)).intValue()!=0 ) {
				this.objectLogicGroup = (BLObjectExt)resolution.getAllBLObjExtLogicGroups().get(((Integer)xmlIn.get(11)).intValue());
				if (this.objectLogicGroup==null)
					throw ExceptionList.passException(((Integer)xmlIn.get(11)).intValue(), 0, "BLObjExtLogicGroup", this.getId(), this.getType(), null, null);				
			} else
				this.objectLogicGroup = null;
			
			if( ((Integer)xmlIn.get(12)).intValue()!=0 ) {
				this.objectOrigin = (BLObjectExt)resolution.getAllBLObjExtOrigins().get(((Integer)xmlIn.get(12)).intValue());
				if (this.objectOrigin==null)
					throw ExceptionList.passException(((Integer)xmlIn.get(12)).intValue(), 0, "BLObjExtOrigin", this.getId(), this.getType(), null, null);				
			} else
				this.objectOrigin = null;
		//xxxxxxxxxxxxxxx    connections to parent is ends here   xxxxxxxxxxxxxxxxxx
			
	//-----------------------   reading coordinates	------------------
			ArrayList doubleCoordinates = null;
			try {
				this.coords = new BLJTSCoords();
				// Coordinates must be read before the node list, because every typed node resolves
				// its indices against coords.getCoords() and receives the doubleCoordinates
				// returned here.
				doubleCoordinates = this.coords.addXMLCoordinates(((Integer)xmlIn.get(13)).intValue(), (Vector)xmlIn.get(14), version);
			} catch (Exception e) {
				throw ExceptionList.passException(this, e, "generating BLJTSCoords during construction");
			}
			
	//-----------------------   reading node list	------------------
			Vector nodesHelp = (Vector)xmlIn.get(15);
			// The node list is flat triples of statusByte, node type and a Vector of coordinate
			// indices, so [1, 5, [0, 3], 2, 7, [4]] gives two typed nodes. A length that is not a
			// multiple of 3 fails on the last partial triple and is reported with its start index.
			this.nodes = new java.util.Vector(nodesHelp.size()/3);			
			
			Object helpObject = null;				
			for (int i=0; i< nodesHelp.size(); i+=3) {
				try {
					helpObject =new BLTypedNodes(((Integer)nodesHelp.get(i)).intValue(),				//statusByte
													((Integer)nodesHelp.get(i+1)).intValue(),				//newNodeType
													(Vector)nodesHelp.get(i+2),							//node indices (of coords)
													coords.getCoords(),										//coordinates of Border
													doubleCoordinates);									//information which coordinates are also part of the BLRoute
				} catch (Exception e) {
					// Any failure while building a typed node aborts the import and reports the
					// triple's start index.
					throw ExceptionList.passException(this.getId(), this.getType(), e, "read list entry: "+i);
				}
				this.nodes.add(helpObject);	

			}	
	}

	/** 
	 * Constructor: creates a new BLBorder with a negative id from the given data.
	 * @param resolution BLResolution object which is under construction
	 * @param statusByte Status
	 * @param newType Type
	 * @param areaObject Reference to the area object of this border
	 * @param odg Ref to ObjectDisplayGroupLine object (ObjectDisplay table). Specifies draw params for routes.
	 * @param seq seq number of a valid block
	 * @param drawLevel Draw level 
	 * @param status GenBorder status no.
	 * @param intern GenBorder intern data value
	 * @param splineFactor spline factor
	 * @param objectIdent Ref to GenObjectExt object. Specifies object type.
	 * @param objectLogicGroup  Ref to GenObjectExt object. Specifies logical group
	 * @param objectOrigin Ref to GenObjectExt object. Specifies object origin. 
	 * @param lineString Border coords  
	 * @param nodes Specifies list of typed nodes 
	 * @throws ExceptionList
	 */
	protected BLBorder(BLResolution resolution, int statusByte, int newType,
					BLAreaObject areaObject, ObjectDisplayGroupLine odg, short seq,
					byte drawLevel, short status, int intern, byte splineFactor,
					BLObjectExt objectIdent, BLObjectExt objectLogicGroup, BLObjectExt objectOrigin, LineString lineString,
					Vector nodes) throws ExceptionList {
		super(resolution);
		this.setNegativeId();
		this.setStatusByte(statusByte);
		this.setType(newType);
		
		if (areaObject != null)
			this.areaObjectHelpRef = areaObject.getId();
		else
			this.areaObjectHelpRef = 0;
		// The stored id mirrors the reference, with 0 for none, so version 00 output matches it.
		this.areaObjectRef = areaObject;
				
		if (odg != null)
			this.objectDisplayGroupLineHelpRef = odg.getId();
		else
			this.objectDisplayGroupLineHelpRef = 0;
		this.objectDisplayGroupLine = odg;
						
		this.seq = seq;
		this.drawLevel = drawLevel;
		this.status = status;
		this.intern = intern;
		this.splineFactor = splineFactor;
					
		this.objectIdent = objectIdent;		
		this.objectLogicGroup = objectLogicGroup;
		this.objectOrigin = objectOrigin;
		
		coords = new BLJTSCoords(lineString);
		
		// The caller's Vector is kept, not copied, so later changes to it show up in this border.
		this.nodes = nodes;
	}

	/*
	 * resolves areaObjectHelpRef into the reference to the BLAreaObject of the resolution
	 */
	public void buildUpLinkToBLAreaObject() throws ExceptionList {
		// This resolves only while no reference is set, so calling it again keeps an existing
		// link. The lookup key is the stored id plus a type derived from this border's own type.
		if (this.areaObjectRef==null) {
			
			this.areaObjectRef = (BLAreaObject)getResolution().getAllBLAreaObjects().get(
																this.areaObjectHelpRef,
																BLConstants.cisToXType(
																	BLConstants.geoToXType(
																		BLConstants.mapToXType(0,
																			BLConstants.mapFromXType(this.getType())), 3), 
																	2));
			if (this.areaObjectRef==null)
				throw ExceptionList.passException(this.areaObjectHelpRef, 
												BLConstants.cisToXType(
														BLConstants.geoToXType(
															BLConstants.mapToXType(0,
																BLConstants.mapFromXType(this.getType())), 3), 
														2), "GenAreaObject", this.getId(), this.getType(), null, null);
		}
	}
	
	/**
	 * This keeps the stored id in step with the reference. Null clears both, and the previous id
	 * is lost.
	 */
	public void setAreaObjectRef(BLAreaObject blAreaObject) {
		if (blAreaObject != null)
			this.areaObjectHelpRef = blAreaObject.getId();	// old content gets lost...
		else
			this.areaObjectHelpRef = 0;
		this.areaObjectRef = blAreaObject;
	}
	//********************************************************************************
	
	
	
	//xxxxxxxxxxxxxxxxx   generates xml   xxxxxxxxxxxxxxxxxxxxxx
	public Vector generateXml(double version) throws ExceptionList {
		// Versions below 0.5 use layout 00, and every other version uses 0.5.
		if (	version<0.5 )
			return generateXmlVersion00();
		else
			return generateXmlVersion05();
		
	}
	
	private Vector generateXmlVersion00() throws ExceptionList {
		Vector allAttributes = new Vector();
		
		try {
					
			allAttributes.add(new Integer(getId() ));
			allAttributes.add(new Integer(getStatusByte() ));
			allAttributes.add(new Integer(getType()));
		
			// An unresolved imported border falls back to its stored id, so the area link survives
			// a round trip even before buildUpLinkToBLAreaObject has run.
			allAttributes.add(new Integer(areaObjectRef!=null ? areaObjectRef.getId() : areaObjectHelpRef));
			
			// Version 00 writes the stored id, whereas version 0.5 writes the id of
			// objectDisplayGroupLine, or 0 when it is null.
			allAttributes.add(new Integer(objectDisplayGroupLineHelpRef));						
	
			allAttributes.add(new Integer(seq));
			allAttributes.add(new Integer(drawLevel ));		
			allAttributes.add(new Integer(status));		
			allAttributes.add(new Integer(intern));
			
			allAttributes.add(new Integer(splineFactor));
			
			if (this.objectIdent!=null)
				allAttributes.add(new Integer(objectIdent.getId()));
			else
				allAttributes.add(new Integer(0));
					
			if (this.objectLogicGroup!=null)
				allAttributes.add(new Integer(objectLogicGroup.getId()));
			else
				allAttributes.add(new Integer(0));
			
			if (this.objectOrigin!=null)
				allAttributes.add(new Integer(objectOrigin.getId()));
			else
				allAttributes.add(new Integer(0));
						
			
			allAttributes.add(new Integer(this.coords.getStatusByte()));	// statusByte
			allAttributes.add(this.coords.generateXmlVersion00());	// coordinates

			// An empty or null node list is written as an empty Vector, which the reader turns
			// into an empty node list.
			if (nodes!=null && nodes.size()>0) {
				Vector helpNodes = new Vector(); 
				
				for (int i=0; i<nodes.size(); i++) {
					BLTypedNodes helpBLTypedNodes = (BLTypedNodes)nodes.get(i);
					
					helpNodes.add(new Integer(helpBLTypedNodes.getStatusByte()));	//statusByte
					helpNodes.add(new Integer(helpBLTypedNodes.getNodeType()));	//new
					
					int index;
					Vector helpCoordsIndices = new Vector();
					for (int j=0; j<helpBLTypedNodes.getNodes().size(); j++) {
						// Version 00 treats a node coordinate that is missing from coords as fatal
						// and throws.
						index = coords.getCoords().indexOf(((BLNode)helpBLTypedNodes.getNodes().get(j)).getCoord()); // use position of Coord in BLJTSCoords.Coordinate[] as identifier
						if (index<0) {
							Out.println(59, new StringBuffer("Error ").append(this.getClass().getName())
									.append(".generateXmlVersion00(): BLTypedNodes.nodes.get(")
									.append(index).append(") cannot be found in coords!").toString());
							throw ExceptionList.passException(this.getId(), this.getType(), null, "typed node coordinate cannot be found in coords");
						}
						helpCoordsIndices.addElement(new Integer(index));
					}
					helpNodes.add(helpCoordsIndices);			//node indices (of coords)					
				}				
				allAttributes.add(helpNodes);				
			} else
				allAttributes.add(new Vector());
						
		} catch(Exception e) {
			throw ExceptionList.passException(this.getId(), this.getType(), e, "");
		}
	
		return allAttributes;
	}
	
	private Vector generateXmlVersion05() throws ExceptionList {
		Vector allAttributes = new Vector();

		try {
					
			allAttributes.add(new Integer(getId() ));
			allAttributes.add(new Integer(getStatusByte() ));
			allAttributes.add(new Integer(getType()));
					
			if (this.areaObjectRef!=null)
				allAttributes.add(new Integer(areaObjectRef.getId() ));
			else {
				allAttributes.add(new Integer(0));
			}
			
			if (this.objectDisplayGroupLine!=null)
				allAttributes.add(new Integer(objectDisplayGroupLine.getId()));								
			else
				allAttributes.add(new Integer(0));
			
			allAttributes.add(new Integer(seq));
			allAttributes.add(new Integer(drawLevel ));		
			allAttributes.add(new Integer(status));		
			allAttributes.add(new Integer(intern));
			allAttributes.add(new Integer(splineFactor));
								
			if (this.objectIdent!=null)
				allAttributes.add(new Integer(objectIdent.getId()));
			else
				allAttributes.add(new Integer(0));
					
			if (this.objectLogicGroup!=null)
				allAttributes.add(new Integer(objectLogicGroup.getId()));
			else
				allAttributes.add(new Integer(0));
			
			if (this.objectOrigin!=null)
				allAttributes.add(new Integer(objectOrigin.getId()));
			else
				allAttributes.add(new Integer(0));
						
			
			// Without coords, a zero status byte and an empty Vector keep the output at its 16
			// entries.
			if (this.coords!=null) {
				allAttributes.add(new Integer(this.coords.getStatusByte()));	// statusByte
				allAttributes.add(this.coords.generateXmlVersion05());	// coordinates. additional Vector
			} else {
				allAttributes.add(new Integer(0));	// statusByte
				allAttributes.add(new Vector());	// coordinates. empty
			}
			
			Vector helpNodes = new Vector(); 
			if (nodes!=null && nodes.size()>0) {
				
				for (int i=0; i<nodes.size(); i++) {
					BLTypedNodes helpBLTypedNodes = (BLTypedNodes)nodes.get(i);

					if (helpBLTypedNodes.getNodes()!=null) {						
						helpNodes.add(new Integer(helpBLTypedNodes.getStatusByte()));	//statusByte
						helpNodes.add(new Integer(helpBLTypedNodes.getNodeType()));	//node type
						
						int index;
						Vector helpCoordsIndices = new Vector();
						for (int j=0; j<helpBLTypedNodes.getNodes().size(); j++) {
							// A node's position in coords is its identifier in the output. A
							// coordinate that is not found is only logged and left out here, while
							// version 00 aborts the whole export.
							index = coords.getCoords().indexOf(((BLNode)helpBLTypedNodes.getNodes().get(j)).getCoord());	// use position of Coord in BLJTSCoords.Coordinate[] as identifier
							if (index<0) {
								Out.println(59, new StringBuffer("Warning ").append(this.getClass().getName())
										.append(".generateXmlVersion00(): BLTypedNodes.nodes.get(").append(index)
										.append(") cannot be found in coords - ignoring!").toString()); 
							} else					
								helpCoordsIndices.addElement(new Integer(index));
						}
						helpNodes.add(helpCoordsIndices);			//node indices (of coords)
					} else {
						// A typed node without a node list still writes a full triple (0, 0,
						// empty), so a reader stepping through triples of three stays aligned.
						helpNodes.add(new Integer(0));	//statusByte
						helpNodes.add(new Integer(0));	//node type
						helpNodes.add(new Vector());	//node indices (of coords) ignoring...
					}	
				}				
			}
			allAttributes.add(helpNodes);
				
		} catch(Exception e) {
			throw ExceptionList.passException(this.getId(), this.getType(), e, "");
		}
	
		return allAttributes;
	}
	
	
	
	
	
	
	
	/**
	 * This stops at the first failed check by throwing, so it only ever returns true. Calls whose
	 * results are discarded only probe that the reference can be used, and any exception is
	 * reported as a dangling pointer.
	 */
	public boolean consistency() throws ExceptionList {
		/* check: are the pointer references up to date? 
		 * 
		 *  in:			BLBorder object
		 *  conditions:	1) references objectIdent, objectLogicGroup, objectOrigin: may be null
		 *  			2) reference areaObjectRef:                 filled
		 * 				3) back-reference: BLBorder is listed in the borders of areaObjectRef
		 * 				4) reference coords:                        filled, at least 1 coordinate
		 * 				5) typed nodes:                             their coordinates are part of coords
		 * out: 		boolean - is object ok? 
		 * exceptions: ExceptionList with each thrown object. Otherwise status OK only	 
		 */
		
		//1) check reference BLObjectExt.objectX
		try {
			if (this.objectIdent!=null)
				this.objectIdent.getId();
			if (this.objectLogicGroup!=null)
				this.objectLogicGroup.getId();
			if (this.objectOrigin!=null)
				this.objectOrigin.getId();
			
		} catch (Exception e) {
			throw ExceptionList.passException(0, 0, "BLObjectExt", this.getId(), this.getType(), e, "dangling pointer");
		}
	//***********************************************************************************
				
		//2) check reference areaObjectRef			
		try {
			// A null areaObjectRef fails here, so imported borders need buildUpLinkToBLAreaObject
			// before this check.
			this.areaObjectRef.getId();
			this.areaObjectRef.getType();			
		} catch (Exception e) {
			throw ExceptionList.passException(0, 0, "GenAreaObject", this.getId(), this.getType(), e, "dangling pointer");			
		}
	//***********************************************************************************
		
		//3) check back-reference areaObjectRef -> BLBorder			
		try {
			if (!this.areaObjectRef.getBorders().contains(this))
				throw ExceptionList.passException(0, 0, "GenAreaObject->BLBorder", this.getId(), this.getType(), null, "link back does not exist");
		} catch (Exception e) {			
			throw ExceptionList.passException(0, 0, "GenAreaObject->BLBorder", this.getId(), this.getType(), e, "dangling pointer");
		}
	//***********************************************************************************
		
		//4) check reference BLCoords*:              
		try {
			this.coords.getStatusByte();
			
			Iterator it1 = this.coords.getCoords().listIterator();
			GenCoordinate coordinateHelp;
			while(it1.hasNext()) {
				coordinateHelp = (GenCoordinate)it1.next();
				coordinateHelp.getLongitude();
				coordinateHelp.getLatitude();
			}
		} catch (Exception e) {			
			throw ExceptionList.passException(0, 0, "Coords", this.getId(), this.getType(), e, "dangling pointer");
		}		
		// An empty coordinate list is rejected even when every reference is valid.
		if (this.coords.getCoords().size()<1)
			throw ExceptionList.passException(0, 0, "Coords", this.getId(), this.getType(), null, new StringBuffer("expected at least 1 GenCoordinate - found: ").append(this.coords.getCoords().size()).toString());			
	//***********************************************************************************
		
		//5) check typed nodes and their coordinates 
		try {
			BLTypedNodes typedNodeHelp;			
			// A null node list fails here and is reported under BLTypedNodes.
			Iterator it1 = this.nodes.listIterator();
			while(it1.hasNext()) {
				typedNodeHelp = (BLTypedNodes)it1.next();
				typedNodeHelp.getNodeType();
				
				Vector coordinatesHelp = typedNodeHelp.getNodes();
				Iterator it2 = coordinatesHelp.listIterator();
				GenCoordinate coordinateHelp;
				while(it2.hasNext()) {
					coordinateHelp = ((BLNode)it2.next()).getCoord();
					coordinateHelp.getLongitude();
					coordinateHelp.getLatitude();

					try {											
						// Every typed node coordinate must be contained in this border's coords,
						// the same rule the writers use to turn node coordinates into indices.
						if (!coords.getCoords().contains(coordinateHelp))
							throw ExceptionList.passException(0, 0, "BLTypedNodes.BLNode.GenCoordinate -> BLJTSCoords.GenCoordinate", this.getId(), this.getType(), null, "BLTypedNodes.BLNode.GenCoordinate is not in BLJTSCoords");						
					} catch (Exception ee) {
						throw ExceptionList.passException(0, 0, "BLTypedNodes.BLNode.GenCoordinate -> BLJTSCoords.GenCoordinate", this.getId(), this.getType(), ee, "dangling pointer");
					}
					
				}								
			}					
			
		} catch (Exception e) {
			throw ExceptionList.passException(0, 0, "BLTypedNodes", this.getId(), this.getType(), e, "dangling pointer");
		}
			
	//***********************************************************************************
				
		return true;
	}
	
	public LineString generateJTSLineString(GeometryFactory geometryFactory) {
		if (coords == null)
			Out.println(59,new StringBuffer("null - id: ").append(getId()).toString());
		return geometryFactory.createLineString(coords);
		
	} 	
	
	// create Polygon Geometry 
	public Geometry generateJTSPolygon(GeometryFactory geometryFactory) {
		BLJTSCoords helpCoordList = new BLJTSCoords();
		if (coords.size()==0 ) {
			Out.println(59,new StringBuffer("coords.size: ").append(coords.size()).append("\tid: ").append(getId()).toString());
			Out.println(59,"gib null zurueck...");
			
			return null;
		} else if (coords.size()==1 ) {
			Out.println(59,new StringBuffer("coords.size: ").append(coords.size()).append("\tid: ").append(getId()).toString());
			
			return null;	
		} else if (coords.size()==2 || coords.size()==3) {
			Out.println(59,new StringBuffer("coords.size: ").append(coords.size()).append("\tid: ").append(getId()).toString());
			Out.println(59,"gib LinearString zurueck...");
			return (new GeometryFactory().createLineString(coords));			
		} else {
			// The ring is closed on a copy, so this border's own coords are left unchanged.
			helpCoordList.addAll(coords, true);
			helpCoordList.closeRing();
			Out.println(59,new StringBuffer("create Poygon with  helpCoordList.size: ").append(helpCoordList.size()).append("\tid: ").append(getId()).toString());
			// polygon is just ONE BLJTSCoords (no holes) --> second par of 'createPolygon(.)' is empty
			return new GeometryFactory().createPolygon(new GeometryFactory().createLinearRing(helpCoordList),null);
		}
	}

	
}
