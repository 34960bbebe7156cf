/*
 * Translates libVLC player events into actions on the hosting MainActivity. It holds the
 * activity's wake lock while playback runs and drops it on pause, stop, end or error. Stop and end
 * also tear playback down through stopAllServices and releasePlayer, and buffering progress is
 * shown as an overlay. Each event is dropped when MainActivity.activityRef yields null, yet all
 * actions go to the activity passed at construction.
 */
package com.braranex.mitv;

import android.util.Log;

import com.fengbaomiv.mtw.R;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

class PlayerEventListener implements MediaPlayer.EventListener {
	private static final String TAG = "MiTV/MainActivity";

	final MainActivity activity;

	PlayerEventListener(MainActivity _activity){
		activity = _activity;
	}

	@Override
	public void onEvent(VLCEvent event) {
		handleEvent((MediaPlayer.Event) event);
	}

	public void handleEvent(MediaPlayer.Event event) {
		MainActivity mainActivity = MainActivity.activityRef.get();
		if (mainActivity == null)
			return;

		switch (event.type) {
			case MediaPlayer.Event.Playing:
				Log.i(TAG, "MediaPlayer.Event.Playing");
				// The isHeld checks keep a repeated Playing event from acquiring twice, and keep
				// the later releases from running on a lock that is not held, which a
				// reference-counted Android wake lock rejects by throwing.
				if (!activity.wakeLock.isHeld())
					activity.wakeLock.acquire();
				break;
			case MediaPlayer.Event.Paused:
				Log.i(TAG, "MediaPlayer.Event.Paused");
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				break;
			case MediaPlayer.Event.Stopped:
				Log.i(TAG, "MediaPlayer.Event.Stopped");
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();				
				activity.stopAllServices();
				activity.releasePlayer();
				break;
			case MediaPlayer.Event.EndReached:
				Log.i(TAG, "MediaPlayerEndReached");
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();				
				activity.stopAllServices();
				activity.releasePlayer();
				break;
			case MediaPlayer.Event.EncounteredError:
				// An error ends playback with the invalid-location message before the lock is
				// dropped.
				activity.endPlayer(R.string.invalid_location);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				break;
			// These frequent updates end in a bare break, so they skip the default case's log
			// line.
			case MediaPlayer.Event.TimeChanged:
			case MediaPlayer.Event.PositionChanged:
				break;
			case MediaPlayer.Event.Vout:
				Log.i(TAG, "MediaPlayerVout");
				break;
			case MediaPlayer.Event.ESAdded:
				Log.i(TAG, "MediaPlayerESAdded");
				break;
			case MediaPlayer.Event.ESDeleted:
				Log.i(TAG, "MediaPlayerESDeleted");
				break;
			case MediaPlayer.Event.Opening:
				Log.i(TAG, "MediaPlayer.Event.Opening");
				break;
			case MediaPlayer.Event.Buffering:
				int percent = event.getBufferPercent();
				// The second argument is 500 once buffering reaches 100 percent and 5000 for any
				// lower value, so the finished message gets the shorter value.
				activity.showOverlay(activity.getString(R.string.buffering, percent),
						percent == 100 ? 500 : 5000);
				break;
			default:
				Log.i(TAG, "MediaPlayer.Event: " + event.type);
				break;
		}
	}

}
