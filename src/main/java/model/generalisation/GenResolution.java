/*
 * Keeps one generalisation resolution: point, line and area objects keyed by id, their object
 * classes keyed by class key, a separate map of senseless objects, aggregations, four R-trees and
 * a planar graph. The generateGen*Object factories put each new object into its map, except that
 * lines and areas whose JTS geometry comes out null go to the senseless map and null is returned.
 * Topology is built points first, then lines, then areas from smallest to largest. An
 * intersection-swap conflict either drops the object or clears the offending edge, its faces and
 * their objects and retries. Geometry is then rewritten from the graph, and the dataEnrichment
 * methods regroup area objects into new classes.
 */
package model.generalisation;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jts.GenCoordinate;
import jts.JTSPolygon;

import model.businesslogic.BLAreaObject;
import model.businesslogic.BLObject;
import model.businesslogic.BLResolution;
import model.businesslogic.BLTextObject;
import model.businesslogic.BLTextPart;

import rtree.RTree;

import topology.Edge;
import topology.Face;
import topology.PlanarGraph;

import utilities.ExceptionList;
import utilities.ExceptionTopologyIntersectionSwap;
import utilities.FlexibleSet;
import utilities.ListMap;
import utilities.Out;
import utilities.Values;

public class GenResolution {
  
  /**
   * Codes that derivedFrom can hold. The field starts at UNDEFINED and is read back through
   * getDerivedFrom.
   */
  public final static int UNDEFINED = 0, 
                          DERIVED_FROM_BL = 1, 
                          DERIVED_FROM_GEN = 2, 
                          DERIVED_FROM_SHP = 3, 
                          DERIVED_FROM_GML = 4, 
                          DERIVED_FROM_WEBGEN = 5;
    
  /**
   * Business-logic resolution tied to this one, null until setBlResolution is called.
   * deriveBLResolution fills it when present instead of making a new one, and the dataEnrichment
   * methods look up BL area objects by id through it, so it must be set before they run.
   */
  private BLResolution blResolution = null;
  private int derivedFrom = UNDEFINED;
  
  /**
   * Point objects stored under their own getId(). getGenObject searches this map before the line
   * and area maps.
   */
  protected ListMap allGenPointObjects;
  /**
   * Line objects stored under their id. Only lines whose JTS line string is non-null at creation
   * land here; lines marked invalid later during topology or by makeNoSense() move out to
   * allSenselessGenObjects.
   */
  protected ListMap allGenLineObjects;
  /**
   * Area objects stored under their id. Every entry had a non-null JTS polygon when it was added,
   * which the area sort relies on when it reads getArea().
   */
  protected ListMap allGenAreaObjects;

  /**
   * Object classes per kind, keyed by class key. The generateGenObjectClass* methods return an
   * existing entry for a key rather than replacing it, and reset leaves these three maps in place.
   */
  protected ListMap allGenObjectClassPoints;
  protected ListMap allGenObjectClassLines;
  protected ListMap allGenObjectClassAreas;
  
  /**
   * Objects kept apart from the three main maps and keyed by id: lines and areas whose JTS
   * geometry is null at creation, objects dropped on an intersection-swap conflict and those that
   * makeNoSense() reports. Points, lines and areas all share this one map.
   */
  protected ListMap allSenselessGenObjects;
  
  /**
   * Aggregations added and removed only through addGenAggregation and removeGenAggregation; reset
   * does not clear this set.
   */
  private FlexibleSet allGenAggregations = new FlexibleSet();
  
  /**
   * Spatial index whose size info() reports as the coordinates held in the data structure. reset
   * replaces it with a new empty tree, while the three JTS trees below are kept.
   */
  private RTree allCoordinates; 
  /**
   * Indexes created with the same argument as allCoordinates and handed out by their getters; this
   * class does not fill them itself.
   */
  private RTree allJTSGenPoints;
  private RTree allJTSGenLineStrings;
  private RTree allJTSGenPolygons;
  
  /**
   * Graph that the topology methods fill. It is built with a reference to this instance, and reset
   * and the intersection-swap handling act on it directly.
   */
  private PlanarGraph graph;
  /**
   * Kept so that reset can build its new graph with the same topology type as the one given to the
   * constructor.
   */
  private PlanarGraph.Type topologyType;
  
  /**
   * Flag from the constructor, read back only through isWithSymbols.
   */
  private boolean withSymbols;
  
  /**
   * Creates every map with the hash-map layout and four empty R-trees, then builds the graph with
   * a reference to this instance before setting its type. Object classes created later survive
   * reset, because the class maps are made only here.
   */
  public GenResolution(PlanarGraph.Type topologyType, boolean withSymbols) {
    allGenPointObjects     = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allGenLineObjects      = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allGenAreaObjects      = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allGenObjectClassPoints= new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allGenObjectClassLines = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allGenObjectClassAreas = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allSenselessGenObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
    allCoordinates         = new RTree(6);
    allJTSGenPoints        = new RTree(6);
    allJTSGenLineStrings   = new RTree(6);
    allJTSGenPolygons      = new RTree(6);
    
    graph = new PlanarGraph(this);
    this.topologyType = topologyType;
    graph.setType(topologyType);
    
    this.withSymbols = withSymbols;
   }

  
  /**
   * Setzt die Objekte, die Koordinaten und den Graphen zurueck.
   */
  public void reset(){
      // Replaces only the object maps, the coordinate tree, the senseless map and the graph. The
      // class maps, the three JTS trees, the aggregations and blResolution stay as they were, so
      // classes still hold whatever objects they had.
      allGenPointObjects     = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
      allGenLineObjects      = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
      allGenAreaObjects      = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
      allCoordinates         = new RTree(6);
      allSenselessGenObjects = new ListMap(ListMap.DATASTRUCTURE_HASHMAP); 
      
      // These counters are static fields of Values, so zeroing them restarts the counts that
      // info() reports for any reader of Values, not just this instance.
      Values.numberOfCoordinatesGen = 0;
      Values.numberOfDoubleCoordinatesGen = 0;
            
      // The two-argument constructor takes the stored type, so the new graph keeps the topology
      // type set at construction.
      graph = new PlanarGraph(this,this.topologyType);
  }
    
  /**
   * Builds a plain-text summary of map sizes, coordinate counters and relation id counters;
   * nothing is changed.
   */
  public String info(){
      
      String res = "";
      res += "all AllXxx from GenResolution:\n";
    
    res += "allGenPointObjects:      "+allGenPointObjects.entrySet().size()+"\n";
    res += "allGenLineObjects:       "+allGenLineObjects.entrySet().size()+"\n";
    res += "allGenAreaObjects:       "+allGenAreaObjects.entrySet().size()+"\n";
    res += "allSenselessGenObjects: "+allSenselessGenObjects.entrySet().size()+"\n";
    res += "\n";
    res += "Coordinates        in xml:         "+Values.numberOfCoordinatesGen+"\n";
    res += "double Coordinates in xml:         "+Values.numberOfDoubleCoordinatesGen+"\n";
    // Coordinates generated equals the total read minus the duplicates: with 120 counted and 20
    // double, the reported value is 100.
    res += "Coordinates generated:             "+(Values.numberOfCoordinatesGen-Values.numberOfDoubleCoordinatesGen)+"\n";
    res += "allCoordinates (in datastructure): "+allCoordinates.size()+"\n";
    
    
    res += "allGenObjectClassPoints: "+allGenObjectClassPoints.entrySet().size()+"\n";
    res += "allGenObjectClassLines:  "+allGenObjectClassLines.entrySet().size()+"\n";
    res += "allGenObjectClassAreas:  "+allGenObjectClassAreas.entrySet().size()+"\n";
    
    // Both id counters are read through static calls, so they belong to the relation classes as a
    // whole and not to this resolution.
    res += "highest ResolutionRelation ID: "+ResolutionRelation.getIdCounter()+"\n";  
    res += "highest UpdateRelation ID: "+UpdateRelation.getIdCounter()+"\n";      

    
    return res;
  }
  



  /**
   * Lists every class in the order getAllGenObjectClasses gives, areas first, then lines, then
   * points, with name, instance count, key and attributes. Unlike printObjectClasses it shows no
   * bounds, widths or origin and target classes.
   */
  public String printObjectClasses2() {
    
    String res="";
    
    res += "***** ObjectClasses: ***** ";

    Iterator it = getAllGenObjectClasses().iterator();
    while (it.hasNext()) {
      GenObjectClass genObjectClass = (GenObjectClass)it.next();
      res += "\n"+genObjectClass.getName();
      res += "\n Instances: "+genObjectClass.getGenObjects().size();
      res += "\n Key: "+genObjectClass.getKey();
      
      int attributeCount = genObjectClass.getAttributeCount();
      res += "\n "+attributeCount+" Attributes: ";
      // Attribute indices run from 0 to getAttributeCount()-1 of the class, pairing each name with
      // the type at the same index.
      for (int i=0; i<attributeCount; i++) {
        res += "\n  "+genObjectClass.getAttributeName(i)+" : "+genObjectClass.getAttributeType(i);
      }
    }
    
   return res;
    
  }
  
  
  /**
   * Returns one entry per origin class, each led by a newline and two spaces and printed through
   * the class's toString; an empty string when there are none.
   */
  public String getOriginGenObjectClassOutput(GenObjectClass genObjectClass) {
    String res="";
    
    Iterator itOriginGenObjectClass = genObjectClass.getOriginGenObjectClass().iterator();
    while (itOriginGenObjectClass.hasNext()) {
      GenObjectClass originGenObjectClass = (GenObjectClass)itOriginGenObjectClass.next();
      res += "\n  "+originGenObjectClass;
    }
    
    return res;
  }
  
  /**
   * Same layout as the origin helper, but over getTargetGenObjectClass().
   */
  public String geTargetGenObjectClassOutput(GenObjectClass genObjectClass) {
    String res="";
    
    Iterator itTargetGenObjectClass = genObjectClass.getTargetGenObjectClass().iterator();
    while (itTargetGenObjectClass.hasNext()) {
      GenObjectClass targetGenObjectClass = (GenObjectClass)itTargetGenObjectClass.next();
      res += "\n  "+targetGenObjectClass;
    }
    
    return res;
  }
  
  /**
   * Walks the three class maps in order points, lines, areas. Each block adds its kind-specific
   * fields, bounding coordinates for point classes and left and right widths for line classes,
   * before attributes and the bracketed origin and target lists.
   */
  public String printObjectClasses() {
    
    String res="";
    
    res += "***** ObjectClasses: ***** ";
    
    res += "\n*** allGenObjectClassPoints:";
    
    Iterator itClassPoints = allGenObjectClassPoints.entrySet().iterator();
    while (itClassPoints.hasNext()) {
      GenObjectClassPoint genObjectClassPoint = (GenObjectClassPoint)((Map.Entry)itClassPoints.next()).getValue();
      res += "\n"+genObjectClassPoint.getName();
      res += "\n Instances: "+genObjectClassPoint.getGenObjects().size();
      res += "\n Key: "+genObjectClassPoint.getKey();
      
      res += "\n LowerLeftX: "+genObjectClassPoint.getLowerLeftX();
      res += "\n LowerLeftY: "+genObjectClassPoint.getLowerLeftY();
      res += "\n UpperRightX: "+genObjectClassPoint.getUpperRightX();
      res += "\n UpperRightY: "+genObjectClassPoint.getUpperRightY();
      
      int attributeCount = genObjectClassPoint.getAttributeCount();
      res += "\n "+attributeCount+" Attributes: ";
      for (int i=0; i<attributeCount; i++) {
        res += "\n  "+genObjectClassPoint.getAttributeName(i)+" : "+genObjectClassPoint.getAttributeType(i);
      }
      
      // The helper supplies the newline before each entry, so an empty origin list prints as an
      // opening bracket directly followed by the closing one on the next line.
      res += "\n Orig. GenObjectClass: [";
      res += getOriginGenObjectClassOutput(genObjectClassPoint);
      res += "\n  ]";
      res += "\n Targ. GenObjectClass: [";
      res += geTargetGenObjectClassOutput(genObjectClassPoint);
      res += "\n  ]";
    }
    
    
    
    res += "\n*** allGenObjectClassLines:";
    
    Iterator itClassLines = allGenObjectClassLines.entrySet().iterator();
    while (itClassLines.hasNext()) {
      GenObjectClassLine genObjectClassLine = (GenObjectClassLine)((Map.Entry)itClassLines.next()).getValue();
      res += "\n"+genObjectClassLine.getName();
      res += "\n Instances: "+genObjectClassLine.getGenObjects().size();
      res += "\n Key: "+genObjectClassLine.getKey();
 
      res += "\n WidthLeft: "+genObjectClassLine.getWidthLeft();
      res += "\n WidthRight: "+genObjectClassLine.getWidthRight();
      
      int attributeCount = genObjectClassLine.getAttributeCount();
      res += "\n "+attributeCount+" Attributes: ";
      for (int i=0; i<attributeCount; i++) {
        res += "\n  "+genObjectClassLine.getAttributeName(i)+" : "+genObjectClassLine.getAttributeType(i);
      }
      
      res += "\n Orig. GenObjectClass: [";
      res += getOriginGenObjectClassOutput(genObjectClassLine);
      res += "\n  ]";
      res += "\n Targ. GenObjectClass: [";
      res += geTargetGenObjectClassOutput(genObjectClassLine);
      res += "\n  ]";
    }
    
    
    
    res += "\n*** allGenObjectClassAreas:";
    
    Iterator itClassAreas = allGenObjectClassAreas.entrySet().iterator();
    while (itClassAreas.hasNext()) {
      GenObjectClassArea genObjectClassArea = (GenObjectClassArea)((Map.Entry)itClassAreas.next()).getValue();
      res += "\n"+genObjectClassArea.getName();
      res += "\n Instances: "+genObjectClassArea.getGenObjects().size();
      res += "\n Key: "+genObjectClassArea.getKey();
      
      int attributeCount = genObjectClassArea.getAttributeCount();
      res += "\n "+attributeCount+" Attributes: ";
      for (int i=0; i<attributeCount; i++) {
        res += "\n  "+genObjectClassArea.getAttributeName(i)+" : "+genObjectClassArea.getAttributeType(i);
      }
      
      res += "\n Orig. GenObjectClass: [";
      res += getOriginGenObjectClassOutput(genObjectClassArea);
      res += "\n  ]";
      res += "\n Targ. GenObjectClass: [";
      res += geTargetGenObjectClassOutput(genObjectClassArea);
      res += "\n  ]";
    }
    
    res += "\n*****\n";
    
   return res;
    
  }
  
