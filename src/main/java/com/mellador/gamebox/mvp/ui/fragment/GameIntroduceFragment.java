/*
 * Shows the first tab page of a game: its description on a grey rounded background and a
 * horizontal strip of screenshots. Tapping a screenshot opens it full-size in a LargeImageFragment
 * added over the hosting activity's fragment container.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.activity.BaseActivity;
import com.mellador.gamebox.mvp.ui.adapter.ScreenshotAdapter;

import java.util.ArrayList;
import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class GameIntroduceFragment extends BaseLayoutFragment {
    public static final String KEY_GAME_DATA = "GAME_DATA_KEY";

    @BindView(R.id.tv_text_desc)
    TextView textDesc;

    @BindView(R.id.rv_game_screenshot)
    RecyclerView rvScreenshot;

    /**
     * Filled once in initData from the game's screenshot URLs and handed to the adapter as its
     * data.
     */
    private List<String> screenshots = new ArrayList<>();
    private ScreenshotAdapter adapter;
    private ItemClickHelper.OnItemClickListener itemClickListener = new ItemClickHelper.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Opens an image only for a position inside the adapter's current data; otherwise the
            // tap does nothing.
            if (adapter != null && adapter.getData().size() > 0 && position < adapter.getData().size()) {
                String screenshotUrl = adapter.getData().get(position);
                ((BaseActivity) getActivity()).addFragmentHidingOthers(R.id.fragment_container, LargeImageFragment.newInstance(screenshotUrl), true, false);
            }
        }
    };

    public static GameIntroduceFragment newInstance(GameInfo gameInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GAME_DATA, gameInfo);
        GameIntroduceFragment fragment = new GameIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reads the GameInfo that newInstance stored under KEY_GAME_DATA.
        GameInfo gameInfo = (GameInfo) getArguments().getSerializable(KEY_GAME_DATA);
        textDesc.setBackgroundDrawable(new DrawableBuilder()
                .solidColor(getResources().getColor(R.color.gray_f2f2f2))
                .cornerRadius(DisplayUtils.dp2px(getContext(), 5))
                .build());
        textDesc.setText(gameInfo.description);
        // Copies each URL in order into the list the adapter shows.
        for (String screenshotUrl : gameInfo.screenshots) {
            screenshots.add(screenshotUrl);
        }

        // A horizontal LinearLayoutManager lays the screenshots out side by side.
        rvScreenshot.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ScreenshotAdapter(screenshots);
        adapter.setOnItemClickListener(itemClickListener);
        rvScreenshot.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vp_fragment_game_info;
    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
