/*
 * Stand-in for the app's API servers (see ApiServer): media made in code. Images are plain PNGs,
 * one solid colour each taken from their name with a darker band so that pictures tell apart;
 * packages (article templates, emoji sets) are zip files built from their entries.
 */
package com.all.cricketball.stubs.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private static final int[] PALETTE = {
            0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00897B, 0x3949AB, 0x6D4C41, 0x546E7A, 0xC0CA33
    };

    private Media() {
    }

    static byte[] png(String name, int w, int h) {
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        int rgb = PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length];
        int dark = (rgb >> 1) & 0x7F7F7F;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            int band = Math.max(1, h / 5);
            for (int y = 0; y < h; y++) {
                z.write(0);
                int c = y >= h - band ? dark : rgb;
                for (int x = 0; x < w; x++) {
                    z.write((c >> 16) & 0xFF);
                    z.write((c >> 8) & 0xFF);
                    z.write(c & 0xFF);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(out);
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
            z.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
