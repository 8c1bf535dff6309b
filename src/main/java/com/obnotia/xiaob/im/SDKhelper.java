/*
 * Starts the ECDevice IM SDK and turns incoming text messages into app Message records. initSDK
 * initializes the SDK when needed; on success it calls login, which builds the connection
 * parameters, registers the connection and chat listeners, and logs in. Live and offline text
 * messages are parsed the same way. Each one is recorded twice: in a list of every message, and in
 * a per-session map with a message count. Both are published through Data's static fields. Only
 * live messages are also passed to the registered OnReceiveChatMsgListener.
 */
package com.obnotia.xiaob.im;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.Message;
import com.obnotia.xiaob.util.NotificationUtil;
import com.obnotia.xiaob.web.util.Web;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * SDKhelper：负责初始化和登录IM SDK，并接收聊天消息
 */


public class SDKhelper {

    private static SDKhelper sInstance;
    /**
     * Rebuilt on each login call.
     */
    private static ECInitParams params;
    /**
     * list is static and shared, while msgs belongs to the instance. On the first received message
     * list takes over the shared Data list (holding what was sent before), and msgs is created.
     */
    private  static List<Message> list;//存放消息体

    /**
     * Lets a screen react to live text messages; it receives the raw ECMessage after the message
     * is already stored in Data.
     */
    public interface OnReceiveChatMsgListener {
        void onReceiveChatMsg(ECMessage msg);
    }

    /**
     * Keyed by session id. A session moves to the end whenever it gets a message, so the most
     * recently active session is last.
     */
    private LinkedHashMap<String, Message> msgs;//存放多个聊天窗口


    /**
     * Only one listener is held; setting another replaces it, and null stops forwarding.
     */
    private OnReceiveChatMsgListener mListener;


    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static SDKhelper getInstance() {

        if (sInstance == null) {
            sInstance = new SDKhelper();
        }
        return sInstance;
    }

    /**
     * Static, so notifications from any instance use the context given to the latest initSDK call.
     */
    private static Context mContext;

    /**
     * When the SDK already reports itself initialized, this only stores the context; login runs
     * only from a successful initialization.
     */
    public void initSDK(Context context) {

         File cacheDir=XiaoBApplication.getApplication().getCacheDir();
        File file = new File(cacheDir, "msg.text");

        getInstance();
        this.mContext = context;

        Log.e("Tag", "SDK初始化");
        if (!ECDevice.isInitialized()) {

            // SDK 没有初始化过
            getInstance();
            // login is called only from onInitialized, so a failed initialization never attempts a
            // login.
            ECDevice.initial(mContext, new ECDevice.InitListener() {
                @Override
                public void onInitialized() {
                    Log.e("Tag", "SDK初始化成功");
                    login();

                }

                @Override
                public void onError(Exception exception) {

                }
            });
        }
    }

    /**
     * Logs in only when params.validate() accepts the parameters; otherwise the method ends
     * without logging in and reports nothing.
     */
    protected void login() {
        params = ECInitParams.createParams();

        // 设置AppKey
        String appKey = "YOUR_APP_KEY";

        String token = "YOUR_APP_TOKEN";

        params.setAppKey(appKey);
        params.setToken(token);

        // 设置连接的鉴权方式
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);

