package jump;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.generalisation.GenAreaObject;
import model.generalisation.GenAttributeType;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Provides all methods to convert Generalisation System's Objects into
 * OpenJUMP visualisable Objects.
 */
public class Gen2Jump {
	// Do not use constructor
	private Gen2Jump() {
	}
	
	/**
	 * Converts a GenAttributeType to an AttributeType
	 * @param attributeType Specifies the GenAttributeType
	 * @return The AttributeType, when convertable. null otherwise.
	 */
	 public static AttributeType generateAttributeType(GenAttributeType attributeType) {
	 	// DATE and any type not listed map to null. The returned null is passed unchanged into
	 	// FeatureSchema.addAttribute by generateFeatureSchemaForGenObjectClass.
	 	if(attributeType == GenAttributeType.DATE) {
	 		return null;
	 	} else if(attributeType == GenAttributeType.DOUBLE) {
	 		return AttributeType.DOUBLE;
	 	} else if(attributeType == GenAttributeType.INTEGER) {
	 		return AttributeType.INTEGER;
	 	} else if(attributeType == GenAttributeType.OBJECT) {
	 		return AttributeType.OBJECT;
	 	} else if(attributeType == GenAttributeType.STRING) {
	 		return AttributeType.STRING;
	 	} else if(attributeType == GenAttributeType.BOOLEAN) {
	 		// BOOLEAN is exposed as STRING.
	 		return AttributeType.STRING;
	 	} else {
	 		return null;
	 	}
	 }

 	// Generation of VisFeature-Objects
	// --------------------------------------------------------------------
	
	// for GenObjects -----------------------------------------------------

	/**
	 * Returns the VisObject for the given GenObject (or create it).
	 *
	 * @param genObject The GenObject
	 * @return The created VisFeature or null if something went wrong.
	 * @throws ExceptionList  Exception-Object.
	 */
	public static VisFeature generateVisFeatureForGenObject(GenObject genObject)
					throws ExceptionList {
		/* GenVisObject could be null if it is manually set to null with
		 * setVisObject(null). This is useful if existing VisFeatures shall be reset and
		 * another VisFeature shall be generated
		 */
		VisFeature visFeature = null;

		Object visObject = genObject.getVisObject();

		// A cached object of the wrong type is logged and null is returned. It is left in place,
		// so later calls return null again until it is cleared.
		if (visObject != null)
		{
			try
			{
				visFeature = (VisFeature) visObject;
			} catch (ClassCastException e)
			{
				Out.println(32, "GenVisObject not of Type VisFeature!");
				return null;
			}
		}

		if (visFeature == null) {
			// All GenObjects of a class share the class's schema. It is generated only when the
			// class has none, and generating it also stores it on the class.
			GenObjectClass genObjectClass = genObject.getGenObjectClass();
			Object visObjectClass = genObjectClass.getVisObjectClass();

			FeatureSchema featureSchema = null;
			if (visObjectClass == null) {
				// create FeatureSchema
				featureSchema = generateFeatureSchemaForGenObjectClass(genObjectClass);
			} else {
				try {
					featureSchema = (FeatureSchema) visObjectClass;
				}
				catch (ClassCastException e) {
					// A non-FeatureSchema on the class is an error here, while a bad cached
					// feature above only returns null.
					throw ExceptionList.passException(e,
													  new StringBuffer(
					"visObjectClass not of class FeatureSchema for GenObjectClass '")
					  .append(genObjectClass.getName()).append("'").toString());
				}
			}

			// create VisFeature
			visFeature = new VisFeature(featureSchema, genObject);

			// store it in GenObject
			genObject.setVisObject(visFeature);
				
			// normal VisFeature does not need a geometry for the symbol

		}

		return visFeature;
	}

	/**
	 * Deletes a VisObject of a GenObject and creates a new one instead
	 * @param genObject
	 * @return new VisFeature or null
	 * @throws ExceptionList
	 */
	public static VisFeature resetVisFeatureForGenObject(GenObject genObject) throws ExceptionList
	{
		// Clearing the cache forces a new VisFeature on the class's current schema. The cached
		// symbol feature is not touched.
		genObject.setVisObject(null);
		return Gen2Jump.generateVisFeatureForGenObject(genObject);
	}


