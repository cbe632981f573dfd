package com.zalvaza.bridge.listener;

/**
 * Handed in by the game engine: runs a ready-to-run "zsCall.*" script.
 */
public interface JSEvalCallback {
    void onCallJS(String script);
}
