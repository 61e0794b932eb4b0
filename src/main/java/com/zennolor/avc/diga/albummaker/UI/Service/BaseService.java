/*
 * Runs a bound background service that takes production requests from clients over a Messenger,
 * turns them into queued command records, and sends those records one at a time from a worker
 * thread as HTTP commands to a device whose address is kept in the "prefConfig" preferences. An
 * album or clip request is expanded into one picture upload per path, followed by a
 * start-recording command. The reply to that command carries an expected duration, which schedules
 * recording-status polls on a Handler. A done status queues a stop command, and that stop's reply
 * triggers a UPnP ContentDirectory Browse and an HTTP download of the finished movie into external
 * storage. While a production runs, a keep-alive control command repeats; the static start flags,
 * the last control type, the genre flag and notification id 800 tie these steps together.
 */
package com.zennolor.avc.diga.albummaker.UI.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.Http.HTTPSendCommand;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyProductionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;

public class BaseService extends Service implements Runnable
{

    /**
     * Service type looked up on the device in getResultMovie; its Browse action maps the content
     * id from a done status to the movie's title, URL and size.
     */
    private static final String UPNP_SELECT_SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:2";
    /**
     * Device object held by the application's DeviceInfoHolder; read in onCreate and read again
     * just before each Browse, so a device found after the service started is still used.
     */
    private static Device _dev = null;
    /**
     * Worker thread running run(); non-null while the loop is alive. startThread creates a thread
     * only when this is null, and run clears it on exit so the next incoming message starts a
     * fresh one.
     */
    private Thread _threadEvent = null;
    /**
     * Stays 0 in this class; it is stamped as the sender id on every record built by
     * setCtrlCommand and setRecStatusCommand.
     */
    private int _mPrcId = 0;
    private static final int TAG_ID = 81;
    private static final String TAG = "BaseService";
    /**
     * Milliseconds between recording-status polls; startRecWaiter recomputes it from the expected
     * duration and continueRecWaiter reuses the last value.
     */
    private static int _iWaiterInterval = 30000;
    /**
     * Keep-alive period in milliseconds: 30000 ms, so one control command every 30 s while a
     * production is connected.
     */
    private int _ikeepNWInterval = 30000;
    /**
     * Lets setNotificationMessage_Done post only the first result or error notification after an
     * ongoing one; setNotificationMessage_Doing sets it back to false.
     */
    private boolean isResultNotifShowing = false;

    /**
     * Both flags are reset for each production by addAllMessageForCLP or addAllMessageForMA. A
     * start command is refused while both are still false.
     */
    private boolean isAnyPicSendingSucceeded = false;
    private boolean isAnyPicSelected = false;

    /**
     * Kind of recording in progress: RS for none, MA for album, CLP for clip.
     * deliverResponseMessage reads it to choose album stop (1) or clip stop (3), then resets it to
     * RS.
     */
    private static final int REC_INFO_GENRE_RS = 0;
    private static final int REC_INFO_GENRE_MA = 1;
    private static final int REC_INFO_GENRE_CLP = 2;
    private static int REC_INFO_GENRE_FLG = REC_INFO_GENRE_RS;
    /**
     * Last target ip and control value read from preferences; overwritten by each method that
     * reads them.
     */
    private String str_ip = null;
    private String str_ctrl = null;
    /**
     * Holds the done-status reply until the reply to the queued stop command arrives;
     * deliverResponseMessage then passes it to getResultMovie and clears it.
     */
    private Message _renc_msg = null;
    /**
     * Manager returned by setNotificationMessage_Doing; later reused for the result notification
     * and for cancelNotificationMessage.
     */
    private NotificationManager myNotificationManager = null;

    /**
     * Set while a control record with command 0 or 2 is parsed, that is when it is queued rather
     * than when it is sent. sendCommandMessage reads them to record the connection, and
     * throwStopCommand reads them to pick which stop to send. throwStopCommand and
     * sendBroadCastFinishProduction clear them.
     */
    private static boolean START_INFO_ALBUM_FLG = false;
    private static boolean START_INFO_CLIP_FLG = false;

    /**
     * Code of the last control command. It is written when a client control record is parsed, by
     * the three-argument setCtrlCommand and by the done branch of deliverResponseMessage. It is
     * read when a control reply comes back and is echoed to the client under
     * STR_RESULT_MSG_CMDTYPE_KEY.
     */
    private static int ctrlCmdType = -1;
    /**
     * Command kinds carried in Message.arg2 and MessageInfo.cmdtype. Each kind selects the data
     * object MessageInfo fills and the HTTPSendCommand kind getData builds, which is always one
     * higher: UPLOAD_PIC 2 becomes HTTPSendCommand(3).
     */
    public static final int SERVICE_CMD_INIT = -1;
    public static final int SERVICE_CMD_CTRL = 0;
    public static final int SERVICE_CMD_TEMPLATE = 1;
    public static final int SERVICE_CMD_UPLOAD_PIC = 2;
    public static final int SERVICE_CMD_START_REC_MA = 3;
    public static final int SERVICE_CMD_START_REC_CLP = 4;
    public static final int SERVICE_CMD_REC_STATUS = 5;

    /**
     * Static reference to the running service, set in onCreate; used as the context for the
     * PendingIntents of both notification kinds.
     */
    private static Context context = null;

    private static DeviceInfoHolder _dih = null;

    /**
     * Counts done results whose reply has fewer than four lines. The third such call stops the
     * status waiter; a call that reaches the end of getResultMovie resets the count to 0.
     */
    private static int cnt_overCall_recWatcher = 0;

    /**
     * Currently scheduled keep-alive runnable; null means none is scheduled. startNWKeeper
     * replaces it, and stopNWKeeper and throwStopCommand null it.
     */
    private Runnable runNWKeeper = null;
    /**
     * These Handlers are created when the service object is built, so their runnables run on that
     * thread's looper and not on the worker thread.
     */
    private Handler __handleNWKeeper = new Handler();
    private Handler __handleWaiter = new Handler();
    private String _movieTitle = null;
    /**
     * FIFO queue of pending commands. The handler thread and the keep-alive and waiter runnables
     * add to it, and the worker thread takes from its head; adds, takes, counts and removals
     * synchronize on the list itself.
     */
    public LinkedList<MessageInfo> mClients = new LinkedList<MessageInfo>();
    /**
     * One queued command: sender id, command kind, reply target, and the single data object that
     * matches cmdtype; the other data objects stay null.
     */
    static class MessageInfo {
        public int fromPrcessId = -1;
        public int cmdtype = -1;
        public Messenger replyTo = null;
        public CtrlCgiData clsCtrlCmd = null;
        public TemplateCgiData clsTemplateCmd = null;
        public UploadPicCgiData clsUplodPicCmd = null;
        public StartRecClpCgiData clsStartRecCmd_clp = null;
        public StartRecMaCgiData clsStartRecCmd_ma = null;
        public RecStatusCgiData clsRecStatusCmd = null;
        public MessageInfo(){
        }
        /**
         * Copies arg1 as the sender id and arg2 as the kind, then reads the bundle keys of that
         * kind. An arg2 outside the six kinds leaves every data object null, and getData then
         * returns null for the record.
         */
        public MessageInfo(Message msg){
            fromPrcessId = msg.arg1;
            cmdtype = msg.arg2;
            replyTo = msg.replyTo;
            Bundle bndl = msg.getData();
            if(msg.arg2 == SERVICE_CMD_CTRL){
                clsCtrlCmd = new CtrlCgiData();
                clsCtrlCmd.ip = bndl.getString("QueueStrIpKey");
                clsCtrlCmd.ctrl = bndl.getString("QueueStrCtrlKey");
                clsCtrlCmd.cmd = bndl.getInt("QueueIntCmdKey");
                ctrlCmdType = bndl.getInt("QueueIntCmdKey");
                // 0: album start, 2: clip start
                if(ctrlCmdType == 0){
                    START_INFO_ALBUM_FLG = true;
                } else if(ctrlCmdType == 2){
                    START_INFO_CLIP_FLG = true;
                }
            } else if(msg.arg2 == SERVICE_CMD_TEMPLATE){
                clsTemplateCmd = new TemplateCgiData();
                clsTemplateCmd.ip = bndl.getString("QueueStrIpKey");
                clsTemplateCmd.kind = bndl.getInt("QueueIntTmpKindKey");
            } else if(msg.arg2 == SERVICE_CMD_UPLOAD_PIC){
                clsUplodPicCmd = new UploadPicCgiData();
                clsUplodPicCmd.ip = bndl.getString("QueueStrIpKey");
                clsUplodPicCmd.picDataPath = bndl.getString("QueueStrAryPicPathToSendKey");
            } else if(msg.arg2 == SERVICE_CMD_START_REC_MA){
                clsStartRecCmd_ma = new StartRecMaCgiData();
                clsStartRecCmd_ma.ip = bndl.getString("QueueStrIpKey");
                clsStartRecCmd_ma.title = bndl.getString("QueueStrTitleKey");
                clsStartRecCmd_ma.TransitionId = bndl.getString("QueueStrTransIdKey");
                clsStartRecCmd_ma.BgmId = bndl.getString("QueueStrBgmIdKey");
                clsStartRecCmd_ma.sentPicNum = bndl.getInt("QueueIntSendPicNumKey");
            } else if(msg.arg2 == SERVICE_CMD_START_REC_CLP){
                clsStartRecCmd_clp = new StartRecClpCgiData();
                clsStartRecCmd_clp.ip = bndl.getString("QueueStrIpKey");
                clsStartRecCmd_clp.title = bndl.getString("QueueStrTitleKey");
                clsStartRecCmd_clp.templateId = bndl.getString("QueueStrTmpIdKey");
                // Template picture count is kept as a string and passed through to the start
                // command unchanged.
                clsStartRecCmd_clp.tempPicNum = bndl.getString("QueueStrTmpPicNumKey");
                clsStartRecCmd_clp.devPicContID = bndl.getStringArray("QueueStrAryPicCIDofDevKey");
                clsStartRecCmd_clp.sentPicNum = bndl.getInt("QueueIntSendPicNumKey");
            } else if(msg.arg2 == SERVICE_CMD_REC_STATUS){
                clsRecStatusCmd = new RecStatusCgiData();
                clsRecStatusCmd.ip = bndl.getString("QueueStrIpKey");
            }
        }
    }
    /**
     * Control command data: the ip and control value address the device, and cmd is the control
     * code (start, stop or keep-alive).
     */
    static class CtrlCgiData {
        public String ip = null;
        public String ctrl = null;
        public int cmd = 0;
    }
    static class TemplateCgiData {
        public String ip = null;
        public int kind = 0;
    }
    static class UploadPicCgiData {
        public String ip = null;
        public String picDataPath = null;
    }
    static class StartRecClpCgiData {
        public String ip = null;
        public String title = null;
        public String templateId = null;
        public String tempPicNum = null;
        public String[] devPicContID = null;
        public int sentPicNum = 0;
    }
    static class StartRecMaCgiData {
        public String ip = null;
        public String title = null;
        public String TransitionId = null;
        public String BgmId = null;
        public int sentPicNum = 0;
    }
    static class RecStatusCgiData {
        public String ip = null;
    }

