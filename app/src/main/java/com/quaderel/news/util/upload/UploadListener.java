/*
 * Callbacks fired while a multipart body writes its file parts.
 */
package com.quaderel.news.util.upload;

public interface UploadListener {

	void onFileFinished();

	void onBytesWritten(int bytes);
}
