/*
 * Wraps the two Android audio players: one instance plays music through a MediaPlayer made anew
 * for each track, another plays short effects from a SoundPool loaded at construction. stop,
 * start, pause and isPlaying act only on the music player, so on an effects instance they do
 * nothing.
 */
package com.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.conn.yuanshirendamaoxian1.R;
import com.weltarix.gamecraryman.MainSurface;

/**
 * type 0: background music, one track at a time (0 menus, 1 in-game).
 * type 1: sound effects 0..10, all loaded up front.
 */
public class GameAudio {
	public static int[] music = { R.raw.music0, R.raw.music1 };
	public static int[] sound = { R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3,
			R.raw.sound4, R.raw.sound5, R.raw.sound6, R.raw.sound7, R.raw.sound8, R.raw.sound9,
			R.raw.sound10 };
	public byte type;
	public float volume = 1f;//音量 0..1
	public MediaPlayer player;
	public SoundPool pool;
	public int[] soundId;

	public GameAudio(byte type) {
		this.type = type;
		if (type == 1) {
			// Up to 4 effects can sound at once.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundId = new int[sound.length];
			for (int i = 0; i < sound.length; i++)
				soundId[i] = pool.load(MainSurface.context, sound[i], 1);
		}
	}

	/** Music replaces the current track; an effect plays over the others. */
	public void play(int index, boolean loop) {
		if (type == 1) {
			// A loop count of -1 repeats until stopped; 0 plays once.
			pool.play(soundId[index], volume, volume, 1, loop ? -1 : 0, 1f);
			return;
		}
		// The old track is stopped and released before a new one is made, so only one MediaPlayer
		// is alive.
		stop();
		// create() gives null when the file cannot be played
		player = MediaPlayer.create(MainSurface.context, music[index]);
		if (player != null) {
			player.setLooping(loop);
			player.setVolume(volume, volume);
			player.start();
		}
	}

	/** Releases the track, so a later start() does nothing until the next play(). */
	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public void start() {
		if (player != null)
			player.start();
	}

	public void pause() {
		if (player != null)
			player.pause();
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float v) {
		volume = v;
		// Effects already sounding keep their volume; the new value applies from the next play.
		if (player != null)
			player.setVolume(v, v);
	}
}
