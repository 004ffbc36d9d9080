/*
 * Serializable record holding one contact's id, name, phone, e-mail and an integer type.
 */
package com.bellevik.ultari.subdata;

import java.io.Serializable;

public class ContactRecord implements Serializable {
    public long id = 0;
    public String name = null; // 이름.
    public String phone = null; // 전화번호.
    public String email = null; // 이메일.
    public int type = 0;
}
