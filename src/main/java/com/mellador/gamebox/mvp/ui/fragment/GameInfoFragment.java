/*
 * Shows one game's detail screen and drives a single start button through the download-and-launch
 * cycle. initData resolves the GameInfo from the arguments, and setupViews fills the header, the
 * two tab pages and the button. updateStartButton then picks the button's label, background and
 * click listener from the DownloadService queue and the file on disk. After that, downloadListener
 * and downloadReceiver repaint the same button as progress, pause, error, completion and queue
 * events arrive, and onDetach removes both registrations.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.di.component.AppComponent;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.DownloadManager;
import com.mellador.gamebox.app.RecentGameManager;
import com.mellador.gamebox.app.service.DownloadService;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.app.support.PreferenceHelper;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.LoadingActivity;
import com.mellador.gamebox.mvp.ui.adapter.FragmentsAdapter;

import java.io.File;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class GameInfoFragment extends BaseLayoutFragment {
    public static final String GAME_INFO_KEY = "GAME_INFO_KEY";
    public static final String GAME_ID_KEY = "GAME_ID_KEY";
    /**
     * When true in the arguments, initData fires startClickListener once, after the button state
     * has been set.
     */
    public static final String GAME_AUTO_LAUNCH = "GAME_AUTO_LAUNCH";

    @BindView(R.id.vp_tab)
    TabLayout infoTab;

    @BindView(R.id.vp_game)
    ViewPager vpGame;

    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;

    @BindView(R.id.tv_game_name)
    TextView gameName;

    @BindView(R.id.rating_bar)
    AppCompatRatingBar ratingBar;

    @BindView(R.id.btn_start_game)
    TextView btnStartGame;

    @BindView(R.id.download_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.cl_main)
    CoordinatorLayout clMain;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBar;

    @BindView(R.id.app_bar_title)
    TextView appBarTitle;

    /**
     * Created first in initData and used only for the delayed relayout; onDetach clears its
     * pending callbacks.
     */
    private Handler handler;

    private GameInfo gameInfo;
    /**
     * The last state reported to the app bar listener; it starts as null, so the first offset
     * callback always reports a state.
     */
    protected CollapsingToolbarLayoutState collapsingState;

    /**
     * Both backgrounds are built in setupViews, and the download callbacks swap between them, so
     * setupViews must run before any callback repaints the button.
     */
    private Drawable downloadingBackground;
    private Drawable readyBackground;

    /**
     * Only raises the cancel flag on the shared DownloadManager; the button is not relabelled here
     * but by downloadListener's callbacks.
     */
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new EventTracker.EventBuilder(getContext(), AnalyticsEvents.gamePauseDownload)
                    .addParam("game", gameInfo.name)
                    .build()
                    .track();
            DownloadManager.getInstance().setCancelled(true);
        }
    };

    /**
     * Hands the game to DownloadService and repaints at once; the queue broadcast caught by
     * downloadReceiver repaints it again.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new EventTracker.EventBuilder(getContext(), AnalyticsEvents.gameDownload)
                    .addParam("game", gameInfo.name)
                    .build()
                    .track();
            getActivity().startService(DownloadService.newIntent(getActivity(), gameInfo));
            updateStartButton();
        }
    };

    /**
     * Records the game as recent before launching, then passes the APK path stored in the button's
     * tag together with the package name to LoadingActivity.
     */
    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new EventTracker.EventBuilder(getContext(), AnalyticsEvents.gameStartClick)
                    .addParam("game", gameInfo.name)
                    .build()
                    .track();

            RecentGameManager.getInstance().addRecentGame(gameInfo, true);
            // The tag is set by updateStartButton or onComplete whenever the button switches to
            // its start state.
            String path = (String) v.getTag(R.id.VIEW_COMMON_DATA);
            String packageName = gameInfo.packageName;
            LoadingActivity.start(getActivity(), packageName, path);
        }
    };

    /**
     * DownloadManager reports every download, so each callback except onStart acts only when the
     * URL matches this game's downloadUrl; it is added in setupViews and removed in onDetach.
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onProgress(String url, long bytesDownloaded, long bytesTotal) {
            // Skips progress updates once the fragment is detached or its views are unbound.
            if (!isAdded() || null == progressBar) {
                return;
            }
            if (url.equals(gameInfo.downloadUrl)) {
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setMax((int) bytesTotal);
                progressBar.setProgress((int) bytesDownloaded);
                // The percentage is computed in long before the cast; for example, 2,500,000 of
                // 10,000,000 bytes gives 2,500,000*100/10,000,000 = 25, shown as 25%.
                btnStartGame.setText("加载中,点击暂停" + (int) (bytesDownloaded * 100 / bytesTotal) + "%");
                btnStartGame.setBackgroundDrawable(downloadingBackground);
            }
        }

        @Override
        public void onStart(String url) {
            // Ignores the URL and re-derives the button from the service queue.
            updateStartButton();
        }

        @Override
        public void onComplete(String url) {
            // On completion the button is switched to start and the game is launched straight
            // away, without waiting for a tap.
            if (url.equals(gameInfo.downloadUrl)) {
                progressBar.setVisibility(View.GONE);
                btnStartGame.setText("开始游戏");
                btnStartGame.setBackgroundDrawable(readyBackground);
                btnStartGame.setTag(R.id.VIEW_COMMON_DATA, gameInfo.getLocalFilePath());
                btnStartGame.setOnClickListener(startClickListener);


                // Tracked as an automatic start, separate from the tap event in
                // startClickListener.
                new EventTracker.EventBuilder(getContext(), AnalyticsEvents.gameStartAuto)
                        .addParam("game", gameInfo.name)
                        .build()
                        .track();

                RecentGameManager.getInstance().addRecentGame(gameInfo, true);
                String path = gameInfo.getLocalFilePath();
                String packageName = gameInfo.packageName;
                LoadingActivity.start(getActivity(), packageName, path);

            }
        }

        @Override
        public void onError(String url) {
            if (url.equals(gameInfo.downloadUrl)) {
                progressBar.setVisibility(View.GONE);
                // Resets to the initial download state, so the next tap restarts the download
                // through the service.
                btnStartGame.setText("开始加载");
                btnStartGame.setBackgroundDrawable(readyBackground);
                btnStartGame.setOnClickListener(downloadClickListener);
            }
        }

        @Override
        public void onPause(String url, long bytesDownloaded, long bytesTotal) {
            if (url.equals(gameInfo.downloadUrl)) {
                btnStartGame.setText("暂停中,点击继续" + (int) (bytesDownloaded * 100 / bytesTotal) + "%");
                btnStartGame.setBackgroundDrawable(downloadingBackground);
                // While paused, a tap goes to downloadClickListener, which resumes by starting the
                // service again.
                btnStartGame.setOnClickListener(downloadClickListener);
            }
        }
    };

    /**
     * Repaints on each queue addition, which is how a queued but not yet running download comes to
     * show the waiting state.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadService.ACTION_ADD_QUEUE)) {
                updateStartButton();
            }
        }
    };

    /**
     * Tabs use these inflated TextViews as custom views so onPageSelected can recolour them; each
     * gets a 16sp size and the given colour.
     */
    private TextView createTabView(int resId, int colorId) {
        TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.design_layout_tab_text, null, false);
        tabView.setText(getResources().getString(resId));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabView.setTextColor(getResources().getColor(colorId));
        return tabView;
    }

    public static GameInfoFragment newInstance(GameInfo gameInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_INFO_KEY, gameInfo);
        GameInfoFragment fragment = new GameInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GameInfoFragment newInstance(GameInfo gameInfo, boolean autoLaunch) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAME_INFO_KEY, gameInfo);
        bundle.putBoolean(GAME_AUTO_LAUNCH, autoLaunch);
        GameInfoFragment fragment = new GameInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id is later parsed with Integer.parseInt and used as an index into App.getGameList(), so
     * it must be a numeric string.
     */
    public static GameInfoFragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString(GAME_ID_KEY, gameId);
        GameInfoFragment fragment = new GameInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // The APK counts as downloaded when its size matches the stored total size or the check is skipped for it
    private boolean isApkDownloaded(String apkUrl) {
        String fileName = DownloadService.getFileName(apkUrl);
        String filePath = App.getInstance().getFilesDirPath();
        File file = new File(filePath, fileName);
        if (file.exists()) {
            // A stored size of 0 means no total was saved for this URL.
            long totalSize = PreferenceHelper.getLong(apkUrl, 0);
            // For example, a stored total of 10,000,000 with a file of 10,000,000 bytes counts as
            // downloaded; a 9,000,000-byte file falls through to the per-file skip flag.
            if (totalSize == 0 || file.length() != totalSize) {
                return PreferenceHelper.getBoolean("SKIP_APK_CHECK" + fileName, false);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The queue is checked before the file, so a game that is queued shows loading or waiting even
     * if an APK file already exists.
     */
    private void updateStartButton() {
        if (DownloadService.isQueued(gameInfo.downloadUrl)) {
            if (DownloadService.isCurrentTask(gameInfo.downloadUrl)) {
                btnStartGame.setText("加载中,点击暂停");
                btnStartGame.setBackgroundDrawable(downloadingBackground);
                btnStartGame.setOnClickListener(pauseClickListener);
            } else {
                btnStartGame.setText("等待加载中");
                btnStartGame.setBackgroundDrawable(readyBackground);
                // A queued game that is not the current task gets no click handler until it
                // becomes current.
                btnStartGame.setOnClickListener(null);
            }
        } else if (isApkDownloaded(gameInfo.downloadUrl)) {
            btnStartGame.setText("开始游戏");
            btnStartGame.setBackgroundDrawable(readyBackground);
            btnStartGame.setTag(R.id.VIEW_COMMON_DATA, gameInfo.getLocalFilePath());
            btnStartGame.setOnClickListener(startClickListener);
        } else {
            btnStartGame.setText("开始加载");
            btnStartGame.setBackgroundDrawable(readyBackground);
            btnStartGame.setOnClickListener(downloadClickListener);
        }
    }

    private void setupViews() {
        // Without a game the fragment removes itself from the back stack; initData's own null
        // check then skips the remaining setup.
        if (gameInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }
        setupAppBarListener(appBarStateListener);
        downloadingBackground = new DrawableBuilder()
                .rounded()
                .solidColor(getResources().getColor(android.R.color.transparent))
                .build();
        readyBackground = new DrawableBuilder()
                .rounded()
                .solidColor(getResources().getColor(R.color.orange_FF711B))
                .build();

        Glide.with(getContext())
                .load(gameInfo.iconUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(getContext(), 12))))
                .into(ivGameIcon);
        gameName.setText(gameInfo.name);

        // A limit of 2 keeps both tab pages alive while switching between them.
        vpGame.setOffscreenPageLimit(2);
        // The adapter is created only once, so later calls do not rebuild the child fragments.
        if (vpGame.getAdapter() == null) {
            setupViewPager();
        }
        infoTab.setupWithViewPager(vpGame);
        // Indices 0 and 1 match the two pages added in setupViewPager; the first tab starts in the
        // highlight colour.
        infoTab.getTabAt(0).setCustomView(createTabView(R.string.game_info, R.color.orange_main_FF990A));
        infoTab.getTabAt(1).setCustomView(createTabView(R.string.game_award, R.color.text_black_333333));

        vpGame.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every tab, giving the selected one the highlight colour and the rest
                // the default colour.
                for (int i = 0; i < infoTab.getTabCount(); i++) {
                    if (i == position) {
                        ((TextView) infoTab.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.orange_main_FF990A));
                    } else {
                        ((TextView) infoTab.getTabAt(i).getCustomView()).setTextColor(getResources().getColor(R.color.text_black_333333));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The button is painted from current state before the listener is added, so later
        // callbacks start from a correct baseline.
        updateStartButton();
        DownloadManager.getInstance().addListener(downloadListener);
    }

    private void setupViewPager() {
        FragmentsAdapter adapter = new FragmentsAdapter(getChildFragmentManager());
        adapter.addFragment(GameIntroduceFragment.newInstance(gameInfo), getString(R.string.game_info));
        adapter.addFragment(GameAwardFragment.newInstance(gameInfo), getString(R.string.game_award));
        vpGame.setAdapter(adapter);
    }

    /**
     * The game name shows in the bar title only when it is collapsed; the other states clear it.
     */
    private AppBarStateListener appBarStateListener = new AppBarStateListener() {
        @Override
        public void onExpanded() {
            appBarTitle.setText("");
        }

        @Override
        public void onIntermediate() {
            appBarTitle.setText("");
        }

        @Override
        public void onCollapsed() {
            appBarTitle.setText(gameInfo == null ? "" : gameInfo.name);
        }
    };

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_info;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        handler = new Handler();
        // A non-empty game id takes precedence over a serialized GameInfo in the same arguments.
        String gameId = getArguments().getString(GAME_ID_KEY);
        if (!TextUtils.isEmpty(gameId)) {
            gameInfo = App.getGameList().get(Integer.parseInt(gameId));
        } else if (getArguments().getSerializable(GAME_INFO_KEY) != null) {
            gameInfo = (GameInfo) getArguments().getSerializable(GAME_INFO_KEY);
        }
        setupViews();
        if (gameInfo == null) {
            return;
        }
        // Only reached with a game, because setupViews has already popped the fragment when there
        // is none.
        ratingBar.setRating(gameInfo.rating);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadService.ACTION_ADD_QUEUE);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, intentFilter);

        // Requests a fresh layout of the coordinator 300 ms later; onDetach removes this callback
        // if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clMain.requestLayout();
            }
        }, 300);

        boolean autoLaunch = getArguments().getBoolean(GAME_AUTO_LAUNCH, false);
        if (autoLaunch) {
            // Calls the start handler directly; the path it reads is the button tag, which
            // updateStartButton sets only when the APK counts as downloaded.
            startClickListener.onClick(btnStartGame);
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }


    /**
     * Undoes the listener and receiver registrations made in setupViews and initData, and drops the
     * pending layout request.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        DownloadManager.getInstance().removeListener(downloadListener);
        downloadListener = null;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Turns raw offsets into three states and calls the listener only when the state changes. For
     * example, with a scroll range of 500 and 600 from DisplayUtils.dp2px(…, 200), an offset of
     * -400 reports intermediate and -500 reports collapsed.
     */
    protected void setupAppBarListener(AppBarStateListener listener) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                        listener.onExpanded();
                    }
                } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() && Math.abs(verticalOffset) < DisplayUtils.dp2px(getActivity(), 200)) {
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;
                        listener.onIntermediate();
                    }
                } else {
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                        listener.onCollapsed();
                    }
                }
            }
        });
    }

    public enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Receives the state changes worked out by setupAppBarListener.
     */
    public interface AppBarStateListener {
        void onExpanded();

        void onIntermediate();

        void onCollapsed();
    }

    @OnClick(R.id.btn_back)
    public void back(View view) {
        // Pops this screen when it sits on the back stack; otherwise the whole activity is closed.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