  /**
   * Writes each object to the given Out target: id, class name, attributes and, for area objects
   * only, the geometry. Objects in the senseless map are not listed.
   */
  public void printObjects(int out) {
    
    Out.println(out,"***** Objects: ***** ");
    
    Out.println(out,"*** allGenPointObjects:");
    
    Iterator itPoints = allGenPointObjects.entrySet().iterator();
    while (itPoints.hasNext()) {
      GenPointObject genPointObject = (GenPointObject)((Map.Entry)itPoints.next()).getValue();
      Out.println(out,genPointObject.getId());
      
      GenObjectClassPoint genObjectClassPoint = genPointObject.getGenObjectClassPoint();
      Out.println(out," GenObjectClass: "+genObjectClassPoint.getName());
      
      
      // An object may carry a null attribute array, in which case the attribute block is skipped.
      // Otherwise the loop runs over the object's array length and reads name and type at the same
      // index from its class.
      Object[] attributes = genPointObject.getAttributes();
      if (attributes!=null) {
        int attributeCount = attributes.length;
        Out.println(out," "+attributeCount+" Attributes: ");
        for (int i=0; i<attributeCount; i++) {
          Out.println(out,"  "+genObjectClassPoint.getAttributeName(i)+":"+
              genObjectClassPoint.getAttributeType(i)+" : "+genPointObject.getAttribute(i));
        }
      }

    }
    
    
    
    Out.println(out,"*** allGenLineObjects:");
    
    Iterator itLines = allGenLineObjects.entrySet().iterator();
    while (itLines.hasNext()) {
      GenLineObject genLineObject = (GenLineObject)((Map.Entry)itLines.next()).getValue();
      Out.println(out,genLineObject.getId());
      
      GenObjectClassLine genObjectClassLine = genLineObject.getGenObjectClassLine();
      Out.println(out," GenObjectClass: "+genObjectClassLine.getName());

      Object[] attributes = genLineObject.getAttributes();
      if (attributes!=null) { 
        int attributeCount = attributes.length;
        Out.println(out," "+attributeCount+" Attributes: ");
        for (int i=0; i<attributeCount; i++) {
          Out.println(out,"  "+genObjectClassLine.getAttributeName(i)+":"+
              genObjectClassLine.getAttributeType(i)+" : "+genLineObject.getAttribute(i));
        }
      }  

    }
    
    
    
    Out.println(out,"*** allGenAreaObjects:");
    
    Iterator itAreas = allGenAreaObjects.entrySet().iterator();
    while (itAreas.hasNext()) {
      GenAreaObject genAreaObject = (GenAreaObject)((Map.Entry)itAreas.next()).getValue();
      Out.println(out,genAreaObject.getId());
 
      GenObjectClassArea genObjectClassArea = genAreaObject.getGenObjectClassArea();
      Out.println(out," GenObjectClass: "+genObjectClassArea.getName());
      
      Object[] attributes = genAreaObject.getAttributes();
      if (attributes!=null) { 
        int attributeCount = attributes.length;
        Out.println(out," "+attributeCount+" Attributes: ");
        for (int i=0; i<attributeCount; i++) {
          Out.println(out,"  "+genObjectClassArea.getAttributeName(i)+":"+
              genObjectClassArea.getAttributeType(i)+" : "+genAreaObject.getAttribute(i));
        }
      }
      
      Out.println(out," Geometry: "+genAreaObject.getGeometry());      

    }
    
    
  
    Out.println(out,"*****\n");
  
  }
  
  /**
   * Runs consistency() on every point, line and area object and reports per kind how many were
   * visited against the map size. With level 1 each passing object is printed as well; failing
   * objects are printed at any level.
   */
  public void consistency(int out, int level) throws ExceptionList {
    Out.println(out);
    Out.println(out,"consistency - start");
    // i counts loop passes, including those whose check throws, so the summary line compares
    // visits with entries rather than successes.
    int i=0;
    Iterator it  = allGenPointObjects.entrySet().iterator();
    i=0;
    
    while (it.hasNext()) {
      i++;
      // An exception from one object is logged and the loop continues with the next entry, so one
      // broken object does not hide the rest.
      try{
        Map.Entry helpEn = (Map.Entry)it.next();
        GenPointObject helpPointObject = (GenPointObject)helpEn.getValue();
      
        if  (helpPointObject.consistency()) {
          if (level==1) { Out.println(out,"GenPointObject \t"+helpPointObject.getId()+"\t ok"); }
        } else {
          Out.println(out,"GenPointObject \t"+helpPointObject.getId()+"\t error");
        }
      } catch (Exception e) {
        Out.println(62,"Caught in GenResolution.consistency() GenPointObject:\n"+e+"--- stopped ---");
      }
    }   
    Out.println(out,"allGenPointObjects.entrySet().size(): \t"+allGenPointObjects.entrySet().size()+"\t-   checked i: "+i);
  
    it  = allGenLineObjects.entrySet().iterator();
    i=0;
    while (it.hasNext()) {
      i++;
      try{
        Map.Entry helpEn = (Map.Entry)it.next();
        GenLineObject helpLineObject = (GenLineObject)helpEn.getValue();
        
      
        if (helpLineObject.consistency()) {
          if (level==1) { Out.println(out,"GenLineObject \t"+helpLineObject.getId()+"\t ok"); }
        } else {
          Out.println(out,"GenLineObject \t"+helpLineObject.getId()+"\t error");
        }
      } catch (Exception e) {
        Out.println(62,"Caught in GenResolution.consistency() GenLineObject:\n"+e+"--- stopped ---");
      }
    }   
    Out.println(out,"allGenLineObjects.entrySet().size(): \t"+allGenLineObjects.entrySet().size()+"\t-   checked i: "+i);
  
    it  = allGenAreaObjects.entrySet().iterator();
    i=0;
    while (it.hasNext()) {
      i++;
      try{
        Map.Entry helpEn = (Map.Entry)it.next();
        GenAreaObject helpAreaObject = (GenAreaObject)helpEn.getValue();
        
      
        if (helpAreaObject.consistency()) {
          if (level==1) { Out.println(out,"GenAreaObject \t"+helpAreaObject.getId()+"\t ok"); }
        } else {
          Out.println(out,"GenAreaObject \t"+helpAreaObject.getId()+"\t error");
        }
      } catch (Exception e) {
        Out.println(62,"Caught in GenResolution.consistency() GenAreaObject:\n"+e+"--- stopped ---");
      }
    }   
    Out.println(out,"allGenAreaObjects.entrySet().size(): \t"+allGenAreaObjects.entrySet().size()+"\t-   checked i: "+i);

    
    Out.println(out,"consistency - ende");
    
    
    
  }
  
  
  /**
   * Calls consistencyCheckTopology on area objects, then lines, then points. Each object's
   * exception is logged with its class name and the loop continues with the next object.
   */
  public void checkConsistencyTopology(int out) throws ExceptionList{
    
    Out.println(out,"Check GenAreaObjects:");
    Iterator itAreaObjects = allGenAreaObjects.entrySet().iterator();
    while (itAreaObjects.hasNext()) {
      try{
        GenAreaObject currentGenAreaObject = (GenAreaObject)((Map.Entry)itAreaObjects.next()).getValue();
        currentGenAreaObject.consistencyCheckTopology(out);
      } catch(Exception e) {
            Out.println(62,"GenResolution   ---    Exception caught during GenAreaObject#checkConsistencyTopology()");
            Out.println(62,"class: "+e.getClass().getName());
            Out.println(62,e);
      }
    }
    
    
    Out.println(out,"Check GenLineObjects:");
    Iterator itLineObjects = allGenLineObjects.entrySet().iterator();
    while (itLineObjects.hasNext()) {
      try{
        GenLineObject currentGenLineObject = (GenLineObject)((Map.Entry)itLineObjects.next()).getValue();
        currentGenLineObject.consistencyCheckTopology(out);
      } catch(Exception e) {
            Out.println(62,"GenResolution   ---    Exception caught during GenLineObject#checkConsistencyTopology()");
            Out.println(62,"class: "+e.getClass().getName());
            Out.println(62,e);
      }
    }
    
    
    Out.println(out,"Check GenPointObjects:");
    Iterator itPointObjects = allGenPointObjects.entrySet().iterator();
    while (itPointObjects.hasNext()) {
      try{
        GenPointObject currentGenPointObject = (GenPointObject)((Map.Entry)itPointObjects.next()).getValue();
        currentGenPointObject.consistencyCheckTopology(out);
      } catch(Exception e) {
            Out.println(62,"GenResolution   ---    Exception caught during GenPointObject#checkConsistencyTopology()");
            Out.println(62,"class: "+e.getClass().getName());
            Out.println(62,e);
      }
    }
    
  }
  
  
  

  /**
   * Inserts every point object into the topology. i ends as the number of successes and j as
   * failures, because each object is first counted in i and taken back on failure: 10 points with
   * 2 throwing give i=8 and j=2.
   */
  public void generateTopologyFromGenPointObjects() {
    Out.println(69,"  Start generateTopologyFromGenPointObjects");
    Iterator it = allGenPointObjects.entrySet().iterator();
    int i=0,j=0;
    while(it.hasNext()) {
      i++;
      
      try{
        GenPointObject genPointObject = (GenPointObject)((Map.Entry)it.next()).getValue();
        genPointObject.generateTopology();
      } catch (Exception e) {
        Out.println(62,"***** JTSPoint not built! *****");
        Out.println(62,e);
        j++;
        i--;
      }  
    }
    Out.println(69,"  Topologie fuer "+i+" GenPointObjects erzeugt, nicht-erzeugt: "+j);  
      Out.println(69,"  Ende generateTopologyFromGenPointObjects");
  }
  
  
  
  
  /**
   * One entry per point object, its getJTSGenPoint(), in the map's iteration order.
   */
  public ArrayList getJTSGenPointsFromGenPointObjects() {
    ArrayList res = new ArrayList();
    Iterator it = allGenPointObjects.entrySet().iterator();
    while(it.hasNext()) {
      res.add(((GenPointObject)((Map.Entry)it.next()).getValue()).getJTSGenPoint());
    }
    return res;
  }  
    

