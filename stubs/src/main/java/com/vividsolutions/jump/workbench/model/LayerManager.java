// Stand-in for the JUMP workbench class LayerManager (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.vividsolutions.jump.feature.FeatureCollection;

/**
 * The categories and layers of a task. Whoever shows them (the TaskFrame) registers a Runnable with
 * addChangeListener; it is run, on the calling thread, whenever a layer is added, removed or changed.
 */
public class LayerManager {

	private static final Color[] FILL_COLORS = { new Color(255, 200, 120), new Color(150, 200, 255),
			new Color(170, 230, 150), new Color(255, 160, 170), new Color(210, 170, 255), new Color(240, 230, 120),
			new Color(130, 220, 210), new Color(200, 200, 200) };

	private final List<Category> categories = new CopyOnWriteArrayList<Category>();
	private final List<Runnable> changeListeners = new CopyOnWriteArrayList<Runnable>();
	private final UndoableEditReceiver undoableEditReceiver = new UndoableEditReceiver();
	private int colorIndex = 0;

	public Color generateLayerFillColor() {
		return FILL_COLORS[colorIndex++ % FILL_COLORS.length];
	}

	public void addCategory(String name) {
		if (getCategory(name) == null) {
			categories.add(new Category(name, this));
			fireChanged();
		}
	}

	/** The category of this name, null if there is none. */
	public Category getCategory(String name) {
		for (Category category : categories)
			if (category.getName().equals(name))
				return category;
		return null;
	}

	public List getCategories() {
		return new ArrayList<Category>(categories);
	}

	/** Puts a new layer on top of the category, which is created if it does not exist. */
	public Layer addLayer(String categoryName, String layerName, FeatureCollection featureCollection) {
		addCategory(categoryName);
		Layer layer = new Layer(layerName, generateLayerFillColor(), featureCollection, this);
		getCategory(categoryName).add(0, layer);
		return layer;
	}

	/** The first layer of this name, null if there is none. */
	public Layer getLayer(String name) {
		for (Object layer : getLayers())
			if (((Layer) layer).getName().equals(name))
				return (Layer) layer;
		return null;
	}

	/** All layers of all categories, topmost first; a copy. */
	public List getLayers() {
		List<Layer> layers = new ArrayList<Layer>();
		for (Category category : categories)
			layers.addAll(category.getLayerables());
		return layers;
	}

	public void remove(Layer layer) {
		for (Category category : categories)
			category.remove(layer);
	}

	public void removeIfEmpty(Category category) {
		if (category.getLayerables().isEmpty() && categories.remove(category))
			fireChanged();
	}

	public UndoableEditReceiver getUndoableEditReceiver() {
		return undoableEditReceiver;
	}

	public void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	/** Runs the change listeners; called by Category and Layer, and by whoever changes styles or geometries. */
	public void fireChanged() {
		for (Runnable listener : changeListeners)
			listener.run();
	}
}
