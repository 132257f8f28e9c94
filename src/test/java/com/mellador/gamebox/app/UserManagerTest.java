/*
 * Checks that the user record is made once and kept: the first record's key starts with http, and
 * a second manager reads back the same duration and key.
 */
package com.mellador.gamebox.app;

import com.mellador.gamebox.mvp.model.entity.DownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Test
    public void oneUserRecordIsMadeOnFirstRunAndKept() throws Exception {
        DownloadRecord first = UserManager.getInstance().getUserInfo();
        // The key is the failure message, so a wrong value shows in the report.
        assertTrue(first.key, first.key.startsWith("http"));
        // Reflection skips the singleton, so the second manager must load the record from storage,
        // the way a later launch would.
        Constructor<UserManager> nextLaunch = UserManager.class.getDeclaredConstructor();
        nextLaunch.setAccessible(true);
        DownloadRecord later = nextLaunch.newInstance().getUserInfo();
        assertEquals(first.duration, later.duration);
        assertEquals(first.key, later.key);
    }
}
