/*
 * Holds an XML-RPC method name and its parameter Vector, which is stored as given, so later
 * changes made by the caller show through here.
 */
package xmlrpc;

import java.util.Vector;

public class MyXmlRpcRequest {
    protected final String methodName;
    protected final Vector parameters;

    public MyXmlRpcRequest(String methodName, Vector parameters) {
        this.parameters = parameters;
        this.methodName = methodName;
    }

    public Vector getParameters() {
        return parameters;
    }

    /**
     * Reads a parameter by zero-based position; Vector.elementAt throws
     * ArrayIndexOutOfBoundsException when i is out of range.
     */
    public Object getParameter(int i) {
        return parameters.elementAt(i);
    }

    public String getMethodName() {
        return methodName;
    }
}
