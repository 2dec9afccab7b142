// Stand-in for the JUMP workbench class IconLoader (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.images;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** JUMP's icon images are not here: an image found beside this class is loaded, else a blank 16x16 icon is returned. */
public class IconLoader {

	public static ImageIcon icon(String filename) {
		URL url = IconLoader.class.getResource(filename);
		return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
