/*
 * Runs on the main activity's handler thread and turns each message code into one activity call,
 * so background work hands results back here: raw byte arrays in obj, extra values in the message
 * Bundle. Codes 1, 3, 5, 6 and 23 expect obj to be a byte array. Codes 7 and 11 through 16 also
 * set their own bit in stateFlags before starting their step.
 */
package com.braranex.mitv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MessageHandler implements Handler.Callback {
	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {
		// Once the activity reference has been cleared, every message is reported as handled but
		// ignored.
		if (MainActivity.activityRef.get() == null) {
			return true;
		}

		switch (msg.what) {
		case 0:
			activity.loadInitialConfig();
			break;

		case 1:
			activity.parseConfig((byte[])msg.obj);
			break;

		case 2:
			activity.fetchEpgConfig();
			break;

		case 3:
			activity.parseEpgConfig((byte[])msg.obj);
			break;

		case 4:
			activity.onEpgSkipped();
			break;

		case 5:
			activity.parseLogoIndex((byte[])msg.obj);
			break;

		case 6:
			int channelID;
			// A null or empty download skips the file write and the logo update, but
			// loadChannelLogos still runs so the remaining logos keep loading.
			if (msg.obj != null && ((byte[])msg.obj).length > 0) {
				channelID = msg.getData().getInt("channelID");
				String path = msg.getData().getString("cachePath");
				HttpHelper.writeBytesToFile(path, (byte[])msg.obj);
				activity.updateChannelLogo(channelID, path);
			}
			activity.loadChannelLogos();
			break;

		case 7:
			activity.stateFlags |= 1;
			activity.startPlayback();
			break;

		case 11:
			activity.stateFlags |= 0x40;
			Bundle bundle = msg.getData();
			String setupUrl = bundle.getString("setupUrl");
			String playUrl = bundle.getString("playUrl");
			// Codes 11 and 13 run the same start sequence and differ only in the stateFlags bit
			// they set; code 15 calls startForceUf instead.
			activity.startForceTv();
			activity.startUrlTask(setupUrl, playUrl);
			break;

		case 12:
			activity.stateFlags |= 0x80;
			activity.refreshEpg();
			break;

		case 13:
			activity.stateFlags |= 0x100;
			bundle = msg.getData();
			setupUrl = bundle.getString("setupUrl");
			playUrl = bundle.getString("playUrl");
			activity.startForceTv();
			activity.startUrlTask(setupUrl, playUrl);
			break;

		case 14:
			activity.stateFlags |= 0x200;
			activity.refreshUdpPing();
			break;

		case 15:
			activity.stateFlags |= 0x400;
			bundle = msg.getData();
			setupUrl = bundle.getString("setupUrl");
			playUrl = bundle.getString("playUrl");
			activity.startForceUf();
			activity.startUrlTask(setupUrl, playUrl);
			break;

		case 16:
			activity.stateFlags |= 0x800;
			activity.refreshVideoList();
			break;

		case 17:
			activity.findChannelById();
			activity.channelInput = "";
			break;

		case 18:
			activity.updateEpgView((String)msg.obj);
			break;

		case 19:
			activity.focusCurrentChannel();
			break;

		case 20:
			activity.epgView.setVisibility(View.GONE);
			break;

		case 21:
			activity.dismissUpgrade();
			break;

		case 22:
			activity.upgradeView.setVisibility(View.GONE);
			break;

		// Unlisted codes return false, which lets the Handler pass the message on to its own
		// handleMessage; where default sits among the cases does not affect matching.
		default:
			return false;

		case 23:
			activity.updateUpgrade(msg.arg1, (byte[])msg.obj);
			break;

		case 24:
			activity.notifyDownloadProgress(msg.arg1, msg.arg2);
			break;

		case 25:
			activity.downloadView.setVisibility(View.GONE);
			break;

		case 26:
			activity.infoText.setVisibility(View.GONE);
			break;

		case 27:
			activity.titleText.setVisibility(View.GONE);
			break;
		}
		return true;
	}
}
