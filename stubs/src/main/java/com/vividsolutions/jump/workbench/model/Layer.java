// Stand-in for the JUMP workbench class Layer (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureCollectionWrapper;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

/**
 * A named feature collection with its styles. It is shown once a Category holds it.
 * Changes (features added or removed through the wrapper, new collection, name, visibility, styles)
 * are announced through the LayerManager's change listeners.
 */
public class Layer {

	private String name;
	private final LayerManager layerManager;
	private FeatureCollectionWrapper featureCollectionWrapper;
	private final List<Style> styles = new ArrayList<Style>();
	private boolean visible = true;
	private boolean editable = false;

	public Layer(String name, Color fillColor, FeatureCollection featureCollection, LayerManager layerManager) {
		this.name = name;
		this.layerManager = layerManager;
		styles.add(new BasicStyle(fillColor));
		styles.add(new LabelStyle());
		setFeatureCollection(featureCollection);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		layerManager.fireChanged();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		layerManager.fireChanged();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setFeatureCollection(FeatureCollection featureCollection) {
		featureCollectionWrapper = new FeatureCollectionWrapper(featureCollection) {
			public void add(Feature feature) {
				super.add(feature);
				layerManager.fireChanged();
			}

			public void remove(Feature feature) {
				super.remove(feature);
				layerManager.fireChanged();
			}
		};
		layerManager.fireChanged();
	}

	public FeatureCollectionWrapper getFeatureCollectionWrapper() {
		return featureCollectionWrapper;
	}

	public BasicStyle getBasicStyle() {
		return (BasicStyle) getStyle(BasicStyle.class);
	}

	public LabelStyle getLabelStyle() {
		return (LabelStyle) getStyle(LabelStyle.class);
	}

	/** The layer holds one style of each class: a new style replaces the one of its class. */
	public void addStyle(Style style) {
		Style old = getStyle(style.getClass());
		if (old != null)
			styles.remove(old);
		styles.add(style);
		layerManager.fireChanged();
	}

	public void setStyles(Collection newStyles) {
		styles.clear();
		for (Object style : newStyles)
			addStyle((Style) style);
	}

	public Collection getStyles() {
		return new ArrayList<Style>(styles);
	}

	private Style getStyle(Class c) {
		for (Style style : styles)
			if (style.getClass() == c)
				return style;
		return null;
	}
}
