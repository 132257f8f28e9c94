/*
 * List item view type whose id is the R.id.VH_USER_INFO_HEAD resource.
 */
package com.mellador.gamebox.mvp.model.entity;

import com.mellador.commonlib.adapter.model.BaseViewType;
import com.mellador.gamebox.R;

public class UserInfoHeadViewType extends BaseViewType {
    @Override
    public int getViewType() {
        return R.id.VH_USER_INFO_HEAD;
    }
}
