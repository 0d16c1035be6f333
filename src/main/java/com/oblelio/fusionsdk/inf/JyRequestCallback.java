/*
 * Receives a network result: the request type, a success flag and the body text.
 */
package com.oblelio.fusionsdk.inf;

public interface JyRequestCallback {
	void onRequestCallback(int requestType, boolean isSucc, String resultContent);
}
