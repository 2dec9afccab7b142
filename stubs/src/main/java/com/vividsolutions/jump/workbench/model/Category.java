// Stand-in for the JUMP workbench class Category (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A named group of layers in a LayerManager; the first layer is drawn on top. */
public class Category {

	private final String name;
	private final LayerManager layerManager;
	private final List<Layer> layerables = new CopyOnWriteArrayList<Layer>();

	Category(String name, LayerManager layerManager) {
		this.name = name;
		this.layerManager = layerManager;
	}

	public String getName() {
		return name;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	/** A copy of the layers, so that callers may remove while they iterate. */
	public List getLayerables() {
		return new ArrayList<Layer>(layerables);
	}

	public void add(int index, Layer layer) {
		layerables.add(index, layer);
		layerManager.fireChanged();
	}

	public boolean contains(Layer layer) {
		return layerables.contains(layer);
	}

	public void remove(Layer layer) {
		if (layerables.remove(layer))
			layerManager.fireChanged();
	}
}
