/*
 * Callback through which HttpRequest.sendPost hands over a reply body, on its worker thread.
 */
package com.cyrotix.holdem.tool;

public interface HttpRevMsg {
	void revMsg(String msg);
}
