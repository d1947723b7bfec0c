/*
 * Acts as the Unity game's main Android activity and its native bridge. Unity calls the public
 * methods with plain or JSON strings, and results come back either as return values or through
 * sendCallback, which posts a message to the GameSDKCallback object in the scene. onCreate sets up
 * crash reporting, the signal and battery listeners, deep-link routing, HttpDNS and the
 * per-platform SDK singletons, and onDestroy unregisters the battery receiver and the phone
 * listener. Some fields carry state between calls: battery and signal values cached by listeners,
 * photoPath and photoOptions kept from a camera or gallery request until onActivityResult, and
 * mRecorder, isStart and startTime kept from startRecord until stopRecord.
 */
package com.synefen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Proxy;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.synefen.sdk.util.MyPhoneStateListener;
import com.synefen.sdk.util.PhotoUtil;
import com.synefen.sdk.util.SDKTools;
import com.synefen.sdk.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.smtt.sdk.QbSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;
import com.zxinsight.mlink.MLinkCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity, so the game view runs inside it and the lifecycle overrides
 * below must keep calling super for the player to work.
 */
public class MainSdkActivity extends UnityPlayerActivity {

    /**
     * Assigned first thing in onCreate, before super.onCreate, so static code can reach the
     * current instance; it then points at the most recently created activity.
     */
    public static MainSdkActivity mainSdkActivity;
    public ProtoMgr protoMgr;
    public JMessageMgr jMessageMgr;
    private MyPhoneStateListener mMyPhoneStateListener;


    /**
     * Battery percentage 0..100, or -1 when the broadcast lacked level or scale; written only by
     * the battery receiver and 0 until its first broadcast arrives.
     */
    private int curBatteryLevel;

    /**
     * Raw "status" extra from the battery broadcast, -1 when absent; getCurBatteryIsCharge
     * compares it with BATTERY_STATUS_CHARGING.
     */
    private int curBatteryStatus;

    // 声明电源变更广播变量
    private BroadcastReceiver batteryLevelRcvr;

    // 声明电源变更意图过滤器
    private IntentFilter batteryLevelFilter;
    Intent batteryStatus;
    /**
     * Signal strength and type are written only through setSignalStrenth; getPhoneCurSignalType
     * maps the type codes -101, 1, 2 and 3 to names.
     */
    private int curSignalStrenth;
    private int curSignalType;

    /**
     * Obtained in onCreate and reused by vibratorPhone, so vibratorPhone must not run before
     * onCreate.
     */
    private Vibrator vibrator;

    private String createIntentText;

    private JSONObject openPickJsonIntent;

    /**
     * Static and filled lazily by getTextFromClipboard on its first call, then reused for every
     * later read.
     */
    private static ClipboardManager clipboard = null;

    /**
     * Every callback targets this GameObject name, so the Unity scene needs an object with exactly
     * this name and public methods named like the constants below, each taking one string.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "GameSDKCallback";
    public static final String CALLBACK_LOGIN = "OnLoginWechatResult";
    public static final String CALLBACK_WECHATRECHARGE = "OnWechatRecharge";
    public static final String CALLBACK_MWENTER = "OnMWEnterRoom";
    public static final String CALLBACK_PROTO = "OnSdkProtoCallback";
    public static final String CALLBACK_ONSDKCALLBACKCALL = "OnSdkCallbackCall";

    /**
     * Used only as the prefix of the HttpDNS log tags below.
     */
    private static final String TAG = "httpdns_android_demo";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery result.
     */
    public static final int PIC_TAKE_PHOTO = 1;
    public static final int PIC_TAKE_PICK = 2;
    /**
     * Set by OpenPhoto to the file the camera writes, read back when the PIC_TAKE_PHOTO result
     * arrives.
     */
    private String photoPath = "";
    private String photoOptions;

    //高德坐标定位
    private AMapLocationClient mLocationClient = null;

    /**
     * Startup order matters: the static instance is set before super.onCreate, and the location
     * client, HttpDNS service, ProtoMgr and JMessageMgr are created here, so methods that use them
     * must not be called earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainSdkActivity = this;
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext());
        // 电话状态监听
        mMyPhoneStateListener = new MyPhoneStateListener();
        // The listener is initialised with this activity before being registered below, so its
        // first signal update already has a target.
        mMyPhoneStateListener.Init(this);

        TelephonyManager tel = (TelephonyManager) this.getSystemService(Activity.TELEPHONY_SERVICE);
        // LISTEN_SIGNAL_STRENGTHS makes the listener receive signal-strength changes; onDestroy
        // removes it again with LISTEN_NONE.
        tel.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // 魔窗初始化
        initMW();
        // 监听电池状态
        monitorBatteryState();
        //震动
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern values are milliseconds, alternating off and on: 100 off, 400 on, 100 off, 400
        // on.
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        // A repeat index of 0 would loop the pattern without end; the cancel on the next line
        // stops it at once.
        vibrator.vibrate(pattern, 0);
        vibrator.cancel();   //关闭震动


        // Created once with the application context; startLocation and stopLocation reuse this
        // client and only swap its options and listener.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //HttpDNS
        initHttpDNS();

        // Requests from Unity reach this ProtoMgr through sendRequestToPhone.
        protoMgr = new ProtoMgr(this);
        jMessageMgr = JMessageMgr.Instance();
        jMessageMgr.init(this);

        //平台Sdk
        TalkingDataMgr.getInstance().init(this);
        // Only creates the singleton; its initApi runs later through InitWechat or initApp with
        // the app id.
        SDKForWechat.getInstance();
        SDKForXianLiao.getInstance().init(this);
        SDKForLiaoBei.getInstance().init(this);

        //闲聊 加入房间
        String roomId = getIntent().getStringExtra("XianLiaoJoinRoom");
        // A non-empty "XianLiaoJoinRoom" extra on the launch intent is forwarded to the game as
        // OnSdkCallbackCall with the room id as its argument.
        if (roomId != null && !roomId.equals("")) {
            sendCallback(CALLBACK_ONSDKCALLBACKCALL, roomId);
        }
    }

    /**
     * Static and null until initHttpDNS finds an account id; both lookup methods test it for null
     * and then answer with the host itself.
     */
    private static HttpDnsService httpdns;

