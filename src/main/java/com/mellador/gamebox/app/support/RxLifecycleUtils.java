package com.mellador.gamebox.app.support;

import com.jess.arms.mvp.IView;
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
     * Upstream runs on io. view.showLoading() is called when subscribing and view.hideLoading()
     * when the stream completes, errors or is disposed. The framework's bindToLifecycle(view)
     * transformer is composed last.
     */
    public static <T> ObservableTransformer<T, T> bindLoading(final IView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only the subscribeOn nearest the source picks the upstream thread. The later
                // mainThread one moves only the doOnSubscribe call, so view.showLoading() runs on
                // the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                view.showLoading();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                view.hideLoading();
                            }
                        })
                        .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(view));
            }
        };
    }

    /**
     * 绑定生命周期
     */
    @Deprecated
    public static <T> LifecycleTransformer<T> bindLifecycle(IView view) {
        // This gives only the framework's lifecycle binding, without the thread switching or view
        // calls of bindLoading.
        return com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(view);
    }

}
