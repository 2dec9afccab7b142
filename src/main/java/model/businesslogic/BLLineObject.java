/*
 * Builds a business logic line object either from a flat XML value vector or from given parts, and
 * writes it back to such a vector for a requested version. Its coordinates live in a BLJTSCoords,
 * and its typed nodes are BLTypedNodes whose BLNode coordinates must be elements of that
 * coordinate list. The XML constructor stores only the numeric display group reference, which
 * buildUpLinkToObjectDisplayGroupLine resolves afterwards; the version 0.5 writer emits the linked
 * group's id. consistency walks every link and throws an ExceptionList on the first broken one,
 * and makeNoSense tells whether the geometry collapses to one point.
 */
package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jts.GenCoordinate;

import model.generalisation.GenObject;
import model.generalisation.JTSGenLineString;

import utilities.ExceptionList;
import utilities.Out;

/**Line object of the business logic with its coordinates and typed nodes*/
public class BLLineObject extends BLObject implements RefLine {
	
	/** The coordinates of the line*/
	private BLJTSCoords coords = null;

	/**The link to the object display group line*/
	protected ObjectDisplayGroupLine objectDisplayGroupLine = null;
	
	/**
	 * The display group line id to look for in the local super-set of object display groups
	 * */
	protected int objectDisplayGroupLineRef;
	
	/** Nodes for network optimisation*/
	private Vector nodes = null;

	/** The ordinal number for line type objects.<br>
	 * from smallint*/
	private short seq;

	/** The spline factor for line type objects.*/
	private byte splineFactor;