  /**
   * One entry per point object, whatever getSymbol() returns for it, in the map's iteration order.
   */
  public ArrayList getJTSPolygonsFromGenPointObjects() {
    ArrayList res = new ArrayList();
    Iterator it = allGenPointObjects.entrySet().iterator();
    while(it.hasNext()) {
      res.add(((GenPointObject)((Map.Entry)it.next()).getValue()).getSymbol());
    }
    return res;
  }  
    
  
  
    
  /**
   * Inserts every line object into the topology, trying the same object again after an
   * intersection-swap conflict has been cleared from the graph.
   */
  public void generateTopologyFromGenLineObjects() {
    Out.println(69,"  Start generateTopologyFromGenLineObjects");
    Iterator it = allGenLineObjects.entrySet().iterator();
    int i=0,j=0;
    while(it.hasNext()) {
      i++;
      
        GenLineObject genLineObject = (GenLineObject)((Map.Entry)it.next()).getValue();
        
        // repeat is set again only in the retry branch below, so an object is tried again only
        // after handleExceptionTopologyIntersectionSwap removed the conflicting edge; a first-time
        // conflict or any other exception ends the attempts for that object.
        boolean repeat=true;
        while (repeat) {
          repeat = false;
          try{
            genLineObject.generateTopology();
          } catch (ExceptionTopologyIntersectionSwap e) {
            // When the exception reports isFirst, the line object itself is dropped: put into
            // allSenselessGenObjects and removed from allGenLineObjects and from its class. It
            // still counts in i, which only a generic exception lowers.
            if (e.isFirst()) {
              Out.println(71,
                    "GenLineObject "+genLineObject.getId()+" will be marked invalid!");
              Out.println(73,
                  "GenLineObject "+genLineObject.getId()+" will be marked invalid!");
              allSenselessGenObjects.put(genLineObject.getId(),genLineObject);
              allGenLineObjects.remove(genLineObject.getId());
              genLineObject.getGenObjectClass().removeGenObject(genLineObject);
            }
            else{
              handleExceptionTopologyIntersectionSwap(e);
              repeat=true;
            }
          } catch (Exception e) {
            Out.println(62,"***** Topology not built! *****");
            Out.println(62,e);
            j++;
            i--;
          }  
        }    
      
    }
    Out.println(69,"  Topologie fuer "+i+" GenLineObjects erzeugt, nicht-erzeugt: "+j);  
      Out.println(69,"  Ende generateTopologyFromGenLineObjects");
  }
  
  /**
   * Rewrites each line object's geometry from the graph. A failure is logged and the remaining
   * lines are still updated, unlike the area version, which stops at its first failure.
   */
  public void updateGeometryFromTopologyForLineObjects() {
    Out.println(69,"  Start updateGeometryFromTopologyForLineObjects");
    Iterator it  = allGenLineObjects.entrySet().iterator();
    it = allGenLineObjects.entrySet().iterator();
    while (it.hasNext()) {
      GenLineObject genLineObject = (GenLineObject)((Map.Entry)it.next()).getValue();
      try{
        genLineObject.updateGeometryFromTopology();
      } catch (Exception e) {
        Out.println(62,"***** Update of Line Geometry from Topology failed *****");
        Out.println(62,e);
      }  
      
    }    
    Out.println(69,"  Ende updateGeometryFromTopologyForLineObjects");
  }
    
  
  /**
   * One entry per line object, its getJTSGenLineString(), in map order.
   */
  public ArrayList getJTSLineStringsFromGenLineObjects() {
    ArrayList res = new ArrayList();
    Iterator it = allGenLineObjects.entrySet().iterator();
    while(it.hasNext()) {
      res.add(((GenLineObject)((Map.Entry)it.next()).getValue()).getJTSGenLineString());
    }
    return res;
  }  
  
  
  /**
   * One entry per line object, its getSymbol(), in map order.
   */
  public ArrayList getJTSPolygonsFromGenLineObjects() {
    ArrayList res = new ArrayList();
    Iterator it = allGenLineObjects.entrySet().iterator();
    while(it.hasNext()) {
      res.add(((GenLineObject)((Map.Entry)it.next()).getValue()).getSymbol());
    }
    return res;
  }  
  
  /**
   * Moves each line object whose makeNoSense() is true out of allGenLineObjects into
   * allSenselessGenObjects, then checks that the combined count is unchanged.
   */
  public void moveSenselessGenLineObjectsFromAllGenLineObjectsToAllSenselessGenObjects() throws ExceptionList {
      Out.println(69,"   Start moveSenslessGenLineObjectsFromAllGenLineObjectsToAllSenselessGenObjects");
      Out.print(69, "   vorher allGenLineObjects.size:      "+allGenLineObjects.entrySet().size());
      Out.println(69,"   vorher allSenselessGenObjects.size: "+allSenselessGenObjects.entrySet().size());
      
      // Snapshot before any move. A moved object leaves one map and enters the other, so the sum
      // stays equal unless its id was already in the senseless map; numberOfDoubles adds those
      // back. Example: 10 lines and 3 senseless give 13; moving 2, one with an id already present,
      // leaves 8 + 4 + 1 = 13.
      int numberOfAllObjects = allGenLineObjects.entrySet().size()+allSenselessGenObjects.entrySet().size();
      int numberOfDoubles = 0;
      
      
      Iterator it  = allGenLineObjects.entrySet().iterator();
      while (it.hasNext()) {
          GenLineObject genLineObject = (GenLineObject)((Map.Entry)it.next()).getValue();
          try {
              if (genLineObject.makeNoSense()) {
                try {
                  // Removal goes through the entry-set iterator, so the map shrinks without
                  // breaking the running iteration. A failure is rethrown as ExceptionList naming
                  // the object's id and class.
                  it.remove();
                } catch(Exception e) {
                  throw ExceptionList.passException(e,
                      "couldn't move senseless GenLineObject("+genLineObject.getId()+
                      ", "+genLineObject.getGenObjectClass().getName()+") from "+
                      "allGenLineObjects!");
                }
                // Checked before put, because after put the id is present in every case.
                if (allSenselessGenObjects.get(genLineObject.getId())!=null) { numberOfDoubles++; }
                
                Out.println(69,"    moved senseless GenLineObject: "+genLineObject.getId());
                allSenselessGenObjects.put(genLineObject.getId(),genLineObject);
              }
          } catch (Exception e) {
              // Every exception inside the loop, the one raised just above included, is passed on
              // as an ExceptionList and ends the method part way, leaving the objects moved so far
              // in place.
              throw ExceptionList.passException(e,"");
          }
      }
      
      
      // A mismatch prints both totals and ends the whole JVM with status 3 rather than throwing.
      if (!(allGenLineObjects.entrySet().size()+allSenselessGenObjects.entrySet().size()+numberOfDoubles==numberOfAllObjects)) {
          Out.println(62,"ERROR: "+getClass().getName()+".moveSenslessGenLineObjectsFromAllGenLineObjectsToAllSenselessGenObjects()"+
          " - objects before moving: "+numberOfAllObjects+" objects after moving: "+
          (allGenLineObjects.entrySet().size()+allSenselessGenObjects.entrySet().size()+numberOfDoubles)+
          "but should be equal! ");
          System.exit(3);
      }
      
      Out.print(69, "   nachher allGenLineObjects.size:      "+allGenLineObjects.entrySet().size());
      Out.print(69, "   nachher allSenselessGenObjects.size: "+allSenselessGenObjects.entrySet().size());
      Out.println(69,"   numberOfDoubles: "+numberOfDoubles);
      
      Out.println(69,"   Ende moveSenslessGenLineObjectsFromAllGenLineObjectsToAllSenselessGenObjects");
  }    
    
      
    
  

  /**
   * Pairs an area object with its polygon area, read once at construction so that sorting does not
   * recompute it. The object's getJTSGenPolygon() must be non-null when the wrapper is made.
   */
  private class ComparableGenAreaObject implements Comparable{
      GenAreaObject genAreaObject;
      double size=0;
      public ComparableGenAreaObject(GenAreaObject genAreaObject) {
        this.genAreaObject = genAreaObject;
        size = genAreaObject.getJTSGenPolygon().getArea();
      }
      public GenAreaObject getGenAreaObject() {
        return genAreaObject;
      }
      public double getSize() {
        return size;
      }
      
      /**
       * Orders by the sign of the area difference: areas 2.5 and 4.0 give a difference of -1.5 and
       * return -1, so the smaller comes first. Passing any other type throws ClassCastException.
       */
      public int compareTo(Object o) {
        ComparableGenAreaObject otherComparableGenAreaObject = (ComparableGenAreaObject)o;
        double diff = getSize()-otherComparableGenAreaObject.getSize();
        if (diff<0) { return -1; }
        else if (diff>0) { return 1; }
        else { return 0; }
      }
  }

  /**
   * Returns wrappers for all area objects in ascending area. Collections.sort is stable, so
   * objects of equal area keep the map's iteration order.
   */
  private ArrayList getSortedGenAreaObjectsSmallestFirst() {
      /* Kopiere alle GenAreaObjects nach ComparableGenAreaObject
         und fuege diese alle in ArrayList ein. */
      ArrayList sortedList = new ArrayList();
      
      Iterator it = allGenAreaObjects.entrySet().iterator();
      while (it.hasNext()) {
          GenAreaObject genAreaObject = (GenAreaObject)((Map.Entry)it.next()).getValue();
          sortedList.add(new ComparableGenAreaObject(genAreaObject));
      }
      
      Collections.sort(sortedList);
      
      return sortedList;
  }

