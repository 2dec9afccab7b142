/*
 * Builds a generalised copy of one area object. startGeneralisation passes the source polygon to
 * GNtools.GNtranslatePolygon with a fixed (5,5) offset, wraps the returned polygon as a new area
 * object of the target class in the target resolution, and records a ResolutionRelation from
 * source to target with a one-step operation sequence. getResult runs that step on its first call
 * and afterwards returns the stored target.
 */
package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import control.generalisation.GenOperator;

import java.util.ArrayList;

import jts.JTSPolygon;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;
import utilities.Out;

/** 
 * Method to walk over a polygon and enlarge this if smaller defined area
  */

public class AreaEnlargement {

   /**
    * Recorded as the operation version in the GenOperation built for the relation.
    */
   static double version    = 1.0;

   GenAreaObject genObjectSource      = null;
   GenAreaObject genObjectTarget      = null;
   GenResolution genResolutionTarget  = null;
   GenObjectClassArea genObjectClassAreaTarget  = null;
   /**
    * Carried only into the recorded operation's parameter list as a Double.
    */
   double mindestgroesse              = 0;

   /**
  * Constructs a AreaEnlargement-object with parameters.
  * @param  genObjectSource          A GenAreaObject
  * @param  genResolutionTarget      A target GenResolution
  * @param  genObjectClassAreaTarget A target GenObjectClass
  * @param  mindestgroesse           minimumSizeOfArea
   */
   public AreaEnlargement (GenAreaObject genObjectSource,
                             GenResolution genResolutionTarget,
                             GenObjectClassArea genObjectClassAreaTarget,
                             double mindestgroesse){
      this.genObjectSource            = genObjectSource;
      this.genResolutionTarget        = genResolutionTarget;
      this.genObjectClassAreaTarget   = genObjectClassAreaTarget;
      this.mindestgroesse             = mindestgroesse;
   }

   /**
 *  Main method which calls the generalisation.
  */
   public void startGeneralisation () throws ExceptionList {

      //calculate some statistics

      // source statistics:
      GenResolution   genResolutionSource = genObjectSource.getResolution();

      Polygon                polygon      = genObjectSource.getJTSGenPolygon();

      Polygon                ergebnisPolygon       = null;
      
      // Any exception in this block, including one from a null source polygon, is logged with the
      // source id and rethrown through ExceptionList, so no target object is generated.
      try {
         /* aufruf an GNTOOLS */
         System.out.println("\nFläche vorher  : "+polygon.getArea());
         // Offset handed to GNtranslatePolygon, for example (5,5) applied to both axes; the areas
         // printed before and after come from JTS getArea.
         Coordinate trans=new Coordinate(5,5);
         ergebnisPolygon = GNtools.GNtranslatePolygon(polygon, trans);
         System.out.println("Fläche nachher : "+ergebnisPolygon.getArea());
        
      } catch(Exception e) {
         Out.println(
            42, "Error on generalising genAreaObject "
               + genObjectSource.getId());
         Out.println(42, "Polygon: " + polygon);
         e.printStackTrace();
         throw ExceptionList.passException(
            e, "AreaEnlargement failed.");
      }

      // The GeometryFactory is created fresh with default settings for the wrapper.
      JTSPolygon ergebnisJTSPolygon = new JTSPolygon(
         ergebnisPolygon,
         new GeometryFactory());
      System.out.println("Building (before) : \t" + polygon.toString());
      System.out.println("Building (after) : \t" + ergebnisPolygon.toString());

      
      System.out.println("Create new GenObject():");
      // One slot per attribute of the target class, all left null.
      Object[] attributes=new Object[genObjectClassAreaTarget.getAttributeCount()];
      
      // Setting this field is what makes later getResult calls skip regeneration.
      genObjectTarget = genResolutionTarget.generateGenAreaObject(genObjectClassAreaTarget,attributes, ergebnisJTSPolygon);
    
      /*reihenfolge der Prozesse... usw.*/
      ArrayList parameters = new ArrayList();
      parameters.add(new Double(mindestgroesse));
      GenOperation genOp = new GenOperation(
         GenOperator.getGenOperatorAreaEnlargementName(),
         version,parameters );

      // A single sequence element whose second argument is null.
      GenSequenceElement genSequenceElement =
         new GenSequenceElement(genOp, null);
      ArrayList genSequence = new ArrayList();
      genSequence.add(genSequenceElement);
      new ResolutionRelation(
         genObjectSource, genObjectTarget, genSequence);

   }

   /**
  * returns the resulting GenAreaObject
   */
   public GenAreaObject getResult(){
      // A failure before the target is generated leaves the field null, so this call returns null
      // and the next call tries again.
      if (genObjectTarget == null) {
         try {
            startGeneralisation();
         } catch(Exception e) {
            Out.println(
               62,
               "Exception caught in " + getClass().getName() + ".getResult()");
            Out.println(
               62, "class: " + e.getClass().getName());
            Out.println(62, e);
            // Prints each stack frame on its own line at output level 69.
            for(int i = 0; i < e.getStackTrace().length; i++) {
               StackTraceElement s = e.getStackTrace()[i];
               Out.print(69, "    at ");
               Out.print(69, e.getStackTrace()[i]);
               Out.print(69, "\n");
            }
         }
      }
      return genObjectTarget;
   }

}
