/*
 * Wraps one SoundPlayer. playTrack does nothing while the saved sound flag is off, and it loads a
 * track only when its id differs from the current one.
 */
package mygame;

import ralreno.game.GAudio.SoundPlayer;

public final class SoundManager {

	private SoundPlayer audioPlayer = new SoundPlayer();

	int currentTrack = 0;

	private void startTrack(int id) {

		if (id < 0 || id > 1) {
			System.out.println("CGameSound::playAudio: audio_id out of bounds.");
			throw new IndexOutOfBoundsException();
		}

		String[] soundFiles = { "/audio/back01.mid" };

		// Ids count from 1, so track 1 maps to the first file.
		audioPlayer.load(soundFiles[id - 1]);

		currentTrack = id;
	}

	public final void playTrack(int id) {

		if (!GameMain.saveData.isSoundOn)
			return;

		// currentTrack starts at 0, so the first playTrack(1) loads the file; later calls only
		// play it.
		if (id != currentTrack) {
			startTrack(id);
		}

		audioPlayer.play(true);
	}

	public final void resume() {

		audioPlayer.play(true);
	}

	public final void pause() {

		// Stops the player and keeps it, so playTrack or resume starts it again.
		audioPlayer.stop();
	}

}
