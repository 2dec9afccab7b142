/*
 * Turns the main part of an XML import into business-logic objects held in one BLResolution.
 * cutXmlStreamAndGenerateObjects takes a Vector of nine sub-streams and hands each one to a cut
 * method, which builds one object per entry and stores it in a resolution table keyed by id (some
 * tables also by type). Only after all nine are loaded does it run the buildUpLinks passes that
 * connect the stored objects. The feature-group and display-group cut methods repeat those of
 * TransferMetaXML2BL and are not called from this entry point. Failures are wrapped by
 * ExceptionList.passException and stop the run, leaving earlier entries stored.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import utilities.ExceptionList;
import utilities.Out;

/** 
 * Provides methods to receive XML data streams, split them into single 
 * elements and store them into the Business Logic classes.
 */

public class TransferXML2BL {


	public static void 
	cutBLObjectExtStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
	
		// counter ends equal to xmlDataStream.size(). It counts entries read, not entries stored.
		int counter=0;
		BLObjectExt helpBLObjectExt;
		for (int i=0; i<xmlDataStream.size(); i++) {
			counter++;
			// Cleared each round. Because the catch below always rethrows, the switch only ever
			// sees an object built from the current entry.
			helpBLObjectExt = null;
			try {
				// Unlike most other cut methods, this constructor and the BLTextString one get
				// only the entry and version, with no resolution.
				helpBLObjectExt = new BLObjectExt((Vector)xmlDataStream.get(i), version);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}

			// the first element of each entry selects the target table
			switch( ((Integer)(((Vector)xmlDataStream.get(i)).get(0))).intValue() ) {
				case 0: blResolution.getAllBLObjExtIdents().put(helpBLObjectExt.getId(), helpBLObjectExt); break;
				case 1: blResolution.getAllBLObjExtLogicGroups().put(helpBLObjectExt.getId(), helpBLObjectExt); break;
				case 2: blResolution.getAllBLObjExtOrigins().put(helpBLObjectExt.getId(), helpBLObjectExt); break;
			}
		}
		// Stored sums all three tables. For example, entries tagged 0, 2 and 5 into empty tables
		// log received: 3 and stored: 2, since tag 5 stores nothing.
		Out.println(59, "BLObjectExt \treceived: "+counter+
			" \tstored: "+
			( blResolution.getAllBLObjExtIdents().entrySet().size()+ 
			  blResolution.getAllBLObjExtLogicGroups().entrySet().size()+
			  blResolution.getAllBLObjExtOrigins().entrySet().size()   ));
	} // cutBLObjectExtStream

	//*************************************************************************
	
	public static void 
	cutBLTextStringStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
	
		BLTextString helpBLTextString;
		for (int i=0; i<xmlDataStream.size(); i++) {
			helpBLTextString = null;
			try {
				helpBLTextString = new BLTextString((Vector)xmlDataStream.get(i), version);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
			// The put sits outside the try, so only constructor failures are wrapped by
			// passException here.
			blResolution.getAllBLTextStrings().put(
				helpBLTextString.getId(), 
				helpBLTextString
			);
		}
		Out.println(59, "BLTextString \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLTextStrings().entrySet().size());
	} // cutBLTextStringStream


	//*************************************************************************
	

	public static void 
	cutBLTextPartStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLTextPart helpBLTextPart;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLTextPart = new BLTextPart ((Vector)xmlDataStream.get(i), version, blResolution);
				// This table's put takes getType() alongside getId(), unlike the feature-group and
				// display-group tables, which take only the id.
				blResolution.getAllBLTextParts().put(
					helpBLTextPart.getId(), 
					helpBLTextPart.getType(),
					helpBLTextPart
				);
			} catch (Exception e) {
				// Reports the failure at level 52 first, then wraps and rethrows it like the other
				// methods.
				Out.println(52, "Caught in GenResolution.cutBLTextPartStream():\n"+e+"--- stopped ---");
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLTextPart \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLTextParts().entrySet().size());
	} // cutBLTextPartStream

	//*************************************************************************
	
	public static void
	cutBLTextObjectStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLTextObject helpBLTextObject;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLTextObject = new BLTextObject ((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllBLTextObjects().put(
					helpBLTextObject.getId(), 
					helpBLTextObject
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLTextObject \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLTextObjects().entrySet().size());
	} // cutBLTextObjectStream

	//*************************************************************************
	

	
	public static void 
	cutBLBorderStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLBorder helpBLBorder;
		for(int i=0; i<xmlDataStream.size(); i++) {
			helpBLBorder = null;
			try {
				// The inner try wraps constructor failures. The outer catch then logs at level 52
				// and wraps the result once more, so a border failure goes through passException
				// twice.
				try {
					helpBLBorder = new BLBorder ((Vector)xmlDataStream.get(i), version, blResolution);
				} catch (Exception e) {
					throw ExceptionList.passException(e, "");
				}
			} catch (Exception e) {
				Out.println(52, "Caught in GenResolution.cutBLBorderStream(): Exception\n"+e+"--- stopped ---");
				throw ExceptionList.passException(e, "");
			}
			// Reached only when construction succeeded, because both catches rethrow, so
			// helpBLBorder is not null here.
			blResolution.getAllBLBorders().put(
				helpBLBorder.getId(), 
				helpBLBorder.getType(),
				helpBLBorder
			);
		}
		Out.println(59, "BLBorder \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLBorders().entrySet().size());
	} // cutBLBorderStream

	//*************************************************************************
	
	public static void 
	cutBLPointObjectStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLPointObject helpBLPointObject;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLPointObject = new BLPointObject ((Vector)xmlDataStream.get(i), version, blResolution);
				// Keyed by id and type like the text-part and border tables.
				blResolution.getAllBLPointObjects().put(
					helpBLPointObject.getId(), 
					helpBLPointObject.getType(),
					helpBLPointObject
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLPointObject\treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLPointObjects().entrySet().size());
	} // cutBLPointObjectStream

	//*************************************************************************
	
	public static void 
	cutBLLineObjectStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLLineObject helpBLLineObject;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLLineObject = new BLLineObject ((Vector)xmlDataStream.get(i), version, blResolution);
				// Same id-and-type keying as the point table.
				blResolution.getAllBLLineObjects().put(
					helpBLLineObject.getId(), 
					helpBLLineObject.getType(),
					helpBLLineObject
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLLineObject \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLLineObjects().entrySet().size());
	} // cutBLLineObjectStream

	//*************************************************************************
	
	public static void 
	cutBLAreaObjectStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLAreaObject helpBLAreaObject;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLAreaObject = new BLAreaObject ((Vector)xmlDataStream.get(i), version, blResolution);
				// Same id-and-type keying as the point and line tables.
				blResolution.getAllBLAreaObjects().put(
					helpBLAreaObject.getId(), 
					helpBLAreaObject.getType(),
					helpBLAreaObject
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLAreaObject \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLAreaObjects().entrySet().size());
	} // cutBLAreaObjectStream

	//*************************************************************************
	
	public static void 
	cutBLFeatureStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLFeature helpBLFeature;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLFeature = new BLFeature ((Vector)xmlDataStream.get(i), version, blResolution);
				// Features are the last table loaded by the entry method, directly before the link
				// passes start.
				blResolution.getAllBLFeatures().put(
					helpBLFeature.getId(), 
					helpBLFeature.getType(),
					helpBLFeature
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLFeature \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLFeatures().entrySet().size());
	} // cutBLFeatureStream

	//*************************************************************************
	
	public static void 
	cutBLFeatureGroupStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		// Same body as TransferMetaXML2BL.cutBLFeatureGroupStream apart from the log text.
		// cutXmlStreamAndGenerateObjects in this class does not call it.
		BLFeatureGroup helpBLFeatureGroup;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLFeatureGroup = new BLFeatureGroup ((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllBLFeatureGroups().put(
					helpBLFeatureGroup.getId(), 
					helpBLFeatureGroup
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "BLFeatureGroup \treceived: "+xmlDataStream.size()+" \tstored in BLResolution: "+blResolution.getAllBLFeatureGroups().entrySet().size());
	} // cutBLFeatureGroupStream

	//*************************************************************************
	
	public static void 
	cutObjectDisplayGroupPointStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		// Copy of the point display-group loader in TransferMetaXML2BL, filling the same table of
		// the given resolution.
		ObjectDisplayGroupPoint helpObjDisplayPoint;
		for (int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpObjDisplayPoint = new ObjectDisplayGroupPoint((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllObjectDisplayGroupPoints().put(
					helpObjDisplayPoint.getId(), 
					helpObjDisplayPoint
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "ObjectDisplayGroupPoint \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllObjectDisplayGroupPoints().entrySet().size());
	} // cutObjectDisplayGroupPointStream
	
	//*************************************************************************
	
	public static void 
	cutObjectDisplayGroupLineStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		// Copy of the line display-group loader in TransferMetaXML2BL.
		ObjectDisplayGroupLine helpObjDisplayLine;
		for (int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpObjDisplayLine = new ObjectDisplayGroupLine((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllObjectDisplayGroupLines().put(
					helpObjDisplayLine.getId(), 
					helpObjDisplayLine
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "ObjectDisplayGroupLine \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllObjectDisplayGroupLines().entrySet().size());
	} // cutObjectDisplayGroupLineStream
	
	//*************************************************************************
	
	public static void 
	cutObjectDisplayGroupAreaStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		// Copy of the area display-group loader in TransferMetaXML2BL.
		ObjectDisplayGroupArea helpObjDisplayArea;
		for (int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpObjDisplayArea = new ObjectDisplayGroupArea((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllObjectDisplayGroupAreas().put(
					helpObjDisplayArea.getId(), 
					helpObjDisplayArea
				);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		Out.println(59, "ObjectDisplayGroupArea \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllObjectDisplayGroupAreas().entrySet().size());
	} // cutObjectDisplayGroupAreaStream
	
	//*************************************************************************
	
	public static void 
	cutTextDisplayGroupStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
	} // cutTextDisplayGroupStream

	//*************************************************************************
	
	public static void
	buildUpLinksFromBLTextPartToRefLine(BLResolution blResolution) throws ExceptionList{
		// Each link pass walks one table as it stands and calls the element's own link method.
		// Visiting order follows the table's iterator, and the first failure ends the pass.
		Iterator it = blResolution.getAllBLTextParts().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLTextPart)((Map.Entry)it.next()).getValue()).buildUpLinkToRefLine();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************
	
	public static void
	buildUpLinksFromBLTextPartToBLTextObject(BLResolution blResolution) throws ExceptionList{
		// A second pass over the same text-part table. The entry method runs it after the ref-line
		// pass and after cutBLTextObjectStream has filled the text-object table.
		Iterator it = blResolution.getAllBLTextParts().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLTextPart)((Map.Entry)it.next()).getValue()).buildUpLinkToBLTextObject();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************

	public static void
	buildUpLinksFromBLBorderToBLAreaObject(BLResolution blResolution) throws ExceptionList{
		// In the entry method this runs after cutBLAreaObjectStream has filled the area table that
		// the borders are linked toward.
		Iterator it = blResolution.getAllBLBorders().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLBorder)((Map.Entry)it.next()).getValue()).buildUpLinkToBLAreaObject();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}

	//*************************************************************************
	
	public static void
	buildUpLinksFromBLObjectToBLFeature(BLResolution blResolution) throws ExceptionList{
		// Visits the point, line and area tables in that order, reusing one iterator variable. A
		// failure in an earlier table means the later tables are not visited.
		Iterator it = blResolution.getAllBLPointObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLPointObject)((Map.Entry)it.next()).getValue()).buildUpLinkToBLFeature();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		it = blResolution.getAllBLLineObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLLineObject)((Map.Entry)it.next()).getValue()).buildUpLinkToBLFeature();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
		it = blResolution.getAllBLAreaObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLAreaObject)((Map.Entry)it.next()).getValue()).buildUpLinkToBLFeature();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}

	//*************************************************************************
	
	public static void
	buildUpLinksFromBLTextObjectToBLObject(BLResolution blResolution) throws ExceptionList{
		// The entry method runs this after all point, line and area tables are filled.
		Iterator it = blResolution.getAllBLTextObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLTextObject)((Map.Entry)it.next()).getValue()).buildUpLinkToBLObject();
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************
	
	public static void
	buildUpLinksFromBLPointObjectToObjectDisplayGroupPoint(BLResolution blResolution) throws ExceptionList{
		// The display-group link methods receive the resolution as an argument, unlike the other
		// link methods, which take none.
		Iterator it = blResolution.getAllBLPointObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLPointObject)((Map.Entry)it.next()).getValue()).buildUpLinkToObjectDisplayGroupPoint(blResolution);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************
	
	public static void
	buildUpLinksFromBLLineObjectToObjectDisplayGroupLine(BLResolution blResolution) throws ExceptionList{
		// Same as the point pass, for line objects and their display groups.
		Iterator it = blResolution.getAllBLLineObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLLineObject)((Map.Entry)it.next()).getValue()).buildUpLinkToObjectDisplayGroupLine(blResolution);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************
	
	public static void
	buildUpLinksFromBLAreaObjectToObjectDisplayGroupArea(BLResolution blResolution) throws ExceptionList{
		// Same as the point pass, for area objects and their display groups.
		Iterator it = blResolution.getAllBLAreaObjects().entrySet().iterator();
		while(it.hasNext()) {
			try {
				((BLAreaObject)((Map.Entry)it.next()).getValue()).buildUpLinkToObjectDisplayGroupArea(blResolution);
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		}
	}
	
	//*************************************************************************

	public static void 
	cutXmlStreamAndGenerateObjects (Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		Out.println(59, "ImportFromBusinessLogic.cutXmlStreamAndGenerateObjects - start");

		// Needs at least nine sub-streams in this fixed order. A shorter Vector fails at the first
		// missing index after the earlier tables are already filled.
		try {
			cutBLObjectExtStream((Vector)xmlDataStream.get(0), version, blResolution);
			cutBLTextStringStream((Vector)xmlDataStream.get(1), version, blResolution);
			cutBLTextPartStream((Vector)xmlDataStream.get(2), version, blResolution);
			cutBLTextObjectStream((Vector)xmlDataStream.get(3), version, blResolution);
			cutBLBorderStream((Vector)xmlDataStream.get(4), version, blResolution);
			cutBLPointObjectStream((Vector)xmlDataStream.get(5), version, blResolution);
			cutBLLineObjectStream((Vector)xmlDataStream.get(6), version, blResolution);
			cutBLAreaObjectStream((Vector)xmlDataStream.get(7), version, blResolution);
			cutBLFeatureStream((Vector)xmlDataStream.get(8), version, blResolution);
			// All loading finishes before the first link pass, so every table filled here is
			// complete when any element builds its links.
			buildUpLinksFromBLTextPartToRefLine(blResolution);
			buildUpLinksFromBLTextPartToBLTextObject(blResolution);
			buildUpLinksFromBLTextObjectToBLObject(blResolution);
			buildUpLinksFromBLBorderToBLAreaObject(blResolution);
			buildUpLinksFromBLObjectToBLFeature(blResolution);
			// This method does not fill the display-group tables. They are filled by the
			// cutObjectDisplayGroup methods, such as those in TransferMetaXML2BL.
			buildUpLinksFromBLPointObjectToObjectDisplayGroupPoint(blResolution);
			buildUpLinksFromBLLineObjectToObjectDisplayGroupLine(blResolution);
			buildUpLinksFromBLAreaObjectToObjectDisplayGroupArea(blResolution);

			Out.println(59, "ImportFromBusinessLogic.cutXmlStreamAndGenerateObjects - ende");
		} catch (Exception e) {
			// Exceptions from the called methods already come from passException and are passed
			// through it again here.
			throw ExceptionList.passException(e, "");
		}
	} // cutXmlStreamAndGenerateObjects

} // TransferXML2BL
