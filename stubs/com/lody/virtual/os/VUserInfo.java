package com.lody.virtual.os;

/**
 * Stand-in for the virtual-app engine's VUserInfo: one virtual user.
 */
public class VUserInfo {
    public int id;
    public String name;

    public VUserInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
