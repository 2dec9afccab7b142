package model.businesslogic;

import java.util.Vector;

import model.generalisation.GenObjectClassArea;

import utilities.ExceptionList;

/**
 * Provides operations on params to draw spatial data object groups
 */
public class ObjectDisplayGroupArea
    extends ObjectDisplayGroup {

  /** GenObjectClass reference */
  private GenObjectClassArea genObjectClassArea = null;

  protected ObjectDisplayGroupArea(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
    // Expects only the base entries: 4 up to version 0.3, or 5 at 0.4 with the ASTIS ref. Any
    // version above 0.4 is rejected.
    if ( (version <= 0.3 && xmlIn.size() != 4) ||
        (version == 0.4 && xmlIn.size() != 5) ||
        version > 0.4) {
      throw ExceptionList.passException(null, "received version: " + version + " and xmlIn.size: " + xmlIn.size());
    }

    readBaseVector(xmlIn, version, resolution);
  }

  /**
   * Constructor in case of one element generating from BLComplete
   * @param idIn int
   * @param nameIn String
   * @param featureGroupIn BLFeatureGroup
   */
  protected ObjectDisplayGroupArea(int idIn, String nameIn, BLFeatureGroup featureGroupIn) {
    // featureGroupRef, operationResult and the ASTIS fields keep their defaults, so getAstisTable
    // returns null. The GenObjectClassArea stays null until its setter is called.
    id = idIn;
    name = nameIn;
    featureGroup = featureGroupIn;
  }

  /***************************************************/
  /*                   Get Methods                   */
  /***************************************************/
  /**
   * Gets the GenObjectClassArea for the AreaOD.
   * @return GenObjectClassArea
   */
  public GenObjectClassArea getGenObjectClassArea() {
    return genObjectClassArea;
  }

  /*****************************************************/
  /*                   Set Methods                     */
  /*****************************************************/
  /**
   * Set the GenObjectClassArea the refers to this AreaOD.
   * @param genObjectClassArea GenObjectClassArea
   */
  public void setGenObjectClassArea(GenObjectClassArea genObjectClassArea) {
    this.genObjectClassArea = genObjectClassArea;
  }
}
