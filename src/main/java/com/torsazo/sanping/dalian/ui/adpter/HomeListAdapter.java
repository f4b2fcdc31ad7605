/*
 * Builds the home screen as a vertical list of content sections, each row holding a title, a more
 * image and a single horizontal strip of programmes in a GridView fed by HomeListItemGridAdapter.
 * The grid gets one column per programme and a width of that count times 117 dp, so all programmes
 * sit in one line. Tapping the more image caches the section as a column bean in DataManager and
 * opens the VOD sub list. Tapping a programme caches its ID and a back URL and opens the VOD
 * detail screen; both screens are started through ActivityTaskManager.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanColumnInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanWelcomeListByHot;
import com.torsazo.ivideo.datacore.datastructure.DCategoryInfoList;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.activity.VodDetailActivity;
import com.torsazo.sanping.dalian.ui.activity.VodSubActivity;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {


	private List<BeanWelcomeListByHot> mBeanWelcomeListByHots;
	private Context mContext;

	public HomeListAdapter(Context context, List<BeanWelcomeListByHot> beanWelcomeListByHot) {

		this.mContext = context;
		mBeanWelcomeListByHots = beanWelcomeListByHot;
	}

	@Override
	public int getCount() {
		return mBeanWelcomeListByHots == null ? 0 : mBeanWelcomeListByHots.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the section bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item_home, null);
			viewHolder = new ViewHolder();
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView1);
			viewHolder.name = (TextView) convertView.findViewById(R.id.textView1);
			viewHolder.other = (TextView) convertView.findViewById(R.id.textView2);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.ivMore);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Skin colours and drawables are reapplied on every bind, so a recycled row picks up the
		// current SkinManager skin.
		convertView.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_1));

		viewHolder.layout.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.home_subtitle_bg));
		viewHolder.image.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.home_more));
		viewHolder.name.setTextColor(SkinManager.getManager().getContext().getResources().getColor(R.color.color_indextitle_txt));
		viewHolder.other.setBackgroundColor(SkinManager.getManager().getContext().getResources().getColor(R.color.color_other_3));
		// One column per programme; e.g. a section with 5 programmes gets 5 columns, matched by
		// the width set further down.
		viewHolder.gridView.setNumColumns(mBeanWelcomeListByHots.get(position).getPrograms().getBean().size());


		// Copy of the row position for the listeners; the grid listener's own position parameter
		// is the programme's index inside this section.
		final int index = position;
		viewHolder.image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BeanColumnInfoList bean = new BeanColumnInfoList();

						// Caches the section's ID and name as a column bean and removes any cached
						// category and programme lists before the sub list opens, with the home
						// action as backUrl.
						bean.setColumnId(mBeanWelcomeListByHots.get(index).getId());
						bean.setColumnName(mBeanWelcomeListByHots.get(index).getName());
						DataManager.getInstance().setCacheData(bean);

						Intent intent = new Intent(
								"com.torsazo.sanping.dalian.VODSUB");
						Bundle bundle = new Bundle();
						intent.putExtra("backUrl", "com.torsazo.sanping.dalian.HOME");
						DataManager.getInstance().removeData(DProgramInfoList.class);
						intent.putExtras(bundle);
						DataManager.getInstance().removeData(DCategoryInfoList.class);
						DataManager.getInstance().removeData(DProgramInfoList.class);
						ActivityTaskManager.getInstance().startActivity(mContext,
								intent, VodSubActivity.class.getName());
					}
				});

		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				Intent intent = new Intent(
						"com.torsazo.sanping.dalian.VODDETAIL");

				// For the detail screen the back URL goes into the DataManager cache, not into the
				// intent.
				DataManager.getInstance().setCacheData("backUrl",
						"com.torsazo.sanping.dalian.HOME");

				BeanProgramInfo beanProgramInfo = new BeanProgramInfo();

				// Only the programme ID is filled in; position here indexes this section's
				// programme list.
				beanProgramInfo.setProgramID(mBeanWelcomeListByHots.get(index)
						.getPrograms().getBean().get(position).getProgramId());

				DataManager.getInstance().setCacheData(beanProgramInfo);
				ActivityTaskManager.getInstance().startActivity(mContext,
						intent, VodDetailActivity.class.getName());
			}

		});

		// A new grid adapter is made on every bind, since a recycled row may have shown another
		// section.
		viewHolder.gridView.setAdapter(new HomeListItemGridAdapter(mContext, mBeanWelcomeListByHots.get(position).getPrograms()));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.gridView.getLayoutParams();
		// Width is programme count times 117 dp converted to pixels, e.g. 4 programmes give 468
		// dp, one 117 dp slot per column; the cast requires the grid's parent to be a
		// LinearLayout.
		params.width = mBeanWelcomeListByHots.get(position).getPrograms().getBean().size() * UITool.dip2px(mContext, 117);
		viewHolder.gridView.setLayoutParams(params);
		viewHolder.name.setText(mBeanWelcomeListByHots.get(position).getName());

		return convertView;
	}

	static class ViewHolder {

		RelativeLayout layout;
		TextView name;
		TextView other;
		ImageView image;
		GridView gridView;
	}
}
