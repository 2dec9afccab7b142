package model.businesslogic;

import java.util.Vector;

import model.generalisation.GenObjectClassLine;

import utilities.ExceptionList;

/**
 * Display group for lines, adding a left and a right line width after the base entries.
 */
public class ObjectDisplayGroupLine
    extends ObjectDisplayGroup {

  private double lineWidthLeft;
  private double lineWidthRight;

  /** GenObjectClass reference */
  private GenObjectClassLine genObjectClassLine = null;

  protected ObjectDisplayGroupLine(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
    // The 4 base entries plus the two widths. Version 0.4 adds the ASTIS ref, giving 7.
    int numberOfMember = 6;
    if ( (version <= 0.3 && xmlIn.size() != numberOfMember) ||
        (version == 0.4 && xmlIn.size() != numberOfMember+1) ||
        version > 0.4) {
      throw ExceptionList.passException(null, "received version: " + version + " and xmlIn.size: " + xmlIn.size());
    }
    // The widths follow the base entries and must be Double objects, or the cast throws
    // ClassCastException.
    int vecPos = readBaseVector(xmlIn, version, resolution);
    lineWidthLeft = ((Double) xmlIn.get(vecPos++)).doubleValue();
    lineWidthRight = ((Double) xmlIn.get(vecPos++)).doubleValue();
  }

  /**
   * Constructor in case of one element generating from BLComplete
   * @param idIn int
   * @param nameIn String
   * @param featureGroupIn BLFeatureGroup
   * @param lineWidthLeftIn double
   * @param lineWidthRightIn double
   */
  protected ObjectDisplayGroupLine(int idIn, String nameIn, BLFeatureGroup featureGroupIn,
                                   double lineWidthLeftIn, double lineWidthRightIn) {
    // Widths are stored as given. featureGroupRef, operationResult and the ASTIS fields keep their
    // defaults, so getAstisTable returns null.
    id = idIn;
    name = nameIn;
    featureGroup = featureGroupIn;
    lineWidthLeft = lineWidthLeftIn;
    lineWidthRight = lineWidthRightIn;
  }

  /***************************************************/
  /*                   Get Methods                   */
  /***************************************************/
  public double getLineWidthLeft() {
    return lineWidthLeft;
  }

  public double getLineWidthRight() {
    return lineWidthRight;
  }

  /**
   * Gets the GenObjectClassLine for the LineOD.
   * @return GenObjectClassLine
   */
  public GenObjectClassLine getGenObjectClassLine() {
    return genObjectClassLine;
  }

  /*****************************************************/
  /*                   Set Methods                   */
  /*****************************************************/
  /**
   * Set the GenObjectClassLine the refers to this LineOD.
   * @param genObjectClassLine GenObjectClassLine
   */
  public void setGenObjectClassLine(GenObjectClassLine genObjectClassLine) {
    this.genObjectClassLine = genObjectClassLine;
  }
}
