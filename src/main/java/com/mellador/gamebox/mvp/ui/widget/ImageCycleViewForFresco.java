/*
 * A ViewPager filled from setImageResources, with one cover image per game loaded by Glide. While
 * the view is attached and has more than one game, a Handler advances one page every four seconds
 * and wraps back to the first. Each page selection, and the first page at setup, is reported
 * through onImageShow. Taps are reported through onImageClick. Attaching and detaching start and
 * stop the cycle, so no callbacks stay posted while the view is off screen.
 */
package com.mellador.gamebox.mvp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellador.gamebox.mvp.model.entity.GameInfo;

import java.util.ArrayList;

/**
 * Home banner: pages through the games' covers by itself while attached to a window, and reports
 * each shown image and each tap.
 */
public class ImageCycleViewForFresco extends FrameLayout {
    private static final long CYCLE_DELAY_MS = 4000;
    private final ViewPager viewPager;
    /**
     * Handler() binds to the looper of the thread that builds the view, so page changes run there.
     */
    private final Handler handler = new Handler();
    private ArrayList<GameInfo> games = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Lets setImageResources start the cycle only when the view is on screen. If it is not,
     * onAttachedToWindow starts it later.
     */
    private boolean attached;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to 0: with 3 games, page 2 becomes 0. Only
            // restartCycle posts this runnable, and only when there are at least two games, so the
            // divisor is never zero. The runnable posts itself again to keep the cycle going.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % games.size());
            handler.postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public ImageCycleViewForFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires for swipes and for automatic advances, and the position indexes the
                // current games list.
                listener.onImageShow(position, games.get(position));
            }
        });
    }

    public void setImageResources(ArrayList<GameInfo> games, ImageCycleViewListener listener) {
        this.games = games;
        this.listener = listener;
        // A new adapter rebuilds every page from the new list.
        viewPager.setAdapter(new BannerAdapter());
        if (!games.isEmpty()) {
            // Setting an adapter does not fire onPageSelected for page 0, so the first image is
            // reported here.
            listener.onImageShow(0, games.get(0));
        }
        restartCycle();
    }

    private void restartCycle() {
        // Removing any pending advance first keeps the repeated calls from attach and
        // setImageResources from stacking two advances.
        handler.removeCallbacks(nextPage);
        if (attached && games.size() > 1) {
            handler.postDelayed(nextPage, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Without this, the posted runnable would keep advancing pages on a detached view.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the page is created. Pages are rebuilt with a new
                    // adapter, so it matches the games list this adapter reads.
                    listener.onImageClick(position, v);
                }
            });
            Glide.with(container.getContext()).load(games.get(position).coverUrl).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);

        void onImageShow(int position, GameInfo game);
    }
}
