/*
 * SQLException subtype carrying only a message, thrown when a caller-info lookup cannot be built.
 */
package com.bellevik.phone;

import android.database.SQLException;

public class BadQueryException extends SQLException {
    public BadQueryException(String error) {
        super(error);
    }
}
