/*
 * Single-method callback that receives one result of type T.
 */
package com.mellador.gamebox.mvp.model.entity.va;

public interface ResultCallback<T> {
    void onResult(T t);
}
