/*
 * Callback for reporting a click, taking no arguments and returning nothing.
 */
package com.prirario.circle.callback;

public interface OnClickCallback {

  void onClickCallback();
}
