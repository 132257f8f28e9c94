/*
 * Fills the home banner carousel with the app-wide game list and reports banner shows and clicks
 * to EventTracker. A click also passes the clicked GameInfo to the listener given to the
 * constructor.
 */
package com.mellador.gamebox.mvp.ui.holder;

import android.view.View;

import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.App;
import com.mellador.gamebox.app.support.AnalyticsEvents;
import com.mellador.gamebox.app.support.EventTracker;
import com.mellador.gamebox.mvp.model.entity.GameInfo;
import com.mellador.gamebox.mvp.ui.fragment.TabGameFragment;
import com.mellador.gamebox.mvp.ui.widget.ImageCycleViewForFresco;

import java.util.ArrayList;

public class GameBannerHolder  extends CommonViewHolder {

    /**
     * May be null; it is checked before each click is forwarded.
     */
    private TabGameFragment.OnGameClickListener listener;

    public GameBannerHolder(View itemView, TabGameFragment.OnGameClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    // Fixed banner image addresses; the banner is filled from the game list instead
    private ArrayList<String> getBannerUrls() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("https://cdn11.bigcommerce.com/s-abecwu/content/mobile_banner_Air_Dancers_Feather_Flags_Custom.jpg");
        list.add("https://rootsasia.com/wp-content/uploads/2018/04/logo-design-banner.jpeg");
        list.add("https://st-gdx.dancf.com/uxms/20190822-230546-5879.png?x-oss-process=image/resize,w_336/interlace,1");

        return list;
    }

    public void bindBanners() {
        ImageCycleViewForFresco banners = (ImageCycleViewForFresco) getView(R.id.cycle_banner);
        // Read once per bindBanners call; click positions are looked up in this list.
        final ArrayList<GameInfo> games = App.getGameList();
        banners.setImageResources(games, new ImageCycleViewForFresco.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // position is used as an index into games, so it has to match the list passed to
                // setImageResources.
                new EventTracker.EventBuilder(getConvertView().getContext(), AnalyticsEvents.homeBannerClick).addParam("category", games.get(position).name)
                        .build().track();
                if(listener != null) {
                    listener.onGameClick(games.get(position));
                }
            }

            @Override
            public void onImageShow(int position, GameInfo game) {
                // The show event uses the GameInfo the carousel passes in rather than an index
                // lookup.
                new EventTracker.EventBuilder(getConvertView().getContext(), AnalyticsEvents.homeBannerShow).addParam("category", game.name)
                        .build().track();
            }
        });
    }

}
