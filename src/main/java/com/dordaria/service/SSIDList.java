package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Parcels two string lists, privateList then publicList, and provides matchRule for SSID wildcard
 * rules.
 */
public final class SSIDList implements Parcelable {

    private final static String TAG = "SMV";
    private final static String TAG_PREFIX = "[SSIDList]";    

    /**
     * Rule markers: 'X' stands for any one character, '!' for any run of characters, and '*' for a
     * literal asterisk. The *Pattern strings test whether a rule contains each marker.
     */
    private static String allString = ".*";
    private static String oneDigit = "X";
    private static String oneDigitPattern = allString+oneDigit+allString;
    private static String allDigit = "!";
    private static String allDigitPattern = allString+allDigit+allString;
    private static String oneAsterisk = "*";
    private static String oneAsteriskPattern = allString+"\\"+oneAsterisk+allString;
        
    public static String oneDigitForm = ".";
    public static String oneAsteriskForm = "\\*";

    public List<String> privateList = new ArrayList<String>();
    public List<String> publicList = new ArrayList<String>();
    
    /**
     * constructor
     */
    public SSIDList() {                
    }
    
    /**
     * SSIDList
     * 
     * @param in Parcel to read
     */
    SSIDList(Parcel in) {
        readFromParcel(in);
    }
    
    /**
     * describeContents
     * 
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     * 
     * @return a bitmask of CONTENTS_FILE_DESCRIPTOR, for example
     */
    public int describeContents() {        
        return 0;
    }

    /** 
     * writeToParcel
     * 
     * Flatten this object in to a Parcel.
     * This is the necessary writing method with Parcelable
     * 
     * @param out Parcel
     * @param context int
     */ 
   public void writeToParcel(Parcel out, int context) {
       // privateList is written before publicList. readFromParcel reads them back in that order
       // into the existing lists, which must be non-null.
       try {
           //write member 
           out.writeStringList(privateList);
           out.writeStringList(publicList);
       }catch(Exception e) {            
           Log.e(TAG, TAG_PREFIX +"writeToParcel() error :"+e.toString());
       }
   }

   public void readFromParcel(Parcel in) {
       try {
           //read member 
           in.readStringList(privateList);
           in.readStringList(publicList);
       }catch(Exception e) {             
           Log.e(TAG, TAG_PREFIX +"readFromParcel() error :"+e.toString());
       }
   }

   /**
    * This field is needed for Android to be able to create new objects, 
    * individually or as arrays
    *    
    * Concretely, to unmarshall the Parcel, Android need to have an implementation of Parcelable.Creator named CREATOR
    * 
    */
    public static final Parcelable.Creator<SSIDList> CREATOR = new SSIDListCreator();
      
    /**
     * toString
     * 
     * Additionally, SSIDList implements java.lang.Object.
     * Consequently, override the method Object.toString this will allows to easily see the contents of SSIDList.
     * 
     * @return String result
     */
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        try {    
            result.append(TAG_PREFIX).append("\n");
            
            //privateList
            if(privateList != null && privateList.size() > 0) {
                result.append("privateList total size  = "+privateList.size());
                result.append("\n");
                for(int i = 0; i <privateList.size(); i++) {
                    result.append(privateList.get(i)).append(",");
                }
                result.append("\r\n");
            }else {
                result.append("privateList has no child\r\n");
            }            
            //publicList
            if(publicList != null && publicList.size() > 0) {
                result.append("publicList total size  = "+publicList.size());
                result.append("\n");
                for(int i = 0; i <publicList.size(); i++) {
                    result.append(publicList.get(i)).append(",");
                }
            }else {
                result.append("publicList has no child");
            }
        }catch(Exception e) {
            Log.e(TAG, TAG_PREFIX +"toString() error :"+e.toString());
        }        
        return (result.toString());
    }
    
    /**
     * Match rule of ssidListRule
     * 
     * @param ssid
     * @param ssidListRule 
     *  
     * @return true : success 
     *         false : failed
     */  
    public static boolean matchRule(String ssid, String ssidListRule) {
        // ssid and ssidListRule must be non-null, because the rule is used before the try and only
        // PatternSyntaxException is caught. Only the rule loses its spaces, so rule "My AP"
        // matches ssid "MyAP" but not "My AP".
        boolean ret = false;
        Pattern pattern = null;
        Matcher matcher = null;
        String patternSrc = null;
        String trimSsidListRule = null;
         
        //EditText have the empty key of space key, for example: "    "
        //need remove ' ' to trim, for example: now is T_LG SX9500, but need TLG SX9500, otherwise, the match pattern is fail 
        trimSsidListRule = ssidListRule.replaceAll(" ","");
        
        Log.d(TAG, TAG_PREFIX + "==============================");
        Log.d(TAG, TAG_PREFIX + "ssid :"+ ssid+" ssidListRule:"+trimSsidListRule);
        Log.d(TAG, TAG_PREFIX + "==============================");
        
        // Asterisks are escaped before 'X' and '!' are converted. In the other order, the '*' of
        // the ".*" produced for '!' would be escaped too and would stop meaning any run.
        try {        
            //1. Check the match some pattern of ssidListRule, only ONE asterisk or constains one digit or constains all digit
            if(trimSsidListRule.matches(oneAsteriskPattern)) {                
                trimSsidListRule = trimSsidListRule.replace(oneAsterisk, oneAsteriskForm);
            }
            // For example, rule "AP_X!" becomes "^AP_..*", which matches "AP_1" and "AP_12ab" but
            // not "AP_". Other regex characters in the rule keep their regex meaning.
            if(trimSsidListRule.matches(oneDigitPattern) || trimSsidListRule.matches(allDigitPattern)) {                
                patternSrc = "^"+convertSsidRule(trimSsidListRule);
            }else {
                patternSrc = "^"+trimSsidListRule;
            }
            
            
            //2. Check if ssid is equal pattern
            Log.d(TAG, TAG_PREFIX + "patternSrc:"+patternSrc);
            pattern = Pattern.compile(patternSrc);            
            matcher = pattern.matcher(ssid);
            // matches() needs the whole ssid to match, so a rule without '!' must cover every
            // character; "Home" does not match "Home5G".
            ret = matcher.matches();
            if(ret) {
                Log.d(TAG, TAG_PREFIX + "Match the pattern !!");
            }else {
                Log.d(TAG, TAG_PREFIX + "Unmatch the pattern !!");
            }            
            
        }catch(PatternSyntaxException e) {
            // An invalid rule, such as one with an unbalanced '[', ends up here and the method
            // returns false.
            e.printStackTrace();
            Log.d(TAG, TAG_PREFIX + "matchForSsidRule() error "+e.toString());
        }
        
        return ret;
    }
    
    /**
     * convertSsidRule
     * 
     * Replaces the one-digit marker with a single-character wildcard
     * and the all-digit marker with a match-anything pattern.
     * 
     * @param input
     * 
     * @return String
     */
    private static String convertSsidRule(String input) {
        String ret = null;

        ret = input;
        try {      
            // Every uppercase 'X' becomes '.', a single-character wildcard; a lowercase 'x' stays
            // literal. The '!' check then runs on this result.
            if(input.matches(oneDigitPattern)) {
                ret = input.replace(oneDigit, oneDigitForm);
            }
            if(ret.matches(allDigitPattern)) {
                ret = ret.replace(allDigit, allString);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }              
        return ret;
    } 
    
}
