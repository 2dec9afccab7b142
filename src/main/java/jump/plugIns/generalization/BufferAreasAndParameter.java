package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Saves a buffer and it's buffer size for the algorithm to determine
 * internal and external selected objects. 
 */

public class BufferAreasAndParameter{

    Geometry geometry;
    double bufferSize;
   
    /**
     * Stores both values as given. The argument order is size first, geometry second, the reverse
     * of the field order.
     */
    public BufferAreasAndParameter (double bufferSize, Geometry geometry){   
        this.geometry = geometry;
        this.bufferSize = bufferSize;
    }
    
    public double getBufferSize(){
        return bufferSize;
    }
    
    public Geometry getGeometry(){
        return geometry;
    }
}
