package com.renretia.apps.totalvolume.free;

import android.content.Context;
import android.media.AudioManager;

public class GetSetting {
	public int iValue = 0;
	public int iMaxValue = 0;

	/**
	 * Reads the stream's current index and its max index. Both stay 0 on failure.
	 */
	public GetSetting(Context context, int streamType) {
		try {
			AudioManager sm = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			iValue = sm.getStreamVolume(streamType);
			iMaxValue = sm.getStreamMaxVolume(streamType);
		} catch (Exception e) {
			
		}
	}
}
