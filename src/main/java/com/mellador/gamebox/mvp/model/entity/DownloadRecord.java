/*
 * Plain holder pairing a key with a long duration.
 */
package com.mellador.gamebox.mvp.model.entity;

public class DownloadRecord {
    public String key;
    public long duration;
}
