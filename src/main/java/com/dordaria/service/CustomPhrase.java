/*
 * Holds four public lists of strings and carries them between processes as an Android Parcelable.
 * The no-argument constructor creates empty lists, and the Parcel constructor reuses it before
 * filling those lists from the Parcel. writeToParcel and readFromParcel must keep the same list
 * order. Errors while writing, reading or formatting are logged under the SMV tag and are not
 * thrown to the caller.
 */
package com.dordaria.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CustomPhrase implements Parcelable {

    private static final String TAG = "SMV";

    private static final String TAG_PREFIX =  "[CustomPhrase]";

    /**
     * 한글명
     */
    public List<String> kor;

    /**
     * 영문명
     */
    public List<String> eng;

    /**
     * 설명(Description)
     */
    public List<String> attr;

    /**
     * 구분자시작표기
     */
    public List<String> disp;



    /**
     * The lists start empty rather than null because readFromParcel and toString call methods on
     * them directly.
     */
    public CustomPhrase(){
        kor = new ArrayList<String>();
        eng = new ArrayList<String>();
        attr = new ArrayList<String>();
        disp = new ArrayList<String>();
    }

    /**
     * Parcel을 이용해 CustomPhrase 생성자를 만든다.
     */
    CustomPhrase(Parcel in) {
        // this() must run first, since readStringList fills a list that already exists, so each
        // field must already hold a list.
        this();
        readFromParcel(in);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CustomPhrase> CREATOR = new CustomPhraseCreator();

    /**
     * CustomPhrase를 Parcel에 쓴다.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order kor, eng, attr, disp is the wire format, and readFromParcel reads in exactly
        // this order, so a change must be made in both places.
        try{
            dest.writeStringList(kor);
            dest.writeStringList(eng);
            dest.writeStringList(attr);
            dest.writeStringList(disp);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "writeToParcel() error : " + e.toString());
        }
    }

    /**
     * CustomPhrase를 Parcel에서 읽는다.
     */
    public void readFromParcel(Parcel in) {
        // Reads into the current lists, so their contents are replaced by the parceled values; if
        // an exception occurs it is logged and swallowed, and any lists after the failing one keep
        // their old contents.
        try{
            in.readStringList(kor);
            in.readStringList(eng);
            in.readStringList(attr);
            in.readStringList(disp);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "readFromParcel() error : " + e.toString());
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CustomPhrase 정보를 문자열 형태로 반환한다.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        try{
            sb.append(TAG_PREFIX).append("\n");

            // Each list prints its count and then every item followed by a colon, e.g. kor = [a,
            // b] gives "kor total size  = 2", a newline, then "a:b:"; an empty list prints "kor
            // has no child" instead.
            if(kor.size() > 0 ){
                sb.append("kor total size  = "+ kor.size());
                sb.append("\n");
                for(int i =0; i< kor.size(); i++){
                    sb.append(kor.get(i)).append(":");
                }
            }else{
                sb.append("kor has no child");
            }
            // Sections are separated by CRLF, while the header and the items inside one section
            // are separated by a plain LF.
            sb.append("\r\n");

            if(eng.size() > 0 ){
                sb.append("eng total size  = "+ eng.size());
                sb.append("\n");
                for(int i =0; i< eng.size(); i++){
                    sb.append(eng.get(i)).append(":");
                }
            }else{
                sb.append("eng has no child");
            }
            sb.append("\r\n");

            if(attr.size() > 0 ){
                sb.append("attr total size  = "+ attr.size());
                sb.append("\n");
                for(int i =0; i< attr.size(); i++){
                    sb.append(attr.get(i)).append(":");
                }
            }else{
                sb.append("attr has no child");
            }
            sb.append("\r\n");

            if(disp.size() > 0 ){
                sb.append("disp total size  = "+ disp.size());
                sb.append("\n");
                for(int i =0; i< disp.size(); i++){
                    sb.append(disp.get(i)).append(":");
                }
            }else{
                sb.append("disp has no child");
            }

        }catch(Exception e){
            // Whatever was appended before the exception is still returned below.
            e.printStackTrace();
            Log.e(TAG, TAG_PREFIX + "toString() error : " + e.toString());
        }
        return sb.toString();
    }

}
