/*
 * An empty class with no members or behaviour.
 */
package com.bellevik.ui;

public class GCMIntentService {}
