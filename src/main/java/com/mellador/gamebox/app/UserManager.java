/*
 * Creates and caches a DownloadRecord the first time the singleton is built, then reads it back
 * from preferences. The record's duration is the CRC32 of an 8-character random string joined with
 * the current time in milliseconds, and its key is a fixed string. The record is written only when
 * nothing is cached, so later launches reuse the stored value.
 */
package com.mellador.gamebox.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.DownloadRecord;

import java.util.Random;
import java.util.zip.CRC32;

public class UserManager {
    private static String cacheKey = "USER_CACHE_KEY";


    private static final class UserManagerHolder {
        private static final UserManager instance = new UserManager();
    }

    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    /**
     * The holder runs this once per process, and the write happens only when the cache is empty,
     * so an existing record is never replaced.
     */
    private UserManager() {
        if (TextUtils.isEmpty(PreferenceHelper.getString(cacheKey, ""))) {
            DownloadRecord record = new DownloadRecord();
            String key = randomString(8) + System.currentTimeMillis();
            CRC32 crc32 = new CRC32();
            // getBytes() uses the platform default charset; CRC32.getValue() is unsigned 32-bit,
            // so it fits in a long between 0 and 4294967295.
            crc32.update(key.getBytes());
            record.duration = crc32.getValue();
            record.key = "http://p3.pstatp.com/large/pgc-image/15337177846531748ac16fb";
            PreferenceHelper.putString(cacheKey, new Gson().toJson(record));
        }

    }

    /**
     * 产生一个长度为x的伪随机字符串
     *
     * @param length 长度
     * @return 随机字符串
     */
    private String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each character is drawn with nextInt(62), one of the 62 letters and digits; a length
            // of 0 returns an empty string.
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    public DownloadRecord getUserInfo() {
        DownloadRecord record = null;
        // Returns null only when nothing is cached; otherwise a fresh DownloadRecord is parsed on
        // every call.
        if (!TextUtils.isEmpty(PreferenceHelper.getString(cacheKey, ""))) {
            record = new Gson().fromJson(PreferenceHelper.getString(cacheKey, ""), DownloadRecord.class);
        }
        return record;
    }
}
