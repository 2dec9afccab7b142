// Stand-in for the JUMP workbench class StandardReaderWriterFileDataSource (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.io.datasource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.task.TaskMonitor;

/** A data source that reads the file named by the property "File"; the nested classes know the formats. */
public abstract class StandardReaderWriterFileDataSource extends DataSource {

	private static final GeometryFactory FACTORY = new GeometryFactory();

	protected abstract FeatureCollection read(File file) throws Exception;

	public Connection getConnection() {
		return new Connection() {
			public FeatureCollection executeQuery(String query, TaskMonitor monitor) {
				File file = new File((String) getProperties().get("File"));
				monitor.report("Reading " + file);
				try {
					return read(file);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException("Cannot read " + file + ": " + e, e);
				}
			}

			public void close() {
			}
		};
	}

	/** ESRI shapefile: the .shp geometries and the .dbf attributes beside it. */
	public static class Shapefile extends StandardReaderWriterFileDataSource {

		protected FeatureCollection read(File file) throws IOException {
			String base = file.getPath().replaceFirst("(?i)\\.shp$", "");
			ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shp").toPath()));
			File dbfFile = new File(base + ".dbf");
			if (!dbfFile.exists())
				dbfFile = new File(base + ".DBF");
			ByteBuffer dbf = ByteBuffer.wrap(Files.readAllBytes(dbfFile.toPath())).order(ByteOrder.LITTLE_ENDIAN);

			int numRecords = dbf.getInt(4);
			int headerLength = dbf.getShort(8) & 0xFFFF;
			int recordLength = dbf.getShort(10) & 0xFFFF;
			List<Character> types = new ArrayList<Character>();
			List<Integer> widths = new ArrayList<Integer>();
			FeatureSchema schema = new FeatureSchema();
			schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
			for (int pos = 32; dbf.get(pos) != 0x0D; pos += 32) {
				int nameLength = 0;
				while (nameLength < 11 && dbf.get(pos + nameLength) != 0)
					nameLength++;
				String name = new String(dbf.array(), pos, nameLength, StandardCharsets.ISO_8859_1).trim();
				char type = (char) dbf.get(pos + 11);
				int decimals = dbf.get(pos + 17) & 0xFF;
				if ((type == 'N' && decimals > 0) || type == 'F')
					type = 'F';
				types.add(type);
				widths.add(dbf.get(pos + 16) & 0xFF);
				schema.addAttribute(name, type == 'N' ? AttributeType.INTEGER : type == 'F' ? AttributeType.DOUBLE
						: type == 'D' ? AttributeType.DATE : AttributeType.STRING);
			}

			FeatureDataset dataset = new FeatureDataset(schema);
			int end = 2 * shp.getInt(24);
			int record = 0;
			for (int pos = 100; pos < end && record < numRecords; pos += 8 + 2 * shp.getInt(pos + 4), record++) {
				Feature feature = new BasicFeature(schema);
				shp.order(ByteOrder.LITTLE_ENDIAN);
				feature.setGeometry(shape(shp, pos + 8));
				shp.order(ByteOrder.BIG_ENDIAN);
				int field = headerLength + record * recordLength + 1;
				for (int c = 0; c < types.size(); c++) {
					String text = new String(dbf.array(), field, widths.get(c), StandardCharsets.ISO_8859_1).trim();
					feature.setAttribute(c + 1, value(types.get(c), text));
					field += widths.get(c);
				}
				dataset.add(feature);
			}
			return dataset;
		}

		private static Object value(char type, String text) {
			if ((text.isEmpty() || text.startsWith("*")) && type != 'C') // dBase writes unknown numbers as ***
				return null;
			switch (type) {
			case 'N':
				return Integer.valueOf(text);
			case 'F':
				return Double.valueOf(text);
			case 'D':
				try {
					return new SimpleDateFormat("yyyyMMdd").parse(text);
				} catch (ParseException e) {
					throw new IllegalArgumentException("Not a dBase date: " + text);
				}
			default:
				return text;
			}
		}