  /**
   * Inserts area objects from smallest to largest. The loop runs over the sorted wrapper list, not
   * the map, so removing entries from allGenAreaObjects along the way does not disturb the
   * iteration.
   */
  public void generateTopologyFromGenAreaObjects()  throws ExceptionList {
    Out.println(69," Start GenResolution.generateTopologyFromGenAreaObjects");
    ArrayList sortedGenAreaObjects = getSortedGenAreaObjectsSmallestFirst();
    Iterator it = sortedGenAreaObjects.iterator();
    while (it.hasNext()) {
        ComparableGenAreaObject comparableGenAreaObject =
                (ComparableGenAreaObject)it.next();
        GenAreaObject genAreaObject =comparableGenAreaObject.getGenAreaObject();
        // repeat is set again only after the conflicting edge has been cleared, so the same area
        // object is then inserted once more into the changed graph.
        boolean repeat=true;
        while (repeat) {
          repeat = false;
          try {
            genAreaObject.generateTopology();
          } catch(ExceptionTopologyIntersectionSwap e) {
            // A first conflict drops this area object: it goes into the senseless map and leaves
            // allGenAreaObjects and its class, and the loop moves to the next wrapper.
            if (e.isFirst()) {
              Out.println(71,
                  "GenAreaObject "+genAreaObject.getId()+" will be marked invalid!");
              Out.println(73,
                  "GenAreaObject "+genAreaObject.getId()+" will be marked invalid!");
              allSenselessGenObjects.put(genAreaObject.getId(),genAreaObject);
              allGenAreaObjects.remove(genAreaObject.getId());
              genAreaObject.getGenObjectClass().removeGenObject(genAreaObject);

            }
            else{
              handleExceptionTopologyIntersectionSwap(e);
              repeat=true;
            }

          } catch (Exception e) {

                // Any other exception ends the whole run, carrying the object's id, so larger
                // areas later in the list are not inserted and geometry is not updated by the
                // callers that follow.
                throw ExceptionList.passException(genAreaObject.getId(),
                    0,e,"Generate Topology failed.");

          }
        }    
    }    
    Out.println(69,
            " Ende GenResolution.generateTopologyFromGenAreaObjects");
  }
  
  
  /**
   * Rewrites each area object's geometry from the graph. The first failure is rethrown as
   * ExceptionList and the areas after it keep their old geometry.
   */
  public void updateGeometryFromTopologyForAreaObjects() throws ExceptionList {
    Out.println(69," Start GenResolution.updateGeometryFromTopologyForAreaObjects");
    Iterator it  = allGenAreaObjects.entrySet().iterator();
    it = allGenAreaObjects.entrySet().iterator();
    while (it.hasNext()) {

        GenAreaObject genAreaObject = (GenAreaObject)((Map.Entry)it.next()).getValue();
        try{
          genAreaObject.updateGeometryFromTopology();
        } catch (Exception e) {

            throw ExceptionList.passException(e,
                "Update of Geometry from Topology failed.");

        }

      
    }    
      Out.println(69," Ende GenResolution.updateGeometryFromTopologyForAreaObjects");
  }
    
  
  /**
   * One entry per area object, its getJTSGenPolygon(), in map order.
   */
  public ArrayList getJTSPolygonsFromGenAreaObjects() {
    ArrayList res = new ArrayList();
    Iterator it = allGenAreaObjects.entrySet().iterator();
    while(it.hasNext()) {
      res.add(((GenAreaObject)((Map.Entry)it.next()).getValue()).getJTSGenPolygon());
    }
    return res;
  }  
    
  
  /**
   * Same move and count check as for line objects, applied to allGenAreaObjects. Here a failing
   * it.remove() prints an error and exits with status 3 instead of throwing, and makeNoSense() is
   * called outside any try, so its exceptions leave the method unchanged.
   */
  public void moveSenselessGenAreaObjectsFromAllGenAreaObjectsToAllSenselessGenObjects() {
      Out.println(69,"   Start moveSenslessGenAreaObjectsFromAllGenAreaObjectsToAllSenselessGenObjects");
      Out.print(69, "   vorher allGenAreaObjects.size:      "+allGenAreaObjects.entrySet().size());
      Out.println(69,"   vorher allSenselessGenObjects.size: "+allSenselessGenObjects.entrySet().size());
      
      int numberOfDoubles = 0;
      int numberOfAllObjects = allGenAreaObjects.entrySet().size()+allSenselessGenObjects.entrySet().size();
      
      Iterator it  = allGenAreaObjects.entrySet().iterator();
      while (it.hasNext()) {
          GenAreaObject genAreaObject = (GenAreaObject)((Map.Entry)it.next()).getValue();
          if (genAreaObject.makeNoSense()) {
            try {
              it.remove();
            } catch(Exception e) {
              Out.println(62,"ERROR: "+getClass().getName()+
                  ".moveSenslessGenAreaObjectsFromAllGenAreaObjectsToAllSenselessGenObjects() - couldn't move senseless GenAreaObject("+
                  genAreaObject.getId()+", "+genAreaObject.getGenObjectClass().getName()+") from "+
                  "allGenAreaObjects!");
              System.exit(3);
            }
            Out.println(69,"    moved senseless GenAreaObject: "+genAreaObject.getId());
            // Tested before put so that an id already present in the senseless map is counted once
            // as a double and the total still balances.
            if (allSenselessGenObjects.get(genAreaObject.getId())!=null) { numberOfDoubles++; }
            allSenselessGenObjects.put(genAreaObject.getId(),genAreaObject);
          }
      }
      
      // Areas left plus senseless entries plus doubles must equal the snapshot taken before the
      // loop; otherwise the JVM exits with status 3.
      if (!(allGenAreaObjects.entrySet().size()+allSenselessGenObjects.entrySet().size()+numberOfDoubles==numberOfAllObjects)){
          Out.println(62,"ERROR: "+getClass().getName()+
          ".moveSenslessGenAreaObjectsFromAllGenAreaObjectsToAllSenselessGenObjects()"+
          " - objects before moving: "+numberOfAllObjects+" objects after moving: "+
          (allGenAreaObjects.entrySet().size()+allSenselessGenObjects.entrySet().size()+numberOfDoubles)+
          "but should be equal! ");
          System.exit(3);
      }
      
      
      Out.print(69, "   nachher allGenAreaObjects.size:      "+allGenAreaObjects.entrySet().size());
      Out.print(69, "   nachher allSenselessGenObjects.size: "+allSenselessGenObjects.entrySet().size());
      Out.println(69,"   numberOfDoubles: "+numberOfDoubles);
      
      Out.println(69,"   allSenselessGenObjects: ");
      
      Out.println(69,"   Ende moveSenslessGenAreaObjectsFromAllGenAreaObjectsToAllSenselessGenObjects");
  }    
  
  
  
  
  
  
  /**
   * Full build in the order points, lines, areas, so areas go into a graph already holding the
   * point and line topology. Outer-face holes are filled when asked, and geometry of lines and
   * then areas is rewritten only once the graph is complete. Point and line failures are logged
   * and skipped, while an area failure ends the call with an exception.
   */
  public void generateTopologyFromGenObjects(boolean fillOuterFaceHoles) throws Exception{
    Out.println(69," Start GenResolution.generateTopologyFromGenObjects");
    generateTopologyFromGenPointObjects();
    generateTopologyFromGenLineObjects();
    generateTopologyFromGenAreaObjects();
    if (fillOuterFaceHoles) { graph.createFacesForOuterFaceHoles(); }
    updateGeometryFromTopologyForLineObjects();
    updateGeometryFromTopologyForAreaObjects();
    Out.println(69," Ende GenResolution.generateTopologyFromGenObjects");
  }
  
  /**
   * Builds only point and line topology and rewrites line geometry; area objects are not inserted
   * and their geometry is left as it is.
   */
  public void generateTopologyFromGenObjectsWithoutFaces()  throws ExceptionList {
    Out.println(69," Start GenResolution.generateTopologyFromGenObjectsWithoutFaces");
    generateTopologyFromGenPointObjects();
    generateTopologyFromGenLineObjects();
    updateGeometryFromTopologyForLineObjects();
    Out.println(69," Ende GenResolution.generateTopologyFromGenObjectsWithoutFaces");
  }
  
  /**
   * Inserts only area objects, then rewrites both line and area geometry from the graph; point and
   * line objects are not inserted here, and outer-face holes are not filled.
   */
  public void generateTopologyFromGenObjectsOnlyFaces()  throws ExceptionList {
    Out.println(69," Start GenResolution.generateTopologyFromGenObjectsOnlyFaces");
    generateTopologyFromGenAreaObjects();
    updateGeometryFromTopologyForLineObjects();
    updateGeometryFromTopologyForAreaObjects();
    Out.println(69," Ende GenResolution.generateTopologyFromGenObjectsOnlyFaces");
  }
 
  /**
   * Builds topology for the given objects alone, in the collection's order. Failures are logged
   * per object; there is no intersection-swap retry, and no object is added to or removed from any
   * map.
   */
  public void generateTopologyFromGenObjects(Collection genObjects) {
    Out.println(69," Start GenResolution.generateTopologyFromGenObjects(Collection)");
    Iterator itGenObjects = genObjects.iterator();
    while (itGenObjects.hasNext()) {
      GenObject genObject = (GenObject)itGenObjects.next();
      try{
          genObject.generateTopology();
      } catch (Exception e) {
        Out.println(62,"***** Topology not built for GenObject "+
          genObject.getId()+" ("+genObject.getClass().getName()+") *****");
        Out.println(62,e);
      }
    }
    Out.println(69," Ende GenResolution.generateTopologyFromGenObjects(Collection)");
  }
  
  
 
  
  /**
   * Prints a header, then graph info, the consistency check and the full print, each only when its
   * flag is set, in that order.
   */
  public void graphsOutput(int out, boolean info, boolean checkConsistency, boolean print) {
    Out.println(out,"---------------------------------------------------------------");
    Out.println(out," Graph Output:");
    if (info) {
      graph.info(out);
    }
      
    if (checkConsistency) { 
      graph.checkConsistency(out); 
    }
    if (print) { 
      graph.print(out);
    }
  }
  
    

  
  public PlanarGraph getGraph() {
    return graph;  
  }
  
  
  
  /**
   * New list with point, then line, then area objects; senseless objects are not included, and
   * changing the list leaves the maps unchanged.
   */
  public ArrayList getAllGenObjects() {
    ArrayList returnList = new ArrayList();
    returnList.addAll(allGenPointObjects.values());
    returnList.addAll(allGenLineObjects.values());
    returnList.addAll(allGenAreaObjects.values());
    return returnList;
  }
  
  
  /**
   * The stored map itself is returned, so a caller that changes it changes this resolution; the
   * same holds for the other map and tree getters below.
   */
  public ListMap getAllGenPointObjects(){
    return allGenPointObjects;
  }
  
  public ListMap getAllGenLineObjects() {
    return allGenLineObjects;
  }
  
  public ListMap getAllGenAreaObjects() {
    return allGenAreaObjects;
  }
  
  public ListMap getAllSenselessGenObjects() {
    return allSenselessGenObjects;
  }
  
  public RTree getAllCoordinates() {
    return allCoordinates;
  }
  
  
  
  
  public RTree getAllJTSGenPoints() {
    return allJTSGenPoints;
  }
  
  public RTree getAllJTSGenLineStrings() {
    return allJTSGenLineStrings;
  }
  
  public RTree getAllJTSGenPolygons() {
    return allJTSGenPolygons;
  }   
  
  
  
  
  /**
   * Looks in the point, line and area maps in that order and returns the first non-null result, or
   * null when none holds the id and type. An exception from any lookup is rethrown as
   * ExceptionList naming the id and type.
   */
  public GenObject getGenObject(int id, int type) throws ExceptionList {
    GenObject genObject = null;
    try{
        genObject = (GenObject) allGenPointObjects.get(id,type);
        if (genObject==null) {
          genObject = (GenObject) allGenLineObjects.get(id,type);
          if (genObject==null) {
            genObject = (GenObject) allGenAreaObjects.get(id,type);
            if (genObject==null) {
              genObject = null;
            }
          }
        }
        return genObject;
    } catch(Exception e) {
        throw ExceptionList.passException(e,"tried to get GenObject with id: "+
                id+ " and type: "+type);
    }
  }
  
  
  
  
  public ListMap getAllGenObjectClassPoints() {
    return allGenObjectClassPoints;
  }
  
  public ListMap getAllGenObjectClassLines() {
    return allGenObjectClassLines;
  }
  
  public ListMap getAllGenObjectClassAreas() {
    return allGenObjectClassAreas;
  }
  
  
  /**
   * Point classes whose object collection is not empty, in map order; classes left without objects
   * are filtered out.
   */
  public ArrayList getAllNonEmptyGenObjectClassesPoints() {
    ArrayList resList = new ArrayList();
    
    Iterator it = allGenObjectClassPoints.values().iterator();
    while (it.hasNext()) {
      GenObjectClassPoint genObjectClassPoint = (GenObjectClassPoint)it.next();
      if (!genObjectClassPoint.getGenObjects().isEmpty()) {
        resList.add(genObjectClassPoint);
      }
    }
    return resList;
  }
  
  
  /**
   * Line classes with at least one object, in map order.
   */
  public ArrayList getAllNonEmptyGenObjectClassesLines() {
    ArrayList resList = new ArrayList();
    
    Iterator it = allGenObjectClassLines.values().iterator();
    while (it.hasNext()) {
      GenObjectClassLine genObjectClassLine = (GenObjectClassLine)it.next();
      if (!genObjectClassLine.getGenObjects().isEmpty()) {
        resList.add(genObjectClassLine);
      }
    }
    return resList;
  }
  
  
  /**
   * Area classes with at least one object, in map order.
   */
  public ArrayList getAllNonEmptyGenObjectClassesAreas() {
    ArrayList resList = new ArrayList();
    
    Iterator it = allGenObjectClassAreas.values().iterator();
    while (it.hasNext()) {
      GenObjectClassArea genObjectClassArea = (GenObjectClassArea)it.next();
      if (!genObjectClassArea.getGenObjects().isEmpty()) {
        resList.add(genObjectClassArea);
      }
    }
    return resList;
  }
  
  
  /**
   * Areas first, then lines, then points; printObjectClasses2 prints in this order.
   */
  public List getAllGenObjectClasses() {
    List allGenObjectClasses = new ArrayList();
    allGenObjectClasses.addAll(allGenObjectClassAreas.values());
    allGenObjectClasses.addAll(allGenObjectClassLines.values());
    allGenObjectClasses.addAll(allGenObjectClassPoints.values());
    
    return allGenObjectClasses;
  }
  

  
  /**
   * Direct lookup by class key; null when no point class has that key.
   */
  public GenObjectClassPoint getGenObjectClassPoint(int id) {
    return (GenObjectClassPoint)allGenObjectClassPoints.get(id);
  }
  
  public GenObjectClassLine getGenObjectClassLine(int id) {
    return (GenObjectClassLine)allGenObjectClassLines.get(id);
  }
  
  public GenObjectClassArea getGenObjectClassArea(int id) {
    return (GenObjectClassArea)allGenObjectClassAreas.get(id);
  }
  
  /**
   * Linear search by name: the first class whose name equals the argument is returned, null when
   * none does. Names are not keys, so with two classes of the same name the result depends on map
   * iteration order.
   */
  public GenObjectClassPoint getGenObjectClassPoint(String name) {
    Iterator it = allGenObjectClassPoints.values().iterator();
    GenObjectClassPoint genObjectClassPoint;
    while (it.hasNext()) {
      genObjectClassPoint = (GenObjectClassPoint)it.next();
      if (genObjectClassPoint.getName().equals(name)) {
        return genObjectClassPoint;
      }
    }
    return null;
  }
  
  /**
   * Same linear search by name over the line classes.
   */
  public GenObjectClassLine getGenObjectClassLine(String name) {
    Iterator it = allGenObjectClassLines.values().iterator();
    GenObjectClassLine genObjectClassLine;
    while (it.hasNext()) {
      genObjectClassLine = (GenObjectClassLine)it.next();
      if (genObjectClassLine.getName().equals(name)) {
        return genObjectClassLine;
      }
    }
    return null;
  }
  
