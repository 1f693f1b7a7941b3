/*
 * Checked exception with a no-argument form and a message-plus-cause form, both forwarded to
 * Exception.
 */
package com.anythink.exception;

public class ChainedException extends Exception {

    public ChainedException() {
    }

    public ChainedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
