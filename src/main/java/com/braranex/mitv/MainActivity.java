/*
 * Runs the player screen, with start-up, playback and UI timers driven by messages on one Handler
 * bound to the main looper. Request threads report back by posting to it. parseConfig fills the
 * channel list from the decrypted login config and queues the next start-up messages.
 * loadChannelLogos then fetches logos one at a time and ends with message 19. A channel choice
 * reaches playChannel, which plays plain URLs directly or first runs a check task whose callback
 * leads to the engines and startPlayback. Settings live in the activity's private
 * SharedPreferences and are read again at each playback.
 */
package com.braranex.mitv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.braranex.tool.Utils;
import com.drarilin.android.ForceTV;
import com.drarilin.android.ForceUF;
import com.fengbaomiv.mtw.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

/**
 * The player: account login, channel list with logos, playing through the engines, settings and
 * upgrade. Start-up runs as handler messages 0 to 6, playing as 7 (see MessageHandler).
 */
public class MainActivity extends Activity {

private static final String TAG = "MiTV/MainActivity";
// The config is AES encrypted with the md5 of this text as its key.
private static final String CONFIG_SECRET = "com.braranex.mitv";
/**
 * loadNativeLibrary indexes this array, so an index outside 0 to 3 throws
 * ArrayIndexOutOfBoundsException.
 */
private static final String[] LIBRARIES = {"forcetv", "forcetv2", "forceuf", "elletra"};
/**
 * SPINNERS, SPINNER_IDS and SPINNER_ARRAYS run in parallel: entry i gives the preference key and
 * option name, its view id and its value list, so they must keep the same length and order.
 */
private static final String[] SPINNERS = {"hardware_acceleration", "dev_hardware_decoder", "deblocking", "aout", "chroma_format", "subtitle_text_encoding"};
private static final int[] SPINNER_IDS = {R.id.hardware_acceleration, R.id.dev_hardware_decoder, R.id.deblocking, R.id.aout, R.id.chroma_format, R.id.subtitle_text_encoding};
private static final int[] SPINNER_ARRAYS = {R.array.hardware_acceleration, R.array.dev_hardware_decoder, R.array.deblocking, R.array.aout, R.array.chroma_format, R.array.subtitle_text_encoding};

/**
 * Public and not final so the login config endpoint can be pointed elsewhere, as AppTestBase does
 * before each test.
 */
public static String configUrl = "http://config.example/config.php";
/**
 * Starts empty; onCreate points it at the live activity and onDestroy clears it, so holders see
 * null after destruction without keeping the activity alive.
 */
static WeakReference<MainActivity> activityRef = new WeakReference<MainActivity>(null);

Handler handler;
SharedPreferences prefs;
int stateFlags;
/**
 * Digits typed on the keypad, built up by onKeyDown until message 17 fires; findChannelById
 * compares the text with channel ids.
 */
String channelInput = "";
/**
 * The URL startPlayback hands to the player; playChannel sets it for plain URLs and startUrlTask
 * sets it for engine channels.
 */
String currentUrl;
String upgradeUrl;
String playkeyUrl;
String videoListUrl;
View epgView;
View upgradeView;
TextView downloadView;
TextView infoText;
TextView titleText;
PowerManager.WakeLock wakeLock;

String epgConfigUrl;
/**
 * The login form body, reused by fetchEpgConfig so the EPG config is requested with the same key
 * and MAC.
 */
byte[] postBody;
/**
 * Each row maps id, name and url from the config, then logoUrl and, once cached, logo as a file
 * path; the adapter binds name and logo.
 */
ArrayList<HashMap<String, String>> channels = new ArrayList<HashMap<String, String>>();
SimpleAdapter adapter;
ListView channelList;
/**
 * Index into channels, restored from last_channel at start; buildEpgUrl falls back to an empty id
 * when it is past the end of the list.
 */
int currentChannel;
/**
 * The next row loadChannelLogos looks at; it moves on before each download so a returning download
 * resumes at the following row.
 */
int logoIndex;
MediaPlayer player;
ForceTV forceTv;
ForceUF forceUf;
GestureDetector gestureDetector;

/**
 * Null in, or data that does not decrypt, gives null.
 */
public static byte[] decrypt(byte[] data)
{
	byte[] ret1 = null;
	if (data != null) {
		try {
			Cipher cipher1 = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// ECB takes no IV, so only the key is given; any failure, such as data that is not
			// whole blocks or has bad padding, lands in the catch and leaves null.
			cipher1.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HttpHelper.md5(CONFIG_SECRET), "AES"));
			ret1 = cipher1.doFinal(data);
		} catch (Exception ex) {
			Log.d(TAG, "Failed to decrypt");
		}
	}
	return (ret1);
}