    public BaseService()
    {
        super();
    }

    /**
     * Receives client messages through mMessenger. msg.what 1 queues one command, 2 expands an
     * album production, 3 expands a clip production, 4 is ignored and 5 stops the production. Any
     * other value is logged and passed on. Replies to this service's own records also arrive here,
     * with what 0 or -1, and take the default branch.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            String strNoteMsg = null;
            NotificationManager notificationManager = 
                    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            String strMsg = getString(R.string.cm_make_doing);

            // Every incoming message, even an ignored one, first makes sure the worker thread is
            // running, so records queued in any case get consumed.
            startThread();

            Bundle bndl;
            switch(msg.what){
            case 5:
                // Passes no message, so any stop command replies to this service's messenger
                // rather than to a client.
                throwStopCommand(null);
                break;
            case 2:
                bndl = msg.getData();
                strNoteMsg = 
                        getString(R.string.cm_note_mvalbm_start,bndl.getString("QueueStrTitleKey"));

                // The argument order puts the title text in the notification body and the "doing"
                // text in the ticker; id 800 is later replaced by the result notification.
                myNotificationManager = setNotificationMessage_Doing(
                        notificationManager,R.drawable.pict_order_rec_send, strNoteMsg, strMsg, false, 800);
                addAllMessageForMA(msg);
                break;
            case 3:
                bndl = msg.getData();
                strNoteMsg = 
                        getString(R.string.cm_note_smartmv_start,bndl.getString("QueueStrTitleKey"));

                myNotificationManager = setNotificationMessage_Doing(
                        notificationManager,R.drawable.pict_order_rec_send, strNoteMsg, strMsg, false, 800);
                addAllMessageForCLP(msg);
                break;
            case 1:
                addMessage(msg);
                break;
            case 4:
                break;
            default:
                ComLog.w(TAG_ID, "handleMessage()", "ELSE. msg.what="+msg.what);
                super.handleMessage( msg );
                break;
            }
        }
    }

    /**
     * When QueueBoNeedStopReviewKey is true, the keep-alive is cancelled and all pending records
     * are dropped before the new record is queued, so this record starts a fresh sequence.
     */
    protected void addMessage(Message msg) {
        Bundle bndl = msg.getData();
        boolean boNeedStop = bndl.getBoolean("QueueBoNeedStopReviewKey");
        if(boNeedStop == true){
            stopNWKeeper();
            initMessageInfo();
        }
        MessageInfo msgInfo = new MessageInfo(msg);
        addMessageInfo(msgInfo);
    }

    /**
     * A null queue is only logged and the record is dropped.
     */
    protected void addMessageInfo(MessageInfo msgInfo){
        if(mClients == null){
            ComLog.e(TAG_ID, "addMessageInfo()", "mClients == NULL!!!!!!!!!!!!!!!!!");
        } else {
            synchronized (mClients) {
                mClients.add(msgInfo);
            }
        }
    }

    /**
     * Removes and returns the oldest record, or returns null when the queue is empty; run() sleeps
     * on null.
     */
    protected MessageInfo getMessage(){
        MessageInfo msgObj = null;

        if(mClients != null){
            synchronized (mClients) {
                if(!mClients.isEmpty()){
                    msgObj = mClients.get(0);
                    mClients.remove(0);
                    ComLog.i(TAG_ID, "getMessage()", "returned msgObj.");
                }
            }
        }
        return msgObj;
    }

    /**
     * Drops all pending records; used by stop, done, out-of-memory and need-stop handling so stale
     * uploads or starts are not sent afterwards.
     */
    protected void initMessageInfo(){
        mClients.clear();
    }

    protected int getQueueCount(){
        int count = 0;
        if(mClients != null){
            synchronized (mClients) {
                count = mClients.size();
            }
        }
        return count;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        m_isMovieFinishedFlag = false;
        _dih = (DeviceInfoHolder)getApplication();
        _dev = _dih.getObj();
        ComLog.i(TAG_ID, "onCreate()", "dih = ["+_dih+"], deev = ["+_dev+"].");
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopNWKeeper();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        super.onUnbind(intent);
        return true;
    }

    protected void removeMessage(Message msg){
        if(mClients != null){
            removeMessage(msg.arg1);
        }
    }

