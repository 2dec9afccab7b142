package dalvaTia;

/**
 * Mutable int holder, so every holder of the instance sees set() changes.
 */
public class RefInteger
{
  int value;

  /**
   * Konstruktor.
   */
  public RefInteger(int value)
  {
    this.value = value;
  }

  /**
   * Setzt den neuen Wert.
   */
  public void set(int value)
  {
    this.value = value;
  }

  /**
   * Liefert den Wert.
   */
  public int get()
  {
    return value;
  }
} // Ende RefInteger