	/**
	 * Returns the VisSymbolObject for the given GenObject (or create it)
	 *
	 * @param genObject The GenObject
	 * @return The created VisFeature or null if something went wrong.
	 * @throws ExceptionList  Exception-Object.
	 */
	public static VisFeature generateVisFeatureSymbolForGenObject(GenObject genObject)
					throws ExceptionList 
	{
		VisFeature visSymbolFeature = null;

		// Symbol features are cached separately from normal features, so both can exist for one
		// GenObject.
		Object visSymbolObject = genObject.getVisSymbolObject();

		if (visSymbolObject != null)
		{
			try
			{
				visSymbolFeature= (VisFeature) visSymbolObject;
			} catch (ClassCastException e)
			{
				Out.println(32, "GenVisSymbolObject not of Type VisFeature!");
				return null;
			}
		}

		if (visSymbolFeature== null) {
			GenObjectClass genObjectClass = genObject.getGenObjectClass();
			Object visObjectClass = genObjectClass.getVisObjectClass();

			FeatureSchema featureSchema = null;
			if (visObjectClass == null) {
				// create FeatureSchema
				featureSchema = generateFeatureSchemaForGenObjectClass(genObjectClass);
			} else {
				try {
					featureSchema = (FeatureSchema) visObjectClass;
				}
				catch (ClassCastException e) 
				{
					throw ExceptionList.passException(e,
													  new StringBuffer(
					"visObjectClass not of class FeatureSchema for GenObjectClass '")
					  .append(genObjectClass.getName()).append("'").toString());
				}
			}

			// create VisFeatureSymbol
			// With symbol geometry
			visSymbolFeature = new VisFeature(featureSchema, genObject, genObject.getSymbol());

			// store it in GenObject
			genObject.setVisSymbolObject(visSymbolFeature);
		}

		return visSymbolFeature;
	}


	// method for GenObjectClass ------------------------------------------

	/**
	 * Generates the FeatureSchema for a given GenObjectClass.
	 *
	 * <br><br>This Method calls <code>generateFeatureSchemaForGenObjectClass
	 * (genObjectClass, 0, null)</code>
	 *
	 * @param genObjectClass The GenObjectClass for which the FeatureSchema
	 * shall be generated.
	 * @return The FeatureSchema
	 */
	 public static FeatureSchema generateFeatureSchemaForGenObjectClass(
		GenObjectClass genObjectClass) {
	 	// Position 0 puts the geometry attribute first.
	 	return generateFeatureSchemaForGenObjectClass(genObjectClass, 0);
	 }

	/**
	 * Generates the FeatureSchema for a given GenObjectClass.
	 *
	 * <br><br>This Method calls <code>generateFeatureSchemaForGenObjectClass
	 * (genObjectClass, geometryAttributePostion, null)</code>
	 *
	 * @param genObjectClass The GenObjectClass for which the FeatureSchema
	 * shall be generated.
	 * @param geometryAttributePosition Position where to insert the Attribute
	 * which will hold the Geometry.
	 * @return The FeatureSchema
	 */
	public static FeatureSchema generateFeatureSchemaForGenObjectClass(
		GenObjectClass genObjectClass, int geometryAttributePosition) {

		// A null schema to attach leaves the generated schema unchanged.
		return generateFeatureSchemaForGenObjectClass(genObjectClass,
			geometryAttributePosition, null);
	}

	/**
	 * Generates a given FeatureSchema for a given GenObjectClass
	 * and attaches another FeatureSchema.
	 *
	 * @param genObjectClass The GenObjectClass for which the FeatureSchema
	 * shall be generated.
	 * @param featureSchemaToAttach The FeatureSchema to attach.
	 * @param geometryAttributePosition Position where to insert the Attribute
	 * which will hold the Geometry.
	 * @return The FeatureSchema
	 */
	public static FeatureSchema generateFeatureSchemaForGenObjectClass(
		GenObjectClass genObjectClass, int geometryAttributePosition,
		FeatureSchema featureSchemaToAttach) {

		FeatureSchema featureSchema = new FeatureSchema();

		// create the FeatureSchema entry within the given genObjectClass.
		genObjectClass.setVisObjectClass(featureSchema);

		boolean geomAttributeIsSet = false;

		// loop through all attributes
		for (int i = 0; i < genObjectClass.getAttributeCount(); i++) {
			// Geometry goes in front of the attribute at geometryAttributePosition. With 3
			// attributes and position 0 the order is GEOMETRY, a0, a1, a2. With position 5 or a
			// negative position the test never matches, and geometry is appended after a2.
			if (i == geometryAttributePosition) {
				featureSchema.addAttribute(FeatureSchemata.baseFeatureAttributeGeometryName,
					AttributeType.GEOMETRY);
				geomAttributeIsSet = true;
			}

			featureSchema.addAttribute(genObjectClass.getAttributeName(i),
				generateAttributeType(genObjectClass.getAttributeType(i)));
		}

		// add a geometry-attribute, when it is not set
		if (!geomAttributeIsSet) {
			featureSchema.addAttribute(
				FeatureSchemata.baseFeatureAttributeGeometryName,
				AttributeType.GEOMETRY);
		}

		// Attached attributes always follow the class attributes and the geometry attribute.
		return attachFeatureSchema(featureSchema, featureSchemaToAttach);
	}

