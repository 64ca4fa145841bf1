package com.ralvador.library.im.codec;

import static org.junit.Assert.*;

import com.all.cricketball.stubs.im.Frames;
import com.ralvador.library.im.sdk.IMHeader;
import com.ralvador.library.im.sdk.Util;
import com.ralvador.library.im.sdk.config.IMConstant;
import com.ralvador.library.im.sdk.model.IMClientModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.client.SendClientModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The frame format of the IM client (Util and codec) against the chat server stand-in's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameCodecTest {

    @Test
    public void lengthPrefixGrowsWithTheSizeAndWaitsWhenIncomplete() {
        int[][] cases = {{0, 1}, {127, 1}, {128, 2}, {16383, 2}, {16384, 3}, {2097151, 3}, {2097152, 4}};
        for (int[] c : cases) {
            byte[] size = Util.buildSize(c[0]);
            assertEquals(c[0] + "", c[1], size.length);
            assertEquals(c[1], Util.getSizeLength(size[0]));
            assertArrayEquals(Frames.size(c[0]), size);
            assertEquals(c[0], Util.getSize(IoBuffer.wrap(size)));
        }
        // Only the first byte of a two-byte length has arrived.
        assertEquals(-1, Util.getSize(IoBuffer.wrap(new byte[]{(byte) 0x81})));
        assertEquals("é chat", Util.readString(IoBuffer.wrap(Util.writeString("é chat"))));
    }

    @Test
    public void clientFrameReadsOnTheServerAndCompressedServerFramesDecodeOnTheClient() throws Exception {
        MessageBodyModel body = new MessageBodyModel.Builder().sn("req1").aid("a1")
                .dt(new MessageBodyModel.DataModel.Builder().cty(3)
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder().cid(7).tdt("{\"message\":\"hi\"}").build())
                        .build()).build();
        IMClientModel model = new IMClientModel.Builder()
                .header(new IMHeader.Builder().msgType(21).flag(2).serialNo(5).build())
                .content(new SendClientModel().setMsgId("req1").setMsgData(body).setFeedback(1)).build();
        IoBuffer sent = IoBuffer.allocate(256).setAutoExpand(true);
        new MessageEncoder(() -> 9).encode(null, model, new EncoderOutput(sent));
        byte[] wire = new byte[sent.flip().remaining()];
        sent.get(wire);
        int prefix = Util.getSizeLength(wire[0]);
        assertEquals(wire.length - prefix, new Frames.Reader(wire).size());
        assertArrayEquals(new byte[]{2, 21, 9}, Arrays.copyOfRange(wire, prefix, prefix + 3));
        Frames.Reader in = new Frames.Reader(Arrays.copyOfRange(wire, prefix + 3, wire.length));
        assertEquals("req1", in.str());
        assertEquals("{\"message\":\"hi\"}", com.alibaba.fastjson.JSON.parseObject(in.str())
                .getJSONObject("dt").getJSONObject("cdt").getString("tdt"));
        assertEquals(1, in.u8());

        // Two type-19 frames with bodies long enough for two-byte lengths, the second split in two reads.
        IMConstant.SDK_VERSION = 2;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append((char) ('a' + i * 7 % 26));
        }
        String json = "{\"sn\":\"req1\",\"dt\":{\"cty\":4,\"cdt\":{\"cid\":7,\"mid\":-1,\"dt\":[{\"id\":1,\"data\":\""
                + text + "\",\"tm\":1700000000000}]}}}";
        byte[] frame = Frames.encode(new Frames.Frame(1, 19, 0,
                new Frames.Writer().str("s1").str(Frames.compress(json)).u8(1).toByteArray()));
        assertEquals(2, Util.getSizeLength(frame[0]));
        byte[] both = new byte[frame.length * 2];
        System.arraycopy(frame, 0, both, 0, frame.length);
        System.arraycopy(frame, 0, both, frame.length, frame.length);
        MessageDecoder decoder = new MessageDecoder();
        List<Object> out = new ArrayList<>();
        IoBuffer first = IoBuffer.wrap(Arrays.copyOf(both, frame.length + 1));
        while (decoder.doDecode(null, first, new DecoderOutput(out))) {
        }
        assertEquals(1, out.size());
        IoBuffer rest = IoBuffer.allocate(both.length).put(first).put(both, frame.length + 1, frame.length - 1).flip();
        assertFalse(decoder.doDecode(null, rest, new DecoderOutput(out)));
        assertEquals(2, out.size());
        IMServerModel received = (IMServerModel) out.get(1);
        assertEquals(19, received.header.msgType);
        ReceiveServerModel content = (ReceiveServerModel) received.content;
        assertEquals("s1", content.msgId);
        assertEquals(1, content.feedback);
        assertEquals("req1", content.msgData.sn);
        assertEquals(text.toString(), content.msgData.dt.cdt.dt.get(0).data);
        assertEquals(1700000000000L, content.msgData.dt.cdt.dt.get(0).tm);
    }

    private static final class DecoderOutput implements ProtocolDecoderOutput {
        private final List<Object> out;

        DecoderOutput(List<Object> out) {
            this.out = out;
        }

        @Override
        public void write(Object message) {
            out.add(message);
        }

        @Override
        public void flush(IoFilter.NextFilter nextFilter, IoSession session) {
        }
    }

    private static final class EncoderOutput implements org.apache.mina.filter.codec.ProtocolEncoderOutput {
        private final IoBuffer into;

        EncoderOutput(IoBuffer into) {
            this.into = into;
        }

        @Override
        public void write(Object encodedMessage) {
            into.put((IoBuffer) encodedMessage);
        }

        @Override
        public void mergeAll() {
        }

        @Override
        public org.apache.mina.core.future.WriteFuture flush() {
            return null;
        }
    }
}
