/*
 * Adapts one group of the Home hot list to a grid, one cell per programme in the group's bean
 * list, each with a poster loaded by ImageLoader and the programme name in the current skin
 * colour.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListPrograms;
import com.torsazo.sanping.dalian.R;

/**
 * One row of the Home hot list: a poster and the name of each programme of the group.
 */
public class HomeListItemGridAdapter extends BaseAdapter {

    private Context mContext;
    private BeanWelcomeListPrograms mPrograms;

    public HomeListItemGridAdapter(Context context, BeanWelcomeListPrograms programs) {
        mContext = context;
        mPrograms = programs;
    }

    @Override
    public int getCount() {
        // A null group or a null bean list gives an empty grid instead of failing.
        return mPrograms == null || mPrograms.getBean() == null ? 0 : mPrograms.getBean().size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null bean list, which getCount guarantees for any position the grid asks
        // for.
        return mPrograms.getBean().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused, so every field set below must be reset on each bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_home_list, viewGroup, false);
        }
        BeanWelcomeListPrograms program = mPrograms.getBean().get(i);
        ImageView poster = (ImageView) view.findViewById(R.id.imageView1);
        // The default poster is set before loading, so a recycled cell never shows the previous
        // programme's image while the new one loads.
        poster.setImageResource(R.drawable.common_default_vod_poster);
        // Without an image URL the default poster stays.
        if (program.getImageUrl() != null) {
            ImageLoader.loadBitmap(poster, program.getImageUrl().getDefaultUrl(), 0, 0);
        }
        TextView name = (TextView) view.findViewById(R.id.textView1);
        name.setText(program.getProgramName());
        // The colour is read from SkinManager on every bind, so a redraw after a skin change picks
        // up the new colour.
        name.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        return view;
    }
}
