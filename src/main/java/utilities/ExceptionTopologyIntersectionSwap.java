package utilities;

import model.generalisation.GenObject;

import topology.Edge;

/**
 * This exception is thrown when a self-intersection of the topology is found
 */
public class ExceptionTopologyIntersectionSwap extends Exception {
  
  // true - take first (good edge), false - take second (the edge which change the line)
  private boolean first = false;
  private GenObject genObject = null;  // generalisation object to change (the second edge !!)
  private Edge edge;
  
  
  /**
   * create new exception - needs information which edge to take as first one
   * 
   * @param first    true  - take good edge,
   *           false - take edge which changes the line
   * @param edge     edge to work with
   */
  public ExceptionTopologyIntersectionSwap (boolean first, Edge edge) {
    // No message is passed to Exception, so getMessage returns null. The catcher reads isFirst,
    // getEdge and getGenObject instead. edge may be null, and genObject stays null until
    // setGenObject is called.
    this.first = first;
    this.edge = edge;
  }
  
  
  /**
   * Gets information about the generalisation object
   * 
   * @return generalisation object
   */
  public GenObject getGenObject() {
    return genObject;
  }
  
  
  /**
   * set information about the generalisation object
   * 
   * @param genObject  generalisation object
   */
  public void setGenObject(GenObject genObject) {
    this.genObject = genObject;
  }
  
  
  /**
   * method to get information which edge is responsible
   * 
   * @return true - take first edge, false - take second edge
   */
  public boolean isFirst() {
    return first;
  }
  

  /**
   * method to get information which edge is responsible
   * 
   * @return edge to work with (could be null)
   */
  public Edge getEdge() {
    return edge;
  }
  
  
}
