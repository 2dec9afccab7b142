// Stand-in for the JUMP workbench class ShapefileWriter (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;

/**
 * Writes a feature collection as an ESRI shapefile (.shp, .shx, .dbf) named by the property "File".
 * The shape type follows the geometries: points (or multipoints), polylines or polygons.
 * Attributes go to the .dbf: STRING and OBJECT as C, INTEGER as N, DOUBLE as N with decimals, DATE as D.
 */
public class ShapefileWriter {

	static final int NULL = 0, POINT = 1, POLYLINE = 3, POLYGON = 5, MULTIPOINT = 8;

	public void write(FeatureCollection featureCollection, DriverProperties dp) throws IOException {
		String base = dp.getProperty("File").replaceFirst("(?i)\\.(shp|shx|dbf)$", "");
		List features = featureCollection.getFeatures();
		int shapeType = shapeType(features);
		List<byte[]> records = new ArrayList<byte[]>();
		Envelope env = new Envelope();
		for (Object f : features) {
			Geometry g = ((Feature) f).getGeometry();
			records.add(shape(g, shapeType));
			if (g != null)
				env.expandToInclude(g.getEnvelopeInternal());
		}
		int shpLength = 100;
		for (byte[] r : records)
			shpLength += 8 + r.length;
		try (OutputStream shp = new FileOutputStream(base + ".shp");
				OutputStream shx = new FileOutputStream(base + ".shx")) {
			shp.write(header(shpLength, shapeType, env));
			shx.write(header(100 + 8 * records.size(), shapeType, env));
			int offset = 100;
			for (int i = 0; i < records.size(); i++) {
				byte[] r = records.get(i);
				shp.write(ByteBuffer.allocate(8).putInt(i + 1).putInt(r.length / 2).array());
				shp.write(r);
				shx.write(ByteBuffer.allocate(8).putInt(offset / 2).putInt(r.length / 2).array());
				offset += 8 + r.length;
			}
		}
		writeDbf(featureCollection.getFeatureSchema(), features, base + ".dbf");
	}

	private static int shapeType(List features) {
		int type = NULL;
		for (Object f : features) {
			Geometry g = ((Feature) f).getGeometry();
			if (g == null || g.isEmpty())
				continue;
			int t = g.getDimension() == 2 ? POLYGON : g.getDimension() == 1 ? POLYLINE : g instanceof Point ? POINT : MULTIPOINT;
			if (type == NULL || (type == POINT && t == MULTIPOINT))
				type = t;
			else if (t != type && !(type == MULTIPOINT && t == POINT))
				throw new IllegalArgumentException("A shapefile holds one kind of geometry, not "
						+ g.getGeometryType() + " beside the others");
		}
		return type;
	}

	private static byte[] header(int fileLength, int shapeType, Envelope env) {
		ByteBuffer b = ByteBuffer.allocate(100);
		b.putInt(9994).position(24);
		b.putInt(fileLength / 2);
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
		if (!env.isNull())
			b.putDouble(env.getMinX()).putDouble(env.getMinY()).putDouble(env.getMaxX()).putDouble(env.getMaxY());
		return b.array();
	}

	/** The record content of one geometry, little-endian as the format wants. */
	private static byte[] shape(Geometry g, int shapeType) {
		if (g == null || g.isEmpty())
			return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(NULL).array();
		if (shapeType == POINT) {
			Coordinate c = g.getCoordinate();
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(POINT).putDouble(c.x).putDouble(c.y).array();
		}
		List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
		for (int i = 0; i < g.getNumGeometries(); i++) {
			Geometry part = g.getGeometryN(i);
			if (shapeType == POLYLINE && part instanceof LineString)
				parts.add(part.getCoordinates());
			else if (shapeType == POLYGON && part instanceof Polygon) {
				Polygon p = (Polygon) part;
				parts.add(oriented(p.getExteriorRing().getCoordinates(), false));
				for (int j = 0; j < p.getNumInteriorRing(); j++)
					parts.add(oriented(p.getInteriorRingN(j).getCoordinates(), true));
			} else if (shapeType == MULTIPOINT && part instanceof Point)
				parts.add(part.getCoordinates());
			else
				throw new IllegalArgumentException("A shapefile of type " + shapeType + " cannot hold a " + part.getGeometryType());
		}
		int numPoints = 0;
		for (Coordinate[] p : parts)
			numPoints += p.length;
		boolean multiPoint = shapeType == MULTIPOINT;
		ByteBuffer b = ByteBuffer.allocate(40 + (multiPoint ? 0 : 4 + 4 * parts.size()) + 16 * numPoints).order(ByteOrder.LITTLE_ENDIAN);
		Envelope env = g.getEnvelopeInternal();
		b.putInt(shapeType).putDouble(env.getMinX()).putDouble(env.getMinY()).putDouble(env.getMaxX()).putDouble(env.getMaxY());
		if (!multiPoint) {
			b.putInt(parts.size());
		}
		b.putInt(numPoints);
		if (!multiPoint) {
			int start = 0;
			for (Coordinate[] p : parts) {
				b.putInt(start);
				start += p.length;
			}
		}
		for (Coordinate[] p : parts)
			for (Coordinate c : p)
				b.putDouble(c.x).putDouble(c.y);
		return b.array();
	}

