package com.sec.weagent.wes_v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Snapshot of link statistics passed between processes as a Parcelable. Fields are written and
 * read in one fixed order, so a field added here must go in at the same position in writeToParcel
 * and readFromParcel, and also in copyTo and compareTo.
 */
public final class WESNetworkStatusParameter implements Parcelable, Comparable<Object> {
	
	/**
	 * These lengths size the arrays that readFromParcel fills in place. The writing and reading
	 * sides must use the same value for each table, or readIntArray fails on the length check.
	 */
	private static final int UL_INTERFRAME_TIME_INDEX 	= 16;
	private static final int TX_HTMCS_INDEX				= 23;
	/**
	 * The RX tables have their own constants even though they match the TX sizes, so either
	 * direction can be resized alone.
	 */
	private static final int RX_HTMCS_INDEX				= 23;
	private static final int TX_VHTMCS_INDEX			= 9 ;
	private static final int RX_VHTMCS_INDEX			= 9;
	private static final int TX_RATE_INDEX				= 12;
	private static final int RX_RATE_INDEX				= 12;
	
    public String theOwner				; // Client name
    public int	theID					; // Device ID. 0 means primary
    public int	theSeq					; // Sequence number
		
    public int	theStatus				; // Association status
    public int	theChUtil				; // Total Channel Utilization %(MacStat)
    public int	theChUtilRx				; // RX Channel Utilization %(PHY)
    public int	theChUtilTx				; // TX Channel Utilization %(PHY)
    public int	theChUtilSTA			; // STA Channel Utilization %(PHY)
    public int	theRSSI					; // RSSI (dB)
    public int	theSNR					; // SNR (dB)
    public int	theSTACntAssociated		; // Associated STA count
    public int	theCallCntAP			; // Call setup fail in WiFi
    public int	theCallCntCell			; // Cell
    public long	theTxFrameCntSTATotal	; // Total frames sent by STA
    public long	theTxFrameCntSTASuccess	; // Frames succeeded by STA
    public long	theTxFrameCntAPTotal	; // Total frames sent by AP
    public long	theTxFrameCntAPFailure	; // Frames failed by AP 
    public long	theTxFrameCntAPRetry	; // Frames retried by AP
    public long theTxFrameCntRetry		; // Frames re-TXed by STA(pbs)
    public int	theTxPower				; // TX power level (dB)
    public int	theNoiseFloor			; // Noise floor
    public int	theBand					; // 0:2.4Ghz 1:5Ghz
    public int	theSTAFlag				; // Bit field for local device data

    public int	theRSSITxACK			; // RSSI on TX ACK (dB)
    public int	theTxLastMCS			; // MCS of last TX frame (AMPDU)
    public int	theRxLastMCS			; // MCS of last RX frame (AMPDU)
    public int	theULRTPFrames			; // Count of last RTP frames from DE6 to AP for UL UDP RTP
    public int	theULRTPLoss			; // Count of lost RTP frames from DE6 to AP for UL UDP RTP
    // Mean time interval between successive WiFi frames for last BE, VI, VO frames (msec)
    public int[] theULInterFrameTime = new int[UL_INTERFRAME_TIME_INDEX]; 	// UL Packet Interval Time

    // TX/RX rates distribution table for last BE frames; duration is sync time
    public int[] theTxRate = new int[TX_RATE_INDEX]; // non-HT, 4 GI, 4 LGI, 4 GF for BW 20, 40, 80
    public int[] theRxRate = new int[RX_RATE_INDEX]; // non-HT, 4 GI, 4 LGI, 4 GF for BW 20, 40, 80

    // TX/RX HT MCS distribution table for last BE frames; duration is sync time
    public int[] theTxHTMCS = new int[TX_HTMCS_INDEX]; // 8 GI, 8 LGI, 1 GF, 1 A-MPDU/A-MSDU
    public int[] theRxHTMCS = new int[RX_HTMCS_INDEX]; // 8 GI, 8 LGI, 1 GF, 1 A-MPDU/A-MSDU

    // TX/RX VHT MCS distribution table for last BE frames; duration is sync time
    public int[] theTxVHTMCS = new int[TX_VHTMCS_INDEX]; // Max 8 stream for per BW
    public int[] theRxVHTMCS = new int[RX_VHTMCS_INDEX]; // Max 8 stream for per BW
    
