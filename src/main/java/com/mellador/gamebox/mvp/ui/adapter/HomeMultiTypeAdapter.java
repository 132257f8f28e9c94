/*
 * Home-screen list adapter that maps four R.id view types to layouts and to their own holder
 * classes. Each holder binds its item through its own bind method. The constructor registers the
 * types, onCreateDefViewHolder builds the matching holder, and convert casts both holder and item
 * by view type before delegating.
 */
package com.mellador.gamebox.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.MultiItemAdapter;
import com.mellador.commonlib.recycler.entity.MultiTypeItem;
import com.mellador.gamebox.R;
import com.mellador.gamebox.mvp.model.entity.GameViewType;
import com.mellador.gamebox.mvp.model.entity.RecentGameViewType;
import com.mellador.gamebox.mvp.model.entity.UserInfoHeadViewType;
import com.mellador.gamebox.mvp.ui.fragment.TabGameFragment;
import com.mellador.gamebox.mvp.ui.holder.GameBannerHolder;
import com.mellador.gamebox.mvp.ui.holder.GameListHolder;
import com.mellador.gamebox.mvp.ui.holder.RecentGamesHolder;
import com.mellador.gamebox.mvp.ui.holder.UserInfoHolder;

import java.util.List;

public class HomeMultiTypeAdapter extends MultiItemAdapter {
    private TabGameFragment fragment;
    private TabGameFragment.OnGameClickListener bannerListener;

    public HomeMultiTypeAdapter(List data, TabGameFragment fragment) {
        super(data);
        this.fragment = fragment;

        // R.id values serve as view-type keys; each is paired here with the layout that
        // getLayoutId returns when the holder is created.
        addItemType(R.id.VH_USER_INFO_HEAD, R.layout.vh_user_info_head);
        addItemType(R.id.VH_BANNER, R.layout.vh_hp_banner);
        addItemType(R.id.VH_RECENT_GAME, R.layout.vh_recent_games);
        addItemType(R.id.VH_GAME, R.layout.vh_games);
    }

    @Override
    protected CommonViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.id.VH_USER_INFO_HEAD) {
            return new UserInfoHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
        }
        if (viewType == R.id.VH_RECENT_GAME) {
            return new RecentGamesHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
        }
        if (viewType == R.id.VH_GAME) {
            // The games holder gets the owning fragment so it can reach it after binding.
            return new GameListHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), fragment);
        }
        if (viewType == R.id.VH_BANNER) {
            // bannerListener is read when the holder is created, so setBannerListener must be
            // called before the banner row is first created. A later call does not reach banner
            // holders that already exist, and before any call the holder gets null.
            return new GameBannerHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), bannerListener);
        }
        // Any view type not registered above falls back to the base adapter's default holder.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(CommonViewHolder holder, MultiTypeItem item) {
        // The casts assume that an item at a position with a given view type is of the matching
        // class; a mismatch throws ClassCastException.
        switch (holder.getItemViewType()) {
            case R.id.VH_USER_INFO_HEAD:
                UserInfoHolder userInfoHolder = (UserInfoHolder) holder;
                userInfoHolder.bind((UserInfoHeadViewType) item);
                break;
            case R.id.VH_RECENT_GAME:
                RecentGamesHolder recentGamesHolder = (RecentGamesHolder) holder;
                recentGamesHolder.bind((RecentGameViewType) item);
                break;
            case R.id.VH_BANNER:
                GameBannerHolder bannerHolder = (GameBannerHolder) holder;
                // The banner row takes no item data; its holder binds banners from its own source.
                bannerHolder.bindBanners();
                break;
            case R.id.VH_GAME:
                GameListHolder gamesHolder = (GameListHolder) holder;
                gamesHolder.bind((GameViewType) item);
                break;
        }

    }

    public void setBannerListener(TabGameFragment.OnGameClickListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
