package com.a.i.packet;

import com.client.io.PacketReader;

/**
 * Base class of the messages read from a packet.
 */
public abstract class Message2 {	
	/**
	 * 0: ack message
	 * 1: code message
	 * 2: range message
	 * 3: timed message
	 */
	protected int type;
	
	private String title;
	private String body;
	
	/** 
	 * Creates the message for the given type.
	 *
	 * @return the message, or null for an unknown type
	 */
	public static Message2 create(int type){
		// Types outside 0 to 3 fall through the switch and return null.
		Message2 result = null;
		switch(type){
		case 0: result = new AckMessage(); break;
		case 1: result = new CodeMessage(); break;
		case 2: result = new RangeMessage(); break;
		case 3: result = new TimedMessage(); break;
		}
		return result;
	}
	
	public void read(PacketReader reader){
		// This overwrites the type set by the subclass constructor with the byte read from the
		// packet.
		type = reader.readByte();
		title = reader.readString();
		body = reader.readString();
	}

}
