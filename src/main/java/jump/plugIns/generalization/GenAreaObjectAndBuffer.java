/*
 * Pairs a GenAreaObject with a Polygon buffer computed from its JTS polygon; the buffer stays null
 * until generateAndSetBuffer is called.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;

import model.generalisation.GenAreaObject;

/**
 * Objects of this class represent a buffer of their enclosed genAreaObject. 
 */
public class GenAreaObjectAndBuffer {
	
	GenAreaObject genAreaObject;
	Polygon buffer;
	
	public GenAreaObjectAndBuffer(GenAreaObject genAreaObject){
		this.genAreaObject=genAreaObject;
	}
	
	public void generateAndSetBuffer(double distance){
		Geometry bufferResult=genAreaObject.getJTSGenPolygon().buffer(distance);
		// The JTS buffer result is cast straight to Polygon.
		buffer=(Polygon)bufferResult;
	}
	
	public GenAreaObject getGenAreaObject(){
		return genAreaObject;
	}
	
}
