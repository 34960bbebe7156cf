/*
 * Wraps a native media client whose library is loaded when the class initialises; the Java start
 * chooses server hosts from a comma-separated string or the built-in defaults and passes them to
 * native start.
 */
package org.elletra;

import com.braranex.mitv.MainActivity;

public final class ElleTra {
	static {
		MainActivity.loadNativeLibrary(3);
    }
	public final static String stun_server = "s.media.example";
	public final static int port = 18021;
	public final static String image_server = "http://img.media.example:9000";
	public final static String track_server = "t.media.example";
	public final static String frame_server = "f.media.example";
	// param holds "stun,track,frame" servers; empty falls back to the defaults
	public void start(String src, String md5, String param) {
		if (!param.isEmpty()) {
			// Fewer than three comma parts makes servers[2] throw ArrayIndexOutOfBoundsException;
			// any parts past the third are ignored.
			String[] servers = param.split(",");
			start(servers[0], servers[1], servers[2], src, md5);
		} else {
			start(stun_server, track_server, frame_server, src, md5);
		}	
	}
	public native void start(String stun, String track, String frame, String src, String md5);		
	public native void stop();
	public native void enableLogConsole();
}
