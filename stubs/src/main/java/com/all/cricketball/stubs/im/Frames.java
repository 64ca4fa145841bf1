/*
 * Writer and Reader are mirror images over the same field encodings, and encode and the MINA
 * decoder frame whole messages with them. Incoming bytes accumulate in a
 * CumulativeProtocolDecoder. When the LEN prefix or the rest of the frame has not fully arrived,
 * the decoder rewinds and waits for more bytes. Returning whether bytes remain makes it decode
 * again, so several frames packed into one read each become a Frame.
 */
package com.all.cricketball.stubs.im;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in part: the chat server's own codec of the IM frame format, the same format as the
 * client library's Util and codec (the stubs module is built before the app, so it cannot use
 * them). A frame is LEN, flag, msgType, serialNo, content, where LEN counts the three header bytes
 * and the content. LEN and every string length are prefix-coded: the leading 1 bits of the first
 * byte give the number of bytes that follow it (0xxxxxxx, 10xxxxxx b, 110xxxxx b b,
 * 1110xxxx b b b). Integers are big-endian, strings UTF-8.
 */
public final class Frames {

    private Frames() {
    }

    /** One frame: header fields and the raw content. */
    public static final class Frame {
        public final int flag;
        public final int type;
        public final int serial;
        public final byte[] content;

        public Frame(int flag, int type, int serial, byte[] content) {
            this.flag = flag;
            this.type = type;
            this.serial = serial;
            this.content = content;
        }
    }

    public static int sizeLength(byte first) {
        int n = 1;
        while (n < 4 && (first & (0x80 >> (n - 1))) != 0) {
            n++;
        }
        return n;
    }

    public static byte[] size(int size) {
        int length = size < 0x80 ? 1 : size < 0x4000 ? 2 : size < 0x200000 ? 3 : 4;
        byte[] bytes = new byte[length];
        for (int i = length - 1, v = size; i >= 0; i--, v >>= 8) {
            bytes[i] = (byte) v;
        }
        if (length > 1) {
            bytes[0] |= (byte) (0xF0 << (5 - length));
        }
        return bytes;
    }

    public static byte[] encode(Frame frame) {
        Writer w = new Writer();
        w.bytes(size(frame.content.length + 3));
        w.u8(frame.flag).u8(frame.type).u8(frame.serial);
        w.bytes(frame.content);
        return w.toByteArray();
    }

    /** Base64 of the zlib-deflated UTF-8 text: the body of a type-19 frame in protocol version 2. */
    public static String compress(String text) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bos)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }

    /** Builds frame content field by field. */
    public static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Writer u8(int v) {
            out.write(v);
            return this;
        }

        public Writer u16(int v) {
            return u8(v >> 8).u8(v);
        }

        public Writer i32(int v) {
            return u16(v >>> 16).u16(v);
        }

        public Writer bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        public Writer str(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return bytes(size(b.length)).bytes(b);
        }

        public byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    /** Reads frame content field by field. */
    public static final class Reader {
        private final byte[] b;
        private int pos;

        public Reader(byte[] b) {
            this.b = b;
        }

        public int u8() {
            return b[pos++] & 0xFF;
        }

        public int u16() {
            return (u8() << 8) | u8();
        }

        public int i32() {
            return (u16() << 16) | u16();
        }

        public int size() {
            int length = sizeLength(b[pos]);
            int v = u8() & (0xFF >> length);
            for (int i = 1; i < length; i++) {
                v = (v << 8) | u8();
            }
            return v;
        }

        public String str() {
            int n = size();
            String s = new String(b, pos, n, StandardCharsets.UTF_8);
            pos += n;
            return s;
        }
    }

    /** MINA codec: bytes to {@link Frame} and back. */
    public static final class Codec implements ProtocolCodecFactory {
        private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
                int start = in.position();
                int length = sizeLength(in.get(start));
                if (in.remaining() < length) {
                    return false;
                }
                byte[] len = new byte[length];
                in.get(len);
                int size = new Reader(len).size();
                if (in.remaining() < size) {
                    in.position(start);
                    return false;
                }
                int flag = in.get() & 0xFF;
                int type = in.get() & 0xFF;
                int serial = in.get() & 0xFF;
                byte[] content = new byte[size - 3];
                in.get(content);
                out.write(new Frame(flag, type, serial, content));
                return in.hasRemaining();
            }
        };

        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                byte[] bytes = Frames.encode((Frame) message);
                out.write(IoBuffer.wrap(bytes));
            }
        };

        @Override
        public ProtocolEncoder getEncoder(IoSession session) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) {
            return decoder;
        }
    }
}
