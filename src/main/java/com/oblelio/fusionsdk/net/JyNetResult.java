/*
 * Pairs a success flag, false until set, with the result text.
 */
package com.oblelio.fusionsdk.net;

public class JyNetResult {
	public boolean isNetworkSucc = false;
	public String resultContent;
}
