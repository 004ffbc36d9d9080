/*
 * Reassembles a payload spread over several scanned QR codes. One shared instance keeps the chunks
 * keyed by chunk number, so they may arrive in any order and a rescan overwrites the earlier copy.
 * processImport returns null until the announced total of distinct chunks is held, then joins them
 * in key order into a Data object and resets the state.
 */
package com.eldelor.wizsign.others.qrcode;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class QRLiveCertificateImportHandler {
  Date initialized = new Date();
  int total = 0;
  int toasted = 0;

  protected static QRLiveCertificateImportHandler _instance;

  /**
   * Creates the single instance lazily, so chunks scanned across separate calls build up in it
   * until clear runs.
   */
  public static QRLiveCertificateImportHandler getInstance() {
    if (_instance == null) {
      _instance = new QRLiveCertificateImportHandler();
    }
    return _instance;
  }

  protected QRLiveCertificateImportHandler() {

  }

  TreeMap<Integer, String> map = new TreeMap<Integer, String>();

  public Data processImport(String contents, Context context, String oper) {
    Data data = null;
    int current = 0;
    int count;

    String detectTo_key = ":" + oper + ":";

    int currentUriPosition = contents.toUpperCase().indexOf(detectTo_key);
    // A result of zero or less means the marker is missing or begins the string, so nothing is
    // parsed.
    if (currentUriPosition <= 0) {
      return null;
    }

    String[] lines = contents.substring((currentUriPosition + detectTo_key.length())).split(":");

    try {
    if(oper.equalsIgnoreCase("CERTMOVEREPEAT2")) {

      count = Integer.parseInt(lines[1]);
      current = Integer.parseInt(lines[5]);
      String content = lines[13];

      map.put(current, content);
    } else if (oper.equalsIgnoreCase("CMR")){
      // The fields after the marker are split on colons. For "X:CMR:a:3:b:2:c:DATA", lines is
      // [a,3,b,2,c,DATA], which gives count 3, chunk 2 and content DATA.
      count = Integer.parseInt(lines[1]);
      current = Integer.parseInt(lines[3]);
      String content = lines[5];
      map.put(current, content);
    } else {
      // Any other operation sets a total of zero, so the size check below passes and whatever
      // chunks are held are joined at once.
      count = 0;
    }
    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
      return null;
    }
    total = count;

    if (total > map.size()) {
      Log.e("_MapSize", "" + map.size());
      // toasted only grows while it is below the number of distinct chunks, so rescanning a chunk
      // already held shows no new progress toast.
      if (context != null && toasted < map.size()) {
        Toast.makeText(context, String.format("Import %d of %d !", current, total),
            Toast.LENGTH_SHORT).show();
        toasted++;
      }
      return null;
    }

    StringBuffer sb = new StringBuffer();

    for (Map.Entry<Integer, String> entry: map.entrySet()) {
      sb.append(entry.getValue());
    }

    try{
      data = new Data();
      data.b64data = sb.toString();
      data.oper = oper;
      clear();
    }catch(Exception e){
      return null;
    }

    return data;
  }

  public void clear() {
    total = 0;
    toasted = 0;
    map.clear();
  }

  public static class Data {
    public byte[] certdata;
    public byte[] cert;
    public byte[] pri;

    public String b64data;
    public String oper;

    public String url;
    public String sid;
  }
}
