/*
 * Empty interface that declares no methods.
 */
package com.mellador.gamebox.mvp.model.api;

public interface NetService {
}
