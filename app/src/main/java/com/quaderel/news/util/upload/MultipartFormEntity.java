/*
 * Builds a multipart request body from an ordered list of FormBodyPart objects and reports how the
 * file parts progress to an optional UploadListener. Parts are collected with addPart. writeTo2
 * then streams them through a CountingOutputStream, and writeParts writes the boundaries, headers
 * and bodies in order. writeParts raises the shared writingBody flag only while a file part's body
 * is written. The inner stream reads that flag to decide whether to report byte counts, and
 * writeParts calls onFileFinished after each file body. getContentLength2 reuses writeParts
 * without bodies to measure the framing bytes.
 */
package com.quaderel.news.util.upload;

import com.quaderel.news.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.Header;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MinimalField;
import org.apache.http.util.ByteArrayBuffer;

public class MultipartFormEntity {
	private final List<FormBodyPart> parts;
	private final String subtype;
	private final String boundary;
	private final Charset charset;
	private final HttpMultipartMode mode;

	/**
	 * May stay null, in which case nothing reports bytes or finished files.
	 */
	private UploadListener listener;

	/**
	 * True only while a file part's body is being written; CountingOutputStream checks it before
	 * reporting bytes.
	 */
	private boolean writingBody = false;

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public MultipartFormEntity(final String subtype, final Charset charset,final String boundary, HttpMultipartMode mode) {
		super();
		if (subtype == null) {
			throw new IllegalArgumentException(
					"Multipart subtype may not be null");
		}
		if (boundary == null) {
			throw new IllegalArgumentException(
					"Multipart boundary may not be null");
		}
		this.subtype = subtype;
		// A null charset falls back to MIME.DEFAULT_CHARSET. This charset encodes the boundary
		// and, in BROWSER_COMPATIBLE mode, the header fields.
		this.charset = charset != null ? charset : MIME.DEFAULT_CHARSET;
		this.boundary = boundary;
		this.parts = new ArrayList<FormBodyPart>();
		this.mode = mode;
	}

	/**
	 * Copies only the encoded bytes between the buffer's position and limit, so the
	 * ByteArrayBuffer length equals the encoded size.
	 */
	private static ByteArrayBuffer encodeToBuffer(
			final Charset charset, final String content) {
		final ByteBuffer encoded = charset.encode(CharBuffer
				.wrap(content));
		final ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
		bab.append(encoded.array(), encoded.position(), encoded.remaining());
		return bab;
	}

	private static void writeBuffer(final ByteArrayBuffer buffer,
			final OutputStream out) throws IOException {
		out.write(buffer.buffer(), 0, buffer.length());
	}

	private static void writeStringWithCharset(final String str,final Charset charset,
			final OutputStream out) throws IOException {
		final ByteArrayBuffer b = encodeToBuffer(charset, str);
		writeBuffer(b, out);
	}

	private static void writeString(final String charBuffer, final OutputStream out)
			throws IOException {
		ByteArrayBuffer buffer = encodeToBuffer(MIME.DEFAULT_CHARSET,
				charBuffer);
		writeBuffer(buffer, out);
	}

	private static final ByteArrayBuffer HEADER_SEPARATOR = encodeToBuffer(
			MIME.DEFAULT_CHARSET, ": ");
	private static final ByteArrayBuffer CRLF = encodeToBuffer(
			MIME.DEFAULT_CHARSET, "\r\n");
	private static final ByteArrayBuffer BOUNDARY_PREFIX = encodeToBuffer(
			MIME.DEFAULT_CHARSET, "--");

	/**
	 * Writes one header as "Name: body" plus CRLF, always in the default MIME charset;
	 * writeFieldWithCharset below does the same with a caller-chosen charset.
	 */
	private static void writeField(final MinimalField field,
			final OutputStream out) throws IOException {
		writeString(field.getName(), out);
		writeBuffer(HEADER_SEPARATOR, out);
		writeString(field.getBody(), out);
		writeBuffer(CRLF, out);
	}

	private static void writeFieldWithCharset(final MinimalField field,
			final Charset charset, final OutputStream out)
			throws IOException {
		writeStringWithCharset(field.getName(), charset,out);
		writeBuffer(HEADER_SEPARATOR, out);
		writeStringWithCharset(field.getBody(),charset, out);
		writeBuffer(CRLF, out);
	}

	public List<FormBodyPart> getParts() {
		return parts;
	}

	/**
	 * Null parts are ignored; parts are written in the order they are added.
	 */
	public void addPart(final FormBodyPart bodyPart) {
		if (bodyPart == null) {
			return;
		}
		this.parts.add(bodyPart);
	}

