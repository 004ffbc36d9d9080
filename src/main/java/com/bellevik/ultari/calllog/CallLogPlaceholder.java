/*
 * Declares an empty public class that has no declared members.
 */
package com.bellevik.ultari.calllog;

public class CallLogPlaceholder {
}
