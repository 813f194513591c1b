/*
 * Keeps game data in a byte buffer that is loaded from and saved to record 1 of a record store.
 * One cursor, writePointer, serves both reads and writes, and maxValidSize marks the end of valid
 * data: writes raise it, reads stop at it, and save stores the bytes below it. Values are
 * little-endian, and strings carry a 2-byte length prefix. open must come before any read or
 * write, since it allocates the buffer and loads the record; each call also rewinds the cursor.
 * lastStatus reports how the last read, seek, open or save went.
 */
import javax.microedition.rms.RecordStore;

public final class RecordBuffer {
	/**
	 * 0xC00 is 3072 bytes; writes do not check bounds against it, and open fails with SCF_FAILED
	 * if the stored record does not fit.
	 */
	public static int bufferSize = 0xC00;
	private RecordStore recordStore = null;
	private byte buffer[] = null;
	private String storeName = null;
	private int writePointer = 0;
	/**
	 * Writing inside the data moves the cursor but never lowers this.
	 */
	private int maxValidSize = 0;
	public byte lastStatus = SCF_OK;
	public static final byte SCF_FAILED = -1;
	public static final byte SCF_RECORD_EMPTY = 2;
	public static final byte SCF_OK = 3;
	public static final byte SCF_POS_OUT_OF_RANGE = 0;

	public RecordBuffer(String s) {
		storeName = s;
	}

	/**
	 * With the buffer gone, the next open allocates a new one and reads the store again.
	 */
	public final void reset() {
		buffer = null;
		recordStore = null;
	}

	public final void writeInt(int i) {
		// Low byte first: 0x01020304 is stored as 04 03 02 01.
		buffer[writePointer + 0] = (byte) (i & 0xff);
		buffer[writePointer + 1] = (byte) (i >> 8 & 0xff);
		buffer[writePointer + 2] = (byte) (i >> 16 & 0xff);
		buffer[writePointer + 3] = (byte) (i >> 24 & 0xff);
		writePointer += 4;
		if (writePointer > maxValidSize) {
			maxValidSize = writePointer;
		}
	}

	public final void writeShort(short value) {
		buffer[writePointer + 0] = (byte) (value & 0xff);
		buffer[writePointer + 1] = (byte) (value >> 8 & 0xff);
		writePointer += 2;
		if (writePointer > maxValidSize) {
			maxValidSize = writePointer;
		}
	}

	public final void writeByte(byte value) {
		buffer[writePointer + 0] = (byte) (value & 0xff);
		writePointer++;
		if (writePointer > maxValidSize) {
			maxValidSize = writePointer;
		}
	}

	public final void writeBoolean(boolean value) {
		buffer[writePointer + 0] = (byte) (value ? 1 : 0);
		writePointer++;
		if (writePointer > maxValidSize) {
			maxValidSize = writePointer;
		}
	}

	/**
	 * Layout is a 2-byte little-endian length of the encoded bytes, then the raw bytes.
	 */
	public final void writeString(String s) {
		// getBytes uses the platform default encoding, and readString decodes with the same
		// default.
		byte bytes[] = s.getBytes();
		short length = (short) bytes.length;
		writeShort(length);
		for (int i = 0; i < length; i++) {
			buffer[writePointer + i] = bytes[i];
		}

		writePointer += length;
		if (writePointer > maxValidSize) {
			maxValidSize = writePointer;
		}
	}

	public final int readInt() {
		// -1 is also a valid stored int, so callers need lastStatus to tell failure from data.
		if (writePointer + 4 > maxValidSize) {
			lastStatus = SCF_POS_OUT_OF_RANGE;
			return -1;
		}
		// Masking with 0xff stops sign extension from filling the upper bits.
		int i = buffer[writePointer + 0] & 0xff |
		    (buffer[writePointer + 1] & 0xff) << 8 |
		    (buffer[writePointer + 2] & 0xff) << 16 |
		    (buffer[writePointer + 3] & 0xff) << 24;
		writePointer += 4;
		lastStatus = SCF_OK;
		return i;
	}