public static void loadNativeLibrary(int index)
{
	System.loadLibrary(LIBRARIES[index]);
}

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	// Replaced on every creation, so the reference always names the newest activity.
	activityRef = new WeakReference<MainActivity>(this);
	// Bound to the main looper, so messages posted from request threads are handled on the UI
	// thread.
	handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));
	prefs = getPreferences(MODE_PRIVATE);
	// playChannel writes last_channel; the default 0 picks the first row.
	currentChannel = HttpHelper.getIntPref(prefs, "last_channel", 0);

	epgView = findViewById(R.id.epg_view);
	upgradeView = findViewById(R.id.upgrade_view);
	downloadView = (TextView) findViewById(R.id.download_view);
	infoText = (TextView) findViewById(R.id.info_text);
	titleText = (TextView) findViewById(R.id.title_text);
	channelList = (ListView) findViewById(R.id.channel_list);
	// The adapter reads the channels list itself, so changes to the list show only after
	// notifyDataSetChanged.
	adapter = new SimpleAdapter(this, channels, R.layout.channel_item, new String[] {"name", "logo"}, new int[] {R.id.name, R.id.logo});
	channelList.setAdapter(adapter);

	findViewById(R.id.login).setOnClickListener(new LoginClickListener(this));
	findViewById(R.id.control).setOnClickListener(new SettingsClickListener(this));
	findViewById(R.id.save).setOnClickListener(new SettingsSaveListener(this));
	findViewById(R.id.download).setOnClickListener(new DownloadClickListener(this));
	upgradeView.setOnClickListener(new UpgradeDismissListener(this));
	channelList.setOnItemClickListener(new ItemClickListener(this));
	channelList.setOnItemSelectedListener(new ChannelSelectListener(this));
	channelList.setOnTouchListener(new ChannelTouchListener(this));
	findViewById(R.id.video_view).setOnTouchListener(new TouchForwarder(this));
	gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
	// Created unheld; onDestroy releases it only when held, because releasing an unheld lock
	// throws.
	wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

	// A known device MAC is used as it is; otherwise the user types one.
	String mac1 = Utils.getLocalMacAddressFromIp(this);
	EditText macText = (EditText) findViewById(R.id.mac);
	macText.setText(mac1.isEmpty() ? HttpHelper.getStringPref(prefs, "mac", "") : mac1);
	macText.setEnabled(mac1.isEmpty());
	((EditText) findViewById(R.id.key)).setText(HttpHelper.getStringPref(prefs, "key", ""));
	boolean remember1 = HttpHelper.getBooleanPref(prefs, "remember_me", false);
	((CheckBox) findViewById(R.id.remember_me)).setChecked(remember1);
	// With remember_me set, the login panel is skipped and start-up begins at once with message 0.
	if (remember1) {
		hideLogin();
		showMessage(R.string.logging_in);
		handler.sendEmptyMessage(0);
	}
}

