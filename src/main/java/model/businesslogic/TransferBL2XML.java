/*
 * Converts every element of one BLResolution into nested Vectors for XML output, in a single
 * static method. It walks the resolution's maps one kind at a time and calls each value's
 * generateXml with the requested version. The results go into one inner Vector per section, and
 * those are appended to the outer Vector in a fixed order: object extensions, text strings, text
 * parts, text objects, borders, point, line and area objects, and features. An element whose
 * conversion throws is logged and left out rather than stopping the run, so an inner Vector can be
 * shorter than its map. Progress and per-section counts go to Out at level 59, and failures at
 * level 52.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import utilities.Out;

/**
 * The TransferBL2XML class make the transfer from the
 * JTS-Classes to XML.
 */
public class TransferBL2XML {

  /**************************************************************************/
  // MAIN CALL

  /**
   * Generates the XML vectors of all elements of the given resolution.
   * @param version double
   * @param blResolution BLResolution
   * @return Vector
   */
  public static Vector generateXmlStream(double version, BLResolution blResolution) {

    Out.println(59);
    Out.println(59, "generateXmLStream - start");

    // The outer Vector receives nine inner Vectors. Their positions are set only by the order of
    // the sections below, so adding, removing or reordering a section shifts every later index.
    Vector all = new Vector(); // <-Vector
    Vector help1;
    // Counts the entries visited per section, and is used only in the log lines. There it is
    // compared with help1.size(), and the difference is the number of elements that failed and
    // were skipped.
    int i = 0;

    // BASIC ELEMENTS
    // BLObjectExtIdents
    // BLObjectExtLogicGroups
    // BLObjectExtOrigins
    help1 = new Vector(blResolution.getAllBLObjExtIdents().entrySet().size() +
                       blResolution.getAllBLObjExtLogicGroups().entrySet().size() +
                       blResolution.getAllBLObjExtOrigins().entrySet().size());
    // The three extension loops share one inner Vector. They differ only in the map they read and
    // in the first argument passed to generateXml: 0, 1 or 2.
    Iterator it1 = blResolution.getAllBLObjExtIdents().entrySet().iterator();
    while (it1.hasNext()) {
      try {
        i++;
        help1.add( ( (BLObjectExt) ( (Map.Entry) it1.next()).getValue()).generateXml(0,
            version));
      }
      catch (Exception e) {
        // Catching inside the loop skips only this element, and iteration goes on with the next
        // map entry.
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLObjExtIdents:\n" + e + "--- stopped ---");
      }
    }
    it1 = blResolution.getAllBLObjExtLogicGroups().entrySet().iterator();
    while (it1.hasNext()) {
      try {
        i++;
        help1.add( ( (BLObjectExt) ( (Map.Entry) it1.next()).getValue()).generateXml(1, version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLObjExtLogicGroups:\n" + e + "--- stopped ---");
      }
    }
    it1 = blResolution.getAllBLObjExtOrigins().entrySet().iterator();
    while (it1.hasNext()) {
      try {
        i++;
        help1.add( ( (BLObjectExt) ( (Map.Entry) it1.next()).getValue()).generateXml(2, version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLObjExtLogicGroups:\n" + e + "--- stopped ---");
      }
    }
    // i is not reset between the three extension loops, so here it is the total over all three
    // maps, while the printed size is that of the origins map alone. For example, 4 idents, 2
    // logic groups and 3 origins log size 3 and i 9.
    Out.println(59,
                "blResolution.getAllBLObjExtOrigins.entrySet().size(): " + "\t" +
                blResolution.getAllBLObjExtOrigins().entrySet().size() + " " +
                "\t" + "-   i: " + i + "\thelp1.size: " + help1.size());
    all.add(help1);

    // BLTextString
    i = 0;
    // i was reset just above, so from this section on each log line reports that section's own
    // count.
    help1 = new Vector(blResolution.getAllBLTextStrings().entrySet().size());
    it1 = blResolution.getAllBLTextStrings().entrySet().iterator();
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLTextString) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLTextSTring:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59,
                "blResolution.getAllBLTextStrings().entrySet().size(): " + "\t" +
                blResolution.getAllBLTextStrings().entrySet().size() + " " +
                "\t" + "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // BLTextPart
    help1 = new Vector(blResolution.getAllBLTextParts().entrySet().size());
    it1 = blResolution.getAllBLTextParts().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        java.util.Map.Entry helpEn = (java.util.Map.Entry)it1.next();
        BLTextPart helpTextPart = (BLTextPart)helpEn.getValue();
        Vector helpVec = helpTextPart.generateXml(version);
        help1.add(helpVec);
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLTextPart:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59,
                "blResolution.getAllBLTextParts().entrySet().size(): \t" +
                blResolution.getAllBLTextParts().entrySet().size() + " " +
                "\t" + "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // BLTextObjects
    help1 = new Vector(blResolution.getAllBLTextObjects().entrySet().size());
    it1 = blResolution.getAllBLTextObjects().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLTextObject) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLTextObject:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59,
                "blResolution.getAllBLTextObjects().entrySet().size(): \t" +
                blResolution.getAllBLTextObjects().entrySet().size() + " \t" + "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // BORDER
    help1 = new Vector(blResolution.getAllBLBorders().entrySet().size());
    // Entries are taken in the map's own iteration order, so the order inside each inner Vector
    // follows whatever Map the resolution returns.
    it1 = blResolution.getAllBLBorders().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLBorder) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLBorder:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59, "blResolution.getAllBLBorders().entrySet().size(): " + "\t" +
                blResolution.getAllBLBorders().entrySet().size() + " " + "\t" +
                "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // POINT OBJECT
    help1 = new Vector(blResolution.getAllBLPointObjects().entrySet().size());
    it1 = blResolution.getAllBLPointObjects().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLPointObject) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLPointObject:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59,
                "blResolution.getAllBLPointObjects().entrySet().size(): " + "\t" +
                blResolution.getAllBLPointObjects().entrySet().size() + " " +
                "\t" + "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // LINE OBJECT
    help1 = new Vector(blResolution.getAllBLPointObjects().entrySet().size());
    // help1 was sized from the point object map, but that is only an initial capacity, and the
    // Vector grows as needed for the line objects.
    it1 = blResolution.getAllBLLineObjects().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLLineObject) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLLineObject:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59, "blResolution.getAllBLLineObjects().entrySet().size(): " + "\t" +
                blResolution.getAllBLLineObjects().entrySet().size() + " " + "\t" +
                "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // AREA OBJECT
    help1 = new Vector(blResolution.getAllBLAreaObjects().entrySet().size());
    it1 = blResolution.getAllBLAreaObjects().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLAreaObject) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLAreaObject:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59, "blResolution.getAllBLAreaObjects().entrySet().size(): " + "\t" +
                blResolution.getAllBLAreaObjects().entrySet().size() + " " +
                "\t" + "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // BLFEATURE
    help1 = new Vector(blResolution.getAllBLFeatures().entrySet().size());
    it1 = blResolution.getAllBLFeatures().entrySet().iterator();
    i = 0;
    while (it1.hasNext()) {
      i++;
      try {
        help1.add( ( (BLFeature) ( (Map.Entry) it1.next()).getValue()).generateXml(version));
      }
      catch (Exception e) {
        Out.println(52, "Caught in TransferBL2XML.generateXmlStream() BLFeature:\n" + e + "--- stopped ---");
      }
    }
    Out.println(59, "blResolution.getAllBLFeatures().entrySet().size(): " + "\t" +
                blResolution.getAllBLFeatures().entrySet().size() + " " + "\t" +
                "-   i: " + i + "\t" + "help1.size: " + help1.size());
    all.add(help1);

    // The outer Vector gets all nine entries even when a section's map is empty or every element
    // in it failed, because each section adds its inner Vector unconditionally.
    Out.println(59, "\tall-vector generated");
    Out.println(59, "all.size(): " + all.size());

    Out.println(59, "generateXmLStream - ende");
    return all;
  }

}
