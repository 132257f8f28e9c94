/*
 * Shows one image, passed by URL in the fragment's arguments, stretched to the full screen width
 * with its aspect ratio kept. newInstance stores the URL and initData reads it back. initData
 * downloads the bitmap once to learn its size, resizes the ImageView, then loads the same URL
 * again into that view. An empty URL, or a tap on the root layout, pops the back stack.
 */
package com.mellador.gamebox.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mellador.commonlib.util.DisplayUtils;
import com.jess.arms.di.component.AppComponent;
import com.mellador.gamebox.R;

public class LargeImageFragment extends BaseLayoutFragment {
    /**
     * Argument key that newInstance writes and initData reads; the two must match or the URL comes
     * back null.
     */
    private static final String IMAGE_URL_KEY = "IMAGE_URL_KEY";
    @BindView(R.id.iv_large)
    ImageView ivLarge;

    public static LargeImageFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_KEY, imageUrl);
        LargeImageFragment fragment = new LargeImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_img;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        final String url = getArguments().getString(IMAGE_URL_KEY);
        // A null or empty URL leaves nothing to show, so the fragment pops the back stack instead
        // of starting a load.
        if (TextUtils.isEmpty(url)) {
            getFragmentManager().popBackStack();
            return;
        }
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getContext());
        final int screenWidth = metrics.widthPixels;
        //先测量出图片的宽高比例
        // Tied to this fragment, so the load is dropped if the fragment closes before it arrives.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        // Height scales with the width ratio: a 1000x500 bitmap on a
                        // 1080-pixel-wide screen gives 1080 * 500 / 1000 = 540. Multiplying before
                        // dividing keeps integer precision.
                        int targetHeight = screenWidth * height / width;
                        //重新设置ImageView的宽高
                        LayoutParams layoutParams = ivLarge.getLayoutParams();
                        // The params object is changed in place with no setLayoutParams or
                        // requestLayout call, so the new size takes effect at the view's next
                        // layout pass.
                        layoutParams.width = screenWidth;
                        layoutParams.height = targetHeight;
                        //再次加载图片
                        Glide.with(getContext())
                                .load(url)
                                .into(ivLarge);
                    }
                });
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Tapping the root layout closes the page the same way an empty URL does.
     */
    @OnClick(R.id.rl_main)
    public void back(View v) {
        getFragmentManager().popBackStack();
    }

}
