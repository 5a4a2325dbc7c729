package com.zaltatra.core.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once and frees the player when it ends.
 */
public class SoundPlayer {

	public static void play(Context context, int rawRes) {
		MediaPlayer player = MediaPlayer.create(context, rawRes);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
