/*
 * Declares the IM client's lifecycle hooks: init with a configuration, then start and stop.
 */
package com.ralvador.library.im.sdk;

import com.ralvador.library.im.sdk.config.IMClientConfig;

/**
 * 用于控制IMClient的生命周期
 *
 */
public interface IMClientController
{
	void init(IMClientConfig clientConfig);
	void start();
	void stop();
}