	public String getBoundary() {
		return boundary;
	}

	/**
	 * With writeContent false, only boundaries, headers and line breaks are written, which is how
	 * getContentLength2 measures the framing.
	 */
	private void writeParts(HttpMultipartMode mode,final OutputStream out,
			final boolean writeContent) throws IOException {
		
		final ByteArrayBuffer boundary = encodeToBuffer(this.charset,
				getBoundary());
		// Each part becomes "--boundary" CRLF, header lines, an empty CRLF line, the body, then
		// CRLF.
		for (final FormBodyPart part : this.parts) {
			writeBuffer(BOUNDARY_PREFIX, out);
			writeBuffer(boundary, out);
			writeBuffer(CRLF, out);
			final Header header = part.getHeader();
			
			// STRICT writes every header field in the default charset. BROWSER_COMPATIBLE writes
			// only Content-Disposition, plus Content-Type when the body has a filename, both in
			// this entity's charset.
			switch (mode) {
			case STRICT:
				for (final MinimalField field : header) {
					writeField(field, out);
				}
				break;
			case BROWSER_COMPATIBLE:
				// Only write Content-Disposition
				// Use content charset
				final MinimalField cd = part.getHeader().getField(
						MIME.CONTENT_DISPOSITION);
				writeFieldWithCharset(cd, this.charset, out);

				final String filename = part.getBody().getFilename();
				if (filename != null) {
					final MinimalField ct = part.getHeader().getField(
							MIME.CONTENT_TYPE);
					writeFieldWithCharset(ct, this.charset, out);
				}
				break;
			}
			writeBuffer(CRLF, out);
			if (writeContent) {
				
				// Only parts whose name CommonUtils.isFilePart accepts count toward progress, so
				// string parameters never move the listener's file index.
				boolean isFile = CommonUtils.isFilePart(part.getName());
				if(isFile) {
					writingBody = true;
				}
				part.getBody().writeTo(out);
				// Cleared right after the body, so the trailing CRLF and the next part's headers
				// are not reported as file bytes.
				writingBody = false;
				if(listener != null && isFile) {
					listener.onFileFinished();
				}
			}
			writeBuffer(CRLF, out);
		}
		// Closing delimiter "--boundary--" followed by CRLF.
		writeBuffer(BOUNDARY_PREFIX, out);
		writeBuffer(boundary, out);
		writeBuffer(BOUNDARY_PREFIX, out);
		writeBuffer(CRLF, out);
	}

	public void writeTo2(final OutputStream out) throws IOException {
		
		// Wraps only when the stream is not already counting, so bytes are not reported twice.
		OutputStream countingStream = (out instanceof CountingOutputStream) ? out
				: new CountingOutputStream(out);
		writeParts(mode,countingStream, true);
	}

	/**
	 * Adds the declared body lengths and returns -1 as soon as any length is unknown (negative).
	 * It then writes the framing alone to memory and adds its size. For example, bodies of 100 and
	 * 2000 bytes with 300 bytes of framing give 2400.
	 */
	public long getContentLength2() {
		long contentLen = 0;
		
		for (final FormBodyPart part : parts) {
			long len = part.getBody().getContentLength();
			if (len >= 0) {
				contentLen += len;
			} else {
				// Unknown content length
				return -1;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writeParts(mode,out, false);
			final byte[] extra = out.toByteArray();
			return contentLen + extra.length;
		} catch (IOException ex) {
			// Should never happen
			return -1;
		}
	}

	/**
	 * Reports written body bytes to the listener while a file part is being written.
	 */
	public class CountingOutputStream extends FilterOutputStream {
		public CountingOutputStream(final OutputStream out) {
			super(out);
		}

		@Override
		public void write(final byte[] b, final int off, final int len)
				throws IOException {
			// FilterOutputStream passes the bytes on one at a time through write(int), and once
			// that is done the whole len is reported in one call.
			super.write(b, off, len);
			
			if(writingBody && listener != null) {
				listener.onBytesWritten(len);
			}
		}

		@Override
		public void write(final int b) throws IOException {
			// Single-byte writes are not reported, because the array writes of FilterOutputStream
			// go through here and would otherwise be counted twice.
			super.write(b);
		}
		
		@Override
		public void write(final byte[] b) throws IOException {
            super.write(b);
            if(writingBody && listener != null) {
            	listener.onBytesWritten(b.length);
            }
        }
	}
}
