// Stand-in for the JUMP workbench class LayerViewPanel (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.vividsolutions.jts.awt.PointShapeFactory;
import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygonal;
import com.vividsolutions.jts.geom.Puntal;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.renderer.RenderingManager;
import com.vividsolutions.jump.workbench.ui.renderer.style.ArrowLineStringEndpointStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;

/**
 * The map of a task frame: draws the visible layers (bottom layer first) with their styles, then the renderers of the
 * RenderingManager, then the selected features. A click selects the features under the mouse (shift-click adds to the
 * selection); the popup trigger (right button) shows the popup menu shared by all panels.
 */
public class LayerViewPanel extends JPanel {

	private static final Color SELECTION_COLOR = new Color(255, 200, 0);
	private static JPopupMenu popupMenu;

	private final LayerManager layerManager;
	private final Viewport viewport = new Viewport(this);
	private final SelectionManager selectionManager = new SelectionManager(this);
	private final RenderingManager renderingManager = new RenderingManager(this);
	private final ShapeWriter shapeWriter = new ShapeWriter((c, p) -> viewport.toViewPoint(c, p),
			new PointShapeFactory.Square(7));

	public LayerViewPanel(LayerManager layerManager) {
		this.layerManager = layerManager;
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					popupMenu().show(LayerViewPanel.this, e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				mousePressed(e);
			}

			// In JUMP the panel hands mouse input to its current cursor tool, so what a click does
			// depends on that tool; in this stub a left click always selects, and shift adds to
			// the selection.
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e))
					select(e.getPoint(), e.isShiftDown());
			}
		});
	}

	/** The popup menu of the layer views (plug-ins add their items to it). */
	public static JPopupMenu popupMenu() {
		if (popupMenu == null)
			popupMenu = new JPopupMenu();
		return popupMenu;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public SelectionManager getSelectionManager() {
		return selectionManager;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public RenderingManager getRenderingManager() {
		return renderingManager;
	}

	/** Selects the features of the visible layers within 3 pixels of the point; adds to the selection if asked to. */
	void select(Point point, boolean add) {
		Coordinate c = viewport.toModelCoordinate(point);
		double tolerance = 3 / viewport.getScale();
		Geometry box = new GeometryFactory().toGeometry(
				new Envelope(c.x - tolerance, c.x + tolerance, c.y - tolerance, c.y + tolerance));
		FeatureSelection selection = selectionManager.getFeatureSelection();
		if (!add)
			selection.unselectItems();
		for (Object layer : layerManager.getLayers()) {
			if (!((Layer) layer).isVisible())
				continue;
			List<Feature> hits = new ArrayList<Feature>();
			for (Object feature : ((Layer) layer).getFeatureCollectionWrapper().getFeatures()) {
				Geometry g = ((Feature) feature).getGeometry();
				if (g != null && g.getEnvelopeInternal().intersects(box.getEnvelopeInternal()) && intersects(g, box))
					hits.add((Feature) feature);
			}
			if (!hits.isEmpty())
				selection.selectItems((Layer) layer, hits);
		}
	}

	private static boolean intersects(Geometry g, Geometry box) {
		try {
			return g.intersects(box);
		} catch (RuntimeException e) {
			return true; // e.g. a heterogeneous GeometryCollection: its envelope is hit
		}
	}

	/** Draws the geometries highlighted for a moment. */
	public void flash(GeometryCollection geometries) {
		Graphics2D g = (Graphics2D) getGraphics();
		if (g == null)
			return;
		viewport.update();
		g.setColor(Color.RED);
		g.setStroke(new BasicStroke(5));
		g.draw(shapeWriter.toShape(geometries));
		g.dispose();
		Timer timer = new Timer(300, e -> repaint());
		timer.setRepeats(false);
		timer.start();
	}

	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		viewport.update();
		List layers = layerManager.getLayers();
		for (int i = layers.size() - 1; i >= 0; i--)
			paint(g, (Layer) layers.get(i));
		renderingManager.copyTo(g);
		g.setStroke(new BasicStroke(3));
		for (Object feature : selectionManager.getFeaturesWithSelectedItems())
			paint(g, ((Feature) feature).getGeometry(), null, SELECTION_COLOR, true, false);
	}

	/** Draws the layer's features, if it is visible, with its basic, vertex, arrow and label styles. */
	public void paint(Graphics2D g, Layer layer) {
		if (!layer.isVisible())
			return;
		BasicStyle style = layer.getBasicStyle() != null ? layer.getBasicStyle() : new BasicStyle();
		boolean vertices = false, arrows = false;
		// This stub recognises only square-vertex and solid-end arrow styles, by class and whether
		// or not they are enabled, and ignores any other style of the layer; JUMP paints each
		// enabled style through that style's own paint method.
		for (Object s : layer.getStyles()) {
			vertices |= s instanceof SquareVertexStyle;
			arrows |= s instanceof ArrowLineStringEndpointStyle.SolidEnd;
		}
		LabelStyle labelStyle = layer.getLabelStyle();
		String label = labelStyle != null && labelStyle.isEnabled() && labelStyle.getAttribute() != null
				&& layer.getFeatureCollectionWrapper().getFeatureSchema().hasAttribute(labelStyle.getAttribute())
				? labelStyle.getAttribute() : null;
		Color fill = style.isRenderingFill() ? new Color(style.getFillColor().getRed(), style.getFillColor().getGreen(),
				style.getFillColor().getBlue(), style.getAlpha()) : null;
		g.setStroke(new BasicStroke(style.getLineWidth()));
		try {
			for (Object o : layer.getFeatureCollectionWrapper().getFeatures()) {
				Feature feature = (Feature) o;
				if (style.isEnabled())
					paint(g, feature.getGeometry(), fill, style.getLineColor(), vertices, arrows);
				if (label != null && feature.getGeometry() != null) {
					Point2D p = new Point2D.Double();
					viewport.toViewPoint(labelPoint(feature.getGeometry()), p);
					// Labels are drawn black, in the graphics' current font, at the interior
					// point, ignoring the LabelStyle's colour and font; JUMP applies them.
					g.setColor(Color.BLACK);
					g.drawString(String.valueOf(feature.getAttribute(label)), (float) p.getX(), (float) p.getY());
				}
			}
		} catch (RuntimeException e) {
			System.err.println("Layer " + layer.getName() + " not drawn: " + e); // e.g. changed by a plug-in meanwhile
		}
	}

	private void paint(Graphics2D g, Geometry geometry, Color fill, Color line, boolean vertices, boolean arrows) {
		if (geometry == null || geometry.isEmpty())
			return;
		Shape shape = shapeWriter.toShape(geometry);
		if (fill != null && (geometry instanceof Polygonal || geometry instanceof Puntal)) {
			g.setColor(fill);
			g.fill(shape);
		}
		g.setColor(line);
		g.draw(shape);
		Point2D a = new Point2D.Double(), b = new Point2D.Double();
		if (vertices)
			for (Coordinate c : geometry.getCoordinates()) {
				viewport.toViewPoint(c, a);
				g.fillRect((int) a.getX() - 2, (int) a.getY() - 2, 5, 5);
			}
		for (int i = 0; arrows && i < geometry.getNumGeometries(); i++) {
			if (!(geometry.getGeometryN(i) instanceof LineString) || geometry.getGeometryN(i).getNumPoints() < 2)
				continue;
			Coordinate[] cs = geometry.getGeometryN(i).getCoordinates();
			viewport.toViewPoint(cs[cs.length - 2], a);
			viewport.toViewPoint(cs[cs.length - 1], b);
			double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
			Path2D head = new Path2D.Double();
			head.moveTo(b.getX(), b.getY());
			head.lineTo(b.getX() - 10 * Math.cos(angle - 0.4), b.getY() - 10 * Math.sin(angle - 0.4));
			head.lineTo(b.getX() - 10 * Math.cos(angle + 0.4), b.getY() - 10 * Math.sin(angle + 0.4));
			head.closePath();
			g.fill(head);
		}
	}

	private static Coordinate labelPoint(Geometry geometry) {
		try {
			return geometry.getInteriorPoint().getCoordinate();
		} catch (RuntimeException e) {
			return geometry.getEnvelopeInternal().centre();
		}
	}
}
