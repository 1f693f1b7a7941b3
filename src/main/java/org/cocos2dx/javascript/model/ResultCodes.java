package org.cocos2dx.javascript.model;

/**
 * The result codes sent to the game's JS.
 */
public enum ResultCodes {
    /**
     * Success sends 1 and Error sends 0; the code goes to JS, not the name.
     */
    Success(1),
    Error(0);

    private final int code;

    ResultCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
