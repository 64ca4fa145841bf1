/*
 * Turns each outgoing IMClientModel into one buffer, which is written and flushed at once. When a
 * serial number provider is set, getSerialNo is called once per message and its result is stamped
 * on the header before encoding.
 */
package com.ralvador.library.im.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import com.ralvador.library.im.sdk.model.IMClientModel;

import java.nio.ByteOrder;

/**
 * Encode client model to bytes
 *
 */
public class MessageEncoder extends ProtocolEncoderAdapter
{

	public interface SerialNoProvider{
		public int getSerialNo();
	}
	
	private SerialNoProvider serialProvider;
	private boolean serialEnabled;
	public MessageEncoder(SerialNoProvider serialProvider){
		this(serialProvider,false);
		
	}
	
	public MessageEncoder(SerialNoProvider serialProvider,boolean serialEnabled){
		this.serialProvider=serialProvider;
		this.serialEnabled=serialEnabled;
	}

	@Override
	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput output) throws Exception {
		// Any message that is not an IMClientModel fails here with a ClassCastException.
		IMClientModel msgEntity = (IMClientModel) message;
		if(serialProvider!=null){
			msgEntity.header.setSerialNo(serialProvider.getSerialNo());
		}
		
		byte[] bytes=msgEntity.encode();
		IoBuffer ioBuffer = IoBuffer.allocate(bytes.length);
		ioBuffer.order(ByteOrder.BIG_ENDIAN);
		ioBuffer.put(bytes);
		// Flip so the buffer reads from offset zero up to the encoded length.
		ioBuffer.flip();
		output.write(ioBuffer);
		output.flush();
	}

}
