/*
 * Single-method hook that receives a SuperCallBack to act on.
 */
package com.zalnovio.sdk.socket.interfaces.callback;

import com.zalnovio.sdk.socket.callback.SuperCallBack;

public interface ICallBack {

  /**
   * call back
   */
  void onCallBack(SuperCallBack callback);
}
