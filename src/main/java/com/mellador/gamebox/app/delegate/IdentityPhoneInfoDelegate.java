/*
 * Passes phone identifiers through unchanged: each method returns the device ID, Bluetooth address
 * or MAC address it receives and ignores the uid.
 */
package com.mellador.gamebox.app.delegate;

import com.lody.virtual.client.hook.delegate.PhoneInfoDelegate;

public class IdentityPhoneInfoDelegate implements PhoneInfoDelegate {
    @Override
    public String getDeviceId(String deviceId, int uid) {
        return deviceId;
    }

    @Override
    public String getBluetoothAddress(String address, int uid) {
        return address;
    }

    @Override
    public String getMacAddress(String address, int uid) {
        return address;
    }
}
