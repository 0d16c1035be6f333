/*
 * The base URLs are mutable statics, which lets ExampleRun replace FS_SDK_URL with
 * FsApiStubServer's URL at startup.
 */
package com.oblelio.fusionsdk.constant;

/**
 * Base URLs of the fusion platform's API; each ends with "/" and an action such as "login" follows.
 */
public class JyMiYue {
	public static String FS_SDK_URL = "http://fsapi.site-alpha.example/";
	public static String FS_SDK_URL_BT = "http://fsapibt.site-alpha.example/";
}
