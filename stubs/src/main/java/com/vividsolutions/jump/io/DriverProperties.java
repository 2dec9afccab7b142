// Stand-in for the JUMP workbench class DriverProperties (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.io;

import java.util.Properties;

/** The settings of a reader or writer; "File" names the file. */
public class DriverProperties extends Properties {
}
