/*
 * Defines the JUMP feature schemas used by the program: a base schema, a gen-object schema,
 * topology node, edge and face schemas, JTS gen and topo schemas for points, lines and polygons,
 * and a geometry-and-id schema. Every schema field stays null until initialize() runs and builds
 * each schema from the public attribute-name strings. initialize must therefore be called before
 * any schema is read, and after any name string is changed. A schema that has already been built
 * keeps the names it was given.
 */
package jump;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.FeatureSchema;

public class FeatureSchemata {
  /**
   * Built by initialize with only a geometry attribute.
   */
  public static FeatureSchema baseFeatureSchema;
  public static String        baseFeatureAttributeGeometryName = "Geometrie";
  public static FeatureSchema genObjectSchema;
  public static String        genObjectAttributeGeometryName = "Geometrie";
  public static String        genObjectAttributeClassName = "ClassName";
  public static String        genObjectAttributeIDName = "ID";
  public static String        genObjectAttributeBLID = "BL ID";
  /**
   * Typed OBJECT, unlike the other gen-object attributes, so the value is not limited to a string
   * or integer.
   */
  public static String        genObjectAttributeText = "BLTexts";

  public static FeatureSchema topologyNodeFeatureSchema;
  public static FeatureSchema topologyEdgeFeatureSchema;
  public static FeatureSchema topologyFaceFeatureSchema;
  public static String        topoFeatureAttributeGeometryName = "Geometrie";
  public static String        topoFeatureAttributeIDName = "ID";
  public static String        topoFeatureAttributeEdgesName = "Kanten"; // attribute for nodes and faces
  public static String        topoFeatureAttributeNode0Name = "Knoten0"; // attribute for edges
  public static String        topoFeatureAttributeNode1Name = "Knoten1"; // attribute for edges
  public static String        topoFeatureAttributeFace0Name = "Masche0"; // attribute for edges
  public static String        topoFeatureAttributeFace1Name = "Masche1"; // attribute for edges
  public static String        topoFeatureAttributeGenPointObjectName = "GenPointObjects"; // attribute for nodes
  public static String        topoFeatureAttributeGenLineObjectName = "GenLineObjects"; // attribute for edges
  public static String        topoFeatureAttributeGenAreaObjectName = "GenAreaObjects"; // attribute for faces

  public static FeatureSchema jtsGenPointFeatureSchema;
  public static FeatureSchema jtsGenLineStringFeatureSchema;
  public static FeatureSchema jtsGenPolygonFeatureSchema;
  public static String        jtsGenGeomFeatureAttributeGeometryName = "Geometrie";
  /**
   * These three names copy the topo name values once, when the class loads, so reassigning the
   * topo names later leaves them unchanged.
   */
  public static String        jtsGenPointFeatureAttributeGenObjectsName  = topoFeatureAttributeGenPointObjectName;
  public static String        jtsGenLineStringFeatureAttributeGenObjectsName  = topoFeatureAttributeGenLineObjectName;
  public static String        jtsGenPolygonFeatureAttributeGenObjectName  = topoFeatureAttributeGenAreaObjectName;

  public static FeatureSchema jtsTopoPointFeatureSchema;
  public static FeatureSchema jtsTopoLineStringFeatureSchema;
  public static FeatureSchema jtsTopoPolygonFeatureSchema;
  public static String        jtsTopoGeomFeatureAttributeGeometryName  = "Geometrie";
  public static String        jtsTopoPointFeatureAttributeNodeName  = "Knoten";
  public static String        jtsTopoLineStringFeatureAttributeEdgesName  = "Kante";
  public static String        jtsTopoPolygonFeatureAttributeFaceName  = "Masche";

  /**
   * Built by initialize with the geometry and id attributes named just below.
   */
  public static FeatureSchema geometryAndIdFeatureSchema;
  public static String geometryAndIdGeometryName = "geometry";
  public static String geometryAndIdIdName = "id";