  /**
   * Same linear search by name over the area classes.
   */
  public GenObjectClassArea getGenObjectClassArea(String name) {
    Iterator it = allGenObjectClassAreas.values().iterator();
    GenObjectClassArea genObjectClassArea;
    while (it.hasNext()) {
      genObjectClassArea = (GenObjectClassArea)it.next();
      if (genObjectClassArea.getName().equals(name)) {
        return genObjectClassArea;
      }
    }
    return null;
  }
  
  public FlexibleSet getAllGenAggregations() {
      return allGenAggregations;
  }
  
  public void addGenAggregation(GenAggregation genAggregation) {
      allGenAggregations.add(genAggregation);
  }
  
  /**
   * Returns what FlexibleSet.remove reports for the aggregation.
   */
  public boolean removeGenAggregation(GenAggregation genAggregation) {
      return allGenAggregations.remove(genAggregation);
  }
  
  
  
  /**
   * Cuts the object's origin, resolution and update links, removes it from its class, then from
   * the map for its kind. Area is tested first, then line, then point; an object of none of these
   * kinds is only unlinked and taken from its class. The senseless map and the graph are left as
   * they are.
   */
  public void removeGenObject(GenObject genObjectToRemove) {
    genObjectToRemove.removeAllLinksToOrigin();
    genObjectToRemove.removeAllLinksToOriginResolution();
    genObjectToRemove.removeAllLinksToTargetResolution();
    genObjectToRemove.removeAllLinksToUpdated();
    
    genObjectToRemove.getGenObjectClass().removeGenObject(genObjectToRemove);
    
    if (genObjectToRemove instanceof GenAreaObject) {
      allGenAreaObjects.remove(genObjectToRemove.getId());
    } else if (genObjectToRemove instanceof GenLineObject) {
      allGenLineObjects.remove(genObjectToRemove.getId());
    } else if (genObjectToRemove instanceof GenPointObject) {
      allGenPointObjects.remove(genObjectToRemove.getId());
    }
    
  }
  
  
  public void removeGenObjectClass(GenObjectClass genObjectClassToRemove) {
    ArrayList genObjectsToRemove = new ArrayList();
    
      // The class's objects are copied first because removeGenObject also takes each one out of
      // the class collection, which would otherwise change while being iterated.
      genObjectsToRemove.addAll(genObjectClassToRemove.getGenObjects());
      Iterator itGenObjectsToRemove = genObjectsToRemove.iterator();
      while (itGenObjectsToRemove.hasNext()) {
        removeGenObject((GenObject)itGenObjectsToRemove.next());
      }
    
    
    // After its objects are gone, the class entry is removed by key from the map for its kind; a
    // class of another type is only logged and stays where it is.
    if (genObjectClassToRemove instanceof GenObjectClassArea) {
      allGenObjectClassAreas.removeSpecial(genObjectClassToRemove.getKey());
    } else if (genObjectClassToRemove instanceof GenObjectClassLine) {
      allGenObjectClassLines.removeSpecial(genObjectClassToRemove.getKey());
    } else if (genObjectClassToRemove instanceof GenObjectClassPoint) {
      allGenObjectClassPoints.removeSpecial(genObjectClassToRemove.getKey());
    } else {
      Out.println(62,"GenResolution.removeGenObjectClass: Unknown Class '"+
        genObjectClassToRemove.getClass()+"'");
    }
    
  }
  
  public BLResolution getBlResolution() {
    return blResolution;
  }
  
  public void setBlResolution(BLResolution blResolution) {
    this.blResolution = blResolution;
  }
  
  public int getDerivedFrom() {
    return derivedFrom;
  }
  
  
  
  /**
   * Get-or-create by key: if a point class is already stored under key it is returned as it is,
   * and the name, schema and bounds passed here are ignored; otherwise a new class bound to this
   * resolution is stored and returned.
   */
  public GenObjectClassPoint generateGenObjectClassPoint(String name, int key,
      GenObjectClassSchema genObjectClassSchema,
      double lowerLeftX, double lowerLeftY, double upperRightX, double upperRightY) {
    
    GenObjectClassPoint genObjectClassPoint = (GenObjectClassPoint)allGenObjectClassPoints.get(key);
    if (genObjectClassPoint==null) {
      genObjectClassPoint = new GenObjectClassPoint(name,key,genObjectClassSchema,this,
          lowerLeftX,lowerLeftY,upperRightX,upperRightY);
      allGenObjectClassPoints.put(key,genObjectClassPoint);
    }
    
    return genObjectClassPoint;
  }
  
  /**
   * Get-or-create by key as for point classes; the widths apply only when the class is new.
   */
  public GenObjectClassLine generateGenObjectClassLine(String name, int key,
      GenObjectClassSchema genObjectClassSchema,
      double lineWidthLeft, double lineWidthRight) {
    
    GenObjectClassLine genObjectClassLine = (GenObjectClassLine)allGenObjectClassLines.get(key);
    if (genObjectClassLine==null) {
      genObjectClassLine = new GenObjectClassLine(name,key,genObjectClassSchema,this,
          lineWidthLeft, lineWidthRight);
      allGenObjectClassLines.put(key,genObjectClassLine);
    }
    
    return genObjectClassLine;
  }
  
  /**
   * Get-or-create by key as for point classes; name and schema apply only when the class is new.
   */
  public GenObjectClassArea generateGenObjectClassArea(String name, int key,
      GenObjectClassSchema genObjectClassSchema) {
    
    GenObjectClassArea genObjectClassArea = (GenObjectClassArea)allGenObjectClassAreas.get(key);
    if (genObjectClassArea==null) {
      genObjectClassArea = new GenObjectClassArea(name,key,genObjectClassSchema,this);
      allGenObjectClassAreas.put(key,genObjectClassArea);
    }
    
    return genObjectClassArea;
  }
  
  
  
  
  // generateGenXxxObject
  
  protected GenPointObject generateGenPointObject(
      GenObjectClassPoint genObjectClassPoint, 
      Object[] attributes, 
      GenCoordinate  coord, 
      BLObject blObject) 
          throws ExceptionList {
    
    // Point objects are stored whatever their coordinate; unlike lines and areas there is no check
    // that sends them to the senseless map.
    GenPointObject genPointObject =
        new GenPointObject(this,genObjectClassPoint,attributes,coord,blObject);  
    allGenPointObjects.put(genPointObject.getId(),genPointObject);
    return genPointObject;
  }
  
  public GenPointObject generateGenPointObject(GenObjectClassPoint genObjectClassPoint,
      Object[] attributes, GenCoordinate coord) 
      throws ExceptionList {
    // Same as the protected variant with no BL object.
    GenPointObject genPointObject =
        new GenPointObject(this,genObjectClassPoint,attributes,coord,null);
    allGenPointObjects.put(genPointObject.getId(),genPointObject);
    return genPointObject;
  }
  
  public GenPointObject generateGenPointObject(GenObjectClassPoint genObjectClassPoint,
      BLObject blObject, GenCoordinate coord) 
      throws ExceptionList {
    // Attributes are null here, while the coordinate-only variant passes a one-element array.
    Object[] attributes = (Object[])null;
    GenPointObject genPointObject = generateGenPointObject(genObjectClassPoint, 
        attributes, coord, blObject);
    if (genPointObject == null) { return null; }
    return genPointObject;
  }
  
  public GenPointObject generateGenPointObject(int objectID, 
      GenObjectClassPoint genObjectClassPoint,
      Object[] attributes,GenCoordinate coord)
      throws ExceptionList {
    
    // Takes the object id from the caller instead of the constructor's own choice; the object is
    // then stored under its getId().
    GenPointObject genPointObject = 
        new GenPointObject(objectID,this,genObjectClassPoint,attributes,coord);
    allGenPointObjects.put(genPointObject.getId(),genPointObject);
    return genPointObject;
  }
  
  public GenPointObject generateGenPointObject(
      GenObjectClassPoint genObjectClassPoint,
      GenCoordinate coord)
      throws ExceptionList {
    
    Object[] attributes;
    
    // A one-element array whose single slot is null, with no BL object.
    attributes = new Object[1];
    
    GenPointObject genPointObject = generateGenPointObject(genObjectClassPoint, attributes,coord,null);
    
    if (genPointObject == null) { return null; }
    
    return genPointObject;
    
  }
  
  
  
  
  protected GenLineObject generateGenLineObject(
      GenObjectClassLine genObjectClassLine,
      Object[] attributes, 
      LineString lineString, 
      BLObject blObject) 
          throws ExceptionList {
    
    // The object is built first and then checked: a null JTS line string sends it to the senseless
    // map and returns null, so callers must handle a null result; otherwise it goes into
    // allGenLineObjects.
    GenLineObject genLineObject = 
        new GenLineObject(this,genObjectClassLine,attributes,lineString,blObject);
    if (genLineObject.getJTSGenLineString()==null) {
      allSenselessGenObjects.put(genLineObject.getId(), genLineObject);
      
      return null;
    }   
    allGenLineObjects.put(genLineObject.getId(),genLineObject);
    return genLineObject;
    
  }
  
  public GenLineObject generateGenLineObject(
      GenObjectClassLine genObjectClassLine,
      Object[] attributes, LineString lineString) 
      throws ExceptionList {
                
    // Same null check as the protected variant, without a BL object.
    GenLineObject genLineObject = 
        new GenLineObject(this,genObjectClassLine,attributes,lineString,null);
    if (genLineObject.getJTSGenLineString()==null) {
      allSenselessGenObjects.put(genLineObject.getId(), genLineObject);
      
      return null;
    }   

    allGenLineObjects.put(genLineObject.getId(),genLineObject);
    return genLineObject;
  }
  
  public GenLineObject generateGenLineObject(
      GenObjectClassLine genObjectClassLine,
      BLObject blObject, 
      LineString lineString)
      throws ExceptionList {
    
    // Null attributes with a BL object; the result is null when the line turned out senseless.
    Object[] attributes = (Object[])null;
    
    GenLineObject genLineObject = 
        generateGenLineObject(genObjectClassLine, attributes, 
        lineString, blObject);
    
    if (genLineObject == null) { return null; }

    return genLineObject;
  }
  
  
  public GenLineObject generateGenLineObject(
      int objectID,
      GenObjectClassLine genObjectClassLine,
      Object[] attributes,
      LineString lineString)
      throws ExceptionList {
    
    // Caller-supplied id; a null JTS line string is handled as in the other line factories.
    GenLineObject genLineObject =
        new GenLineObject(objectID,this,genObjectClassLine,attributes,lineString);
    
    if (genLineObject.getJTSGenLineString()==null) {
      allSenselessGenObjects.put(genLineObject.getId(), genLineObject);
      
      return null;
    }   

    allGenLineObjects.put(genLineObject.getId(),genLineObject);
    return genLineObject;
  }
  
  public GenAreaObject generateGenAreaObject(
          int objectID,
          GenObjectClassArea genObjectClassArea,
          Object[] attributes,
          Polygon polygon)
          throws ExceptionList {

    // Variant taking a plain JTS Polygon and a caller-supplied id; a null JTS polygon after
    // construction sends the object to the senseless map and returns null.
    GenAreaObject genAreaObject = new GenAreaObject(objectID,this,
            genObjectClassArea,
            attributes,
            polygon);

    if (genAreaObject.getJTSGenPolygon()==null) {
        allSenselessGenObjects.put(genAreaObject.getId(), genAreaObject);
        return null;
    }
    allGenAreaObjects.put(genAreaObject.getId(),genAreaObject);

    return genAreaObject;

  }
  
  public GenLineObject generateGenLineObject(
          GenObjectClassLine genObjectClassLine,
          LineString lineString, BLObject blObject)
          throws ExceptionList {
    
      // One null attribute slot. The BL object reaches the constructor, but once the line is
      // stored the link is cleared with setBlObject(null); a senseless line returns null before
      // that step.
      Object[] attributes = new Object[1];
      
      GenLineObject genLineObject = generateGenLineObject(
              genObjectClassLine, 
              attributes, 
              lineString,
              blObject);
      
      if (genLineObject == null) { return null; }
      
      genLineObject.setBlObject(null);
      
      return genLineObject;
  }
  

  
  
  protected GenAreaObject generateGenAreaObject(
      GenObjectClassArea genObjectClassArea,
      Object[] attributes,
      JTSPolygon jtsPolygon, 
      BLObject blObject)
      throws ExceptionList {
    
    // The BL object is linked back to the new area object before the geometry check, so even an
    // area that ends up senseless is recorded on its BL object.
    GenAreaObject genAreaObject =
        new GenAreaObject(this, genObjectClassArea, attributes, jtsPolygon, blObject);
        
    if (blObject != null) { blObject.setGenObject(genAreaObject); }
    
    if (genAreaObject.getJTSGenPolygon()==null) {
      // The log shows the input polygon's text, or the word null when none was given, and the
      // method returns null.
      Out.println(63,
          "Senseless GenAreaObject. jtsPolygon: "+
          ( (jtsPolygon==null) ? "null" : jtsPolygon.toString() )); 
      allSenselessGenObjects.put(genAreaObject.getId(), genAreaObject);
      return null;
    }   
    allGenAreaObjects.put(genAreaObject.getId(),genAreaObject);
    
    return genAreaObject;
  }
  
