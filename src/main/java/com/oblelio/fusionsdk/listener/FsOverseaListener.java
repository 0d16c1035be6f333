package com.oblelio.fusionsdk.listener;

/**
 * Kept by FsLocalSaveHelper for oversea channels; no adapter in this build calls it.
 */
public interface FsOverseaListener {
}
