/*
 * Binds GameInfo entries to rows in one of two styles, chosen once in the constructor by
 * GameListType. Normal rows size the cover to half the screen width minus margins and keep its
 * aspect ratio. They also fill in task, reward and recommend labels and send one show event per
 * item object. Recent rows show a circle-cropped icon, an extra left inset on the first row and a
 * dot that depends on status. The same listType selects both the inflated layout and the branch
 * taken in convert, so the two always match.
 */
package com.mellador.gamebox.mvp.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.util.List;

public class GameAdapter extends ItemClickHelper<GameInfo> {
    // 列表样式分普通的样式和十分精简的操作最近玩过列表那种样式
    private GameListType listType;

    public GameAdapter(List<GameInfo> list, GameListType listType) {
        // The layout is fixed for the adapter's lifetime; changing listType afterwards would run
        // the other convert branch against views from the wrong layout.
        super(listType == GameListType.Recent ? R.layout.item_recent_game : R.layout.item_game, list);
        this.listType = listType;
    }

    @Override
    protected void convert(CommonViewHolder holder, GameInfo item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_game_icon);
        TextView tvGameName = (TextView) holder.getView(R.id.tv_game_name);
        tvGameName.setText(item.name);
        switch (listType) {
            case Normal:
                int screenWidth = DisplayUtils.getDisplayMetrics(holder.getConvertView().getContext()).widthPixels;
                int margin = DisplayUtils.dp2px(holder.getConvertView().getContext(), 12);
                // Two columns with three 12dp gaps (left, middle, right). For example, a 1080px
                // screen at density 3 gives 12dp = 36px and (1080 - 108) / 2 = 486px per icon.
                int gameIconWidth = (screenWidth - margin * 3) / 2;

                // The first load fetches the bitmap only to read its size. The ImageView itself is
                // filled by a second load inside the callback, unless the row is bound to another
                // game by then.
                imageView.setTag(R.id.VIEW_COMMON_DATA, item);
                Glide.with(holder.getConvertView().getContext())
                        .asBitmap()
                        .load(item.coverUrl)
                        .into(new SimpleTarget() {
                            // 按图片宽高比缩放图标后再加载
                            public void resizeIcon(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // Identity check against the tag set before loading: if the
                                // recycled row was rebound to another game while this bitmap
                                // loaded, the late result is dropped instead of resizing and
                                // filling the wrong row.
                                if (imageView.getTag(R.id.VIEW_COMMON_DATA) != item) {
                                    return;
                                }
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Keeps the bitmap's aspect ratio with integer arithmetic. For
                                // example, a 600x800 bitmap at width 486 gives 486 * 800 / 600 =
                                // 648px high, and the remainder is truncated.
                                int gameIconHeight = gameIconWidth * height / width;
                                imageView.getLayoutParams().width = gameIconWidth;
                                imageView.getLayoutParams().height = gameIconHeight;
                                Glide.with(holder.getConvertView().getContext())
                                        .load(item.coverUrl)
                                        .into(imageView);
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // The target is a raw SimpleTarget, so the resource arrives as
                                // Object and is cast here; the cast holds because the request was
                                // built with asBitmap().
                                resizeIcon((Bitmap) resource, transition);
                            }
                        });
                tvGameName.setTypeface(tvGameName.getTypeface(), Typeface.BOLD);
                // versionCode 1 selects the first task label, and any other value selects the
                // second.
                holder.setText(R.id.tv_game_task_type, item.versionCode == 1 ? "闯关得" : "升级得");
                holder.setText(R.id.tv_game_total_award, item.size + "元");
                // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not
                // they are recommended.
                if (item.playCount == 1) {
                    holder.getView(R.id.tag_recommend).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tag_recommend).setVisibility(View.INVISIBLE);
                }
                // installable is used as a show-once flag on the item itself: clearing it after
                // tracking means rebinding the same object, for example after scrolling back, does
                // not send the event again.
                if (item.installable) {
                    new EventTracker.EventBuilder(holder.getConvertView().getContext(), AnalyticsEvents.homeGameShow)
                            .addParam("game", item.name)
                            .build()
                            .track();
                    item.installable = false;
                }
                break;
            case Recent:
                Glide.with(holder.getConvertView().getContext())
                        .load(item.iconUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);
                // Only the row at adapter position 0 gets a 21dp left inset. The else branch
                // resets it to 0, because a recycled holder keeps whatever margin its earlier
                // position set.
                if (holder.getAdapterPosition() == 0) {
                    ((ViewGroup.MarginLayoutParams) holder.getView(R.id.item_wrapper).getLayoutParams()).leftMargin = DisplayUtils.dp2px(holder.getConvertView().getContext(), 21);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.getView(R.id.item_wrapper).getLayoutParams()).leftMargin = 0;
                }
                // status 1 hides the dot; any other value shows it.
                if (item.status == 1) {
                    holder.getView(R.id.tip_dot).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tip_dot).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public enum GameListType {
        Recent, Normal
    }
}
