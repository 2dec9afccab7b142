/*
 * Converts JUMP features into objects of the generalisation model. Attribute types are mapped one
 * by one, and types without a counterpart map to null and are dropped.
 * generateGenObjectClassSchema and generateGenAttributesFromFeature apply the same filter, so
 * schema entries and value arrays line up by position. generateGenObjectsFromFeatureDataset walks
 * the collection twice. The first pass finds which geometry kinds occur and creates at most one
 * area, line and point class on the resolution, all sharing the layer name and one derived schema.
 * The second pass creates one object per usable feature in the class for its kind.
 */
package jump;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;

import java.util.ArrayList;
import java.util.Iterator;

import jts.GenCoordinate;
import jts.JTSPolygon;

import model.generalisation.GenAttributeType;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenObjectClassSchema;
import model.generalisation.GenResolution;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Holds only static conversion methods; the private constructor keeps it from being instantiated.
 */
public class Jump2Gen {

	// constructors ==========================================
	private Jump2Gen() {
	}
	
	// methods ===============================================
	
	/**
	 * erzeugt GenAttributeType zur AttributeType
	 */
	public static GenAttributeType generateGenAttributeType(AttributeType jumpAttrType) {
		// A null result makes both the schema conversion and the value conversion skip this
		// attribute.
		if(jumpAttrType == AttributeType.DATE){
			//Jump-Typ kann nicht auf die Generalisierungskomponente
			//uebertragen werden
			return null;
		}
		else if(jumpAttrType == AttributeType.DOUBLE){
			return GenAttributeType.DOUBLE;
		}
		else if(jumpAttrType == AttributeType.GEOMETRY){
			// Geometry columns are skipped here; the geometry reaches the model separately,
			// through the generate...Object calls below.
			return null;
		}
		else if(jumpAttrType == AttributeType.INTEGER){
			return GenAttributeType.INTEGER;
		}
		else if(jumpAttrType == AttributeType.OBJECT){
			return GenAttributeType.OBJECT;
		}
		else if(jumpAttrType == AttributeType.STRING){
			return GenAttributeType.STRING;
		}
		// Any other type, and a null argument, also fall through to null.
		return null;
	}
	
	/**
	* generates a GenObjectClassSchema from a FeatureSchema
	*/

	public static GenObjectClassSchema generateGenObjectClassSchema(FeatureSchema fSchema) {
		GenObjectClassSchema genSchema = new GenObjectClassSchema();
		
		// Kept attributes keep their relative order. Example: a schema of GEOMETRY, STRING name,
		// DATE d, INTEGER n yields a schema holding name as STRING and n as INTEGER.
		for (int i=0; i<fSchema.getAttributeCount(); i++) {
			AttributeType type = fSchema.getAttributeType(i);
			GenAttributeType gAttType = generateGenAttributeType(type);
			if (gAttType != null){
				String attrName = fSchema.getAttributeName(i);
				genSchema.addAttribute(attrName, gAttType);
			}
		}
		return genSchema;
	}
	
	/**
	 * generates an attribute filled Object[] from a Feature
	 */
	public static Object[] generateGenAttributesFromFeature(Feature feature){
		// Uses the feature's own schema. The values line up with generateGenObjectClassSchema only
		// when this schema's types match the ones the class schema was built from; for the example
		// above the array is [name value, n value].
		FeatureSchema fSchema = feature.getSchema();
        ArrayList newAttributeList = new ArrayList();
		for(int i=0; i<fSchema.getAttributeCount(); i++) {
			AttributeType type = fSchema.getAttributeType(i);
			GenAttributeType gAttType= generateGenAttributeType(type);
			if(gAttType != null){
                newAttributeList.add(feature.getAttribute(i));
			}
		}
        // Copies the filtered values into an array of exact size.
        Object[] newAttributes = new Object[newAttributeList.size()];
        int i=0;
        for(Iterator it = newAttributeList.iterator(); it.hasNext();){
            newAttributes[i++] = it.next();
        }
		return newAttributes;
	}
	
