package utilities;

/*****************************************************************************
 * JAxpand class ExceptionEntry
 *****************************************************************************/


/**
 * Class to hold an exception entry for a list of objects
 */

public class ExceptionEntry {

  private int id = 0;
  private int type = 0;
  private Exception exception = null;
  private String comment = "";

  /**
   * Class contains parts of the id, the type entry and an exception. 
   * This information is used to transfer Exception information up the
   * call stack of a JAxpand model entity request.
   *
   * @param idIn id part of the object search
   * @param typeIn type part of the object search
   * @param e exception from this method
   * @param commentIn optional comment text
   */
  protected ExceptionEntry (int idIn, int typeIn, 
                   Exception e, String commentIn) {
    // commentIn may be null or empty. toString checks for both before printing a comment line.
    id = idIn;
    type = typeIn;
    exception = e;
    comment = commentIn;
  }


  /**
   * Get method to get Exception
   * 
   * @return exception
   */
  public Exception getException() {
    return exception;
  }


  /**
   * toString method for this object
   * 
   * @return output of this object
   */
  public String toString () {
    return toString ("");
  }


  /**
   * toString method for this object
   * 
   * @param pre string to make intends for output
   * @return output of this object
   */
  public String toString (String pre) {
    String res = "";
    // pre indents the first line and the comment and "at" lines. The exception line always starts
    // at a fixed column.
    res = pre+"id: "+Utility.stringFixLength(id,6,2);
    res += " type: "+Utility.stringFixLength(type,4,2);
    // There are three cases: no usable trace, a "jaxpand" marker created by
    // ExceptionList.passException, or a real exception whose frame 0 is where it was thrown.
    if ((exception==null)||(exception.getStackTrace().length<=0)||(exception.toString().endsWith("jaxpand"))) {
      // A marker is created inside passException, so its frame 1 is the method that called
      // passException, or a delegating passException overload. With fewer frames, all location
      // fields read "unknown".
      if ((exception!=null)&&(exception.toString().endsWith("jaxpand"))&&(exception.getStackTrace().length>1)) {
        StackTraceElement stackTraceElement = exception.getStackTrace()[1];
        res += "   className: ";
          if (stackTraceElement.getClassName()!=null)
            res += Utility.stringFixLength(stackTraceElement.getClassName(),40,1);
        res += "   methodName: ";
          if (stackTraceElement.getMethodName()!=null)
            res += Utility.stringFixLength(stackTraceElement.getMethodName(),40,1);
        res += "   fileName: ";
          if (stackTraceElement.getFileName()!=null)
            res += stackTraceElement.getFileName();
        if ((exception!=null)&&(!exception.toString().endsWith("jaxpand"))) {
          res += "\n";
          res += "                           exception: ";
          res += exception.toString();
        }
        if ((comment!=null)&&(comment.length()>0)) {
          res += "\n";
          res += pre+"                           comment:   ";
          res += comment;
        }
        res += "\n";
        res += pre+"                           at:        ";
        res += stackTraceElement.toString();
      } else {
        res += "   className: ";
        res += Utility.stringFixLength("unknown",40,1);
        res += "   methodName: ";
        res += Utility.stringFixLength("unknown",40,1);
        res += "   fileName: ";
        res += "unknown";
        if ((exception!=null)&&(!exception.toString().endsWith("jaxpand"))) {
          res += "\n";
          res += "                           exception: ";
          res += exception.toString();
        }
        if ((comment!=null)&&(comment.length()>0)) {
          res += "\n";
          res += pre+"                           comment:   ";
          res += comment;
        }
      }     
    } else {
      // Frame 0 of a real exception is the throwing method. Because it is not a marker, its own
      // toString is appended below the location.
      StackTraceElement stackTraceElement = exception.getStackTrace()[0];
      res += "   className: ";
      if (stackTraceElement.getClassName()!=null)
        res += Utility.stringFixLength(stackTraceElement.getClassName(),40,1);
      res += "   methodName: ";
      if (stackTraceElement.getMethodName()!=null)
        res += Utility.stringFixLength(stackTraceElement.getMethodName(),40,1);
      res += "   fileName: ";
      if (stackTraceElement.getFileName()!=null)
        res += stackTraceElement.getFileName();
      if ((exception!=null)&&(!exception.toString().endsWith("jaxpand"))) {
        res += "\n";
        res += "                           exception: ";
        res += exception.toString();
      }
      if ((comment!=null)&&(comment.length()>0)) {
        res += "\n";
        res += pre+"                           comment:   ";
        res += comment;
      }
      res += "\n";
      res += pre+"                           at:        ";
      res += stackTraceElement.toString();
    }
    return res;
  }

}  // end class
