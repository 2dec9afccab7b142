package utilities;

import java.util.ListIterator;
import java.util.Vector;

import model.businesslogic.BLMaster;
import model.generalisation.GenObject;

/*****************************************************************************
 * JAxpand class ExceptionList
 *****************************************************************************
 * contains list of exceptions and debug informations on a element
 * 
 * To add a Exception use the static methods
 *   ExceptionList.passException ( ... Exception e, ...);
 * The first call creates a new ExceptionList object and every 
 * other call adds one exception to the ExceptionList
 * 
 * When the level of Exceptions is high enough and no higher Try-Catch block
 * is available or the other code is needed then the Exception can be passed
 * to the user-interface or the debug-stream. 
 *****************************************************************************/


/**
 * Class to hold an exception list for a list of objects
 */

public class ExceptionList extends Exception {

  // PRIVATE ATTRIBUTES

  private Vector exceptionList = null;

  /**
   * id, type and element describe the call level and are set only when a list is first created.
   * Later passException calls on an existing list leave them unchanged.
   */
  private int id = 0;
  private int type = 0;
  private String element = "";


  /**
   * Constructor to create instance of class ExceptionList
   */
  public ExceptionList () {
    // The entry list stays null here. toString then prints only the part-2 header, and appending
    // to this object through passException throws a NullPointerException.
    exceptionList = null;
  }


  /**
   * Constructor to create instance of class ExceptionList for a certain element
   * 
   * @param idCall id part of the object of the call level
   * @param typeCall type part of the object of the call level
   * @param objectCall name of the object of the call level
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param classNameIn name of special class
   * @param methodNameIn name of special method
   * @param e exception from this method
   * @param commentIn optional comment text
   */
  private ExceptionList (int idCall, int typeCall, String objectCall,
                        int idIn, int typeIn,
                       String classNameIn, String methodNameIn,
                       Exception e, String commentIn) {
    id = idCall;
    type = typeCall;
    element = objectCall;
    // The first entry holds the original exception or a marker. toString's part 2 prints the trace
    // of this entry only.
    exceptionList = new Vector();
    exceptionList.add(new ExceptionEntry(idIn, typeIn, e, commentIn));
  }


  /**
   * Constructor with special exception to show in output
   * 
   * @param idCall id part of the object of the call level
   * @param typeCall type part of the object of the call level
   * @param objectCall name of the object of the call level
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param e exception from this method
   * @param commentIn optional comment text
   */
  private ExceptionList (int idCall, int typeCall, String objectCall,
                        int idIn, int typeIn,
                        Exception e, String commentIn) {
    id = idCall;
    type = typeCall;
    element = objectCall;
    exceptionList = new Vector();
    exceptionList.add(new ExceptionEntry(idIn, typeIn, e, commentIn));
  }


  /**
   * Method to add an Exception
   * 
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param classNameIn name of special class
   * @param methodNameIn name of special method
   * @param e exception from this method
   * @param commentIn optional comment text
   */
  private void add (int idIn, int typeIn,
                   String classNameIn, String methodNameIn,
                   Exception e, String commentIn) {
    exceptionList.add(new ExceptionEntry(idIn, typeIn, e, commentIn));
  }


  /**
   * Method to add an Exception
   * 
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param e exception from this method
   * @param commentIn optional comment text
   */
  private void add (int idIn, int typeIn, Exception e, String commentIn) {
    exceptionList.add(new ExceptionEntry(idIn, typeIn, e, commentIn));
  }


  /**
   * toString method for this object
   * 
   * @return output of this object
   */
  public String toString() {
    // Part 1 lists one line per entry in the order added, innermost call first. Part 2 prints the
    // full trace of the first entry's exception.
    StringBuffer res = new StringBuffer("");
    ListIterator li;
    ExceptionEntry exceptionEntry;
    Exception firstException = null;
    
    try {

      res.append("\nJAxpand Exception caught part 1     -    Object information ("+exceptionList.size()+" entries):\n");

      if (element!=null && element.length()>0) {
        res.append("tried to get: "+element+" with ");
        res.append(" id: "+id);
        res.append(" type: "+type);
        res.append("\n");
      }

      li = exceptionList.listIterator();
      while (li.hasNext()) {
        exceptionEntry = (ExceptionEntry)li.next();
        res = res.append("   "+exceptionEntry.toString()).append("\n");
        if (firstException==null)
          firstException = exceptionEntry.getException();
      }
    } catch (Exception e) {
      Out.println(99,
          "ExceptionList\n"+e);
    }
    res.append("\nJAxpand Exception caught part 2     -    StackTrace of the first stored Exception:\n");
    if (firstException!=null) {
      for (int i=0; i<firstException.getStackTrace().length; i++) {
        StackTraceElement stackTraceElement = firstException.getStackTrace()[i];
        // When the first exception is a marker, it was created inside this class, so its top frame
        // is passException itself and is left out.
        if ((i==0)&&(stackTraceElement.getClassName().equalsIgnoreCase(getClass().getName()))) {
          // skip the frame of this class itself
        } else {
          res.append("    at ");
          res.append(firstException.getStackTrace()[i]);
          res.append("\n");
        }
      }
    }
    return res.toString();
  }