	/**
	* generates GenObjects from Features
	*<br><br>
	* @param resolution GenResolution
	* @param fColl FeatureCollection
	* @param layerName String Layer Name
	*/
public static void generateGenObjectsFromFeatureDataset(
						GenResolution resolution, FeatureCollection fColl, String layerName) 
						throws ExceptionList {
		
		// These flags decide which object classes get created; a class is made only for a kind
		// seen at least once.
		boolean areaObjects = false;
		boolean lineObjects = false;
		boolean pointObjects = false;

		Iterator itFColl = fColl.getFeatures().iterator();
		while (itFColl.hasNext()) {
			Feature feature = (Feature) itFColl.next();
			Geometry geometry = feature.getGeometry();
			String geomType = geometry.getGeometryType();
			// Polygons and MultiPolygons mark areas, LineStrings and MultiLineStrings lines, and
			// Points and MultiPoints points; any other type sets no flag.
			if (geomType == "MultiPolygon") {
				areaObjects = true;
			} else if (geomType == "Polygon") {
				areaObjects = true;
			} else if (geomType == "MultiLineString") {
				lineObjects = true;
			} else if (geomType == "LineString") {
				lineObjects = true;
			} else if (geomType == "MultiPoint") {
				pointObjects = true;
			} else if (geomType == "Point") {
				pointObjects = true;
			}
		}

		// One schema is derived from the collection and shared by every class created below.
		FeatureSchema fSchema = fColl.getFeatureSchema();		
		GenObjectClassSchema genSchema = generateGenObjectClassSchema(fSchema);
		
		GenObjectClassArea genObjectClassArea = null;
		GenObjectClassLine genObjectClassLine = null;
		GenObjectClassPoint genObjectClassPoint = null;
		
		// Each class gets its own key from GenObjectClass.generateKey() but the same layer name;
		// the line and point classes also receive fixed numeric arguments.
		if (areaObjects)
			genObjectClassArea  = resolution.generateGenObjectClassArea(layerName, GenObjectClass.generateKey(), genSchema);
		if (lineObjects)
			genObjectClassLine  = resolution.generateGenObjectClassLine(layerName, GenObjectClass.generateKey(), genSchema, 0.3, 0.5);
		if (pointObjects)
			genObjectClassPoint  = resolution.generateGenObjectClassPoint(layerName, GenObjectClass.generateKey(), genSchema, 0.2, 0.5, 0.3, 0.4);
		
		// Second pass builds the objects. Each branch that uses a class is reached only for a
		// geometry type whose flag the first pass set, so the class it passes has been created.
		itFColl = fColl.getFeatures().iterator();
		while (itFColl.hasNext()) {
			Feature feature = (Feature) itFColl.next();
			Geometry geometry = feature.getGeometry();
			String geomType = geometry.getGeometryType();
			int id  = feature.getID();
			int kind = 0;
			if      (geomType == "GeometryCollection"){
				Out.println(31, "Warning: Feature "+id+" has Geometry of Type GeometryCollection! " +
										"GenObject not built!");
				// Wie verfahren ????
				// - gar kein GenOblect erzeugen ?
			} 
			else if (geomType == "MultiPolygon") {
				// Every member polygon becomes its own area object with a fresh copy of the
				// feature's attributes; a MultiPolygon of three polygons yields three area
				// objects.
				Out.println(31, "Warning: Feature "+id+" has Geometry of Type MultiPolygon! " +
										"GenAreaObjects are built from each Polygon.");
				MultiPolygon multiPolygon = (MultiPolygon) geometry;
				for (int i=0; i < multiPolygon.getNumGeometries(); i++){
					Polygon polygon = (Polygon) multiPolygon.getGeometryN(i);
					JTSPolygon gPolygon = new JTSPolygon(polygon);
					resolution.generateGenAreaObject(genObjectClassArea,
							generateGenAttributesFromFeature(feature), gPolygon);
				}
			} 
			else if (geomType == "Polygon") {
				Polygon polygon = (Polygon) geometry;
				JTSPolygon gPolygon = new JTSPolygon(polygon);
				resolution.generateGenAreaObject(genObjectClassArea,
						generateGenAttributesFromFeature(feature), gPolygon);
			} 
			else if (geomType == "MultiLineString") {
				// MultiLineStrings, and MultiPoints below, only produce a warning. The first pass
				// still created a class for them, so a layer holding only such geometries gets an
				// empty class.
				Out.println(31, "Warning: Feature "+id+" has Geometry of Type MultiLineString! " +
				"GenObject not built!");
			} 
			else if (geomType == "LineString") {
				// The LineString goes to the model directly, while polygons are wrapped in
				// JTSPolygon first.
				resolution.generateGenLineObject(genObjectClassLine,
							generateGenAttributesFromFeature(feature), (LineString) geometry);
			} 
			else if (geomType == "MultiPoint") {
				Out.println(31, "Warning: Feature "+id+" has Geometry of Type MultiPoint! " +
				"GenObject not built!");
			} 
			else if (geomType == "Point") {
				// Only X and Y are copied into the GenCoordinate; a Z value is not carried over.
				Point jtsPoint = (Point) geometry;
				GenCoordinate coord = new GenCoordinate(
						jtsPoint.getX(), jtsPoint.getY());
				resolution.generateGenPointObject(genObjectClassPoint,
						generateGenAttributesFromFeature(feature), coord);
			} 
			else{
				// Any other geometry type is reported and skipped.
				Out.println(31, "Warning: Feature "+id+" has Geometry of unknown Type! " +
				"GenObject not built!");
			}
		}
	}
	
}