@Override
protected void onDestroy()
{
	// Clearing the reference and removing every pending message first keeps delayed steps and
	// request results from reaching a destroyed activity; the player and engines go after.
	activityRef.clear();
	handler.removeCallbacksAndMessages(null);
	releasePlayer();
	stopAllServices();
	if (wakeLock.isHeld()) {
		wakeLock.release();
	}
	super.onDestroy();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// Each digit is appended and message 17 is rescheduled, so pressing 1 then 2 within two
	// seconds looks up id "12" two seconds after the last press.
	if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) {
		channelInput += (keyCode - KeyEvent.KEYCODE_0);
		showOverlay(channelInput, 2000);
		handler.removeMessages(17);
		handler.sendEmptyMessageDelayed(17, 2000);
		return (true);
	}
	// Enter and the D-pad centre both post message 19, the same message that ends the logo walk
	// and follows a finished touch.
	if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
		handler.sendEmptyMessage(19);
		return (true);
	}
	return (super.onKeyDown(keyCode, event));
}

@Override
public boolean onTouchEvent(MotionEvent event)
{
	// Every event feeds the swipe detector, and a finished touch also posts message 19; returning
	// true keeps the rest of the gesture coming here.
	gestureDetector.onTouchEvent(event);
	if (event.getAction() == MotionEvent.ACTION_UP) {
		handler.sendEmptyMessage(19);
	}
	return (true);
}

void hideLogin()
{
	findViewById(R.id.login_panel).setVisibility(View.GONE);
}

void showMessage(int res)
{
	// Title text hides through message 27 after three seconds and overlays use message 26, so the
	// two timers never cancel each other.
	showText(titleText, getString(res), 27, 3000);
}

void showOverlay(String text, int ms)
{
	showText(infoText, text, 26, ms);
}

/**
 * Shows the text, then hides it with message what after ms.
 */
private void showText(TextView view, String text, int what, int ms)
{
	view.setText(text);
	view.setVisibility(View.VISIBLE);
	// Removing the pending hide first gives a newer text its full ms, so it does not vanish on the
	// older timer.
	handler.removeMessages(what);
	handler.sendEmptyMessageDelayed(what, ms);
}

void loadInitialConfig()
{
	// The key defaults to mitv. Key sample with MAC AA:BB:CC:DD:EE:FF gives
	// key=sample&mac=AA%3ABB%3ACC%3ADD%3AEE%3AFF, because URLEncoder escapes the colons.
	String key1 = HttpHelper.getStringPref(prefs, "key", "mitv");
	String mac1 = ((EditText) findViewById(R.id.mac)).getText().toString();
	postBody = ("key=" + URLEncoder.encode(key1) + "&mac=" + URLEncoder.encode(mac1)).getBytes();
	new Thread(new HttpPostTask(this, configUrl, postBody, new DecryptToMessageCallback(this))).start();
}

void parseConfig(byte[] data)
{
	JSONObject config1 = null;
	try {
		// Null data throws inside new String and lands in the same catch as a reply that is not a
		// JSON object.
		config1 = new JSONObject(new String(data));
	} catch (Exception ex) {
		Log.d(TAG, "no config");
	}
	// With no config the login panel comes back so the user can try again.
	if (config1 == null) {
		findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
		return;
	}

	// The list is rebuilt from scratch; a missing channels array leaves it empty.
	channels.clear();
	JSONArray list1 = config1.optJSONArray("channels");
	for (int ii = 0; (list1 != null) && (ii < list1.length()); ii++) {
		HashMap<String, String> channel1 = new HashMap<String, String>();
		for (String name1 : new String[] {"id", "name", "url"}) {
			channel1.put(name1, HttpHelper.getStringFromJson(list1.optJSONObject(ii), name1, ""));
		}
		channels.add(channel1);
	}
	adapter.notifyDataSetChanged();

	int versionCode1 = 0;
	try {
		versionCode1 = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	} catch (Exception ex) {
		Log.e(TAG, "Failed to read versionCode");
	}
	upgradeUrl = HttpHelper.getStringFromJson(config1, "upgrade", null);
	// The prompt shows only when an upgrade URL exists and the config version is higher than the
	// installed one, e.g. 12 against 11; an unreadable versionCode counts as 0, and message 21 is
	// queued 30 s later.
	if ((upgradeUrl != null) && (HttpHelper.getIntFromJson(config1, "version", 0) > versionCode1)) {
		upgradeView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(21, 30000);
	}
	playkeyUrl = HttpHelper.getStringFromJson(config1, "playkey", null);
	videoListUrl = HttpHelper.getStringFromJson(config1, "videolist", null);
	epgConfigUrl = HttpHelper.getStringFromJson(config1, "epg", null);

	// The first message depends on whether an epg URL was given; 12, 14 and 16 follow on the same
	// queue in that order.
	handler.sendEmptyMessage((epgConfigUrl != null) ? 2 : 4);
	handler.sendEmptyMessage(12);
	handler.sendEmptyMessage(14);
	handler.sendEmptyMessage(16);
}

