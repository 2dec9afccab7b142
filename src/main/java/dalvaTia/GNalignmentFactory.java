package dalvaTia;

import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import jts.JTSLineSegment;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;

/**
 * This class is a factory to create building alignments.
 */
public class GNalignmentFactory {
	
	/**
	 * Filled once by the constructor.
	 */
	ArrayList alignments = new ArrayList();       // GNalignment
	ArrayList alignSegments = new ArrayList();	  // JTSLineSegment
	GenLineObject genLineObject;
	

	/**
	 * Constructor 1
	 * @param genLineObject
	 * @param alignGenAreaObjectCandidates
	 * @param alignDepth
	 */
	public GNalignmentFactory(GenLineObject genLineObject, ArrayList alignGenAreaObjectCandidates, double alignDepth) {
		// Segments must exist before createAlignments, which iterates them. alignDepth is used
		// both as the simplification tolerance and as the maximum distance of a building from a
		// segment.
		this.genLineObject = genLineObject;
		
		/*
		 *  Create straight segments along the selected group
		 */
		createAlignSegments(genLineObject, alignDepth);
		
		
		/*
		 *  Create alignments for each straight segment
		 */
		createAlignments(alignGenAreaObjectCandidates, alignDepth);
	}

	
	/**
	 *  Create straight segments along the selected group
	 * @param genLineObject
	 * @param dpDistance
	 */
	private void createAlignSegments(GenLineObject genLineObject, double dpDistance) {
		
		LineString line = genLineObject.getJTSGenLineString();		
		

		// i is the start vertex of the next run and is advanced by the inner loop. Each run starts
		// at the vertex where the previous one broke, so consecutive runs share an end point.
		int i=0;
		while(i < line.getNumPoints()-1) {

			/*
			 *  Create polyline with continuous "straight" lines
			 *  (1) First add the first two points
			 *  (2) The lines have to have an angle of at least 135 degrees
			 */
			CoordinateList polyLine = new CoordinateList();
			polyLine.add( line.getCoordinateN(i) );
			polyLine.add( line.getCoordinateN(i+1) );

			
			
			/*
			 * Extend the polyline while consecutive segments are nearly straight
			 */
			boolean go = true;
			
			// The for increment runs once more after go turns false, leaving i at the breaking
			// vertex. For example, with vertices 0..4 and a bend at 2 the run is 0-1-2 and the
			// next one starts with 2-3. If the loop instead runs out, the extra step below moves i
			// past the last segment; without it, that segment would be emitted again as a run of
			// its own.
			for (   ; go && i < line.getNumPoints()-2; i++) {
				
				/*
				 *  get angle
				 */
				Coordinate start = line.getCoordinateN(i+0);
				Coordinate mid = line.getCoordinateN(i+1);
				Coordinate end = line.getCoordinateN(i+2);
				
				// Vertex angles within 45 degrees of 180 (135 to 225 inclusive) count as straight.
				double angle = GNtools.GNget_angle(mid, start, end, 0);				

				
				/*
				 *  Straight line?
				 */
				if (Math.abs(angle - 180) > 45) {
					go = false;
				}
				else {
					polyLine.add(end);
				}

			}

			
			/*
			 *  End of the line reached: step past the last segment
			 */
			if (go)
				i++;
			
			
			
			/*
			 *  Reduce unessential points (Douglas-Peucker)
			 */
			CoordinateList polyLineDouglasPeucker = (CoordinateList)polyLine.clone();
			// The simplified points are read back from the copy, so the simplification works in
			// place on it.
			GNtools.GNdp_simplification(polyLineDouglasPeucker, dpDistance);
			
			
			/*
			 *  Create straight line segments 
			 */
			for (int j=0; j < polyLineDouglasPeucker.size()-1; j++){
				// n simplified points give n-1 segments, each added on its own.
				JTSLineSegment lineSegment = new JTSLineSegment(polyLineDouglasPeucker.getCoordinate(j), 
						polyLineDouglasPeucker.getCoordinate(j+1));
				
				alignSegments.add(lineSegment);				
			}
			
			
		}
		

	}
	
	
	