	public final short readShort() {
		if (writePointer + 2 > maxValidSize) {
			lastStatus = SCF_POS_OUT_OF_RANGE;
			return -1;
		}
		// Bytes FF 7F give 32767; FF FF give -1.
		short value = (short) (buffer[writePointer + 0] & 0xff |
		    (buffer[writePointer + 1] & 0xff) << 8);
		writePointer += 2;
		lastStatus = SCF_OK;
		return value;
	}

	public final byte readByte() {
		if (writePointer + 1 > maxValidSize) {
			lastStatus = SCF_POS_OUT_OF_RANGE;
			return -1;
		}
		byte value = buffer[writePointer + 0];
		writePointer++;
		lastStatus = SCF_OK;
		return value;
	}

	public final boolean readBoolean() {
		if (writePointer + 1 > maxValidSize) {
			lastStatus = SCF_POS_OUT_OF_RANGE;
			return false;
		}
		byte value = buffer[writePointer + 0];
		writePointer++;
		lastStatus = SCF_OK;
		// Only a stored 1 reads as true.
		return value == 1;
	}

	public final String readString() {
		// A failed readShort returns -1 and falls into the "" branch, leaving lastStatus at
		// SCF_POS_OUT_OF_RANGE; a length of 0 returns "" without touching lastStatus.
		short length = readShort();
		if (length > 0) {
			// The cursor moves before the check, so on failure it is left past maxValidSize.
			writePointer += length;
			if (writePointer > maxValidSize) {
				lastStatus = SCF_POS_OUT_OF_RANGE;
				return null;
			}
			lastStatus = SCF_OK;
			return new String(buffer, writePointer - length, length);
		} else {
			return "";
		}
	}

	/**
	 * With no buffer, clear=true gives an empty buffer without opening the store; with a buffer
	 * present, the contents are kept and clear only empties them by setting the size to zero.
	 */
	public final boolean open(boolean clear) {
		writePointer = 0;
		if (buffer == null) {
			maxValidSize = 0;
			buffer = new byte[bufferSize];
			try {
				if (!clear) {
					recordStore = RecordStore.openRecordStore(storeName, true);
					if (recordStore.getNumRecords() != 0) {
						Msg("Loading data...");
						maxValidSize =
						    recordStore.getRecord(1, buffer, 0);
						recordStore.closeRecordStore();
					} else {
						Msg("NumRecords = 0");
						recordStore.closeRecordStore();
						// The buffer is already allocated here, so the next open skips the store
						// and returns true with zero valid bytes.
						lastStatus = SCF_RECORD_EMPTY;
						return false;
					}
				}
			} catch (Exception exception) {
				Msg(exception.toString());
				lastStatus = SCF_FAILED;
				return false;
			}
		} else if (clear) {
			maxValidSize = 0;
		}
		lastStatus = SCF_OK;
		return true;
	}

	public final void save() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			// The first record added to a new store gets ID 1, which later saves overwrite.
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(buffer, 0, maxValidSize);
			} else {
				recordStore.setRecord(1, buffer, 0, maxValidSize);
			}
			recordStore.closeRecordStore();
		} catch (Exception exception) {
			Msg(exception.toString());
			lastStatus = SCF_FAILED;
		}
	}

	public final int seek(int position) {
		// The test checks the current cursor, not position: with 30 valid bytes, seek(40) sets the
		// cursor to 40 and SCF_OK but returns -1, while seek(-1) moves to 30 and returns 30 with
		// SCF_POS_OUT_OF_RANGE.
		if (writePointer <= maxValidSize && position != -1) {
			writePointer = position;
			lastStatus = SCF_OK;
		} else {
			writePointer = maxValidSize;
			lastStatus = SCF_POS_OUT_OF_RANGE;
		}
		if (writePointer > maxValidSize) {
			return -1;
		} else {
			return writePointer;
		}
	}

	private static void Msg(String message) {
		System.err.println(new StringBuffer("Msg: ").append(message).toString());
	}
}
