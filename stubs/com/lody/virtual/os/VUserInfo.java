package com.lody.virtual.os;

/**
 * Stand-in for the virtual-app engine's VUserInfo: one virtual user.
 */
public class VUserInfo {
    public String name;

    public VUserInfo(String name) {
        this.name = name;
    }
}