	/**
	 * Attaches a FeatureSchema <code>featureSchemaToAattach</code> to
	 * <code>featureSchema</code>.
	 *
	 * @param featureSchema The FeatureSchema to which the other one shall be attached.
	 * @param featureSchemaToAttach Other FeatureSchema.
	 * @return The built FeatureSchema.
	 */
	public static FeatureSchema attachFeatureSchema(FeatureSchema featureSchema,
		FeatureSchema featureSchemaToAttach) {
		// append attributes of featureSchemaToAttach
		AttributeType attributeType;
		
		// A null featureSchemaToAttach returns featureSchema unchanged.
		if (featureSchemaToAttach != null) {
			for (int i = 0; i < featureSchemaToAttach.getAttributeCount(); i++) {
				attributeType = featureSchemaToAttach.getAttributeType(i);
				// Geometry columns of the attached schema are skipped, so the result holds only
				// the geometry attribute of featureSchema. The passed featureSchema is changed in
				// place and returned, not copied.
				if (attributeType != AttributeType.GEOMETRY) {
					featureSchema.addAttribute(featureSchemaToAttach.getAttributeName(i),
											  attributeType);
				}
			}
		}

		return featureSchema;
	}

	/**
	 * Generates one Layer per GenObjectClass of the given GenResolution.
	 * The Layers are put into the Categories for points, lines and areas and,
	 * when symbols are used, into the Categories for point and line symbols.
	 *
	 * @param taskFrame The TaskFrame of the OpenJUMP. There the LayerManager
	 * is gotten from
	 * @param genResolution The GenResolution for that the objects shall be created.
	 * @throws ExceptionList
	 */
	public static void generateLayers(TaskFrame taskFrame, GenResolution genResolution)
			    throws ExceptionList {
		LayerManager layerManager = taskFrame.getLayerManager();

		// create / get Categories
		Category categoryPoints = layerManager.getCategory("GenPointObjects");
		if (categoryPoints == null) {
			// The result of addCategory is not used. The category is looked up again by name.
			layerManager.addCategory("GenPointObjects");
			categoryPoints = layerManager.getCategory("GenPointObjects");
		}

		Category categoryLines = layerManager.getCategory("GenLineObjects");
		if (categoryLines == null) {
			layerManager.addCategory("GenLineObjects");
			categoryLines = layerManager.getCategory("GenLineObjects");
		}

		Category categoryAreas = layerManager.getCategory("GenAreaObjects");
		if (categoryAreas == null) {
			layerManager.addCategory("GenAreaObjects");
			categoryAreas = layerManager.getCategory("GenAreaObjects");
		}

		Category categoryPointSymbols = null;
		Category categoryLineSymbols = null;

		// The symbol categories stay null when symbols are off. All later uses are guarded by the
		// same check.
		if (JavaServer.isWithSymbols() == true) {
			categoryPointSymbols = layerManager.getCategory("PointSymbols");
			if (categoryPointSymbols == null) {
				layerManager.addCategory("PointSymbols");
				categoryPointSymbols = layerManager.getCategory("PointSymbols");
			}

			categoryLineSymbols = layerManager.getCategory("LineSymbols");
			if (categoryLineSymbols == null) {
				layerManager.addCategory("LineSymbols");
				categoryLineSymbols = layerManager.getCategory("LineSymbols");
			}
		}

		// create all neccessary Layers
		// for all GenObjectClasses
		Collection allGenObjectClassPoints = genResolution.getAllGenObjectClassPoints().values();
		GenObjectClassPoint genObjectClassPoint;
		FeatureDataset featureDataSetPoint;
		FeatureDataset featureDataSetPointSymbols = null;


		Set genPointObjects;
		Iterator itAllGenObjectClassPoints = allGenObjectClassPoints.iterator();
		Iterator itGenPointObjects;
		while (itAllGenObjectClassPoints.hasNext())
		{
//			get all GenPointObjects of this Class
			genObjectClassPoint = (GenObjectClassPoint)itAllGenObjectClassPoints.next();
			genPointObjects = genObjectClassPoint.getGenObjects();
			
			// When symbols are on, the symbol dataset's schema is generated second, so it is the
			// one left on the class. VisFeatures created below for objects without a cached
			// feature are built on that schema, not on featureDataSetPoint's. Swapping these two
			// calls changes which schema the features carry.
			featureDataSetPoint = new FeatureDataset(generateFeatureSchemaForGenObjectClass(
					genObjectClassPoint));
			
			if (JavaServer.isWithSymbols() == true)
			{
				// This dataset variable is shared across loop iterations and is reassigned for
				// each class only while symbols are on.
				featureDataSetPointSymbols = new FeatureDataset(generateFeatureSchemaForGenObjectClass(
						genObjectClassPoint));
			}

			itGenPointObjects = genPointObjects.iterator();
			GenPointObject genPointObject;
			while (itGenPointObjects.hasNext())
			{
//				only normal (no real accumulation) GenPointObjects
				genPointObject = (GenPointObject)itGenPointObjects.next();

				// debug filtering is switched off
				if ((false) &&
						(genResolution.isNotObjectForDebug(genPointObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections

//					generate VisObject and add this VisFeature to the FeatureDataSet
					featureDataSetPoint.add(generateVisFeatureForGenObject(genPointObject));
		
					if (JavaServer.isWithSymbols() == true)
					{	
		//				generate VisSymbolObject and add this VisFeature to the FeatureDataSet
						VisFeature visAreaFeature = generateVisFeatureSymbolForGenObject(genPointObject);
						if (visAreaFeature != null)
						{
							featureDataSetPointSymbols.add(visAreaFeature);
						}
					}
				}
			}

//			if there are One or More GenPointObjects stored in FeatureSchema
			if (featureDataSetPoint.size() != 0) {
				// generate a Layer and store it in Category categoryPoints
				String layerName = genObjectClassPoint.getName();

				// first check whether a layer of the given name already exists
				Layer layerPoints = layerManager.getLayer(layerName);

				// getLayer searches the whole manager. A same-named layer in another category does
				// not count, and a second layer is created here.
				if ((layerPoints == null) || (!categoryPoints.contains(layerPoints))) {
					layerPoints = new Layer(layerName, layerManager.generateLayerFillColor(),
						featureDataSetPoint, layerManager);
					// Index 0 puts the new layer at the top of its category.
					categoryPoints.add(0, layerPoints);

					// Check if the Layer name got by NewGroup wizard was changed
					// because an existing Layer got that name.
					// If so, the layer name is forced to set.
					if (layerPoints.getName() != layerName) {
						layerPoints.setName(layerName);
					}
				} else {
					// An existing layer gets the fresh dataset. A class whose dataset is empty
					// skips this block, so its old layer keeps its previous features.
					layerPoints.setFeatureCollection(featureDataSetPoint);
				}

				// Layer with Symbols
				if (JavaServer.isWithSymbols() == true)
				{
					Layer layerPointSymbols;
					// Symbol layers carry the same name as their point layers, so a manager-wide
					// getLayer would find the point layer. The search is therefore limited to the
					// symbol category.
					layerPointSymbols = getLayerInCategory(categoryPointSymbols, layerName);

					if ((layerPointSymbols == null) || (!categoryPointSymbols.contains(
								layerPointSymbols)))
					{
						layerPointSymbols = new Layer(layerName,
										layerManager.generateLayerFillColor(),
										featureDataSetPointSymbols, layerManager);
						categoryPointSymbols.add(0, layerPointSymbols);

						// Check if the Layer name got by NewGroup wizard was changed
						// because an existing Layer got that name.
						// If so, the layer name is forced to set.
						if (layerPointSymbols.getName() != layerName) {
							layerPointSymbols.setName(layerName);
						}

						// symbol Layer initial no visible
						layerPointSymbols.setVisible(false);
					} else {
						layerPointSymbols.setFeatureCollection(featureDataSetPointSymbols);
					}

				}
			}
		}

		Collection allGenObjectClassLines = genResolution.getAllGenObjectClassLines().values();
		GenObjectClassLine genObjectClassLine;
		FeatureDataset featureDataSetLine;
		FeatureDataset featureDataSetLineSymbols = null;
		Set genLineObjects;
		Iterator itAllGenObjectClassLines = allGenObjectClassLines.iterator();
		Iterator itGenLineObjects;
		while (itAllGenObjectClassLines.hasNext())
		{
//			get all GenLineObjects of this Class
			genObjectClassLine= (GenObjectClassLine)itAllGenObjectClassLines.next();
			genLineObjects = genObjectClassLine.getGenObjects();

			featureDataSetLine = new FeatureDataset(generateFeatureSchemaForGenObjectClass(
					genObjectClassLine));
			if (JavaServer.isWithSymbols() == true)
			{
				featureDataSetLineSymbols = new FeatureDataset(generateFeatureSchemaForGenObjectClass(
						genObjectClassLine));
			}

			itGenLineObjects = genLineObjects.iterator();
			GenLineObject genLineObject;
			while (itGenLineObjects.hasNext())
			{
//				only normal (no real accumulation) GenLineObjects
				genLineObject = (GenLineObject)itGenLineObjects.next();

				// debug filtering is switched off
				if ((false) &&
						(genResolution.isNotObjectForDebug(genLineObject) == true))
				{	// skip
				} else
					{	// add to all featurecollections

//					generate VisObject and add this VisFeature to the FeatureDataSet
					featureDataSetLine.add(generateVisFeatureForGenObject(genLineObject));
		
					if (JavaServer.isWithSymbols() == true)
					{	
		//				generate VisSymbolObject and add this VisFeature to the FeatureDataSet
						VisFeature visAreaFeature = generateVisFeatureSymbolForGenObject(genLineObject);
						if (visAreaFeature != null)
						{
							featureDataSetLineSymbols.add(visAreaFeature);
						}
					}
				}
			}

//			if there are One or More GenPLineObjects stored in FeatureSchema
			if (featureDataSetLine.size() != 0) {
				// generate a Layer and store it in Category categoryLine
				String layerName = genObjectClassLine.getName();

				// first check whether a layer of the given name already exists
				Layer layerLines = layerManager.getLayer(layerName);

				if ((layerLines == null) || (!categoryLines.contains(layerLines))) {
					layerLines = new Layer(layerName, layerManager.generateLayerFillColor(),
						featureDataSetLine, layerManager);
					categoryLines.add(0, layerLines);

					// Check if the Layer name got by NewGroup wizard was changed
					// because an existing Layer got that name.
					// If so, the layer name is forced to set.
					if (layerLines.getName() != layerName) {
						layerLines.setName(layerName);
					}
				} else {
					layerLines.setFeatureCollection(featureDataSetLine);
				}

				// Layer with Symbols
				if (JavaServer.isWithSymbols() == true)
				{
					Layer layerLineSymbols;
					layerLineSymbols = getLayerInCategory(categoryLineSymbols, layerName);

					if ((layerLineSymbols == null) || (!categoryLineSymbols.contains(
								layerLineSymbols)))
					{
						layerLineSymbols = new Layer(layerName,
										layerManager.generateLayerFillColor(),
										featureDataSetLineSymbols, layerManager);
						categoryLineSymbols.add(0, layerLineSymbols);

						// Check if the Layer name got by NewGroup wizard was changed
						// because an existing Layer got that name.
						// If so, the layer name is forced to set.
						if (layerLineSymbols.getName() != layerName) {
							layerLineSymbols.setName(layerName);
						}

						// symbol Layer initial no visible
						layerLineSymbols.setVisible(false);
					} else {
						layerLineSymbols.setFeatureCollection(featureDataSetLineSymbols);
					}
				}
			}
		}

		Collection allGenObjectClassAreas = genResolution.getAllGenObjectClassAreas().values();
		GenObjectClassArea genObjectClassArea;
		FeatureDataset featureDataSetArea;
		Set genAreaObjects;
		Iterator itAllGenObjectClassAreas = allGenObjectClassAreas.iterator();
		Iterator itGenAreaObjects;
		while (itAllGenObjectClassAreas.hasNext())
		{
//			get all GenAreaObjects of this Class
			genObjectClassArea = (GenObjectClassArea)itAllGenObjectClassAreas.next();
			genAreaObjects = genObjectClassArea.getGenObjects();

			featureDataSetArea = new FeatureDataset(generateFeatureSchemaForGenObjectClass(
					genObjectClassArea));

			itGenAreaObjects = genAreaObjects.iterator();
			GenAreaObject genAreaObject;
			while (itGenAreaObjects.hasNext())
			{
//				only normal (no real accumulation) GenAreaObjects
				genAreaObject = (GenAreaObject)itGenAreaObjects.next();

				// debug filtering is switched off
				if ((false) &&
						(genResolution.isNotObjectForDebug(genAreaObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections

//					generate VisObject and add this VisFeature to the FeatureDataSet
					VisFeature visAreaFeature = generateVisFeatureForGenObject(genAreaObject);
					// Null features are left out of area datasets.
					if (visAreaFeature != null)
					{
						featureDataSetArea.add(visAreaFeature);
					}
				}
			}

//			if there are One or More GenAreaObjects stored in FeatureSchema
			if (featureDataSetArea.size() != 0) {
				// generate a Layer and store it in Category categoryArea
				String layerName = genObjectClassArea.getName();

				// first check whether a layer of the given name already exists
				Layer layerAreas = layerManager.getLayer(layerName);

				if ((layerAreas == null) || (!categoryAreas.contains(layerAreas))) {
					layerAreas = new Layer(layerName, layerManager.generateLayerFillColor(),
						featureDataSetArea, layerManager);
					categoryAreas.add(0, layerAreas);

					// Check if the Layer name got by NewGroup wizard was changed
					// because an existing Layer got that name.
					// If so, the layer name is forced to set.
					if (layerAreas.getName() != layerName) {
						layerAreas.setName(layerName);
					}

				} else {
					layerAreas.setFeatureCollection(featureDataSetArea);
				}
			}
		}

	}


	// generateVisPointFeaturesFromGenPointObjects
	/**
	 * Creates a point visualisable feature for every GenPointObject in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return The created VisFeatures.
	 */
	 public static ArrayList generateVisPointFeaturesFromGenPointObjects(
			    GenResolution genResolution)  throws ExceptionList{
		Out.println(69, "  Start generateVisPointFeaturesFromGenPointObjects");

		// return value
		ArrayList res = new ArrayList();

		// counter
		int i = 0;
		int j = 0;

	// loop through all GenPointObjects of GenResolution
		Iterator it = genResolution.getAllGenPointObjects().entrySet().iterator();
		while (it.hasNext()) {
			// i counts built features and j counts failures. i is raised before the attempt and
			// taken back on an exception, so 10 objects with 2 throwing log i=8, j=2. A null
			// result still counts in i.
			i++;
		//	create VisPointFeature for this GenPointObject
			try {
				GenPointObject genPointObject = (GenPointObject)((Map.Entry)it.next()).getValue();

//				genObjects enabled oder disabled ?
				if ((false) &&
						(genResolution.isNotObjectForDebug(genPointObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections	 (vorläufig wird jedes Object in res gelegt)
					VisFeature visFeature = generateVisFeatureForGenObject(genPointObject);

					if (visFeature != null) {
						res.add(visFeature);
					}
				}
			} catch (Exception e) {
				Out.println(62, "***** VisPointFeature not built! *****");
				Out.println(62, e);
				j++;
				i--;
			}
		}

		Out.println(69,
			new StringBuffer("  Erzeugte PointFeatures: ").append(i).append(
				", Nicht-erzeugte PointFeatures: ").append(j).toString());

		Out.println(69, "  Ende generateVisPointFeaturesFromGenPointObjects");

		return res;
	 }
	

	/**
	 * Creates a area visualisable feature for the GenPointObject's symbol in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return The created VisFeatures.
	 */
	public static ArrayList generateVisAreaFeaturesFromGenPointObjects(GenResolution genResolution)
			    throws ExceptionList
	{
		Out.println(69, "  Start generateVisAreaFeaturesFromGenPointObjects");

		// return value
		ArrayList res = new ArrayList();

		// counter
		int i = 0;
		int j = 0;

	// loop through all GenPointObjects of GenResolution
		Iterator it = genResolution.getAllGenPointObjects().entrySet().iterator();
		while (it.hasNext()) {
			i++;
	//		create VisAreaFeature for this GenObject
			try
			{
				GenPointObject genPointObject = (GenPointObject)((Map.Entry)it.next()).getValue();

//				genObjects enabled oder disabled ?
				if ((false) &&
						(genResolution.isNotObjectForDebug(genPointObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections (vorläufig wird jedes Object in res gelegt)
					VisFeature visSymbolFeature = generateVisFeatureSymbolForGenObject(genPointObject);
					
					if (visSymbolFeature != null) {
						res.add(visSymbolFeature);
					}
				}
			} catch (Exception e) {
				Out.println(62, "***** VisAreaFeature not built in generateVisAreaFeaturesFromGenPointObjects()! *****");
				Out.println(62, e);
				j++;
				i--;
			}
		}

		Out.println(69,
			new StringBuffer("  Erzeugte AreaFeatures: ").append(i).append(
				", Nicht-erzeugte AreaFeatures: ").append(j).toString());

		Out.println(69, "  Ende generateVisAreaFeaturesFromGenPointObjects");


		return res;
	 }
	

	/**
	 * Creates a line visualisable feature for every GenLineObject in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return The created VisFeatures.
	 */
	 public static ArrayList generateVisLineFeaturesFromGenLineObjects(
			    GenResolution genResolution) throws ExceptionList {
		Out.println(69, "  Start generateVisLineFeaturesFromGenLineObjects");

		// return value
		ArrayList res = new ArrayList();

		// counter
		int i = 0;
		int j = 0;

	// loop through all GenLineObjects of GenResolution
		Iterator it = genResolution.getAllGenLineObjects().entrySet().iterator();
		while (it.hasNext()) {
			i++;
			// create VisLineFeature for this GenLineObject
			try
			{
				GenLineObject genLineObject = (GenLineObject)((Map.Entry)it.next()).getValue();

				//				genObjects enabled oder disabled ?
				if ((false) &&
						(genResolution.isNotObjectForDebug(genLineObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections
						// generate VisObject and add this VisFeature to the FeatureDataSet
					VisFeature visFeature = generateVisFeatureForGenObject(genLineObject);
					if (visFeature != null) {
						res.add(visFeature);
					}
				}
			} catch (Exception e) {
				Out.println(62, "***** VisLineFeature not built! *****");
				Out.println(62, e);
				j++;
				i--;
			}
		}
		
		Out.println(69,
			new StringBuffer("  Erzeugte LineFeatures: ").append(i).append(
				", Nicht-erzeugte LineFeatures: ").append(j).toString());

		Out.println(69, "  Ende generateVisLineFeaturesFromGenLineObjects");

		return res;
	 }

	
	/**
	 * Creates a area visualisable feature for the GenLineObject's symbol in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return The created VisFeatures.
	 */
	public static ArrayList generateVisAreaFeaturesFromGenLineObjects(
			GenResolution genResolution) throws ExceptionList {
		Out.println(69, "  Start generateVisAreaFeaturesFromGenLineObjects");

		// return value
		ArrayList res = new ArrayList();

		// counter
		int i = 0;
		int j = 0;

	// loop through all GenLineObjects of GenResolution
		Iterator it = genResolution.getAllGenLineObjects().entrySet().iterator();
		while (it.hasNext()) {
			i++;
			// create VisAreaFeature for this GenObject
			try
			{
				GenLineObject genLineObject = (GenLineObject) ((Map.Entry) it.next()).getValue();

				//				genObjects enabled oder disabled ?
				if ((false) &&
						(genResolution.isNotObjectForDebug(genLineObject) == true))
				{	// skip
				}
				else
				{	// add to all featurecollections (vorläufig wird jedes Object in res gelegt)
					VisFeature visSymbolFeature = generateVisFeatureSymbolForGenObject(genLineObject);
					
					if (visSymbolFeature != null) {
						res.add(visSymbolFeature);
					}
				}

			} catch (Exception e) {
				Out.println(62, "***** VisAreaFeature not built in generateVisAreaFeaturesFromGenLineObjects()! *****");
				Out.println(62, e);
				j++;
				i--;
			}
		}

		Out.println(69,
			new StringBuffer("  Erzeugte AreaFeatures: ").append(i).append(
				", Nicht-erzeugte AreaFeatures: ").append(j).toString());

		Out.println(69, "  Ende generateVisAreaFeaturesFromGenLineObjects");

		return res;
	}

	/**
	 * Creates a area visualisable feature for every GenAreaObject in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return The created VisFeatures.
	 */
	 public static ArrayList generateVisAreaFeaturesFromGenAreaObjects(
		GenResolution genResolution) {
		Out.println(69, "  Start generateVisAreaFeaturesFromGenAreaObjects");

		// return value
		ArrayList res = new ArrayList();

		// counter
		int i = 0;
		int j = 0;

	// loop through all GenAreaObjects of GenResolution
		Iterator it = genResolution.getAllGenAreaObjects().entrySet().iterator();
		while (it.hasNext()) {
			GenAreaObject genAreaObject = (GenAreaObject)((Map.Entry)it.next()).getValue();

//				genObjects enabled oder disabled ?
				if ((false) &&
						(genResolution.isNotObjectForDebug(genAreaObject) == true))
				{	// skip
				} else
				{	// add to all featurecollections
					// Here i is raised only inside the else branch, so objects skipped by the
					// debug filter would not count.
					i++;
	//		create VisAreaFeature for this GenAreaObject
					try {
						VisFeature visFeature = generateVisFeatureForGenObject(genAreaObject);

						if (visFeature != null) {
							res.add(visFeature);
						}
					} catch (Exception e) {
						Out.println(62,
							"***** VisAreaFeature not built in generateVisAreaFeaturesFromGenAreaObjects()! *****");
						Out.println(62, e);
						j++;
						i--;
					}
				}
		}

		Out.println(69,
			new StringBuffer("  Erzeugte AreaFeatures: ").append(i).append(
				", Nicht-erzeugte AreaFeatures: ").append(j).toString());

		Out.println(69, "  Ende generateVisAreaFeaturesFromGenAreaObjects");

		return res;
	 }


	// generateVisFeaturesFromGenObjects
	/**
	 * Creates a visualisable feature for every GenObject in the GenResolution.
	 *
	 * @param genResolution The GenResolution
	 * @return An empty list; the created VisFeatures are stored in the GenObjects.
	 */
	 public static ArrayList generateVisFeaturesFromGenObjects(
		GenResolution genResolution) throws ExceptionList {
		Out.println(69,
			" Start GenResolution.generateVisFeaturesFromGenObjects");

		// return value
		ArrayList res = new ArrayList();

		// stand-alone for each kind of GenObjects
		generateVisPointFeaturesFromGenPointObjects(genResolution);
		generateVisLineFeaturesFromGenLineObjects(genResolution);
		generateVisAreaFeaturesFromGenAreaObjects(genResolution);

		// The symbol features are built when genResolution.isWithSymbols() is true, whereas
		// generateLayers checks JavaServer.isWithSymbols().
		if (genResolution.isWithSymbols() == true)
		{
			generateVisAreaFeaturesFromGenPointObjects(genResolution);
			generateVisAreaFeaturesFromGenLineObjects(genResolution);
		}

		Out.println(69,
			" Ende GenResolution.generateVisFeaturesFromGenObjects");

		// Always empty.
		return res;
	}
	
	// extendAllVisObjectClassesWithFeatureSchema
	/**
	 * Adds attributes to all GenObjectClasses for OpenJUMP.
	 *
	 * @param genResolution The GenResolution to which the GenObjectClasses belongs
	 * @param featureSchema The FeatureSchema containing the new attributes
	 */
	public static void extendAllVisObjectClassesWithFeatureSchema(
			GenResolution genResolution, FeatureSchema featureSchema) {
		List genObjectClasses = genResolution.getAllGenObjectClasses();
		FeatureSchema oldFeatureSchema;
		Object visObjectClass;

		Iterator it = genObjectClasses.iterator();
		while (it.hasNext()) {
			GenObjectClass genObjectClass = (GenObjectClass)it.next();

			// Query whether already a FeatureSchema exists
			visObjectClass = genObjectClass.getVisObjectClass();
			if (visObjectClass == null) {
				// A class without a schema gets a new one with geometry first, then its own
				// attributes, then those of featureSchema.
				generateFeatureSchemaForGenObjectClass(genObjectClass, 0,
					featureSchema);
			} else {
				// Attach to existing FeatureSchema
				oldFeatureSchema = (FeatureSchema)visObjectClass;
				// The existing schema is extended in place and stays stored on the class.
				attachFeatureSchema(oldFeatureSchema, featureSchema);
			}
		}
	}

	// Returns the Layer of the given name within the given Category or null
	private static Layer getLayerInCategory(Category category, String layerName) {
		Iterator it = category.getLayerables().iterator();
		while (it.hasNext()) {
			Object layerable = it.next();
			// Layerables that are not Layers are skipped. The first Layer with a matching name is
			// returned.
			if ((layerable instanceof Layer) && layerName.equals(((Layer) layerable).getName())) {
				return (Layer) layerable;
			}
		}
		return null;
	}
}
