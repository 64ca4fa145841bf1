/*
 * Supplies MINA's codec filter with an encoder and decoder pair: the encoder turns client models
 * into bytes, and the decoder turns framed bytes into server models. Both are built once in the
 * constructor, and the same two instances are returned for every session.
 */
package com.ralvador.library.im.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory
{
	private MessageEncoder encoder;
	private MessageDecoder decoder;
	private boolean serialEnabled;
	
	/**
	 * With a null provider, the encoder leaves each header's serial number as it already is.
	 */
	public MessageCodecFactory() {
		encoder = new MessageEncoder(null);
		decoder = new MessageDecoder();
	}
	
	public MessageCodecFactory(MessageEncoder.SerialNoProvider serialNoProvider,
			boolean enabled) {
		this.encoder = new MessageEncoder(serialNoProvider, enabled);
		this.decoder = new MessageDecoder();
		this.serialEnabled = enabled;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return this.decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return this.encoder;
	}

}
