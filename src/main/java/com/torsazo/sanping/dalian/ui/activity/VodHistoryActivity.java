/*
 * Shows the viewing history in a grid and lets the user either resume an entry or delete entries.
 * onCreate asks DataManager for the DTableHistory data, and replies come back through the
 * OnDataManagerListener callbacks. Tapping an entry outside edit mode sends two PortalManager
 * requests, one for the program info and one for the episode item. onDataSaveCompletion sets one
 * flag per successful reply and starts the VOD player once both are set, in either order. The edit
 * button switches between a selection mode and a second tap that deletes the checked entries from
 * the history table.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.widget.SanpingToast;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.adpter.MyHistoryAdapter;

import java.util.List;

public class VodHistoryActivity extends Activity implements View.OnClickListener, OnDataManagerListener {

    private ImageButton mbtnBack;
    private Button mEdit;
    private Context mContext;
    private GridView mGridview;
    private MyHistoryAdapter mAdapter;
    /**
     * True while the grid is in selection mode; item taps then do not request playback.
     */
    private boolean isEdit = false;

    /**
     * One flag per program request; playback starts only when both are true, whichever reply
     * arrives first.
     */
    private boolean isGetProgramInfo = false;
    private boolean isGetProgramInfoItem = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        setContentView(R.layout.vodhistory);
        mbtnBack = (ImageButton) this.findViewById(R.id.imgbtnVHisBack);
        mbtnBack.setOnClickListener(this);
        mEdit = (Button) this.findViewById(R.id.btnVHisEdit);
        mEdit.setOnClickListener(this);
        mContext = this;
        mGridview = (GridView) findViewById(R.id.gvVodHistory);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // In edit mode a tap sends no request.
                if (!isEdit) {
                    // Both flags are cleared before the pair of requests so the player waits for
                    // both new replies.
                    isGetProgramInfo = false;
                    isGetProgramInfoItem = false;
                    BeanHistory bean = (BeanHistory) ((Adapter) arg0.getAdapter()).getItem(arg2);
                    PortalManager.getInstance().getProgramInfo(mContext, bean.getProgramId(), "", "");
                    PortalManager.getInstance().getProgramInfoItem(mContext, bean.getProgramId(), "", "",
                            bean.getEpisodeId());
                }
            }
        });

        mAdapter = new MyHistoryAdapter(mContext);
        mGridview.setAdapter(mAdapter);

        // The history reply lands in the last branch of onDataSaveCompletion, which refreshes the
        // adapter.
        DataManager.getInstance().query(this, DTableHistory.class);

        setSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid with the adapter's current data each time the screen returns to the
        // foreground, for example after the player closes.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mbtnBack) {
            this.finish();
        } else if (arg0 == mEdit) {
            // The button caption doubles as the mode state: the edit caption means enter selection
            // mode, and any other caption means this tap deletes.
            String caption = mEdit.getText().toString();
            String strEdit = this.getResources().getString(R.string.vfEdit);
            String strDone = this.getResources().getString(R.string.vfDel);
            if (caption.equals(strEdit)) {
                mEdit.setText(strDone);
                isEdit = true;
                if (mAdapter != null) {
                    // Old checks are cleared so a new selection starts empty.
                    mAdapter.clearCheckFlag();
                    mAdapter.setEdit(true);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mEdit.setText(strEdit);
                isEdit = false;
                if (mAdapter != null) {
                    // The delete list is fetched before the adapter's check flags are cleared two
                    // lines below.
                    DTableHistory.getInstance().delete(mAdapter.getDelList());
                    mAdapter.setEdit(false);
                    mAdapter.clearCheckFlag();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataSaveCompletion(Class<?> cls, Object data) {
        // Reply types are told apart by simple class name.
        if (cls.getSimpleName().equals(DProgramInfoItem.class.getSimpleName())) {
            List<BeanProgramInfoItem> beans = ((DProgramInfoItem) data).getBean();
            // Exactly one item counts as found; zero or several items show the no-program toast
            // and leave the flag false.
            if (beans != null && beans.size() == 1) {
                isGetProgramInfoItem = true;
                // The single item is loaded into PlayDTO for VOD playback and also put into the
                // DataManager cache.
                PlayDTO.getInstance().initVODPlay(beans.get(0));
                DataManager.getInstance().setCacheData(beans.get(0));
            } else {
                SanpingToast.show(getString(R.string.msg_no_program));
                isGetProgramInfoItem = false;
            }
        } else if (cls.getSimpleName().equals(DProgramInfo.class.getSimpleName())) {
            // The flag is set first and cleared in the else branch, so it ends true only when
            // exactly one program came back.
            isGetProgramInfo = true;
            List<BeanProgramInfo> program = ((DProgramInfo) data).getBean();
            if (program != null && program.size() == 1) {
                DataManager.getInstance().setCacheData(program.get(0));
            } else {
                SanpingToast.show(getString(R.string.msg_no_program));
                isGetProgramInfo = false;
            }
        } else {
            // Any other reply, such as the history table, only refreshes the grid.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Checked after every callback, so the second of the two replies launches the player; both
        // flags are cleared first so a later reply cannot launch it again.
        if (isGetProgramInfo && isGetProgramInfoItem) {
            isGetProgramInfo = false;
            isGetProgramInfoItem = false;
            AndroidSystem.getAndroidSDKVersion();
            // The player is opened through an implicit intent action rather than a class
            // reference.
            Intent intent = new Intent("com.torsazo.sanping.dalian.VODPLAYER");
            startActivity(intent);
        }
    }

    @Override
    public void onDataLoaderError(Class<?> cls, String params, Integer type, String errorcode, String errorMessage) {
        // Only history-load errors are shown; a failed program request leaves its flag false, so
        // no player starts.
        if (cls.getSimpleName().equals(DTableHistory.class.getSimpleName())) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataLoaderCannel(Class<?> cls, String params) {

    }

    /**
     * Applies SkinManager colors and drawables; it runs at the end of onCreate because it uses
     * mEdit and mGridview, which are assigned earlier there.
     */
    private void setSkin() {
        LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.ll);
        mainLayout.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
        LinearLayout mainTitleLayout = (LinearLayout) this.findViewById(R.id.llTitle);
        mainTitleLayout.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                R.drawable.commen_head_titlebg));
        ImageButton back = (ImageButton) this.findViewById(R.id.imgbtnVHisBack);
        back.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back));
        TextView title = (TextView) this.findViewById(R.id.tvVHisTitle);
        title.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
        ImageView icon = (ImageView) this.findViewById(R.id.imgVHisIcon);
        icon.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.pc_icon_seen_1));
        mEdit.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_lockscreen));
        mEdit.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
        mGridview.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
    }
}
