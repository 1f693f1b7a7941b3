/*
 * Checked exception whose one-argument constructor passes its message on to Exception.
 */
package com.anythink.exception;

public class SimpleException extends Exception {

    public SimpleException() {
    }

    public SimpleException(String detailMessage) {
        super(detailMessage);
    }

}