    /**
     * Android looks this field up by the name CREATOR when unparceling, so it must stay public,
     * static and named this way.
     */
    public static final Parcelable.Creator<WESNetworkStatusParameter> CREATOR =
    	new Parcelable.Creator<WESNetworkStatusParameter>() {
            // Hands off to the private constructor, which fills the already allocated arrays.
            public WESNetworkStatusParameter createFromParcel(Parcel in) {
                return new WESNetworkStatusParameter(in);
            }
 
            public WESNetworkStatusParameter[] newArray(int size) {
                return new WESNetworkStatusParameter[size];
            }
        };

	@Override    
	public int describeContents() {
		return 0;
	}
	
	/**
	 * -1 marks every numeric field and every array element as not yet reported, and theOwner stays
	 * null until set.
	 */
	public WESNetworkStatusParameter() {
		theOwner				= null ;
		theID					= (-1) ; // Device ID. 0 means primary
		theSeq					= (-1) ; // Sequence number
			
		theStatus				= (-1) ; // Association status
		theChUtil				= (-1) ; // Total Channel Utilization %(MacStat)
		theChUtilRx				= (-1) ; // RX Channel Utilization %(PHY)
		theChUtilTx				= (-1) ; // TX Channel Utilization %(PHY)
		theChUtilSTA			= (-1) ; // STA Channel Utilization %(PHY)
		theRSSI					= (-1) ; // RSSI (dB)
		theSNR					= (-1) ; // SNR (dB)
		theSTACntAssociated		= (-1) ; // Associated STA count
		theCallCntAP			= (-1) ; // Call setup fail in WiFi
		theCallCntCell			= (-1) ; // Cell
		theTxFrameCntSTATotal	= (-1) ; // Total frames sent by STA
		theTxFrameCntSTASuccess	= (-1) ; // Frames succeeded by STA
		theTxFrameCntAPTotal	= (-1) ; // Total frames sent by AP
		theTxFrameCntAPFailure	= (-1) ; // Frames failed by AP 
		theTxFrameCntAPRetry	= (-1) ; // Frames retried by AP
		theTxFrameCntRetry		= (-1) ; // Frames re-TXed by STA(pbs)
		theTxPower				= (-1) ; // TX power level (dB)
		theNoiseFloor			= (-1) ; // Noise floor
		theBand					= (-1) ; // 0:2.4Ghz 1:5Ghz
		theSTAFlag				= (-1) ; // Bit field for local device data

		theRSSITxACK			= (-1) ; // RSSI on TX ACK (dB)
		theTxLastMCS			= (-1) ; // MCS of last TX frame (AMPDU)
		theRxLastMCS			= (-1) ; // MCS of last RX frame (AMPDU)
		theULRTPFrames			= (-1) ; // Count of last RTP frames from DE6 to AP for UL UDP RTP
		theULRTPLoss			= (-1) ; // Count of lost RTP frames from DE6 to AP for UL UDP RTP
		// Mean time interval between successive WiFi frames for last BE, VI, VO frames (msec)
		theULInterFrameTime = new int[UL_INTERFRAME_TIME_INDEX]; // UL Packet Interval Time
		Arrays.fill(theULInterFrameTime, -1) ;
		
		// TX/RX rates distribution table for last BE frames; duration is sync time
		theTxRate = new int[TX_RATE_INDEX]; // non-HT, 4 GI, 4 LGI, 4 GF for BW 20, 40, 80
		Arrays.fill(theTxRate, -1) ;
		theRxRate = new int[RX_RATE_INDEX]; // non-HT, 4 GI, 4 LGI, 4 GF for BW 20, 40, 80
		Arrays.fill(theRxRate, -1) ;

		// TX/RX HT MCS distribution table for last BE frames; duration is sync time
		theTxHTMCS = new int[TX_HTMCS_INDEX]; // 8 GI, 8 LGI, 1 GF, 1 A-MPDU/A-MSDU
		Arrays.fill(theTxHTMCS, -1) ;
		theRxHTMCS = new int[RX_HTMCS_INDEX]; // 8 GI, 8 LGI, 1 GF, 1 A-MPDU/A-MSDU
		Arrays.fill(theRxHTMCS, -1) ;
		
		// TX/RX VHT MCS distribution table for last BE frames; duration is sync time
		theTxVHTMCS = new int[TX_VHTMCS_INDEX]; // Max 8 stream for per BW
		Arrays.fill(theTxVHTMCS, -1) ;
		theRxVHTMCS = new int[RX_VHTMCS_INDEX]; // Max 8 stream for per BW
		Arrays.fill(theRxVHTMCS, -1) ;
	}
	
