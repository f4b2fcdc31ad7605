package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanHotKeyword;
import com.torsazo.sanping.dalian.R;

import java.util.List;

/**
 * Hot keyword grid of the search screen: one cell per keyword, in the order the portal sent them.
 */
public class SearchHotKeywordAdapter extends BaseAdapter {

    private Context mContext;
    private List<BeanHotKeyword> mKeywords;

    public SearchHotKeywordAdapter(Context context, List<BeanHotKeyword> keywords) {
        mContext = context;
        mKeywords = keywords;
    }

    @Override
    public int getCount() {
        return mKeywords == null ? 0 : mKeywords.size();
    }

    @Override
    public Object getItem(int i) {
        return mKeywords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_keyword, viewGroup, false);
        }
        TextView keyword = (TextView) view.findViewById(R.id.search_hotkey_detail);
        keyword.setText(mKeywords.get(i).getKeyword());
        // Redrawn by notifyDataSetChanged after a skin change, so the colour follows the skin.
        keyword.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
        return view;
    }
}
