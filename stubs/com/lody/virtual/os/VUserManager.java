package com.lody.virtual.os;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the virtual-app engine's VUserManager: the virtual users, in memory. User 0
 * ("Space 1") always exists; the current user is the user of the app started last.
 */
public class VUserManager {
    private static final VUserManager INSTANCE = new VUserManager();

    private final Map<Integer, VUserInfo> users = new TreeMap<>();
    private volatile int currentUserId;

    private VUserManager() {
        users.put(0, new VUserInfo("Space 1"));
    }

    public static VUserManager get() {
        return INSTANCE;
    }

    public void setCurrentUser(int userId) {
        currentUserId = userId;
    }

    public String getUserName() {
        VUserInfo info = getUserInfo(currentUserId);
        return info != null ? info.name : null;
    }

    public synchronized VUserInfo getUserInfo(int userId) {
        return users.get(userId);
    }

    /** The new user gets the id after the highest one; flags are not used. */
    public synchronized VUserInfo createUser(String name, int flags) {
        int id = 0;
        for (int existing : users.keySet()) {
            id = Math.max(id, existing + 1);
        }
        VUserInfo info = new VUserInfo(name);
        users.put(id, info);
        return info;
    }
}
