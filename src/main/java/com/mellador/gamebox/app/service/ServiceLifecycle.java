package com.mellador.gamebox.app.service;

import com.jess.arms.base.BaseService;

/**
 * Gives an empty body for init() from BaseService.
 */
public class ServiceLifecycle extends BaseService{

    @Override
    public void init() {

    }
}