  /**
   * Method to add an Exception for a certain element
   * 
   * @param idCall id part of the object of the call level
   * @param typeCall type part of the object of the call level
   * @param objectCall name of the object of the call level
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param classNameIn name of special class
   * @param methodNameIn name of special method
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  private static ExceptionList passException (int idCall, int typeCall, String objectCall,
                        int idIn, int typeIn,
                        String classNameIn, String methodNameIn,
                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      // A new "jaxpand" marker is recorded in place of null, so the entry's stack trace still
      // shows which method made this call.
      return (new ExceptionList(idCall, typeCall, objectCall,
                           idIn, typeIn,
                           classNameIn, methodNameIn,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      // A plain exception becomes the first entry with its own stack trace. This is the only way a
      // non-marker exception enters a list, because every later entry is a marker.
      return (new ExceptionList(idCall, typeCall, objectCall,
                           idIn, typeIn,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(idIn, typeIn,
                         classNameIn, methodNameIn,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add an Exception
   * 
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param classNameIn name of special class
   * @param methodNameIn name of special method
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  private static ExceptionList passException (int idIn, int typeIn,
                        String classNameIn, String methodNameIn,
                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      // Overloads without call-level arguments pass a null element, so toString leaves out the
      // "tried to get" line. Zero id and type mean none was given.
      return (new ExceptionList(0, 0, null,
                           idIn, typeIn,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      return (new ExceptionList(0, 0, null,
                           idIn, typeIn,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(idIn, typeIn,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add an Exception
   * 
   * @param classNameIn name of special class
   * @param methodNameIn name of special method
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  private static ExceptionList passException (
                        String classNameIn, String methodNameIn,
                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      return (new ExceptionList(0, 0, null,
                           0, 0,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      return (new ExceptionList(0, 0, null,
                           0, 0,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(0, 0,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add an Exception for a called object on a certain call level
   * 
   * @param idCall id part of the object of the call level
   * @param typeCall type part of the object of the call level
   * @param objectCall name of the object of the call level
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (int idCall, int typeCall, String objectCall,
                                        int idIn, int typeIn,
                                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      // This is the entry point for a call level that knows which object it tried to get. The
      // returned list is the one to throw upward.
      return (new ExceptionList(idCall, typeCall, objectCall,
                           idIn, typeIn,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      return (new ExceptionList(idCall, typeCall, objectCall,
                           idIn, typeIn,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(idIn, typeIn,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add an Exception 
   * 
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (int idIn, int typeIn,
                                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      return (new ExceptionList(0, 0, null,
                           idIn, typeIn,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      return (new ExceptionList(0, 0, null,
                           idIn, typeIn,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(idIn, typeIn,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add an Exception 
   * 
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (
                                        Exception receivedException, String commentIn) {
    // no received exception, need to create a unknown exception (to show the reason of the call)
    if (receivedException==null) {
      return (new ExceptionList(0, 0, null,
                           0, 0,
                           new Exception("jaxpand"), commentIn));
    }
    // received exception is no exceptionlist, need to create a exception list with the received exception
    if (!(receivedException instanceof ExceptionList)) {
      return (new ExceptionList(0, 0, null,
                           0, 0,
                           receivedException,
                           commentIn));
    }
    // add an exception to the received exception list
    ((ExceptionList)receivedException).add(0, 0,
                         new Exception("jaxpand"), commentIn);
    return (ExceptionList)receivedException;
  }


  /**
   * Method to add a Exception for a certain element
   * 
   * @param idCall id part of the object of the call level
   * @param typeCall type part of the object of the call level
   * @param objectCall name of the object of the call level
   * @param blMaster blmaster object
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (int idCall, int typeCall, String objectCall,
                                         BLMaster blMaster, Exception receivedException, String commentIn) {
    // blMaster must not be null. Its id and type become the entry's search id and type.
    return (ExceptionList.passException(idCall, typeCall, objectCall,
                           blMaster.getId(), blMaster.getType(),
                           receivedException, commentIn));
  }
  

  /**
   * Method to add a Exception for a certain element
   * 
   * @param genObject generalisation object
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (GenObject genObject, Exception receivedException, String commentIn) {
    // A GenObject supplies only an id, so the type is recorded as 0.
    return (ExceptionList.passException(genObject.getId(), 0, receivedException, commentIn));
  }
  
  
  /**
   * Method to add a Exception for a certain element
   * 
   * @param blMaster blmaster object
   * @param receivedException exception from this method
   * @param commentIn optional comment text
   * @return exception list object
   */
  public static ExceptionList passException (BLMaster blMaster, Exception receivedException, String commentIn) {
    // blMaster must not be null. Its id and type are recorded without any call-level information.
    return (ExceptionList.passException(blMaster.getId(), blMaster.getType(), receivedException, commentIn));
  }
  

}  // end class
