/*
 * Stand-in for libVLC's MediaPlayer (stubs/, see README). It renders nothing: it keeps the URL and
 * options it is given and reports the events a player reports for them (Opening, Buffering,
 * Playing; Stopped on stop), posted to the main looper like the real one.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MediaPlayer {

	public interface EventListener {
		void onEvent(VLCEvent event);
	}

	public static class Event extends VLCEvent {
		public static final int Opening = 0x102;
		public static final int Buffering = 0x103;
		public static final int Playing = 0x104;
		public static final int Paused = 0x105;
		public static final int Stopped = 0x106;
		public static final int EndReached = 0x109;
		public static final int EncounteredError = 0x10a;
		public static final int TimeChanged = 0x10b;
		public static final int PositionChanged = 0x10c;
		public static final int Vout = 0x114;
		public static final int ESAdded = 0x116;
		public static final int ESDeleted = 0x117;

		private final int bufferPercent;

		public Event(int type, int bufferPercent) {
			super(type);
			this.bufferPercent = bufferPercent;
		}

		public int getBufferPercent() {
			return bufferPercent;
		}
	}

	public final ArrayList<String> options;
	public String url;
	private EventListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MediaPlayer(ArrayList<String> options) {
		this.options = options;
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public void play(String url) {
		this.url = url;
		post(Event.Opening, 0);
		post(Event.Buffering, 100);
		post(Event.Playing, 0);
	}

	public void stop() {
		post(Event.Stopped, 0);
	}

	public void release() {
		// This only drops the listener, so events already posted are skipped and nothing else is
		// freed. libVLC's release frees the native player.
		listener = null;
	}

	private void post(final int type, final int bufferPercent) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onEvent(new Event(type, bufferPercent));
				}
			}
		});
	}
}