        // 设置登陆的模式（如是否踢出提示）
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);

        // 设置登陆的用户号码
        params.setUserid("02"+ Web.getgUserID());
        // The login id set above is "02" followed by Web.getgUserID(); for user id 15 it becomes
        // "0215".
        Log.e("Tag","02" + Web.getgUserID());
        // Only a successful connect state is acted on, and then only by logging; disconnects and
        // errors have no effect here.
        params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {

            }

            @Override
            public void onDisconnect(ECError error) {

            }

            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {

                // 连接状态回调
                if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {

                    //登陆成功
                    Log.e("Tag", "SDK登陆成功");
                }
            }
        });

        // 设置消息接收监听 在这里接收消息更新消息列表
        params.setOnChatReceiveListener(new OnChatReceiveListener() {
            @Override
            public int onGetOfflineMessage() {
                // 开始获取启动后的离线消息
                return -1;
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {
                // 完成离线消息的拉取
            }

            // 收到新消息
            @Override
            public void OnReceivedMessage(ECMessage msg) {
                Log.e("Tag", "收到新消息");
                if (msg != null) {

                    Log.e("Tag", "mListener=" + mListener);

                    // Non-text messages produce no notification, no stored Message and no listener
                    // call.
                    ECMessage.Type type = msg.getType();
                    if(type == ECMessage.Type.TXT) {
                        ECTextMessageBody textMessageBody = (ECTextMessageBody) msg.getBody();
                        // Each collection is created on first use, so later messages add to the
                        // same objects that Data holds.
                        if (list == null) {
                            list = Data.getList() != null ? Data.getList() : new ArrayList<Message>();
                        }
                        if (msgs == null) {
                            msgs = new LinkedHashMap<>();
                        }
                        Message message = new Message();
                        String s = textMessageBody.getMessage();
                        // The text body must be a JSON object carrying "name" and "msg". Parsing
                        // happens before anything is stored, so a body that fails to parse leaves
                        // list and msgs unchanged.
                        JSONObject object = JSON.parseObject(s);
                        String name = object.getString("name");
                        String text = object.getString("msg");

                        message.setMsg(text);
                        message.setName(name);

                        // A notification is shown for every text message, before the session
                        // bookkeeping.
                        NotificationUtil.ShowNotification(mContext,name,text);

                        message.setSessionId(msg.getSessionId());
                        message.setType(1);
                        // 同一会话已存在时累加未读数并移到末尾
                        Log.e("Tag", "contains=" + msgs.containsKey(message.getSessionId()));
                        // Example: msgs holds A then B, and A's count is 1. Another A message
                        // raises A's count to 2 and reorders the map to B, A. The remove is
                        // required because put on an existing key keeps its old position in a
                        // LinkedHashMap. The stored entry stays the session's first Message, so
                        // only its count changes.
                        if (msgs.containsKey(message.getSessionId())) {

                            Message mg = msgs.get(message.getSessionId());
                            mg.setMsgCount(mg.getMsgCount() + 1);
                            msgs.remove(message.getSessionId());
                            msgs.put(message.getSessionId(), mg);

                        } else {
                            message.setMsgCount(1);
                            msgs.put(message.getSessionId(), message);
                        }
                        // Every text message is appended to list, whether its session is new or
                        // not. The same list and map objects are then handed to Data.
                        list.add(message);
                        Data.setList(list);
                        Data.setMsgs(msgs);
                        // The listener runs after Data is updated, so it can read the new message
                        // state from Data.
                        if (mListener != null) {
                            Log.e("Tag", "heloper invoke interface");
                            mListener.onReceiveChatMsg(msg);
                        }
                    }

                }

            }


            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {

            }

            @Override
            public void onServicePersonVersion(int version) {

            }

            // 同步离线消息
            @Override
            public void onOfflineMessageCount(int count) {
                // 离线消息数回调
            }

            // Offline messages take the same steps as live ones, with one notification per text
            // message, but the chat listener is never called for them.
            @Override
            public void onReceiveOfflineMessage(List<ECMessage> msgs2) {
                if(msgs== null )
                    msgs= new LinkedHashMap<>();
                if(list==null)
                    list=Data.getList() != null ? Data.getList() : new ArrayList<Message>();

                Log.e("Tag", "离线消息="  );
                if(msgs!=null){

                    Log.e("Tag", "离线消息="  + msgs.toString());
                }

                for(int i=0;i<msgs2.size();i++) {

                    // 只处理文本消息
                    if (msgs2.get(i).getType() != ECMessage.Type.TXT) {
                        continue;
                    }

                    Message message = new Message();

                    ECTextMessageBody msg = (ECTextMessageBody) msgs2.get(i).getBody();
                    String  s = msg.getMessage().toString();
                    Log.e("Tag", "s==" + s);
                    JSONObject object = JSON.parseObject(s);
                    String name = object.getString("name");
                    String text = object.getString("msg");

                    message.setMsg(text);
                    message.setName(name);

                    NotificationUtil.ShowNotification(mContext,name,text);

                    message.setSessionId(msgs2.get(i).getSessionId());

                    message.setType(1);

                    if (msgs.containsKey(message.getSessionId())) {

                        Message mg = msgs.get(message.getSessionId());
                        mg.setMsgCount(mg.getMsgCount() + 1);
                        msgs.remove(message.getSessionId());
                        msgs.put(message.getSessionId(), mg);
                    } else {
                        message.setMsgCount(1);
                        msgs.put(message.getSessionId(), message);
                    }
                    // Data is updated after each message, not once after the loop.
                    list.add(message);
                    Data.setList(list);
                    Data.setMsgs(msgs);
                }

            }

            @Override
            public void onReceiveDeskMessage(ECMessage msg) {
                // 接收桌面推送消息
            }

            @Override
            public void onSoftVersion(String version, int size) {
                // 收到更新版本

            }


        });


        if (params.validate()) {

            ECDevice.login(params);
        }
    }

    /**
     * mListener is read on each live message, so a listener set after login still receives later
     * messages.
     */
    public void setOnReceiveChatMsgListener(OnReceiveChatMsgListener listener) {

        this.mListener = listener;
    }
}
