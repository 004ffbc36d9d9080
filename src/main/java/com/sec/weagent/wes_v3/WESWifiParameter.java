/*
 * Holds a set of roaming and scan settings (seven ints and one channel-list string) that cross
 * process boundaries as an Android Parcelable. A new instance marks every int as unset with -1 and
 * the channel list with an empty string. writeToParcel and readFromParcel must use the same field
 * order, because a Parcel is read by position. The private Parcel constructor and CREATOR both
 * just delegate to readFromParcel. compareTo and compareToAdvance return 1 for a match and 0
 * otherwise, and copyTo overwrites another instance field by field.
 */
package com.sec.weagent.wes_v3;

import android.os.Parcel;
import android.os.Parcelable;

public final class WESWifiParameter implements Parcelable, Comparable<Object> {
	public int theRoamTrigger;
    public int theRoamDelta;
    public int theRoamScanPeriod;
    public String theRoamScanChannels;
    public int theScanChannelTime;
    public int theScanHomeTime;
    public int theScanHomeAwayTime;
    public int theScanNProbes;
    
    public static final Parcelable.Creator<WESWifiParameter> CREATOR =
    	new Parcelable.Creator<WESWifiParameter>() {
            public WESWifiParameter createFromParcel(Parcel in) {
                return new WESWifiParameter(in);
            }
 
            public WESWifiParameter[] newArray(int size) {
                return new WESWifiParameter[size];
            }
        };

	@Override    
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The -1 and "" defaults are exactly the values compareToAdvance treats as wildcards, so a
	 * freshly built instance matches any other under that method.
	 */
	public WESWifiParameter() {
		theRoamTrigger = (-1) ;
		theRoamDelta = (-1) ;
		theRoamScanPeriod = (-1) ;
		theRoamScanChannels = "" ;
		theScanChannelTime = (-1) ;
		theScanHomeTime = (-1) ;
		theScanHomeAwayTime = (-1) ;	
		theScanNProbes = (-1) ;
	}
	
    private WESWifiParameter(Parcel in) {
    	readFromParcel(in);
    }

    @Override
	public void writeToParcel(Parcel out, int flag) {
    	out.writeInt(theRoamTrigger);
    	out.writeInt(theRoamDelta);
    	out.writeInt(theRoamScanPeriod);

    	out.writeString(theRoamScanChannels);

    	out.writeInt(theScanChannelTime);
    	out.writeInt(theScanHomeTime);
    	out.writeInt(theScanHomeAwayTime);
    	out.writeInt(theScanNProbes);
	}

	/**
	 * Overwrites all fields from the parcel's current read position. Any mismatch with the write
	 * order shifts every value that follows.
	 */
	public void readFromParcel(Parcel in) {
		theRoamTrigger		= in.readInt();
		theRoamDelta		= in.readInt();
		theRoamScanPeriod	= in.readInt();

		theRoamScanChannels	= in.readString();
		
		theScanChannelTime	= in.readInt();
		theScanHomeTime		= in.readInt();
		theScanHomeAwayTime	= in.readInt();
		theScanNProbes		= in.readInt();
		
	}

	@Override
	public int compareTo(Object obj) {
		if(!(obj instanceof WESWifiParameter)) {
			return 0;
		}
		
		WESWifiParameter tmpWESWifiParameter = (WESWifiParameter)obj;
														
		if (theRoamTrigger == tmpWESWifiParameter.theRoamTrigger && 
		    theRoamDelta == tmpWESWifiParameter.theRoamDelta &&	
            theRoamScanPeriod == tmpWESWifiParameter.theRoamScanPeriod &&	
			(theRoamScanChannels == null ? tmpWESWifiParameter.theRoamScanChannels == null : theRoamScanChannels.equals(tmpWESWifiParameter.theRoamScanChannels)) && 
				
			theScanChannelTime == tmpWESWifiParameter.theScanChannelTime &&	
			theScanHomeTime == tmpWESWifiParameter.theScanHomeTime &&	
			theScanHomeAwayTime == tmpWESWifiParameter.theScanHomeAwayTime &&	
			theScanNProbes == tmpWESWifiParameter.theScanNProbes 
			)
					
			return 1;
		
		return 0;
	}

	// Like compareTo, but an unset value (-1 or empty) on either side matches anything
	public int compareToAdvance(Object obj) {
		if(!(obj instanceof WESWifiParameter)) {
			return 0;
		}
		
		WESWifiParameter tmpWESWifiParameter = (WESWifiParameter)obj;
														
		// Worked example: with this.theRoamTrigger = -1 and the other's = 75, the first test
		// passes. With 70 against 75, all three tests fail, so the method returns 0. For the
		// channel list, null or "" on either side passes.
		if ((theRoamTrigger == (-1) || tmpWESWifiParameter.theRoamTrigger == (-1)|| theRoamTrigger == tmpWESWifiParameter.theRoamTrigger) && 
			(theRoamDelta == (-1) || tmpWESWifiParameter.theRoamDelta == (-1) || theRoamDelta == tmpWESWifiParameter.theRoamDelta) &&	
			(theRoamScanPeriod == (-1) || tmpWESWifiParameter.theRoamScanPeriod == (-1) || theRoamScanPeriod == tmpWESWifiParameter.theRoamScanPeriod) &&	
			(theRoamScanChannels == null || theRoamScanChannels.equals("") || tmpWESWifiParameter.theRoamScanChannels == null || tmpWESWifiParameter.theRoamScanChannels.equals("") || theRoamScanChannels.equals(tmpWESWifiParameter.theRoamScanChannels)) && 
				
			(theScanChannelTime == (-1) || tmpWESWifiParameter.theScanChannelTime == (-1) || theScanChannelTime == tmpWESWifiParameter.theScanChannelTime) &&	
			(theScanHomeTime == (-1) || tmpWESWifiParameter.theScanHomeTime == (-1) || theScanHomeTime == tmpWESWifiParameter.theScanHomeTime) &&	
			(theScanHomeAwayTime == (-1) || tmpWESWifiParameter.theScanHomeAwayTime == (-1) || theScanHomeAwayTime == tmpWESWifiParameter.theScanHomeAwayTime) &&	
			(theScanNProbes == (-1) || tmpWESWifiParameter.theScanNProbes == (-1) || theScanNProbes == tmpWESWifiParameter.theScanNProbes) 
			)
					
			return 1;
		
		return 0;
	}

	/**
	 * Returns 0 and leaves obj unchanged when it is not a WESWifiParameter. Otherwise it returns
	 * 1. The channel String is shared by reference, which is harmless since Java Strings are
	 * immutable.
	 */
	public int copyTo(Object obj) {
		if(!(obj instanceof WESWifiParameter)) {
			return 0;
		}
		
		WESWifiParameter tmpWESWifiParameter = (WESWifiParameter)obj;
														
		tmpWESWifiParameter.theRoamTrigger = theRoamTrigger; 
		tmpWESWifiParameter.theRoamDelta = theRoamDelta; 
		tmpWESWifiParameter.theRoamScanPeriod = theRoamScanPeriod; 
		tmpWESWifiParameter.theRoamScanChannels = theRoamScanChannels; 
		tmpWESWifiParameter.theScanChannelTime = theScanChannelTime; 
		tmpWESWifiParameter.theScanHomeTime = theScanHomeTime; 
		tmpWESWifiParameter.theScanHomeAwayTime = theScanHomeAwayTime; 	
		tmpWESWifiParameter.theScanNProbes = theScanNProbes; 
		
		return 1;
	}
}
