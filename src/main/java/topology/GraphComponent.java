package topology;

import utilities.Out;

/**
 * Superclass of all graph components that are explicitly instantiated.
 */
public class GraphComponent implements Comparable {
  int id;

  protected GraphComponent(PlanarGraph graph) {
    // Takes a fresh id from the graph's counter.
    id = graph.getNewComponentId();
  }


  /**
   * Uses the given id and raises the id counter of the graph if necessary.
   */
  protected GraphComponent(PlanarGraph graph, int id) {
    this.id = id;
    // Raising the counter keeps it from falling below an id already in use.
    if (graph.getComponentIdCounter() < id)
      graph.setComponentIdCounter(id);
  }


  public int getId() {
    return id;
  }


  /**
   * Orders by id within one class. Components of different classes compare as 0.
   */
  public int compareTo(Object o) {

    // we expect GraphComponent type:
    if (this.getClass().getName().equalsIgnoreCase(o.getClass().getName())) {
      // neg means 1. object lower, pos means 2. object lower
      return getId() - ((GraphComponent)o).getId();
    }

    Out.println(72, "Warning: GraphComponent.compareTo(): "
        + "Do not know how to compare these objects: "
        + this.getClass().getName() + " and " + o.getClass().getName());
    return 0;
  }

}
