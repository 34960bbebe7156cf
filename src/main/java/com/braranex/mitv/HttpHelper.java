/*
 * Static helpers for the app's networking and storage: typed reads from SharedPreferences and JSON
 * that fall back to a default, hex encoding, MD5, whole-file read and write, a MemFree reader, and
 * a blocking HTTP client. httpRequest runs on the caller's thread. It reports each read chunk to
 * onProgress and then calls onResponse once at the end, with a null body on failure. I/O errors
 * are caught and logged, and are signalled through null or -1 returns.
 */
package com.braranex.mitv;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpHelper {

private static final String TAG = "MiTV/MainActivity";

/**
 * A stored value of another type makes getInt throw ClassCastException; the catch turns that into
 * defValue instead of a crash.
 */
public static int getIntPref (SharedPreferences prefs, String keyName, int defValue)
{
	int value1;

	try {
		value1 = prefs.getInt(keyName, defValue);
	} catch (Exception ex) {
		Log.d(TAG, "getInt failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

/**
 * JSONObject.getInt throws when the key is missing or its value cannot be coerced to an int; both
 * cases return defValue.
 */
public static int getIntFromJson (JSONObject object, String keyName, int defValue)
{
	int value1;

	try {
		value1 = object.getInt(keyName);
	} catch (Exception ex) {
		Log.d(TAG, "getInt failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

/**
 * Same fallback as getIntPref, for a boolean stored under the key.
 */
public static Boolean getBooleanPref (SharedPreferences prefs, String keyName, Boolean defValue)
{
	Boolean value1;

	try {
		value1 = prefs.getBoolean(keyName, defValue);
	} catch (Exception ex) {
		Log.d(TAG, "getBoolean failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

public static Boolean getBooleanFromJson (JSONObject object, String keyName, Boolean defValue)
{
	Boolean value1;

	try {
		value1 = object.getBoolean(keyName);
	} catch (Exception ex) {
		Log.d(TAG, "getBoolean failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

public static String getStringPref (SharedPreferences prefs, String keyName, String defValue)
{
	String value1;

	try {
		value1 = prefs.getString(keyName, defValue);
	} catch (Exception ex) {
		Log.d(TAG, "getString failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

/**
 * A missing key makes getString throw, which yields defValue.
 */
public static String getStringFromJson (JSONObject object, String keyName, String defValue)
{
	String value1;

	try {
		value1 = object.getString(keyName);
	} catch (Exception ex) {
		Log.d(TAG, "getString failed: " +keyName);
		value1 = defValue;
	}
	return (value1);
}

/**
 * Parses a line such as "MemFree:  123456 kB". It skips the 8 characters of "MemFree:", trims to
 * "123456 kB", splits at the last space and scales 123456 by 1024 to give 126418944. Returns -1
 * when the line or the space is absent. An unrecognised unit leaves the count unscaled.
 */
public static long getFreeMemoryBytes()
{
	long freeBytes = -1;
	byte[] data = readFileBytes("/proc/meminfo");
	String data1 = new String(data);

	int ndx1 = data1.indexOf("MemFree");
	if (ndx1 != -1) {
		ndx1 += 8;
		int ndx2 = data1.indexOf("\n", ndx1);
		if (ndx2 != -1) {
			data1 = data1.substring(ndx1, ndx2).trim();
			ndx1 = data1.lastIndexOf(" ");
			if (ndx1 != -1) {
				long cnt1 = Long.parseLong(data1.substring(0, ndx1));
				String unit1 = data1.substring(ndx1 + 1);
				if (unit1.compareToIgnoreCase("kB") == 0) {
					cnt1 *= (1024);
				} else if (unit1.compareToIgnoreCase("mB") == 0) {
					cnt1 *= (1024 * 1024);
				} else if (unit1.compareToIgnoreCase("gB") == 0) {
					cnt1 *= (1024 * 1024 * 1024);
				} else if (unit1.compareToIgnoreCase("tB") == 0) {
					// The L on the last factor moves the final multiply into long, since 1024 to
					// the fourth power exceeds the int range.
					cnt1 *= (1024 * 1024 * 1024 * 1024L);
				}
				freeBytes = cnt1;
			}
		}
	}

	return (freeBytes);
}

public static String toHexUpper(byte[] data)
{
	return (toHex(data, false));
}

/**
 * Each byte becomes two characters, high nibble first. Masking with 0xf after the shift drops the
 * sign bits from the byte-to-int widening, so -1 gives "FF". An empty array gives "".
 */
public static String toHex(byte[] data, boolean lowCase)
{
	String ret1 = "";
	final String hexUpper = "0123456789ABCDEF";
	final String hexLower = "0123456789abcdef";
	String hexText;

	if (lowCase) {
		hexText = hexLower;
	} else {
		hexText = hexUpper;
	}

	for (int ii=0; ii < data.length; ii++) {
		int current1 = data[ii];
		int idx1 = ((current1 >> 4) & 0xf);
		int idx2 = (current1 & 0xf);
		ret1 = ret1 + hexText.charAt(idx1) + hexText.charAt(idx2);
	}

	return (ret1);
}

/**
 * Returns the whole file read in 2048-byte chunks. The result is null when the file does not exist
 * or any open, read or close fails, so a partial read is never returned.
 */
public static byte[] readFileBytes(String pathFn)
{
	byte[] data = null;
	File file1 = new File(pathFn);
	Boolean err1 = false;

	if (file1.exists()) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file1);
		} catch (Exception ex) {
			Log.e(TAG, "Failed to open file");
			err1 = true;
		}

		if (fin != null) {

			byte[] buf1 = new byte[2048];
			while (true) {
				int cnt1 = -1;
				try {
					cnt1 = fin.read(buf1);
				} catch (Exception ex) {
					Log.e(TAG, "Failed to read data");
					err1 = true;
					break;
				}
				if (cnt1 == -1) {
					break;
				}
				if (cnt1 > 0) {
					baos.write(buf1, 0, cnt1);
				}
			}

			try {
				baos.close();
			} catch (Exception ex) {
				Log.e(TAG, "Failed to close output buffer");
				err1 = true;
			}

			try {
				fin.close();
			} catch (Exception ex) {
				Log.e(TAG, "Failed to close file");
				err1 = true;
			}

			if (!err1) {
				data = baos.toByteArray();
			}
		}
	}

	return (data);
}

/**
 * Returns 0 on success and -1 if creating, opening, writing or closing fails. Missing parent
 * folders are created first, and an existing file is overwritten from the start because the stream
 * is opened without append.
 */
public static int writeBytesToFile(String pathFn, byte[] data)
{
	int ret1 = 0;
	File file1 = new File(pathFn);
	if (!file1.exists()) {
		File folder1 = file1.getParentFile();
		if (!folder1.exists()) {
			folder1.mkdirs();
		}
		try {
			file1.createNewFile();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to create file");
			ret1 = -1;
		}
	}

	FileOutputStream fos = null;
	if (ret1 == 0) {
		try {
			fos = new FileOutputStream(file1);
		} catch (Exception ex) {
			Log.e(TAG, "Failed to open file");
			ret1 = -1;
		}
	}

	Boolean err1 = false;
	if (ret1 == 0) {
		try {
			fos.write(data);
		} catch (Exception ex) {
			Log.e(TAG, "Failed to write data");
			err1 = true;
		}

		try {
			fos.close();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to close file");
			err1 = true;
		}

		if (!err1) {
			Log.d(TAG, "save " + data.length + " bytes to " + pathFn);
		} else {
			ret1 = -1;
		}
	}
	return (ret1);
}

/**
 * Sends a GET, or a POST when dataBody is non-null, with a 30 s connect timeout and a 10 s read
 * timeout. The body is read only for status 200 to 207. On any other status or error, both the
 * return value and the data given to onResponse are null. statusCode stays -1 if no status line
 * was parsed.
 */
public static byte[] httpRequest(String url, ArrayList headers, byte[] dataBody, HttpCallback callback)
{
	byte[] ret1 = null;
	Boolean err1 = false;
	URL url1 = null;
	HttpURLConnection conn1 = null;
	int statusCode = -1;
	int contentLength = -1;
	String setCookie = null;
	Boolean doOutput = false;

	try {
		url1 = new URL(url);
	} catch (Exception ex) {
		Log.e(TAG, "Failed to parse URL");
		err1 = true;
	}

	if (url1 != null) {
		try {
			conn1 = (HttpURLConnection)url1.openConnection();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to open connection");
			err1 = true;
		}

		if (conn1 != null) {
			conn1.setConnectTimeout(30000);
			conn1.setReadTimeout(10000);

			// Each header string is split at the first colon and one following space is dropped,
			// so "Cookie: a=b" sets Cookie to "a=b". Strings without a colon are skipped.
			if (headers != null) {
				Iterator iter1 = headers.iterator();
				while (iter1.hasNext()) {
					String hdr1 = (String)iter1.next();
					int ndx1 = hdr1.indexOf(":");
					if (ndx1 != -1){
						String hdrKey = hdr1.substring(0, ndx1);
						ndx1 ++;
						if (hdr1.charAt(ndx1) == ' ') {
							ndx1 ++;
						}
						String hdrValue = hdr1.substring(ndx1);
						conn1.setRequestProperty(hdrKey, hdrValue);
					}
				}
			}

			if (dataBody != null) {
				try {
					conn1.setRequestMethod("POST");
				} catch (Exception ex) {
					Log.e(TAG, "Failed to setRequestMethod");
					err1 = true;
				}

				// The body is written only if switching to POST succeeded. Flush is skipped after
				// a write failure, but close still runs.
				if (!err1) {
					doOutput = true;
					conn1.setDoOutput(true);

					OutputStream con_out = null;
					try {
						con_out = conn1.getOutputStream();
					} catch (Exception ex) {
						Log.e(TAG, "Failed to getOutputStream");
						err1 = true;
					}

					if (con_out != null) {
						try {
							con_out.write(dataBody);
						} catch (Exception ex) {
							Log.e(TAG, "Failed to write data");
							err1 = true;
						}

						if (!err1) {
							try {
								con_out.flush();
							} catch (Exception ex) {
								Log.e(TAG, "Failed to flush output buffer");
								err1 = true;
							}
						}

						try {
							con_out.close();
						} catch (Exception ex) {
							Log.e(TAG, "Failed to close output stream");
							err1 = true;
						}
					}
				}
			}

			if (!err1) {
				if (!doOutput) {
					conn1.setDoInput(true);
				}

				// Reading the header fields sends the request. The entry with a null key is the
				// status line, e.g. "HTTP/1.1 200 OK", whose second space-separated token gives
				// 200.
				Map<String,List<String>> respHeaders = conn1.getHeaderFields();
				if (respHeaders != null) {
					Set<Map.Entry<String,List<String>>> hdrEntrySet = respHeaders.entrySet();
					Iterator iter1 = hdrEntrySet.iterator();
					while (iter1.hasNext()) {
						Map.Entry<String,List<String>> entry1 = (Map.Entry<String,List<String>>)iter1.next();
						String entryKey = entry1.getKey();
						String entryValue = entry1.getValue().get(0);
						if (entryKey == null) {
							String[] strParts = entryValue.split(" ");
							statusCode = Integer.parseInt(strParts[1]);
						} else if (entryKey.compareToIgnoreCase("Content-Length") == 0) {
							// Content-Length is kept only to pass to onProgress as the total; it
							// stays -1 when the header is absent.
							contentLength = Integer.parseInt(entryValue);
						} else if (entryKey.compareToIgnoreCase("Set-Cookie") == 0) {
							// Only the first Set-Cookie value is used, cut at its first ';', so
							// "sid=42; Path=/" gives "sid=42".
							int ii1 = entryValue.indexOf(';');
							if (ii1 == -1) {
								ii1 = entryValue.length();
							}
							setCookie = entryValue.substring(0, ii1);
						}
					}

					if ((statusCode >= 200) && (statusCode <= 207))  {

						InputStream is = null;
						try {
							is = conn1.getInputStream();
						} catch (Exception ex) {
							Log.e(TAG, "Failed to getInputStream");
							err1 = true;
						}

						if (is != null) {

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buf1 = new byte[2048];
							int totalRead = 0;

							while (true) {
								int cnt1 = -1;
								try {
									cnt1 = is.read(buf1);
								} catch (Exception ex) {
									Log.e(TAG, "Failed to read data");
									err1 = true;
									break;
								}
								if (cnt1 == -1) {
									break;
								}
								if (cnt1 > 0) {
									baos.write(buf1, 0, cnt1);
									// The running total advances only when a callback exists, and
									// each non-empty chunk produces one onProgress(contentLength,
									// totalRead) call.
									if (callback != null) {
										totalRead += cnt1;
										callback.onProgress(contentLength, totalRead);
									}
								}
							}

							try {
								baos.close();
							} catch (Exception ex) {
								Log.e(TAG, "Failed to close output buffer");
								err1 = true;
							}

							try {
								is.close();
							} catch (Exception ex) {
								Log.e(TAG, "Failed to close input stream");
								err1 = true;
							}

							if (!err1) {
								ret1 = baos.toByteArray();
							}
						}
					}
				}
			}

			// The connection is released whether or not the body was read.
			conn1.disconnect();
		}
	}

	// This runs even when the URL failed to parse, passing statusCode -1 and null data.
	if (callback != null) {
		callback.onResponse(statusCode, setCookie, ret1);
	}

	return (ret1);
}



/**
 * getBytes uses the platform default charset.
 */
public static byte[] md5(String input1)
{
	return (md5(input1.getBytes()));
}

/**
 * Returns the 16-byte digest, or null if no MD5 provider is found.
 */
public static byte[] md5(byte[] input1)
{
	byte[] ret1 = null;
	MessageDigest md1 = null;
	try {
		md1 = MessageDigest.getInstance("MD5");
	} catch (Exception ex) {
		Log.e(TAG, "Failed to getInstance");
	}

	if (md1 != null) {
		ret1 = md1.digest(input1);
	}

	return (ret1);
}



} // class HttpHelper
