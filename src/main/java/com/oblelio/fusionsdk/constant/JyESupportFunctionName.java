/*
 * One constant, CHECK_PRIVACY, which GameActivity's listener prints as it is.
 */
package com.oblelio.fusionsdk.constant;

/**
 * Functions whose results reach the game through FsListener.onCallFunctionResult.
 */
public enum JyESupportFunctionName {
	CHECK_PRIVACY
}
