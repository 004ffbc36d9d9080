package com.bellevik.ultari.subdata;

/** What a favourites row belongs to, when it belongs to something. */
public class EntryExtra {
}
