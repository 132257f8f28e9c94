package com.lody.virtual.client.hook.delegate;

/**
 * Stand-in for the virtual-app engine's PhoneInfoDelegate: rewrites the device identifiers a
 * virtual app (by uid) gets to see.
 */
public interface PhoneInfoDelegate {
    String getDeviceId(String deviceId, int uid);

    String getBluetoothAddress(String address, int uid);

    String getMacAddress(String address, int uid);
}
