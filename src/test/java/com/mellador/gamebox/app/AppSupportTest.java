/*
 * Tests app support pieces under Robolectric: analytics events and page tracking, the toast text
 * for each kind of request error, the user prefix on task labels, the phone-info delegate, the
 * loading helper for Rx streams and the main-thread executor. Results are read through Robolectric
 * shadows of the log, toasts and main looper. Analytics calls appear as lines logged under the
 * MobclickAgent tag.
 */
package com.mellador.gamebox.app;

import android.app.ActivityManager.TaskDescription;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonParseException;
import com.jess.arms.mvp.IView;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.hook.delegate.PhoneInfoDelegate;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.os.VUserManager;
import com.mellador.gamebox.app.delegate.IdentityPhoneInfoDelegate;
import com.mellador.gamebox.DownloadTest;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.app.support.RxLifecycleUtils;
import com.mellador.gamebox.app.support.TaskExecutor;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSupportTest {
    /**
     * A bare activity that only counts showLoading and hideLoading calls, so bindLoading can be
     * checked without a layout; RxAppCompatActivity gives it lifecycle events to bind to.
     */
    public static class LoadingView extends RxAppCompatActivity implements IView {
        int shown, hidden;

        public void showLoading() {
            shown++;
        }

        public void hideLoading() {
            hidden++;
        }
    }

    @Test
    public void eventsAndPagesReachAnalytics() {
        new EventTracker.EventBuilder(RuntimeEnvironment.getApplication(), "game_download")
                .addParam("game", "猜猜看").build().track();
        // An empty event name and a tracker built with null must log nothing, so only the first
        // event appears in the list below.
        new EventTracker.EventBuilder(RuntimeEnvironment.getApplication(), "").build().track();
        new EventTracker(null).track();
        // Adding a fragment to a resumed host and then pausing the host must log one page start
        // and one page end, both named after the fragment's class.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").commitNow();
        host.pause();
        List<String> logged = new ArrayList<>();
        // Keeps the messages in log order, so the assertion checks both their content and their
        // sequence.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) logged.add(item.msg);
        String page = Fragment.class.getName();
        assertEquals(Arrays.asList("onEventObject game_download {game=猜猜看}", "onPageStart " + page,
                "onPageEnd " + page), logged);
    }

    /**
     * Goes through the error handler held by the app's component graph, so broken wiring shows up
     * as a missing toast.
     */
    @Test
    public void requestErrorIsShownThroughTheAppComponent() {
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().rxErrorHandler()
                .handleError(new SocketTimeoutException("timeout"));
        assertEquals("请求网络超时", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a retrofit HttpException with the given status code and reason phrase; the empty body
     * and the local URL only satisfy the builders.
     */
    private static HttpException http(int code, String reason) {
        return new HttpException(Response.error(ResponseBody.create(null, ""), new okhttp3.Response.Builder()
                .code(code).message(reason).protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/").build()).build()));
    }

    @Test
    public void eachRequestErrorHasItsMessage() {
        // Statuses 500, 404, 403 and 307 have fixed texts, while an unlisted status such as 418
        // shows the response's own reason phrase. An exception type with no mapping gets the
        // generic text.
        Object[][] cases = {{new UnknownHostException("x"), "网络不可用"}, {http(500, "a"), "服务器发生错误"},
                {http(404, "b"), "请求地址不存在"}, {http(403, "c"), "请求被服务器拒绝"},
                {http(307, "d"), "请求被重定向到其他页面"}, {http(418, "I'm a teapot"), "I'm a teapot"},
                {new JsonParseException("x"), "数据解析错误"},
                {new IllegalStateException("x"), "未知错误"}};
        for (Object[] c : cases) {
            new RequestErrorHandler().handleResponseError(RuntimeEnvironment.getApplication(), (Throwable) c[0]);
            // The exception's toString is the failure message, naming the case that broke.
            assertEquals(c[0].toString(), c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * For a non-zero virtual user, the label gets the user's name in brackets. A label that
     * already carries the prefix is not prefixed again, a missing label becomes just the prefix,
     * and null stays null.
     */
    @Test
    public void taskLabelsGetTheUserPrefixOnceAndPhoneIdsPassUnchanged() {
        TaskDescriptionDelegate tasks = VirtualCore.get().getTaskDescriptionDelegate();
        VUserManager.get().createUser("Bob", 0); // user 0 exists from the start: Bob is user 1
        VUserManager.get().setCurrentUser(1);
        TaskDescription once = tasks.getTaskDescription(new TaskDescription("Cat"));
        assertEquals("[Bob] Cat", once.getLabel());
        assertEquals("[Bob] Cat", tasks.getTaskDescription(once).getLabel());
        assertEquals("[Bob] ", tasks.getTaskDescription(new TaskDescription()).getLabel());
        assertNull(tasks.getTaskDescription(null));
        // The identity delegate returns each value it receives unchanged, whatever the user id.
        PhoneInfoDelegate phone = new IdentityPhoneInfoDelegate();
        assertEquals(Arrays.asList("866", "aa:bb", "cc:dd"), Arrays.asList(phone.getDeviceId("866", 3),
                phone.getBluetoothAddress("aa:bb", 3), phone.getMacAddress("cc:dd", 3)));
    }

    /**
     * Loading is not shown during subscribe: shown is still 0 right after test(), so the waits
     * give it time. A stream that ends hides it once. A stream that never ends is hidden and
     * disposed when the activity is destroyed, and the source then loses its observer.
     */
    @Test
    public void bindLoadingShowsLoadingUntilTheEndOrTheViewsDeath() throws Exception {
        ActivityController<LoadingView> controller = Robolectric.buildActivity(LoadingView.class).create();
        LoadingView view = controller.get();
        TestObserver<String> done = Observable.just("a").compose(RxLifecycleUtils.<String>bindLoading(view)).test();
        assertEquals(0, view.shown);
        DownloadTest.waitFor(() -> view.hidden == 1);
        assertEquals(1, view.shown);
        done.assertResult("a");
        PublishSubject<String> source = PublishSubject.create();
        TestObserver<String> live = source.compose(RxLifecycleUtils.<String>bindLoading(view)).test();
        DownloadTest.waitFor(source::hasObservers);
        source.onNext("b");
        DownloadTest.waitFor(() -> live.valueCount() == 1);
        // Destroying the view completes the live stream with its one value, so hidden reaches 2
        // and the source subscription is dropped.
        controller.destroy();
        live.assertResult("b");
        assertEquals(2, view.hidden);
        DownloadTest.waitFor(() -> !source.hasObservers());
    }

    /**
     * execute only queues the task: nothing runs until the main looper idles, and the task then
     * runs on that looper's thread.
     */
    @Test
    public void taskExecutorRunsOnTheMainThreadWhenItIdles() {
        List<Thread> ran = new ArrayList<>();
        TaskExecutor.getInstance().newExecutor().execute(() -> ran.add(Thread.currentThread()));
        assertTrue(ran.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(getMainLooper().getThread()), ran);
    }
}
