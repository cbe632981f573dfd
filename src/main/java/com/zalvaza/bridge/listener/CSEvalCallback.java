package com.zalvaza.bridge.listener;

/**
 * Handed in by the game engine: delivers an event name and its payload to the C# side.
 */
public interface CSEvalCallback {
    void onCallCS(String gameObject, String eventName, Object data);
}