		/** The geometry of the record content at pos; Z and M values are skipped. */
		private static Geometry shape(ByteBuffer b, int pos) {
			// Taking the type code modulo 10 maps the Z types (11, 13, 15, 18) and M types (21,
			// 23, 25, 28) onto their 2D types, so this stub drops their Z values. JUMP's own
			// shapefile reader keeps Z in the coordinates.
			int type = b.getInt(pos) % 10;
			if (type == 0)
				return FACTORY.createGeometryCollection(null);
			if (type == 1)
				return FACTORY.createPoint(new Coordinate(b.getDouble(pos + 4), b.getDouble(pos + 12)));
			int numParts = type == 8 ? 1 : b.getInt(pos + 36);
			int numPoints = b.getInt(pos + (type == 8 ? 36 : 40));
			int pointsAt = pos + (type == 8 ? 40 : 44 + 4 * numParts);
			Coordinate[] coords = new Coordinate[numPoints];
			for (int i = 0; i < numPoints; i++)
				coords[i] = new Coordinate(b.getDouble(pointsAt + 16 * i), b.getDouble(pointsAt + 16 * i + 8));
			if (type == 8)
				return FACTORY.createMultiPoint(coords);
			List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
			for (int p = 0; p < numParts; p++) {
				int from = b.getInt(pos + 44 + 4 * p);
				int to = p + 1 < numParts ? b.getInt(pos + 48 + 4 * p) : numPoints;
				Coordinate[] part = new Coordinate[to - from];
				System.arraycopy(coords, from, part, 0, part.length);
				parts.add(part);
			}
			if (type == 3) {
				LineString[] lines = new LineString[parts.size()];
				for (int p = 0; p < lines.length; p++)
					lines[p] = FACTORY.createLineString(parts.get(p));
				return lines.length == 1 ? lines[0] : FACTORY.createMultiLineString(lines);
			}
			return polygons(parts);
		}

		/** Clockwise rings are shells; each counter-clockwise ring is a hole of the smallest shell that holds it. */
		private static Geometry polygons(List<Coordinate[]> rings) {
			List<LinearRing> shells = new ArrayList<LinearRing>();
			List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
			List<LinearRing> orphans = new ArrayList<LinearRing>();
			for (Coordinate[] ring : rings) {
				if (CGAlgorithms.isCCW(ring))
					orphans.add(FACTORY.createLinearRing(ring));
				else {
					shells.add(FACTORY.createLinearRing(ring));
					holes.add(new ArrayList<LinearRing>());
				}
			}
			for (LinearRing hole : orphans) {
				int best = -1;
				for (int s = 0; s < shells.size(); s++)
					if (FACTORY.createPolygon(shells.get(s), null).covers(hole)
							&& (best < 0 || shells.get(s).getEnvelopeInternal().getArea() < shells.get(best).getEnvelopeInternal().getArea()))
						best = s;
				if (best >= 0)
					holes.get(best).add(hole);
				else { // a hole outside every shell is taken as a shell
					shells.add(hole);
					holes.add(new ArrayList<LinearRing>());
				}
			}
			Polygon[] polygons = new Polygon[shells.size()];
			for (int s = 0; s < polygons.length; s++)
				polygons[s] = FACTORY.createPolygon(shells.get(s), holes.get(s).toArray(new LinearRing[0]));
			return polygons.length == 1 ? polygons[0] : FACTORY.createMultiPolygon(polygons);
		}
	}

	/**
	 * JUMP's JML: a JCSGMLInputTemplate names the collection, feature and geometry elements and the columns
	 * (name, type, and the element holding the value), followed by the features with GML geometries.
	 */
	public static class JML extends StandardReaderWriterFileDataSource {

