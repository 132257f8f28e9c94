/*
 * Binds each Tab to an item_game_award row, showing its title as the description, its position as
 * the gold amount and a progress of zero out of count. The status label always gets the same fixed
 * text on a rounded light-gray background, so no row is ever shown as completed.
 */
package com.mellador.gamebox.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.mellador.commonlib.recycler.adapter.CommonViewHolder;
import com.mellador.commonlib.recycler.adapter.ItemClickHelper;
import com.mellador.gamebox.R;
import com.mellador.gamebox.mvp.model.entity.Tab;

import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class AwardAdapter extends ItemClickHelper<Tab> {
    public AwardAdapter(List<Tab> list) {
        super(R.layout.item_game_award, list);
    }

    @Override
    protected void convert(CommonViewHolder holder, Tab item) {
        holder.setText(R.id.tv_award_desc, item.title);
        // Concatenating with an empty string turns the int into its decimal text; for example, 50
        // becomes "50".
        holder.setText(R.id.tv_award_gold, item.position + "");
        holder.setText(R.id.tv_progress, "0" + "/" + item.count);
        TextView textView = (TextView) holder.getView(R.id.tv_task_status);
        textView.setText("未达成");
        textView.setBackgroundDrawable(new DrawableBuilder().rounded().solidColor(Color.parseColor("#D8D8D8")).build());
    }
}
