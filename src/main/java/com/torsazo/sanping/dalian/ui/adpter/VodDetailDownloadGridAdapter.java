package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.ivideo.download.DownloadManager;
import com.torsazo.ivideo.download.DownloadTask;
import com.torsazo.ivideo.download.IDownloadTask;
import com.torsazo.ivideo.download.callback.OnDownloadListener;
import com.torsazo.sanping.dalian.R;

import java.util.List;

/**
 * Download grid of one page of the VOD detail screen: the same slice of the episode list as
 * VodDetailGridAdapter, each cell with its download state (not downloaded, waiting, downloading
 * with percent, finished). A tap hands a not yet downloading episode to DownloadManager.
 */
public class VodDetailDownloadGridAdapter extends VodDetailGridAdapter implements OnDownloadListener, View.OnAttachStateChangeListener {

    /**
     * The grid this adapter feeds, known from the first getView. Download events are listened to
     * only while it is attached to a window, so a closed page is not kept by DownloadManager.
     */
    private ViewGroup mGrid;

    /**
     * Redraws on the main thread; download events come from the download thread.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public VodDetailDownloadGridAdapter(Context context, List<BeanProgramInfoItem> items, int groupSize, int pageIndex) {
        super(context, items, groupSize, pageIndex);
    }

    static class ViewHolder {
        BeanProgramInfoItem item;
        TextView name;
        ProgressBar progress;
        TextView status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mGrid == null) {
            mGrid = parent;
            parent.addOnAttachStateChangeListener(this);
            if (parent.getWindowToken() != null) {
                DownloadManager.getInstance().registerListener(this);
            }
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_vod_download, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.pbDownload);
            holder.status = (TextView) convertView.findViewById(R.id.tvDownloadStatus);
            // onItemClick reads the episode back from this tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item = (BeanProgramInfoItem) getItem(position);
        convertView.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_button_episode_android));
        holder.name.setText(VodDetailGridAdapter.getEpisodeText(holder.item, mGroupSize * mPageIndex + position));
        holder.name.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));

        BeanTableProgramInfoItem stored = getStoredBean(holder.item);
        String text;
        int color;
        int percent = 0;
        if (stored == null) { // 未下载
            text = mContext.getString(R.string.download_status_off);
            color = R.color.color_other_3;
        } else if (BeanTableProgramInfoItem.FINISH.equals(stored.getBeanStatus())) { // 下载完成
            text = mContext.getString(R.string.download_status_finish);
            color = R.color.color_bg_txt_5;
            percent = 100;
        } else {
            // Integer percent of bytes done: 512 of 2048 gives 25. The size is 0 until the
            // download has asked the server for it.
            if (stored.getFileSize() > 0) {
                percent = (int) (((float) stored.getProgressSize() / stored.getFileSize()) * 100);
            }
            String taskStatus = getTaskStatus(stored);
            if (DownloadTask.STATUS_WAIT.equals(taskStatus)) { // 等待
                text = mContext.getString(R.string.download_status_wait);
                color = R.color.color_pic_txt_2;
            } else if (DownloadTask.STATUS_PROGRESS.equals(taskStatus)) { // 下载中
                text = mContext.getString(R.string.download_status_on) + " " + percent + "%";
                color = R.color.color_pic_txt_3;
            } else { // stopped or failed: the bar keeps what was downloaded, a tap resumes
                text = mContext.getString(R.string.download_status_off);
                color = R.color.color_other_3;
            }
        }
        holder.status.setText(text);
        holder.status.setTextColor(SkinManager.getManager().getColor(color));
        holder.progress.setProgress(percent);
        return convertView;
    }

    /**
     * Hands the tapped episode to DownloadManager unless it is finished, waiting or downloading.
     * The cell redraws from the manager's wait event.
     */
    public void onItemClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        BeanTableProgramInfoItem bean = new BeanTableProgramInfoItem(holder.item);
        BeanTableProgramInfoItem stored = DTableDownloadInfo.getInstance().getHistoryBeanById(bean);
        if (stored != null) {
            String taskStatus = getTaskStatus(stored);
            if (BeanTableProgramInfoItem.FINISH.equals(stored.getBeanStatus())
                    || DownloadTask.STATUS_WAIT.equals(taskStatus)
                    || DownloadTask.STATUS_PROGRESS.equals(taskStatus)) {
                return;
            }
        }
        // insertTask keeps an existing task of the same episode, so a stopped one resumes.
        DownloadManager.getInstance().insertTask(bean);
        DownloadManager.getInstance().startTask(bean);
    }

    /**
     * The download table's entry of this episode (keyed by program and item ID), or null when it
     * was never downloaded. DownloadManager loads the table when it is first built.
     */
    private BeanTableProgramInfoItem getStoredBean(BeanProgramInfoItem item) {
        DownloadManager.getInstance();
        return DTableDownloadInfo.getInstance().getHistoryBeanById(new BeanTableProgramInfoItem(item));
    }

    private String getTaskStatus(BeanTableProgramInfoItem stored) {
        IDownloadTask task = DownloadManager.getInstance().getTaskByBean(stored);
        return task == null ? DownloadTask.STATUS_IDLE : task.getInstance().getTaskStatus();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        DownloadManager.getInstance().registerListener(this);
        // Events missed while detached are shown now.
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        DownloadManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onStart(IDownloadTask task) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onProgress(IDownloadTask task, int progress) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onFinish(IDownloadTask task) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onError(IDownloadTask task, int type, String errorMessage) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onWait(IDownloadTask task) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onStop(IDownloadTask task) {
        mGrid.post(mRefresh);
    }

    @Override
    public void onDelete() {
        mGrid.post(mRefresh);
    }
}
