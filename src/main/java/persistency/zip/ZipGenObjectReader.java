/*
 * Rebuilds GenObjects from a ZIP entry with one tab-separated line per object. The constructor
 * indexes the resolution's point, line and area classes by name into three maps. readNextEntry,
 * given a type code (0 point, 1 line, 2 area), looks up the line's class in the matching map. It
 * then parses the id, one value per schema attribute and a WKT geometry, and constructGenObject
 * creates the object through the resolution. The maps are built once, so classes added to the
 * resolution later are not found.
 */
package persistency.zip;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import jts.GenCoordinate;

import model.generalisation.GenAttributeType;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenResolution;

import utilities.ExceptionList;
import utilities.Out;

public class ZipGenObjectReader extends AbstractZipFileReader {

	protected GenResolution resolution;

	private HashMap nameToGenObjectClassMapPoint;

	private HashMap nameToGenObjectClassMapLine;

	private HashMap nameToGenObjectClassMapArea;

	public ZipGenObjectReader(File file, String zipEntryName,
			GenResolution resolution) throws IOException {

		super(file, zipEntryName);

		this.resolution = resolution;
		// 0: point, 1: line, 2: area
		nameToGenObjectClassMapPoint = generateNameToGenObjectClassMap(
				0, resolution);
		nameToGenObjectClassMapLine = generateNameToGenObjectClassMap(
				1, resolution);
		nameToGenObjectClassMapArea = generateNameToGenObjectClassMap(
				2, resolution);
	}

	/**
	 * Creates nameToGenObjectClassMap which maps every GenObjectClassName of
	 * the given type to the corresponding GenObjectClass instance.
	 * 
	 * @param type
	 * @return nameToGenObjectClassMap HashMap with Key: GenObjectClassName
	 *         Object: GenObjectClassInstance
	 */
	private HashMap generateNameToGenObjectClassMap(int type,
			GenResolution resolution) {

		HashMap hashMap = new HashMap();
		Iterator it;
		GenObjectClass genObjectClass;

		if (type == 0) {
			it = resolution.getAllGenObjectClassPoints().values().iterator();
		} else if (type == 1) {
			it = resolution.getAllGenObjectClassLines().values().iterator();
		} else if (type == 2) {
			it = resolution.getAllGenObjectClassAreas().values().iterator();
		} else {
			// An unknown type code gives an empty map rather than an error.
			return hashMap;
		}

		while (it.hasNext()) {
			genObjectClass = (GenObjectClass) it.next();
			// Classes with equal names overwrite each other; the last one iterated wins.
			hashMap.put(genObjectClass.getName(), genObjectClass);
		}

		return hashMap;
	}

