/*
 * Wraps a list of RestMobileDeviceInfo. The constructor and setter store the passed reference as
 * given, and the no-argument constructor leaves it null, so getMobileDevices can return null.
 */
package de.fenrivio.clixrestdto.mobile;

import java.util.List;

public class RestMobileDeviceInfoList {

    private List<RestMobileDeviceInfo> mobileDevices;

    public RestMobileDeviceInfoList() {
    }

    public RestMobileDeviceInfoList(List<RestMobileDeviceInfo> mobileDevices) {
        this.mobileDevices = mobileDevices;
    }

    public List<RestMobileDeviceInfo> getMobileDevices() {
        return mobileDevices;
    }

    public void setMobileDevices(List<RestMobileDeviceInfo> mobileDevices) {
        this.mobileDevices = mobileDevices;
    }
}
