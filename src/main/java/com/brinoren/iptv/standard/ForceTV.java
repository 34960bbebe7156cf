package com.brinoren.iptv.standard;

import android.os.Environment;
import android.util.Log;

import com.braranex.mitv.HttpHelper;
import com.braranex.mitv.MainActivity;

public final class ForceTV {
    static {
        MainActivity.loadNativeLibrary(1);
    }

    public int startForceTV2() {
        long freeMem = HttpHelper.getFreeMemoryBytes();
        int bufferSize = (freeMem * 4 < 150L * 1024 * 1024) ? (int) (freeMem * 4 / 5) : 30 * 1024 * 1024;

        Log.i("MiTV/MainActivity", "start ForceTV2 with mem=" + bufferSize);

        try {
            String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            int port = 9001;
            return startWithLog(port, bufferSize, (dataDir + "\u0000").getBytes());
        } catch (Exception e) {
            Log.e("MiTV/MainActivity", "Failed to start ForceTV2");
            return -1;
        }
    }

    public native int startWithLog(int port, int bufferBytes, byte[] params);
    public native int stop();
}
