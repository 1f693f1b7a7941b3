/*
 * Checked exception that holds only an optional detail message, which is forwarded to Exception.
 */
package com.anythink.exception;

public class MessageException extends Exception {

    public MessageException() {
    }

    public MessageException(String detailMessage) {
        super(detailMessage);
    }

}
