/*
 * Collects client identifiers such as accessToken, version, appId and versionName, plus two
 * free-form device parameter strings. Every constructor sets channelId to the same fixed value, so
 * callers cannot choose it.
 */
package com.aldeto.app.model.bean;

public class DeviceProperties {
    private String accessToken;
    private String version;
    private String appId;
    private String channelId;
    private String versionName;
    /**
     * deviceParams and newDeviceParams can be set only through their setters.
     */
    private String deviceParams;
    private String newDeviceParams;

    public String getNewDeviceParams() {
        return newDeviceParams;
    }

    public void setNewDeviceParams(String newDeviceParams) {
        this.newDeviceParams = newDeviceParams;
    }

    /**
     * Argument order here is accessToken, appId, version, versionName.
     */
    public DeviceProperties(String accessToken, String appId, String version, String versionName) {
        this.accessToken = accessToken;
        this.appId = appId;
        this.version = version;
        this.versionName = versionName;
        channelId = "90001";
    }

    /**
     * The order differs from the four-argument constructor: version comes before appId, so
     * swapping the arguments stores each value in the other field without any error.
     */
    public DeviceProperties(String accessToken, String version, String appId) {
        this.accessToken = accessToken;
        this.appId = appId;
        this.version = version;
        channelId = "90001";
    }

    /**
     * accessToken and versionName stay null with this constructor.
     */
    public DeviceProperties(String version, String appId) {
        this.appId = appId;
        this.version = version;
        channelId = "90001";
    }


    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }
}
