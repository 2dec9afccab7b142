/*
 * Holds shared string labels for tasks and categories, plus two integer constants, x and y.
 */
package jump;

public final class Constants {
  public static final String taskGen1Name = "DRIVE ungeneralised";
  public static final String taskGen2Name = "DRIVE generalised";
  public static final String taskTopology1Name = "Topology ungeneralised";
  public static final String taskTopology2Name = "Topology generalised";
  public static final String taskUpdate1Name = "DRIVE updated ungeneralised";
  public static final String taskUpdate2Name = "DRIVE updated generalised";
  public static final String taskUnmatchedName = "Update Relation";

  /**
   * The point, line and area category names carry the same text as the topology gen-object
   * attribute names in FeatureSchemata.
   */
  public static final String categoryNamePoints = "GenPointObjects";
  public static final String categoryNamePointSymbols = "PointSymbols";
  public static final String categoryNameLines = "GenLineObjects";
  public static final String categoryNameLineSymbols = "LineSymbols";
  public static final String categoryNameAreas = "GenAreaObjects";
  public static final int x = 838, y = 460;
}
