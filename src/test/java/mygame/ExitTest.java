/*
 * Adds a score, exits from the main menu, and checks that nothing is logged as an error before the
 * MIDlet is destroyed and that a fresh SaveData reads the score back from record storage.
 */
package mygame;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.log.Logger;
import org.microemu.log.LoggingEvent;

public class ExitTest {

	@Test
	public void exitSavesTheBoardAndEndsTheMidletCleanly() throws Exception {
		Host.boot();
		GameMain.saveData.addScore(777);
		Vector<String> errors = new Vector<String>();
		Vector<String> events = new Vector<String>();
		Logger.addAppender(event -> {
			events.add(event.getMessage());
			if (event.getLevel() == LoggingEvent.ERROR)
				errors.add(event.getMessage());
		});

		// Three downs reach Exit.
		Host.tap(Host.DOWN, Host.DOWN, Host.DOWN);
		// Sent by hand rather than through tap, whose wait for another frame could time out once
		// the MIDlet is gone.
		Host.canvas.keyPressed(Host.FIRE);
		Host.canvas.keyReleased(Host.FIRE);

		// the host logs this once it has finished destroying the MIDlet
		Host.waitFor(() -> events.contains("destroyMIDletContext") || !errors.isEmpty());
		assertEquals("[]", errors.toString());

		SaveData stored = new SaveData();
		stored.loadFromStorage();
		assertEquals(777, stored.scoreBoard[0]);
	}
}