	/**
	 * reads and generates a single GenObject from the following line in the
	 * zipReader
	 */
	public GenObject readNextEntry(int type) throws IOException {

		if (hasMoreEntries()) {
			try {
				GenObjectClass genObjectClass;
				// Delimiters come back as tokens, so each field is followed by a tab token, and an
				// empty field appears as a tab where a value is expected.
				StringTokenizer st = getInputBufferTokens(true);

				String genObjectClassName = st.nextToken();

				if (type == 0) {
					genObjectClass = (GenObjectClass) nameToGenObjectClassMapPoint
							.get(genObjectClassName);
				} else if (type == 1) {
					genObjectClass = (GenObjectClass) nameToGenObjectClassMapLine
							.get(genObjectClassName);
				} else if (type == 2) {
					genObjectClass = (GenObjectClass) nameToGenObjectClassMapArea
							.get(genObjectClassName);
				} else {
					throw new IOException("Unknown Geometry Type: " + type);
				}

				st.nextToken(); // delimiter
				if (genObjectClass != null) {

					int objectID = Integer.parseInt(st.nextToken()); // id
					st.nextToken(); // delimiter

					int numAttributes = genObjectClass.getAttributeCount();
					Object[] attributes = new Object[numAttributes];
					GenAttributeType attributeType;
					String nextAttribute;

					for (int i = 0; i < genObjectClass.getAttributeCount(); i++) {

						attributeType = genObjectClass.getAttributeType(i);
						// Example with two STRING attributes: "river, 7, empty, Nile, WKT"
						// tokenises as river, tab, 7, tab, tab, Nile, tab, WKT. The first
						// attribute sees a tab and is empty; the second reads Nile.
						nextAttribute = st.nextToken();

						if (!nextAttribute.equals("\t")) {
							if (attributeType == GenAttributeType.INTEGER) {
								attributes[i] = new Integer(nextAttribute);
							} else if (attributeType == GenAttributeType.DOUBLE) {
								attributes[i] = new Double(nextAttribute);
							} else if (attributeType == GenAttributeType.STRING) {
								attributes[i] = new String(nextAttribute);
							} else if (attributeType == GenAttributeType.BOOLEAN) {
								// new Boolean(String) is true only for "true" ignoring case; any
								// other text gives false.
								attributes[i] = new Boolean(nextAttribute);
							} else {
								// Types such as DATE or OBJECT leave the slot null, but the
								// trailing tab is still consumed below.
								Out.println(9,
										"Attribute type not supported.");
							}
							// A filled value is followed by its own tab; an empty value was itself
							// the tab, so nothing more is skipped there.
							st.nextToken();

						} else {
							// empty attribute value
							if (attributeType == GenAttributeType.INTEGER) {
								// Empty numbers become null, empty strings an empty String and
								// empty booleans false.
								attributes[i] = null;
							} else if (attributeType == GenAttributeType.DOUBLE) {
								attributes[i] = null;
							} else if (attributeType == GenAttributeType.STRING) {
								attributes[i] = new String();
							} else if (attributeType == GenAttributeType.BOOLEAN) {
								attributes[i] = new Boolean(false);
							} else {
								Out.println(9,
										"Attribute type not supported.");
							}
						}
					}
					// A WKT ParseException is caught below and yields null, while a bad id or a
					// missing token escapes unchecked.
					Geometry geom = wktReader.read(st.nextToken());

					return constructGenObject(objectID, genObjectClass, geom,
							attributes);
				} else {
					Out.println(9, "GenObjectClass '"
							+ genObjectClassName
							+ "' not found in resolution.");
					// The buffer is already emptied, so the rest of this line is dropped and the
					// next call reads a new line.
					return null;
				}
			} catch (ParseException e) {
				// Failures fall through to the final return null, the same value returned at the
				// end of the entry.
				e.printStackTrace();
			} catch (ExceptionList e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	protected GenObject constructGenObject(int objectID,
			GenObjectClass genObjectClass, Geometry geom, Object[] attributes)
			throws ExceptionList {

		// The class kind decides the geometry cast; a WKT of another geometry kind throws
		// ClassCastException.
		if (genObjectClass instanceof GenObjectClassPoint) {
			GenCoordinate genCoordinate = new GenCoordinate(((Point) geom)
					.getX(), ((Point) geom).getY());
			return resolution.generateGenPointObject(objectID,
					(GenObjectClassPoint) genObjectClass, attributes,
					genCoordinate);
		} else if (genObjectClass instanceof GenObjectClassLine) {
			return resolution.generateGenLineObject(objectID,
					(GenObjectClassLine) genObjectClass, attributes,
					(LineString) geom);
		} else if (genObjectClass instanceof GenObjectClassArea) {
			return resolution.generateGenAreaObject(objectID,
					(GenObjectClassArea) genObjectClass, attributes,
					(Polygon) geom);
		}

		Out.println(9, "GenObjectReader: not implemented.");
		return null;
	}

	/**
	 * reads and generates all GenObjects that are left in the zipReader
	 */
	public void readAllEntries(int type) throws IOException {

		// Every remaining line is read with the same type code, and the created objects are
		// discarded.
		while (hasMoreEntries()) {
			readNextEntry(type);
		}
	}
}
