package utilities;

/**
 * POJO class to store map-key attributes (id,type) for access to objects of the model
 *
 */
public class KeyIdType {

  // object attributes
  private int id;
  private int type;

  /**
   * Constructor to build a POJO to store map-keys.
   *
   * @param idIn object-id
   * @param typeIn object-type
   */
  KeyIdType(int idIn, int typeIn) {
    // The constructor is package-private, so only classes in utilities create keys.
    id = idIn;
    type = typeIn;
  }

  /**
   * Get generalisation object id.
   *
   * @return generalisation object id.
   */
  public int getId() {
    return id;
  }

  /**
   * Get generalisation object type.
   *
   * @return generalisation object type.
   */
  public int getType() {
    return type;
  }

  /**
   * The comparator of two objects of type KeyIdType.
   *
   * @param obj instance of KeyIdType
   * @return result of the equal operation
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof KeyIdType)) {
      return false;
    }
    if ((id==((KeyIdType)obj).getId()) &&
        (type==((KeyIdType)obj).getType())) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The hash code.
   *
   * @return result of the hashCode operation. Just the id is taken.
   */
  public int hashCode() {
    // Keys that are equal share the same id, so hashing on id alone keeps the equals contract.
    // Keys differing only in type fall into the same hash bucket.
    return id;
  }


  public String toString () {
    return "id: "+id+"; type: "+type;
  }
  
}
