/*
 * Receiver for HttpHelper.httpRequest: a progress call per chunk read, then one final response
 * call.
 */
package com.braranex.mitv;

public interface HttpCallback {

void onResponse(int responseStatus, String setCookie, byte[] data);

void onProgress(int totalSize, int currentSize);
}