	/**Constructor from XML*/
	protected BLLineObject(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
		// Expected layout for version 0.5 and later: 0 id, 1 status byte, 2 type, 3 feature, 4
		// display group, 5 image, 6 astis vector, 7 operation result, 8 draw level, 9 status, 10
		// intern, 11 text objects, 12 ident, 13 logic group, 14 origin, 15 seq, 16 spline, 17
		// coordinate status, 18 coordinates, 19 nodes. That makes 20 entries. Older versions hold
		// a single astis Integer at 6 and no operation result, which gives 19 entries.
		super(resolution);

		// 19 entries before version 0.5, 20 entries from version 0.5 on
		if( !( (xmlIn.size() == 19 && version < 0.5) || (xmlIn.size() == 20 && version >= 0.5) ) ) {
			throw ExceptionList.passException( null,
					"received version: " + version + " and xmlIn.size: " + xmlIn.size()
			);
		}

		// Each cast assumes the entry is an Integer. Any other type throws a ClassCastException,
		// which is not wrapped into an ExceptionList.
		setId( (Integer) xmlIn.get(0) ); // throws ExceptionList
		setStatusByte( (Integer) xmlIn.get(1) ); // throws ExceptionList
		setType( (Integer) xmlIn.get(2) ); // throws ExceptionList
		setFeatureRef( (Integer) xmlIn.get(3) ); // throws ExceptionList
		setFeature(null);
		// Only the reference is kept here; objectDisplayGroupLine stays null until
		// buildUpLinkToObjectDisplayGroupLine looks it up. The value passes through shortValue, so
		// only its low 16 bits survive.
		objectDisplayGroupLineRef = ((Integer) xmlIn.get(4)).shortValue();
		setImageRef( ((Integer) xmlIn.get(5)).shortValue(), resolution.getAllResolutions() ); //throws ExceptionList
		
		// index points at the last entry read, and every later read pre-increments it. Because of
		// this, the two version branches differ only in how far they advance it.
		int index = 5; //for further additions of readable attributes
		if( version < 0.5 ) {
			setAstisRef( (Integer) xmlIn.get(++index) ); // throws ExceptionList
			setOperationResultRef(0);
		}
		else {
			// From 0.5 on the astis references come as a vector that may hold zero or one entry.
			// An empty vector is stored as an empty list, a single entry goes through setAstisRef,
			// and more than one is rejected.
			ArrayList helpAstisRefs = new ArrayList();
			helpAstisRefs.addAll( (Vector) xmlIn.get(++index) );
			if( helpAstisRefs.size() > 1 ) {
				throw ExceptionList.passException( this, null,
						"astisRef should only contain 1 entry! It contains: " + 
						helpAstisRefs.size() + " read astisRefs: " + helpAstisRefs
				);
			}
			if( helpAstisRefs.isEmpty() ) {
				setAstisRefs( helpAstisRefs );
			}
			else {
				setAstisRef( (Integer) helpAstisRefs.get(0) ); // throws ExceptionList
			}
			// Older data carry no operation result, so that branch sets 0 instead of reading an
			// entry.
			setOperationResultRef( (Integer) xmlIn.get(++index) );
		}

		setDrawLevel( ((Integer) xmlIn.get(++index)).byteValue() ); // throws ExceptionList
		setStatus( ((Integer) xmlIn.get(++index)).shortValue() ); // throws ExceptionList
		setIntern( (Integer) xmlIn.get(++index) ); // throws ExceptionList

		//text objects
		setTextObjectsXML((Vector) xmlIn.get(++index), resolution.getAllBLTextObjects());// throws ExceptionList

		//link object ident
		if( (Integer) xmlIn.get(++index) != 0 ) {
		  // A reference of 0 means no link. Any other value is looked up among the resolution's
		  // ident extensions, and a null result raises an ExceptionList naming the missing id. The
		  // logic group and origin below follow the same pattern.
		  setObjectIdent( (BLObjectExt) 
			    resolution.getAllBLObjExtIdents().get( ((Integer) xmlIn.get(index)).intValue() )
			);
			if(getObjectIdent() == null) {
				throw ExceptionList.passException(
			    ((Integer) xmlIn.get(index)).intValue(), 0,
         "BLObjExtIdent", this, null, null
				);
			}
		}
		else {
			setObjectIdent( null );
		}

		//link logic grp
		if( (Integer) xmlIn.get(++index) != 0 ) {
			setObjectLogicGroup( (BLObjectExt)
					resolution.getAllBLObjExtLogicGroups().get( ((Integer) xmlIn.get(index)).intValue() )
			);
		  if(getObjectLogicGroup() == null) {
			  throw ExceptionList.passException(
			     ((Integer) xmlIn.get(index)).intValue(), 0,
           "BLObjExtLogicGroup", this, null, null
			  );
		  }
		}
		else {
			setObjectLogicGroup( null );
		}

		//link object origin
		if( (Integer) xmlIn.get(++index) != 0 ) {
			setObjectOrigin( (BLObjectExt)
					resolution.getAllBLObjExtOrigins().get( ((Integer) xmlIn.get(index)).intValue() )
			);
		  if(getObjectOrigin() == null) {
			  throw ExceptionList.passException(
			     ((Integer) xmlIn.get(index)).intValue(), 0,
           "BLObjExtOrigin", this, null, null
			  );
		  }
		}
		else {
			setObjectOrigin( null );
		}

		seq = ((Integer) xmlIn.get(++index)).shortValue();
		splineFactor = ((Integer) xmlIn.get(++index)).byteValue();

		// addXMLCoordinates consumes two entries, the coordinate status byte and the coordinate
		// vector. It returns the plain doubles that BLTypedNodes uses to map node indices onto
		// coordinates, so the coordinates must be read before the nodes.
		ArrayList doubleCoordinates = null;
		try {
		  coords = new BLJTSCoords(); //throws ExceptionList
			doubleCoordinates =
				this.coords.addXMLCoordinates((Integer) xmlIn.get(++index), (Vector) xmlIn.get(++index), version);
		}
		catch(Exception npc) {
				// Any failure while building the coordinates, including a bad cast, is wrapped
				// into an ExceptionList tied to this object.
				throw ExceptionList.passException(
					this,
					npc, "generating BLJTSCoords during construction"
				);
		}

		//the typed nodes, three entries each
		Vector nodesHelp = (Vector) xmlIn.get(++index);
		// The flat node vector holds triples of status byte, node type and a vector of coordinate
		// indices. For example, 6 entries yield two BLTypedNodes, built from entries 0 to 2 and 3
		// to 5. A trailing partial triple makes one of the get calls throw, which is wrapped below
		// with the start index of that triple.
		nodes = new Vector(
		  nodesHelp.size() / 3
		);
		Object helpObject = null;
		for (
			    int i = 0; i < nodesHelp.size(); i += 3 //step ahead for every entry
				) {

			 //where nodesHelp.get(i+2) is an Vector of int that are indices into coords
			 try{
				 helpObject = new BLTypedNodes(
								 (Integer) nodesHelp.get(i),   //statusByte
								 (Integer) nodesHelp.get(i + 1), //nodeType
								 (Vector) nodesHelp.get(i + 2),  //indices of nodes
								 coords.getCoords(),             //the access to the GenCoordinate objects
								 doubleCoordinates               //the doubles ready for proximity mapping
				 );
				}
				catch( Exception e) {
					throw ExceptionList.passException(
						 this, e, "read list entry: " + i
					);
				}
			  // This is reached only when the constructor did not throw, so helpObject always
			  // holds the BLTypedNodes of the current triple.
			  nodes.add(helpObject);
		}

	} //end constructor from xml

