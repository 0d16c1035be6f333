/*
 * Bridges the fusion layer's BaseAdapter calls to the com.quicksdk classes. initSDK registers
 * every result notifier and then starts the SDK; after that, login, pay, role submission, logout
 * and exit are forwarded, and their results come back through the notifiers into the base class's
 * after* hooks. Activity lifecycle calls go to both the base class and Sdk. mIsInTheGame is shared
 * state: submitGameRoleInfo sets it, login and initSDK clear it, and the logout notifier reads it
 * to choose between telling the game and starting a new login.
 */
package com.oblelio.fusionsdk.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.JyLog;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKquicksdkAdapter extends BaseAdapter {
    /**
     * 角色进入游戏后为true，注销回调据此决定通知游戏还是重新登录
     */
    protected boolean mIsInTheGame;

    private Activity _activity;
    /**
     * Platform name from the last login call, reused when the logout notifier restarts login
     * before a role has entered the game.
     */
    private String mPlatformName;
    /**
     * Uid handed to the game after login: the channel type and SDK uid joined by an underscore, or
     * the raw uid for the listed channel types; also appended to qitian payment extras.
     */
    private String mQuickUid;


    /**
     * 是否需要检查权限
     */
    @Override
    public boolean isCheckPermission() {
        // The channel type picks the required permission set given to FusionPermissionManagement2:
        // two permissions for channel 0, one for channel 1778, and an empty set with false
        // returned for every other channel.
        int channelType = Extend.getInstance().getChannelType();
        if (channelType == 1778) {
            String[] requestPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            FusionPermissionManagement2.setMustPermissions(requestPermissions);
            return true;
        } else if (channelType == 0) {
            FusionPermissionManagement2.setMustPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
            return true;
        } else {
            FusionPermissionManagement2.setMustPermissions(new String[]{
            });
            return false;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void initSDK(final Activity activity) {
        // The activity is kept and the in-game flag cleared before doInit, so a logout that
        // arrives before any role enters the game leads to a new login.
        this._activity = activity;
        this.mIsInTheGame = false;

        doInit(activity);
    }

    /**
     * Registers every notifier before Sdk.init, so the init result and any later callback find a
     * handler; init reads product_code and product_key from the adapter's SDK params.
     */
    void doInit(final Activity activity){
        setIsAdapterLoginDialog(true);


        JyLog.i("doInit()");
        // 全局参数设置，new InitNotifier的onSuccess()或onFailed()前调用

        QuickSDK.getInstance().setIsLandScape(isLandScape());

        // 初始化完成回调地方
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                afterInitSDK();
            }

            // sdk初始化失败
            @Override
            public void onFailed(String message, String trace) {
                // -1 is the code this adapter uses for every reported failure; the SDK message is
                // passed on and the trace is dropped.
                afterInitSDKFailed(-1,message);
            }
        });

        // sdk注销成功回调地方，接下来要做的是重新走登录的流程
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // Inside the game the logout is reported upward; before a role entered the game, login
            // is restarted with the platform name saved by the last login call.
            @Override
            public void onSuccess() {


                // 注销成功
                if (mIsInTheGame) {
                    afterLogoutSDK();
                } else {
                    // 重新登陆
                    login(activity,mPlatformName);
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                // 注销失败
                afterLogoutSDKFailed(-1,message);
            }
        });

        // sdk切换帐号回调地方，接下来要做的是重新走登录的流程
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换帐号成功，通知游戏原帐号已注销
                afterLogoutSDK();
            }

            @Override
            public void onFailed(String message, String trace) {
                /*
                 * 切换帐号失败有两种处理方案：
                 * 1、重新走登录流程
                 * 2、调注销方法：QuickSDK.getInstance().logout()
                 */
            }

            @Override
            public void onCancel() {
                /*
                 * 在此回调有可能是切换账号失败，也可能切换账号成功，因此不做处理
                 */
            }
        });

        // 支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The SDK and CP order IDs and the extras are not passed on; the base class is
                // only told that the payment succeeded.
                afterPaySDK();
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                afterPaySDKFailed(-1, message);
            }

            @Override
            public void onCancel(String cpOrderID) {
                // A cancellation goes through the same failure hook as a failed payment, with the
                // order ID in the message slot.
                afterPaySDKFailed(-1, cpOrderID);
            }
        });

        // sdk 退出成功回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                afterExitSDK();
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        // sdk登录成功回调地方
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // kvDetail carries the login tokens and user name, plus the channel type as text,
                // into the ApiLoginAccount.
                Map<String, String> kvDetail = new HashMap<String, String>();
                //把登录数据添加进kvDetail中
                kvDetail.put("token", userInfo.getToken());
                kvDetail.put("channelToken", userInfo.getChannelToken());
                kvDetail.put("userName", userInfo.getUserName());
                kvDetail.put("quick_channel_id", "" + Extend.getInstance().getChannelType());
                JyLog.i("platformUserId = " + userInfo.getPlatformUid() + ", quick_channel_id = " + Extend.getInstance().getChannelType());

                int channelId = Extend.getInstance().getChannelType();
                // With channel type 5 and SDK uid "abc" this gives "5_abc", so the same SDK uid on
                // two channels yields two different ids.
                mQuickUid = channelId + "_" + userInfo.getUID();

                // 特殊渠道sdk返回的uid不做处理，保持原样
                List<Integer> rawUidChannelTypes = Arrays.asList(9, 12, 14, 15, 24, 32, 308);
                // With channel 12 and uid "abc", mQuickUid is reset to plain "abc"; every channel
                // not in the list keeps the prefixed form.
                if(rawUidChannelTypes.contains(channelId)){
                    mQuickUid = userInfo.getUID();
                }

                JyLog.i("quickUid = " + mQuickUid);
                // mQuickUid is stored before afterLoginSDK runs, so a later pay on a qitian
                // platform can append it.
                afterLoginSDK(new ApiLoginAccount(mQuickUid, kvDetail));
            }

            @Override
            public void onFailed(String message, String trace) {
                // 登录失败
            }

            @Override
            public void onCancel() {
                // 登录取消
            }
        });

        // Runs last, after every notifier is set, so the init result reaches the handler
        // registered above.
        Sdk.getInstance().init(activity, getSdkParam("product_code"), getSdkParam("product_key"));
        JyLog.i("com.quicksdk.Sdk.getInstance().init");
    }

    @Override
    public void logout(Activity activity) {
        User.getInstance().logout(activity);
    }

    @Override
    public void pay(final Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo,JSONObject jsPayArgs) {
        // Role data is copied into the SDK's own GameRoleInfo type, with numbers turned into
        // strings. An empty family name becomes "无", while a null one is passed on unchanged.
        com.quicksdk.entity.GameRoleInfo qroleInfo = new com.quicksdk.entity.GameRoleInfo();
        qroleInfo.setServerID(String.valueOf(roleInfo.getServerID()));
        qroleInfo.setServerName(roleInfo.getServerName());
        qroleInfo.setGameRoleName(roleInfo.getRoleName());
        qroleInfo.setGameRoleID(roleInfo.getRoleID());
        qroleInfo.setGameUserLevel(String.valueOf(roleInfo.getRoleLevel()));
        qroleInfo.setVipLevel(String.valueOf(roleInfo.getVipLevel()));
        qroleInfo.setGameBalance(roleInfo.getCoinNum());
        qroleInfo.setRoleCreateTime("" + roleInfo.getCreateRoleTime());
        if ("".equals(roleInfo.getFamilyName())) {
            qroleInfo.setPartyName("无");
        } else {
            qroleInfo.setPartyName(roleInfo.getFamilyName());
        }
        JyLog.i("qroleInfo.getPartyName = " + qroleInfo.getPartyName());

        OrderInfo qorderInfo = new OrderInfo();
        qorderInfo.setCpOrderID(orderInfo.getFsBillNo());

        // 去除商品名称中包含的数字
        String goodsName = orderInfo.getGoodsName().replaceAll("\\d+","");
        // Count is the pay amount times the gold exchange rate, truncated: 6.0 at rate 10 gives
        // 60.
        int count = (int) (orderInfo.getPayMoney() * orderInfo.getExchangeGoldRate());
        // Compares the truncated amount, so 18.0 and 18.5 both take this branch and replace the
        // name and count computed above.
        if((int)orderInfo.getPayMoney() == 18){
            // 18元订单固定为礼包，数量为1
            goodsName = "至尊成长礼包";
            count = 1;
        }
        qorderInfo.setGoodsName(goodsName);
        qorderInfo.setQuantifier("");
        qorderInfo.setGoodsDesc(orderInfo.getGoodsDesc());
        qorderInfo.setCount(count);
        // Unit price is the total amount divided by the goods count: 30.0 over 3 gives 10.0.
        qorderInfo.setPrice(orderInfo.getPayMoney() / orderInfo.getGoodsCount());
        qorderInfo.setAmount(orderInfo.getPayMoney());
        qorderInfo.setGoodsID(orderInfo.getGoodsId());
        qorderInfo.setCallbackUrl(orderInfo.getFsNotifyUrl());
        String platformName = FusionConfigHelper.getInstance().getPlatformTag(activity);
        // For platform tags containing qitian, the extras are built here as eleven fields joined
        // by double underscores. They use the goods name before digits were stripped and end with
        // mQuickUid, which is set only after a login succeeds. Other tags pass the order's own CP
        // extension string.
        if(platformName.indexOf("qitian") >= 0){
            // qitian平台：手动拼接额外参数
            String extrasParams = platformName + "__" + Extend.getInstance().getChannelType() + "__" + roleInfo.getServerID() + "__" + roleInfo.getServerName() + "__"
                    + roleInfo.getRoleName() + "__" + roleInfo.getRoleID() + "__" + roleInfo.getRoleLevel() + "__"
                    + orderInfo.getGoodsName() + "__" + orderInfo.getGoodsId() + "__" + activity.getPackageName() + "__" + mQuickUid;
            qorderInfo.setExtrasParams(extrasParams);
        }else{
            qorderInfo.setExtrasParams(orderInfo.getCpExt());
        }
        JyLog.i("count = " + orderInfo.getGoodsCount() + ", Price = " + (orderInfo.getPayMoney() / orderInfo.getGoodsCount()) + ", Amount = " + orderInfo.getPayMoney());

        // The result arrives later through the PayNotifier registered in doInit.
        Payment.getInstance().pay(activity, qorderInfo, qroleInfo);
    }

    @Override
    public void exit(Activity activity) {
        Sdk.getInstance().exit(activity);
    }

    @Override
    public void login(Activity activity, String platformName) {
        // The platform name is saved and the in-game flag cleared before login, so a logout before
        // entering the game can repeat this call.
        this.mPlatformName = platformName;
        this.mIsInTheGame = false;
        User.getInstance().login(activity);
    }

    /**
     * 上传角色信息接口
     */
    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // The base class handles the role first; the role is then copied into the SDK type and
        // sent with a flag that is true only for role creation.
        super.submitGameRoleInfo(activity, gameRoleInfo);
        /*
         * 通过QuickSDK角色信息上传接口，可以使用SDK户中心下面的一些特色功能如：礼包、充值等；
         */
        com.quicksdk.entity.GameRoleInfo roleInfo = new com.quicksdk.entity.GameRoleInfo();

        roleInfo.setServerID(String.valueOf(gameRoleInfo.getServerID()));
        roleInfo.setServerName(gameRoleInfo.getServerName());
        roleInfo.setGameRoleName(gameRoleInfo.getRoleName());
        roleInfo.setGameRoleID(gameRoleInfo.getRoleID());
        // 用户余额,单位：元宝，若没有可传0
        roleInfo.setGameBalance(gameRoleInfo.getCoinNum());
        // vip等级，若没有可传0
        roleInfo.setVipLevel(String.valueOf(gameRoleInfo.getVipLevel()));
        // 用户等级，若没有可传0
        roleInfo.setGameUserLevel(String.valueOf(gameRoleInfo.getRoleLevel()));
        String partyName;
        if ("".equals(gameRoleInfo.getFamilyName())) {
            partyName = "无";
        } else {
            partyName = gameRoleInfo.getFamilyName();
        }
        //若没有可传“无”
        roleInfo.setPartyName(partyName);
        // 角色创建时间
        roleInfo.setRoleCreateTime("" + gameRoleInfo.getCreateRoleTime());
        // 成长任务节点需要的(非必填)，公会职业名称，没有就传空
        roleInfo.setProfession(gameRoleInfo.getRoleCategory());
        //选填
        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender(gameRoleInfo.getRoleGender());
        roleInfo.setGameRolePower(gameRoleInfo.getRolePower());
        roleInfo.setPartyRoleId(gameRoleInfo.getFamilyRoleId());
        roleInfo.setPartyRoleName(gameRoleInfo.getFamilyRoleName());
        roleInfo.setProfessionId(gameRoleInfo.getRoleCategoryId());
        roleInfo.setProfession(gameRoleInfo.getRoleCategory());

        // 处理好友列表
        if (gameRoleInfo.getFriendList() != null && gameRoleInfo.getFriendList().length() > 0) {
            JSONArray jsonFriendList = new JSONArray();
            for (int i = 0; i < gameRoleInfo.getFriendList().length(); i++) {
                JSONObject friend = new JSONObject();

                try {
                    friend.put("roleid", gameRoleInfo.getFriendList().get(i));
                    friend.put("intimacy", "0");
                    friend.put("nexusid", "6");
                    friend.put("nexusname", "好友");
                    jsonFriendList.put(i, friend);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            roleInfo.setFriendlist(jsonFriendList.toString());
            JyLog.i("gameRoleInfo.getDataType() = " + gameRoleInfo.getDataType() + ", jsonFriendList = " + jsonFriendList.toString());
        } else {
            JyLog.i("gameRoleInfo.getFriendList() = null");
            roleInfo.setFriendlist("无");
        }

        // Only data types 1 to 3 are forwarded; any other type sends nothing to the SDK. Types 2
        // and 3 set mIsInTheGame, so a later logout reaches the game instead of restarting login.
        switch (gameRoleInfo.getDataType()) {
            case 1: // 1:创建角色
                User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                break;
            case 2: // 2:进入游戏时
                mIsInTheGame = true;
                User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                break;
            case 3: //3:等级提升时
                mIsInTheGame = true;
                User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                break;
        }
    }

    /**
     * Each lifecycle override runs the base class first and then the same call on Sdk.
     */
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    public void switchLogin(Activity activity, String platformName) {
        // Function 107 is used when the channel supports it. Otherwise a plain login starts,
        // without updating mPlatformName or mIsInTheGame as login does.
        if (Extend.getInstance().isFunctionSupported(107)) {
            Extend.getInstance().callFunction(activity, 107);
        } else {
            User.getInstance().login(activity);
        }
    }

    @Override
    public void showFloatView(Activity activity, boolean isShow) {
        // Showing and hiding use functions 103 and 104 only when the channel supports them;
        // unsupported channels do nothing.
        if (isShow) {  //开启浮标
            if (Extend.getInstance().isFunctionSupported(103)) {
                Extend.getInstance().callFunction(activity, 103);
            }
        } else { //关闭浮标
            if (Extend.getInstance().isFunctionSupported(104)) {
                Extend.getInstance().callFunction(activity, 104);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isShowExitDialog() {
        // Whether an exit dialog is shown is decided by the SDK, not by this adapter.
        return QuickSDK.getInstance().isShowExitDialog();
    }
}