    // httpDns初始化
    public void initHttpDNS() {
        // Reads the HTTPDNS_AccountID value from the manifest meta-data through SDKTools.
        String accountId = SDKTools.getMetaData(this, "HTTPDNS_AccountID");
        // A missing or "0" account id returns before httpdns is assigned. getIpByHttpDNS and
        // getIpsByHttpDNS then answer the host itself.
        if (null == accountId || accountId.equals("0")) {
            return;
        }
        // 初始化User的AccountId，建议设置。Account ID用户标识，需要开通HttpDNS服务后才会有，可以在控制台查看。
        httpdns = HttpDns.getService(getApplicationContext(), accountId);
        // The meta-data is a comma-separated host list, for example "a.com,b.com" gives two hosts;
        // split does not trim, so "a.com, b.com" yields " b.com" with a leading space.
        if (!SDKTools.getMetaData(this, "HTTPDNS_PreResolveHosts").isEmpty()) {

            String[] preResolveHostsString = SDKTools.getMetaData(this, "HTTPDNS_PreResolveHosts").split(",");
            // A non-empty value can still split to zero entries: "," gives an empty array, and
            // this check then skips setPreResolveHosts.
            if (preResolveHostsString.length > 0) {
               ArrayList<String> preResolveHosts = new ArrayList<>();
                for (String temp: preResolveHostsString
                        ) {
                    preResolveHosts.add(temp);
                }
                httpdns.setPreResolveHosts(preResolveHosts);
            }
        }

        //打开或关闭过期IP，复用机制
        httpdns.setExpiredIPEnabled(SDKTools.getMetaData(this, "HTTPDNS_ExpiredIPEnabled").equals("true"));
        //设置网络切换后预请求机制
        httpdns.setPreResolveAfterNetworkChanged(true);
        //设置降级过滤器接口
        DegradationFilter degradationFilter = new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String hostName) {
                //存在代理时降级
                return detectIfProxyExist(getApplicationContext());
            }
        };
        httpdns.setDegradationFilter(degradationFilter);
    }

    protected void installApk(final String arg) {
        Log.d("unity install apk", arg);
        File apkfile = new File(arg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri data = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkfile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so it must come before addFlags; in the other order the
            // read grant on the content URI would be lost and the installer could not open the
            // file.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(i);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Initialises the MagicWindow SDK and routes deep links. A launch URI is routed at once and
     * its "roomid" or, failing that, "itentdata" parameter goes to the game as OnMWEnterRoom;
     * empty values are skipped. Without a URI a "room" callback is registered and deferredRouter
     * handles a link that arrived before install.
     */
    private void initMW() {
        Log.d("initMW", "initMW");
        MWConfiguration configuration = new MWConfiguration(this);
        // Debug mode off, page tracking through fragments, share platform 0.
        configuration.setDebugModel(false)
                .setPageTrackWithFragment(true)
                .setSharePlatform(0)
        ;
        //init magicWindow sdk
        MagicWindowSDK.initSDK(configuration);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Log.d("TAG_MC initMW", uri.toString());
            MLink.getInstance(this).router(uri);
            String roomid = uri.getQueryParameter("roomid");
            if (roomid != null && !roomid.equals("")) {
                Log.d("TAG_MC", "roomid:" + roomid);
                sendCallback(CALLBACK_MWENTER, roomid);

            } else {
                roomid = uri.getQueryParameter("itentdata");
                if (roomid != null && !roomid.equals("")) {
                    Log.d("TAG_MC", "roomid:" + roomid);
                    sendCallback(CALLBACK_MWENTER, roomid);
                } else {
                    Log.d("TAG_MC","\ufffd\ufffdroomID\ufffd\ufffd\ufffd\ufffd");
                }
            }
        } else {
            Log.d("TAG_MC initMW", "\ufffd\ufffd\ufffd\ufffd\u05ea\ufffd\ufffd\u03e2");
            // Map keys are checked in the order roomid, itentdata, intentdata and the first
            // non-null one wins, even if it is an empty string; the launch-URI branch above does
            // not look at "intentdata".
            MLink.getInstance(this).register("room", new MLinkCallback() {
                @Override
                public void execute(Map map, Uri uri, Context context) {
                    String roomid = "";
                    Log.d("TAG_MC register", uri.toString());
                    if (map.get("roomid") != null) {
                        roomid = (String) map.get("roomid");
                        sendCallback(CALLBACK_MWENTER, roomid);
                    } else if (map.get("itentdata") != null) {
                        roomid = (String) map.get("itentdata");
                        sendCallback(CALLBACK_MWENTER, roomid);
                    } else if (map.get("intentdata") != null) {
                        roomid = (String) map.get("intentdata");
                        sendCallback(CALLBACK_MWENTER, roomid);
                    } else {
                        Log.d("TAG_MC", "roomid is null!");
                    }
                }
            });
            MLink.getInstance(this).deferredRouter();
        }


    }

    /**
     * UnitySendMessage calls the named method on the GameSDKCallback object with one string
     * argument; it is static so listeners, callbacks and background threads here can use it
     * without an instance.
     */
    public static void sendCallback(String methodName, String params) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, methodName, params);
    }


    /**
     * Handles a link delivered to the already running activity. Unlike initMW it checks the keys
     * roomid, itentdata and intentdata only for null, so an empty value is still sent as
     * OnMWEnterRoom, and the URI is then passed to the MLink router.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String roomid = "";
        Uri uri = intent.getData();
        if (uri != null) {
            Log.d("TAG_MC onNewIntent", uri.toString());
            if (uri.getQueryParameter("roomid") != null) {
                roomid = uri.getQueryParameter("roomid");
                sendCallback(CALLBACK_MWENTER, roomid);
            } else if (uri.getQueryParameter("itentdata") != null) {
                roomid = uri.getQueryParameter("itentdata");
                sendCallback(CALLBACK_MWENTER, roomid);
            } else if (uri.getQueryParameter("intentdata") != null) {
                roomid = uri.getQueryParameter("intentdata");
                sendCallback(CALLBACK_MWENTER, roomid);
            }
            MagicWindowSDK.getMLink().router(uri);
        }
    }

    @Override
    protected void onPause() {
        // MagicWindow session tracking is told of pause and resume before the Unity player handles
        // them.
        Session.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Session.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    ///////////////////////////battery start//////////////
    private void monitorBatteryState() {
        // 创建电池充电变化监测器
        batteryLevelRcvr = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                int level = -1; // percentage, or -1 for unknown
                // Converts to a percentage with integer division, e.g. level 45 of scale 50 gives
                // 4500 / 50 = 90; a missing level or a scale of 0 or less leaves -1.
                if (rawlevel >= 0 && scale > 0) {
                    level = rawlevel * 100 / scale;
                }

                setBatteryLevel(level);
                setBatteryStatus(status);

            }
        };
        // 创建电池充电变化意图过滤器
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // 注册电池充电监测广播
        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }

    private void setBatteryLevel(int level) {
        curBatteryLevel = level;
    }

    private void setBatteryStatus(int status) {
        curBatteryStatus = status;
    }
///////////////////////////battery end//////////////


    /////////////////////////singal start////////////////
    public void toast(final String string, final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainSdkActivity.this, string, i).show();
            }
        });
    }

    /**
     * The parameter shadows the field, which is why the type is assigned through this.
     */
    public void setSignalStrenth(int curSignalType, int strength) {
        this.curSignalType = curSignalType;
        curSignalStrenth = strength;
    }
    /////////////////////////singal end////////////////

    /////////////////////////wechat login start////////////////
    public void setAppBackgrounder() {
        moveTaskToBack(true);
    }

    protected void mainWechatLogin() {
        SDKForWechat.getInstance().login();
    }
    /////////////////////////wechat login end////////////////

    /////////////////////////wechat recharge start////////////////
    public void mainWechatRecharge(String jsonData) {
        SDKForWechat.getInstance().recharge(jsonData);
    }

    public void commonRecharge(String json) {

    }
    /////////////////////////wechat recharge end////////////////

    //////////////////////////系统接口start////////////////
    //得到渠道号
    public String getChannelName() {
        return SDKTools.getMetaData(this, "channel");
    }

    //得到Manifest 的mata值
    public String getManifestMetaValue() {
        return SDKTools.getMetaData(this, "channel");
    }

    //从assets里读取文件
    public String readFileFromeAssets(String fileName) {
        InputStream inputReader = null;
        try {
            inputReader = getResources().getAssets().open(fileName);
            if (inputReader != null) {
                int length = inputReader.available();
                byte[] buffer = new byte[length];
                inputReader.read(buffer);
                String s = new String(buffer, "UTF8");
                inputReader.close();
                return s;
            }
        } catch (Exception e) {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            return null;

        }
        return null;
    }

    //assests文件是否存在
    public boolean assetsFileExistInInternalAssets(String fileName) {
        try {
            InputStream inputReader = getResources().getAssets().open(fileName);
            if (inputReader != null) {
                inputReader.close();
                return true;
            }
        } catch (Exception e) {


            e.printStackTrace();
            return false;

        }
        return false;
    }

    /**
     * Reads the static currentActivity field of UnityPlayer by reflection, and returns false if
     * that fails. Otherwise a background thread starts the app's launch intent with CLEAR_TOP and
     * kills the current process, while this thread finishes the activity and returns true before
     * the restart has happened.
     */
    @SuppressLint("WrongConstant")
    public boolean restartApplication() {
        Activity unityActivity = null;
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Field activity = classtype.getField("currentActivity");
            // The field is static, so the object passed to get is ignored.
            unityActivity = (Activity) activity.get(classtype);
        } catch (Exception e) {
            Log.d("Unity", e.toString());
            return false;
        }

        final Activity activity = unityActivity;

        new Thread() {
            @Override
            public void run() {
                Intent i = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                // The launch request has already been handed to the system, which starts a new
                // process for it after this one is killed.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }.start();

        activity.finish();

        return true;

    }

    /////////////////////////系统接口end////////////////

    //////////////////////////闹钟 start////////////////
    public void setAlarm(long triggerAtTime, String type) {
        Log.d("unity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e3\ufffd" + type);
    }
    //////////////////////////闹钟 end////////////////


    //////////////////////////分享 start////////////////
    //分享文本
    public void shareTextToWechat(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            SDKForWechat.getInstance().shareText(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //分享链接
    public void shareUrlToWechat(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            SDKForWechat.getInstance().shareUrl(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //分享图片
    public void shareImageToWechat(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            SDKForWechat.getInstance().shareImage(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //分享小程序
    public void shareMiniProgram(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            SDKForWechat.getInstance().shareMiniProgram(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //////////////////////////分享 end////////////////


    /**
     * 初始化第三方SDK
     * *
     *
     * @param json 根据json来判断是初始化哪个第三方平台SDK
     */
    void initApp(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {
                    SDKForXianLiao.getInstance().initApi(this, jsonData);
                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    SDKForAlipay.getInstance().initApi(this, jsonData);
                } else if (jsonData.getString("shareApp").equals("Wechat")) {
                    SDKForWechat.getInstance().initApi(this, jsonData);
                }
            } else if (jsonData.has("initGCloudVoice")) {         //腾讯云语音
                // Only the presence of the key matters; its value is never read.
                GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
            } else if (jsonData.has("initQbSdk")) {         //腾讯x5
                // The callback only logs whether the X5 view finished initialising; core
                // completion is ignored.
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                    @Override

                    public void onViewInitFinished(boolean arg0) {

                        Log.d("app", " onViewInitFinished is " + arg0);
                    }

                    @Override

                    public void onCoreInitFinished() {
                    }
                };
                QbSdk.initX5Environment(getApplicationContext(), cb);

            } else if (jsonData.has("bugout")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登陆
    void loginApp(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {
                    SDKForXianLiao.getInstance().login();
                } else if (jsonData.getString("shareApp").equals("LiaoBei")) {
                    SDKForLiaoBei.getInstance().login();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * //分享图片
     *
     * @param json shareApp:  XianLiao——闲聊， Alipay——支付宝， LiaoBei——聊呗；不带shareApp时分享到微信
     *             imageUrl 支付宝分享网络图片，选用
     */
    public void shareImage(String json) {
        try {
            Log.d("unity share", "share image" + json);
            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {
                    SDKForXianLiao.getInstance().shareImage(jsonData);
                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    if (jsonData.has("imageUrl")) {
                        SDKForAlipay.getInstance().shareUrlImage(jsonData);
                    } else {
                        SDKForAlipay.getInstance().shareImage(jsonData);
                    }
                } else if (jsonData.getString("shareApp").equals("LiaoBei")) {
                    SDKForLiaoBei.getInstance().shareImage(jsonData);
                }
            } else {
                SDKForWechat.getInstance().shareImage(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文字分享
     * shareApp:  XianLiao——闲聊， Alipay——支付宝， LiaoBei——聊呗；不带shareApp时分享到微信
     */
    public void shareText(String json) {
        try {
            Log.d("unity share", "share text" + json);
            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {
                    SDKForXianLiao.getInstance().shareText(jsonData);
                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    SDKForAlipay.getInstance().shareText(jsonData);
                } else if (jsonData.getString("shareApp").equals("LiaoBei")) {
                    SDKForLiaoBei.getInstance().shareText(jsonData);
                }
            } else {
                SDKForWechat.getInstance().shareText(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 链接分享
     * *
     *
     * @param json shareApp:  XianLiao——闲聊， Alipay——支付宝， LiaoBei——聊呗；不带shareApp时分享到微信
     *             roomToken  闲聊房间分享，选用
     *             thumbUrl   分享缩略图——支付宝专用，选用
     */
    public void shareUrl(String json) {
        try {
            Log.d("unity share", "share url" + json);
            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("shareApp")) {
                if (jsonData.getString("shareApp").equals("XianLiao")) {

                if (jsonData.has("roomToken")) {//房间分享
                    SDKForXianLiao.getInstance().shareGame(jsonData);
                    }else {
                    SDKForXianLiao.getInstance().shareUrl(jsonData);

                    }
                } else if (jsonData.getString("shareApp").equals("Alipay")) {
                    if (jsonData.has("thumbUrl")) {
                        SDKForAlipay.getInstance().shareUrl(jsonData);
                    } else {
                        SDKForAlipay.getInstance().shareUrlWithThumbData(jsonData);
                    }
                } else if (jsonData.getString("shareApp").equals("LiaoBei")) {
                    SDKForLiaoBei.getInstance().shareUrl(jsonData);
                }
            } else {

                SDKForWechat.getInstance().shareUrl(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值
     *
     * @param json 微信支付订单信息
     */
    public void recharge(String json) {
        try {
            Log.d("unity wechatpay", "wechatpay:" + json);
            SDKForWechat.getInstance().recharge(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------amap start -----------------
    public void startLocation(boolean needAddress, boolean locationCacheEnable, int locationMode) {
        AMapLocationClientOption mOption = new AMapLocationClientOption();

        mOption.setOnceLocation(true);
        mOption.setNeedAddress(needAddress);
        mOption.setLocationCacheEnable(locationCacheEnable);
        // Mode mapping: 0 is device sensors, 1 is battery saving, and any other value, e.g. 5,
        // gives high accuracy.
        if (locationMode == 0) {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);                                                            // 0 设备模式
        } else if (locationMode == 1) {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);                                                // 1 省电模式
        } else {
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);                                                // 其他 精确定位模式
        }
        mLocationClient.setLocationOption(mOption);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }


    /**
     * Tells stopRecord that a MediaRecorder is running; set only after start succeeds in
     * startRecord and cleared in stopRecord's finally block.
     */
    private boolean isStart = false;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {

                try {
                    //解析定位成功和失败后回调信息。
                    JSONObject jObj = new JSONObject();
                    if (aMapLocation.getErrorCode() == 0) {
                        jObj.put("errorCode", aMapLocation.getErrorCode());
                        jObj.put("address", aMapLocation.getAddress());
                        jObj.put("latitude", aMapLocation.getLatitude());
                        jObj.put("longitude", aMapLocation.getLongitude());
                        jObj.put("country", aMapLocation.getCountry());
                        jObj.put("province", aMapLocation.getProvince());
                        jObj.put("city", aMapLocation.getCity());
                        jObj.put("citycode", aMapLocation.getCityCode());
                        jObj.put("adcode", aMapLocation.getAdCode());
                        jObj.put("street", aMapLocation.getStreet());
                        jObj.put("number", aMapLocation.getStreetNum());
                        jObj.put("POIName", aMapLocation.getPoiName());
                        jObj.put("AOIName", aMapLocation.getAoiName());
                        jObj.put("time", aMapLocation.getTime());
                        Log.e("AmapSucess", jObj.toString());
                        sendCallback("OnGetLocationResult", jObj.toString());
                    } else {
                        //定位失败
                        jObj.put("errorCode", aMapLocation.getErrorCode());
                        jObj.put("errorInfo", aMapLocation.getErrorInfo());
                        Log.e("AmapError", jObj.toString());
                        sendCallback("OnGetLocationResult", jObj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Stops the shared client; its option and listener stay set for the next startLocation.
     */
    public void stopLocation() {

        mLocationClient.stopLocation();
    }

    public AMapLocationClientOption mLocationOption = null;
    //-----------------amap end -----------------

    // gsp是否打开 是否包括A-gps
    public boolean isGpsOpen(boolean addGps) {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled && addGps) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return gpsEnabled;
    }

    // 设备是否root
    // 增加防护，防止多个线程同时调用该方法的情况出现
    public synchronized boolean isRoot() {
        boolean rooted = false;//默认非root
        DataOutputStream dos = null;
        Process process = null;
        try {
            Log.i("Test", "to exec su");
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes("exit\n");
            dos.flush();
            int exitValue = process.waitFor();
            Log.i("Test", "exitValue=" + exitValue);
            if (exitValue == 0) {
                rooted = true;
            }
        } catch (Exception e) {
            Log.i("Test", "Unexpected error - Here is what I know: " + e.getMessage());
            rooted = false;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rooted;
    }

    /**
     * 判断是否模拟器
     */

    public boolean isSimulator() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // 是否可以处理跳转到拨号的 Intent
        boolean canCallPhone = intent.resolveActivity(getApplicationContext().getPackageManager()) != null;
        // 是否模拟器
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName()
                .toLowerCase().equals("android")
                || !canCallPhone;
    }

    //启动到一个新activity
    public void startActivity(String dest) {
        Intent intent = new Intent(dest);
        startActivity(intent);
    }

    //根据域名获取IP
    @SuppressLint("LongLogTag")
    public String getIpsByHttpDNS(String host) {
        String ip = host;
        if (host != null) {
            String[] ips = httpdns != null ? httpdns.getIpsByHostAsync(host) : null;

            if (ips != null && ips.length > 0) {
                ip = "";
                for (String temp : ips
                ) {
                    // The separator goes before every address except the first, so the result has
                    // no leading or trailing comma.
                    if (!ip.isEmpty()) {
                        ip += ",";
                    }
                    ip += temp;
                }
            } else {
                Log.d(TAG + " getIpsByHttpDNS ips is Null, useroriginalUrl", host);
            }
        }
        return ip;
    }

    @SuppressLint("LongLogTag")
    public String getIpByHttpDNS(String host) {
        String ip = httpdns != null ? httpdns.getIpByHostAsync(host) : null;
        if (ip != null) {
            // 通过HttpDNS获取IP成功
            Log.d(TAG + " getIpByHttpDNS\ufffd\ufffd", ip);
        } else {
            Log.d(TAG + " getIpByHttpDNS, ip is null", host);
            ip = host;
        }
        return ip;
    }

    //检测当前系统，是否有可用的代理
    private static boolean detectIfProxyExist(Context context) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyHost;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        return (proxyHost != null && proxyPort != -1);
    }

    // 手机震动

    public void vibratorPhone(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }

    //ID复制到剪切板
    public void copyTextToClipboard(final String content) {
        MainSdkActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ClipboardManager cmb = (ClipboardManager) MainSdkActivity.this.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("playerId", content);
                    cmb.setPrimaryClip(clipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取剪切板内容
    public String getTextFromClipboard() {
        String result = "";
        try {
            if (clipboard == null)
                clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // 检查若是剪切板内容，则获取ClipData中第一项内容的文本
                ClipData cdText = clipboard.getPrimaryClip();
                if (cdText != null && cdText.getItemCount() > 0) {
                    ClipData.Item item = cdText.getItemAt(0);
                    if (item != null)
                        result = item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //应用是否已安装
    private boolean isAppExist(String pkgname) {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkgname))
                return true;
        }
        return false;
    }

    //打开应用
    public void startApp(String packageName) {
        Uri uri = Uri.parse(packageName);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(launchIntent);
    }

    //获得电池电量
    public int getPhoneBatteryLevel() {
        return curBatteryLevel;
    }

    //获得信号强度
    public int getPhoneCurSignalStrenth() {
        return curSignalStrenth;
    }

    //获得信号类型
    public String getPhoneCurSignalType() {
        return curSignalType == -101 ? "wifi" : curSignalType == 1 ? "2g" : curSignalType == 2 ? "3g" : curSignalType == 3 ? "4g" : "none";
    }

    // 得到当前的电池电量

    public int getCurBatteryLevel() {
        return curBatteryLevel;
    }

    // 是否在充电
    public boolean getCurBatteryIsCharge() {

        return curBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING;

    }

    /////////////极光SDK 开始//////////

    public void jpushInit() {
        JPushBridge.getInstance().initJPush();
    }

    public void jpushStopPush() {
        JPushBridge.getInstance().stopJPush();
    }

    public void jpushResumePush() {
        JPushBridge.getInstance().resumeJPush();
    }

    public boolean jpushIsPushStopped() {
        return JPushBridge.getInstance().isPushStopped();
    }

    public void jpushQuit() {
        JPushBridge.getInstance().quit();
    }

    public void jpushSetDebug(boolean isDebug) {
        JPushBridge.getInstance().setDebug(isDebug);
    }

    // 获取极光Registration Id
    public String jpushGetRegistrationId() {
        return JPushBridge.getInstance().getRegistrationId();
    }

    // 参数tagsStr 是一个用逗号分隔的字符串
    public boolean jpushSetTags(String tagsStr) {
        return JPushBridge.getInstance().setTags(tagsStr);
    }

    public boolean jpushSetAlias(String alias) {
        return JPushBridge.getInstance().setAlias(alias);
    }

    // days是一个用逗号分隔的字符串
    public boolean jpushSetPushTime(String days, int startHour, int endHour) {
        return JPushBridge.getInstance().setPushTime(days, startHour, endHour);
    }

    /**
     * An exception from the bridge is printed and reported as false.
     */
    public boolean jpushSetSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        boolean ret = false;
        try {
            ret = JPushBridge.getInstance().setSilenceTime(startHour, startMinute, endHour, endMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void jpushSetLatestNotificationNumber(int maxNum) {
        JPushBridge.getInstance().setLatestNotificationNumber(maxNum);
    }

    public void jpushInitCrashHandler() {
        JPushBridge.getInstance().initCrashHandler();
    }

    public void jpushStopCrashHandler() {
        JPushBridge.getInstance().stopCrashHandler();
    }

    // 通信协议
    public void sendRequestToPhone(String json) {
        protoMgr.recvRequest(json);
    }

    /////////////极光SDK 结束/////////////

    //返回数据分区的剩余空间(MB)
    public float getCurSdCardSize(Context activity) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long freeBlocks = stat.getFreeBlocks();
        return freeBlocks * blockSize / (1024 * 1024);
    }

    /**
     * Dispatches on "eventName": IsHasRecordPermission returns "true" or "false", Game_Inited and
     * CallWXLaunchMiniProgram return "", and any other name is answered by Util.Device. A missing
     * eventName or any exception also returns "".
     */
    public String commonRequest(String json) {
        try {
            System.out.println("commonRequest: " + json);

            JSONObject jsonData = new JSONObject(json);
            if (jsonData.has("eventName")) {
                String eventName = jsonData.getString("eventName");
                if (eventName.equals("Game_Inited")) {

                } else if (eventName.equals("IsHasRecordPermission")) {
                    return String.valueOf(isHasRecordPermission());
                } else if (eventName.equals("CallWXLaunchMiniProgram")) {
                    SDKForWechat.getInstance().callWXLaunchMiniProgram(jsonData);
                } else {
                    return Util.Device(this, jsonData);
                }
            }

        } catch (Exception e) {
            System.out.println("commonRequest\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: " + json);
        }
        return "";
    }

    /**
     * Disposes the message manager, unregisters the battery receiver registered in onCreate and
     * stops the signal listener before the Unity player is torn down.
     */
    @Override
    protected void onDestroy() {
        jMessageMgr.Dispose();
        unregisterReceiver(batteryLevelRcvr);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    //=================================================================微信相关==========================================================

    // 初始化微信SDK
    public void InitWechat(String wechatAppID) {
        Log.d("wechat", "init wechat " + wechatAppID);
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("AppID", wechatAppID);
            SDKForWechat.getInstance().initApi(getBaseContext(), jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 微信登录
    public void loginWechat() {
        mainWechatLogin();
    }

    // 微信支付
    public void wechatRecharge(String orderInfo) {
        Log.d("wxg", "wechatRecharge");
        mainWechatRecharge(orderInfo);
    }

    /**
     * Same as wechatRecharge but without the log line.
     */
    public void WeRech(String orderInfo) {
        mainWechatRecharge(orderInfo);
    }

    //保存图片到相册
    public boolean saveImageToGallery(String filePath, String dirName, String fileName) {
        return PhotoUtil.saveImageToGallery(getApplicationContext(), filePath, dirName, fileName);
    }

    //---------------------------调用系统摄像头拍照相关 start-----------------------

    /**
     * 调用拍照
     */
    public void OpenPhoto(String jsonDataStr) {
        photoOptions = jsonDataStr;
//        检查是否有访问相机的权限
        checkCallingOrSelfPermission("android.permission.CAMERA");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //"android.media.action.IMAGE_CAPTURE"
        if (jsonDataStr != null) {
            intent.putExtra("jsonData", jsonDataStr);
        }
        // 根据当前时间生成图片的名称
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // 照片保存到外置存储的 DCIM/Camera 目录下
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + format.format(new Date()) + ".jpg");
        // From Android N on the camera app gets a content URI through the same ".fileprovider"
        // authority as installApk; older versions get a plain file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file));
        // Recorded before the camera starts, so the result handler can decode the file the camera
        // wrote.
        photoPath = file.getPath();
        startActivityForResult(intent, PIC_TAKE_PHOTO);
    }

    public void OpenPick(String jsonDataStr) {
        // Options such as maxWidth, maxHeight and compressQuality are kept for onActivityResult,
        // since the result intent does not carry the request's extras.
        photoOptions = jsonDataStr;
        // The image MIME type together with the external images URI limits the picker to pictures
        // on shared storage.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        if (jsonDataStr != null) {
            intent.putExtra("jsonData", jsonDataStr);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
        startActivityForResult(intent, PIC_TAKE_PICK);
    }

    private static final String IMAGE_TYPE = "image/*";

    /**
     * A cancel for any request code sends OnCancelPhotoCallback. Otherwise the bounds default to
     * 1280x720 with quality 80 and any key present in photoOptions overrides them, e.g.
     * {"maxWidth":640} gives 640x720 at quality 80.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result gives the game OnCancelPhotoCallback with an empty string.
        if (resultCode == RESULT_CANCELED) {
            sendCallback("OnCancelPhotoCallback", "");
        } else {
            int maxWidth = 1280;
            int maxHeight = 720;
            int compressQuality = 80;
            // The options given with the request; the result intent does not carry them.
            String jsonDataStr = photoOptions;
            // A parse error keeps the defaults for every value not yet read when the exception was
            // thrown.
            if (jsonDataStr != null && !jsonDataStr.equals("")) {
                try {
                    JSONObject jsonDataObj = new JSONObject(jsonDataStr);
                    if (jsonDataObj.has("maxWidth")) {
                        maxWidth = jsonDataObj.getInt("maxWidth");
                    }
                    if (jsonDataObj.has("maxHeight")) {
                        maxHeight = jsonDataObj.getInt("maxHeight");
                    }
                    if (jsonDataObj.has("compressQuality")) {
                        compressQuality = jsonDataObj.getInt("compressQuality");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("onActivityResult", maxWidth + "|" + maxHeight);
            //如果是照相
            if (requestCode == PIC_TAKE_PHOTO) {//处理照相
                Log.e("PhotoPath:", photoPath);
                Bitmap bitmap = PhotoUtil.decodeBitmap(photoPath, maxWidth, maxHeight);// 解码图片
                sendCallback("OnSendImageSizeCallback", bitmap.getWidth() + "|" + bitmap.getHeight());
                sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bitmap, compressQuality));
            }

            //处理相册选取图片
            if (requestCode == PIC_TAKE_PICK) {
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();

                Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Log.e("PhotoPath:", "1111111111");

                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String picturePath = cursor.getString(columnIndex);
                    Log.e("PhotoPath:", picturePath);

                    Bitmap bitmap = PhotoUtil.decodeBitmap(picturePath, maxWidth, maxHeight);// 解码图片
                    sendCallback("OnSendImageSizeCallback", bitmap.getWidth() + "|" + bitmap.getHeight());
                    sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bitmap, compressQuality));
                } else {//处理相册选择出错的情况
                    try {

                        Log.e("PhotoPath:", "222222222222");
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        sendCallback("OnSendImageSizeCallback", bitmap.getWidth() + "|" + bitmap.getHeight());
                        sendCallback("OnShowPhotoCallback", PhotoUtil.getBitmapStrBase64(bitmap, compressQuality));
                    } catch (Exception e) {
                        Log.e("MediaStore error:", e.getMessage());
                    }
                }
                // The cursor is closed after either branch, provided the query returned one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    //---------------------------调用系统摄像头拍照相关 end------------------------


    ///权限相关///

    //权限检查
    public boolean PermissionCheck(String permission) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return (PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
    }

    //权限申请
    public void RequestPermission(String permissionName) {

        if (!PermissionCheck(permissionName)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permissionName,}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("permission", permissions[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        jsonObject.put("result", false);
                    } else {
                        jsonObject.put("result", true);
                    }
                    sendCallback("OnRequestPermissionsCallback", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //通话状态
    // 返回系统通话状态  0空闲 1响铃 2通话中
    public int GetCallStatus() {
        int ver = Build.VERSION.SDK_INT;
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        int callStatus = telephonyManager.getCallState();
        Log.d("=====", "\ufffd\u05bb\ufffdapi level:" + ver + "\u0368\ufffd\ufffd\ufffd\ufffd\u05f4\u032c:" + callStatus);
        return callStatus;
    }

    //Voip通话状态  -1 需要获得权限  0空闲中  3 麦克风不可用  -2出现异常
    public int GetVoipStatus() {
        // Starts as 3 (microphone unavailable). Only a probe that is recording turns it into 0. No
        // RECORD_AUDIO permission gives -1, and an IOException gives -2.
        int voipStatus = 3;
        if (PermissionCheck("android.permission.RECORD_AUDIO")) {
            //检测麦克风真实使用状态
            try {
                TalkingAudio talkingAudio = new TalkingAudio(this);
                talkingAudio.StartAudioData();
                // The probe's state is read before stopRecord, so it reflects whether recording
                // was running.
                int status = talkingAudio.mStatus;
                talkingAudio.stopRecord();
                if (status == AudioRecord.RECORDSTATE_RECORDING) {
                    voipStatus = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                voipStatus = -2;
            }

        } else {
            voipStatus = -1;
        }

        return voipStatus;
    }

    /**
     * Opens the microphone at 44.1 kHz, stereo, 16-bit PCM with the minimum buffer size and starts
     * recording. If the state is not RECORDSTATE_RECORDING afterwards, as when permission is
     * missing or the microphone is busy, it returns false. The recorder is released on both paths.
     */
    boolean isHasRecordPermission() {
        boolean hasPermission = true;
        int samplerate = 44100;//录音采样率
        int channelIn = AudioFormat.CHANNEL_IN_STEREO;//双声道录制
        int format = AudioFormat.ENCODING_PCM_16BIT;//录音位数
        int min = AudioRecord.getMinBufferSize(samplerate, channelIn, format);//计算最小缓冲区大小
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplerate, channelIn, format, min);//AudioRecord
        try {
            // A start failure is only printed, so the recording-state check below decides the
            // result.
            audioRecord.startRecording();//开始录制
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        Log.i("\u00bc\ufffd\ufffd\u0228\ufffd\ufffd", "\u00bc\ufffd\ufffd\u0228\ufffd\ufffd" + audioRecord.getRecordingState());
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            hasPermission = false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            hasPermission = true;
        }
        return hasPermission;
    }


    //统一通话状态获取  系统通话状态大于0时返回通话状态，否则返回Voip状态
    public int GetTalkingStatus() {
        int callStatus = GetCallStatus();
        int voipStatus = GetVoipStatus();
        return (callStatus > 0) ? callStatus : voipStatus;
    }

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private long startTime;

    @SuppressLint("NewApi")
    public boolean startRecord(String path) {
        try {
            Log.i("voice", "startRecord start:");
            mRecorder = new MediaRecorder();
            Log.i("voice", "startRecord mRecordernew :");
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            Log.i("voice", "startRecord setAudioSource :");
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//输出3GP格式
            Log.i("voice", "startRecord setOutputFormat :");
            mRecorder.setOutputFile(new FileDescriptor());
            Log.i("voice", "startRecord setOutputFile :");
            mRecorder.setOutputFile(path);
            Log.i("voice", "startRecord setOutputFile222 :");
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//录音的声音保存为编码为AAC
            Log.i("voice", "startRecord setAudioEncoder :");
            mRecorder.setOnErrorListener(null);
            try {
                mRecorder.prepare();
                Log.i("voice", "startRecord mRecorderprepare :");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("voice", "startRecord mRecorderprepare :" + e.getMessage());
                mRecorder.release();
                return false;
            }
            // Taken just before start; stopRecord subtracts it to get the recording length in
            // milliseconds.
            startTime = (new Date()).getTime();
            mRecorder.start();
            Log.i("voice", "startRecord mRecorder start :");
            isStart = true;
        } catch (Exception e) {
            Log.e("voice", "startRecord e :" + e.getMessage());
            stopRecord();
            return false;
        }
        return true;
    }

    /**
     * Plays path with a fresh local player after a synchronous prepare, then a background thread
     * sleeps size milliseconds and releases it. E.g. size 3000 stops playback about three seconds
     * later whatever the clip length, then sends OnPlayVoiceStoped with the path. If setup fails
     * the player is released and no callback is sent.
     */
    public void startPlay(final String path, final long size) {
        Log.i("voice", "startPlay start:");
        final MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnErrorListener(null);
            Log.i("voice", "startPlay setDataSource:");
            mPlayer.prepare();
            Log.i("voice", "startPlay prepare:");
            mPlayer.start();
            Log.i("voice", "startPlay start:");

            //size毫秒以后停止播放
            new Thread() {
                public void run() {
                    Log.i("voice", "startPlay stoprun start:");
                    try {
                        try {
                            TimeUnit.MILLISECONDS.sleep(size);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i("voice", "startPlay stoprun after sleep:");
                        stopPlay(mPlayer);
                        Log.i("voice", "startPlay stoprun stopPlay:");
                        sendCallback(CALLBACK_ONSDKCALLBACKCALL, "{\"eventName\":\"OnPlayVoiceStoped\",\"data\":\"" + path + "\"}");
                        Log.i("voice", "startPlay stoprun sendCallback:");
                    } catch (Exception e) {
                        Log.e("voice", "startPlay Exception2:" + e.getMessage());
                    }
                }
            }.start();

        } catch (IOException e) {
            Log.e("voice", "startPlay Exception1:" + e.getMessage());
            mPlayer.release();
        } catch (Exception e) {
            Log.e("voice", "voicestartPlay Exception2:" + e.getMessage());
            mPlayer.release();
        }
    }

    /**
     * Releases the player without a separate stop call; release also ends playback.
     */
    private void stopPlay(MediaPlayer mPlayer) {
        Log.i("voice", "stopPlay start=");
        mPlayer.release();
        Log.i("voice", "stopPlay release=");
        Log.i("voice", "stopPlay end=");
    }

    /**
     * Returns the milliseconds since startTime when a recording is active, e.g. 2500 for a stop
     * 2.5 s after start, and 0 when none is active or stopping fails. The finally block clears
     * mRecorder and isStart on both paths, including after the successful return.
     */
    public long stopRecord() {
        Log.i("voice", "stopRecord start");
        if (isStart) {
            try {
                mRecorder.stop();
                Log.i("voice", "stopRecord stop");
                mRecorder.reset();
                Log.i("voice", "stopRecord reset");
                mRecorder.release();
                Log.i("voice", "stopRecord release");
                long size = (new Date()).getTime() - startTime;
                Log.i("voice", "stopRecord size=" + size);
                return size;
            } catch (Exception e) {
                Log.e("stopRecord Exception2:", e.getMessage());
                mRecorder.release();
            } finally {
                mRecorder = null;
                isStart = false;
            }
        }
        Log.i("voice", "stopRecord end");
        return 0;
    }

    /**
     * Returns the device API level as an integer, e.g. 28 on Android 9.
     */
    public int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