	/**Constructor from scratch*/
	protected BLLineObject(
		  BLResolution resolution, GenObject genObject,
		  int statusByte, int type, BLFeature featureRef,
			ObjectDisplayGroupLine odg, short imageRef, List astisRef,
			int opResult, byte drawLevel, short status, int intern,
			List textObjs, BLObjectExt objectIdent,
			BLObjectExt objectLogicGroup, BLObjectExt objectOrigin,
		  short seq, byte splineFactor, JTSGenLineString jtsGenLineString, Vector nodes
	) throws ExceptionList {

			super(resolution);
			//BLObject members
			setGenObject( genObject );
			// The id comes from a static counter shared by all BLMaster instances, starting at -1
			// and decreasing by one per call. Each object built this way therefore gets a distinct
			// negative id.
			setNegativeId();
			setStatusByte( statusByte );
			setType(type);
			
			// A null feature is stored as reference 0, so the numeric reference and the linked
			// object stay in step. The display group below is handled the same way.
			if ( featureRef != null) {
				this.setFeatureRef( featureRef.getId() );
			} else {
				this.setFeatureRef(0);
			}
			this.setFeature( featureRef );
			if( odg != null )
				this.objectDisplayGroupLineRef = odg.getId();
			else
				this.objectDisplayGroupLineRef = 0;
			// Because the group is linked directly, buildUpLinkToObjectDisplayGroupLine leaves it
			// untouched when odg is not null.
			this.objectDisplayGroupLine = odg;
			this.setImageRef( imageRef, resolution.getAllResolutions() );
			this.setAstisRefs( astisRef );
			this.setOperationResultRef( opResult );
			this.setDrawLevel( drawLevel );
			this.setStatus( status );
			this.setIntern( intern );
			this.setTextObjects( textObjs );
			this.setObjectIdent( objectIdent );
			this.setObjectLogicGroup( objectLogicGroup );
			this.setObjectOrigin( objectOrigin );

			this.seq          = seq;
			this.splineFactor = splineFactor;
			
			// The coordinates are taken from the given JTS line string. The nodes vector is stored
			// as passed, so its BLNode coordinates must already be elements of these coordinates
			// for consistency and the writers to succeed.
			this.coords = new BLJTSCoords(jtsGenLineString);
			
			this.nodes = nodes;			

	} //end declaration BLLineObject()
	
	
	/**Returns true when there are no coordinates or all coordinates of this line are the same single point*/
	public boolean makeNoSense() throws ExceptionList {
		// Without coordinates the line counts as meaningless, and no exception is thrown.
		if(this.coords == null) {
			return true;
		}
		else {
			try {
				// First and last coordinates are compared by reference (==), not by value. A line
				// whose ends are distinct objects with equal values is therefore reported as not
				// degenerate.
				if( 
						(GenCoordinate) this.coords.get(0) == (GenCoordinate) this.coords.get( this.coords.size() -1 )
				  // get(0) is equal get( size() -1 ) -  the geometry is closed
				) {
					boolean senseless = true;
					// only one single pt
					GenCoordinate start = (GenCoordinate) this.coords.get(0);
					// The iteration stops at the first coordinate that is not the same object as
					// the start. For example, [a, a, a] returns true, while [a, b, a] returns
					// false when it reaches b.
					Iterator it = this.coords.iterator();
					while(
						  it.hasNext() &&
						  senseless == true
					) {
						  if( start != (GenCoordinate) it.next() )
								senseless = false; // this is definitely no single pt.
					}
					return senseless;
				}
				else { // the Line does not terminate in its start
					return false;
				}
			}
			catch(Exception e) {
				// An empty coordinate list makes get(0) throw, and that exception is reported here
				// rather than yielding true.
				throw ExceptionList.passException(this, e, "propably coords.size() < 1");
			}
		}
	}
	