void fetchEpgConfig()
{
	new Thread(new HttpPostTask(this, epgConfigUrl, postBody, new DecryptToAltMessageCallback(this))).start();
}

/**
 * The EPG config's epg_url becomes the EPG setting when the user set none; the bytes also hold
 * the logo index.
 */
void parseEpgConfig(byte[] data)
{
	try {
		String url1 = new JSONObject(new String(data)).getString("epg_url");
		// An epg_url the user already stored wins; commit writes the preference before returning.
		if (HttpHelper.getStringPref(prefs, "epg_url", "").isEmpty()) {
			prefs.edit().putString("epg_url", url1).commit();
		}
	} catch (Exception ex) {
		Log.d(TAG, "no epg_url");
	}
	// The bytes go on as message 5 whether or not epg_url was found, so start-up always continues;
	// onEpgSkipped sends the same message with null.
	handler.obtainMessage(5, data).sendToTarget();
}

void onEpgSkipped()
{
	handler.obtainMessage(5, null).sendToTarget();
}

void parseLogoIndex(byte[] data)
{
	JSONObject logos1 = null;
	try {
		logos1 = new JSONObject(new String(data)).getJSONObject("logos");
	} catch (Exception ex) {
		Log.d(TAG, "no logos");
	}
	for (HashMap<String, String> channel1 : channels) {
		// Each channel's logoUrl is looked up by its id; with no logos object every row gets null,
		// and loadChannelLogos skips those rows.
		channel1.put("logoUrl", (logos1 == null) ? null : HttpHelper.getStringFromJson(logos1, channel1.get("id"), null));
	}
	// Resetting the index restarts the logo walk at the first row.
	logoIndex = 0;
	loadChannelLogos();
}

/**
 * Shows the next logo from the cache, or downloads it (message 6 comes back here); message 19
 * when no channel is left.
 */
void loadChannelLogos()
{
	while (logoIndex < channels.size()) {
		int index1 = logoIndex++;
		String url1 = channels.get(index1).get("logoUrl");
		if (url1 == null) {
			continue;
		}
		// The cache name comes from the URL through md5 and toHex, so the same logo URL maps to
		// the same file on later runs.
		String path1 = getCacheDir() + "/" + HttpHelper.toHex(HttpHelper.md5(url1), true);
		if (new File(path1).exists()) {
			updateChannelLogo(index1, path1);
		} else {
			new Thread(new ChannelDownloadTask(this, url1, index1, path1)).start();
			// Only one download runs at a time; the walk continues when it reports back.
			return;
		}
	}
	handler.sendEmptyMessage(19);
}

void updateChannelLogo(int index, String path)
{
	// The logo key is what the adapter binds to the logo view, so the path shows once
	// notifyDataSetChanged runs.
	channels.get(index).put("logo", path);
	adapter.notifyDataSetChanged();
}

void focusCurrentChannel()
{
	epgView.setVisibility(View.VISIBLE);
	// Checking and selecting the saved row highlights it and scrolls to it; the ten-second wait
	// for message 20 starts as the view opens.
	channelList.setItemChecked(currentChannel, true);
	channelList.setSelection(currentChannel);
	channelList.requestFocus();
	sendNotifyDelay(10000);
}

