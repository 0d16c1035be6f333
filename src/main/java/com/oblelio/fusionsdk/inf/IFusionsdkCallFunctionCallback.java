package com.oblelio.fusionsdk.inf;

/**
 * Handed to IAdapter.callFunction; no adapter in this build answers through it.
 */
public interface IFusionsdkCallFunctionCallback {
}