  public GenAreaObject generateGenAreaObject(
      GenObjectClassArea genObjectClassArea,
      Object[] attributes,
      JTSPolygon jtsPolygon)
      throws ExceptionList {
    
    // No BL object, and no log message in the senseless case.
    GenAreaObject genAreaObject = new GenAreaObject(this, genObjectClassArea, attributes, jtsPolygon, null);
    
    if (genAreaObject.getJTSGenPolygon()==null) {
      allSenselessGenObjects.put(genAreaObject.getId(), genAreaObject);
      return null;
    }
    allGenAreaObjects.put(genAreaObject.getId(),genAreaObject);
    
    return genAreaObject;
  }
  
  public GenAreaObject generateGenAreaObject(
      GenObjectClassArea genObjectClassArea,
      BLObject blObject,
      JTSPolygon jtsPolygon)
      throws ExceptionList {
    
    // Null attributes with a BL object; the result may be null.
    Object[] attributes = (Object[])null;
    
    GenAreaObject genAreaObject =
        generateGenAreaObject(genObjectClassArea, attributes, jtsPolygon, blObject);
    
    return genAreaObject;
  }
  
  public GenAreaObject generateGenAreaObject(
      int objectID,
      GenObjectClassArea genObjectClassArea,
      Object[] attributes,
      JTSPolygon jtsPolygon)
      throws ExceptionList {
    
    // Caller-supplied id; senseless areas return null.
    GenAreaObject genAreaObject = 
        new GenAreaObject(objectID, this, genObjectClassArea, attributes, jtsPolygon);
    
    if (genAreaObject.getJTSGenPolygon()==null) {
      allSenselessGenObjects.put(genAreaObject.getId(), genAreaObject);
      return null;
    }   
    allGenAreaObjects.put(genAreaObject.getId(),genAreaObject);
    return genAreaObject;
  }
  
  
  public GenAreaObject generateGenAreaObject(
      GenObjectClassArea genObjectClassArea,
      JTSPolygon jtsPolygon)
      throws ExceptionList {
    
    // One-element attribute array with a null slot and no BL object.
    Object[] attributes = new Object[1];
    
    GenAreaObject genAreaObject = generateGenAreaObject(genObjectClassArea, attributes,jtsPolygon, null);
    
    if (genAreaObject == null) { return null; }

    return genAreaObject;
  }
  

  

