/*
 * Holds an int id and three doubles as package-visible fields.
 */
package dalvaTia;

public class GNwinkel
{
	int obj_id;
	double theta_null;
	double theta_akt;
	double delta_theta;		
}
