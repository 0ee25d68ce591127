package com.zalnovio.sdk.ui.view.verifycode;

/**
 * The listener of a verify code input (PhoneCode).
 */
public interface IPhoneCode {

    /**
     * PhoneCode calls one of these after every text change, once a listener is set.
     */
    interface OnVCodeInputListener {
        /**
         * All digits are entered.
         */
        void vCodeComplete(String vCode);

        /**
         * The code changed and is not full.
         */
        void vCodeIncomplete(String vCode);
    }
}
