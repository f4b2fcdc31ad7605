/*
 * Adapts the VOD column list to a grid, one cell per column, with its picture loaded through
 * ImageLoader over a default icon and its name coloured by the current skin. getItem returns the
 * column bean itself, so a click handler can read the chosen column directly.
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
import com.torsazo.ivideo.datacore.beans.BeanColumnInfoList;
import com.torsazo.sanping.dalian.R;

import java.util.List;

/**
 * The VOD column grid: the picture and the name of each column. getItem gives the column bean.
 */
public class VodGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<BeanColumnInfoList> mColumns;

    public VodGridAdapter(Context context, List<BeanColumnInfoList> columns) {
        mContext = context;
        mColumns = columns;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mColumns == null ? 0 : mColumns.size();
    }

    @Override
    public Object getItem(int position) {
        // Used by click handlers; valid only for positions below getCount.
        return mColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound in full below, so no state from its previous column remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_vod, parent, false);
        }
        BeanColumnInfoList column = mColumns.get(position);
        ImageView picture = (ImageView) convertView.findViewById(R.id.imageView1);
        // The default icon is shown first, so a recycled cell does not keep the previous column's
        // picture while the new one loads.
        picture.setImageResource(R.drawable.vod_titleicon_movie);
        ImageLoader.loadBitmap(picture, column.getImageUrl(), 0, 0);
        TextView name = (TextView) convertView.findViewById(R.id.textView1);
        name.setText(column.getColumnName());
        // The colour is read on every bind, so a redraw after a skin change follows the new skin.
        name.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        return convertView;
    }
}
