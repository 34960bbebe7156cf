/*
 * Same start sequence as the ForceTV class in this package, but with native library 2, port 9003
 * and no log line on start.
 */
package com.drarilin.android;

import android.util.Log;

import com.braranex.mitv.HttpHelper;
import com.braranex.mitv.MainActivity;

public final class ForceUF {

	static {
		MainActivity.loadNativeLibrary(2);
	}

	public static final int port = 9003;
	public static final int memory = 30 * 1024 * 1024;

	public int start() 
	{
		long free_mem = HttpHelper.getFreeMemoryBytes();
		int mem = memory;
		// With free memory under 37.5 MiB, for example 30 MiB, the buffer becomes 24 MiB instead
		// of 30 MiB.
		if (free_mem * 4 < 150 * 1024 * 1024) {
			// Not enough memory at all
			mem =  (int)(free_mem * 4 / 5);
		}

		try {
			return start(port, mem);
		} catch (Exception exception) {
			Log.e("MiTV/MainActivity", "Failed to start ForceUF");
			return -1;
		}
	}

	public native int start(int port, int memory);
	public native int stop();
}
