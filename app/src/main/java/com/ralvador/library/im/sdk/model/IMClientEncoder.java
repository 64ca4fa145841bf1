/*
 * Contract for parcelable outgoing payloads that serialize themselves to raw bytes.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcelable;

public interface IMClientEncoder extends Parcelable {

    byte[] encode();
}
