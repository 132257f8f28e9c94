/*
 * Plain holder of a tab's title, position and count.
 */
package com.mellador.gamebox.mvp.model.entity;

public class Tab {
    public int count;
    public String title;
    public int position;
}
