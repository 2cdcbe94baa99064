/*
 * Type 3 message with the same layout as the range message: base type byte, title and body, then
 * two ints into first and second.
 */
package com.a.i.packet;

import com.client.io.PacketReader;

/**
 * <p>TIMED_MESSAGE = 3</p> 
 */
public final class TimedMessage extends Message2 {

	private int first;
	private int second;

	public TimedMessage(){
		type = 3;
	}
	
	@Override
	public final void read(PacketReader reader) {
		super.read(reader);
		first = reader.readInt();
		second = reader.readInt();
	}

}