  /**
   * Each call creates new FeatureSchema instances and replaces the previous ones; features made
   * earlier keep their old schema objects. Attributes are indexed in the order they are added, so
   * the geometry is index 0 in every schema, and reordering these calls shifts every later index.
   */
  public static void initialize(){
    baseFeatureSchema = new FeatureSchema();
    baseFeatureSchema.addAttribute(baseFeatureAttributeGeometryName, AttributeType.GEOMETRY);

    genObjectSchema = new FeatureSchema();
    genObjectSchema.addAttribute(genObjectAttributeGeometryName, AttributeType.GEOMETRY);
    genObjectSchema.addAttribute(genObjectAttributeClassName, AttributeType.STRING);
    genObjectSchema.addAttribute(genObjectAttributeIDName, AttributeType.INTEGER);
    genObjectSchema.addAttribute(genObjectAttributeBLID, AttributeType.INTEGER);
    genObjectSchema.addAttribute(genObjectAttributeText, AttributeType.OBJECT);

    topologyNodeFeatureSchema = new FeatureSchema();
    topologyNodeFeatureSchema.addAttribute(topoFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    topologyNodeFeatureSchema.addAttribute(topoFeatureAttributeIDName, AttributeType.INTEGER);
    // On nodes, edge lists and gen-object references are stored as STRING values, while an edge's
    // node and face references below are INTEGER values.
    topologyNodeFeatureSchema.addAttribute(topoFeatureAttributeEdgesName, AttributeType.STRING);
    topologyNodeFeatureSchema.addAttribute(topoFeatureAttributeGenPointObjectName, AttributeType.STRING);
    topologyEdgeFeatureSchema = new FeatureSchema();
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeIDName, AttributeType.INTEGER);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeNode0Name, AttributeType.INTEGER);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeNode1Name, AttributeType.INTEGER);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeFace0Name, AttributeType.INTEGER);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeFace1Name, AttributeType.INTEGER);
    topologyEdgeFeatureSchema.addAttribute(topoFeatureAttributeGenLineObjectName, AttributeType.STRING);
    topologyFaceFeatureSchema = new FeatureSchema();
    topologyFaceFeatureSchema.addAttribute(topoFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    topologyFaceFeatureSchema.addAttribute(topoFeatureAttributeIDName, AttributeType.INTEGER);
    topologyFaceFeatureSchema.addAttribute(topoFeatureAttributeEdgesName, AttributeType.STRING);
    topologyFaceFeatureSchema.addAttribute(topoFeatureAttributeGenAreaObjectName, AttributeType.STRING);
  

    // All three gen schemas are created before any attribute is added, then each gets a geometry
    // plus one STRING attribute named by the jtsGen aliases.
    jtsGenPointFeatureSchema      = new FeatureSchema();
    jtsGenLineStringFeatureSchema = new FeatureSchema();
    jtsGenPolygonFeatureSchema    = new FeatureSchema();
    jtsGenPointFeatureSchema.addAttribute(jtsGenGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsGenPointFeatureSchema.addAttribute(jtsGenPointFeatureAttributeGenObjectsName, AttributeType.STRING);
    jtsGenLineStringFeatureSchema.addAttribute(jtsTopoGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsGenLineStringFeatureSchema.addAttribute(jtsGenLineStringFeatureAttributeGenObjectsName, AttributeType.STRING);
    jtsGenPolygonFeatureSchema.addAttribute(jtsTopoGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsGenPolygonFeatureSchema.addAttribute(jtsGenPolygonFeatureAttributeGenObjectName, AttributeType.STRING);

    // Each topo schema pairs its geometry with a single INTEGER attribute.
    jtsTopoPointFeatureSchema = new FeatureSchema();
    jtsTopoLineStringFeatureSchema = new FeatureSchema();
    jtsTopoPolygonFeatureSchema = new FeatureSchema();
    jtsTopoPointFeatureSchema.addAttribute(jtsTopoGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsTopoPointFeatureSchema.addAttribute(jtsTopoPointFeatureAttributeNodeName, AttributeType.INTEGER);
    jtsTopoLineStringFeatureSchema.addAttribute(jtsTopoGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsTopoLineStringFeatureSchema.addAttribute(jtsTopoLineStringFeatureAttributeEdgesName, AttributeType.INTEGER);
    jtsTopoPolygonFeatureSchema.addAttribute(jtsTopoGeomFeatureAttributeGeometryName, AttributeType.GEOMETRY);
    jtsTopoPolygonFeatureSchema.addAttribute(jtsTopoPolygonFeatureAttributeFaceName, AttributeType.INTEGER);

    // FeatureSchema with norm parameters: geometry and id
    geometryAndIdFeatureSchema = new FeatureSchema();
    geometryAndIdFeatureSchema.addAttribute(geometryAndIdGeometryName, AttributeType.GEOMETRY);
    geometryAndIdFeatureSchema.addAttribute(geometryAndIdIdName, AttributeType.INTEGER);


  }
}
