/*
 * Wraps one MMAPI Player that plays a WAV or MIDI resource. load opens the resource through
 * FileBase and realizes a player, play starts it once or looping, stop halts it, and close
 * releases it. Only one player is held at a time, so load closes any earlier one first.
 */
package ralreno.game.GAudio;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import ralreno.game.GFile.FileBase;

/**
 * 播放音乐文件
 */
public final class SoundPlayer {
	/**
	 * Null before any load and after close; play, stop and close do nothing while it is null.
	 */
	private Player music = null;

	/**
	 * 加载wavs/midi文件
	 * 
	 * @param filename
	 *            文件路径
	 */
	public final void load(String filename) {
		if (music != null) {
			close();
		}

		try {
			InputStream stream = FileBase.openStream(filename);
			// Only a name ending in "mid" is given the MIDI type; every other name is handed over
			// as WAV.
			music = Manager.createPlayer(stream,
					filename.endsWith("mid") ? "audio/midi" : "audio/x-wav");
			music.realize();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音乐
	 * 
	 * @param looping
	 *            是否循环播放
	 */
	public final void play(boolean looping) {
		if (music == null) {
			return;
		}
		if (looping) {
			try {
				// A loop count of -1 repeats without end, and the volume is set only on this
				// looping path.
				music.setLoopCount(-1);
				VolumeControl volume = (VolumeControl) music
						.getControl("VolumeControl");
				if (volume != null) {
					volume.setLevel(60);
				}
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
		}
		try {
			music.start();
		} catch (MediaException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 停止播放
	 */
	public final void stop() {
		if (music == null) {
			return;
		}
		try {
			music.stop();
		} catch (Exception e3) {
			music = null;
		}
	}

	/**
	 * 关闭音乐文件
	 */
	public final void close() {
		if (music == null) {
			return;
		}
		music.close();
		music = null;
	}
}