    /**
     * Field initializers run before this body, so all seven arrays already exist at their fixed
     * lengths when readFromParcel fills them.
     */
    private WESNetworkStatusParameter(Parcel in) {
    	readFromParcel(in);
    }

    /**
     * The order and types here are the wire format. readFromParcel reads each value back by
     * position, so any reordering or any int/long change must be made on both sides at once. flag
     * is not used.
     */
    @Override
	public void writeToParcel(Parcel out, int flag) {
    	out.writeString(theOwner);
    	out.writeInt(theID);
    	out.writeInt(theSeq);
    	
    	out.writeInt(theStatus);
    	out.writeInt(theChUtil);
    	out.writeInt(theChUtilRx);
    	out.writeInt(theChUtilTx);
    	out.writeInt(theChUtilSTA);
    	out.writeInt(theRSSI);
    	out.writeInt(theSNR);
    	out.writeInt(theSTACntAssociated);
    	
    	out.writeInt(theCallCntAP);
    	out.writeInt(theCallCntCell);

    	// These six counters go out as 64-bit values. Reading any of them with readInt would shift
    	// every later field.
    	out.writeLong (theTxFrameCntSTATotal);
    	out.writeLong (theTxFrameCntSTASuccess);
    	out.writeLong (theTxFrameCntAPTotal);
    	out.writeLong (theTxFrameCntAPFailure);
    	out.writeLong (theTxFrameCntAPRetry);
    	out.writeLong (theTxFrameCntRetry);
    	
    	out.writeInt(theTxPower);
    	out.writeInt(theNoiseFloor);
    	out.writeInt(theBand);

		out.writeInt(theSTAFlag);

		out.writeInt(theRSSITxACK);
		out.writeInt(theTxLastMCS);
		out.writeInt(theRxLastMCS);
		out.writeInt(theULRTPFrames);
		out.writeInt(theULRTPLoss);
		// Each array is written with its length in front, and the receiving array must have that
		// same length.
		out.writeIntArray(theULInterFrameTime);
		out.writeIntArray(theTxRate);
		out.writeIntArray(theRxRate);
		out.writeIntArray(theTxHTMCS);
		out.writeIntArray(theRxHTMCS);
		out.writeIntArray(theTxVHTMCS);
		out.writeIntArray(theRxVHTMCS);
		
	}

	/**
	 * Reads in exactly the order writeToParcel wrote and overwrites this object's fields. Arrays
	 * are filled in place, not replaced, so they keep their identity and length.
	 */
	public void readFromParcel(Parcel in) {
		theOwner				= in.readString();
		theID					= in.readInt();//0 means primary
		theSeq					= in.readInt();//Sequence number
	
		theStatus				= in.readInt();//Association status
		theChUtil				= in.readInt();//Total Channel Utilization %(MacStat)
        theChUtilRx				= in.readInt();//RX Channel Utilization %(PHY)
        theChUtilTx				= in.readInt();//TX Channel Utilization %(PHY) 
        theChUtilSTA			= in.readInt();//STA Channel Utilization %(PHY)
        theRSSI					= in.readInt();//RSSI(dB)
        theSNR					= in.readInt();//SNR(dB)
        theSTACntAssociated		= in.readInt();
	
        theCallCntAP			= in.readInt();//Call setup fail in WiFi
        theCallCntCell			= in.readInt();//Cell
	
        theTxFrameCntSTATotal	= in.readLong();
        theTxFrameCntSTASuccess	= in.readLong();
        theTxFrameCntAPTotal	= in.readLong();
        theTxFrameCntAPFailure	= in.readLong();
        theTxFrameCntAPRetry	= in.readLong();
        theTxFrameCntRetry		= in.readLong();//frames re-TXed by STA(pbs)
	
        theTxPower				= in.readInt();//TX power level (dB)
        theNoiseFloor			= in.readInt();
        theBand					= in.readInt();//0: 2.4Ghz; 1: 5Ghz

		theSTAFlag				= in.readInt();

		theRSSITxACK			= in.readInt();
		theTxLastMCS			= in.readInt();
		theRxLastMCS			= in.readInt();
		theULRTPFrames			= in.readInt();
		theULRTPLoss			= in.readInt();
		// readIntArray needs an existing destination whose length matches the incoming data. These
		// arrays come from the field initializers at the lengths set by the constants above.
		in.readIntArray(theULInterFrameTime);
		in.readIntArray(theTxRate);
		in.readIntArray(theRxRate);
		in.readIntArray(theTxHTMCS);
		in.readIntArray(theRxHTMCS);
		in.readIntArray(theTxVHTMCS);
		in.readIntArray(theRxVHTMCS);
	}

