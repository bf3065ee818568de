/*
 * Opens, creates and deletes RMS stores named as the prefix, '$' and the caller's name, e.g.
 * "game" and "save" give "game$save".
 */
package ralreno.Engine.EIO;

import javax.microedition.rms.RecordStore;

public final class RecordStoreManager
{
	public final String prefix;

	public RecordStoreManager(String prefix) {
		this.prefix = prefix;
	}

	private String storeName(String storeName) {
		return new StringBuffer().append(prefix).append('$').append(storeName)
				.toString();
	}

	private RecordFile openStore(String storeName, boolean createIfNotExist) {
		// A name holding '$' is refused, so it cannot add a further separator to the composed
		// name.
		if (storeName.indexOf('$') >= 0) {
			return null;
		}

		try {
			return new RecordFile(storeName(storeName), createIfNotExist);
		} catch (Exception error) {
			return null;
		}
	}

	public final RecordFile getStore(String storeName) {
		return openStore(storeName, false);
	}

	public final RecordFile createStore(String storeName) {
		// Deleting first makes the returned store empty; a failed delete, such as for a missing
		// store, is ignored.
		deleteStore(storeName);

		return openStore(storeName, true);
	}

	private boolean deleteStore(String storeName) {
		if (storeName.indexOf('$') >= 0) {
			return false;
		}

		try {
			RecordStore.deleteRecordStore(storeName(storeName));
			return true;
		} catch (Exception error) {
			return false;
		}
	}
}
