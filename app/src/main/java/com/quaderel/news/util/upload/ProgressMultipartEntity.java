/*
 * Wraps a MultipartFormEntity as an HTTP entity. Parts are added through addPart, the length and
 * body come from that entity, and the boundary it was built with is repeated in the Content-Type
 * header.
 */
package com.quaderel.news.util.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * The multipart/form-data body of PicturesUploader. MultipartFormEntity writes the parts and
 * reports the bytes of each file part to the listener.
 */
public class ProgressMultipartEntity extends AbstractHttpEntity {
	private final MultipartFormEntity multipart;

	public ProgressMultipartEntity(UploadListener listener) {
		// A random UUID without hyphens gives a 32-character boundary, which is unlikely to occur
		// inside the file data.
		String boundary = UUID.randomUUID().toString().replace("-", "");
		multipart = new MultipartFormEntity("form-data", Charset.forName("UTF-8"), boundary,
				HttpMultipartMode.BROWSER_COMPATIBLE);
		multipart.setListener(listener);
		// The header must name the same boundary the parts are written with, or the server cannot
		// split them.
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String name, ContentBody body) {
		multipart.addPart(new FormBodyPart(name, body));
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return multipart.getContentLength2();
	}

	@Override
	public InputStream getContent() {
		// writeTo is the only way the body is produced; asking for it as a stream always throws.
		throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		multipart.writeTo2(out);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