	/**
	 * Returns 1 when the objects match field by field and 0 otherwise, including when obj is
	 * another type. The result is a match flag, not an ordering, and is never negative.
	 */
	@Override
	public int compareTo(Object obj) {
		if(!(obj instanceof WESNetworkStatusParameter)) {
			return 0;
		}
		
		WESNetworkStatusParameter tmpWESNetworkStatusParameter = (WESNetworkStatusParameter)obj;
														
		if ((theOwner == null ? tmpWESNetworkStatusParameter.theOwner == null : theOwner.equals(tmpWESNetworkStatusParameter.theOwner)) &&
			theID == tmpWESNetworkStatusParameter.theID &&
			theSeq == tmpWESNetworkStatusParameter.theSeq && 
			theStatus == tmpWESNetworkStatusParameter.theStatus && 
			theChUtil == tmpWESNetworkStatusParameter.theChUtil && 
			theChUtilRx == tmpWESNetworkStatusParameter.theChUtilRx && 
			theChUtilTx == tmpWESNetworkStatusParameter.theChUtilTx && 
			theChUtilSTA == tmpWESNetworkStatusParameter.theChUtilSTA && 
			theRSSI == tmpWESNetworkStatusParameter.theRSSI && 
			theSNR == tmpWESNetworkStatusParameter.theSNR && 
			theSTACntAssociated == tmpWESNetworkStatusParameter.theSTACntAssociated && 
			theCallCntAP == tmpWESNetworkStatusParameter.theCallCntAP && 
			theCallCntCell == tmpWESNetworkStatusParameter.theCallCntCell && 
			theTxFrameCntSTATotal == tmpWESNetworkStatusParameter.theTxFrameCntSTATotal && 
			theTxFrameCntSTASuccess == tmpWESNetworkStatusParameter.theTxFrameCntSTASuccess && 
			theTxFrameCntAPTotal == tmpWESNetworkStatusParameter.theTxFrameCntAPTotal && 
			theTxFrameCntAPFailure == tmpWESNetworkStatusParameter.theTxFrameCntAPFailure && 
			theTxFrameCntAPRetry == tmpWESNetworkStatusParameter.theTxFrameCntAPRetry && 
			theTxFrameCntRetry == tmpWESNetworkStatusParameter.theTxFrameCntRetry && 
			theTxPower == tmpWESNetworkStatusParameter.theTxPower && 
			theNoiseFloor == tmpWESNetworkStatusParameter.theNoiseFloor && 
			theBand == tmpWESNetworkStatusParameter.theBand && 
			theSTAFlag == tmpWESNetworkStatusParameter.theSTAFlag &&
			
			theRSSITxACK == tmpWESNetworkStatusParameter.theRSSITxACK && 
			theTxLastMCS == tmpWESNetworkStatusParameter.theTxLastMCS && 
			theRxLastMCS == tmpWESNetworkStatusParameter.theRxLastMCS && 
			theULRTPFrames == tmpWESNetworkStatusParameter.theULRTPFrames && 
			theULRTPLoss == tmpWESNetworkStatusParameter.theULRTPLoss && 
			Arrays.equals(theULInterFrameTime, tmpWESNetworkStatusParameter.theULInterFrameTime) && 

			Arrays.equals(theTxRate, tmpWESNetworkStatusParameter.theTxRate) && 
			Arrays.equals(theRxRate, tmpWESNetworkStatusParameter.theRxRate) && 
			Arrays.equals(theTxHTMCS, tmpWESNetworkStatusParameter.theTxHTMCS) && 
			Arrays.equals(theRxHTMCS, tmpWESNetworkStatusParameter.theRxHTMCS) && 
			Arrays.equals(theTxVHTMCS, tmpWESNetworkStatusParameter.theTxVHTMCS) && 
			Arrays.equals(theRxVHTMCS, tmpWESNetworkStatusParameter.theRxVHTMCS)
			)
					
			return 1;
		
		return 0;
	}

