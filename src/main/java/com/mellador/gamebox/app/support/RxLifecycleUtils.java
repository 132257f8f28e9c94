package com.mellador.gamebox.app.support;

import com.jess.arms.d.j;
import com.jess.arms.mvp.c;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxLifecycleUtils {
    private RxLifecycleUtils() {
    }

    /**
     * Upstream runs on io. view.a() is called when subscribing and view.b() when the stream
     * completes, errors or is disposed. The j.a(view) transformer is composed last.
     */
    public static <T> ObservableTransformer<T, T> bindLoading(final c view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only the subscribeOn nearest the source picks the upstream thread. The later
                // mainThread one moves only the doOnSubscribe call, so view.a() runs on the main
                // thread.
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                view.a();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                view.b();
                            }
                        })
                        .compose(j.a(view));
            }
        };
    }

    /**
     * 绑定生命周期
     */
    @Deprecated
    public static <T> LifecycleTransformer<T> bindLifecycle(c view) {
        // This gives only the j.a binding, without the thread switching or view calls of
        // bindLoading.
        return j.a(view);
    }

}
