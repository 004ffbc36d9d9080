/*
 * Tick handler for the call chronometer: each tick formats the elapsed time, and once the timer is
 * past zero it reads the network status, feeds it to the antenna graph, colours and labels the
 * status text, and plays a warning sound after enough bad ticks in a row. The beep switch and
 * threshold are read once from user preferences at construction, so later preference changes apply
 * only to a new listener.
 */
package com.bellevik.ui;

import android.widget.Chronometer;

import com.bellevik.util.Utils;

class NetworkStatusTickListener implements Chronometer.OnChronometerTickListener{
	final InCallScreen screen;
	/**
	 * beepTicks counts consecutive ticks with status 4 or more while call_state is 3, 5 or 11.
	 */
	int tickCount, beepTicks;
	boolean beepEnabled;
	int beepLevel;
	
	NetworkStatusTickListener(InCallScreen screen){
		
		this.screen=screen;
		
		tickCount = 0;
		beepTicks = 0;

		beepEnabled = AmcCommonManager.getUserSp().getBoolean( "call_warning_beep", true );
		
		String levelStr = AmcCommonManager.getUserSp().getString( "call_warning_beep_level","Bad" );
		// beepLevel is how many such ticks must pass before a beep; the screen maps the preference
		// string, defaulting to "Bad", to that count.
		beepLevel = screen.getPrefNetworkStatusLevel( levelStr );

	}
	@Override
	public void onChronometerTick(Chronometer cArg) {
		InCallScreen.setFormatChronometerTime(cArg);
        if( screen.checkTimeIsZero(cArg) == false ){		// 현재 시간이 0이면 noRtp 체크 하지 않는다.
        	
	        int networkStatus = SmvMain.rs.SNAEAndroid_getNetworkStatus();
	        InCallScreen.ivAntenaNor.addValue( networkStatus );
	    	
	        // Status 0 or 1 shows good, 2 or 3 normal, and any other value, negatives included,
	        // bad.
	        switch( networkStatus ){
	        case 0:
	        case 1:		screen.tvNetworkState.setTextColor( screen.getResources().getColor( R.color.color_network_state_good ));
        		screen.tvNetworkState.setText( R.string.network_state_good );
        	break;
        	
	        case 2:
	        case 3:		screen.tvNetworkState.setTextColor( screen.getResources().getColor( R.color.color_network_state_normal ));
        		screen.tvNetworkState.setText( R.string.network_state_normal );
        	break;
        	
	        default: 	screen.tvNetworkState.setTextColor( screen.getResources().getColor( R.color.color_network_state_bad ));
        		screen.tvNetworkState.setText( R.string.network_state_bad );
	        	break;
	        }
	        
	        try {
		        // if network status is bad (4 or more) during a VoIP call, start beep
		        if( networkStatus >= 4 ) {
		        	switch( SmvMain.call_state ) {
		        	case 3:
		        	case 5:
		        	case 11:
		        		if( beepEnabled ) {
		        			beepTicks++;
		        			// Example: with beepLevel 3, bad ticks raise beepTicks to 1, 2, 3; the
		        			// third plays the sound and resets to 0, so the beep repeats every 3
		        			// bad ticks while the bad status lasts.
		        			if( beepTicks >= beepLevel ) {
		        				SmvMain.StartPlayFile( "no_rtp.ogg" );
		        				beepTicks = 0;
		        			}
		        		}
		        		break;
		        	// A bad status in any other call state resets the count, so a later streak
		        	// starts from zero.
		        	default:
		        		beepTicks = 0;
		        		break;
		        	}
		        }
		        else {
		        	// Any status below 4 breaks the streak.
		        	beepTicks = 0;
		        }
		        
				InCallScreen.ivAntenaNor.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog( "[InCallScreen] SNAEAndroid_getNetworkStatus error : " + e.toString(), 3 );
			}
        } 
	}
}
