/*
 * Abstract holder for a package-visible double value, read through getValue.
 */
package constraintSpace;

public abstract class Constraints
{
    double value;

    public double getValue()
    {
        return value;
    }

}
