/*
 * Holds two static feature schemas and the precomputed attribute indices of the second one.
 * initialize() fills all of them and must run before any is read, since until then both schemas
 * are null and every index is 0.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.FeatureSchema;

public class IngosFeatureSchemataForSekeletonQueue {
  // BaseFeatureSchema
  public static FeatureSchema baseFeatureSchema;
  public static String baseFeatureAttributeGeometryName="Geometry";

  // SekeletonQueueFeatureSchema
  public static FeatureSchema skeletonQueueFeatureSchema;
  //Attributnamen
  public static String geometryName="Geometry";
  public static String queuePosition="QPosition";
  public static String distance="distance";
  public static String emergedFrom="emergedFrom";
  public static String vertexVa="Va";
  public static String vertexVb="Vb";
  //Indizes der Attributnamen
  public static int indexQueuePosition;
  public static int indexDistance;
  public static int indexEmergedFrom;
  public static int indexVertexVa;
  public static int indexVertexVb;

  /**
   * Calling it again replaces both schemas with new objects, so features built on the old schemas
   * no longer share a schema with features built afterwards.
   */
  public static void initialize(){
  //BaseFeatureSchema
  baseFeatureSchema= new FeatureSchema();
  baseFeatureSchema.addAttribute(baseFeatureAttributeGeometryName, AttributeType.GEOMETRY);

  // SekeletonQueueFeatureSchema
  skeletonQueueFeatureSchema=new FeatureSchema();
  skeletonQueueFeatureSchema.addAttribute(geometryName, AttributeType.GEOMETRY);
  skeletonQueueFeatureSchema.addAttribute(queuePosition, AttributeType.INTEGER);
  skeletonQueueFeatureSchema.addAttribute(distance, AttributeType.DOUBLE);
  skeletonQueueFeatureSchema.addAttribute(emergedFrom, AttributeType.STRING);
  skeletonQueueFeatureSchema.addAttribute(vertexVa, AttributeType.STRING);
  skeletonQueueFeatureSchema.addAttribute(vertexVb, AttributeType.STRING);
  //Indizes der Attributnamen schon mal vorher feststellen
  indexQueuePosition=skeletonQueueFeatureSchema.getAttributeIndex(queuePosition);
  indexDistance=skeletonQueueFeatureSchema.getAttributeIndex(distance);
  indexEmergedFrom=skeletonQueueFeatureSchema.getAttributeIndex(emergedFrom);
  indexVertexVa=skeletonQueueFeatureSchema.getAttributeIndex(vertexVa);
  indexVertexVb=skeletonQueueFeatureSchema.getAttributeIndex(vertexVb);
  }//end method


}
