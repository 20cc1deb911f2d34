/*
 * Plays one of several bundled sound clips from a started service. start() puts a code in the
 * "extras" extra; onStartCommand swaps mp for a MediaPlayer built from the clip that code selects.
 * Its call to the base onStartCommand then runs onStart, which starts playback at half volume. mp
 * is created empty in onCreate and released in onDestroy, while onBind starts and onUnbind stops
 * the same player.
 */
package com.lanrolor.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanrolor.base.R;
import com.socks.library.KLog;

public class SoundService extends Service {
	private MediaPlayer mp;
	/**
	 * Holds the code from the latest start request.
	 */
	String actionCode;

	public static void start(Context context,String code) {
		Intent intent = new Intent(context, SoundService.class);
		intent.putExtra("extras", code);
		context.startService(intent);
	}
	//在 onStartCommand 中得到播放音频类型，然后初始化数据
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		KLog.d("++++++++++++++++++++++++++----------");
		try {
			actionCode = intent.getStringExtra("extras");
			try {

				// A null or empty code falls back to "0", the exporder clip.
				if (TextUtils.isEmpty(actionCode)){
					actionCode = "0";
				}
				// The previous player is released only after the new one exists. A code outside 0,
				// 1, 3 and 4 (for example "2") leaves mp unchanged, so old == mp and the same clip
				// plays again.
				MediaPlayer old = mp;
				switch (actionCode) {
					case "0":
						mp = MediaPlayer.create(getApplicationContext(), R.raw.exporder);
						break;
					case "1":
						mp = MediaPlayer.create(getApplicationContext(), R.raw.sound);
						break;
					case "3":
						mp = MediaPlayer.create(getApplicationContext(), R.raw.after);
						break;
					case "4":
						mp = MediaPlayer.create(getApplicationContext(), R.raw.shouli);
						break;
				}
				if (old != null && old != mp) old.release();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			KLog.d("++++++++++++++++++++出现了空指针++++++----------");
		}
		// The base implementation calls onStart, which is where playback actually begins.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mp = new MediaPlayer();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.start();
			mp.setVolume(0.5f, 0.5f);
			// Releases the player that failed; returning false reports the error as unhandled.
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					try {
						mp.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
		} catch (Exception e) {
		}
		super.onStart(intent, startid);
	}

	@Override
	public void onDestroy() {
		try {
			mp.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mp.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		mp.start();
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mp.stop();
		return super.onUnbind(intent);
	}
}