	/**
	 *  Create alignments for each straight segment.
	 *  This is done for the left and the right side of the straight line.
	 * @param alignGenAreaObjectCandidates
	 * @param alignDepth
	 */
	private void createAlignments(ArrayList alignGenAreaObjectCandidates, double alignDepth){
		
		/*
		 *  Create an alignment for each phase beetween the "straight" lines 
		 */		
		if (alignGenAreaObjectCandidates.size() == 0)
			return;

		
		
		// Every segment is examined twice, once per side; each side with more than two candidates
		// becomes a separate GNalignment.
		for (int k =0; k < alignSegments.size(); k++) {			
			LineSegment alignSegment = (LineSegment)alignSegments.get(k);
			

			
			/*
			 *  left, then right side
			 */
			for (int links=0; links < 2; links++) {

				ArrayList gnAlignCandidates = new ArrayList();	// Kandidaten für ein Alignment
			
				
				double centroidCandidatesQuer = 0;		// Mittlerer Wert der Flächenschwerpunkte (Alignment-Vektor)
				
				
				/*
				 *  Find candidates for the alignment
				 */
				Iterator it = alignGenAreaObjectCandidates.iterator();
				
				while(it.hasNext()) {
					GenAreaObject genAreaObject = (GenAreaObject)it.next();
					
					Polygon polygon = genAreaObject.getJTSGenPolygon();
					

					/*
					 *  Candidate on the left (right) side of the align segment?
					 *  
					 *  Brauere Baselines muessen nachbearbeitet werden
					 *
					 *  Problem: Veraenderung der erzeugten Alignlinie !!
					 */
					Coordinate spCoord = new Coordinate( polygon.getCentroid().getX(), polygon.getCentroid().getY() );
					
					RobustCGAlgorithms cgAlgo = new RobustCGAlgorithms();
					// Pass 0 takes centroids with negative orientation and pass 1 those with
					// positive orientation. A centroid exactly on the segment's line (0) is taken
					// by neither.
					int orientation = cgAlgo.computeOrientation(alignSegment.p0, alignSegment.p1, spCoord);

					boolean go = false;
					if (links == 0) {
						if (orientation < 0) {
							go = true;
						}
					}
					else {
						if (orientation > 0) {
							go = true;
						}
					}
					
					
					
					/*
					 *  Find point of building edge, which is nearest to align segment 
					 */
					LineString polygonER = polygon.getExteriorRing();
					
					// The nearest point is searched among vertices only, by distance to the finite
					// segment; on ties the first vertex is kept.
					double shortDist = alignSegment.distance( polygonER.getCoordinateN(0) );
					int shortID = 0;
					
					for (int j=1; j < polygonER.getNumPoints(); j++) {
						double distTmp = alignSegment.distance( polygonER.getCoordinateN(j) );
					
						if (distTmp < shortDist) {
							shortDist = distTmp;
							shortID = j;
						}
					}					
					Coordinate refCoord = new Coordinate( polygonER.getCoordinateN(shortID) );
					

					
					
					
					/*
					 *  Select objects for an alignment
					 */
					if (go) {

						/*
						 *  Distance building edge to segment (perpendicular)
						 */
						double distancePerpendicularNearest = alignSegment.distancePerpendicular(refCoord);
						// M4-II
						// Distance from the nearest edge to the segment

						if (distancePerpendicularNearest < alignDepth) {

							/*
							 *  calculate and add distance between centre of gravity and align segment to list value
							 */
							double distancePerpendicularSP = alignSegment.distancePerpendicular(spCoord);
							// Distance from the centre of gravity to the align segment
							
							
							/*
							 *  Calculate the distance between the point of the orthogonal projection to the align segment and the 
							 *  		starting point of the align segment
							 */
							double distanceToP0 = alignSegment.p0.distance( alignSegment.project(spCoord) );
							
							
							/*
							 *  Projection at the straight line: a value between 0 and 1 indicates, that the 
							 *  		point P[i] lies perpendicular to the selected align-vector
							 *  (0...1)
							 */						
							double projectionFaktor = alignSegment.projectionFactor(spCoord);
							// Inclusive bounds: buildings whose centroid projects beyond either
							// end are skipped, even when close.
							if (0 <= projectionFaktor && projectionFaktor <= 1) {							
								
								GNalignCandidate alignObject = new GNalignCandidate(genAreaObject);
								
								alignObject.setDistToAlignSegP0(distanceToP0);	// distance to the starting point of the align segment
								// Raw perpendicular centroid distance for now; it is replaced
								// below by its offset from the mean.
								alignObject.setDistToAlignSeg(distancePerpendicularSP);
								alignObject.setDistToRefSeg(distancePerpendicularNearest);
								// others are set by measure * set methods

								gnAlignCandidates.add(alignObject);
								
								// Build average value
								centroidCandidatesQuer += distancePerpendicularSP;
							}	
						}
						
					}
					
				}
				
				
				
				/*
				 *  Create alignment
				 */
				if (gnAlignCandidates.size() > 0) {
					

					/*
					 *  Normalise distances of the building to the alignment segment
					 */
					centroidCandidatesQuer = centroidCandidatesQuer / gnAlignCandidates.size();
					
					// Perpendicular distances are unsigned, so the mean is at least 0. For
					// example, 4, 6 and 8 give a mean of 6 and offsets -2, 0 and 2.
					it = gnAlignCandidates.iterator();
					while (it.hasNext()){
						GNalignCandidate alignObject = (GNalignCandidate)it.next();
						
						double distanceEdgeOri = alignObject.getDistToAlignSeg();
						
						alignObject.setDistToAlignSeg(distanceEdgeOri - centroidCandidatesQuer);
					}



					/*
					 *  Move align-vector together with the objects
					 *  Determine direction of required line shift
					 */
					Point centroidPoint = ((GNalignCandidate)gnAlignCandidates.get(0)).getPolygon().getCentroid();
					Coordinate centroidCoordinate = new Coordinate(centroidPoint.getX(), centroidPoint.getY());
					RobustCGAlgorithms cgAlgo3 = new RobustCGAlgorithms();
					// All candidates passed the same side test, so the first one's centroid gives
					// the side. The shift is negated for negative orientation, the side taken in
					// pass 0.
					int orientation = cgAlgo3.computeOrientation(alignSegment.p0, alignSegment.p1, centroidCoordinate);
					
					double distance = centroidCandidatesQuer;
					if (orientation < 0)
						distance = -distance;
					
					
					/*
					 *  Move align segment
					 */
					LineSegment alignSegmentMoved = new LineSegment(GNtools.GNmoveSegment(alignSegment, distance));
					

					
					/*
					 *  save alignment
					 */
					Collections.sort(gnAlignCandidates, new GNalignCandidate());
					
					
					// The sort above must come before the GNalignment constructor, which pairs
					// neighbours in list order. Fewer than three candidates give no alignment,
					// although their distances have already been rewritten.
					if (gnAlignCandidates.size() > 2) {
						/*
						 *  Create a new Alignment
						 */
						GNalignment alignment = new GNalignment(alignSegment, genLineObject, alignSegmentMoved, gnAlignCandidates);
						// GNalignment computes its measure and constraint spaces in its
						// constructor, so each stored alignment already holds its values.
						alignments.add(alignment);
					}
				}

				
			}
			
		}
		

    }

	
	/**
	 * Handle conflicts between alignments (ToDo!)
	 */
	public void conflicts() {
		
		/*
		 *  Handle conflicts (distance between alignments)
		 */
		
	}
	
	
	/**
	 * Comparator class
	 */
	class Sort implements Comparator {
		/**
		 * Only for Double values; other types fail the cast.
		 */
		public int compare (Object o1, Object o2){
			Double first = (Double)o1;
			Double second = (Double)o2;
			return first.compareTo(second);
		}	
	}
	
	
	/**
	 * Returns the live list.
	 */
	public ArrayList getAlignSegments() {
		return alignSegments;
	}


	public ArrayList getAlignments() {
		return alignments;
	}
	
	
}
