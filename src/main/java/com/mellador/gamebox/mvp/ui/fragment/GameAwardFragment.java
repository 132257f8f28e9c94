/*
 * Fragment that lists a game's award tasks in a vertical RecyclerView using AwardAdapter.
 * createAwardList returns an empty list, so the adapter shows the inflated empty view with its
 * coming-soon tip instead of rows. newInstance puts the game into the arguments. The rvAwards
 * field is filled by GameAwardFragment_ViewBinding, and initData uses it, so binding has to happen
 * before initData.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.model.entity.Tab;
import com.mellador.gamebox.mvp.ui.adapter.AwardAdapter;

import java.util.ArrayList;
import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class GameAwardFragment extends BaseLayoutFragment {

    /**
     * Assigned from R.id.rv_awards by GameAwardFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.rv_awards)
    RecyclerView rvAwards;

    @Override
    protected int getLayoutId() {
        return R.layout.vp_fragment_award;
    }

    /**
     * Arguments are stored under GAME_DATA_KEY so the game survives fragment recreation; GameInfo
     * must be Serializable for putSerializable.
     */
    public static GameAwardFragment newInstance(GameInfo game) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("GAME_DATA_KEY", game);
        GameAwardFragment fragment = new GameAwardFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * No dependency injection is performed for this fragment.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        rvAwards.setLayoutManager(new LinearLayoutManager(getContext()));
        AwardAdapter adapter = new AwardAdapter(createAwardList());
        // Inflating with the RecyclerView as parent but without attaching gives the empty view
        // layout params suited to the list.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.rv_empty, rvAwards, false);
        ((TextView) emptyView.findViewById(R.id.text_tips)).setText("即将上线，敬请期待！");
        adapter.setEmptyView(emptyView);
        rvAwards.setAdapter(adapter);
    }

    /**
     * Builds a gray full-width wrapper holding a 42dp orange tip with rounded corners. The wrapper
     * carries RecyclerView.LayoutParams so that it can sit directly in a RecyclerView.
     */
    private View createTipView() {
        FrameLayout parent = new FrameLayout(getContext());
        RecyclerView.LayoutParams parentLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentLayoutParams);
        parent.setBackgroundColor(getResources().getColor(R.color.gray_f2f2f2));

        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 42));
        layoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 16);
        layoutParams.rightMargin = DisplayUtils.dp2px(getContext(), 16);
        layoutParams.topMargin = DisplayUtils.dp2px(getContext(), 12);
        layoutParams.bottomMargin = DisplayUtils.dp2px(getContext(), 17);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DisplayUtils.dp2px(getContext(), 13), 0, DisplayUtils.dp2px(getContext(), 13), 0);
        textView.setText("完成任务获得更多现金奖励！");
        textView.setTextColor(getResources().getColor(android.R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundDrawable(new DrawableBuilder().cornerRadius(DisplayUtils.dp2px(getContext(), 5)).solidColor(getResources().getColor(R.color.orange_FF711B)).build());
        parent.addView(textView);
        return parent;
    }

    /**
     * Incoming data is ignored; the list content comes only from createAwardList.
     */
    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * A new mutable list on each call; with no entries, the adapter falls back to its empty view.
     */
    private List<Tab> createAwardList() {
        return new ArrayList<>();
    }
}
