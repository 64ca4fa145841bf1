/*
 * Writes a debug log line under the tag IoServiceListener for each MINA service and session
 * lifecycle event, so connection activity can be traced in logcat without changing it. Each
 * callback only logs the event name and ignores its service, session or idle status argument, so
 * the log lines cannot tell sessions apart.
 */
package com.ralvador.library.im.codec;

import android.util.Log;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class LoggingServiceListener implements IoServiceListener
{

	@Override
	public void serviceActivated(IoService service) throws Exception {
		Log.d("IoServiceListener","serviceActivated");
	}

	@Override
	public void serviceIdle(IoService service, IdleStatus idleStatus)
			throws Exception {
		Log.d("IoServiceListener","serviceIdle");
	}

	@Override
	public void serviceDeactivated(IoService service) throws Exception {
		Log.d("IoServiceListener","serviceDeactivated");
	}

	@Override
	public void sessionCreated(IoSession ioSession) throws Exception {
		Log.d("IoServiceListener","sessionCreated");
	}

	@Override
	public void sessionClosed(IoSession ioSession) throws Exception {
		Log.d("IoServiceListener","sessionClosed");
	}

	@Override
	public void sessionDestroyed(IoSession ioSession) throws Exception {
		Log.d("IoServiceListener","sessionDestroyed");
	}

}
