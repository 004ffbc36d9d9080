package com.bellevik.ultari.view;

import java.util.Map;

/**
 * Orders Map.Entry objects with String keys.
 */
class EntryKeyComparator
        implements java.util.Comparator {
    final com.bellevik.ultari.view.ChatWindow chatWindow;
    EntryKeyComparator(com.bellevik.ultari.view.ChatWindow window) {
        chatWindow = window;
    }
    @Override
    public int compare(Object obj, Object obj1) {
        return compareKeys((Map.Entry<String,String>) obj, (Map.Entry<String,String>) obj1);
    }
    public int compareKeys(Map.Entry<String, String> entry_obj, Map.Entry<String, String> entry_obj1) {
        String s = (String) entry_obj.getKey();
        String s1 = (String) entry_obj1.getKey();
        // String.compareTo is case-sensitive and compares UTF-16 code units. A null key throws.
        return s.compareTo(s1);
    }
}