		protected FeatureCollection read(File file) throws Exception {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			Element template = child(root, "JCSGMLInputTemplate");
			String collectionName = text(child(template, "CollectionElement"), "featureCollection");
			String featureName = text(child(template, "FeatureElement"), "feature");
			String geometryName = text(child(template, "GeometryElement"), "geometry");

			FeatureSchema schema = new FeatureSchema();
			schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
			List<Element> valueElements = new ArrayList<Element>();
			Element definitions = child(template, "ColumnDefinitions");
			for (Element column : children(definitions, "column")) {
				String type = text(child(column, "type"), "STRING").trim().toUpperCase();
				schema.addAttribute(text(child(column, "name"), "").trim(), type.equals("INTEGER") ? AttributeType.INTEGER
						: type.equals("DOUBLE") ? AttributeType.DOUBLE : type.equals("DATE") ? AttributeType.DATE
						: type.equals("OBJECT") ? AttributeType.OBJECT : AttributeType.STRING);
				valueElements.add(child(column, "valueElement"));
			}

			FeatureDataset dataset = new FeatureDataset(schema);
			for (Element f : children(child(root, collectionName), featureName)) {
				Feature feature = new BasicFeature(schema);
				List<Element> gml = children(child(f, geometryName), null);
				feature.setGeometry(gml.isEmpty() ? FACTORY.createGeometryCollection(null) : gml(gml.get(0)));
				for (int c = 0; c < valueElements.size(); c++) {
					Element spec = valueElements.get(c);
					String attributeName = spec.getAttribute("attributeName");
					for (Element e : children(f, spec.getAttribute("elementName")))
						if (attributeName.isEmpty() || e.getAttribute(attributeName).equals(spec.getAttribute("attributeValue")))
							feature.setAttribute(c + 1, value(schema.getAttributeType(c + 1), e.getTextContent().trim()));
				}
				dataset.add(feature);
			}
			return dataset;
		}

		private static Object value(AttributeType type, String text) throws ParseException {
			if (text.isEmpty() && type != AttributeType.STRING)
				return null;
			if (type == AttributeType.INTEGER)
				return Integer.valueOf(text);
			if (type == AttributeType.DOUBLE)
				return Double.valueOf(text);
			if (type == AttributeType.DATE)
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			return text;
		}

		private static Geometry gml(Element e) {
			String name = localName(e);
			if (name.equals("Point"))
				return FACTORY.createPoint(coordinates(e)[0]);
			if (name.equals("LineString"))
				return FACTORY.createLineString(coordinates(e));
			if (name.equals("LinearRing"))
				return FACTORY.createLinearRing(coordinates(e));
			if (name.equals("Polygon")) {
				LinearRing shell = (LinearRing) gml(children(child(e, "outerBoundaryIs"), null).get(0));
				List<Element> inner = children(e, "innerBoundaryIs");
				LinearRing[] holes = new LinearRing[inner.size()];
				for (int i = 0; i < holes.length; i++)
					holes[i] = (LinearRing) gml(children(inner.get(i), null).get(0));
				return FACTORY.createPolygon(shell, holes);
			}
			List<Geometry> members = new ArrayList<Geometry>();
			for (Element member : children(e, null))
				for (Element g : children(member, null))
					members.add(gml(g));
			if (name.equals("MultiPoint"))
				return FACTORY.createMultiPoint(members.toArray(new Point[0]));
			if (name.equals("MultiLineString"))
				return FACTORY.createMultiLineString(members.toArray(new LineString[0]));
			if (name.equals("MultiPolygon"))
				return FACTORY.createMultiPolygon(members.toArray(new Polygon[0]));
			return FACTORY.createGeometryCollection(members.toArray(new Geometry[0]));
		}

		/** The text of the gml:coordinates below e: tuples "x,y[,z]" separated by white space. */
		private static Coordinate[] coordinates(Element e) {
			String[] tuples = child(e, "coordinates").getTextContent().trim().split("\\s+");
			Coordinate[] coords = new Coordinate[tuples.length];
			for (int i = 0; i < tuples.length; i++) {
				String[] xyz = tuples[i].split(",");
				coords[i] = new Coordinate(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]),
						xyz.length > 2 ? Double.parseDouble(xyz[2]) : Double.NaN);
			}
			return coords;
		}

		private static String localName(Node n) {
			return n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
		}

		/** The element children of e with this local name (all if name is null). */
		private static List<Element> children(Element e, String name) {
			List<Element> result = new ArrayList<Element>();
			if (e != null)
				for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element && (name == null || localName(n).equals(name)))
						result.add((Element) n);
			return result;
		}

		private static Element child(Element e, String name) {
			List<Element> c = children(e, name);
			return c.isEmpty() ? null : c.get(0);
		}

		private static String text(Element e, String otherwise) {
			return e == null ? otherwise : e.getTextContent().trim();
		}
	}
}
