/*
 * Checked exception thrown by the connection helpers, carrying an optional message string.
 */
package com.eldelor.wizsign.others;

import java.util.HashMap;

@SuppressWarnings("serial")
public class WizsignException extends Exception {
    HashMap<String, String> hashmap = new HashMap<String, String>();

    public WizsignException() {
    }

    public WizsignException(String message) {
        super(message);
    }

}