	/**getter*/
	public BLJTSCoords getCoords() {
		return this.coords;
	}
	
	/**getter*/
	public Vector getNodes() {
		return this.nodes;
	}

	/**getter*/
	public byte getSplineFactor() {
		return this.splineFactor;
	}
	
	/**getter*/
	public short getSeq() {
		return this.seq;
	}
	
	/**Generation of the xml data for the given version*/
	public Vector generateXml( double version ) {
		// Versions below 0.5 use the 19 entry layout; 0.5 and above use the 20 entry layout that
		// the XML constructor reads.
		if(version < 0.5) {
			return this.generateXmlVersion00();
		}
		else {
			return this.generateXmlVersion05();
		}
	}// end generateXml

	/**
	 * Writes the display group as the stored numeric reference, even if a different group has been
	 * linked since.
	 */
	private Vector generateXmlVersion00() {
		Vector allAttributes = new Vector();
		allAttributes.add( new Integer( getId() ) );
		allAttributes.add( new Integer( getStatusByte() ) );
		allAttributes.add( new Integer( getType() ) );
		allAttributes.add( new Integer( getFeature().getId() ) );
		allAttributes.add( new Integer( 
				this.objectDisplayGroupLineRef
		) );
		allAttributes.add( new Integer( getImageRef() ) );
		allAttributes.add( new Vector( getAstisRefs() ) );
		allAttributes.add( new Integer( getDrawLevel() ) );
		allAttributes.add( new Integer( getStatus() ) );
		allAttributes.add( new Integer( getIntern() ) );

		// Text objects are flattened into id and type pairs. For example, two text objects give
		// [id1, type1, id2, type2], and none gives an empty vector.
		Vector textObjectsVector = new Vector();
		if(	
		     getTextObjects() != null &&	
		     getTextObjects().size() > 0		
		 ) {
		 for(int i=0; i < getTextObjects().size(); i++) {		
			textObjectsVector.add( new Integer(
			    ((BLTextObject)this.getTextObjects().get(i)).getId()
			) );	
			textObjectsVector.add( new Integer (
					((BLTextObject)this.getTextObjects().get(i)).getType()
			) );	
		 }	
		}
		allAttributes.add( textObjectsVector );	
		
		if( getObjectIdent() != null )
			allAttributes.add( new Integer(getObjectIdent().getId()) );
		else
			allAttributes.add( new Integer(0) );	
		
		if( getObjectLogicGroup() != null )
		  allAttributes.add( new Integer(getObjectLogicGroup().getId()) );
		else
		  allAttributes.add( new Integer(0) );
		
		if( getObjectOrigin() != null )
		  allAttributes.add( new Integer(getObjectOrigin().getId()) );
		else
		  allAttributes.add( new Integer(0) );
		
		allAttributes.add( new Integer( this.seq ) );
		allAttributes.add( new Integer( this.splineFactor ) );
		
		allAttributes.add( new Integer( this.coords.getStatusByte() ) );
		
		allAttributes.add( this.coords.generateXmlVersion00() );
		
		// Each typed node becomes status byte, node type and a vector of positions of its BLNode
		// coordinates in coords, found with indexOf (first match).
		if(this.nodes != null && this.nodes.size() > 0) {
			Vector helpNodes = new Vector();
			//per typed node: status byte, node type and the indices of its coordinates
			for(int i = 0; i < this.nodes.size(); i++ ) {
				BLTypedNodes helpBLTypedNodes = (BLTypedNodes) this.nodes.get(i);
				helpNodes.add( new Integer(helpBLTypedNodes.getStatusByte()) );
				helpNodes.add( new Integer(helpBLTypedNodes.getNodeType()) );
				Vector helpCoordsIndices = new Vector();
				for(int j = 0; j < helpBLTypedNodes.getNodes().size(); j++) {
					int index = this.coords.getCoords().indexOf(
							  ((BLNode)helpBLTypedNodes.getNodes().get(j)).getCoord()
							);
				  // A node coordinate that is absent from coords is logged and aborts the whole
				  // serialization with an IllegalStateException.
				  if( index < 0 ) {
					  Out.println(59,
							  "Error " + this.getClass().getName() + ".generateXmlVersion00(): " +
							  "BLTypedNodes.nodes.get(" + index + ") cannot be found in coords!"
						);
						throw new IllegalStateException( "BLTypedNodes coordinate cannot be found in coords!" );
					}
					helpCoordsIndices.addElement( new Integer(index) );
			  }
				helpNodes.add(helpCoordsIndices);
			}
			allAttributes.add( helpNodes );
			return allAttributes;
		}
		else {
		  // Without nodes an empty vector still fills the last slot, so the entry count stays at
		  // 19.
		  allAttributes.add( new Vector() );	
		}
		return allAttributes;
	}

