/*
 * Sets a stream's volume from a percentage, scaled to that stream's maximum and rounded to whole
 * steps.
 */
package com.renretia.apps.totalvolume.free;

import android.content.Context;
import android.media.AudioManager;

public class SetSetting {

	public SetSetting(Context context, int streamType, int percent) {
		try {
			AudioManager sm = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int iStreamMax = sm.getStreamMaxVolume(streamType);
			// For example, 50 percent of a 15-step maximum gives 7.5, rounded to 8, and any result
			// at or above the maximum is set to the maximum.
			float fStream = percent * iStreamMax / 100f;
			
			if (fStream <= 1f) {
				sm.setStreamVolume(streamType, 1, 0);
			} 
			
			if (fStream >= iStreamMax) {
				sm.setStreamVolume(streamType, iStreamMax, 0);
			} else {
				sm.setStreamVolume(streamType, Math.round(fStream), 0);
			}
		} catch (Exception e) {
			
		}
	}
}
