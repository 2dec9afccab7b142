// Stand-in for the JUMP workbench class Viewport (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.geom.Point2D;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.model.Layer;

/** Maps model coordinates to the panel: shows the zoomed envelope, or all visible layers until zoom is called. */
public class Viewport {

	private final LayerViewPanel panel;
	private Envelope zoomEnvelope;
	private double centreX, centreY, scale = 1;

	public Viewport(LayerViewPanel panel) {
		this.panel = panel;
	}

	public LayerViewPanel getPanel() {
		return panel;
	}

	public void zoom(Envelope modelEnvelope) {
		zoomEnvelope = new Envelope(modelEnvelope);
		panel.repaint();
	}

	/** The model area that the panel shows. */
	public Envelope getEnvelopeInModelCoordinates() {
		update();
		double halfWidth = Math.max(panel.getWidth(), 1) / scale / 2, halfHeight = Math.max(panel.getHeight(), 1) / scale / 2;
		return new Envelope(centreX - halfWidth, centreX + halfWidth, centreY - halfHeight, centreY + halfHeight);
	}

	public Coordinate toModelCoordinate(Point2D p) {
		update();
		return new Coordinate(centreX + (p.getX() - panel.getWidth() / 2.0) / scale,
				centreY - (p.getY() - panel.getHeight() / 2.0) / scale);
	}

	/** Pixels per model unit, as of the last update. */
	double getScale() {
		return scale;
	}

	/** Model to view, with the scale and centre of the last update (called once per painting). */
	void toViewPoint(Coordinate c, Point2D view) {
		view.setLocation((c.x - centreX) * scale + panel.getWidth() / 2.0, panel.getHeight() / 2.0 - (c.y - centreY) * scale);
	}

	void update() {
		Envelope e = new Envelope();
		if (zoomEnvelope != null)
			e.expandToInclude(zoomEnvelope);
		else {
			for (Object layer : panel.getLayerManager().getLayers())
				if (((Layer) layer).isVisible())
					e.expandToInclude(((Layer) layer).getFeatureCollectionWrapper().getEnvelope());
			if (e.isNull())
				e = new Envelope(0, 1, 0, 1);
			e.expandBy(Math.max(e.getWidth(), e.getHeight()) * 0.05);
		}
		if (e.getWidth() == 0 && e.getHeight() == 0)
			e.expandBy(1);
		centreX = e.centre().x;
		centreY = e.centre().y;
		scale = Math.min(Math.max(panel.getWidth(), 1) / e.getWidth(), Math.max(panel.getHeight(), 1) / e.getHeight());
	}
}
