/*
 * Builds a text report of Values.debugBag, a collection of collections, and shows it in an
 * InfoFrame. Collections are numbered from 1; each String element is printed as is, and each other
 * element is labelled by the integer code from its DebugGeometry.getClassName. getCollClass
 * computes a common code for each collection, which only shows up in the log line for an unlisted
 * code.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Collection;
import java.util.Iterator;

import jts.GenCoordinate;
import jts.JTSLineSegment;
import jts.JTSLineString;
import jts.JTSLinearRing;
import jts.JTSMultiPolygon;
import jts.JTSPoint;
import jts.JTSPolygon;

import jump.InfoFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenPointObject;

import topology.Edge;
import topology.Face;
import topology.JTSTopoLineString;
import topology.JTSTopoPoint;
import topology.JTSTopoPolygon;
import topology.Node;

import utilities.DebugGeometry;
import utilities.Out;
import utilities.Values;

public class PrintDebugBag extends AbstractPlugIn
{
  @Override
  public void initialize(PlugInContext context) throws Exception
  {
    // With no enable check passed, the menu item is always available.
    context.getFeatureInstaller().addMainMenuItem(
            this, new String[]{"DRIVE", "Tools"}, getName(), false, null, null);
  }

  @Override
  public boolean execute(PlugInContext context) throws Exception
  {

    String info = "";

    int i = 0;

    Collection coll;
    int collClass;

    Iterator it1 = Values.debugBag.iterator();
    while (it1.hasNext())
    {
      coll = (Collection) it1.next();
      collClass = getCollClass(coll);
      // The pre-increment makes the first collection "Collection 1".
      info = info + "\nCollection " + ++i;
      Iterator it = coll.iterator();
      while (it.hasNext())
      {
        Object object = it.next();
        if (object instanceof String)
          info = info + "\nString: " + (String) object;
        else
        {
          // Every element that is not a String must implement DebugGeometry, or the cast throws
          // and no report is shown.
          DebugGeometry cn = (DebugGeometry) object;
          // Each case casts the element to the concrete type its code stands for, so a code paired
          // with the wrong class throws ClassCastException.
          switch (cn.getClassName())
          {
            case -2:
              info = info + "\n-2: " + object.toString();
              break;

            case -1:
              info = info + "\n-1: " + object.toString();
              break;

            case 0:
              info = info + "\nJTSPoint: " + ((JTSPoint) object).toString();
              break;

            case 2:
              info = info + "\nJTSLineString: " + ((JTSLineString) object).toString();
              break;

            case 3:
              // Code 3 prints a fixed placeholder without the element's own text.
              info = info + "\nJTSMultiLineString: ???";
              break;

            case 4:
              info = info + "\nJTSPolygon: " + ((JTSPolygon) object).toString();
              break;

            case 5:
              info = info + "\nJTSMultiPolygon: " + ((JTSMultiPolygon) object).toString();
              break;

            case 7:
              info = info + "\nJTSLinearRing: " + ((JTSLinearRing) object).toString();
              break;

            case 8:
              info = info + "\nJTSSegment: " + ((JTSLineSegment) object).toString();
              break;

            case 10:
              info = info + "\nNode: " + ((Node) object).toString();
              break;

            case 11:
              info = info + "\nEdge: " + ((Edge) object).toString();
              break;

            case 12:
              info = info + "\nFace: " + ((Face) object).toString();
              break;

            case 15:
              info = info + "\nJTSTopoPoint: " + ((JTSTopoPoint) object).toString();
              break;

            case 16:
              info = info + "\nJTSTopoLineString: " + ((JTSTopoLineString) object).toString();
              break;

            case 17:
              info = info + "\nJTSTopoPolygon: " + ((JTSTopoPolygon) object).toString();
              break;

            case 20:
              info = info + "\nGenPointObject: " + ((GenPointObject) object).toString();
              break;

            case 21:
              info = info + "\nGenLineObject: " + ((GenLineObject) object).toString();
              break;

            case 22:
              info = info + "\nGenAreaObject: " + ((GenAreaObject) object).toString();
              break;

            case 30:
              info = info + "\nGenCoordinate: " + ((GenCoordinate) object).toString();
              break;

            default:
							// For a code with no case, nothing is added to the report; the
							// collection's common code from getCollClass, not the element's own
							// code, is logged instead.
							Out.println(42, "Unknown CollectionClass: " + collClass);
							break;
          }
        }
      }
    }

    InfoFrame infoFrame = new InfoFrame(
            context.getWorkbenchFrame(),
            info,
            "JavaServer Info");
    // The frame is resized to 500 by 530 after it is built.
    infoFrame.resize(500, 530);

    return true;
  }

  // returns the common class code of all non-String elements, -2 if they differ, -1 if there are none
  private int getCollClass(Collection coll)
  {
    // A result of -1 marks that no element has been seen yet; an element whose own code is -1
    // leaves it unset, so codes [-1, 5] give 5.
    int collClass = -1;
    Iterator it = coll.iterator();
    while (it.hasNext())
    {
      Object obj = it.next();
      // Strings are ignored, so a collection holding only Strings returns -1.
      if (obj instanceof String)
        ;
      else
      {
        DebugGeometry cn = (DebugGeometry) obj;
        int aktCollClass = cn.getClassName();

        // The first code seen sets the result, and the first differing one ends the scan; for
        // example, codes [4, 4] give 4 and [4, 2, 4] return -2 at the second element.
        if (collClass == -1)
          collClass = aktCollClass;
        else if (collClass != aktCollClass)
          return -2;
      }
    }
    return collClass;
  }
}
