/*
 * Type 0 message with no payload beyond the base type byte, title and body; read replaces the
 * constructor's type with the byte from the stream.
 */
package com.a.i.packet;

import com.client.io.PacketReader;

/**
 * <p>ACK_MESSAGE = 0</p> 
 */
public final class AckMessage extends Message2 {

	/**
	 * type = 0
	 */
	public AckMessage(){
		type = 0;
	}
	
	@Override
	public final void read(PacketReader reader) {
		super.read(reader);
	}

}
