/*
 * Keeps one shared instance that talks to a set-top box: it matches the box, pulls what the box is
 * playing so the phone can take over, pushes commands or a VOD program to the box, and sends
 * one-way commands. Most calls run on a new thread and report results as MSG_* codes through the
 * Handler given to setmHandler; handlerMessage turns a code into a toast and, for the three pull
 * successes, finishes the given activity and starts the player. Before any box command, the box
 * address must be stored under the "stb_ip" preference, and a match attempt is made first when it
 * is empty. A VOD pull also needs two asynchronous portal lookups, which come back through the
 * OnDataManagerListener callbacks. The state these steps share is that preference, the PlayDTO
 * singleton and the DataManager cache.
 */
package com.torsazo.ivideo.stb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.config.ConfigBuilder;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.factory.BaseFactory;
import com.torsazo.ivideo.stb.command.CurrentAppCommand;
import com.torsazo.ivideo.stb.command.MatchCommand;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.LiveShiftDTO;
import com.torsazo.ivideo.stb.dto.VodDTO;
import com.torsazo.ivideo.stb.receiver.CurrentAppReceiver;
import com.torsazo.ivideo.stb.receiver.MatchReceiver;
import com.torsazo.ivideo.stb.receiver.MiddleAppReceiver;
import com.torsazo.ivideo.widget.SanpingToast;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StbManager implements OnDataManagerListener
{

    /**
     * Message codes are not in the order they are declared here: live pull success is 0x20003 and
     * VOD pull success is 0x20004. Both switch statements depend only on each code being distinct,
     * so a new code must not reuse any of these values.
     */
    public static final int MSG_BASE = 0x20000;

    // 匹配成功
    public static final int MSG_MATCH_SUCCESS = 0x20001;

    // 匹配失败
    public static final int MSG_MATCH_FAILED = 0x20002;
    
    /**
     * Sent by pull, and by the VOD lookup callbacks, when the box cannot be reached, its result is
     * not 1, or the content it plays cannot be matched locally.
     */
    public static final int MSG_PULL_FAILED = 0x20005;

    
    /**
     * Push codes are sent by push and pushVod and only lead to a toast; handlerMessage starts
     * nothing for them.
     */
    public static final int MSG_PUSH_SUCCESS = 0x20006;
    public static final int MSG_PUSH_FAILED = 0x20007;
    
    public static final int MSG_PULL_VOD_SUCCESS = 0x20004;

    public static final int MSG_PULL_LIVE_SUCCESS = 0x20003;

    /**
     * Sent when the box reports type 5 and the channel is found in the local channel list.
     */
    public static final int MSG_PULL_LIVE_SHIFT_SUCCESS = 0x20008;
    /**
     * 尝试次数
     */
    private static final int RETRY_COUNT = 2;

    /**
     * 单例
     */
    private static StbManager instance;
    
    /**
     * Target for every MSG_* code sent from the worker threads. While it is null, those threads
     * send nothing, and match also skips clearing "stb_ip".
     */
    private Handler mHandler;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private StbManager()
    {
    }
    
    /**
     * Must be called before match, pull, push or pushVod if their results are to reach the UI.
     */
    public void setmHandler(Handler mHandler)
    {
        this.mHandler = mHandler;
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static StbManager getInstance()
    {
        if (instance == null)
        {
            instance = new StbManager();
        }
        return instance;
    }

    /**
     * Called with one of the MSG_* codes. It first shows the toast for that code; then, only for
     * the three pull-success codes, it closes the current screen and opens the matching player.
     * Any other code gives just the toast, or nothing if the code has no text.
     */
    public void handlerMessage(Activity activity, int msg)
    {
        showMessage(msg);
        Field smallViewShow = null;
        // Only VOD and live pulls clear the activity's mSmallViewShow flag; live shift does not.
        // The field is looked up on the activity's own class only, not on superclasses. If the
        // field is missing, the stack trace is printed and the switch still runs.
        // The frame passes a null activity, which has no flag to clear.
        if(activity != null && (msg == MSG_PULL_VOD_SUCCESS || msg == MSG_PULL_LIVE_SUCCESS)) {
            try
            {
                smallViewShow = activity.getClass().getDeclaredField("mSmallViewShow");
                smallViewShow.setAccessible(true);
                smallViewShow.setBoolean(activity, false);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        } 
        // Each pull-success branch finishes the activity when one is given, writes the playback
        // type and the destroy-surface flag into PlayDTO, and then starts the player. The player
        // reads PlayDTO, so these writes must come before the activity starts.
        switch (msg) {
            // 成功
            case MSG_PULL_VOD_SUCCESS: 
                if(activity!=null)
                    activity.finish();
                PlayDTO.getInstance().setType(PlayDTO.TYPE_VOD);
                PlayDTO.getInstance().setDestorySurface(true);
                // The intent action comes from the configuration for AppConfig.VERSION, so the
                // player that opens depends on that build setting.
                Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getVodPlayIntentAction());
                // The activity is started from the application context, not from an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibAppApplication.getInstance().startActivity(intent);

                break;
            case MSG_PULL_LIVE_SUCCESS:
                if(activity!=null)
                    activity.finish();
                PlayDTO.getInstance().setType(PlayDTO.TYPE_LIVE);
                // Live pull uses enter way 6 and time-shift pull uses 7; a VOD pull sets 5 in
                // onDataSaveCompletion.
                PlayDTO.getInstance().setEnterWay(6);
                PlayDTO.getInstance().setDestorySurface(true);
                intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibAppApplication.getInstance().startActivity(intent);

                break;
            // 时移
            case MSG_PULL_LIVE_SHIFT_SUCCESS:
                if(activity!=null)
                    activity.finish();
                PlayDTO.getInstance().setType(PlayDTO.TYPE_LIVE);
                PlayDTO.getInstance().setEnterWay(7);
                PlayDTO.getInstance().setDestorySurface(true);
                intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LibAppApplication.getInstance().startActivity(intent);

                break;

            default:
                break;
        } 
        
    }

    /**
     * Maps a code to a string resource and shows it as a toast. Codes with no case here, such as
     * MSG_BASE, leave info empty, so no toast appears.
     */
    private void showMessage(int msg)
    {
        String info = "";
        switch (msg) {
        // 成功
            case MSG_MATCH_SUCCESS:
                info = LibAppApplication.getInstance()
                        .getString(R.string.msg_match_success);
                break;
            // 失败
            case MSG_MATCH_FAILED:
                info = LibAppApplication.getInstance()
                        .getString(R.string.msg_match_failed);
                break;

            case MSG_PUSH_SUCCESS:
                info = LibAppApplication.getInstance()
                .getString(R.string.msg_push_success);
                break;
            // 失败
            case MSG_PUSH_FAILED:
                info = LibAppApplication.getInstance()
                .getString(R.string.msg_push_failed);
                break;
            // 成功
            case MSG_PULL_VOD_SUCCESS: 
            // The three pull-success codes share one text, so the user cannot tell VOD, live and
            // time-shift apart from the toast.
            case MSG_PULL_LIVE_SUCCESS:
            case MSG_PULL_LIVE_SHIFT_SUCCESS:
                info = LibAppApplication.getInstance()
                .getString(R.string.msg_pull_success);
                break;

                // 失败
            case MSG_PULL_FAILED:
                info = LibAppApplication.getInstance()
                .getString(R.string.msg_pull_failed);
                break;
            default:
                break;
        }
        // The empty-text check is what keeps unmapped codes silent.
        if (!StringUtil.isEmpty(info))
        {
            SanpingToast.show(info);
        }
    }

    /**
     * 匹配
     */
    public void match()
    {
        // Runs on a new thread because StbUtil talks to the box and blocks while it waits for a
        // reply; the caller returns at once.
        new Thread(new Runnable()
        {
            // One MatchCommand object is reused for both attempts.
            AbsCommand command = new MatchCommand();
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                // With RETRY_COUNT at 2, the loop stops after the first reply whose result is 1,
                // or after the second attempt fails. A null reply counts as a failure.
                for (int i = 0; i < RETRY_COUNT; i++)
                {
                    receiver = (MatchReceiver) StbUtil
                            .executeAndReciever(MatchReceiver.class,
                                    command);
                    if (receiver != null && receiver.getResult() == 1)
                    {
                        break;
                    }
                }
                if (receiver != null && receiver.getResult() == 1)
                {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(MSG_MATCH_SUCCESS);
                }
                else
                {
                    if (mHandler != null)
                    {
                        // A failed match clears the stored box address, so the next pull, push or
                        // send tries to match again before it talks to the box.
                        PreferencesService.putString("stb_ip", "");
                        mHandler.sendEmptyMessage(MSG_MATCH_FAILED);
                    }
                }
            }
        }).start();
    }

    /**注意：这里是新开线程处理
     * 拉取正在播放频道信息
     */
    public void pull()
    {
        // At most two match attempts run, and only when no "stb_ip" is stored. Then up to two
        // current-app queries follow. MSG_PULL_FAILED is sent if no query gets result 1, or if
        // a live or time-shift channel the box plays is not found locally.
        new Thread(new Runnable()
        {
            // Used for the first match attempts and replaced with a new MatchCommand whenever a
            // current-app query gets no reply.
            AbsCommand commandMatch = new MatchCommand();
            
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        commandMatch);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
                // The preference is read again, not taken from the receiver, so this block runs
                // whenever an address is stored at this point, whether it was there before or was
                // stored by the match attempts above.
                if (!StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {

                    CurrentAppReceiver t = null;

                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        // A new CurrentAppCommand is built for each attempt and marked as a pull.
                        AbsCommand command = new CurrentAppCommand();
                        ((CurrentAppCommand) command).setPull(true);
                        t = (CurrentAppReceiver) StbUtil
                                .executeAndReciever(
                                        CurrentAppReceiver.class,
                                        command);
                        // A null reply makes the code send a fresh MatchCommand and throw away its
                        // result, and then the loop tries the query once more. A non-null reply
                        // whose result is not 1 just moves on to the next attempt.
                        if (t != null)
                        {
                            // The first reply with result 1 ends the thread through the return
                            // below, whatever its type. A type other than 1, 2 or 5, or a null
                            // handler, means no message is sent at all.
                            if (t.getResult() == 1)
                            {
                                if (mHandler != null)
                                {

                                    // Type 2 is VOD. pullVod sends no message itself; success or
                                    // failure comes later from onDataSaveCompletion or
                                    // onDataLoaderError.
                                    if (t.getType() == 2)
                                    {
                                        // 点播
                                       VodDTO vodDTO = (VodDTO)t.getDetail();
                                        pullVod(vodDTO);
                                    }
                                    else if (t.getType() == 1)
                                    {
                                        LiveDTO liveDTO = (LiveDTO)t.getDetail();
                                        // If the box's channel is not found in the loaded channel
                                        // list, MSG_PULL_FAILED is sent instead.
                                        if(pullLive(liveDTO)){
                                            mHandler.sendEmptyMessage(MSG_PULL_LIVE_SUCCESS);
                                        }else{
                                            mHandler.sendEmptyMessage(MSG_PULL_FAILED);
                                        }
                                         
                                       
                                    }
                                    else if (t.getType() == 5)
                                    {
                                        // 时移
                                        LiveShiftDTO liveShiftDTO = (LiveShiftDTO)t.getDetail();
                                        // Type 5 is time shift. It is handled like live, but
                                        // PlayDTO also gets the shift flag and the box's absolute
                                        // time.
                                        if(pullLiveShit(liveShiftDTO)){
                                            mHandler.sendEmptyMessage(MSG_PULL_LIVE_SHIFT_SUCCESS);
                                        }else{
                                            mHandler.sendEmptyMessage(MSG_PULL_FAILED);
                                        }
                                        
                                       
                                    }
                                }
                                // Returning here skips the failure message below once a reply with
                                // result 1 has been handled.
                                return;
                            }
                        }
                        else
                        {
                            commandMatch = new MatchCommand();
                            StbUtil.executeAndReciever(
                                    CurrentAppReceiver.class,
                                    commandMatch);
                        }
                    }
                    

                }
                // Reached when no address is stored after matching, or when both current-app
                // attempts return null or a result other than 1.
                if (mHandler != null)
                    mHandler.sendEmptyMessage(MSG_PULL_FAILED);
                
            }
        }).start();
        
    }
    
    
    /**
     * Runs on the calling thread and blocks while it talks to the box. It first matches if no
     * address is stored, then makes up to two current-app queries and returns the CA card number
     * from the first reply whose result is 1. It returns null when no address is stored or both
     * attempts fail.
     */
    public String getStbCACardNo(){
        AbsCommand command = new MatchCommand();
        MatchReceiver receiver = null;
        if (StringUtil.isEmpty(PreferencesService
                .getString("stb_ip")))
        {
            // 没有匹配ip
            for (int i = 0; i < RETRY_COUNT; i++)
            {
                receiver = (MatchReceiver) StbUtil
                        .executeAndReciever(MatchReceiver.class,
                                command);
                // 匹配成功立即退出当前循环
                if (receiver != null && receiver.getResult() == 1)
                {
                    break;
                }
            }
            

        }
        if (!StringUtil.isEmpty(PreferencesService
                .getString("stb_ip")))
        {

            CurrentAppReceiver t = null;

            for (int i = 0; i < RETRY_COUNT; i++)
            {
                // This command is not marked as a pull, unlike the one in pull.
                AbsCommand commandTemp = new CurrentAppCommand();
                t = (CurrentAppReceiver) StbUtil
                        .executeAndReciever(
                                CurrentAppReceiver.class,
                                commandTemp);
                if (t != null)
                {
                    if (t.getResult() == 1)
                    {
                        return t.getCaCardNo();
                    }
                }
                else
                {

                    // A null reply sends a fresh MatchCommand, whose result is thrown away, before
                    // the next attempt.
                    StbUtil.executeAndReciever(
                            CurrentAppReceiver.class,
                            new MatchCommand());
                }
            }
            

        }
        // The null result covers both a missing box address and two failed queries, so callers
        // cannot tell these apart.
        return null;
    }
    
    
    /**
     * 在子线程中向机顶盒推送指令
     * @param fCommand
     */
    public void push(final AbsCommand fCommand){
        // Uses the same match-then-retry steps as pull, but sends the caller's command and expects
        // a MiddleAppReceiver reply. The same fCommand object may be sent twice.
        new Thread(new Runnable()
        {
            AbsCommand command = new MatchCommand();
            
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        command);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
                if (!StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {

                    MiddleAppReceiver t = null;

                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        
                        t = (MiddleAppReceiver) StbUtil
                                .executeAndReciever(MiddleAppReceiver.class,
                                        fCommand);
                        if (t != null)
                        {
                            if (t.getResult() == 1)
                            {
                                // Success is the first reply with result 1. The return below skips
                                // the MSG_PUSH_FAILED send at the end.
                                if (mHandler != null)
                                    mHandler.sendEmptyMessage(MSG_PUSH_SUCCESS);
                                return;
                            }
                        }
                        else
                        {
                            // As in pull, a null reply sends a new MatchCommand, whose result is
                            // thrown away, before the next attempt.
                            command = new MatchCommand();
                            StbUtil.executeAndReciever(CurrentAppReceiver.class,
                                    command);
                        }
                    }
                    

                }
                // Sent when no address is stored, or when both attempts return null or a result
                // other than 1.
                if (mHandler != null)
                    mHandler.sendEmptyMessage(MSG_PUSH_FAILED);
                
            }
        }).start();
    }
    
    /**
     * 向机顶盒发送指令
     * @param fCommand
     */
    public void send(final AbsCommand fCommand){
        
        // Fire-and-forget: it matches if needed, then calls StbUtil.execute without waiting for a
        // reply and sends no Handler message. If no address can be stored, the command is silently
        // dropped.
        new Thread(new Runnable()
        {
            AbsCommand command = new MatchCommand();
            
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        command);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
                
                if (!StringUtil.isEmpty(PreferencesService
                    .getString("stb_ip")))
                {
                    
                    
                    StbUtil.execute(fCommand);
                        
                }
                    
            }
        }).start();
        
        
    }

 // 机顶盒通过手机模拟键盘输入
    public void keyTouch(final AbsCommand fCommand){
        
        // Same steps as send: match if needed, then one execute with no reply and no message.
        new Thread(new Runnable()
        {
            AbsCommand command = new MatchCommand();
            
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        command);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
                
                if (!StringUtil.isEmpty(PreferencesService
                    .getString("stb_ip")))
                {
                    
                    StbUtil.execute(fCommand);
        
                }
                    
            }
        }).start();
        
        
    }
    
    /**
     * Same steps as send and keyTouch: the command is executed once with no reply checked and no
     * message sent.
     */
    public void input(final AbsCommand fCommand){
        
        new Thread(new Runnable()
        {
            AbsCommand command = new MatchCommand();
            
            @Override
            public void run()
            {
                MatchReceiver receiver = null;
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        command);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
                
                if (!StringUtil.isEmpty(PreferencesService
                    .getString("stb_ip")))
                {
                    
                    StbUtil.execute(fCommand);
                        
                }
                    
            }
        }).start();
        
        
    }
    
    /**
     * Looks up the program on the portal, builds a box command for it, and pushes that command
     * with up to two attempts. Only index 0 is accepted, and the program must resolve to exactly
     * one item.
     */
    public void pushVod(final String programID, final int index){
        
        new Thread(new Runnable()
        {
            AbsCommand command = new MatchCommand();
            
            @Override
            public void run()
            {
                if (StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    // 没有匹配ip
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        MatchReceiver receiver = (MatchReceiver) StbUtil
                                .executeAndReciever(MatchReceiver.class,
                                        this.command);
                        // 匹配成功立即退出当前循环
                        if (receiver != null && receiver.getResult() == 1)
                        {
                            break;
                        }
                    }
                    

                }
               
                    // The request asks for the item by programId only; the other three IDs are
                    // sent as empty strings.
                    JSONObject v = new JSONObject();
                    AbsCommand truthCommand = null;
                    try {
                        v.put("programId", programID);
                        v.put("assetID", "");
                        v.put("providerID", "");
                        v.put("episodeID", "");
                    } catch (Exception e) {
                    }
                    
                    // The method name is set on DataManager's shared header before fillHeader adds
                    // the header fields to v.
                    DataManager.getInstance().
                            getmImplHeader().setMethod("getProgramInfoItem");
                    v = DataManager.getInstance().
                            fillHeader(v);
                    // The SOAP client is created from its fully qualified class name by
                    // BaseFactory. The DProgramInfoItem passed to setEnvVars supplies the host
                    // used for the request.
                    BaseFactory<BaseSoapImplClient<DProgramInfoItem>> soapFactory = new BaseFactory<BaseSoapImplClient<DProgramInfoItem>>();
                    BaseSoapImplClient<DProgramInfoItem> soap = soapFactory
                            .getInstance("com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient");
                    DProgramInfoItem mProgramInfoItem = new DProgramInfoItem();
                    mProgramInfoItem.setHost(DataManager.getInstance().getHost());
                    soap.setEnvVars(mProgramInfoItem);

                    // doRequest blocks this worker thread until the portal answers.
                    String rets = soap.doRequest(v.toString());
                    // A null response sends one MSG_PUSH_FAILED. Everything below, including the
                    // box push, is inside the else branch, so no box command is sent in that case.
                    if(rets == null)
                    {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(MSG_PUSH_FAILED);
                    }
                    else {
                        JSONObject jsonObj;
                        try
                        {
                            jsonObj = new JSONObject(rets);
                            String status = jsonObj.getString("status");
                            // Status "0" is treated as success. With any other status,
                            // truthCommand stays null and the code still goes on to the push step.
                            if(status.equals("0")) {
                                
                                //将收到的json字符串装配成一个java对象
                                JSONObject resultStr = jsonObj.getJSONObject("data");
                                mProgramInfoItem.parse(resultStr);
                                // The command is built only when the portal returns exactly one
                                // item and index is 0. For example, index 1, or a result with two
                                // items, leaves truthCommand null.
                                if(mProgramInfoItem.getBean() != null && 
                                        mProgramInfoItem.getBean().size() == 1 && index == 0) {
                                    BeanProgramInfoItem item = mProgramInfoItem.getBean().get(index);
                                    VodDTO vodDTO = new VodDTO(0, item.getMovieAssertID(), item.getMovieProviderID());
                                    truthCommand = new MiddleAppCommand(vodDTO);
                                     
                                    
                                }
                                 
                             }
                            
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                // Copied into a final local so that the same command is sent on both attempts.
                final AbsCommand fCommand = truthCommand;
                if (!StringUtil.isEmpty(PreferencesService
                        .getString("stb_ip")))
                {
                    
                    MiddleAppReceiver t = null;

                    // Unlike push, a null reply here does not trigger a new match before the next
                    // attempt.
                    for (int i = 0; i < RETRY_COUNT; i++)
                    {
                        t = (MiddleAppReceiver) StbUtil
                                .executeAndReciever(MiddleAppReceiver.class,
                                        fCommand);
                        if (t != null && t.getResult() == 1)
                        {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(MSG_PUSH_SUCCESS);
                            return;
                        }
                    }
                    

                }
                // Sent when no address is stored or neither attempt gets result 1.
                if (mHandler != null)
                    mHandler.sendEmptyMessage(MSG_PUSH_FAILED);
                }
            }
        }).start();
    }
    /**
     * Stores the box's position in PlayDTO, multiplied by 1000 (an offset of 90 becomes 90000),
     * and resets the bitrate. It then starts the asynchronous item lookup with this object as
     * listener. It always returns true, and pull does not use the value.
     */
    private boolean pullVod(VodDTO vodDTO){
        PlayDTO.getInstance().setBitrate(0);
        PlayDTO.getInstance().setLastPlayTime(vodDTO.getOffset_time()*1000);
        PortalManager.getInstance().getProgramInfoItem(this,
                "", vodDTO.getAssetID(), vodDTO.getProviderID(), "");
        return true;
    }

    /**
     * Looks in the cached channel list for an entry whose freq and service ID equal the box's
     * frequency and program number after both are turned into strings. For example, a frequency of
     * 419 only matches a freq of exactly "419". The first match sets up PlayDTO and the cache and
     * returns true. It returns false when the list is not loaded, its beans are null, or nothing
     * matches.
     */
    private boolean pullLive(LiveDTO liveDTO){
        if (DataManager.getInstance().getData(DChannelInfoList.class) != null)
        {
            List<BeanChannelInfoList> lBeanChannelInfoLists = DataManager.getInstance()
                    .getData(DChannelInfoList.class).getBean();
            if (lBeanChannelInfoLists != null)
            {
                for (BeanChannelInfoList temp : lBeanChannelInfoLists)
                {
                    if ((liveDTO.getTv_freq()+"").equals(temp.getFreq())
                            && (liveDTO.getTv_ProgramNumber()+"")
                                    .equals(temp.getServiceID()))
                    {
                        PlayDTO.getInstance().initLivePlay(temp);
                        PlayDTO.getInstance().setDestorySurface(true);
                        DataManager.getInstance().setCacheData(temp);
                        return true;
                    }
                }

            }

        }
        return false;
    }
    
    /**
     * Matches the channel in the same way as pullLive, and on success also sets the shift flag in
     * PlayDTO.
     */
    private boolean pullLiveShit(LiveShiftDTO liveShiftDTO){
        if (DataManager.getInstance().getData(DChannelInfoList.class) != null)
        {
            List<BeanChannelInfoList> lBeanChannelInfoLists = DataManager.getInstance()
                    .getData(DChannelInfoList.class).getBean();
            if (lBeanChannelInfoLists != null)
            {
                for (BeanChannelInfoList temp : lBeanChannelInfoLists)
                {
                    if ((liveShiftDTO.getTv_freq()+"").equals(temp.getFreq())
                            && (liveShiftDTO.getTv_ProgramNumber()+"")
                                    .equals(temp.getServiceID()))
                    {
                        PlayDTO.getInstance().initLivePlay(temp);
                        PlayDTO.getInstance().setShit(true);
                        // The absolute time is cleared after initLivePlay and set to the box's
                        // value only at the end, after the surface flag and cache writes.
                        PlayDTO.getInstance().setAbsoluteTime("");
                        PlayDTO.getInstance().setDestorySurface(true);
                        DataManager.getInstance().setCacheData(temp);
                        PlayDTO.getInstance().setAbsoluteTime(liveShiftDTO.getAbsoluteTime());
                        return true;
                    }
                }

            }

        }
        return false;
    }
    
    
    /**
     * Second half of a VOD pull. The first callback, for the program item, fills PlayDTO and
     * requests the program info. The second callback, for the program info, caches it and reports
     * MSG_PULL_VOD_SUCCESS. In both steps, a result without exactly one bean ends the flow with
     * MSG_PULL_FAILED.
     */
    @Override
    public void onDataSaveCompletion(Class<?> fActionId, Object fT)
    {
        // The two load types are told apart by comparing simple class names.
        if (fActionId.getSimpleName().equals(
                DProgramInfoItem.class.getSimpleName()))
        {
            DProgramInfoItem data = (DProgramInfoItem) fT;
            if(data.getBean()!=null && data.getBean().size() ==1){
                BeanProgramInfoItem item = data.getBean().get(0);
                DataManager.getInstance().setCacheData(item);
                
                // The last play time that pullVod stored is read before initVODPlay and written
                // back after it, so the box's position is kept.
                int t = PlayDTO.getInstance().getLastPlayTime();
                PlayDTO.getInstance().initVODPlay(item);
                PlayDTO.getInstance().setEnterWay(5);
                PlayDTO.getInstance().setLastPlayTime(t);
                // The program info request uses the program ID from the item just cached and
                // reports back to this same singleton.
                PortalManager.getInstance().getProgramInfo(instance,
                        item.getProgramID(), "",
                        "");
            } else {
                mHandler.sendEmptyMessage(MSG_PULL_FAILED);
            }

        } else if (fActionId.getSimpleName().equals(
                DProgramInfo.class.getSimpleName()))
        {
            // The item cached here and the item cached in the first step are both in DataManager
            // when the VOD player is started.
            DProgramInfo item = (DProgramInfo) fT;
            if(item.getBean()!=null && item.getBean().size()==1){
                DataManager.getInstance().setCacheData(item.getBean().get(0));
                mHandler.sendEmptyMessage(MSG_PULL_VOD_SUCCESS);
            }else {
                mHandler.sendEmptyMessage(MSG_PULL_FAILED);
            }

        }

    }

    /**
     * Only a failed item lookup becomes MSG_PULL_FAILED; an error for the program info lookup
     * sends no message.
     */
    @Override
    public void onDataLoaderError(Class<?> fActionId, String fTag,
            Integer fReason, String fErrorMsg, String fMoreInfo)
    {
        if (fActionId.getSimpleName().equals(
                DProgramInfoItem.class.getSimpleName()))
        {
            mHandler.sendEmptyMessage(MSG_PULL_FAILED);

        }
        
        
    }

    /**
     * A cancelled load does nothing, so no pull message is sent for it.
     */
    @Override
    public void onDataLoaderCannel(Class<?> fActionId, String fTag)
    {
    }

    
}
