/*
 * Audio focus listener that only logs each focus change and takes no other action on gain or loss.
 * Gain and the three loss kinds are logged at level 1, and any other code is logged at level 3
 * with its value.
 */
package com.bellevik.ui;

import android.media.AudioManager;

import com.bellevik.util.Utils;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{

    @Override
    public void onAudioFocusChange(int focusChange) {
        // An exception thrown while logging is printed and logged here rather than escaping the
        // framework callback.
        try
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Utils.writeLog("[AmcCommonManager] onAudioFocusChange: received AUDIOFOCUS_GAIN", 1);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Utils.writeLog("[AmcCommonManager] onAudioFocusChange: received AUDIOFOCUS_LOSS", 1);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Utils.writeLog("[AmcCommonManager] onAudioFocusChange: received AUDIOFOCUS_LOSS_TRANSIENT", 1);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Utils.writeLog("[AmcCommonManager] onAudioFocusChange: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK", 1);
                    break;
                // Codes with no case of their own land here, for example
                // AUDIOFOCUS_GAIN_TRANSIENT, which is not matched above.
                default:
                    Utils.writeLog("[AmcCommonManager] onAudioFocusChange: Unknown audio focus change code - " + focusChange, 3);
                    break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Utils.writeLog("[AmcCommonManager] onAudioFocusChange error : " + e.toString(), 3);
        }
    }

}