	/**
	 * Unlike the older writer, this checks feature, astis references, coordinates and node lists
	 * for null and writes 0 or an empty vector instead.
	 */
	private Vector generateXmlVersion05() {
			Vector allAttributes = new Vector();
		allAttributes.add( new Integer( getId() ) );
		allAttributes.add( new Integer( getStatusByte() ) );
		allAttributes.add( new Integer( getType() ) );
		if( getFeature() != null ) {
			allAttributes.add( new Integer( getFeature().getId() ) );
		}
		else {
			allAttributes.add( new Integer(0) );	
		}
		// The id of the linked group is written, not objectDisplayGroupLineRef. An unlinked object
		// therefore writes 0 even when a reference was read.
		if( this.objectDisplayGroupLine != null ) {
			allAttributes.add( new Integer( 
		  		this.objectDisplayGroupLine.getId()
		  ) );
		}
		else {
			allAttributes.add( new Integer(0) );	
		}
		allAttributes.add( new Integer( getImageRef() ) );
		if(getAstisRefs() == null){
			allAttributes.add( new Vector() );
		}
		else {
		  allAttributes.add( new Vector( getAstisRefs() ) ); 
		}
		allAttributes.add( new Integer( getOperationResultRef() ) );
		allAttributes.add( new Integer( getDrawLevel() ) );
		allAttributes.add( new Integer( getStatus() ) );
		allAttributes.add( new Integer( getIntern() ) );
		
		Vector textObjectsVector = new Vector();
		if( 
		     getTextObjects() != null &&
		     getTextObjects().size() > 0
		 ) {
		 for(int i=0; i < getTextObjects().size(); i++) {			
				textObjectsVector.add( new Integer(((BLTextObject)this.getTextObjects().get(i)).getId()) );	
				textObjectsVector.add( new Integer(((BLTextObject)this.getTextObjects().get(i)).getType()) );	
		 }	
		}
		allAttributes.add( textObjectsVector );	
		
		if( getObjectIdent() != null )
			allAttributes.add( new Integer(getObjectIdent().getId()) );
		else
			allAttributes.add( new Integer(0) );	
		
		if( getObjectLogicGroup() != null )
		  allAttributes.add( new Integer(getObjectLogicGroup().getId()) );
		else
		  allAttributes.add( new Integer(0) );
		
		if( getObjectOrigin() != null )
		  allAttributes.add( new Integer(getObjectOrigin().getId()) );
		else
		  allAttributes.add( new Integer(0) );
		
		allAttributes.add( new Integer( this.seq ) );
		allAttributes.add( new Integer( this.splineFactor ) );

		// Missing coordinates still produce both slots, status 0 and an empty vector, so the
		// layout keeps 20 entries.
		if( coords != null ) {
			allAttributes.add( new Integer( this.coords.getStatusByte() ) );
			allAttributes.add( this.coords.generateXmlVersion05() );
	  }
		else {
			allAttributes.add( new Integer( 0 ) );
			allAttributes.add( new Vector() );
		}

		// The node slot is always present. A typed node with a null node list is written as the
		// placeholder triple 0, 0 and empty vector, which keeps the triple structure.
		Vector helpNodes = new Vector();
		if(this.nodes != null && this.nodes.size() > 0) {
	    for(int i = 0; i < this.nodes.size(); i++ ) {
	    	BLTypedNodes helpBLTypedNodes = (BLTypedNodes) this.nodes.get(i);
		    if(helpBLTypedNodes.getNodes() != null) {
		      helpNodes.add( new Integer(helpBLTypedNodes.getStatusByte()) );
		      helpNodes.add( new Integer(helpBLTypedNodes.getNodeType()) );
		      Vector helpCoordsIndices = new Vector();
		      for( int j = 0; j < helpBLTypedNodes.getNodes().size(); j++ ) {
		        int index = this.coords.getCoords().indexOf(
		            ((BLNode)helpBLTypedNodes.getNodes().get(j)).getCoord()
		        );
		        // Same rule as the older writer: every node coordinate must be an element of
		        // coords, otherwise serialization stops.
		        if(index < 0) {
		          Out.println(59,
		            "Error " + this.getClass().getName() + ".generateXmlVersion00(): " +
		            "BLTypedNodes.nodes.get(" + index + ") cannot be found in coords!"
		          );
		          throw new IllegalStateException( "BLTypedNodes coordinate cannot be found in coords!" );
		        }
		        helpCoordsIndices.addElement(new Integer(index));
		      }
		      helpNodes.add(helpCoordsIndices);
		    }
		    else {
		      helpNodes.add( new Integer(0) );
		      helpNodes.add( new Integer(0) );
		      helpNodes.add( new Vector() );
		    }
	    }
		}
		allAttributes.add( helpNodes );	
		return allAttributes;	
	}

