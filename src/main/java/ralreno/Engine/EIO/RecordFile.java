/*
 * Key/value storage in one RMS record store, each record being a length byte, the key's UTF-8
 * bytes, then the value bytes. Reads find the record with a filter that decodes each stored key
 * and compares it to the wanted one; writes delete the key's record and add a new one.
 */
package ralreno.Engine.EIO;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

public final class RecordFile
{
	public final RecordStore store;

	public RecordFile(String storeName, boolean createIfNotExist) throws Exception {
		store = RecordStore.openRecordStore(storeName, createIfNotExist);
	}

	private byte[] findRecord(final String key) throws Exception {
		RecordEnumeration iterator = null;

		try {
			iterator = store.enumerateRecords(new RecordFilter() {
				private boolean found = false;
				private final String targetName = key;

				public final boolean matches(byte[] data) {
					// After one match every later record is rejected, so the enumeration holds at
					// most one record.
					if (found) return false;
					
					int keyLength = data[0] & 0xFF;
					String name;
					
					try {
						name = new String(data, 1, keyLength, "UTF-8");
					} catch (Exception error) {
						error.printStackTrace();
						return false;
					}

					found = targetName.equals(name);
					return found;
				}
			}, null, false);

			if (iterator.numRecords() > 0) {
				byte[] record = store.getRecord(iterator.nextRecordId());
				int keyLength = record[0] & 0xff;
				// E.g. record {2, 'h', 'i', 'o', 'k'} gives keyLength 2 and the 2-byte value "ok".
				byte[] temp = new byte[record.length - 1 - keyLength];
				System.arraycopy(record, 1 + keyLength, temp, 0, temp.length);
				return temp;
			}

		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (iterator != null) {
				iterator.destroy();
			}
		}
		// Reached when no record matched or an error was caught, so both cases throw.
		throw new Exception();
	}

	/**
	 * Decodes the stored value as UTF-8; throws when the key has no record.
	 */
	public final String readString(String key) throws Exception {
		return new String(findRecord(key), "UTF-8");
	}

	private boolean writeBytes(String key, byte[] data) {
		try {
			byte[] keyData = key.getBytes("UTF-8");
			// Only the low 8 bits of the key length fit the length byte, so keys are expected to
			// stay within 255 UTF-8 bytes.
			int keyLength = keyData.length & 0xff;
			byte[] record = new byte[1 + keyLength + data.length];
			record[0] = (byte) keyLength;
			System.arraycopy(keyData, 0, record, 1, keyLength);
			System.arraycopy(data, 0, record, 1 + keyLength, data.length);

			// Refuse the write when the store reports too little space; the old record is kept.
			if (record.length > store.getSizeAvailable()) {
				return false;
			}
			// Replacing rather than adding keeps one record per key, as lookups only return the
			// first match.
			deleteRecords(key);
			store.addRecord(record, 0, record.length);
			return true;
		} catch (Exception error) {
			error.printStackTrace();
			return false;
		}
	}

	public final boolean writeString(String key, String value) {
		try {
			return writeBytes(key, value.getBytes("UTF-8"));
		} catch (Exception error) {
			error.printStackTrace();
			return false;
		}
	}

	private boolean deleteRecords(final String key) {
		RecordEnumeration iterator = null;
		try {
			iterator = store.enumerateRecords(new RecordFilter() {
				private boolean found = false;
				private final String targetName = key;

				public final boolean matches(byte[] data) {
					if (found)
						return false;

					int keyLength = data[0] & 0xFF;
					String name;
					try {
						name = new String(data, 1, keyLength, "UTF-8");
					} catch (Exception error) {
						error.printStackTrace();
						return false;
					}

					found = targetName.equals(name);
					return found;
				}
			}, null, false);
			// The filter accepts at most one record, so count is 0 or 1.
			int count = iterator.numRecords();
			if (count > 0) {
				for (int index = 0; index < count; index++) {
					store.deleteRecord(iterator.nextRecordId());
				}
			} else {
				return false;
			}
		} catch (Exception error) {
			error.printStackTrace();
			return false;
		} finally {
			if (iterator != null) {
				iterator.destroy();
			}
		}
		return true;
	}
}
