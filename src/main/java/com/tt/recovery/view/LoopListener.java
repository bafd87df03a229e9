package com.tt.recovery.view;

/**
 * Callbacks of a LoopView: onDown(false) when a finger lands on the wheel, then, once it has come
 * to rest on an item, onItemSelect(index) followed by onDown(true).
 */
public interface LoopListener {
    void onItemSelect(int index);

    void onDown(boolean isTouch);
}
