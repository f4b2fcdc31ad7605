/*
 * Turns a list of live categories into grid cells, each a horizontal row with a logo image
 * followed by the category name. The cell count follows the list size, and a null list gives an
 * empty grid.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.datacore.beans.BeanLiveCategoryList;
import com.torsazo.sanping.dalian.R;

import java.util.List;

public class LiveCategoryGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<BeanLiveCategoryList> mBeanLiveCategoryLists;

    public LiveCategoryGridAdapter(Context context, List<BeanLiveCategoryList> beanLiveCategoryLists){
        mContext = context;
        mBeanLiveCategoryLists = beanLiveCategoryLists;
    }

    @Override
    public int getCount() {
        return mBeanLiveCategoryLists == null ? 0 : mBeanLiveCategoryLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

     // A new row is built on every call and the recycled view passed in is ignored, so no state
     // carries over from one position to another.
     LinearLayout linearLayout = new LinearLayout(mContext);

        linearLayout.setLayoutParams(
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(mContext);
        // The default channel logo is set before the URL image is requested from ImageLoader, so
        // the cell has an image from the start.
        imageView.setImageResource(R.drawable.common_default_channel_logo);
        ImageLoader.loadBitmap(imageView, mBeanLiveCategoryLists.get(i).getImageUrl(), 0, 0);
        linearLayout.addView(imageView);

        TextView textView = new TextView(mContext);
        // Ten pixels of left padding keep the name apart from the logo.
        textView.setPadding(10, 0, 0, 0);
        textView.setText(mBeanLiveCategoryLists.get(i).getCategoryName());

        linearLayout.addView(textView,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return linearLayout;
    }
}
