/*
 * Ordered attribute list used to build a GenObjectClass, with names and types in parallel lists so
 * that index i pairs the i-th name with the i-th type.
 */
package model.generalisation;

import java.util.ArrayList;

public class GenObjectClassSchema {
    private int attributeCount;
    private ArrayList attributeNames;
    private ArrayList attributeTypes;

    public GenObjectClassSchema(){
        attributeCount = 0;
        attributeNames = new ArrayList();
        attributeTypes = new ArrayList();
    }

    public String getAttributeName(int attributeIndex) {
        return (String)attributeNames.get(attributeIndex);
    }

    public GenAttributeType getAttributeType(int attributeIndex) {
        return (GenAttributeType)attributeTypes.get(attributeIndex);
    }

    public int getAttributeCount() {
        return attributeNames.size();
    }

    /**
     * Appends without checking for duplicate names; the counter is kept alongside, but
     * getAttributeCount reads the list size.
     */
    public void addAttribute(String attributeName,GenAttributeType attributeType){

        attributeNames.add(attributeName);
        attributeTypes.add(attributeType);
        attributeCount++;
    }


}