	public boolean consistency() throws ExceptionList {
		// Each getter call only probes that the link is reachable. A failure is rethrown as an
		// ExceptionList labelled with the linked type and this object's id and type. The method
		// returns true only after every check passes and never returns false.
		try {
  		if( this.getObjectIdent() != null ) {
  			getObjectIdent().getId();
  		}
  		if( this.getObjectLogicGroup() != null ) {
  			getObjectLogicGroup().getId();
  		}
  		if( this.getObjectOrigin() != null ) {
  			getObjectOrigin().getId();
  		}
		}
		catch(Exception e) {
				throw ExceptionList.passException(
					0, 0,
					"BLObjectExt",
					this.getId(), this.getType(),
					e, "dangling pointer"
				);
		}
		try {
			// A null text object list throws a NullPointerException, which the outer catch reports
			// as a dangling BLTextObject pointer.
			Iterator it = this.getTextObjects().listIterator(); //could throw NullPointerExceptions
			while(it.hasNext()) {
        BLTextObject textObjectHelp = (BLTextObject) it.next();
				//access the textObj and textObj type
				try {
			    textObjectHelp.getId();
			    textObjectHelp.getType();
				}
				catch(Exception e) {
					throw ExceptionList.passException(
							0, 0,
							"BLTextObject",
							this.getId(), this.getType(),
							e, "dangling pointer"
					);
				}
				try {
					// Each text object must point back to this very instance, compared by
					// reference. The exception thrown here is caught by the catch just below and
					// passed on again under the label "dangling pointer".
					if( textObjectHelp.getObjectRef() != this )
						throw ExceptionList.passException(
								0, 0,
				        "BLTextObject->GenObject",
				        this.getId(), this.getType(),
				        null, "link back does not exist"
				    );
				}
				catch(Exception e) {
					throw ExceptionList.passException(
							0, 0,
				      "BLTextObject->GenObject",
				      this.getId(), this.getType(),
				      e, "dangling pointer"
				  );
				}
			}
		}
		catch(Exception e) {
			throw ExceptionList.passException(
					0, 0,
					"BLTextObject",
					this.getId(), this.getType(),
					e, "dangling pointer"
			);
		}
		try {
			//access the feature and call getId on it
			this.getFeature().getId(); //could throw NullPointerException
			this.getFeature().getType();
		}
		catch(Exception e) {
				throw ExceptionList.passException(
					0, 0,
					"BLFeature",
					this.getId(), this.getType(),
					e, "dangling pointer"
				);
		}
		// The feature's object collection must contain this object, otherwise the missing back
		// link is reported.
		try { //the feature has to link back to this object
		  if(
		 			this.getFeature().getObjs().contains(this) == false
	 		)
				throw ExceptionList.passException(
						0, 0,
				    "GenAreaObject->GenObject",
				    this.getId(), this.getType(),
				    null, "link back does not exist"
			  );
		}
		catch(Exception e) {
			throw ExceptionList.passException(
					0, 0,
			    "BLFeature -> GenObject",
			    this.getId(), this.getType(),
			    e, "dangling pointer"
		  );
		}
		// Reading each coordinate's longitude and latitude proves every list element is a usable
		// GenCoordinate. A null coords throws here and is reported as "Coords".
		try {
			this.coords.getStatusByte();
			Iterator it = this.coords.getCoords().listIterator();
			while(it.hasNext()) {
        GenCoordinate coordinateHelp = (GenCoordinate) it.next(); //could throw NullPointerExceptions
				coordinateHelp.getLongitude();
				coordinateHelp.getLatitude();
			}
		}
		catch(Exception e) {
				throw ExceptionList.passException(
					0, 0,
					"Coords",
					this.getId(), this.getType(),
					e, "dangling pointer"
				);
		}
		// This runs after the iteration, so an empty but present coordinate list is rejected
		// separately with its size.
		if( this.coords.getCoords().size() < 1 ) {
			throw ExceptionList.passException(
					0, 0,
					"Coords",
					this.getId(), this.getType(),
					null, "expected at least 1 GenCoordinate - found: " + this.coords.getCoords().size()
			);
		}
		try {
			// A null nodes vector throws a NullPointerException, which is reported as a dangling
			// BLTypedNodes pointer.
			Iterator it = this.nodes.listIterator(); //could throw NullPointerExceptions
			while(it.hasNext()) {
  			BLTypedNodes typedNodeHelp = (BLTypedNodes) it.next();

	     	//access nodeType
	     	typedNodeHelp.getNodeType();

	     	Vector coordinatesHelp = typedNodeHelp.getNodes();
	     	Iterator it2 = coordinatesHelp.listIterator();
	     	while(it2.hasNext()) {
		     	GenCoordinate coordinateHelp = ((BLNode) it2.next()).getCoord(); //could throw NullPointerExc
		     	coordinateHelp.getLongitude();
		     	coordinateHelp.getLatitude();

		     	//the coordinate of the node has to be one of the line
		     	try {
		     	// contains uses equals, so a node coordinate must match an element of coords. This
		     	// matches the indexOf lookup that the writers rely on.
		     	if(this.coords.getCoords().contains(coordinateHelp) == false)
		     		throw ExceptionList.passException(
		     				0, 0,
		     				"BLTypedNodes.BLNode.GenCoordinate -> BLJTSCoords.GenCoordinate",
		     				this.getId(), this.getType(),
		     				null, "BLTypedNodes.BLNode.GenCoordinate is not in BLJTSCoords"
		     		);
		     	}
		     	catch(Exception e) {
		     			throw ExceptionList.passException(
		     				0, 0,
		     			  "BLTypedNodes.BLNode.GenCoordinate -> BLJTSCoords.GenCoordinate",
		     			  this.getId(), this.getType(),
		     			  e, "dangling pointer"
		     	    );
		     	}
	     	}// while(it2.hasNext())

			}//while(it.hasNext())
			return true;
		}
		catch(Exception e) {
			throw ExceptionList.passException(
					0, 0,
					"BLTypedNodes",
					this.getId(), this.getType(),
					e, "dangling pointer"
			);
		}
	} //end consistency()

