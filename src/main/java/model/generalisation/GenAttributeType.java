package model.generalisation;

/**
 *  Diese Klasse repraesentiert den Attributtyp fuer ein GenAttribut.
 */
public class GenAttributeType {

  /** Klassename des Objekttyps */
  private String name;
  /** Java-Klasse, die in Zusammenhang mit dem konkreten GenAttributeType steht */
  private Class javaClass;

  /**
   * Definiert konkreten Attributtyp STRING
   */
  public static final GenAttributeType STRING;
  /**
   * Definiert konkreten Attributtyp INTEGER
   */
  public static final GenAttributeType INTEGER;
  /**
   * Definiert konkreten Attributtyp DATE
   */
  public static final GenAttributeType DATE;
  /**
   * Definiert konkreten Attributtyp DOUBLE
   */
  public static final GenAttributeType DOUBLE;
  /**
   * Definiert konkreten Attributtyp BOOLEAN
   */
  public static final GenAttributeType BOOLEAN;
  /**
   * Definiert konkreten Attributtyp OBJECT
   */
  public static final GenAttributeType OBJECT;

  /**
   * The six cached fields are still null when the static block runs, so each Class.forName below
   * always executes and fills its field.
   */
  static Class cachedStringClass;
  static Class cachedIntegerClass;
  static Class cachedDateClass;
  static Class cachedDoubleClass;
  static Class cachedBooleanClass;
  static Class cachedObjectClass;

  static {
    Class stringClass = cachedStringClass;
    if (stringClass == null) {
      try {
        stringClass = Class.forName("java.lang.String");
      } catch (ClassNotFoundException e) {
        // A static initializer may not throw a checked exception, so the failure becomes an Error
        // and class initialisation aborts.
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedStringClass = stringClass;
    }
    STRING = new GenAttributeType("STRING", stringClass);
    
    Class integerClass = cachedIntegerClass;
    if (integerClass == null) {
      try {
        integerClass = Class.forName("java.lang.Integer");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedIntegerClass = integerClass;
    }
    INTEGER = new GenAttributeType("INTEGER", integerClass);
    
    Class dateClass = cachedDateClass;
    if (dateClass == null) {
      try {
        dateClass = Class.forName("java.util.Date");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedDateClass = dateClass;
    }
    DATE = new GenAttributeType("DATE", dateClass);
    
    Class doubleClass = cachedDoubleClass;
    if (doubleClass == null) {
      try {
        doubleClass = Class.forName("java.lang.Double");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedDoubleClass = doubleClass;
    }
    DOUBLE = new GenAttributeType("DOUBLE", doubleClass);
    
    Class booleanClass = cachedBooleanClass;
    if (booleanClass == null) {
      try {
        booleanClass = Class.forName("java.lang.Boolean");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedBooleanClass = booleanClass;
    }
    BOOLEAN = new GenAttributeType("BOOLEAN", booleanClass);
    
    Class objectClass = cachedObjectClass;
    if (objectClass == null) {
      try {
          objectClass = Class.forName("java.lang.Object");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedObjectClass = objectClass;
    }
    OBJECT = new GenAttributeType("OBJECT", objectClass);
  }

  /**
   * Initialisiert Attribut-Typ-Information
   */
  private GenAttributeType(String name, Class javaClass) {
    this.name = name;
    this.javaClass = javaClass;
  }

  /**
   * Liefert den Namen des Attributtyps als String
   */
  public String toString() {
    // The name passed in the static block, e.g. "INTEGER".
    return name;
  }
  
  /**
   * Liefert die konkrete Klassenvariable fuer den Attributtypen
   * @return Java-Klasse, die in Verbindung mit diesem Attributtyp steht
   */  
  public Class toJavaClass() {
  	return javaClass;
  }

}
