/*
 * Callback that reports a selection by its position index.
 */
package com.talvirex.facepalette.interfac;

public interface PageViewListener {
    void OnSelected(int position);
}
