package com.mellador.gamebox.app.service;

import com.jess.arms.a.j;

/**
 * Gives an empty body for c() from j.
 */
public class ServiceLifecycle extends j{

    @Override
    public void c() {

    }
}
