package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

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
		try {
			javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			byte[] data = records.hasNextElement() ? records.nextRecord() : null;
			records.destroy();
			store.closeRecordStore();
			return data == null ? null : new RecordStore(name, data);
		} catch (Exception e) {
			return null;
		}
	}

	public static RecordStore openForWrite(String name) {
		return new RecordStore(name, null);
	}

	public DataInputStream openInput() {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataOutputStream openOutput() {
		buffer = new ByteArrayOutputStream();
		return new DataOutputStream(buffer);
	}

	/** Stores what was written, if anything. */
	public void close() {
		if (buffer == null) {
			return;
		}
		try {
			byte[] bytes = buffer.toByteArray();
			javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			if (records.hasNextElement()) {
				store.setRecord(records.nextRecordId(), bytes, 0, bytes.length);
			} else {
				store.addRecord(bytes, 0, bytes.length);
			}
			records.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Saving " + name + " failed: " + e);
		}
		buffer = null;
	}
}
