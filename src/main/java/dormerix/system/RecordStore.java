/*
 * Keeps one saved record per store name. Reading copies the store's first record when it is
 * opened. Writing buffers in memory until close, which replaces the first record or adds one when
 * the store is empty.
 */
package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;

/**
 * One saved record in a MIDP record store.
 */
public final class RecordStore {

	private final String name;
	private byte[] data;
	private ByteArrayOutputStream buffer;

	private RecordStore(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	/** The saved record, or null where nothing was saved. */
	public static RecordStore openForRead(String name) {
		javax.microedition.rms.RecordStore store = null;
		try {
			// With create set to false, a store that does not exist throws, and the method returns
			// null.
			store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			// An existing but empty store also gives null.
			byte[] data = records.hasNextElement() ? records.nextRecord() : null;
			records.destroy();
			return data == null ? null : new RecordStore(name, data);
		} catch (Exception e) {
			return null;
		} finally {
			// The store is closed on every path; the bytes read are already held in data.
			closeStore(store);
		}
	}

	public static RecordStore openForWrite(String name) {
		// No store is touched until close.
		return new RecordStore(name, null);
	}

	public DataInputStream openInput() {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataOutputStream openOutput() {
		// Each call starts a fresh buffer, dropping anything written before it and not yet stored.
		buffer = new ByteArrayOutputStream();
		return new DataOutputStream(buffer);
	}

	/** Stores what was written, if anything; throws where it could not be stored. */
	public void close() throws IOException {
		// A close with no output opened does nothing.
		if (buffer == null) {
			return;
		}
		javax.microedition.rms.RecordStore store = null;
		try {
			byte[] bytes = buffer.toByteArray();
			store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			if (records.hasNextElement()) {
				// Overwriting the first record keeps the store at a single record.
				store.setRecord(records.nextRecordId(), bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}
			records.destroy();
		} catch (Exception e) {
			throw new IOException("Saving " + name + " failed: " + e);
		} finally {
			closeStore(store);
			// The buffer is cleared even after a failure, so a second close does nothing.
			buffer = null;
		}
	}

	private static void closeStore(javax.microedition.rms.RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
