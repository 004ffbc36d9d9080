/*
 * Orders map entries by their String keys in natural String order, for example "a1" before "b0".
 */
package com.bellevik.ultari.view;

import java.util.Map;

class EntryKeyComparator
        implements java.util.Comparator {
    final com.bellevik.ultari.view.ChatWindow chatWindow;
    EntryKeyComparator(com.bellevik.ultari.view.ChatWindow window) {
        chatWindow = window;
    }
    @Override
    public int compare(Object first, Object second) {
        // The raw Comparator casts blindly: a non-entry throws ClassCastException, and a null key
        // throws NullPointerException.
        return compareKeys((Map.Entry<String,String>) first, (Map.Entry<String,String>) second);
    }
    public int compareKeys(Map.Entry<String, String> first, Map.Entry<String, String> second) {
        String firstKey = first.getKey();
        String secondKey = second.getKey();
        return firstKey.compareTo(secondKey);
    }
}
