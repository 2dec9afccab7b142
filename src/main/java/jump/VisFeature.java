/*
 * Wraps generalisation-model and topology objects as JUMP features. Each constructor picks the
 * schema in FeatureSchemata for its source type, sets the geometry and fills attributes. For the
 * JTS geometry types these are linked ids stored as Integer; for Face, Edge and Node they are the
 * element's id plus related ids, stored as strings. The GenObject constructors copy the object's
 * attributes by name into a supplied schema and keep the object for getGenObject.
 * changeGeometryAndUpdateLayer replaces the geometry through a committed EditTransaction.
 */
package jump;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.EditTransaction;

import java.util.Arrays;
import java.util.Iterator;

import model.generalisation.GenAreaObject;
import model.generalisation.GenAttributeType;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenPointObject;
import model.generalisation.JTSGenLineString;
import model.generalisation.JTSGenPoint;
import model.generalisation.JTSGenPolygon;

import topology.Edge;
import topology.Face;
import topology.JTSTopoLineString;
import topology.JTSTopoPoint;
import topology.JTSTopoPolygon;
import topology.Node;

import utilities.ExceptionList;
import utilities.Out;

/**
 * A BasicFeature whose schema and attributes are chosen by the type of source object passed in.
 */
public class VisFeature extends BasicFeature {


	/**
	 * Set only by the constructors taking a GenObject; every other constructor leaves it null.
	 */
	GenObject genObject = null;



	public VisFeature(FeatureSchema schema) {
		super(schema);
	}

	/**
	 * Plain geometry with the base schema and no further attributes set.
	 */
	public VisFeature(Geometry geometry) {
		super(FeatureSchemata.baseFeatureSchema);
		setGeometry(geometry);
	}

	/**
	 * The generalisation geometry itself becomes the feature geometry. The id attribute is written
	 * only when the geometry is linked to a point object, and is left unset otherwise. The next
	 * five constructors follow the same pattern.
	 */
	public VisFeature(JTSGenPoint gPoint) {
		super(FeatureSchemata.jtsGenPointFeatureSchema);
		setGeometry(gPoint);
		GenPointObject gPointObject = gPoint.getGenPointObject();
		if (gPointObject != null)
		 setAttribute(FeatureSchemata.jtsGenPointFeatureAttributeGenObjectsName, new Integer(gPointObject.getId()));
	}

	public VisFeature(JTSGenLineString gLine) {
		super(FeatureSchemata.jtsGenLineStringFeatureSchema);
		setGeometry(gLine);
		GenLineObject gLineObject = gLine.getGenLineObject();
		if (gLineObject != null)
		setAttribute(FeatureSchemata.jtsGenLineStringFeatureAttributeGenObjectsName, new Integer(gLineObject.getId()));
	}

	public VisFeature(JTSGenPolygon gPolygon) {
		super(FeatureSchemata.jtsGenPolygonFeatureSchema);
		setGeometry(gPolygon);
		GenAreaObject gAreaObject = gPolygon.getGenAreaObject();
		if (gAreaObject != null)
		setAttribute(FeatureSchemata.jtsGenPolygonFeatureAttributeGenObjectName, new Integer(gAreaObject.getId()));
	}

	public VisFeature(JTSTopoPoint tPoint) {
		super(FeatureSchemata.jtsTopoPointFeatureSchema);
		setGeometry(tPoint);
		Node node = tPoint.getNode();
		if (node != null)
		setAttribute(FeatureSchemata.jtsTopoPointFeatureAttributeNodeName, new Integer(node.getId()));
	}

	public VisFeature(JTSTopoLineString tLine) {
		super(FeatureSchemata.jtsTopoLineStringFeatureSchema);
		setGeometry(tLine);
		Edge edge = tLine.getEdge();
		if(edge != null)
		setAttribute(FeatureSchemata.jtsTopoLineStringFeatureAttributeEdgesName, new Integer(edge.getId()));
	}

	public VisFeature(JTSTopoPolygon tPolygon) {
		super(FeatureSchemata.jtsTopoPolygonFeatureSchema);
		setGeometry(tPolygon);
		Face face = tPolygon.getFace();
		if (face != null)
		setAttribute(FeatureSchemata.jtsTopoPolygonFeatureAttributeFaceName, new Integer(face.getId()));
	}

	public VisFeature(Face face) {
		super(FeatureSchemata.topologyFaceFeatureSchema);
		// If building the polygon throws, the error is logged and construction ends, leaving the
		// geometry and all attributes unset.
		try {
		setGeometry(face.getPolygon());
		}
		catch (Exception e) {
			Out.println(32, "VisFeature(Face): face.getPolygon() failed.");
			Out.println(32, e);
			return;
		}
		setAttribute(FeatureSchemata.topoFeatureAttributeIDName, String.valueOf(face.getId()));
        // Each related id is followed by a space, so edges 4 and 7 give "4 7 ", and a face with no
        // edges gives an empty string.
        String edgeNames = "";
        for(Iterator itEdgesF = face.getEdges().iterator(); itEdgesF.hasNext(); ) {
            Edge edge = (Edge)itEdgesF.next();
            edgeNames += edge.getId() + " ";
        }
        setAttribute(FeatureSchemata.topoFeatureAttributeEdgesName, edgeNames);
        String genAreaObjectNames = "";
        for(Iterator itGenAreaObjects = face.getGenAreaObjects().iterator(); itGenAreaObjects.hasNext(); ) {
            GenAreaObject genAreaObject  = (GenAreaObject)itGenAreaObjects.next();
            genAreaObjectNames += genAreaObject.getId() + " ";
        }
        setAttribute(FeatureSchemata.topoFeatureAttributeGenAreaObjectName, genAreaObjectNames);
	}

