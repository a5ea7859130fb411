package app.box;

import java.nio.ByteBuffer;

public class BufferReader {
	public int start;
	public ByteBuffer data;
	public int offset;
	public int limit;

	public BufferReader() {
		// Creates the shared instance lazily, without locking.
		if (ServiceLocator.instance == null) {
			ServiceLocator.instance = new ServiceLocator();
		}
	}

	// Returns the short at the given index past the offset, or 0 when the index is beyond the limit.
	public final int readShort(int index) {
		// A read at or past limit returns 0 instead of throwing; indexes are not checked against
		// zero.
		if (index >= this.limit) {
			return 0;
		}
		return this.data.getShort(this.offset + index);
	}

}
