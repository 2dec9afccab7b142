package jump.plugIns.persistency;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für den JFileChooser beim Speichern und Laden einer Session:
 * zeigt Verzeichnisse und Zip-Dateien.
 */
public class ZipFileFilter extends FileFilter {

	public boolean accept(File f) {
		// Directories always pass, so the user can navigate.
		return f.isDirectory() || "zip".equals(getExtension(f));
	}

	public String getDescription() {
		return "Zip-Dateien (*.zip)";
	}

	/**
	 * Liefert die Dateiendung in Kleinbuchstaben oder null, wenn der Name keine hat.
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		// Examples: "a.ZIP" gives "zip", while ".zip" (dot at index 0) and "a." (dot at the end)
		// give null.
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}
}
