package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;

/**
 * Die ArrayListOp Klasse ist eine Hilfs-Klasse für diverse Klassen. Hier werden
 * bei einem Line-Objekt ArrayList-Methoden gekapselt um den Umgang mit der
 * ArrayList sich zu erleichtern. Diese Klasse ist abgeleitet von der
 * CoordinateList und damit der ArrayList.
 */

public class ArrayListOp extends CoordinateList
{
	/**
	 * Liest den X-Wert eines Punktes an der Stelle "index" aus.
	 * 
	 * @param index
	 *            Stelle wo der X-Wert herausgezogen werden soll
	 * @return X-Wert an der "index"-Stelle in der ArrayList
	 */

	public double getX(int index)
	{
		// Reads only, and the stored Coordinate is not changed. setX and setY, by contrast, write
		// into the shared Coordinate in place, so every holder of it sees the change.
		Coordinate p = new Coordinate(((Coordinate) get(index)).x,
				((Coordinate) get(index)).y);
		return (p.x);
	}

	/**
	 * Liest den Y-Wert eines Punktes an der Stelle "index" aus.
	 * 
	 * @param index
	 *            Stelle wo der Y-Wert herausgezogen werden soll
	 * @return Y-Wert an der "index"-Stelle
	 */
	public double getY(int index)
	{
		Coordinate p = new Coordinate(((Coordinate) get(index)).x,
				((Coordinate) get(index)).y);
		return (p.y);
	}

	/**
	 * Setzt den X-Wert des Punktes an der Stelle "index".
	 * 
	 * @param index
	 *            Stelle wo der X-Wert gesetzt werden soll
	 * @param val
	 *            Der X-Wert an der angegebenen Stelle soll auf diesen Wert
	 *            "val" gesetzt werden
	 */

	public void setX(int index, double val)
	{
		((Coordinate) get(index)).x = val;
	}

	/**
	 * Setzt den Y-Wert des Punktes an der Stelle "index".
	 * 
	 * @param index
	 *            Stelle wo der Y-Wert gesetzt werden soll
	 * @param val
	 *            Der Y-Wert an der angegebenen Stelle soll auf diesen Wert
	 *            "val" gesetzt werden
	 */

	public void setY(int index, double val)
	{
		((Coordinate) get(index)).y = val;
	}

	/**
	 * Öffnete ein Objekt inklusive gleich in ein Integer-Datentype.
	 * 
	 * @param index
	 *            Stelle an der das Object liegt.
	 * @return Das Objekt als Integer
	 */

	public int getI(int index)
	{
		// Works only where an Integer was stored at index. A Coordinate there throws
		// ClassCastException, and the same holds for getD with Double.
		return ((Integer) get(index)).intValue();
	}

	/**
	 * Öffnet ein Objekt inklusive gleich in ein Double-Datentype.
	 * 
	 * @param index
	 *            Stelle an der das Object liegt.
	 * @return Das Objekt als Double
	 */

	public double getD(int index)
	{
		return ((Double) get(index)).doubleValue();
	}

	/**
	 * Diese Methode erzeugt eine tiefe Kopie der ArrayList und kopiert alle
	 * Werte von der Ursprungslist in die neu erzeugte Liste. Alle Werte bleiben
	 * erhalten, aber sind nun in einer anderen ArrayList.
	 * 
	 * @return Die erzeugte Kopie wird zurückgegeben
	 */

	public ArrayListOp deepCopy()
	{
		// The copy has new Coordinate objects, so later setX/setY on either list leave the other
		// unchanged.
		ArrayListOp koord_undo = new ArrayListOp();
		Coordinate koord_tmp;
		for (int i = 0; i < this.size(); i++)
		{
			// Only x and y are copied, so z of the copy is the JTS default. Any element that is
			// not a Coordinate throws ClassCastException.
			koord_tmp = new Coordinate(((Coordinate) get(i)).x,
					((Coordinate) get(i)).y);
			koord_undo.add(koord_tmp);
		}
		return koord_undo;
	}
}
