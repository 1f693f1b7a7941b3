/*
 * Mutable holder for navigation data: an app id, path, extra data string and integer type, each
 * with a plain getter and setter. Strings start empty and the type starts at 0, so a field is null
 * only if a setter stores null.
 */
package org.cocos2dx.javascript.model;

public class NavigateData {
    private String appId = "";
    private String path = "";
    private String extraData = "";
    private int navigateType  = 0;

    public String getAppId() {
        return appId;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getNavigateType() {
        return navigateType;
    }

    public String getPath() {
        return path;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setNavigateType(int navigateType) {
        this.navigateType = navigateType;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
