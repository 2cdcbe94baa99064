// Stand-in for the game server's client library (not available); written from its callers.
package com.client.io;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads a packet: bytes, big-endian ints, strings as a short length and UTF-8 bytes. */
public final class PacketReader {
	private final ByteBuffer buffer;

	public PacketReader(byte[] packet) {
		buffer = ByteBuffer.wrap(packet);
	}

	public byte readByte() {
		return buffer.get();
	}

	public int readInt() {
		return buffer.getInt();
	}

	public String readString() {
		byte[] bytes = new byte[buffer.getShort()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
