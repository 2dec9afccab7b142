// Stand-in for operation.bufferLR.BufferOpLR (asymmetric left/right line buffer of a JUMP
// plug-in, not served by any registry): the one call DRIVE makes, on JTS single-sided buffers.
package operation.bufferLR;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jts.operation.buffer.BufferParameters;

public class BufferOpLR {

	/**
	 * Buffers a line by widthLeft on its left and widthRight on its right side
	 * (seen in the direction of the line).
	 * @param quadrantSegments segments per quarter circle at convex corners
	 * @param endCapStyle a BufferParameters.CAP_* value
	 * @return the union of the two single-sided buffers, normally a Polygon
	 */
	public static Geometry bufferOpLR(LineString line, double widthLeft, double widthRight,
			int quadrantSegments, int endCapStyle) {
		BufferParameters params = new BufferParameters(quadrantSegments, endCapStyle);
		params.setSingleSided(true);
		// single-sided: a positive distance buffers the left side, a negative one the right side
		Geometry left = BufferOp.bufferOp(line, widthLeft, params);
		Geometry right = BufferOp.bufferOp(line, -widthRight, params);
		return left.union(right);
	}
}
