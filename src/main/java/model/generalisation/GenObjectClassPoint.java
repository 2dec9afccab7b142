/*
 * Point variant of a generalisation object class that also stores four coordinates named as
 * lower-left and upper-right corners, set once after the base constructor.
 */
package model.generalisation;

public class GenObjectClassPoint extends GenObjectClass {
    /**
     * Stored exactly as given, with no check that the lower values are below the upper ones.
     */
    private double
        lowerLeftX, lowerLeftY,
        upperRightX, upperRightY;

    private void initialize(double lowerLeftX,
            double lowerLeftY, double upperRightX, double upperRightY){
        this.lowerLeftX = lowerLeftX;
        this.lowerLeftY = lowerLeftY;
        this.upperRightX = upperRightX;
        this.upperRightY = upperRightY;
    }

    protected GenObjectClassPoint(String name, int key, GenObjectClassSchema genObjectClassSchema, GenResolution genResolution,
            double lowerLeftX, double lowerLeftY, double upperRightX, double upperRightY){
        super(name, key, genObjectClassSchema, genResolution);
        initialize(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
    }

    public double getLowerLeftX(){
        return lowerLeftX;
    }

    public double getLowerLeftY(){
        return lowerLeftY;
    }

    public double getUpperRightX(){
        return upperRightX;
    }

    public double getUpperRightY(){
        return upperRightY;
    }

    public String info(){
        String res = "GenObjectClassPoint: ";
        // Uses super.toString(), which returns only the class name, so unlike the line variant
        // this output leaves out the key and the object count.
        res += super.toString() + "\t";
        res += "lowerLeftX: " + lowerLeftX + "\t";
        res += "lowerLeftY: " + lowerLeftY + "\t";
        res += "upperRightX: " + upperRightX + "\t";
        res += "upperRightY: " + upperRightY;
        return res;
    }
}