void sendNotifyDelay(int ms)
{
	// Removing first keeps a single pending message 20, so each call restarts the wait rather than
	// adding a second message.
	handler.removeMessages(20);
	handler.sendEmptyMessageDelayed(20, ms);
}

void hideEpgView()
{
	// Removing message 20 stops a pending timer from acting on a view that is already hidden.
	handler.removeMessages(20);
	epgView.setVisibility(View.GONE);
}

/**
 * force://server/id and forceuf://server/id go through their check and engine; any other URL
 * is played as it is.
 */
void playChannel(int position)
{
	// The position is saved first, so the next start returns to this channel even when playing it
	// fails.
	prefs.edit().putInt("last_channel", position).commit();
	currentChannel = position;
	String url1 = channels.get(position).get("url");
	boolean uf1 = url1.startsWith("forceuf://");
	if (!uf1 && !url1.startsWith("force://")) {
		// A plain URL skips the checks and goes to message 7, the playing step, through
		// updateEpgView.
		currentUrl = url1;
		updateEpgView(channels.get(position).get("name"));
		return;
	}
	String[] parts1 = url1.substring(url1.indexOf("://") + 3).split("/");
	String base1 = "http://127.0.0.1:" + (uf1 ? ForceUF.port : ForceTV.port) + "/";
	String setup1 = base1 + "cmd.xml?cmd=switch_chan&server=" + parts1[0] + "&id=" + parts1[1];
	String play1 = base1 + parts1[1] + ".ts";
	Runnable task1;
	// forceuf channels always take the video-list check; force channels take the playkey check
	// when the config gave a playkey URL, and the EPG check otherwise.
	if (uf1) {
		task1 = new VideoListCheckTask(this, setup1, play1);
	} else if (playkeyUrl != null) {
		task1 = new PlaykeyTask(this, setup1, play1);
	} else {
		task1 = new EpgCheckTask(this, setup1, play1);
	}
	new Thread(task1).start();
}

void startForceTv()
{
	// A running engine is kept; stopAllServices nulls the fields, so a later call starts a fresh
	// engine.
	if (forceTv == null) {
		forceTv = new ForceTV();
		forceTv.start();
	}
}

void startForceUf()
{
	if (forceUf == null) {
		forceUf = new ForceUF();
		forceUf.start();
	}
}

void stopAllServices()
{
	if (forceTv != null) {
		forceTv.stop();
		forceTv = null;
	}
	if (forceUf != null) {
		forceUf.stop();
		forceUf = null;
	}
}

void startUrlTask(String setupUrl, String playUrl)
{
	// The play URL is stored before the setup request starts, so the playback that follows uses
	// this channel's stream.
	currentUrl = playUrl;
	new Thread(new RequestTask(this, setupUrl, channels.get(currentChannel).get("name"))).start();
}

void updateEpgView(String name)
{
	((TextView) findViewById(R.id.epg_title)).setText(name);
	handler.sendEmptyMessage(7);
}

void startPlayback()
{
	// The previous player is released first, so only one exists at a time.
	releasePlayer();
	ArrayList<String> options1 = new ArrayList<String>();
	// A negative value, the default, leaves the caching option out.
	int caching1 = HttpHelper.getIntPref(prefs, "network_caching", -1);
	if (caching1 >= 0) {
		options1.add("--network-caching=" + caching1);
	}
	for (int ii = 0; ii < SPINNERS.length; ii++) {
		String[] values1 = getResources().getStringArray(SPINNER_ARRAYS[ii]);
		// Each spinner preference stores a position into its array; for example, position 1 of the
		// aout array gives --aout= followed by that array's second entry.
		options1.add("--" + SPINNERS[ii] + "=" + values1[HttpHelper.getIntPref(prefs, SPINNERS[ii], 0)]);
	}
	// The booleans are written as true or false.
	options1.add("--enable_frame_skip=" + HttpHelper.getBooleanPref(prefs, "enable_frame_skip", false));
	options1.add("--enable_time_stretching_audio=" + HttpHelper.getBooleanPref(prefs, "enable_time_stretching_audio", false));

	player = new MediaPlayer(options1);
	player.setEventListener(new PlayerEventListener(this));
	player.play(currentUrl);
}

