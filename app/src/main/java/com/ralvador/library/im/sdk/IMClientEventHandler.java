/*
 * Callbacks through which connection pauses, resumptions and breaks are reported.
 */
package com.ralvador.library.im.sdk;

public interface IMClientEventHandler
{
	void onConnectPaused();
	void onConnectResume();
	void onConnectBreak();
}
