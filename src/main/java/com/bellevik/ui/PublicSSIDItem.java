/*
 * Holds one SSID string for a list row, set at construction.
 */
package com.bellevik.ui;

public class PublicSSIDItem
{
    String mSSID;

    PublicSSIDItem(String sSsID) 
    {
        mSSID = sSsID;
    }

    public String getSSID() 
    {
        return mSSID;
    }
}
