/*
 * Type 2 message that reads the base type byte, title and body first, then two ints into first and
 * second, in that order.
 */
package com.a.i.packet;

import com.client.io.PacketReader;

/**
 * <p>RANGE_MESSAGE = 2</p> 
 */
public final class RangeMessage extends Message2 {

	private int first;
	private int second;

	public RangeMessage(){
		type = 2;
	}
	
	@Override
	public final void read(PacketReader reader) {
		super.read(reader);
		first = reader.readInt();
		second = reader.readInt();
	}

}
