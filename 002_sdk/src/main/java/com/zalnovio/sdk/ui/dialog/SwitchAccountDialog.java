package com.zalnovio.sdk.ui.dialog;

/**
 * description ：切换账号
 */
public class SwitchAccountDialog {
}
