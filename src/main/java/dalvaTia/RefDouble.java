package dalvaTia;

/**
 * Mutable double holder, so every holder of the instance sees set() changes.
 */
public class RefDouble
{
  double value;

  /**
   * Konstruktor.
   */
  public RefDouble(double value)
  {
    this.value = value;
  }

  /**
   * Setzt den neuen Wert.
   */
  public void set(double value)
  {
    this.value = value;
  }

  /**
   * Liefert den Wert.
   */
  public double get()
  {
    return value;
  }
}
