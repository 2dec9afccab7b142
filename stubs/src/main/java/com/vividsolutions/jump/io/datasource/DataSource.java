// Stand-in for the JUMP workbench class DataSource (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.io.datasource;

import java.util.HashMap;
import java.util.Map;

/** A source of features, set up with properties such as "File". */
public abstract class DataSource {

	private Map properties = new HashMap();

	public void setProperties(Map properties) {
		this.properties = new HashMap(properties);
	}

	protected Map getProperties() {
		return properties;
	}

	public abstract Connection getConnection();
}