	/**Links the object display group line, falls back to the dummy one if the reference is not found*/
	public void buildUpLinkToObjectDisplayGroupLine( BLResolution blResolution ) throws ExceptionList {
		// Only an unlinked object is resolved, so a group set by the scratch constructor or an
		// earlier call stays in place.
		if(this.objectDisplayGroupLine == null) {
			// The reference is looked up in this object's own resolution. The dummy group used as
			// a fallback, however, comes from the resolution passed in.
			ObjectDisplayGroupLine helpObjDispLine = (ObjectDisplayGroupLine)
				getResolution().getAllObjectDisplayGroupLines().get( this.objectDisplayGroupLineRef )
			;
			if(helpObjDispLine != null) {
			  this.objectDisplayGroupLine = helpObjDispLine;
			}
			else {
				Out.println(51, "objectDisplayGroupLineRef " + this.objectDisplayGroupLineRef + " not found!");
				this.objectDisplayGroupLine = blResolution.getDummyObjectDisplayGroupLine();
			}
		} // if(this.objectDisplayGroupLine == null)
	} //end buildUpLinkToObjectDisplayGroupLine(...

	/**Getter*/
	public ObjectDisplayGroupLine getObjectDisplayGroupLine() {
		return this.objectDisplayGroupLine;
	}
	
	/**Getter*/
	public int getObjectDisplayGroupId() {
		// An unlinked object reports 0, the same value the version 0.5 writer emits for it.
		if(this.objectDisplayGroupLine != null)
		  return this.objectDisplayGroupLine.getId();
		else
		  return 0;
	}

} //end BLLineObject()
