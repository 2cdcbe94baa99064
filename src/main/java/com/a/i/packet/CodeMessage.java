/*
 * Type 1 message that reads the base type byte, title and body, then one int into value.
 */
package com.a.i.packet;

import com.client.io.PacketReader;

/**
 * <p>CODE_MESSAGE = 1</p> 
 */
public final class CodeMessage extends Message2 {

	private int value;

	public CodeMessage(){
		type = 1;
	}
	
	@Override
	public final void read(PacketReader reader) {
		super.read(reader);
		value = reader.readInt();
	}
	
}