	public VisFeature(Edge edge) {
		super(FeatureSchemata.topologyEdgeFeatureSchema);

		setGeometry(edge.getLineString());
		setAttribute(FeatureSchemata.topoFeatureAttributeIDName, String.valueOf(edge.getId()));
		// Both nodes and both faces must exist; a null from getNode or getFace makes the getId
		// call throw a NullPointerException.
		setAttribute(FeatureSchemata.topoFeatureAttributeNode0Name, String.valueOf(edge.getNode(0).getId()));
		setAttribute(FeatureSchemata.topoFeatureAttributeNode1Name, String.valueOf(edge.getNode(1).getId()));
		setAttribute(FeatureSchemata.topoFeatureAttributeFace0Name, String.valueOf(edge.getFace(0).getId()));
		setAttribute(FeatureSchemata.topoFeatureAttributeFace1Name, String.valueOf(edge.getFace(1).getId()));
        String genLineObjectNames = "";
        for(Iterator itGenLineObjects = edge.getGenLineObjects().iterator(); itGenLineObjects.hasNext(); ) {
            GenLineObject genLineObject  = (GenLineObject)itGenLineObjects.next();
            genLineObjectNames += genLineObject.getId() + " ";
        }
        setAttribute(FeatureSchemata.topoFeatureAttributeGenLineObjectName, genLineObjectNames);
	}

	/**
	 * Works like the Face version, listing the ids of connected edges and linked point objects.
	 */
	public VisFeature(Node node) {
		super(FeatureSchemata.topologyNodeFeatureSchema);
		setGeometry(node.getPoint());
		setAttribute(FeatureSchemata.topoFeatureAttributeIDName, String.valueOf(node.getId()));
        String edgeNames = "";
        for(Iterator itEdgesN = node.getEdges().iterator(); itEdgesN.hasNext(); ) {
            Edge edge = (Edge)itEdgesN.next();
            edgeNames += edge.getId() + " ";
        }
        setAttribute(FeatureSchemata.topoFeatureAttributeEdgesName, edgeNames);
        
        String genPointObjectNames = "";
        for(Iterator itGenPointObjects = node.getGenPointObjects().iterator(); itGenPointObjects.hasNext(); ) {
            GenPointObject genPointObject  = (GenPointObject)itGenPointObjects.next();
            genPointObjectNames += genPointObject.getId() + " ";
        }
        setAttribute(FeatureSchemata.topoFeatureAttributeGenPointObjectName, genPointObjectNames);
	}

    /**
    * Den Konstruktor kannst du mit den Daten der GenObject-Eigenschaften befuellen
    */
    public VisFeature(FeatureSchema jumpSchema,GenObject genObject, Geometry jtsGeometry) throws ExceptionList {
        super(jumpSchema);

        //Ausgabe FeatureSchema
        System.out.println("FeatureSchema: ");
        // Prints the schema's attribute names and types to standard output on every construction.
        for (int i=0; i < jumpSchema.getAttributeCount(); i++) {
            System.out.println(i+": AttributeName - "+ jumpSchema.getAttributeName(i)+"; AttributeType - " + jumpSchema.getAttributeType(i));
        }
        
        this.genObject = genObject;

        // Geometry
        setGeometry(jtsGeometry);

        GenObjectClass genObjectClass = genObject.getGenObjectClass();
        // Attributes are matched by name, not by position: the i-th attribute of the object class
        // is written to whatever index the JUMP schema has for that name.
        for(int i=0;i<genObjectClass.getAttributeCount();i++){
            String attributeName = genObjectClass.getAttributeName(i);
			GenAttributeType attrType = genObjectClass.getAttributeType(i);
            int index = -1;
            try{
                index = jumpSchema.getAttributeIndex(attributeName);
            }catch(IllegalArgumentException e){
                Out.println(32, "AttributeName "+attributeName + " not found in FeatureSchema!");
            }
            // Names missing from the schema were logged above and are skipped, since index stays
            // -1.
            if(index >= 0){
				// BOOLEAN values are stored as the strings "true" or "false"; anything other than
				// Boolean.TRUE, including null, becomes "false".
				if(attrType == GenAttributeType.BOOLEAN)
					setAttribute(index,Boolean.TRUE.equals(genObject.getAttribute(i))?"true":"false");
				else
					setAttribute(index,genObject.getAttribute(i));
            }
        }
    }

    public VisFeature(FeatureSchema jumpSchema, GenObject genObject) throws ExceptionList {
		// Uses the object's own geometry.
		this(jumpSchema, genObject, genObject.getGeometry());
	}

	/**
	 * Geometry plus an Integer id, for the geometry-and-id schema.
	 */
	public VisFeature(Geometry geom, int id) {
		super(FeatureSchemata.geometryAndIdFeatureSchema);
		setGeometry(geom);
		setAttribute(FeatureSchemata.geometryAndIdIdName, new Integer(id));
	}


	/**
	 * Tauscht die geometrischen Daten gegen die neuen uebergebenen aus.
	 * @param geometry neue Geometrie des Features
	 */
	public void changeGeometryAndUpdateLayer(PlugInContext context, Layer layer, Geometry geometry){
		// Edit-Feature
		EditTransaction t = new EditTransaction(Arrays.asList(new Feature[] {this}),
		context.getActiveInternalFrame().getName(),
		layer,
		false,
		false,
		context.getWorkbenchFrame());
		// The transaction covers only this feature on the given layer and uses the active internal
		// frame's name; the new geometry reaches the layer only on commit.
		t.setGeometry(this, geometry); 
		t.commit();
	}
	/**
	 * @return Returns the GenObject.
	 */
	public GenObject getGenObject() {
		// Null unless this feature was built from a GenObject.
		return genObject;
	}
    
	

	
}
