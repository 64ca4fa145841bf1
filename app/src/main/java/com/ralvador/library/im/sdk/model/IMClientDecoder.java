/*
 * Contract for parcelable objects that read themselves from a MINA IoBuffer and return the decoded
 * result.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcelable;

import org.apache.mina.core.buffer.IoBuffer;

public interface IMClientDecoder<T> extends Parcelable {
    T decode(IoBuffer buffer);
}