/**
 * The listener goes first, so the released player's Stopped event reaches nobody.
 */
void releasePlayer()
{
	if (player != null) {
		player.setEventListener(null);
		player.stop();
		player.release();
		player = null;
	}
}

void endPlayer(int res)
{
	releasePlayer();
	showMessage(res);
}

void findChannelById()
{
	for (int ii = 0; ii < channels.size(); ii++) {
		if (channels.get(ii).get("id").equals(channelInput)) {
			playChannel(ii);
			return;
		}
	}
	Log.d(TAG, "no channel " + channelInput);
}

String buildEpgUrl()
{
	String id1 = (currentChannel < channels.size()) ? channels.get(currentChannel).get("id") : "";
	return (HttpHelper.getStringPref(prefs, "epg_url", "") + id1);
}

void refreshEpg()
{
	new Thread(new EndpointPollTask(this)).start();
}

void refreshUdpPing()
{
	new Thread(new UdpPingTask(this)).start();
}

void refreshVideoList()
{
	new Thread(new VideoListPollTask(this)).start();
}

void showSettings()
{
	((EditText) findViewById(R.id.epg_url)).setText(HttpHelper.getStringPref(prefs, "epg_url", ""));
	// A negative value shows as an empty field, the same rule startPlayback uses for an unset
	// caching value.
	int caching1 = HttpHelper.getIntPref(prefs, "network_caching", -1);
	((EditText) findViewById(R.id.network_caching)).setText((caching1 < 0) ? "" : String.valueOf(caching1));
	for (int ii = 0; ii < SPINNERS.length; ii++) {
		((Spinner) findViewById(SPINNER_IDS[ii])).setSelection(HttpHelper.getIntPref(prefs, SPINNERS[ii], 0));
	}
	((CheckBox) findViewById(R.id.enable_frame_skip)).setChecked(HttpHelper.getBooleanPref(prefs, "enable_frame_skip", false));
	((CheckBox) findViewById(R.id.enable_time_stretching_audio)).setChecked(HttpHelper.getBooleanPref(prefs, "enable_time_stretching_audio", false));
	findViewById(R.id.settings_panel).setVisibility(View.VISIBLE);
}

void hideSettings()
{
	findViewById(R.id.settings_panel).setVisibility(View.GONE);
}

void startDownload()
{
	dismissUpgrade();
	// The text starts at 0 read of -1 total until the first progress report arrives.
	downloadView.setText(getString(R.string.downloading, 0, -1));
	downloadView.setVisibility(View.VISIBLE);
	new Thread(new UpgradeDownloadTask(this)).start();
}

void notifyDownloadProgress(int total, int read)
{
	downloadView.setText(getString(R.string.downloading, read, total));
}

/**
 * Saves the downloaded file and opens the package installer on it; no data saves nothing.
 */
void updateUpgrade(int status, byte[] data)
{
	File file1 = new File(getExternalCacheDir(), "upgrade.apk");
	// A write result of -1 counts as a failure, the same as no data.
	if ((data == null) || (HttpHelper.writeBytesToFile(file1.getPath(), data) == -1)) {
		Log.d(TAG, "upgrade failed: " + status);
		downloadView.setText(R.string.download_failed);
	} else {
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		intent1.setDataAndType(Uri.fromFile(file1), "application/vnd.android.package-archive");
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent1);
	}
	// Message 27 is not used here; message 25 follows three seconds later whether the install
	// opened or failed.
	handler.sendEmptyMessageDelayed(25, 3000);
}

void dismissUpgrade()
{
	// Cancelling message 21 before posting 22 keeps the 30-second timer set in parseConfig from
	// firing after the prompt is dismissed.
	handler.removeMessages(21);
	handler.sendEmptyMessage(22);
}

} // class MainActivity
