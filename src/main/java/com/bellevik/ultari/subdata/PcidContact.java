/*
 * Holds a contact's fields as public strings that all start as "", so they read as empty until
 * set.
 */
package com.bellevik.ultari.subdata;

/** A contact read from the provisioning server's contact record. */
public class PcidContact {
    public String name = "";
    public String position = "";
    public String empId = "";
    public String extension = "";
    public String mobileTel = "";
    public String subpartName = "";
    public String division = "";
    public String grade = "";
    public String jobTitle = "";
    public String etc = "";
    public String photoUrl = "";

    /**
     * Joins the fields as "key:value" pairs for logging; etc and photoUrl are left out.
     */
    public String toLogString() {
        return "name:" + name + ", position:" + position + ", empId:" + empId + ", extension:" + extension + ", mobile:" + mobileTel
                + ", subpart:" + subpartName + ", division:" + division + ", grade:" + grade + ", jobTitle:" + jobTitle;
    }
}
