/*
 * Area variant of a generalisation object class, adding nothing beyond the base constructor.
 */
package model.generalisation;

public class GenObjectClassArea extends GenObjectClass {
    protected GenObjectClassArea(String name, int key, GenObjectClassSchema genObjectClassSchema, GenResolution genResolution){
        super(name, key, genObjectClassSchema, genResolution);
    }
}
