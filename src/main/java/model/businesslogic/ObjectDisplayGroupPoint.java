package model.businesslogic;

import java.util.Vector;

import model.generalisation.GenObjectClassPoint;

import utilities.ExceptionList;

/**
 * Provides params to draw point object groups
 */
public class ObjectDisplayGroupPoint
    extends ObjectDisplayGroup {

  private double lowerLeftX;
  private double lowerLeftY;
  private double upperRightX;
  private double upperRightY;

  /** GenObjectClass reference */
  private GenObjectClassPoint genObjectClassPoint = null;

  protected ObjectDisplayGroupPoint(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
    // The 4 base entries plus the four corner values. Version 0.4 adds the ASTIS ref, giving 9.
    int numberOfMember = 8;
    if ( (version <= 0.3 && xmlIn.size() != numberOfMember) ||
        (version == 0.4 && xmlIn.size() != numberOfMember+1) ||
        version > 0.4) {
      throw ExceptionList.passException(null, "received " + xmlIn.size() + " instead of " + numberOfMember + " entries");
    }
    // Corners follow the base entries as lower-left X, Y, then upper-right X, Y. Each must be a
    // Double, or the cast throws ClassCastException.
    int vecPos = readBaseVector(xmlIn, version, resolution);
    lowerLeftX = ((Double) xmlIn.get(vecPos++)).doubleValue();
    lowerLeftY = ((Double) xmlIn.get(vecPos++)).doubleValue();
    upperRightX = ((Double) xmlIn.get(vecPos++)).doubleValue();
    upperRightY = ((Double) xmlIn.get(vecPos++)).doubleValue();
  }

  /**
   * Constructor in case of one element generating from BLComplete
   * @param idIn int
   * @param nameIn String
   * @param featureGroupIn BLFeatureGroup
   * @param lowerLeftXIn double
   * @param lowerLeftYIn double
   * @param upperRightXIn double
   * @param upperRightYIn double
   */
  protected ObjectDisplayGroupPoint(int idIn, String nameIn, BLFeatureGroup featureGroupIn,
                                    double lowerLeftXIn, double lowerLeftYIn, double upperRightXIn, double upperRightYIn) {
    // Corners are stored as given, with no check that lower-left lies below and left of
    // upper-right. featureGroupRef, operationResult and the ASTIS fields keep their defaults.
    id = idIn;
    name = nameIn;
    featureGroup = featureGroupIn;
    lowerLeftX = lowerLeftXIn;
    lowerLeftY = lowerLeftYIn;
    upperRightX = upperRightXIn;
    upperRightY = upperRightYIn;
  }

  /***************************************************/
  /*                   Get Methods                   */
  /***************************************************/
  public double getLowerLeftX() {
    return lowerLeftX;
  }

  public double getLowerLeftY() {
    return lowerLeftY;
  }

  public double getUpperRightX() {
    return upperRightX;
  }

  public double getUpperRightY() {
    return upperRightY;
  }

  /**
   * Gets the GenObjectClassPoint for the this pointOD.
   * @return GenObjectClassPoint
   */
  public GenObjectClassPoint getGenObjectClassPoint() {
    return genObjectClassPoint;
  }

  /*****************************************************/
  /*                   Set Methods                   */
  /*****************************************************/
  /**
   * Set the GenObjectClassPoint thats refers to this pointOD.
   * @param genObjectClassPoint GenObjectClassPoint
   */
  public void setGenObjectClassPoint(GenObjectClassPoint genObjectClassPoint) {
    this.genObjectClassPoint = genObjectClassPoint;
  }

  /*********************************************************/
  /*                    Various Methods                    */
  /*********************************************************/
  public String toString() {
    // genObjectClassPoint prints as null until setGenObjectClassPoint is called.
    return "ObjectDisplayGroupPoint: " + getName() +
        "\n  lowerLeftX: " + lowerLeftX + "  lowerLeftY: " + lowerLeftY +
        "\n  upperRightX: " + upperRightX + "  upperRightY: " + upperRightY +
        "\n  genObjectClassPoint: " + genObjectClassPoint;
  }
}
