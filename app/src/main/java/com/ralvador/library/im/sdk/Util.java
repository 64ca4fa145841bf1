/*
 * Static helpers that frame values for the IM protocol on MINA IoBuffers and byte arrays.
 * buildSize and getSize are inverses for lengths that fit, and writeString and readString pair the
 * same way. The rest are small device helpers: a short random id, the stored client id in private
 * shared preferences, and a connectivity check.
 */
package com.ralvador.library.im.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.mina.core.buffer.IoBuffer;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Wire helpers of the IM protocol. Integers are big-endian. A length (frame size or string size)
 * is prefix-coded: the number of leading 1 bits of its first byte is the number of bytes that
 * follow it, so 0xxxxxxx holds 0..127, 10xxxxxx b up to 16383, 110xxxxx b b up to 2097151 and
 * 1110xxxx b b b up to 268435455. Strings are UTF-8 bytes after their length.
 */
public class Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String PREFS = "im_sdk";
    private static final String KEY_AID = "aid";
    private static final char[] CHARS = ("abcdefghijklmnopqrstuvwxyz0123456789"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * Number of bytes of the length that starts with this byte (1 to 4).
     */
    public static int getSizeLength(byte first) {
        int n = 1;
        // The bits 0x80, 0x40 and 0x20 are tested in turn. 110xxxxx gives 3, and both 1110xxxx and
        // 1111xxxx give 4, since counting stops there.
        while (n < 4 && (first & (0x80 >> (n - 1))) != 0) {
            n++;
        }
        return n;
    }

    /**
     * Reads a length; -1 when the buffer does not yet hold all of its bytes.
     */
    public static int getSize(IoBuffer buffer) {
        if (buffer.remaining() < 1) {
            return -1;
        }
        // The first byte is read without moving the position, so returning -1 leaves the buffer
        // untouched for a retry after more bytes arrive.
        int length = getSizeLength(buffer.get(buffer.position()));
        if (buffer.remaining() < length) {
            return -1;
        }
        // The mask drops the marker bits: 0x7F, 0x3F, 0x1F or 0x0F for lengths 1 to 4. Example:
        // 0x81 0x2C has length 2 and gives 0x01 << 8 | 0x2C = 300.
        int size = buffer.get() & (0xFF >> length);
        for (int i = 1; i < length; i++) {
            size = (size << 8) | (buffer.get() & 0xFF);
        }
        return size;
    }

    public static byte[] buildSize(int size) {
        int length = size < 0x80 ? 1 : size < 0x4000 ? 2 : size < 0x200000 ? 3 : 4;
        byte[] bytes = toByteArray(size, length);
        // The shift yields the markers 0x00, 0x80, 0xC0 and 0xE0 for lengths 1 to 4 once cast to a
        // byte. For example, 300 becomes 0x01 0x2C, then 0x81 0x2C.
        bytes[0] |= (byte) (0xF0 << (4 - (length - 1)));
        return bytes;
    }

    public static byte[] toByteArray(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            // Keeps only the low byte each time, so bits beyond length bytes are dropped: (300, 1)
            // gives {0x2C}.
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    /**
     * Reads an unsigned big-endian integer of the given number of bytes.
     */
    public static int readInt(IoBuffer buffer, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // With length 4 and the top bit set, the result is a negative int.
            value = (value << 8) | (buffer.get() & 0xFF);
        }
        return value;
    }

    public static int convertByteToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static String readString(IoBuffer buffer) {
        int size = getSize(buffer);
        // Only the length prefix is checked for completeness; the caller must already hold the
        // string's bytes in the buffer.
        if (size < 0) {
            return null;
        }
        byte[] bytes = new byte[size];
        buffer.get(bytes, 0, size);
        return new String(bytes, UTF_8);
    }

    public static byte[] writeString(String value) {
        // A null string is written as an empty one, so it reads back as "", not null.
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF_8);
        byte[] size = buildSize(bytes.length);
        byte[] result = new byte[size.length + bytes.length];
        System.arraycopy(size, 0, result, 0, size.length);
        System.arraycopy(bytes, 0, result, size.length, bytes.length);
        return result;
    }

    /**
     * Eight characters of 62, drawn from a random UUID: one request id.
     */
    public static String generateShortUuid() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            // Each of the 8 groups of four hex digits (0 to 65535) picks a character by its value
            // mod 62; for example, 00ff is 255, which gives index 7, 'h'.
            int x = Integer.parseInt(uuid.substring(i * 4, i * 4 + 4), 16);
            sb.append(CHARS[x % 62]);
        }
        return sb.toString();
    }

    /**
     * The client id the auth server handed out last time; "" before the first auth.
     */
    public static String getAId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_AID, "");
    }

    public static void storeAId(Context context, String aid) {
        // apply writes to disk in the background, but the new value is readable at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_AID, aid).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or a network that is not
        // connected.
        return info != null && info.isConnected();
    }
}
