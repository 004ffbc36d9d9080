/*
 * Declares an empty public class: no fields, constructor or methods beyond Object's.
 */
package com.bellevik.ultari.subdata;

public class ListEntry {
}
