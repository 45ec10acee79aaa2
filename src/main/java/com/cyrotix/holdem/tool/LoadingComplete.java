/*
 * A single no-argument callback, complete, with no result or error passed.
 */
package com.cyrotix.holdem.tool;

public interface LoadingComplete {
	void complete();
}
