/*
 * Builds a list of BLNode objects from Integer indexes into a coordinate list, and keeps a status
 * value and a node type alongside it. The constructor resolves each index to a GenCoordinate,
 * either directly or, when a list of removed (double) coordinate indexes is given, after shifting
 * the index down by the number of removed indexes at or before it. The getters expose the stored
 * values and the built node Vector.
 */
package model.businesslogic;

import java.util.List;
import java.util.Vector;

import jts.GenCoordinate;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Provides operations on topology-related elements
 */
public class BLTypedNodes {

  private int statusByte;
  private int nodeType;
  private Vector nodes; // Vector<-BLNode

  protected BLTypedNodes(int statusByteIn, int nodeTypeIn, Vector nodesIn,
                         List coordsIn, List doubleCoordinates)
      throws ExceptionList {

    statusByte = statusByteIn;
    nodeType = nodeTypeIn;
    // Sized to nodesIn because each input index yields one BLNode, in input order, unless an
    // exception ends construction.
    nodes = new Vector(nodesIn.size()); // <-BLNode

    if (doubleCoordinates == null || doubleCoordinates.size() <= 0) {
      // NO DOUBLECOORDINATES
      GenCoordinate helpCoordinate = null;
      for (int i = 0; i < nodesIn.size(); i++) {
        try {
          // An out-of-range index only logs a warning, and a node is still added. helpCoordinate
          // then keeps the previous entry's coordinate, or null for the first entry.
          if (((Integer) nodesIn.get(i)).intValue() >= coordsIn.size()) {
            Out.println(59,
                        "Warning " + getClass().getName() + ": try to get coordinate with index: " + ((Integer) nodesIn.get(i)).intValue() +
                        " but only " + coordsIn.size() + " Coordinates exist (case 1).");
          }
          else {
            helpCoordinate = (GenCoordinate) coordsIn.get((Integer) nodesIn.get(i));
          }
        }
        catch (ArrayIndexOutOfBoundsException e) {
          throw ExceptionList.passException(((Integer) nodesIn.get(i)).intValue(), 0, "coord", 0, 0, e,
                                            "read list entry: " + i + " (case 1)");
        }

        nodes.add(new BLNode(helpCoordinate));
      } // for
    } // NO DOUBLECOORD
    else {
      GenCoordinate helpCoordinate = null;
      for (int i = 0; i < nodesIn.size(); i++) {
        // actualisize Index based on DoubleCoordinates
        int reduceIndex = 0;
        try {
          int currentNodeIndex = ((Integer) nodesIn.get(i)).intValue();
          boolean testNext = true;
          // Counts doubleCoordinates entries up to and including the first one that is at least
          // the node index, so the list is read as ascending. Example: with [2, 5, 9] and node
          // index 6, the loop counts 2 and 5 and stops at 9, giving reduceIndex 2 and coordinate
          // index 4. With node index 5 it counts 2 and 5 and stops, giving index 3.
          for (int j = 0; j < doubleCoordinates.size() && testNext == true; j++) {
            int currentDoubleCoordinateIndex = ((Integer) doubleCoordinates.get(j)).intValue();
            if (currentDoubleCoordinateIndex <= currentNodeIndex) {
              reduceIndex++;
            }
            if (currentDoubleCoordinateIndex >= currentNodeIndex) {
              testNext = false;
            }
          }
        }
        catch (Exception e) {
          throw ExceptionList.passException(e, "trying to find the number of removed coordinates before Entry: " + i);
        }

        try {
          // The exception thrown here is caught by the catch below and passed on again with the
          // reduced index and list entry.
          if (((Integer) nodesIn.get(i)).intValue() - reduceIndex > coordsIn.size()) {
            throw ExceptionList.passException(0, 0, "coord", 0, 0, null, "try to get coordinate with index: " +
                                              (((Integer) nodesIn.get(i)).intValue() - reduceIndex) + " but only " + coordsIn.size() +
                                              " Coordinates exist (case 2).");
          }
          helpCoordinate = (GenCoordinate) coordsIn.get(((Integer) nodesIn.get(i)).intValue() - reduceIndex);
        }
        catch (Exception e) {
          throw ExceptionList.passException( ( (Integer) nodesIn.get(i)).intValue() -
                                            reduceIndex, 0, "coord", 0, 0, e, "read list entry: " + i + " (case 2)");
        }
        nodes.add(new BLNode(helpCoordinate));
      } // for
    }
  }

  /**************************************************************************/

  public int getStatusByte() {
    return statusByte;
  }

  public int getNodeType() {
    return nodeType;
  }

  public Vector getNodes() { // <-BLNode
    return nodes;
  }

  /**************************************************************************/

}
