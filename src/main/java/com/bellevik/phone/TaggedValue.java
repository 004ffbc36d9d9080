/*
 * Serializable pair of an integer code and text label, starting as 0 and empty, with two level
 * constants.
 */
package com.bellevik.phone;

import java.io.Serializable;

public class TaggedValue implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public static final int LEVEL_LOW = 10; 
    public static final int LEVEL_HIGH = 20;

    public int code;
    public String label;

    public TaggedValue () {
        code = 0;
        label = "";
    }

}
