package model.businesslogic;

import java.util.Vector;

/**
 * Interface for lines with references (Borders and linear Objects)
 */
public interface RefLine {

  public int getId();

  public int getType();

  public byte getSplineFactor();

  public BLJTSCoords getCoords();

  /**
   * Returns a raw Vector, so the BLNode element type is not checked by the compiler.
   */
  public Vector getNodes(); // <-BLNode

}