  // data enrichment fuer Strassen-Flurstuecke und Gebaeude
  public void dataEnrichmentGVE() {
      // Moves area objects of class key 289 into the new classes 1000 and 1001, first by the text
      // of class-338 points lying inside them and then by id files next to each loaded XML file.
      // It then writes the final member ids out and merges the listed building class keys into
      // class 2000.
      Out.println(69, "  Start dataEnrichmentGVE");
      Out.println(69,"\troads - start");
      
      // alle ObjectClasses ausgeben
      Iterator it  = allGenObjectClassPoints.entrySet().iterator();
      // Logs every class before any change, for comparison with the same listing near the end.
      while (it.hasNext()) {
          GenObjectClassPoint currentGenClass = (GenObjectClassPoint)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassPoint: "+currentGenClass.toString());
      }
      it  = allGenObjectClassLines.entrySet().iterator();
      while (it.hasNext()) {
          GenObjectClassLine currentGenClass = (GenObjectClassLine)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassLine: "+currentGenClass.toString());
      }
      it  = allGenObjectClassAreas.entrySet().iterator();
      while (it.hasNext()) {
          GenObjectClassArea currentGenClass = (GenObjectClassArea)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassArea: "+currentGenClass.toString());
      }
 
      // Counters for the log: text objects, text parts, parts accepted as road names and area
      // objects moved to class 1000.
      int countTextObj=0, countTextPart=0, countTextPartRoad=0;
      int countClass1=0, countClass2=0;
      
      // Objektklassen anlegen
      GenObjectClassArea newGenObjectClassArea1 = generateGenObjectClassArea("Strassen Flurstuecke", 1000, new GenObjectClassSchema());
      
      // alle GenPointObjects der Klasse 338 durchsuchen
      Iterator itPoint  = allGenPointObjects.entrySet().iterator();
      // Scans point objects of class key 338. Each must have a BL object, since its text objects
      // are read without a null check.
      while (itPoint.hasNext()) {
          GenPointObject currentGenPointObj = (GenPointObject)((Map.Entry)itPoint.next()).getValue();                                               
          if (currentGenPointObj.getGenObjectClass().getKey() == 338) {
              // Alle BLTextObject dieses BL-Objekt durchsuchen
              Iterator blTextObjIt = currentGenPointObj.getBlObject().getTextObjects().iterator();
              while (blTextObjIt.hasNext()) {
                  BLTextObject currentBLTextObject = (BLTextObject)blTextObjIt.next();
                  countTextObj++;
                  Iterator blTextPartIt = currentBLTextObject.getTextParts().iterator();
                  while (blTextPartIt.hasNext()) {
                      BLTextPart currentTextPart = (BLTextPart)blTextPartIt.next();
                      countTextPart++;
                      // Long.valueOf throws for anything that is not a whole number, so a part
                      // reading 12 counts as a number and is skipped, while 12a or a name counts
                      // as text.
                      String textString = currentTextPart.getTextString().getMapString();
                      // reine Zahlen sind keine Strassennamen
                      boolean text=false;
                      try {
                          Long.valueOf(textString);
                      } catch (Exception e) {
                          text=true;
                      }
                      // Text is accepted only if it is not a number, matches none of the listed
                      // names ignoring case and does not end in either listed suffix; the suffix
                      // test is case-sensitive, so both spellings are listed.
                      if (text
                        && !textString.equalsIgnoreCase("Graben")
                        && !textString.equalsIgnoreCase("Berkum")
                        && !textString.equalsIgnoreCase("Stra\u00dfe")
                        && !textString.equalsIgnoreCase("Schalprichbach")
                        && !textString.equalsIgnoreCase("Gaben")
                        && !textString.equalsIgnoreCase("Erlenmaarweg")
                        && !textString.equalsIgnoreCase("Privatweg")
                        && !textString.equalsIgnoreCase("Zullighovener")
                        && !textString.equalsIgnoreCase("\u00dcber dem Lie\u00dfemer Lirchweg")
                        && !textString.equalsIgnoreCase("Hochheimer Flie\u00df")
                        && !textString.endsWith("Bach")
                        && !textString.endsWith("bach")
                      ) {
                        countTextPartRoad++;
                        // Class 289 must exist here. Its objects are copied into a list before the
                        // loop, so moving an object out of the class does not alter the collection
                        // being walked; the copy is rebuilt for each accepted text part.
                        GenObjectClassArea objClassArea289 = (GenObjectClassArea)allGenObjectClassAreas.get(289);
                        ArrayList genObjsInObjClass289 = new ArrayList();
                        genObjsInObjClass289.addAll(objClassArea289.getGenObjects());
                        for (int i = 0; i<genObjsInObjClass289.size(); i++){
                          // An area moves to class 1000 when the point has a JTS point, the area's
                          // polygon contains it and the area's BL object id is none of the listed
                          // ones. Every area in class 289 needs a BL object for that id test.
                          GenAreaObject currentGenAreaObj = (GenAreaObject)genObjsInObjClass289.get(i);
                          // Flurstuecke, die den Strassentext enthalten, in die Klasse 1000 verschieben
                          if (currentGenPointObj.getJTSGenPoint()!=null
                              && currentGenAreaObj.getJTSGenPolygon().contains(currentGenPointObj.getJTSGenPoint()) 
                              && currentGenAreaObj.getBlObject().getId()!=413050 
                              && currentGenAreaObj.getBlObject().getId()!=413017 
                              && currentGenAreaObj.getBlObject().getId()!=411703 
                              && currentGenAreaObj.getBlObject().getId()!=413022 
                              && currentGenAreaObj.getBlObject().getId()!=413647 
                              && currentGenAreaObj.getBlObject().getId()!=424248 
                              && currentGenAreaObj.getBlObject().getId()!=412941 
                              && currentGenAreaObj.getBlObject().getId()!=412948 
                              && currentGenAreaObj.getBlObject().getId()!=407397 
                              && currentGenAreaObj.getBlObject().getId()!=413647
                              && currentGenAreaObj.getBlObject().getId()!=414485
                              && currentGenAreaObj.getBlObject().getId()!=414483
                              && currentGenAreaObj.getBlObject().getId()!=414770
                                 ) {
                              // An area moved here has left class 289, so a later text part that
                              // rebuilds the copy no longer finds it.
                              currentGenAreaObj.changeGenObjectClass(newGenObjectClassArea1);
                              countClass1++;
                          }
                      }
                  }
              }
          }
      }
      }
      Out.println(69,"countTextObj:         "+countTextObj);
      Out.println(69,"countTextPart:        "+countTextPart);
      Out.println(69,"countTextPartRoad:    "+countTextPartRoad);
      Out.println(69,"countClass1:          "+countClass1);
      Out.println(69,"countClass2:          "+countClass2);
      
      // neue Objektklasse uebernehmen
      allGenObjectClassAreas.put(newGenObjectClassArea1.getKey(), newGenObjectClassArea1);
      
      
      // alle verbliebenen GenAreaObjects der Klasse 289 in die Klasse 1001 ("restliche Flurstuecke") uebernehmen
      GenObjectClassArea newGenObjectClassArea2 = new GenObjectClassArea("restliche Flurstuecke", 1001, new GenObjectClassSchema(), this);
      // Walks allGenAreaObjects and moves each object still keyed 289 into the new class 1001,
      // which is stored in the class map only after the loop.
      Iterator itArea = allGenAreaObjects.entrySet().iterator();
      while (itArea.hasNext()) {
          GenAreaObject currentGenAreaObj = (GenAreaObject)((Map.Entry)itArea.next()).getValue();
          if (currentGenAreaObj.getGenObjectClass().getKey() == 289) {
              currentGenAreaObj.changeGenObjectClass(newGenObjectClassArea2);
          }
      }
      // neue Objektklasse uebernehmen
      allGenObjectClassAreas.put(newGenObjectClassArea2.getKey(), newGenObjectClassArea2);
      
      
      // Teil 2: IDs aus den Dateien *-flur2str.de lesen und diesen Objekten die Klasse 1000 zuweisen
      Iterator itFiles = JavaServer.getLoadedXmlFiles().iterator();
     
      // For each loaded XML file the last four characters are cut and a suffix added, so area.xml
      // becomes area-flur2str.de. Each line must hold one integer BL area id; its area object, or
      // every object of its aggregation, moves to class 1000.
      while (itFiles.hasNext()) {
         String filename = (String) itFiles.next();
         filename = filename.substring(0,filename.length()-4);
         String currentFilename = filename+"-flur2str.de";
         try {
            BufferedReader f = new BufferedReader( new FileReader(currentFilename) );
            String readLine;
            int moveBLWithId;
            ArrayList blObjs;
            BLAreaObject currentBLAreaObject;
            GenAreaObject moveGenAreaObj;
            while ((readLine = f.readLine()) != null) {
                Out.println(63,"readLine: "+readLine);
                // A line that is not an integer makes Integer.parseInt throw
                // NumberFormatException, which the IOException catch below does not take, so it
                // leaves the method.
                moveBLWithId = Integer.parseInt(readLine);
                // Erwartung pro Id nur ein Objekt
                blObjs = blResolution.getAllBLAreaObjects().getSpecial(moveBLWithId);
                // Acts only on exactly one match. A null result logs that no BL object was found,
                // and any other size, zero included, goes to the second message.
                if (blObjs != null && blObjs.size() != 0 && blObjs.size() <= 1){
                    currentBLAreaObject = (BLAreaObject)blObjs.get(0);
                    // A BL object linked neither to a GenObject nor to an aggregation is left
                    // alone.
                    if (currentBLAreaObject.isGenLinkToGenObject()) {
                        moveGenAreaObj = (GenAreaObject)currentBLAreaObject.getGenObject();
                        moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1000));
                    } else if (currentBLAreaObject.isGenLinkToGenAggregation()) {
                        Iterator itGenObjects = currentBLAreaObject.getGenAggregation().getGenObjects().iterator();
                        while (itGenObjects.hasNext()) {
                          moveGenAreaObj = (GenAreaObject)(itGenObjects.next());
                          moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1000));
                        }
                    }
                } else {
                  if (blObjs == null) {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" no BLObject");  
                  }
                  else {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" more than 1 Object: "+blObjs.size());    
                  }
                }
            }
            f.close();
         } catch ( IOException e ) {
            // A missing or unreadable file is logged and the next file is tried.
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/reading file: "+currentFilename);
         }
      }
      
      
      
      // Teil 3: IDs aus den Dateien *-str2flur.de lesen und diesen Objekten die Klasse 1001 zuweisen
      itFiles = JavaServer.getLoadedXmlFiles().iterator();
     
      // Same reading for the -str2flur.de files, moving to class 1001. It runs after the previous
      // pass, so an id listed in both files ends in class 1001.
      while (itFiles.hasNext()) {
         String filename = (String) itFiles.next();
         filename = filename.substring(0,filename.length()-4);
         String currentFilename = filename+"-str2flur.de";
         try {
            BufferedReader f = new BufferedReader( new FileReader(currentFilename) );
            String readLine;
            int moveBLWithId;
            ArrayList blObjs;
            BLAreaObject currentBLAreaObject;
            GenAreaObject moveGenAreaObj;
            while ((readLine = f.readLine()) != null) {
                Out.println(63,"readLine: "+readLine);
                moveBLWithId = Integer.parseInt(readLine);
                // Erwartung pro Id nur ein Objekt
                blObjs = blResolution.getAllBLAreaObjects().getSpecial(moveBLWithId);
                if (blObjs != null && blObjs.size() != 0 && blObjs.size() <= 1){
                    currentBLAreaObject = (BLAreaObject)blObjs.get(0);
                    if (currentBLAreaObject.isGenLinkToGenObject()) {
                        moveGenAreaObj = (GenAreaObject)currentBLAreaObject.getGenObject();
                        moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1001));
                    } else if (currentBLAreaObject.isGenLinkToGenAggregation()) {
                        Iterator itGenObjects = currentBLAreaObject.getGenAggregation().getGenObjects().iterator();
                        while (itGenObjects.hasNext()) {
                          moveGenAreaObj = (GenAreaObject)(itGenObjects.next());
                          moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1001));
                        }
                    }
                } else {
                  if (blObjs == null) {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" no BLObject");  
                  }
                  else {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" more than 1 Object: "+blObjs.size());    
                  }
                }
            }
            f.close();
         } catch ( IOException e ) {
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/reading file: "+currentFilename);
         }
      }
      
      
      
      
      // alle ObjectClasses ausgeben
      it  = allGenObjectClassPoints.entrySet().iterator();
      // Logs the classes again after all moves, before class 289 is dropped from the map.
      while (it.hasNext()) {
          GenObjectClassPoint currentGenClass = (GenObjectClassPoint)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassPoint: "+currentGenClass.toString());
      }
      it  = allGenObjectClassLines.entrySet().iterator();
      while (it.hasNext()) {
          GenObjectClassLine currentGenClass = (GenObjectClassLine)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassLine: "+currentGenClass.toString());
      }
      it  = allGenObjectClassAreas.entrySet().iterator();
      while (it.hasNext()) {
          GenObjectClassArea currentGenClass = (GenObjectClassArea)((Map.Entry)it.next()).getValue();
          Out.println(69,"GenObjectClassArea: "+currentGenClass.toString());
      }
      
      
      // alte ObjectClass 289 loeschen
      allGenObjectClassAreas.remove(289);
      
      
      
      // IDs der Klassen 1000 und 1001 in Dateien schreiben
      itFiles = JavaServer.getLoadedXmlFiles().iterator();
      // For each loaded XML file, writes the BL ids of class 1000 members to -str-all-new.de and
      // of class 1001 members to -flur-all-new.de, one id per line, overwriting any existing file.
      // Every member must have a BL object.
      while (itFiles.hasNext()) {
         String filename = (String) itFiles.next();
         filename = filename.substring(0,filename.length()-4);
         String currentFilename = filename+"-str-all-new.de";
         try {
            FileWriter currentFileWriter = new FileWriter(currentFilename);    
                    
            Out.println(69,"xxxxxxxxxxxxxxxxxxxx start xxxxxxxxx GenObjectClassArea.id == 1000 xxxxxxxxxxxxxxxx");
            // it is reused for the class members. A write error is logged and the 1001 file for
            // the same name is still attempted.
            it  = ((GenObjectClassArea)allGenObjectClassAreas.get(1000)).getGenObjects().iterator();
            while (it.hasNext()) {
                GenAreaObject genAreaObject = (GenAreaObject) it.next();
                int currentAreaId = genAreaObject.getBlObject().getId();
                Out.println(69,currentAreaId);
                currentFileWriter.write(currentAreaId+"\n");
            }
            Out.println(69,"xxxxxxxxxxxxxxxxxxxx  end  xxxxxxxxx GenObjectClassArea.id == 1000 xxxxxxxxxxxxxxxx");
            currentFileWriter.close();
         } catch ( Exception e ) {
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/writing file: "+currentFilename);
         }

         currentFilename = filename+"-flur-all-new.de";
         try {
            FileWriter currentFileWriter = new FileWriter(currentFilename);    
                    
            Out.println(69,"xxxxxxxxxxxxxxxxxxxx start xxxxxxxxx GenObjectClassArea.id == 1001 xxxxxxxxxxxxxxxx");
            it  = ((GenObjectClassArea)allGenObjectClassAreas.get(1001)).getGenObjects().iterator();
            while (it.hasNext()) {
                GenAreaObject genAreaObject = (GenAreaObject) it.next();
                int currentAreaId = genAreaObject.getBlObject().getId();
                Out.println(69,currentAreaId);
                currentFileWriter.write(currentAreaId+"\n");
            }
            Out.println(69,"xxxxxxxxxxxxxxxxxxxx  end  xxxxxxxxx GenObjectClassArea.id == 1001 xxxxxxxxxxxxxxxx");
            currentFileWriter.close();
         } catch ( Exception e ) {
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/writing file: "+currentFilename);
         }
      }
      
        // data enrichment fuer Gebaeude
        Out.println(69,"\thouses - start");
        
        // Liste aller zusammenzufassenden Objektklassen
        ArrayList objectsForNewGenObjectClass = new ArrayList();
        // Gathers the objects of each listed building class that exists; keys absent from the map
        // are skipped.
        if ((GenObjectClass)allGenObjectClassAreas.get(216)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(216)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(217)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(217)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(218)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(218)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(220)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(220)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(221)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(221)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(295)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(295)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(296)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(296)).getGenObjects()); }
        if ((GenObjectClass)allGenObjectClassAreas.get(297)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(297)).getGenObjects()); }
        
        // neue Objekt-Klasse Gebaeude
        GenObjectClassArea newGObjClassArea = new GenObjectClassArea("alle Gebaeude", 2000, new GenObjectClassSchema(), this);
        
        // Objekte verschieben
        Iterator it2 = objectsForNewGenObjectClass.iterator();
        // Moves run over the gathered list rather than over the class collections. The old keys
        // are removed afterwards and class 2000 is stored last.
        while (it2.hasNext()) {
            GenObject genObject = (GenObject)it2.next();
            genObject.changeGenObjectClass(newGObjClassArea);    
        }
        
        // alte Klassen loeschen
        allGenObjectClassAreas.remove(216);
        allGenObjectClassAreas.remove(217);
        allGenObjectClassAreas.remove(218);
        allGenObjectClassAreas.remove(220);
        allGenObjectClassAreas.remove(221);
        allGenObjectClassAreas.remove(295);
        allGenObjectClassAreas.remove(296);
        allGenObjectClassAreas.remove(297);
        
        // neue Objektklasse uebernehmen
        allGenObjectClassAreas.put(newGObjClassArea.getKey(), newGObjClassArea);
        

        Out.println(69,"\thouses - end");
      
      Out.println(69, "  End dataEnrichmentGVE");
  }
  
  
  
  
  // wie dataEnrichmentGVE, die Zuordnung der Strassen-Flurstuecke kommt aber vollstaendig aus Dateien
  public void dataEnrichmentGVEFile() {
      // Variant of dataEnrichmentGVE that takes the road assignment only from files: every
      // class-289 object first goes to 1001, then ids from -str-all.de move to 1000 and ids from
      // -flur-all.de to 1001, and the building classes are merged as before.
      Out.println(69,
              "  Start dataEnrichmentGVEFile - allGenAreaObjects.entrySet().size(): "+
              allGenAreaObjects.entrySet().size());
      Out.println(69,"\troads - start");
      
      // Objektklassen anlegen
      GenObjectClassArea newGenObjectClassArea1 = new GenObjectClassArea("Strassen Flurstuecke", 1000, new GenObjectClassSchema(), this);
      allGenObjectClassAreas.put(newGenObjectClassArea1.getKey(), newGenObjectClassArea1);
      GenObjectClassArea newGenObjectClassArea2 = new GenObjectClassArea("restliche Flurstuecke", 1001, new GenObjectClassSchema(), this);
      allGenObjectClassAreas.put(newGenObjectClassArea2.getKey(), newGenObjectClassArea2);
      
      // alle GenAreaObjects der Klasse 289 in die Klasse 1001 ("restliche Flurstuecke") uebernehmen
      ArrayList toChangeGenObjectClass = new ArrayList(((GenObjectClassArea)allGenObjectClassAreas.get(289)).getGenObjects());
      // Class 289 must exist, otherwise building the copy fails on null. Its members are copied
      // first, so moving them out does not change the collection being walked.
      Iterator itArea = toChangeGenObjectClass.iterator();
      while (itArea.hasNext()) {
          GenAreaObject currentGenAreaObj = (GenAreaObject)itArea.next();
          currentGenAreaObj.changeGenObjectClass(newGenObjectClassArea2);
      }
      // alte Objektklasse loeschen
      allGenObjectClassAreas.remove(289);
      
      
      
      // Teil 2: IDs aus Files herauslesen und diesen Objekten die Klasse 1000 zuweisen
      Iterator itFiles = JavaServer.getLoadedXmlFiles().iterator();
     
      // Same file naming, integer-per-line format and single-match rule as in dataEnrichmentGVE;
      // ids in -str-all.de move to class 1000.
      while (itFiles.hasNext()) {
         String filename = (String) itFiles.next();
         filename = filename.substring(0,filename.length()-4);
         String currentFilename = filename+"-str-all.de";
         try {
            BufferedReader f = new BufferedReader( new FileReader(currentFilename) );

            String readLine;
            int moveBLWithId;
            ArrayList blObjs;
            BLAreaObject currentBLAreaObject;
            GenAreaObject moveGenAreaObj;
            while ((readLine = f.readLine()) != null) {
                Out.println(63,"readLine: "+readLine);
                moveBLWithId = Integer.parseInt(readLine);
                // Erwartung pro Id nur ein Objekt
                blObjs = blResolution.getAllBLAreaObjects().getSpecial(moveBLWithId);
                if (blObjs != null && blObjs.size() != 0 && blObjs.size() <= 1){
                    currentBLAreaObject = (BLAreaObject)blObjs.get(0);
                    if (currentBLAreaObject.isGenLinkToGenObject()) {
                        moveGenAreaObj = (GenAreaObject)currentBLAreaObject.getGenObject();
                        moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1000));
                    } else if (currentBLAreaObject.isGenLinkToGenAggregation()) {
                        Iterator itGenObjects = currentBLAreaObject.getGenAggregation().getGenObjects().iterator();
                        while (itGenObjects.hasNext()) {
                          moveGenAreaObj = (GenAreaObject)(itGenObjects.next());
                          moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1000));
                        }
                    }
                } else {
                  if (blObjs == null) {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" no BLObject");  
                  }
                  else {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" more than 1 Object: "+blObjs.size());    
                  }
                }
            }
            f.close();
         } catch ( IOException e ) {
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/reading file: "+currentFilename);
         }
      }
      
      
      
      // Teil 3: IDs aus Files herauslesen und diesen Objekten die Klasse 1001 zuweisen
      itFiles = JavaServer.getLoadedXmlFiles().iterator();
     
      // Runs after the class 1000 pass, so an id listed in both files ends in class 1001.
      while (itFiles.hasNext()) {
         String filename = (String) itFiles.next();
         filename = filename.substring(0,filename.length()-4);
         String currentFilename = filename+"-flur-all.de";
         try {
            BufferedReader f = new BufferedReader( new FileReader(currentFilename) );

            String readLine;
            int moveBLWithId;
            ArrayList blObjs;
            BLAreaObject currentBLAreaObject;
            GenAreaObject moveGenAreaObj;
            while ((readLine = f.readLine()) != null) {
                Out.println(63,"readLine: "+readLine);
                moveBLWithId = Integer.parseInt(readLine);
                // Erwartung pro Id nur ein Objekt
                blObjs = blResolution.getAllBLAreaObjects().getSpecial(moveBLWithId);
                if (blObjs != null && blObjs.size() != 0 && blObjs.size() <= 1){
                    currentBLAreaObject = (BLAreaObject)blObjs.get(0);
                    if (currentBLAreaObject.isGenLinkToGenObject()) {
                        moveGenAreaObj = (GenAreaObject)currentBLAreaObject.getGenObject();
                        moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1001));
                    } else if (currentBLAreaObject.isGenLinkToGenAggregation()) {
                        Iterator itGenObjects = currentBLAreaObject.getGenAggregation().getGenObjects().iterator();
                        while (itGenObjects.hasNext()) {
                          moveGenAreaObj = (GenAreaObject)(itGenObjects.next());
                          moveGenAreaObj.changeGenObjectClass((GenObjectClassArea)allGenObjectClassAreas.get(1001));
                        }
                    }
                } else {
                  if (blObjs == null) {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" no BLObject");  
                  }
                  else {
                    Out.println(63,"found for bl.id: "+moveBLWithId+" more than 1 Object: "+blObjs.size());    
                  }
                }
            }
            f.close();
         } catch ( IOException e ) {
            Out.println(62,"ERROR: "+getClass().getName()+
                    ".dataEnrichmentGVE() - error opening/reading file: "+currentFilename);
         }
      }
      
      
      
      
      // data enrichment fuer Gebaeude
      Out.println(69,"\thouses - start");
      
      // Liste aller zusammenzufassenden Objektklassen
      ArrayList objectsForNewGenObjectClass = new ArrayList();
      // Building class merge as in dataEnrichmentGVE: gather from each listed key that exists,
      // move to class 2000, remove the old keys, store the new class.
      if ((GenObjectClass)allGenObjectClassAreas.get(216)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(216)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(217)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(217)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(218)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(218)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(220)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(220)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(221)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(221)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(295)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(295)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(296)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(296)).getGenObjects()); }
      if ((GenObjectClass)allGenObjectClassAreas.get(297)!=null) { objectsForNewGenObjectClass.addAll(((GenObjectClass)allGenObjectClassAreas.get(297)).getGenObjects()); }
      
      // neue Objekt-Klasse Gebaeude
      GenObjectClassArea newGObjClassArea = new GenObjectClassArea("alle Gebaeude", 2000, new GenObjectClassSchema(), this);
      
      // Objekte verschieben
      Iterator it2 = objectsForNewGenObjectClass.iterator();
      while (it2.hasNext()) {
          GenObject genObject = (GenObject)it2.next();
          genObject.changeGenObjectClass(newGObjClassArea);    
          int i = 0;
      }
      
      // alte Klassen loeschen
      allGenObjectClassAreas.remove(216);
      allGenObjectClassAreas.remove(217);
      allGenObjectClassAreas.remove(218);
      allGenObjectClassAreas.remove(220);
      allGenObjectClassAreas.remove(221);
      allGenObjectClassAreas.remove(295);
      allGenObjectClassAreas.remove(296);
      allGenObjectClassAreas.remove(297);
      
      // neue Objektklasse uebernehmen
      allGenObjectClassAreas.put(newGObjClassArea.getKey(), newGObjClassArea);

      Out.println(69,"\thouses - end");
      
      Out.println(69, "  End dataEnrichmentGVEFile");
  }
  
  
  
  
  // alle Flaechenobjekte in die Klasse "alle Gebaeude" verschieben
  public void dataEnrichmentHouses() {
      // Puts every area object of every area class into one new class 2000 and leaves that as the
      // only area class. Output goes to System.out rather than Out.
      System.out.println("special dataEnrichmentHouses - start");
      
      System.out.println("size:     "+allGenAreaObjects.entrySet().size());
      
      // Liste aller zusammenzufassenden Objektklassen
      ArrayList objectsForNewGenObjectClass = new ArrayList();
      // Objects are gathered from all classes first, so the moves do not touch a collection while
      // it is being iterated; null class entries are skipped.
      Iterator it1  = allGenObjectClassAreas.entrySet().iterator();
      while (it1.hasNext()) {
          GenObjectClass help = (GenObjectClass)((Map.Entry)it1.next()).getValue();
          if (help != null) {
              objectsForNewGenObjectClass.addAll(help.getGenObjects());
          }
      }
      System.out.println("objectsForNewGenObjectClass.size(): "+objectsForNewGenObjectClass.size());
      
      // neue Objekt-Klasse Gebaeude
      GenObjectClassArea newGObjClassArea = new GenObjectClassArea("alle Gebaeude", 2000, new GenObjectClassSchema(), this);
      
      // Objekte verschieben
      Iterator it2 = objectsForNewGenObjectClass.iterator();
      while (it2.hasNext()) {
          GenObject genObject = (GenObject)it2.next();
          genObject.changeGenObjectClass(newGObjClassArea);
          int i = 0;
      }
      // The class map is cleared only after every object has moved, then the new class is stored
      // with the three-argument put.
      allGenObjectClassAreas.clear();
      
      // neue Objektklasse uebernehmen
      allGenObjectClassAreas.put(newGObjClassArea.getKey(), 0, newGObjClassArea);
      
      System.out.println("special dataEnrichmentHouses - end");
  }
  
  
    public boolean isWithSymbols() {
        return withSymbols;
    }
    
    /**
     * Clears the conflict reported by an intersection-swap exception: every line object on the
     * edge and every area object of the faces on either side is marked invalid and taken out of
     * its map and class, the inner faces are removed from the graph, then the edge. The topology
     * loops then retry the object that raised it.
     */
    private void handleExceptionTopologyIntersectionSwap(ExceptionTopologyIntersectionSwap e) {
        // The graph is printed before any change.
        graph.print(73);
        

        Edge edge = e.getEdge();
        
        
        Face face0 = edge.getFace(0);
        Face face1 = edge.getFace(1);
        Set lineObjects = edge.getGenLineObjects();
        Set areaObjects = new FlexibleSet();
        areaObjects.addAll(face0.getGenAreaObjects());
        // When both sides of the edge are the same face, its area objects are added only once.
        if (face0!=face1) { areaObjects.addAll(face1.getGenAreaObjects()); }

        // Same treatment as a first-time conflict in the topology loops: into the senseless map,
        // out of the main map and out of the class.
        Iterator itLO = lineObjects.iterator();
        while (itLO.hasNext()) {
            GenLineObject lineObject = (GenLineObject)itLO.next();
            Out.println(71,
                    "GenLineObject "+lineObject.getId()+" will be marked invalid!");
            Out.println(73,
                    "GenLineObject "+lineObject.getId()+" will be marked invalid!");
            allSenselessGenObjects.put(lineObject.getId(),lineObject);
            allGenLineObjects.remove(lineObject.getId());
            lineObject.getGenObjectClass().removeGenObject(lineObject);
        }
        Iterator itAO = areaObjects.iterator();
        while (itAO.hasNext()) {
            GenAreaObject areaObject = (GenAreaObject)itAO.next();
            Out.println(71,
                    "GenAreaObject "+areaObject.getId()+" will be marked invalid!");
            Out.println(73,
                    "GenAreaObject "+areaObject.getId()+" will be marked invalid!");
            allSenselessGenObjects.put(areaObject.getId(),areaObject);
            allGenAreaObjects.remove(areaObject.getId());
            areaObject.getGenObjectClass().removeGenObject(areaObject);
        }

        // The outer face stays in the graph, and a face lying on both sides of the edge is removed
        // only once.
        if (!face0.isOuterFace()) {
            Out.println(71,
                    "Face "+face0.getId()+" will be removed from Graph!");
            Out.println(73,
                    "Face "+face0.getId()+" will be removed from Graph!");
            graph.remove(face0);
        }
        if ((face0!=face1) && (!face1.isOuterFace())){
            Out.println(71,
                    "Face "+face1.getId()+" will be removed from Graph!");
            Out.println(73,
                    "Face "+face1.getId()+" will be removed from Graph!");
            graph.remove(face1);
        }
        Out.println(71,
                "Edge "+edge.getId()+" will be removed from Graph!");
        Out.println(73,
                "Edge "+edge.getId()+" will be removed from Graph!");
        // The edge is removed last, after the faces beside it.
        graph.remove(edge);
    }

    /**
     * @return all ResolutionRelations (with GenObject as toOrigin) in
     *          this GenResolution
     */
    public Set getAllResolutionRelationsToOrigin() {

      // A HashSet, so a relation reached from several objects is returned once; only objects in
      // the three main maps are scanned.
      HashSet allResRelations = new HashSet();
      Iterator it = getAllGenObjects().iterator();
      while (it.hasNext()) {
          GenObject genObject = (GenObject)it.next();
          allResRelations.addAll(genObject.getToOriginResolution());
      }
      return allResRelations;

    }

    /**
     * @return all ResolutionRelations (with GenObject as toTarget) in
     *          this GenResolution
     */
    public Set getAllResolutionRelationsToTarget() {

      // Same gathering as for origin relations, over getToTargetResolution() of each object in the
      // three main maps.
      HashSet allResRelations = new HashSet();
      Iterator it = getAllGenObjects().iterator();
      while (it.hasNext()) {
          GenObject genObject = (GenObject)it.next();
          allResRelations.addAll(genObject.getToTargetResolution());
      }
      return allResRelations;

    }

    /** builds new UpdateRelation and links it to the two GenObjects and returns it */
    public static UpdateRelation buildUpdateRelation(GenObject genObject1, GenObject genObject2) {

        // The relation is created even when one or both objects are null; only non-null ones are
        // linked, the first through addToToUpdatedObjects and the second through
        // addToToOldObjects.
        UpdateRelation updateRelation = new UpdateRelation(genObject1, genObject2);

        if (genObject1!=null) { genObject1.addToToUpdatedObjects(updateRelation); }
        if (genObject2!=null) { genObject2.addToToOldObjects(updateRelation); }

        return updateRelation;
    }

    public PlanarGraph.Type getTopologyType() {
        return this.topologyType;
    }
  
  
    public BLResolution deriveBLResolution() throws ExceptionList {
        
        // Fills the linked BL resolution when there is one, otherwise a new one; a new one is
        // returned but not stored in blResolution.
        BLResolution derivedBLResolution = getBlResolution();
                
        if (derivedBLResolution == null) { derivedBLResolution = new BLResolution(); }
        derivedBLResolution.transferGenResolution2BLResolution(this);
        
        return derivedBLResolution;
        
        
    }

    /**
     * Only objects in the three main maps are unlinked; senseless objects keep their links.
     */
    public void removeResoutionRelationLinksToOriginResolution() {
        
        Iterator it  = allGenPointObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenPointObject genPointObject = (GenPointObject) ((Map.Entry) it.next()).getValue();
              genPointObject.removeAllLinksToOriginResolution();
        }
         
        it  = allGenLineObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenLineObject genLineObject = (GenLineObject) ((Map.Entry) it.next()).getValue();
              genLineObject.removeAllLinksToOriginResolution();
        }
         
        it  = allGenAreaObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenAreaObject genAreaObject = 
                      (GenAreaObject) ((Map.Entry) it.next()).getValue();
              genAreaObject.removeAllLinksToOriginResolution();
        }
    }
    
    
    /**
     * Same walk as the origin variant, removing target links; senseless objects are not visited.
     */
    public void removeResoutionRelationLinksToTargetResolution() {
        
        Iterator it  = allGenPointObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenPointObject genPointObject = (GenPointObject) ((Map.Entry) it.next()).getValue();
              genPointObject.removeAllLinksToTargetResolution();
        }
         
        it  = allGenLineObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenLineObject genLineObject = (GenLineObject) ((Map.Entry) it.next()).getValue();
              genLineObject.removeAllLinksToTargetResolution();
        }
         
        it  = allGenAreaObjects.entrySet().iterator();
        while (it.hasNext()) {
              GenAreaObject genAreaObject = 
                      (GenAreaObject) ((Map.Entry) it.next()).getValue();
              genAreaObject.removeAllLinksToTargetResolution();
        }
    }
  
    public final boolean debugObjectSelection = false;
    
    /**
     * Returns true for any id other than the three listed ones and false for those three.
     */
    public boolean isNotObjectForDebug(GenObject genObject) {
        int id = genObject.getId();
        if (     (id != 615) 
              && (id != 1809)
              && (id != 1725)) {
            return true;
        } else {
            return false;
        }
        
    }
    
    
}
