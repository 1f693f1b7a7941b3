/*
 * Checked exception that takes no arguments, or a message and a cause that are passed straight to
 * Exception.
 */
package com.anythink.exception;

public class CauseException extends Exception {

    public CauseException() {
    }

    public CauseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
