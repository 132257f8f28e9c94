/*
 * Shows screenshot URLs as fixed-size 160x225dp cards with center-cropped, 5dp-rounded images.
 * Only the last card gets a 10dp right margin, so the horizontal row ends with spacing.
 */
package com.mellador.gamebox.mvp.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.commonlib.util.DisplayUtils;
import com.mellador.gamebox.R;

import java.util.List;

public class ScreenshotAdapter extends ItemClickHelper<String> {
    public ScreenshotAdapter(List<String> list) {
        super(R.layout.item_game_screenshot, list);
    }

    @Override
    protected void convert(CommonViewHolder holder, String item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_screenshot);
        // Cropping runs before rounding, so the corners are cut on the final cropped image rather
        // than on the source.
        Glide.with(holder.getConvertView().getContext())
                .load(item)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(holder.getConvertView().getContext(), 5))))
                .into(imageView);
        // The size is set on every bind. The margin check that follows compares the adapter
        // position with the data size: with 4 screenshots, only position 3 gets 10dp, and the
        // others are reset to 0 because recycled holders keep the old margin.
        imageView.getLayoutParams().width = DisplayUtils.dp2px(holder.getConvertView().getContext(), 160);
        imageView.getLayoutParams().height = DisplayUtils.dp2px(holder.getConvertView().getContext(), 225);

        // 最后一项留出右边距
        if (holder.getAdapterPosition() == getData().size() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.getView(R.id.item_wrapper).getLayoutParams()).rightMargin = DisplayUtils.dp2px(holder.getConvertView().getContext(), 10);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.getView(R.id.item_wrapper).getLayoutParams()).rightMargin = 0;
        }
    }
}
