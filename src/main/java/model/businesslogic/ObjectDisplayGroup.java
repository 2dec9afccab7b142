package model.businesslogic;

import java.util.Vector;

import model.generalisation.JavaServer;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Provides operations on params to draw spatial data object groups
 */
public abstract class ObjectDisplayGroup {

  int id; // Index
  String name;
  /** referenced Feature Group */
  int featureGroupRef; // Index Feature Group in Vector of BLFeatureGroup
  BLFeatureGroup featureGroup = null;
  /** referenced ASTIS table */
  int astisTableRef = -1; // Index Astis Table in Vector of BLAstisTables
  BLAstisTable astisTable = null;
  /** result of operation with ObjectDisplayGroup */
  int operationResult;

  /**
   * reads the base params from xmlIn and generates dependent varaibles
   */
  protected int readBaseVector(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
    // Entry order: id, feature group ref, operation result, ASTIS table ref (version 0.4 and later
    // only), name.
    int vecPos = 0;
    id = ((Integer) xmlIn.get(vecPos++)).intValue();
    featureGroupRef = ((Integer) xmlIn.get(vecPos++)).intValue();
    // Ref 0 means no feature group. A null lookup result is only warned about, and reading
    // continues with featureGroup null.
    if (featureGroupRef != 0) {
      featureGroup = (BLFeatureGroup)resolution.getAllBLFeatureGroups().get(featureGroupRef);
      if (featureGroup == null) {
        Out.println(51,
                    "Warning - " + getClass().getName() + ": couldn't find for id: " + id + " FeatureGroup: " + featureGroupRef +
                    " ignoring.");
      }
    } // featureGroupRef != 0
    else {
      featureGroup = null;
    }

    
    operationResult = ((Integer) xmlIn.get(vecPos++)).intValue();
    
    if (version >= 0.4) {
      astisTableRef = ((Integer) xmlIn.get(vecPos++)).intValue();
      BLAstis blAstis = JavaServer.getBlAstis();
      // With ref 0 or no BLAstis available, astisTable keeps its previous value. Before version
      // 0.4, astisTableRef stays -1.
      if (astisTableRef != 0 && blAstis != null) {
        astisTable = (BLAstisTable)blAstis.getAllBLAstisTables().get(astisTableRef);
      } // astisTableRef != 0
    } // version >= 0.4
    
    name = (String) xmlIn.get(vecPos++);
    
    // Post-increment returns the index of the first entry after name: 4 before version 0.4, 5 from
    // it on.
    return vecPos++;
  }

  /***************************************************/
  /*                   Get Methods                   */
  /***************************************************/

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public BLFeatureGroup getFeatureGroup() {
    return featureGroup;
  }

  public BLAstisTable getAstisTable() {
    return astisTable;
  }
}
