/*
 * Holds one appearance entry as three strings, each starting empty.
 */
package com.sample.https;

public class MVS_Appearance_Info {
    public String profile_id = "";
    public String index = "";
    public String name = "";
}
