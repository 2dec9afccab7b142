/*
 * Turns the meta part of an XML import into business-logic objects. Each cut method walks a Vector
 * of per-object entries, builds one object from each entry and stores it under its id in a table
 * of the given BLResolution. cutXmlStreamAndGenerateObjects splits an eight-part stream over two
 * resolutions. buildUpLinksFromBLFeatureGroupToBLFeatureGroup is a separate pass over the stored
 * feature groups, and the entry method here does not call it. Any failure is passed through
 * ExceptionList.passException and stops the run, and entries stored before it stay in their
 * tables.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import utilities.ExceptionList;
import utilities.Out;

/** 
 * Provides methods to receive the meta XML streams and store them into the 
 * Business Logic classes.
 */

public class TransferMetaXML2BL {

	/**
	 * Each element of xmlDataStream must itself be a Vector, which the BLFeatureGroup constructor
	 * gets together with version and the resolution. An empty stream stores nothing and only logs.
	 */
	public static void 
	cutBLFeatureGroupStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		BLFeatureGroup helpBLFeatureGroup;
		for(int i=0; i<xmlDataStream.size(); i++) {
			try {
				helpBLFeatureGroup = new BLFeatureGroup ((Vector)xmlDataStream.get(i), version, blResolution);
				blResolution.getAllBLFeatureGroups().put(
					helpBLFeatureGroup.getId(), 
					helpBLFeatureGroup
				);
			} catch (Exception e) {
				// Wrapping inside the loop stops at the first bad entry, and the entries before it
				// remain in the table.
				throw ExceptionList.passException(e, "");
			}
		}
		// The stored count is the size of the whole table, so it includes groups already present
		// before this call. For example, 5 entries with new ids received into a table already
		// holding 2 log received: 5 and stored: 7.
		Out.println(59, "BLFeatureGroup \treceived: "+xmlDataStream.size()+" \tstored: "+blResolution.getAllBLFeatureGroups().entrySet().size());
	} // cutBLFeatureGroupStream

	//*************************************************************************

	public static void 
	cutObjectDisplayGroupPointStream(Vector xmlDataStream, double version, BLResolution blResolution) throws ExceptionList {
		// Same pattern as cutBLFeatureGroupStream, filling the point display-group table of the
		// resolution.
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
		// Same pattern again, for the line display-group table.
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
		// Same pattern again, for the area display-group table.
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
	buildUpLinksFromBLFeatureGroupToBLFeatureGroup (BLResolution blResolution) throws ExceptionList{
		// Only groups already stored are visited, so calling this before cutBLFeatureGroupStream
		// has filled the table links nothing.
		Iterator it = blResolution.getAllBLFeatureGroups().entrySet().iterator();
		while (it.hasNext()) {
			try {
				((BLFeatureGroup)((Map.Entry)it.next()).getValue()).buildUpLinkToBLFeatureGroup();
			} catch (Exception e) {
				// The first failing group ends the pass, and groups visited before it keep
				// whatever links they built.
				throw ExceptionList.passException(e, "");
			}
		}
	} // buildUpLinksFromBLFeatureGroupToBLFeatureGroup

	//*************************************************************************

	public static void 
	cutXmlStreamAndGenerateObjects (Vector xmlDataStream, double version, BLResolution blResolution1, BLResolution blResolution2) throws ExceptionList {
		Out.println(59, "TransferMetaXML2BL.cutXmlStreamAndGenerateObjects - start");

		// streams 0-3 go to the first resolution, streams 4-7 to the second
		Vector helpData;
		// Fewer than eight sub-streams make get throw at the missing index, and the parts before
		// that index have already been stored by then.
		try {
			helpData=(Vector)xmlDataStream.get(0);
			cutBLFeatureGroupStream (helpData, version, blResolution1);
			helpData=(Vector)xmlDataStream.get(1);
			cutObjectDisplayGroupPointStream (helpData, version, blResolution1);
			helpData=(Vector)xmlDataStream.get(2);
			cutObjectDisplayGroupLineStream (helpData, version, blResolution1);
			helpData=(Vector)xmlDataStream.get(3);
			cutObjectDisplayGroupAreaStream (helpData, version, blResolution1);
			helpData=(Vector)xmlDataStream.get(4);
			cutBLFeatureGroupStream (helpData, version, blResolution2);
			helpData=(Vector)xmlDataStream.get(5);
			cutObjectDisplayGroupPointStream (helpData, version, blResolution2);
			helpData=(Vector)xmlDataStream.get(6);
			cutObjectDisplayGroupLineStream (helpData, version, blResolution2);
			helpData=(Vector)xmlDataStream.get(7);
			cutObjectDisplayGroupAreaStream (helpData, version, blResolution2);

			Out.println(59, "TransferMetaXML2BL.cutXmlStreamAndGenerateObjects - ende");
		} catch (Exception e) {
			// Exceptions from the cut methods come out of passException already and are passed
			// through it a second time here.
			throw ExceptionList.passException(e, "");
		}
	} // cutXmlStreamAndGenerateObjects


} // TransferMetaXML2BL