	/**
	 * Copies every field of this object into obj and returns 1. When obj is another type, it
	 * returns 0 and leaves obj unchanged.
	 */
	public int copyTo(Object obj) {
		if(!(obj instanceof WESNetworkStatusParameter)) {
			return 0;
		}
		
		WESNetworkStatusParameter tmpWESNetworkStatusParameter = (WESNetworkStatusParameter)obj;
														
		tmpWESNetworkStatusParameter.theOwner = theOwner;
		tmpWESNetworkStatusParameter.theID = theID; 
		tmpWESNetworkStatusParameter.theSeq = theSeq;
		tmpWESNetworkStatusParameter.theStatus = theStatus;
		tmpWESNetworkStatusParameter.theChUtil = theChUtil;
		tmpWESNetworkStatusParameter.theChUtilRx = theChUtilRx; 
		tmpWESNetworkStatusParameter.theChUtilTx = theChUtilTx; 
		tmpWESNetworkStatusParameter.theChUtilSTA = theChUtilSTA; 
		tmpWESNetworkStatusParameter.theRSSI = theRSSI; 
		tmpWESNetworkStatusParameter.theSNR = theSNR; 
		tmpWESNetworkStatusParameter.theSTACntAssociated = theSTACntAssociated; 
		tmpWESNetworkStatusParameter.theCallCntAP = theCallCntAP; 
		tmpWESNetworkStatusParameter.theCallCntCell = theCallCntCell; 
		tmpWESNetworkStatusParameter.theTxFrameCntSTATotal = theTxFrameCntSTATotal; 
		tmpWESNetworkStatusParameter.theTxFrameCntSTASuccess = theTxFrameCntSTASuccess; 
		tmpWESNetworkStatusParameter.theTxFrameCntAPTotal = theTxFrameCntAPTotal; 
		tmpWESNetworkStatusParameter.theTxFrameCntAPFailure = theTxFrameCntAPFailure; 
		tmpWESNetworkStatusParameter.theTxFrameCntAPRetry = theTxFrameCntAPRetry; 
		tmpWESNetworkStatusParameter.theTxFrameCntRetry = theTxFrameCntRetry; 
		tmpWESNetworkStatusParameter.theTxPower = theTxPower; 
		tmpWESNetworkStatusParameter.theNoiseFloor = theNoiseFloor; 
		tmpWESNetworkStatusParameter.theBand = theBand; 
		tmpWESNetworkStatusParameter.theSTAFlag = theSTAFlag; 
		
		tmpWESNetworkStatusParameter.theRSSITxACK = theRSSITxACK; 
		tmpWESNetworkStatusParameter.theTxLastMCS = theTxLastMCS; 
		tmpWESNetworkStatusParameter.theRxLastMCS = theRxLastMCS; 
		tmpWESNetworkStatusParameter.theULRTPFrames = theULRTPFrames; 
		tmpWESNetworkStatusParameter.theULRTPLoss = theULRTPLoss; 
		
		// Arrays are assigned by reference. After copying, both objects share the same seven
		// arrays, so a later write through either one, including the in-place fill in
		// readFromParcel, shows in both.
		tmpWESNetworkStatusParameter.theULInterFrameTime = theULInterFrameTime;
		tmpWESNetworkStatusParameter.theTxRate = theTxRate;
		tmpWESNetworkStatusParameter.theRxRate = theRxRate;
		tmpWESNetworkStatusParameter.theTxHTMCS = theTxHTMCS;
		tmpWESNetworkStatusParameter.theRxHTMCS = theRxHTMCS;
		tmpWESNetworkStatusParameter.theTxVHTMCS = theTxVHTMCS;
		tmpWESNetworkStatusParameter.theRxVHTMCS = theRxVHTMCS;
		
		return 1;
	}
}
