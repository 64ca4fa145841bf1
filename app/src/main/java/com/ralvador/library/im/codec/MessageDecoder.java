/*
 * Splits the cumulated inbound byte stream into length-prefixed frames and turns each frame into
 * an IMServerModel, which is passed down the filter chain.
 */
package com.ralvador.library.im.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.server.ServerModelBuilder;

public class MessageDecoder extends CumulativeProtocolDecoder
{
	@Override
	public boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		in.mark();
		// 获取长度的长度，并重置
		int sizeLength = Util.getSizeLength(in.get());
		// Rewind to the mark so that getSize reads the full length prefix from its first byte.
		in.reset();

		// 数据太少，再读～
		if (sizeLength > in.remaining()) {
			return false;
		}

		// 获取数据的长度
		int size = Util.getSize(in);
		in.reset();

		// 长度无法读取，继续等待
		if (size == -1) {
			return false;
		}

		// 长度 + 数据的长度
		int packLength = sizeLength + size;

		// 数据太少，继续等待
		if(packLength > in.remaining()) {
			return false;
		}

		// For example, a 2-byte prefix announcing 10 bytes gives a 12-byte frame, and model.decode
		// receives the whole frame with its prefix.
		byte[] data = new byte[packLength];
		
		in.get(data, 0, packLength);
		IoBuffer msg = IoBuffer.allocate(packLength);
		msg.put(data);
		msg.flip();
		IMServerModel model = new IMServerModel(new ServerModelBuilder());
		model.decode(msg);
		out.write(model);//msg生成消息Model给下一级
		msg.free();
		// 解析成功，还有数据，继续
		if (in.remaining() > 0) {
			// Returning true makes the cumulative decoder call again for the next frame, while
			// false keeps any unread bytes until more data arrives.
			return true;
		}

		// 解析成功，没有数据，等待
		return false;
	}
}
