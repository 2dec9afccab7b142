// Stand-in for the JUMP workbench interface Connection (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.io.datasource;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;

public interface Connection {

	/** Reads the data source's features; the query may be null (all features). */
	FeatureCollection executeQuery(String query, TaskMonitor monitor);

	void close();
}
