/*
 * Line variant of a generalisation object class that also stores a left and a right width, set
 * once after the base constructor and reported by info.
 */
package model.generalisation;

public class GenObjectClassLine extends GenObjectClass {
    private double widthLeft, widthRight;

    private void initialize(double lineWidthLeft,
            double lineWidthRight){
        widthLeft = lineWidthLeft;
        widthRight = lineWidthRight;
    }

    protected GenObjectClassLine(String name, int key, GenObjectClassSchema genObjectClassSchema, GenResolution genResolution,
            double lineWidthLeft, double lineWidthRight){
        super(name, key, genObjectClassSchema, genResolution);
        initialize(lineWidthLeft, lineWidthRight);
    }

    public double getWidthLeft(){
        return widthLeft;
    }

    public double getWidthRight(){
        return widthRight;
    }

   /**
    * Prefixes the base info with a class label and appends both widths, separated by tabs.
    */
   public String info(){
       String res = "GenObjectClassLine: ";
       res += super.info() + "\t";
       res += "widthLeft: " + widthLeft + "\t";
       res += "widthRight: " + widthRight;
       return res;
   }
}
