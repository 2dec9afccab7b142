package jump;

import com.vividsolutions.jump.io.datasource.Connection;
import com.vividsolutions.jump.io.datasource.DataSource;
import com.vividsolutions.jump.io.datasource.StandardReaderWriterFileDataSource;
import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Collections;

import javax.swing.JInternalFrame;

/**
* Enthaelt verschiedene Jump-abhaengige Funktionen, die vom Rest des Programms verwendet werden.
* <p>
*/


public class JumpUtilities {

	/**
	 * @param context Jump-Kontext, in dem das Shape in die Anwendung geladen werden soll.
	 * @param pathName	Pfad zur Shape-Datei
	 * @param fileName	Name der Shape-Datei
	 * @return layer layer dessen Name im LayerManager noch auf das .shp-File zeigt
	 */

	public static Layer loadShape(PlugInContext context, String pathName,
									String fileName) throws Exception {
		// pathName is concatenated directly with fileName, so it must end with a separator. The
		// new layer goes into the "Working" category.
		DataSource ds = new StandardReaderWriterFileDataSource.Shapefile();
		ds.setProperties(Collections.singletonMap(
		"File", pathName + fileName));
		Connection conn = ds.getConnection();
		Layer layer = null;
		try {
			layer = context.getLayerManager().addLayer("Working",
					fileName.replaceFirst(".shp", ""), conn.executeQuery(null,
					new DummyTaskMonitor()));
		} finally {
			// The connection is closed even when the query or addLayer throws.
			conn.close();
		}
		return layer;
	}



	/**
	 * Returns the taskFrame with a certain name.
	 * <p>
	 * @param context PlugInContext
	 * @param taskFrameName String title of the task frame
	 * @return task TaskFrame, or null if none matches
	 */
	 public static TaskFrame findTaskFrame(PlugInContext context, String taskFrameName) {
		TaskFrame task = null;
		JInternalFrame [] activeFrame = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();
		// If several TaskFrames share the title, the last one in getInternalFrames() order is
		// returned.
		for (int i=0; i<activeFrame.length; i++) {
			if(activeFrame[i] instanceof TaskFrame){
				if(activeFrame[i].getTitle().equals(taskFrameName)){
					task=(TaskFrame)activeFrame[i];
				}
			}
		}
		return task;
	 }


}
