/*
 * Shows a grid of city names whose codes sit in a parallel list at the same index. The cell whose
 * code equals the selected code is drawn as selected, starting with the first code and changed
 * through setSelectCode.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.sanping.dalian.R;

import java.util.List;

/**
 * City grid of the SelectCity dialog: one cell per city name, the cell whose code is selected is
 * marked.
 */
public class LocationGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mCodes;
    private List<String> mNames;
    private String mSelectCode;

    /**
     * codes and names are matched by position, so codes must hold at least as many entries as
     * names.
     */
    public LocationGridAdapter(Context context, List<String> codes, List<String> names) {
        mContext = context;
        mCodes = codes;
        mNames = names;
        // The dialog starts with the first city chosen.
        if (codes != null && codes.size() > 0) {
            mSelectCode = codes.get(0);
        }
    }

    /**
     * Takes effect only when the grid next binds its cells.
     */
    public void setSelectCode(String code) {
        mSelectCode = code;
    }

    @Override
    public int getCount() {
        // The row count follows names, while getView also reads codes at the same position.
        return mNames == null ? 0 : mNames.size();
    }

    @Override
    public Object getItem(int i) {
        return mNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_location, viewGroup, false);
        }
        TextView tvLocation = (TextView) view.findViewById(R.id.tvLocation);
        tvLocation.setText(mNames.get(i));
        // With codes [x, y] and y selected, only the second cell is marked; every other cell is
        // explicitly unselected, so recycled cells do not keep an old mark.
        tvLocation.setSelected(mCodes.get(i).equals(mSelectCode));
        return view;
    }
}
