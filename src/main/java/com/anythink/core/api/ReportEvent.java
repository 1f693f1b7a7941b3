package com.anythink.core.api;

/**
 * An error the SDK reports: its own code and description, and the ad network's code and message
 * when a network gave them.
 */
public class ReportEvent {
    /**
     * All fields are final and set once. Any of them may be null, and getDescription then prints
     * "null".
     */
    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMessage;

    public ReportEvent(String code, String desc, String platformCode, String platformMessage) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMessage = platformMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMessage() {
        return platformMessage;
    }

    /** The full text: code, description and the network's code and message. */
    public String getDescription() {
        // Example: code 4002 with empty platform parts gives code[4002],desc[No
        // fill],platformCode[],platformMSG[].
        return "code[" + code + "],desc[" + desc + "],platformCode[" + platformCode + "],platformMSG[" + platformMessage + "]";
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
