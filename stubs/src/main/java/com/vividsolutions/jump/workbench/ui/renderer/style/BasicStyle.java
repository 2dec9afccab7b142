// Stand-in for the JUMP workbench class BasicStyle (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Color;

/**
 * Only holds the colours, alpha, line width and flags, whereas JUMP's BasicStyle also paints each
 * feature itself.
 */
public class BasicStyle implements Style {

	private Color fillColor;
	private Color lineColor;
	private int alpha = 255;
	private int lineWidth = 1;
	private boolean renderingFill = true;
	private boolean enabled = true;

	public BasicStyle() {
		this(Color.LIGHT_GRAY);
	}

	public BasicStyle(Color fillColor) {
		this.fillColor = fillColor;
		this.lineColor = fillColor.darker();
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public boolean isRenderingFill() {
		return renderingFill;
	}

	public void setRenderingFill(boolean renderingFill) {
		this.renderingFill = renderingFill;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