	/** Shells run clockwise, holes counter-clockwise. */
	private static Coordinate[] oriented(Coordinate[] ring, boolean counterClockwise) {
		if (CGAlgorithms.isCCW(ring) != counterClockwise) {
			Coordinate[] reversed = new Coordinate[ring.length];
			for (int i = 0; i < ring.length; i++)
				reversed[i] = ring[ring.length - 1 - i];
			return reversed;
		}
		return ring;
	}

	/** The feature's value of the collection's attribute a: by name if the feature has a schema of its own (none: null). */
	private static Object value(FeatureSchema schema, Feature feature, int a) {
		if (feature.getSchema() == schema)
			return feature.getAttribute(a);
		String name = schema.getAttributeName(a);
		return feature.getSchema().hasAttribute(name) ? feature.getAttribute(name) : null;
	}

	private static void writeDbf(FeatureSchema schema, List features, String fileName) throws IOException {
		List<String> names = new ArrayList<String>();
		List<Character> types = new ArrayList<Character>();
		List<Integer> decimals = new ArrayList<Integer>();
		List<String[]> columns = new ArrayList<String[]>();
		for (int a = 0; a < schema.getAttributeCount(); a++) {
			AttributeType type = schema.getAttributeType(a);
			if (type == AttributeType.GEOMETRY)
				continue;
			int dec = 0;
			if (type == AttributeType.DOUBLE) {
				dec = 1;
				for (Object f : features) {
					Object v = value(schema, (Feature) f, a);
					if (v instanceof Number && !Double.isNaN(((Number) v).doubleValue()) && !Double.isInfinite(((Number) v).doubleValue()))
						dec = Math.max(dec, Math.min(15, BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().scale()));
				}
			}
			String[] texts = new String[features.size()];
			for (int i = 0; i < texts.length; i++) {
				Object v = value(schema, (Feature) features.get(i), a);
				if (v == null)
					texts[i] = "";
				else if (type == AttributeType.DOUBLE)
					texts[i] = String.format(Locale.US, "%." + dec + "f", ((Number) v).doubleValue());
				else if (type == AttributeType.DATE)
					texts[i] = new SimpleDateFormat("yyyyMMdd").format((Date) v);
				else
					texts[i] = v.toString();
			}
			names.add(schema.getAttributeName(a));
			types.add(type == AttributeType.INTEGER || type == AttributeType.DOUBLE ? 'N' : type == AttributeType.DATE ? 'D' : 'C');
			decimals.add(dec);
			columns.add(texts);
		}
		if (names.isEmpty()) { // a .dbf must have a field
			String[] ids = new String[features.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = String.valueOf(i + 1);
			names.add("ID");
			types.add('N');
			decimals.add(0);
			columns.add(ids);
		}
		// This stub makes each column as wide as its longest value, up to 254 bytes, and gives a
		// DOUBLE column only as many decimals as its values need, up to 15. JUMP's own writer
		// gives DOUBLE columns a fixed width and a fixed number of decimals.
		int[] widths = new int[names.size()];
		int recordLength = 1;
		for (int c = 0; c < widths.length; c++) {
			widths[c] = types.get(c) == 'D' ? 8 : 1;
			for (String t : columns.get(c))
				widths[c] = Math.min(254, Math.max(widths[c], t.getBytes(StandardCharsets.ISO_8859_1).length));
			recordLength += widths[c];
		}
		int headerLength = 32 + 32 * widths.length + 1;
		ByteBuffer b = ByteBuffer.allocate(headerLength + recordLength * features.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
		Calendar now = Calendar.getInstance();
		b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH));
		b.putInt(features.size()).putShort((short) headerLength).putShort((short) recordLength).position(32);
		for (int c = 0; c < widths.length; c++) {
			byte[] name = names.get(c).getBytes(StandardCharsets.ISO_8859_1);
			int start = b.position();
			b.put(name, 0, Math.min(10, name.length)).position(start + 11);
			b.put((byte) types.get(c).charValue()).position(start + 16);
			b.put((byte) widths[c]).put((byte) decimals.get(c).intValue()).position(start + 32);
		}
		b.put((byte) 0x0D);
		for (int i = 0; i < features.size(); i++) {
			b.put((byte) ' ');
			for (int c = 0; c < widths.length; c++) {
				byte[] text = columns.get(c)[i].getBytes(StandardCharsets.ISO_8859_1);
				int length = Math.min(widths[c], text.length);
				int pad = widths[c] - length;
				if (types.get(c) == 'N')
					for (int p = 0; p < pad; p++)
						b.put((byte) ' ');
				b.put(text, 0, length);
				if (types.get(c) != 'N')
					for (int p = 0; p < pad; p++)
						b.put((byte) ' ');
			}
		}
		b.put((byte) 0x1A);
		try (OutputStream out = new FileOutputStream(fileName)) {
			out.write(b.array());
		}
	}
}
