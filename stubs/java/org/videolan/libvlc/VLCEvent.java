/*
 * Stand-in for libVLC's VLCEvent (stubs/, see README): only the event type that the project reads.
 */
package org.videolan.libvlc;

public class VLCEvent {
	public final int type;

	protected VLCEvent(int type) {
		this.type = type;
	}
}
