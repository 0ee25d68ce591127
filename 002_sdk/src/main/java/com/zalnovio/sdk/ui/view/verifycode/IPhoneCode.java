package com.zalnovio.sdk.ui.view.verifycode;

/**
 * A verify code input.
 */
public interface IPhoneCode {

    void setText(String text);

    void setOnVCodeCompleteListener(OnVCodeInputListener listener);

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
