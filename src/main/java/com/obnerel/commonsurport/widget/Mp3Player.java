/*
 * Plays an audio file once through a single MediaPlayer held per instance, and releases that
 * player when playback ends or fails.
 */
package com.obnerel.commonsurport.widget;

import android.media.MediaPlayer;

import com.obnerel.commonsurport.MLog;

import java.io.IOException;

public class Mp3Player {

	MediaPlayer player = new MediaPlayer();

	public Mp3Player() {
	}

	/**
	 * prepare is synchronous, so this blocks until the file is ready. Errors are only logged.
	 */
	public void play(String filePath) {
		try {
			player.setDataSource(filePath);// 音频文件路径
			player.prepare();
			player.start();// 开始播放
		} catch (IllegalArgumentException e1) {
			MLog.w("", "", e1);
		} catch (IllegalStateException e1) {
			MLog.w("", "", e1);
		} catch (IOException e1) {
			MLog.w("", "", e1);
		}

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // 播放结束触发

					@Override
					public void onCompletion(MediaPlayer arg0) {
						player.release();
					}
				});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() { // 播放错误触发

					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						player.release();
						// Returning false makes MediaPlayer also call the completion listener.
						return false;
					}
				});

	}

}
