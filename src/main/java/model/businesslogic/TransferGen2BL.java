/*
 * Converts the generalised point, line and area objects of a GenResolution into business-layer
 * objects and stores them in a BLResolution. For each generalised object, the code collects its
 * origin objects into a fresh OriginObjects, calls collectDataFromBL on it, and copies each
 * attribute only when the collected collection holds exactly one entry; otherwise a default of 0
 * or null is kept. Each new object gets its own new BLFeature, which is registered in the
 * resolution's feature map, and the generalised object is linked back to the new object. Areas
 * also get one BLBorder per polygon ring, built by generateBLBorder before the area exists and
 * back-linked to it afterwards. Every failure is rethrown through ExceptionList.passException with
 * a message naming the failing step.
 */
package model.businesslogic;

import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jts.GenCoordinate;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.JTSGenLineString;
import model.generalisation.OriginObjects;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Stateless holder of static transfer methods; all state lives in the two resolutions passed in,
 * which every method reads from or writes into.
 */
public class TransferGen2BL {
    /**
     * Runs the three transfers in a fixed order: points, then lines, then areas. If one step
     * throws, the later steps are skipped, and objects already added to blResolution stay there.
     * The outer catch rewraps any exception, including an ExceptionList from the inner methods,
     * with an empty message.
     */
    public static void controlUnit(GenResolution genResolution,
                                   BLResolution blResolution)
            throws ExceptionList {
        Out.println(59,"TransferGen2BL.controlUnit - start");

        try {
            //1. Erzeugen aller BLPointObjects
            TransferGen2BL.generateBLPointObjects(genResolution,blResolution);

            //2. Erzeugen aller BLLineObjects
            TransferGen2BL.generateBLLineObjects(genResolution,blResolution);

            //3. Erzeugen aller BLAreaObjects
            TransferGen2BL.generateBLAreaObjects(genResolution,blResolution);

            Out.println(59,"TransferGen2BL.controlUnit - ende");

        } catch (Exception error) {
            throw ExceptionList.passException(error,
                    "");
        }


    } //controlUnit()