    /**
     * Removes every record whose sender id matches, wherever it sits in the queue; the iterator's
     * remove keeps the traversal valid while deleting.
     */
    protected void removeMessage(int PrcId){
        if(mClients != null){
            synchronized (mClients) {
                for(Iterator<MessageInfo> it = mClients.iterator();it.hasNext();){
                    MessageInfo msgObjNeedCheck = it.next();
                    if(msgObjNeedCheck.fromPrcessId == PrcId){
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Creates at most one worker at a time; a thread that has ended has already nulled the field,
     * so a new one is started here.
     */
    private void startThread(){
        ComLog.i(TAG_ID, "startThread()", "START. _threadEvent == ["+_threadEvent+"]");
        if(_threadEvent == null) {
            _threadEvent = new Thread(this);
            _threadEvent.start();
        }
        ComLog.i(TAG_ID, "startThread()", "END. _threadEvent == ["+_threadEvent+"]");
    }

    /**
     * what codes of reply messages: 0 for success and -1 for failure; deliverResponseMessage
     * branches on them.
     */
    private static final int MSG_SET_VALUE_ABNORMAL = -1;
    private static final int MSG_SET_VALUE_NORMAL = 0;
    /**
     * Set when a production ends. setBroadCastTopMenuOnMovieFinish consumes it once to clear the
     * production preference and broadcast the finish.
     */
    private boolean m_isMovieFinishedFlag;

    /**
     * This turns one clip request into one upload command per picture path, followed by the start
     * command. The FIFO order makes every upload finish before the start command checks
     * isAnyPicSendingSucceeded. Both string arrays must be present, or length throws. Both flags
     * start again from false for each production.
     */
    private void addAllMessageForCLP(Message msg){
        // Any keep-alive left from an earlier production is cancelled before the new sequence is
        // queued.
        stopNWKeeper();
        isAnyPicSendingSucceeded = false;
        isAnyPicSelected = false;

        Bundle receivedBndl =  msg.getData();
        String msgBundleIp =  receivedBndl.getString("QueueStrIpKey");
        int msgWhat = msg.what;
        int msgArg1 = msg.arg1;
        int msgArg2 = msg.arg2;

        String[] ary_paths = receivedBndl.getStringArray("QueueStrAryPicsToSendKey");
        int i_picsToSend = ary_paths.length;

        if(i_picsToSend > 0){
            for(int i = 0 ; i < i_picsToSend ; i++){
                Bundle bndl = new Bundle();
                bndl.putString("QueueStrIpKey", msgBundleIp);
                bndl.putString("QueueStrAryPicPathToSendKey", ary_paths[i]);

                // Each upload keeps the client's what and sender id but is forced to the upload
                // kind. Its replyTo is this service, so upload results come back here instead of
                // reaching the client.
                Message msgForPic = Message.obtain(null, msgWhat, msgArg1, SERVICE_CMD_UPLOAD_PIC);
                msgForPic.setData(bndl);
                msgForPic.replyTo = mMessenger;
                addMessage(msgForPic);
            }
        }

        // Pictures already on the device count as material, so a clip can start even when every
        // upload failed or none was queued.
        int i_picsSeleceted = 
                receivedBndl.getStringArray("QueueStrAryPicCIDofDevKey").length;
        if(i_picsSeleceted > 0){
            isAnyPicSelected = true;
        }

        Bundle bndl = new Bundle();
        bndl.putString("QueueStrIpKey", msgBundleIp);
        bndl.putString("QueueStrTitleKey",
                receivedBndl.getString("QueueStrTitleKey"));
        bndl.putString("QueueStrTmpIdKey",
                receivedBndl.getString("QueueStrTmpIdKey"));
        bndl.putString("QueueStrTmpPicNumKey",
                receivedBndl.getString("QueueStrTmpPicNumKey"));
        bndl.putStringArray("QueueStrAryPicCIDofDevKey",
                receivedBndl.getStringArray("QueueStrAryPicCIDofDevKey"));
        // This is the number of paths queued, not the number uploaded. For example, three paths
        // with one failed upload still send 3.
        bndl.putInt("QueueIntSendPicNumKey", i_picsToSend);

        // The start record keeps the client's arg2 as its kind and the client's replyTo, and it
        // sits after all the uploads in the queue.
        Message msgToRecCLP = Message.obtain(null, msgWhat, msgArg1, msgArg2);
        msgToRecCLP.setData(bndl);
        msgToRecCLP.replyTo = msg.replyTo;
        addMessage(msgToRecCLP);
    }

    /**
     * This is the same expansion as addAllMessageForCLP, except that pictures already on the
     * device are not considered. isAnyPicSelected is only cleared here.
     */
    private void addAllMessageForMA(Message msg){
        stopNWKeeper();
        isAnyPicSendingSucceeded = false;
        isAnyPicSelected = false;

        Bundle receivedBndl =  msg.getData();
        String msgBundleIp =  receivedBndl.getString("QueueStrIpKey");
        int msgWhat = msg.what;
        int msgArg1 = msg.arg1;
        int msgArg2 = msg.arg2;

        // Same precondition as the clip expansion: the path array must be present.
        String[] ary_paths = receivedBndl.getStringArray("QueueStrAryPicsToSendKey");
        int i_picsToSend = ary_paths.length;

        if(i_picsToSend > 0){
            for(int i = 0 ; i < i_picsToSend ; i++){
                Bundle bndl = new Bundle();
                bndl.putString("QueueStrIpKey", msgBundleIp);
                bndl.putString("QueueStrAryPicPathToSendKey", ary_paths[i]);

                Message msgForPic = Message.obtain(null, msgWhat, msgArg1, SERVICE_CMD_UPLOAD_PIC);
                msgForPic.setData(bndl);
                msgForPic.replyTo = mMessenger;
                addMessage(msgForPic);
            }
        }

        Bundle bndl = new Bundle();
        bndl.putString("QueueStrIpKey", msgBundleIp);
        bndl.putString("QueueStrTitleKey",
                receivedBndl.getString("QueueStrTitleKey"));
        bndl.putString("QueueStrTransIdKey",
                receivedBndl.getString("QueueStrTransIdKey"));
        bndl.putString("QueueStrBgmIdKey",
                receivedBndl.getString("QueueStrBgmIdKey"));
        // Count of queued paths, as in the clip expansion; an album has no device pictures, so
        // only a successful upload enables its start.
        bndl.putInt("QueueIntSendPicNumKey", i_picsToSend);

        Message msgToRecCLP = Message.obtain(null, msgWhat, msgArg1, msgArg2);
        msgToRecCLP.setData(bndl);
        msgToRecCLP.replyTo = msg.replyTo;
        addMessage(msgToRecCLP);
    }

    /**
     * Worker loop. An empty queue means a 100 ms sleep and another try. After a failed command the
     * loop goes on while records remain and exits once the queue is empty. An interrupt during the
     * sleep also ends the thread.
     */
    public void run() {

        boolean bret=false;

        while(_threadEvent != null) {
            MessageInfo msg = getMessage();
            if(msg != null)
                bret = sendCommandMessage(msg);
            else{
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                continue;
            }

            // For example, a failed upload with the start command still queued continues, and the
            // start's refusal with an empty queue ends the thread.
            if(!bret){
                ComLog.w(TAG_ID, "run()", "bret = ["+bret+"]. getQueueCount() = ["+getQueueCount()+"].");
                if(getQueueCount() > 0){
                    continue;
                }
                break;
            }
        }
        _threadEvent = null;
    }

    /**
     * Sends one record and reports the outcome to its replyTo through deliverResponseMessage. It
     * returns false on a refused start or any failed send, except an out-of-memory upload. It runs
     * on the worker thread, so everything deliverResponseMessage triggers, including the movie
     * download, runs there too.
     */
    private boolean sendCommandMessage(MessageInfo msg){

        boolean rslt = true;
        int iType = MSG_SET_VALUE_NORMAL;

        if(msg == null){
            ComLog.e(TAG_ID, "sendCommandMessage()", 
                    "msg=null. Return FALSE.");
            return false;
        } else if((msg.cmdtype == SERVICE_CMD_START_REC_MA || msg.cmdtype == SERVICE_CMD_START_REC_CLP) &&
                !isAnyPicSendingSucceeded && !isAnyPicSelected){

            // A start with neither an uploaded nor a selected picture is not sent. Instead an
            // error notification is shown and an abnormal reply is routed so any connected
            // recording gets stopped.
            String strLongErrorMessageOnNotification = getString(R.string.cm_note_no_pic_sent);
            String shortErrorMessageForNotifyTitle = getString(R.string.cm_makeproduct_failed);    
            setErrorNotification(strLongErrorMessageOnNotification, shortErrorMessageForNotifyTitle);

            // Setting the genre lets the abnormal branch of deliverResponseMessage choose album
            // stop or clip stop.
            if(msg.cmdtype == SERVICE_CMD_START_REC_MA){
                REC_INFO_GENRE_FLG = REC_INFO_GENRE_MA;
            } else {
                REC_INFO_GENRE_FLG = REC_INFO_GENRE_CLP;
            }
            iType = MSG_SET_VALUE_ABNORMAL;

            Bundle replybndl = new Bundle();
            // The failure reply carries a null result string; the client sees only what -1.
            replybndl.putString("STR_RESULT_CGI_RSLT_KEY", null);
            Message replymsg = Message.obtain(null, iType);
            replymsg.setData(replybndl);
            deliverResponseMessage(replymsg, msg.replyTo);

            ComLog.e(TAG_ID, "sendCommandMessage()", 
                    "isAnyPicSendingSucceeded = ["+isAnyPicSendingSucceeded+"], msg.cmdtype = ["+msg.cmdtype
                    +"]. No picture has been sent. Return FALSE.");
            rslt = false;
            return rslt;
        }

        SharedPreferences pref = null;

        HTTPSendCommand object = null;
        String strMsg = null;

        // getData returns null for a record of unknown kind; the record is skipped after a 100 ms
        // pause, and rslt stays true so the worker keeps going.
        object = getData(msg);
        if(object != null){
            boolean resSendCommand = object.sendCommand();
            if(resSendCommand){
                strMsg = object.get_strResponse();
            }else{
                strMsg = object.get_strError();

                ComLog.e(TAG_ID, "sendCommandMessage()", "failed !! strMsg = [" + strMsg + "]");

                // The error string is one of the tokens NOMOREMEMORY, NOSUCHFILE or RETRY, or a
                // result whose first two characters are the device's error code.
                if(strMsg != null && !strMsg.equals("")) {
                    if(strMsg.equals("NOMOREMEMORY")){
                        ComLog.w(TAG_ID, "sendCommandMessage", "OutOfMemory occured."); 
                        // Pending uploads and the start are discarded, and the broadcast asks the
                        // UI to confirm a retry.
                        initMessageInfo();
                        sendBroadCastOutOfMemory();
                    } else if(strMsg.equals("NOSUCHFILE")){
                        ComLog.w(TAG_ID, "sendCommandMessage", 
                                "Somehow the picture file doesn't exists."); 
                    } else {
                        pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                        String strECode;

                        if(strMsg.equals("RETRY")){
                            setErrorNotification(getString(R.string.cm_note_connecting_diga_failed), 
                                    getString(R.string.cm_makeproduct_failed));
                            strECode = "RETRY";
                            ComLog.w(TAG_ID, "sendCommandMessage", "Ecode [RETRY].");
                        } else {
                            // The first two characters become the code, so a result starting with
                            // "41" gives "41". Error strings reaching here are expected to have at
                            // least two characters.
                            strECode = strMsg.substring(0, 2);
                            ComLog.w(TAG_ID, "sendCommandMessage", "Ecode ["+strECode+"].");
                            // These coded notifications appear only while a production is marked
                            // in progress; each branch shows a fixed message with the
                            // failed-production title.
                            if(pref.getBoolean("TARGET_PRODUCTION", false)){
                                String errorMsg = ""; 
                                if(strECode.equals("FE")){
                                    errorMsg = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else if(strECode.equals("40")){
                                    errorMsg = "DIGAの番組数がいっぱいです。DIGAで不要な番組を消去してください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else if(strECode.equals("41")){
                                    errorMsg = "DIGAの空き容量が不足しています。DIGAで不要な番組を消去してください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else if(strECode.equals("42")){
                                    errorMsg = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else if(strECode.equals("43")){
                                    errorMsg = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else if(strECode.equals("85")){
                                    errorMsg = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                } else {
                                    errorMsg = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
                                    setErrorNotification(errorMsg, 
                                            getString(R.string.cm_makeproduct_failed));
                                }
                            }
                        }

                        // Codes 42, 43, 85 and RETRY only clear the connection and production
                        // flags, so no stop command is queued. Every other code goes through
                        // throwStopCommand, which queues one.
                        if(strECode.equals("42") ||
                                strECode.equals("43") ||
                                strECode.equals("85") ||
                                strECode.equals("RETRY")){
                            pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                            if(pref.getBoolean("TARGET_CLP_CONNECTED", false)){
                                ComLog.w(TAG_ID, "sendCommandMessage", 
                                        "Ecode "+strECode+". CLP FLAG = [ON] -> [OFF]");
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("TARGET_PRODUCTION", false);
                                editor.putBoolean("TARGET_CLP_CONNECTED", false);
                                editor.commit();
                            }
                            if(pref.getBoolean("TARGET_MA_CONNECTED", false)){
                                ComLog.w(TAG_ID, "sendCommandMessage", 
                                        "Ecode "+strECode+". MA FLAG = [ON] -> [OFF]");
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("TARGET_PRODUCTION", false);
                                editor.putBoolean("TARGET_MA_CONNECTED", false);
                                editor.commit();
                            }
                        } else {
                            ComLog.w(TAG_ID, "sendCommandMessage", "Call throwStopCommand().");
                            // throwStopCommand empties the queue first, so any records still
                            // pending for this production are dropped.
                            throwStopCommand(msg);
                        }

                    }
                }

                // Every failed send ends up with what -1 and false, whichever error branch ran
                // above.
                iType = MSG_SET_VALUE_ABNORMAL;
                rslt = false;
            }

            // The reply is built for success and failure alike; only the abnormal what
            // distinguishes them.
            Bundle replybndl = new Bundle();
            replybndl.putString("STR_RESULT_CGI_RSLT_KEY", strMsg);
            if(object.isCtrlCommand()){
                replybndl.putInt("STR_RESULT_MSG_CMDTYPE_KEY", ctrlCmdType);
                if(START_INFO_ALBUM_FLG || START_INFO_CLIP_FLG){
                    if(strMsg != null && !strMsg.equals("")){
                        // A result starting with "00" is a success; only then does a start record
                        // the connection or a stop end the production.
                        if(strMsg.substring(0, 2).equals("00")){
                            // 0: album start, 2: clip start, 1: album stop, 3: clip stop
                            if(ctrlCmdType == 0 || 
                                    ctrlCmdType == 2){
                                // If both start flags are set, the album flag wins and only the
                                // album connection is recorded.
                                if(START_INFO_ALBUM_FLG){
                                    pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("TARGET_MA_CONNECTED", true);
                                    editor.commit();
                                } else if(START_INFO_CLIP_FLG){
                                    pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("TARGET_CLP_CONNECTED", true);
                                    editor.commit();
                                }
                                // Keep-alive begins only after a successful start control; a
                                // failed start leaves none running.
                                startNWKeeper();
                            } else if(ctrlCmdType == 1){
                                pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("TARGET_MA_CONNECTED", false);
                                editor.putBoolean("TARGET_PRODUCTION", false);
                                editor.commit();
                                // Ends the production directly: removes ongoing notification 800
                                // and broadcasts the finish, which also clears both start flags.
                                cancelNotificationMessage();
                                sendBroadCastFinishProduction();
                            } else if(ctrlCmdType == 3) {
                                pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("TARGET_CLP_CONNECTED", false);
                                editor.putBoolean("TARGET_PRODUCTION", false);
                                editor.commit();
                                cancelNotificationMessage();
                                sendBroadCastFinishProduction();
                            }
                        }
                    }
                }
            } else if(object.isTemplateCommand()){
                if(msg != null && msg.clsTemplateCmd != null){
                    replybndl.putInt("STR_RESULT_TMP_TYPE_KEY", 
                                    msg.clsTemplateCmd.kind);
                }
            } else if(object.isUploadPicCommand()){

                // An out-of-memory upload still returns true so the worker does not exit, even
                // though the queue was just emptied.
                if(strMsg != null && strMsg.equals("NOMOREMEMORY")){
                    rslt = true;
                } else {
                    // A single successful upload is enough to let the later start command through.
                    if(strMsg != null && strMsg.substring(0, 2).equals("00")){
                        isAnyPicSendingSucceeded = true;
                    }
                }

            } else if(object.isStartRecClpCommand()){
                // This key makes deliverResponseMessage parse the reply as a recording status with
                // its state and expected time.
                replybndl.putBoolean("STR_RESULT_INFO_ABOUT_REC_KEY", true);
                REC_INFO_GENRE_FLG = REC_INFO_GENRE_CLP;
                // The title is kept for the failure notifications that getResultMovie may show
                // later.
                _movieTitle = msg.clsStartRecCmd_clp.title;
            } else if(object.isStartRecMaCommand()){
                replybndl.putBoolean("STR_RESULT_INFO_ABOUT_REC_KEY", true);
                REC_INFO_GENRE_FLG = REC_INFO_GENRE_MA;
                _movieTitle = msg.clsStartRecCmd_ma.title;
            } else if(object.isRecStatusCommand()){
                replybndl.putBoolean("STR_RESULT_INFO_ABOUT_REC_KEY", true);
            }
            Message replymsg = Message.obtain(null, iType);
            replymsg.setData(replybndl);
            deliverResponseMessage(replymsg, msg.replyTo);
        }else
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                rslt = false;
            }
        }

        return rslt;
    }

    /**
     * Needs both TARGET_IP and TARGET_CTRL; when either is empty it returns without touching the
     * queue or timers. Otherwise it cancels keep-alive and status polling, empties the queue, and
     * queues album stop (1) and/or clip stop (3) for each active start flag whose connected
     * preference is set.
     */
    private void throwStopCommand(MessageInfo msg){
        SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
        str_ip = pref.getString("TARGET_IP", "");
        str_ctrl = pref.getString("TARGET_CTRL", "");
        if(str_ip.equals("") || str_ctrl.equals("")){
            return;
        }

        stopNWKeeper();
        stopRecWaiter();
        initMessageInfo();

        // The start flag is cleared even when the connected preference is off and no stop is
        // queued.
        if(START_INFO_ALBUM_FLG){
            Log.v(TAG, "throwStopCommand() : Throw ["+"ALBUM_STOP"+"].");
            START_INFO_ALBUM_FLG = false;
            m_isMovieFinishedFlag = true;
            if(pref.getBoolean("TARGET_MA_CONNECTED", false)){
                if(msg != null){
                    // With a client message the stop reply goes to that client; without one, the
                    // three-argument overload replies to this service and updates ctrlCmdType.
                    setCtrlCommand(str_ip, str_ctrl, 1, msg.replyTo);
                } else {
                    setCtrlCommand(str_ip, str_ctrl, 1);
                }
            }
            runNWKeeper = null;
        }
        if(START_INFO_CLIP_FLG){
            Log.v(TAG, "throwStopCommand() : Throw ["+"CLIP_STOP"+"].");
            START_INFO_CLIP_FLG = false;
            m_isMovieFinishedFlag = true;
            pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
            if(pref.getBoolean("TARGET_CLP_CONNECTED", false)){
                if(msg != null){
                    setCtrlCommand(str_ip, str_ctrl, 3, msg.replyTo);
                } else {
                    setCtrlCommand(str_ip, str_ctrl, 3);
                }
            }
            runNWKeeper = null;
        }
    }

    /**
     * Maps a record kind to an HTTPSendCommand kind one higher and fills it from the matching data
     * object; an unknown kind returns null.
     */
    private HTTPSendCommand getData(MessageInfo objMsg){
        HTTPSendCommand object = null;
        if(objMsg.cmdtype == SERVICE_CMD_CTRL)
        {
            object = new HTTPSendCommand(1);
            object.setCtrlCommand(objMsg.clsCtrlCmd.ip,
                                  objMsg.clsCtrlCmd.ctrl, objMsg.clsCtrlCmd.cmd);
        } else if(objMsg.cmdtype == SERVICE_CMD_TEMPLATE)
        {
            object = new HTTPSendCommand(2);
            object.setTemplateCommand(objMsg.clsTemplateCmd.ip, objMsg.clsTemplateCmd.kind);
        } else if(objMsg.cmdtype == SERVICE_CMD_UPLOAD_PIC)
        {
            object = new HTTPSendCommand(3);
            object.setUploadPicCommand(objMsg.clsUplodPicCmd.ip, objMsg.clsUplodPicCmd.picDataPath);
        } else if(objMsg.cmdtype == SERVICE_CMD_START_REC_MA)
        {
            object = new HTTPSendCommand(4);
            object.setStartRecCommand_ma(objMsg.clsStartRecCmd_ma.ip, objMsg.clsStartRecCmd_ma.title,
                                         objMsg.clsStartRecCmd_ma.TransitionId, objMsg.clsStartRecCmd_ma.BgmId,
                                         objMsg.clsStartRecCmd_ma.sentPicNum);
        } else if(objMsg.cmdtype == SERVICE_CMD_START_REC_CLP)
        {
            object = new HTTPSendCommand(5);
            object.setStartRecCommand_clp(objMsg.clsStartRecCmd_clp.ip, objMsg.clsStartRecCmd_clp.title,
                                          objMsg.clsStartRecCmd_clp.templateId, objMsg.clsStartRecCmd_clp.tempPicNum,
                                          objMsg.clsStartRecCmd_clp.devPicContID, objMsg.clsStartRecCmd_clp.sentPicNum);
        } else if(objMsg.cmdtype == SERVICE_CMD_REC_STATUS)
        {
            object = new HTTPSendCommand(6);
            object.setStartRecStatusCommand(objMsg.clsRecStatusCmd.ip);
        }

        return object;
    }


    /**
     * Cancelling first keeps at most one keep-alive pending; the first one fires 30 s later.
     */
    protected void startNWKeeper(){
        stopNWKeeper();
        runNWKeeper = createNWkeeper();
        __handleNWKeeper.postDelayed(runNWKeeper, _ikeepNWInterval);
    }

    /**
     * Removes pending posts of the current runnable and forgets it; the next start builds a new
     * one.
     */
    protected void stopNWKeeper(){
        if(runNWKeeper != null){
            __handleNWKeeper.removeCallbacks(runNWKeeper);
            runNWKeeper = null;
        }
    }

    /**
     * Each run queues control command 4 with replies to this service, then reposts runNWKeeper, so
     * it repeats every 30 s until stopNWKeeper removes it. A missing ip or control value ends the
     * chain without reposting.
     */
    private Runnable createNWkeeper(){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                str_ip = pref.getString("TARGET_IP", "");
                str_ctrl = pref.getString("TARGET_CTRL", "");
                if(str_ip.equals("") || str_ctrl.equals("")){
                    return;
                }

                // keep-alive control command, then reschedule
                setCtrlCommand(str_ip, str_ctrl, 4, mMessenger);
                __handleNWKeeper.postDelayed(runNWKeeper, _ikeepNWInterval);
            }
        };
        return r;
    }

    /**
     * Replies go to this service, and ctrlCmdType is updated, so the control reply is judged as
     * this command.
     */
    protected void setCtrlCommand(String ip, String ctrl, int cmd) {
        MessageInfo msginfo = new MessageInfo();
        msginfo.fromPrcessId = _mPrcId;
        msginfo.cmdtype = SERVICE_CMD_CTRL;
        msginfo.replyTo = mMessenger;
        msginfo.clsCtrlCmd = new CtrlCgiData();
        msginfo.clsCtrlCmd.ip = ip;
        msginfo.clsCtrlCmd.ctrl = ctrl;
        msginfo.clsCtrlCmd.cmd = cmd;
        addMessageInfo(msginfo);
        ctrlCmdType = cmd;
    }

    /**
     * Unlike the three-argument version, ctrlCmdType is left unchanged; callers that need it set
     * it themselves.
     */
    protected void setCtrlCommand(String ip, String ctrl, int cmd, Messenger replyTo) {
        MessageInfo msginfo = new MessageInfo();
        msginfo.fromPrcessId = _mPrcId;
        msginfo.cmdtype = SERVICE_CMD_CTRL;
        msginfo.replyTo = replyTo;
        msginfo.clsCtrlCmd = new CtrlCgiData();
        msginfo.clsCtrlCmd.ip = ip;
        msginfo.clsCtrlCmd.ctrl = ctrl;
        msginfo.clsCtrlCmd.cmd = cmd;
        addMessageInfo(msginfo);
    }

    /**
     * Queues a recording-status query whose reply comes back to this service and carries the
     * status that deliverResponseMessage parses.
     */
    protected void setRecStatusCommand(String ip){
        MessageInfo msginfo = new MessageInfo();
        msginfo.cmdtype = SERVICE_CMD_REC_STATUS;
        msginfo.fromPrcessId = _mPrcId;
        msginfo.replyTo = mMessenger;
        msginfo.clsRecStatusCmd =  new RecStatusCgiData();
        msginfo.clsRecStatusCmd.ip = ip;
        addMessageInfo(msginfo);
    }

    /**
     * Wraps IncomingHandler; onBind hands its binder to clients, and internal records use it as
     * their reply target.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Handles each command reply before it reaches its target. Recording-status replies drive the
     * waiter and the stop-then-download sequence. Other successful replies may start the pending
     * download and are then forwarded. Failures stop any connected recording and are forwarded.
     */
    public void deliverResponseMessage(Message msg, Messenger replyTo) {

        boolean isdelete = false;
        String strMsg = getString(R.string.cm_download_doing);
        String strNoteMsg = getString(R.string.cm_note_downloadproduct_doing);

        switch (msg.what) {
        case MSG_SET_VALUE_NORMAL:
            Bundle bndl_normal = msg.getData();
            // The status is the third CRLF line, a CSV whose first field is the state and whose
            // second is the expected time as hhmmss. For example, "0,001230" starts polling for a
            // 12 min 30 s recording.
            if(bndl_normal.getBoolean("STR_RESULT_INFO_ABOUT_REC_KEY")){ 
                String rsltMsg = bndl_normal.getString("STR_RESULT_CGI_RSLT_KEY");
                String[] ary_rsltMsg_line = rsltMsg.split("\r\n");
                String[] csv_res_rec = ary_rsltMsg_line[2].split(",");

                if(csv_res_rec[0].equals("0")){
                    Log.i(TAG, "deliverResponseMessage() : csv_res_rec[0] = ["
                          +csv_res_rec[0]+"] means ["+"START"+"].");
                    startRecWaiter(csv_res_rec[1]);
                    // This break leaves the switch, so start and progress statuses are never
                    // forwarded to their reply target.
                    break;
                } else if(csv_res_rec[0].equals("1") ||
                        csv_res_rec[0].equals("2") ||
                        csv_res_rec[0].equals("3")){
                    Log.i(TAG, "deliverResponseMessage() : csv_res_rec[0] = ["
                            +csv_res_rec[0]+"] means ["+"PREPARING] or [PROGRESS"+"].");
                    continueRecWaiter();
                    break;
                } else if(csv_res_rec[0].equals("4")){
                    Log.i(TAG, "deliverResponseMessage() : csv_res_rec[0] = ["+csv_res_rec[0]+"] means ["+"DONE"+"].");
                    // The done reply is kept because the download needs its content id, and the
                    // download waits for the stop command's reply.
                    _renc_msg = msg;
                    stopRecWaiter();

                    initMessageInfo();
                    SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
                    str_ip = pref.getString("TARGET_IP", "");
                    str_ctrl = pref.getString("TARGET_CTRL", "");
                    if(str_ip.equals("") || str_ctrl.equals("")){
                        ComLog.e(TAG_ID, "deliverResponseMessage()", 
                                "MSG_SET_VALUE_NORMAL : str_ip = ["+str_ip+"], str_ctrl = ["+str_ctrl
                                +"], Not going to Get Data!!");
                        m_isMovieFinishedFlag = true;
                        REC_INFO_GENRE_FLG = REC_INFO_GENRE_RS;
                        String errorMessageOnNotification = getString(R.string.cm_note_download_product_failed);
                        String shortMessageForNotifyTitle = getString(R.string.cm_downloadproduct_failed);
                        setErrorNotification(errorMessageOnNotification, shortMessageForNotifyTitle);
                        abnormalEventhandleMessage(msg, replyTo);
                        return;
                    } else {
                        ComLog.i(TAG_ID, "deliverResponseMessage()", 
                                "MSG_SET_VALUE_NORMAL : str_ip = ["+str_ip+"], str_ctrl = ["+str_ctrl
                                +"], Going to Get Data!!");
                    }
                    // The stop's reply is a control reply without the recording key, so it arrives
                    // in the else branch below with ctrlCmdType 1 or 3 and the done reply held,
                    // which starts the download.
                    if(REC_INFO_GENRE_FLG == REC_INFO_GENRE_MA){
                        if(pref.getBoolean("TARGET_MA_CONNECTED", false)){
                            ComLog.i(TAG_ID, "deliverResponseMessage()", 
                                    "MSG_SET_VALUE_NORMAL : I call setCtrlCommand(ALBUM_STOP) !!!");
                            setCtrlCommand(str_ip, str_ctrl, 1, mMessenger);
                            m_isMovieFinishedFlag = true;
                        } else{
                            ComLog.e(TAG_ID, "deliverResponseMessage()", 
                                    "MSG_SET_VALUE_NORMAL : REC_INFO_GENRE_FLG == REC_INFO_GENRE_MA but not going to throw ALBUM_STOP!!");
                        }
                        // ctrlCmdType is set even when no stop was queued, so a later control
                        // reply can still start the download.
                        ctrlCmdType = 1;
                    } else if(REC_INFO_GENRE_FLG == REC_INFO_GENRE_CLP){
                        if(pref.getBoolean("TARGET_CLP_CONNECTED", false)){
                            ComLog.i(TAG_ID, "deliverResponseMessage()", 
                                    "MSG_SET_VALUE_NORMAL : I call setCtrlCommand(CLIP_STOP) !!!");
                            setCtrlCommand(str_ip, str_ctrl, 3, mMessenger);
                            m_isMovieFinishedFlag = true;
                        } else{
                            ComLog.e(TAG_ID, "deliverResponseMessage()", 
                                    "MSG_SET_VALUE_NORMAL : Cos pref.getBoolean(ComSpDefine.SPREF_TARGET_CLP_CONNECTED_KEY, false) = ["
                                    +pref.getBoolean("TARGET_CLP_CONNECTED", false)+"]!!");
                        }
                        ctrlCmdType = 3;
                    } else {
                        ComLog.e(TAG_ID, "deliverResponseMessage()", 
                                "MSG_SET_VALUE_NORMAL : REC_INFO_GENRE_FLG = ["+REC_INFO_GENRE_FLG+"], Something wrong.");
                    }
                    REC_INFO_GENRE_FLG = REC_INFO_GENRE_RS;
                    // A done status is not forwarded either; the client hears about it through the
                    // download's notification.
                    break;
                }
            } else {
                // A control reply after a stop, with a done reply held, starts the movie download
                // here on the worker thread; clearing the held reply makes this happen once.
                if(ctrlCmdType == 1 || ctrlCmdType == 3){
                    if(_renc_msg != null){
                        strMsg = getString(R.string.cm_download_doing);
                        strNoteMsg = getString(R.string.cm_note_downloadproduct_doing);
                        myNotificationManager = setNotificationMessage_Doing(myNotificationManager, R.drawable.pict_order_rec_rcvng, strNoteMsg, strMsg, isdelete, 800);
                        m_isMovieFinishedFlag = true;
                        getResultMovie(_renc_msg);
                        _renc_msg = null;
                        _movieTitle = null;
                    }
                }
            }
            // Forwards the reply and, if a production just ended, broadcasts the finish.
            normalEventhandleMessage(msg, replyTo);
            break;
        case MSG_SET_VALUE_ABNORMAL:
        {
            // On failure, any connected recording of the current genre is stopped so the device is
            // not left recording, and the genre is reset.
            SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
            str_ip = pref.getString("TARGET_IP", "");
            str_ctrl = pref.getString("TARGET_CTRL", "");
            if(!str_ip.equals("") && !str_ctrl.equals("")){
                if(REC_INFO_GENRE_FLG == REC_INFO_GENRE_MA){
                    if(pref.getBoolean("TARGET_MA_CONNECTED", false)){
                        Log.v(TAG, "REC_INFO_GENRE_FLG == REC_INFO_GENRE_MA, I call ALBUM_STOP command !!!");
                        setCtrlCommand(str_ip, str_ctrl, 1, mMessenger);
                        m_isMovieFinishedFlag = true;
                    }
                } else if(REC_INFO_GENRE_FLG == REC_INFO_GENRE_CLP && pref.getBoolean("TARGET_CLP_CONNECTED", false)){
                    Log.v(TAG, "REC_INFO_GENRE_FLG == REC_INFO_GENRE_CLP, I call CLIP_STOP command !!!");
                    setCtrlCommand(str_ip, str_ctrl, 3, mMessenger);
                    m_isMovieFinishedFlag = true;
                }
            }
            REC_INFO_GENRE_FLG = REC_INFO_GENRE_RS;
            abnormalEventhandleMessage(msg, replyTo);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Queues one status query per run; its reply reschedules polling through startRecWaiter or
     * continueRecWaiter, or ends it on done. An empty stored ip ends the polling.
     */
    private Runnable runWaiter = new Runnable()
    {
        public void run()
        {
            SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
            str_ip = pref.getString("TARGET_IP", "");
            str_ctrl = pref.getString("TARGET_CTRL", "");
            if(str_ip.equals("")){
                return;
            } else {
                setRecStatusCommand(str_ip);
            }

        }
    };

    /**
     * Converts hhmmss to seconds. For example, "001230" gives hh 0, mm 12*60=720 and ss
     * 30+720=750, so the interval is (750/4)*1000 = 187000 ms. The string needs at least six
     * digits.
     */
    protected void startRecWaiter(String expectedTime){

        int hh = Integer.parseInt(expectedTime.substring(0, 2));
        int mm = Integer.parseInt(expectedTime.substring(2, 4));
        int ss = Integer.parseInt(expectedTime.substring(4, 6));
        hh = (hh * 60) * 60;
        mm = mm * 60;
        ss = ss + mm + hh;
        ComLog.i(TAG_ID, "startRecWaiter()", "In sec, hh = ["+hh+"], mm = ["+mm+"]. TOTAL ss = ["+ss+"].");

        // poll the recording status four times over the expected duration
        int tmp = 4;
        // Integer division: an expected time under 4 s gives a 0 ms delay and an immediate poll.
        _iWaiterInterval = (ss/tmp)*1000;

        __handleWaiter.postDelayed(runWaiter, _iWaiterInterval);
    }

    /**
     * Reposts with the interval from the last start status, so progress polls keep that spacing.
     */
    protected void continueRecWaiter(){
        __handleWaiter.postDelayed(runWaiter, _iWaiterInterval);
    }

    /**
     * Removes every pending post of runWaiter; the runnable itself is kept so it can be posted
     * again.
     */
    protected void stopRecWaiter(){
        if(runWaiter != null){
            ComLog.i(TAG_ID, "stopRecWaiter()", "Remove All runWaiter.");
            __handleWaiter.removeCallbacks(runWaiter);
        }
    }

    /**
     * Uses the fourth line of the done reply as the content id, browses its metadata, and
     * downloads the movie with up to 30 attempts. It then scans the file and posts the result
     * notification. It returns true only when the downloaded length matches the advertised size.
     */
    private boolean getResultMovie(Message msg) {
        Log.v(TAG, "getResultMovie(" + msg + ") : START.");

        Bundle replybndl = msg.getData();
        String strNoteMsg = null;
        String rsltMsg = replybndl.getString("STR_RESULT_CGI_RSLT_KEY");
        String[] ary_rsltMsg_line = rsltMsg.split("\r\n");
        boolean rsltValue = false;

        int notificationPictID = R.drawable.pict_order_rec_rcvd;
        String notificationNotifyMsg = getString(R.string.cm_makeproduct_failed);
        String filename = null;
        org.cybergarage.upnp.Service myService;

        // A done reply without the content id line only counts toward the limit in
        // cnt_overCall_recWatcher and shows an error.
        if(ary_rsltMsg_line.length >= 4){
            String contId = ary_rsltMsg_line[3];

            _dih = (DeviceInfoHolder)getApplication();
            _dev = _dih.getObj();
            if(_dev == null || contId == null || contId.equals("")){
                ComLog.e(TAG_ID, "getResultMovie()", "dih is null for the moment.");
                setErrorNotification(getString(R.string.cm_note_downloadproduct_failed, _movieTitle), 
                                     getString(R.string.cm_downloadproduct_failed, _movieTitle));
            } else {
                int action_cnt = 0;
                Action action = null;

                // A failed Browse is retried once after 1 s; the second failure gives up with an
                // error. A successful Browse always leaves the loop after the download attempts.
                while(true) {
                    myService = _dev.getService(UPNP_SELECT_SERVICE_TYPE);
                    action = myService.getAction("Browse");

                    action.setArgumentValue("ObjectID", contId);
                    action.setArgumentValue("BrowseFlag", "BrowseMetadata");
                    action.setArgumentValue("StartingIndex", "0");
                    action.setArgumentValue("RequestedCount", "1");
                    action.setArgumentValue("Filter", "*");
                    action.setArgumentValue("SortCriteria", "");

                    if(action.postControlAction()){
                        String rsltStr = action.getArgumentValue("Result");
                        Log.v(TAG, "getResultMovie() : rsltStr = [" + rsltStr + "]");

                        int URLstartPoint = 0;
                        // Fields are cut from the DIDL-Lite text by string search: the title
                        // between the dc:title tags, the URL as the text of the first res element,
                        // and the size from the first size attribute. For example, <res
                        // size="2048">path</res> gives URL path and size 2048.
                        int TITLEstartPoint = rsltStr.indexOf("<dc:title>") + 
                                "<dc:title>".length();
                        int TITLEendPoint = rsltStr.indexOf("</dc:title>", TITLEstartPoint);
                        String strItemTitle = rsltStr.substring(TITLEstartPoint, TITLEendPoint);
                        Log.v(TAG, "getResultMovie() : strItemTitle = ["+strItemTitle+"]");
                        URLstartPoint = rsltStr.indexOf(">", rsltStr.indexOf("<res ", URLstartPoint)) +
                                ">".length();
                        int URLendPoint = rsltStr.indexOf("</res>", URLstartPoint);
                        String strItemURL = rsltStr.substring(URLstartPoint, URLendPoint);
                        Log.v(TAG, "getResultMovie() : strItemURL = [" + strItemURL + "]");

                        int startSize = rsltStr.indexOf("size=\"") + "size=\"".length();
                        int endSize = rsltStr.indexOf("\"", startSize);
                        String strContSize= rsltStr.substring(startSize, endSize);
                        Log.v(TAG, "getResultMovie() : strContSize = ["+strContSize+"]");
                        // The advertised size is compared with the downloaded file length to
                        // decide whether the download is complete.
                        int orgContSize = (strContSize==null)?0:Integer.valueOf(strContSize);
                        Log.v(TAG, "getResultMovie() : orgContSize = ["+orgContSize+"]");

                        // 10 s to connect and 30 s per read on each attempt; each attempt uses a
                        // new client.
                        int TIMEOUT_CONNECTION = 10000;
                        int TIMEOUT_READ = 30000;
                        int responseCounter = 0;
                        boolean bContinued = true;
                        int retryFileSize = 0;

                        // At most 30 attempts, 2 s apart. A non-200 status or an exception gives
                        // up once responseCounter exceeds 15, that is on the 17th attempt, and a
                        // size mismatch gives up on its 4th occurrence.
                        while(bContinued && (responseCounter < 30))
                        {
                            bContinued=true;

                            HttpClient client = new DefaultHttpClient();
                            HttpGet request = new HttpGet(strItemURL);
                            HttpParams httpParamsObj = client.getParams();
                            HttpConnectionParams.setConnectionTimeout(httpParamsObj, TIMEOUT_CONNECTION);
                            HttpConnectionParams.setSoTimeout(httpParamsObj, TIMEOUT_READ);

                            // The file is named after the item title inside the movies folder of
                            // external storage, for example title A giving movies/A.mp4.
                            filename = Environment.getExternalStorageDirectory().getPath() +
                                    "/f0appdata/movies/" + strItemTitle +".mp4";
                            // A title whose canonical path leaves the movies folder, for example
                            // one containing "../", ends the download with an error before any
                            // request.
                            if(!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath() +
                                    "/f0appdata/movies"), new File(filename))){
                                client.getConnectionManager().shutdown();
                                Log.e(TAG, "getResultMovie() : title does not name a file in the movies folder.");
                                setErrorNotification(
                                        getString(R.string.cm_note_downloadproduct_failed, strItemTitle), 
                                        getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                return false;
                            }
                            try {
                                HttpResponse response = client.execute(request);
                                int status = response.getStatusLine().getStatusCode();
                                Log.v(TAG, "getResultMovie() : Http responded [" + 
                                        response.getStatusLine() + "].\n" +
                                        "response.getEntity().getContentLength() = [" +
                                        response.getEntity().getContentLength() + "]");

                                if (status == 200) {
                                    // Opens without append, so each attempt overwrites what an
                                    // earlier one left.
                                    FileOutputStream fos = new FileOutputStream(filename, false);

                                    response.getEntity().writeTo(fos);

                                    client.getConnectionManager().shutdown();

                                    File fp = new File(filename);
                                    Log.v(TAG, "getResultMovie() : orgContSize="+orgContSize+" filesize="+fp.length());

                                    // Completion means the exact advertised length; a short or
                                    // long file is deleted and retried.
                                    if (orgContSize == fp.length()){
                                        rsltValue = true;
                                        bContinued = false;
                                        strNoteMsg = 
                                                getString(R.string.cm_note_downloadproduct_success, strItemTitle);
                                        notificationNotifyMsg = 
                                                getString(R.string.cm_downloadproduct_success, strItemTitle);
                                        break;
                                    }   
                                    retryFileSize ++;
                                    if(fp.exists()){
                                        fp.delete();
                                    }
                                    if(retryFileSize > 3){
                                        setErrorNotification(
                                                getString(R.string.cm_note_downloadproduct_failed, 
                                                        strItemTitle), 
                                                        getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                        return false;
                                    }                                   

                                } else {

                                    client.getConnectionManager().shutdown();
                                    Log.v(TAG, "getResultMovie() : !HttpStatus.SC_OK, "+
                                            "responseCounter = ["+responseCounter+"]");
                                    if( responseCounter > 15 )
                                    {
                                        Log.v(TAG, "getResultMovie() : Get result failed.");
                                        setErrorNotification(
                                                getString(R.string.cm_note_downloadproduct_failed, strItemTitle), 
                                                getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                        return false;
                                    }
                                }
                            } catch (SocketTimeoutException e) {
                                e.printStackTrace();
                                // A partial file from a timed-out attempt is deleted so a
                                // truncated movie is not left behind.
                                File fp = new File(filename);
                                if(fp.exists()){
                                    fp.delete();
                                }
                                client.getConnectionManager().closeExpiredConnections();
                                client.getConnectionManager().shutdown();
                                Log.e(TAG,"getResultMovie() : SocketTimeoutException, "+
                                        "responseCounter = ["+responseCounter+"]");
                                if( responseCounter > 15 )
                                {
                                    setErrorNotification(
                                            getString(R.string.cm_note_downloadproduct_failed, strItemTitle), 
                                            getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                    return false;
                                }
                            } catch(IOException e) {
                                e.printStackTrace();
                                File fp = new File(filename);
                                if(fp.exists()){
                                    fp.delete();
                                }
                                client.getConnectionManager().closeExpiredConnections();
                                client.getConnectionManager().shutdown();
                                Log.e(TAG,"getResultMovie() : IOException, "+
                                        "responseCounter = ["+responseCounter+"]");
                                if( responseCounter > 15 )
                                {
                                    setErrorNotification(
                                            getString(R.string.cm_note_downloadproduct_failed, strItemTitle), 
                                            getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                    return false;
                                }

                            } catch(Exception e){
                                e.printStackTrace();
                                File fp = new File(filename);
                                if(fp.exists()){
                                    fp.delete();
                                }
                                client.getConnectionManager().closeExpiredConnections();
                                client.getConnectionManager().shutdown();
                                Log.e(TAG,"getResultMovie() : Exception, "+
                                        "responseCounter = ["+responseCounter+"]");
                                if( responseCounter > 15 )
                                {
                                    setErrorNotification(
                                            getString(R.string.cm_note_downloadproduct_failed, strItemTitle), 
                                            getString(R.string.cm_downloadproduct_failed, strItemTitle));
                                    return false;
                                }

                            }

                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            responseCounter++;
                        }
                        // Leaves the Browse loop whatever the download outcome; after 30 attempts
                        // without success, rsltValue stays false.
                        break;

                    } else {
                        ComLog.e(TAG_ID, "getResultMovie()", 
                                "action.postControlAction() Error !! UPnP Status Code = ["
                                +action.getStatus().getCode()
                                +"], Description = ["+action.getStatus().getDescription()+"]");
                        action_cnt++;
                        if(action_cnt >= 2){
                            setErrorNotification(
                                    getString(R.string.cm_note_downloadproduct_failed, _movieTitle), 
                                    getString(R.string.cm_downloadproduct_failed, _movieTitle));
                            return false;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }else{
            cnt_overCall_recWatcher++;
            // A done reply without the content id on the third call gives up and stops status
            // polling; the first two calls show an error and fall through to the scan and
            // notification.
            if(cnt_overCall_recWatcher>=3){
                setErrorNotification(
                        getString(R.string.cm_note_downloadproduct_failed, _movieTitle), 
                        getString(R.string.cm_downloadproduct_failed, _movieTitle));
                stopRecWaiter();
                return false;

            }else{
                setErrorNotification(
                        getString(R.string.cm_note_downloadproduct_failed, _movieTitle), 
                        getString(R.string.cm_downloadproduct_failed, _movieTitle));
            }
        }

        String[] paths = new String[1];
        paths[0] = String.valueOf(filename);
        // Scans the downloaded file so media apps can list it; the listener only logs completion.
        MediaScannerConnection.scanFile(getApplicationContext(),
                    paths, null, mScanCompletedListener);

        Intent intent = new Intent(this, GyProductionActivity.class);

        intent.putExtra("_boFromNotification", true);
        boolean isdelete = false;
        // Uses id 800, so the result replaces the ongoing notification; tapping it opens the
        // production screen flagged as coming from a notification.
        setNotificationMessage_Done(myNotificationManager,
                notificationPictID, strNoteMsg, isdelete, intent, 800, notificationNotifyMsg);
        // A call that reaches this point resets the count of replies without a content id.
        cnt_overCall_recWatcher = 0;
        Log.v(TAG, "getResultMovie() : end. return ["+rsltValue+"].");

        return rsltValue;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling folder such as movies2 does
     * not count as inside movies. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    MediaScannerConnection.OnScanCompletedListener mScanCompletedListener =
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.v(TAG, "onScanCompleted : path = [" + path + "], uri = [" + uri + "]");
                }
            };

    /**
     * Forwards the reply; a RemoteException is only logged. It then broadcasts the finish if a
     * production just ended.
     */
    protected void normalEventhandleMessage(Message replymsg, Messenger replyTo) {
        try {
            replyTo.send(replymsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        setBroadCastTopMenuOnMovieFinish();
    }

    /**
     * Same as the normal path: forward, then the one-shot finish check.
     */
    protected void abnormalEventhandleMessage(Message replymsg, Messenger replyTo) {
        try {
            replyTo.send(replymsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        setBroadCastTopMenuOnMovieFinish();
    }

    /**
     * Null or empty texts fall back to the generic failed-production strings. The alert icon and
     * id 800 replace the ongoing notification, and a result already shown suppresses this one.
     */
    protected void setErrorNotification(String strNoteMsg, String notificationNotifyMsg) {
        Log.v(TAG, "setErrorNotification(String "+strNoteMsg+", String "+notificationNotifyMsg+") : START.");
        int dspIcon = android.R.drawable.ic_dialog_alert;

        strNoteMsg = (strNoteMsg==null || strNoteMsg.equals(""))
                ? getString(R.string.cm_note_makeproduct_failed):strNoteMsg;
        notificationNotifyMsg = (notificationNotifyMsg==null || notificationNotifyMsg.equals(""))
                ? getString(R.string.cm_makeproduct_failed):notificationNotifyMsg;

        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, GyProductionActivity.class);
        intent.putExtra("_boFromNotification", true);
        boolean isdelete = false;
        setNotificationMessage_Done(mNotificationManager, 
                dspIcon, strNoteMsg, isdelete, intent, 800, notificationNotifyMsg);
    }

    /**
     * Posts the ongoing notification with an empty intent and ongoing flags. Resetting
     * isResultNotifShowing lets the next result or error notification appear.
     */
    protected NotificationManager setNotificationMessage_Doing(
            NotificationManager notificationManager, int dspIcon, String strMsg, String strNoteMsg, boolean isdelete, int notfyId){

        Log.v(TAG, "setNotificationMessage_Doing(strNoteMsg["+strNoteMsg+"], strMsg["+strMsg+"]) : START.");

        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(dspIcon,
                strMsg, System.currentTimeMillis());

        notification.contentIntent = contentIntent;

        // Every caller passes false, so these flags are always added.
        if (!isdelete) {
            notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | 0x20;
        }
        notification.tickerText = strNoteMsg;

        notification.setLatestEventInfo(getApplicationContext(),
                getString(R.string.app_name), strMsg, contentIntent);
        notificationManager.notify(notfyId, notification);

        isResultNotifShowing = false;
        Log.v(TAG, "setNotificationMessage_Doing() : END. return ["+notificationManager+"].");

        return notificationManager;
    }

    protected void setNotificationMessage_Done(
            NotificationManager notificationManager, int dspIcon,
            String strMsg, boolean isdelete, Intent intent, int notfyId, String strNoteMsg) {

        Log.v(TAG, "setNotificationMessage_Done(strMsg["+strMsg+"], strNoteMsg["+strNoteMsg+"]) : START.");

        // Only the first result after an ongoing notification is posted; later errors in the same
        // run are only logged.
        if(isResultNotifShowing == false){
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification(dspIcon,
                    strMsg, System.currentTimeMillis());
            notification.tickerText = strNoteMsg;

            if (intent != null) {
                notification.setLatestEventInfo(getApplicationContext(),
                        getString(R.string.app_name), strMsg, contentIntent);
            }

            notificationManager.notify(notfyId, notification);
            isResultNotifShowing = true;
        } else {
            Log.v(TAG, "setNotificationMessage_Done() : Last Notification is already being shown.");
        }
        Log.v(TAG, "setNotificationMessage_Done() : END.");
    }

    /**
     * Removes notification 800 only if an ongoing notification was posted through this service.
     */
    protected void cancelNotificationMessage(){
        if(myNotificationManager != null){
            myNotificationManager.cancel(800);
        }
    }

    /**
     * Runs at most once per finished production: it consumes the flag, and only when
     * TARGET_PRODUCTION is still set does it clear that key and broadcast.
     */
    private void setBroadCastTopMenuOnMovieFinish(){
        if(m_isMovieFinishedFlag){
            m_isMovieFinishedFlag = false;
            SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
            if(pref.getBoolean("TARGET_PRODUCTION", false)){
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("TARGET_PRODUCTION", false);
                editor.commit();
                sendBroadCastFinishProduction();
            }
        }
    }
    
    /**
     * Clearing the start flags here keeps a later throwStopCommand from queuing a stop for a
     * production that has already ended.
     */
    private void sendBroadCastFinishProduction(){
        START_INFO_ALBUM_FLG = false;
        START_INFO_CLIP_FLG = false;
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("CHECK", true);
        broadcastIntent.setAction("CHECK_PRODUCTION");
        getBaseContext().sendBroadcast(broadcastIntent);
    }
    /**
     * Same action as the finish broadcast, but with CONFIRM_RETRY_SENDING so the receiver can
     * offer to resend after an out-of-memory upload.
     */
    private void sendBroadCastOutOfMemory(){
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("CHECK_PRODUCTION");
        broadcastIntent.putExtra("CONFIRM_RETRY_SENDING", true);
        getBaseContext().sendBroadcast(broadcastIntent);
    }
}
