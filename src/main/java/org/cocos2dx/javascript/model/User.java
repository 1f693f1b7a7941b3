/*
 * Mutable record of user and device details, all held as strings, each with a plain getter and
 * setter and no validation or format conversion. Fields start null, so each getter returns null
 * until its setter runs.
 */
package org.cocos2dx.javascript.model;

public class User {
  private String openid;
  private String app_id;
  private String mac;
  private String idfa;
  private String model;
  private String brand;
  private String osver;
  private String sdkver;
  private String net;
  private String channel;

  public String getApp_id() {
    return app_id;
  }

  public String getBrand() {
    return brand;
  }

  public String getChannel() {
    return channel;
  }

  public String getIdfa() {
    return idfa;
  }

  public String getMac() {
    return mac;
  }

  public String getModel() {
    return model;
  }

  public String getNet() {
    return net;
  }

  public String getOpenid() {
    return openid;
  }

  public String getOsver() {
    return osver;
  }

  public String getSdkver() {
    return sdkver;
  }

  /**
   * Stores the argument as given, null included; every setter below does the same.
   */
  public void setApp_id(String app_id) {
    this.app_id = app_id;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setIdfa(String idfa) {
    this.idfa = idfa;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setNet(String net) {
    this.net = net;
  }

  public void setOpenid(String openid) {
    this.openid = openid;
  }

  public void setOsver(String osver) {
    this.osver = osver;
  }

  public void setSdkver(String sdkver) {
    this.sdkver = sdkver;
  }
}
