/*
 * Builds a map feature that shows one entry of the skeleton priority queue as a point, with its
 * queue position, distance, the event type it came from and the processed state of its two
 * vertices as attributes. The full constructor fills these from a SkeletonIntersectionPoint once.
 * changeAttributes refills the same feature for another entry, so one feature can be reused as the
 * queue changes. changeAttributes also accepts a null entry and then writes placeholder values.
 * All attribute slots are indexes taken from IngosFeatureSchemataForSekeletonQueue, so the schema
 * given must contain them.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.FeatureSchema;

import geom.skeleton.SkeletonIntersectionPoint;

import jts.JTSPoint;

/** Feature zur Visualisierung eines Eintrags der Skeleton-Priority-Queue
 *
 */    
public class IngosVisFeatureForSkeletonQueue extends BasicFeature {

    /**
     * Queue entry this feature currently shows; it is set by the full constructor and replaced by
     * every changeAttributes call.
     */
    SkeletonIntersectionPoint skeletonIntersectionPoint = null;
    

    public IngosVisFeatureForSkeletonQueue(FeatureSchema featureSchema) {
        super(featureSchema);
    }
    
    /**
     * Only the geometry is set here, on the base schema; the queue attributes stay unset until
     * changeAttributes is called.
     */
    public IngosVisFeatureForSkeletonQueue(Geometry geometry) {
        super(IngosFeatureSchemataForSekeletonQueue.baseFeatureSchema);
        setGeometry(geometry);
    }
    
    public IngosVisFeatureForSkeletonQueue(FeatureSchema featureSchema, 
                SkeletonIntersectionPoint skeletonIntersectionPoint, int positionInPriorityQueue) {
        super(featureSchema);
        this.skeletonIntersectionPoint = skeletonIntersectionPoint;
	    // The point must be non-null, since its coordinate is read without a check.
	    setGeometry(new JTSPoint(skeletonIntersectionPoint.getCoordinate()));
        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexQueuePosition, 
                new Integer(positionInPriorityQueue));
        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexDistance, 
                new Double(skeletonIntersectionPoint.getDistance()));
        // The edge flag is checked first and both flags are then cross-checked: edge only gives
        // "edge event", split only gives "split event", both give "error edge & split", and
        // neither gives "error !edge & !split".
        if(skeletonIntersectionPoint.isEmergedFromEdgeEvent()){
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "edge event");
            if(skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "error edge & split");
            }
        }
        else{
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "split event");
            if(!skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "error !edge & !split");
            }
        }
        // Vertex A gets "null" when absent and otherwise reflects its isProcessed flag.
        if(skeletonIntersectionPoint.getVertexVa()==null){
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "null");
        }else if(skeletonIntersectionPoint.getVertexVa().isProcessed()){
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "processed");
        }else{
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "not processed");
        }
        // Without vertex B, a split event falls back to the opposite edge's pre vertex and that
        // vertex's post vertex. It gives "not processed" only when both exist and neither is
        // processed, and "processed" when both exist but at least one is processed. Any other case
        // gives "null".
        if(skeletonIntersectionPoint.getVertexVb()==null){
            if(skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                if(skeletonIntersectionPoint.getOppositeEdgePreVertex()!=null && 
                        !skeletonIntersectionPoint.getOppositeEdgePreVertex().isProcessed() && 
                        skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex()!=null && 
                        !skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex().isProcessed()){
                    setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "not processed");
                }else if(skeletonIntersectionPoint.getOppositeEdgePreVertex()!=null && 
                        skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex()!=null){
                    setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "processed");
                }else{
                    setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "null");
                }
            }else{
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "null");
            }
        }else if(skeletonIntersectionPoint.getVertexVb().isProcessed()){
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "processed");
        }else{
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "not processed");
        }
    }
    
    /**
     * Reuses this feature for another queue entry. Unlike the constructor it tolerates a null
     * entry, which leaves placeholder attributes.
     */
    public void changeAttributes(SkeletonIntersectionPoint skeletonIntersectionPoint, 
                int positionInPriorityQueue) {
        this.skeletonIntersectionPoint = skeletonIntersectionPoint;
        // A null entry or null coordinate puts the point at the origin; with only the coordinate
        // null, the other attributes are still read from the entry.
        if(skeletonIntersectionPoint == null || skeletonIntersectionPoint.getCoordinate() == null){
	        setGeometry(new JTSPoint(new JTSPoint(new Coordinate(0,0))));
        }else{
	        setGeometry(new JTSPoint(skeletonIntersectionPoint.getCoordinate()));
        }
        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexQueuePosition, 
                new Integer(positionInPriorityQueue));
        if(skeletonIntersectionPoint != null){
        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexDistance, 
                new Double(skeletonIntersectionPoint.getDistance()));
        }else{
        // For a null entry this value does not last: the null branch further down sets the
        // distance again to 99999999.9.
        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexDistance,
                new Double(-99999.999));;
        }
        if(skeletonIntersectionPoint != null){
            if(skeletonIntersectionPoint.isEmergedFromEdgeEvent()){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "edge event");
                if(skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                 setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "error edge & split");
                }
            }else{
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "split event");
                if(!skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                    setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "error !edge & !split");
                }
            }
            if(skeletonIntersectionPoint.getVertexVa()==null){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "null");
            }else if(skeletonIntersectionPoint.getVertexVa().isProcessed()){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "processed");
            }else{
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "not processed");
            }
            // Same vertex B rule as in the constructor, including the split event fallback to the
            // opposite edge vertices.
            if(skeletonIntersectionPoint.getVertexVb()==null){
                if(skeletonIntersectionPoint.isEmergedFromSplitEvent()){
                    if(skeletonIntersectionPoint.getOppositeEdgePreVertex()!=null && 
                        !skeletonIntersectionPoint.getOppositeEdgePreVertex().isProcessed() && 
                        skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex()!=null && 
                        !skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex().isProcessed()){
                        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "not processed");
                    }else if(skeletonIntersectionPoint.getOppositeEdgePreVertex()!=null && 
                        skeletonIntersectionPoint.getOppositeEdgePreVertex().getPostVertex()!=null){
                    setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "processed");
                    }else{
                        setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "null");
                    }
                }else{
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "null");
            }
            }else if(skeletonIntersectionPoint.getVertexVb().isProcessed()){
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "processed");
            }else{
                setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "not processed");
            }
        }else{ // hier ist skeletonIntersectionPoint == null
            // Null entry: the distance is set to a large placeholder and the three label
            // attributes are cleared to empty strings.
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexDistance, new Double(99999999.9));
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexEmergedFrom, "");
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVa, "");
            setAttribute(IngosFeatureSchemataForSekeletonQueue.indexVertexVb, "");
        }
    }
}