    /**
     * Builds one BLPointObject and one BLFeature per entry of genResolution's point map, in that
     * map's iteration order. Any error in any entry stops the whole loop, so the points stored
     * before the failure remain in blResolution and the rest are not built.
     */
    public static void generateBLPointObjects(GenResolution genResolution,
                                   BLResolution blResolution)
            throws ExceptionList {
        //1.Einzelverarbeitung aller GenPointObjects

        for (Iterator itPoint=genResolution.getAllGenPointObjects().entrySet().iterator();
            itPoint.hasNext();
            ) {

            // Declared outside the try so that the later steps can use it; if the cast fails, the
            // method exits before it is read as null.
            GenPointObject currentGenPointObj = null;
            try {
                // The map value must be a GenPointObject; a value of any other type causes a
                // ClassCastException, which is wrapped here.
                currentGenPointObj = (GenPointObject)(((Map.Entry)itPoint.next()).getValue());
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLPointObjects(): Error reading currentGenPointObj from genResolution.getAllGenPointObjects().");
            }

            //2.Erzeugen der BLInfos de BLPointObject
            OriginObjects originObjects = new OriginObjects();

            //2.1 Rekursives Zusammensammeln aller Nachfolger des currentGenPointObjects
            try {
                // Fills originObjects with the objects this generalised point was derived from;
                // collectDataFromBL below relies on this having run first.
                currentGenPointObj.collectAllOriginGenAndBLObjects(originObjects);
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLPointObjects(): Error collecting originObjects from currentGenPointObj: " +currentGenPointObj);
            }


            //2.2 Erzeugen der Multiplizitaet der Info-Bloecke basierend auf den gesammelten Origin-Objects
            try {
                // Builds the per-attribute collections (status byte, draw level, size and so on)
                // from the collected origins; every getter read in step 3.1 depends on this call.
                originObjects.collectDataFromBL();
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLPointObjects(): Error collecting BL-infos from originObjects");
            }


            //- erzeugen des neuen BLPointObject Objektes
            try {
                // Local alias only; both names refer to the same BLResolution.
                BLResolution resolution = blResolution;
                int statusByte = 0;
                // The object type and the feature type below both come from cisGeoMapToXType; they
                // differ only in the second argument (2 for the object, 1 for the feature), and
                // the third argument is 1 here, 2 for lines and 3 for areas.
                int type=BLConstants.cisGeoMapToXType(0, 2, 1, 2);
                // Looks up the display group by the key of the generalised object's class; if
                // there is no entry, odg is null and is passed on as null.
                ObjectDisplayGroupPoint odg = (ObjectDisplayGroupPoint)(blResolution.getAllObjectDisplayGroupPoints().get(currentGenPointObj.getGenObjectClass().getKey()));
                // A new feature is made for every point object, never shared; its feature group id
                // falls back to 0 when odg or its feature group is null, and all other numeric
                // fields are 0 and all reference fields null.
                BLFeature featureRef = new BLFeature(
                    resolution,
                    0,
                    BLConstants.cisGeoMapToXType(0, 1, 1, 2),
                    (odg==null || odg.getFeatureGroup()==null)?0:odg.getFeatureGroup().getId(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null);
                // The defaults below are used whenever the matching collected collection does not
                // hold exactly one entry.
                short imageRef = 0;
                List astisRef = null;
                int opResult = 0;
                byte drawLevel = 0;
                short status = 0;
                int intern = 0;
                List textObjs = null;
                BLObjectExt objectIdent = null;
                BLObjectExt objectLogicGroup = null;
                BLObjectExt objectOrigin = null;
				int size = 0;
				short rotation = 0;
                // The coordinate is taken from the generalised point's geometry, not from the
                // origin objects.
                GenCoordinate coord = currentGenPointObj.getJTSGenPoint().getGenCoordinate();

                //3. Uebernahme aller Nachfolger im BL-Model
                //3.1 Uebernahme der Nachfolgerdaten
                if(originObjects.getStatusByte().size()==1) {
                    // Taken only when exactly one entry was collected; with none, or with several
                    // (for example 3 and 5, size 2), statusByte stays 0.
                    statusByte = ((Integer)originObjects.getStatusByte().iterator().next()).intValue();
                }
                // Unlike the single-value fields, all collected astis are taken regardless of
                // count; an empty collection gives an empty list, not null.
                astisRef = new ArrayList(originObjects.getAstis());
                if(originObjects.getOperationResult().size()==1) {
                    opResult = ((Integer)originObjects.getOperationResult().iterator().next()).intValue();
                }
                if(originObjects.getDrawLevel().size()==1) {
                    // byteValue keeps only the low 8 bits, so a collected 300 becomes 44 and 200
                    // becomes -56.
                    drawLevel = ((Integer)originObjects.getDrawLevel().iterator().next()).byteValue();
                }
                if(originObjects.getStatus().size()==1) {
                    // The cast to short keeps the low 16 bits; for example, 70000 becomes 4464.
                    status = (short)((Integer)originObjects.getStatus().iterator().next()).intValue();
                }
                if(originObjects.getIntern().size()==1) {
                    intern = ((Integer)originObjects.getIntern().iterator().next()).intValue();
                }
                // Text objects are never filled here, so the point is always built without them.
                textObjs = null;
                if(originObjects.getObjectIdent().size()==1) {
                    objectIdent = (BLObjectExt)originObjects.getObjectIdent().iterator().next();
                }
                if(originObjects.getObjectLogicGroup().size()==1) {
                    objectLogicGroup = (BLObjectExt)originObjects.getObjectLogicGroup().iterator().next();
                }
                if(originObjects.getObjectOrigin().size()==1) {
                    objectOrigin = (BLObjectExt)originObjects.getObjectOrigin().iterator().next();
                }
                if(originObjects.getSize().size()==1) {
                    size = ((Integer)originObjects.getSize().iterator().next()).intValue();
                }
                if(originObjects.getRotation().size()==1) {
                    rotation = (short)((Integer)originObjects.getRotation().iterator().next()).intValue();
                }

                // The argument order must match the BLPointObject constructor: resolution, source
                // object, then the attributes collected above, ending with the coordinate.
                BLPointObject newBLPointObject = new BLPointObject(
                    resolution,
                    currentGenPointObj,
                    statusByte,
                    type,
                    featureRef,
                    odg,
                    imageRef,
                    astisRef,
                    opResult,
                    drawLevel,
                    status,
                    intern,
                    textObjs,
                    objectIdent,
                    objectLogicGroup,
                    objectOrigin,
                    size,
                    rotation,
                    coord
                    );
                // Stored under both id and type; the id is read from the new object, so it is
                // known only after construction.
                blResolution.getAllBLPointObjects().put(newBLPointObject.getId(),newBLPointObject.getType(),newBLPointObject);
                // The feature is given its object before it is stored, so the stored feature
                // already refers to the point.
                featureRef.addObj(newBLPointObject);
                blResolution.getAllBLFeatures().put(featureRef.getId(),featureRef.getType(),featureRef);
                // Logs the object and the current number of stored point objects.
                Out.println(53,"newBLPointObject: " + newBLPointObject + " \tstored: " + blResolution.getAllBLPointObjects().entrySet().size());


                //...store current model-object to corresponding original ghost-object
                if(currentGenPointObj.getBlObject()==null) {
                    // The back-link is set only once; if the generalised object already has one,
                    // the old link is kept and only log lines are written, while the new point
                    // object stays stored in the maps above.
                    currentGenPointObj.setBlObject(newBLPointObject);
                } else {
                    Out.println(52, "BLObject of currentGenPointObj is already set!");
                    Out.println(52, "currentGenPointObj: " + currentGenPointObj);
                }

            } catch (Exception err) {
                // Wraps any failure in building, storing or linking the object; anything already
                // put into the maps before the failure is not removed.
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLPointObjects(): Error generating newBLPointObject.");
            }
        } //for(Iterator itPoint
    } //generateBLPointObjects()

    /**
     * Builds one BLLineObject and one BLFeature per entry of genResolution's line map, using the
     * same collect, copy-if-single and store steps as the point transfer, but with seq and spline
     * factor instead of size and rotation.
     */
    public static void generateBLLineObjects(GenResolution genResolution,
                                   BLResolution blResolution)
            throws ExceptionList {
        //1.Einzelverarbeitung aller GenLineObjects

        for (Iterator itLine=genResolution.getAllGenLineObjects().entrySet().iterator();
            itLine.hasNext();
            ) {

            // Declared outside the try so that the later steps can use it; a failed cast exits the
            // method before it is read.
            GenLineObject currentGenLineObj = null;
            try {
                // The map value must be a GenLineObject, or a ClassCastException is wrapped here.
                currentGenLineObj = (GenLineObject)(((Map.Entry)itLine.next()).getValue());
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLLineObjects(): Error reading currentGenLineObj from genResolution.getAllGenLineObjects().");
            }
            

            //2.Erzeugen der BLInfos de BLLineObject
            OriginObjects originObjects = new OriginObjects();

            //2.1 Rekursives Zusammensammeln aller Nachfolger des currentGenLineObjects
            try {
                // Collection of origin objects must come before collectDataFromBL, which reads
                // what was gathered here.
                currentGenLineObj.collectAllOriginGenAndBLObjects(originObjects);
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLLineObjects(): Error collecting originObjects from currentGenLineObj: " +currentGenLineObj);
            }


            //2.2 Erzeugen der Multiplizitaet der Info-Bloecke basierend auf den gesammelten Origin-Objects
            try {
                // Prepares the per-attribute collections read in step 3.1 below.
                originObjects.collectDataFromBL();
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLLineObjects(): Error collecting BL-infos from originObjects");
            }


            //3.Model-Objekte erzeugen
            //- erzeugen des neuen BLLineObject Objektes
            try {
                BLResolution resolution = blResolution;
                int statusByte = 0;
                // The third argument of cisGeoMapToXType is 2 for lines, for both the object and
                // its feature.
                int type=BLConstants.cisGeoMapToXType(0, 2, 2, 2);
                // The display group is looked up in the line display group map by the generalised
                // class key; a missing entry leaves odg null.
                ObjectDisplayGroupLine odg = (ObjectDisplayGroupLine)(blResolution.getAllObjectDisplayGroupLines().get(currentGenLineObj.getGenObjectClass().getKey()));
                // Each line gets its own new feature; the feature group id is 0 when odg or its
                // feature group is null.
                BLFeature featureRef = new BLFeature(
                    resolution,
                    0,
                    BLConstants.cisGeoMapToXType(0, 1, 2, 2),
                    (odg==null || odg.getFeatureGroup()==null)?0:odg.getFeatureGroup().getId(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null);
                short imageRef = 0;
                // The constructor here takes an ArrayList and a Vector for astis and texts, where
                // the point transfer uses List.
                ArrayList astisRef = null;
                int opResult = 0;
                byte drawLevel = 0;
                short status = 0;
                int intern = 0;
                Vector textObjs = null;
                BLObjectExt objectIdent = null;
                BLObjectExt objectLogicGroup = null;
                BLObjectExt objectOrigin = null;
				// seq and splineFactor replace the size and rotation of points and areas; both
				// stay 0 unless exactly one value was collected.
				short seq = 0;
				byte splineFactor = 0;
                // The geometry comes from the generalised line itself.
                JTSGenLineString jtsGenLineString = currentGenLineObj.getJTSGenLineString();
                // Nodes are not filled here, so each line object is built with null nodes.
                Vector nodes = null;

                //3. Uebernahme aller Nachfolger im BL-Model
                //3.1 Uebernahme der Nachfolgerdaten
                if(originObjects.getStatusByte().size()==1) {
                    // As for points, a single collected entry is taken and any other count leaves
                    // the default of 0.
                    statusByte = ((Integer)originObjects.getStatusByte().iterator().next()).intValue();
                }
                // All astis are copied regardless of count; an empty collection gives an empty
                // list.
                astisRef = new ArrayList(originObjects.getAstis());
                if(originObjects.getOperationResult().size()==1) {
                    opResult = ((Integer)originObjects.getOperationResult().iterator().next()).intValue();
                }
                if(originObjects.getDrawLevel().size()==1) {
                    // byteValue keeps the low 8 bits only; for example, 257 becomes 1.
                    drawLevel = ((Integer)originObjects.getDrawLevel().iterator().next()).byteValue();
                }
                if(originObjects.getStatus().size()==1) {
                    status = (short)((Integer)originObjects.getStatus().iterator().next()).intValue();
                }
                if(originObjects.getIntern().size()==1) {
                    intern = ((Integer)originObjects.getIntern().iterator().next()).intValue();
                }
                textObjs = null;
                if(originObjects.getObjectIdent().size()==1) {
                    objectIdent = (BLObjectExt)originObjects.getObjectIdent().iterator().next();
                }
                if(originObjects.getObjectLogicGroup().size()==1) {
                    objectLogicGroup = (BLObjectExt)originObjects.getObjectLogicGroup().iterator().next();
                }
                if(originObjects.getObjectOrigin().size()==1) {
                    objectOrigin = (BLObjectExt)originObjects.getObjectOrigin().iterator().next();
                }
                if(originObjects.getSeq().size()==1) {
                    // The cast to short keeps the low 16 bits; for example, 65537 becomes 1.
                    seq = (short)((Integer)originObjects.getSeq().iterator().next()).intValue();
                }
				if(originObjects.getSplineFactor().size()==1) {
					// Also truncated to the low 8 bits; for example, 128 becomes -128.
					splineFactor = ((Integer)originObjects.getSplineFactor().iterator().next()).byteValue();
				}

                // The argument order must match the BLLineObject constructor, ending with the
                // geometry and the null node list.
                BLLineObject newBLLineObject = new BLLineObject(
                    resolution,
                    currentGenLineObj,
                    statusByte,
                    type,
                    featureRef,
                    odg,
                    imageRef,
                    astisRef,
                    opResult,
                    drawLevel,
                    status,
                    intern,
                    textObjs,
                    objectIdent,
                    objectLogicGroup,
                    objectOrigin,
                    seq,
                    splineFactor,
                    jtsGenLineString,
                    nodes
                    );
                // Stored by id and type, with the id read from the new object.
                blResolution.getAllBLLineObjects().put(newBLLineObject.getId(),newBLLineObject.getType(),newBLLineObject);
                // The feature gets its object before it is stored in the feature map.
                featureRef.addObj(newBLLineObject);
                blResolution.getAllBLFeatures().put(featureRef.getId(),featureRef.getType(),featureRef);
                Out.println(53,"newBLLineObject: " + newBLLineObject + " \tstored: " + blResolution.getAllBLLineObjects().entrySet().size());


                //...store current model-object to corresponding original ghost-object
                if(currentGenLineObj.getBlObject()==null) {
                    // The back-link is set only if none exists; otherwise the earlier link is kept
                    // and the new line object remains stored anyway.
                    currentGenLineObj.setBlObject(newBLLineObject);
                } else {
                    Out.println(52, "BLObject of currentGenLineObj is already set!");
                    Out.println(52, "currentGenLineObj: " + currentGenLineObj);
                }

            } catch (Exception err) {
                // Wraps any failure while building or storing; earlier stored entries stay in the
                // maps.
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLLineObjects(): Error generating newBLLineObject.");
            }
        } //for(Iterator itLine

    } //generateBLLineObjects()


    /**
     * Builds and stores one BLBorder for the given ring. Its attributes come only from
     * originAreaObjects' border objects: when exactly one border was collected, its status byte,
     * seq, draw level, status, intern, spline factor and the three BLObjectExt references are
     * copied; otherwise all keep their defaults. Because the same originAreaObjects is passed for
     * every ring of an area, every border of that area gets the same copied values.
     */
    public static BLBorder generateBLBorder(
            GenResolution genResolution,
            BLResolution blResolution,
            GenAreaObject genAreaObject,
            LineString lineString,
            OriginObjects originAreaObjects)
            throws ExceptionList {
        // Stays null only if construction throws, in which case the method exits by exception; a
        // normal return always gives the new border.
        BLBorder newBLBorder=null;

        //- erzeugen des neuen BLBorder Objektes
        try {
            BLResolution resolution = blResolution;
            int statusByte = 0;
            // The border type uses 3 as both the second and the third argument of
            // cisGeoMapToXType, unlike the area object itself.
            int type=BLConstants.cisGeoMapToXType(0, 3, 3, 2);
            // The area reference is null at construction because the area object does not exist
            // yet; generateBLAreaObjects sets it after building the area.
            BLAreaObject areaObject = null;
            // Borders get no display group here.
            ObjectDisplayGroupLine odg = null;          
            short seq = 0;
            byte drawLevel = 0;
            short status = 0;
            int intern = 0;
            byte splineFactor = 0;            
            BLObjectExt objectIdent = null;
            BLObjectExt objectLogicGroup = null;
            BLObjectExt objectOrigin = null;
            Vector nodes = null;            


            //3. Uebernahme aller Nachfolger im BL-Model
            //3.1 Uebernahme der Nachfolgerdaten
            if(originAreaObjects.getBorderObjects().size()==1) {
                // Each of the following blocks reads the same single collected border; with zero
                // or two or more borders, every field stays at its default.
                statusByte = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getStatusByte();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                seq = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getSeq();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                drawLevel = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getDrawLevel();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                status = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getStatus();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                intern = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getIntern();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                splineFactor = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getSplineFactor();
            }            
            if(originAreaObjects.getBorderObjects().size()==1) {
                objectIdent = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getObjectIdent();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                objectLogicGroup = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getObjectLogicGroup();
            }
            if(originAreaObjects.getBorderObjects().size()==1) {
                objectOrigin = ((BLBorder)originAreaObjects.getBorderObjects().iterator().next()).getObjectOrigin();
            }            

            // The ring geometry passed in is handed to the border as given; the nodes are null.
            newBLBorder = new BLBorder(
                resolution,
                statusByte,
                type,
                areaObject,
                odg,
                seq,
                drawLevel,
                status,
                intern,
                splineFactor,
                objectIdent, 
                objectLogicGroup,
                objectOrigin,
                lineString,
                nodes
                );
            
            // The border is stored before its area exists, so it stays in the border map even if
            // building the area fails later.
            blResolution.getAllBLBorders().put(newBLBorder.getId(),newBLBorder.getType(),newBLBorder);
            Out.println(53,"newBLBorder: " + newBLBorder + " \tstored: " + blResolution.getAllBLBorders().entrySet().size());

        } catch (Exception err) {
            throw ExceptionList.passException(err,
                "TransferGen2BL.generateBLBorder(): Error generating newBLBorder.");
        }
        // Returned so that the caller can collect it into the area's border list.
        return newBLBorder;
    } //generateBLBorder()
    
    
    /**
     * Builds one BLAreaObject and one BLFeature per entry of genResolution's area map, plus one
     * BLBorder per ring of each area's polygon, then links the borders to their area and the
     * generalised object to the new area.
     */
    public static void generateBLAreaObjects(GenResolution genResolution,
                                   BLResolution blResolution)
            throws ExceptionList {
        //1.Einzelverarbeitung aller GenAreaObjects

        for (Iterator itArea=genResolution.getAllGenAreaObjects().entrySet().iterator();
            itArea.hasNext();
            ) {

            GenAreaObject currentGenAreaObj = null;
            try {
                // The map value must be a GenAreaObject, or a ClassCastException is wrapped here.
                currentGenAreaObj = (GenAreaObject)(((Map.Entry)itArea.next()).getValue());
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLAreaObjects(): Error reading currentGenAreaObj from genResolution.getAllGenAreaObjects().");
            }

            //2.Erzeugen der BLInfos de BLAreaObject
            OriginObjects originObjects = new OriginObjects();

            //2.1 Rekursives Zusammensammeln aller Nachfolger des currentGenAreaObjects
            try {
                // This same originObjects is later given to generateBLBorder for every ring, so
                // its border objects serve all borders of this area.
                currentGenAreaObj.collectAllOriginGenAndBLObjects(originObjects);
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                        "TransferGen2BL.generateBLAreaObjects(): Error collecting originObjects from currentGenAreaObj: " +currentGenAreaObj);
            }


            //2.2 Erzeugen der Multiplizitaet der Info-Bloecke basierend auf den gesammelten Origin-Objects
            try {
                // Must follow the collection above; the single-value getters and getBorderObjects
                // read what it prepares.
                originObjects.collectDataFromBL();
            } catch (Exception err) {
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLAreaObjects(): Error collecting BL-infos from originObjects");
            }

            //- erzeugen des neuen BLAreaObject Objektes
            try {
                BLResolution resolution = blResolution;
                int statusByte = 0;
                // The third argument of cisGeoMapToXType is 3 for areas, for both the object and
                // its feature.
                int type=BLConstants.cisGeoMapToXType(0, 2, 3, 2);
                // A missing entry in the area display group map leaves odg null and gives the
                // feature group id 0.
                ObjectDisplayGroupArea odg = (ObjectDisplayGroupArea)(blResolution.getAllObjectDisplayGroupAreas().get(currentGenAreaObj.getGenObjectClass().getKey()));
                BLFeature featureRef = new BLFeature(
                    resolution,
                    0,
                    BLConstants.cisGeoMapToXType(0, 1, 3, 2),
                    (odg==null || odg.getFeatureGroup()==null)?0:odg.getFeatureGroup().getId(),
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    null);
                short imageRef = 0;
                ArrayList astisRef = null;
                int opResult = 0;
                byte drawLevel = 0;
                short status = 0;
                int intern = 0;
                Vector textObjs = null;
                BLObjectExt objectIdent = null;
                BLObjectExt objectLogicGroup = null;
                BLObjectExt objectOrigin = null;
				int size = 0;
				short rotation = 0;
                // hotPointDrawLevel is the only hot-point value taken from the origins; hotPoint
                // and fillHotPoint stay null.
                byte hotPointDrawLevel = 0;
                GenCoordinate hotPoint = null;
                GenCoordinate fillHotPoint = null;

                //3. Uebernahme aller Nachfolger im BL-Model
                //3.1 Uebernahme der Nachfolgerdaten
                if(originObjects.getStatusByte().size()==1) {
                    statusByte = ((Integer)originObjects.getStatusByte().iterator().next()).intValue();
                }
                // All astis are copied regardless of count.
                astisRef = new ArrayList(originObjects.getAstis());
                if(originObjects.getOperationResult().size()==1) {
                    opResult = ((Integer)originObjects.getOperationResult().iterator().next()).intValue();
                }
                if(originObjects.getDrawLevel().size()==1) {
                    drawLevel = ((Integer)originObjects.getDrawLevel().iterator().next()).byteValue();
                }
                if(originObjects.getStatus().size()==1) {
                    status = (short)((Integer)originObjects.getStatus().iterator().next()).intValue();
                }
                if(originObjects.getIntern().size()==1) {
                    intern = ((Integer)originObjects.getIntern().iterator().next()).intValue();
                }
                textObjs = null;
                if(originObjects.getObjectIdent().size()==1) {
                    objectIdent = (BLObjectExt)originObjects.getObjectIdent().iterator().next();
                }
                if(originObjects.getObjectLogicGroup().size()==1) {
                    objectLogicGroup = (BLObjectExt)originObjects.getObjectLogicGroup().iterator().next();
                }
                if(originObjects.getObjectOrigin().size()==1) {
                    objectOrigin = (BLObjectExt)originObjects.getObjectOrigin().iterator().next();
                }
                if(originObjects.getSize().size()==1) {
                    size = ((Integer)originObjects.getSize().iterator().next()).intValue();
                }
                if(originObjects.getRotation().size()==1) {
                    rotation = (short)((Integer)originObjects.getRotation().iterator().next()).intValue();
                }
                if(originObjects.getHotPointDrawLevel().size()==1) {
                    // The cast to byte truncates; for example, 260 becomes 4.
                    hotPointDrawLevel = (byte)((Integer)originObjects.getHotPointDrawLevel().iterator().next()).intValue();
                }                
                
                // one border for the exterior ring, one for each interior ring
                Vector borders = new Vector();
                
                // The exterior ring's border is always added first, so it is at index 0 of
                // borders.
                borders.add(TransferGen2BL.generateBLBorder(
                    genResolution, 
                    blResolution, 
                    currentGenAreaObj, 
                    currentGenAreaObj.getJTSGenPolygon().getExteriorRing(),
                    originObjects));
                // One more border per interior ring, in ring order; for example, a polygon with 2
                // holes gives 3 borders: the exterior at index 0 and the holes at 1 and 2.
                for (int i=0; i<currentGenAreaObj.getJTSGenPolygon().getNumInteriorRing(); i++) {
                    borders.add(TransferGen2BL.generateBLBorder(
                        genResolution, 
                        blResolution, 
                        currentGenAreaObj, 
                        currentGenAreaObj.getJTSGenPolygon().getInteriorRingN(i),
                        originObjects));
                }

                // The area receives the completed border list; its argument order must match the
                // BLAreaObject constructor.
                BLAreaObject newBLAreaObject = new BLAreaObject(
                    resolution,
                    currentGenAreaObj,
                    statusByte,
                    type,
                    featureRef,
                    odg,
                    imageRef,
                    astisRef,
                    opResult,
                    drawLevel,
                    status,
                    intern,
                    textObjs,
                    objectIdent,
                    objectLogicGroup,
                    objectOrigin,
                    size,
                    rotation,
                    hotPointDrawLevel, 
                    hotPoint, 
                    fillHotPoint,
                    borders
                    );
                // The borders were created with a null area reference, so they are pointed at the
                // new area here, after the area exists.
                for (Iterator itBorder=borders.iterator(); itBorder.hasNext();)
                    ((BLBorder)itBorder.next()).setAreaObjectRef(newBLAreaObject);
                // Stored by id and type, after the borders have been linked.
                blResolution.getAllBLAreaObjects().put(newBLAreaObject.getId(),newBLAreaObject.getType(),newBLAreaObject);
                // The feature gets its area before it is stored in the feature map.
                featureRef.addObj(newBLAreaObject);
                blResolution.getAllBLFeatures().put(featureRef.getId(),featureRef.getType(),featureRef);
                Out.println(53,"newBLAreaObject: " + newBLAreaObject + " \tstored: " + blResolution.getAllBLAreaObjects().entrySet().size());


                //...store current model-object to corresponding original ghost-object
                if(currentGenAreaObj.getBlObject()==null) {
                    // The back-link is set only if none exists; otherwise the old link is kept and
                    // only a log line is written.
                    currentGenAreaObj.setBlObject(newBLAreaObject);
                } else {
                    Out.println(52, "BLObject of currentGenAreaObj is already set!");
                    Out.println(52, "currentGenAreaObj: " + currentGenAreaObj);
                }

            } catch (Exception err) {
                // Wraps failures of border generation too; borders already stored by
                // generateBLBorder are not removed.
                throw ExceptionList.passException(err,
                    "TransferGen2BL.generateBLAreaObjects(): Error generating newBLAreaObject.");
            }
        } //for(Iterator itArea
    } //generateBLAreaObjects()



}
