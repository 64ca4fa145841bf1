/*
 * Declares one callback that is handed an int position.
 */
package com.quaderel.news.listener;

public interface RepositionListener {
	public void reposition(int position);
}
