/*
 * Binds the user header row: a circle-cropped avatar and an ID line, both taken from the
 * DownloadRecord that UserManager returns as user info.
 */
package com.mellador.gamebox.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.gamebox.R;
import com.mellador.gamebox.app.UserManager;
import com.mellador.gamebox.mvp.model.entity.DownloadRecord;
import com.mellador.gamebox.mvp.model.entity.UserInfoHeadViewType;

public class UserInfoHolder extends CommonViewHolder {

    public UserInfoHolder(View itemView) {
        super(itemView);
    }

    public void bind(UserInfoHeadViewType viewType) {
        ImageView ivAvatar = (ImageView) getView(R.id.iv_user_avatar);
        // The view with id tv_user_gold shows the user ID.
        TextView tvUserId = (TextView) getView(R.id.tv_user_gold);
        TextView tvUserCash = (TextView) getView(R.id.tv_user_cash);
        DownloadRecord userInfo = UserManager.getInstance().getUserInfo();
        // Without user info, the avatar falls back to the default avatar resource. The key field
        // is used as the image source otherwise.
        Glide.with(getConvertView().getContext())
                .load(userInfo != null ? userInfo.key : R.drawable.default_avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(ivAvatar);
        // Without user info, the ID text is not set and keeps whatever text the view already had.
        if (userInfo != null) {
            // Example: a duration of 42 is shown as "ID：42".
            tvUserId.setText("ID：" + userInfo.duration);
        }
    }

}
