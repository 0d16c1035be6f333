/*
 * Runs FusionSDK.pay after init and login against the local API server, then checks the last order
 * the quicksdk Payment received to see how each pay path builds the channel order. Each pay call
 * clears the recorded events, runs the UI queue until a payFailed or paySuccess callback arrives
 * and returns that callback's text. Payment.answerNextPay picks the outcome of the next channel
 * payment. With no answer set, the tests expect "payFailed 2 -1 unpaid". The account 10086 and
 * channel type 5 that SdkTestBase enters reappear in the expected extras string.
 */
package com.oblelio.fusionsdk;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayTest extends SdkTestBase {

    /**
     * Fixed values for goods id, cp order id and ext let the tests tell what the channel order
     * takes from the params apart from what the pay path supplies itself.
     */
    private static FsPayParams order(double money, String goodsName) {
        FsPayParams params = new FsPayParams();
        params.setPayMoney(money);
        params.setGoodsName(goodsName);
        params.setGoodsDesc("desc");
        params.setGoodsId("g1");
        params.setCpOrderId("cp1");
        params.setCpExt("ext");
        return params;
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(3);
        role.setServerName("S3");
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel(10);
        return role;
    }

    private String pay(FsPayParams params, String expected) {
        // Clearing first matters because waitFor returns any earlier event with the same prefix,
        // including one left by a previous pay in the same test.
        events.list.clear();
        FusionSDK.getInstance().pay(activity, params, role());
        return waitFor(expected);
    }

    private static OrderInfo channelOrder() {
        return Payment.getInstance().getLastOrder();
    }

    @Test
    public void apiPathFillsTheChannelOrder() {
        loginAfterInit();
        // With no answer set, the channel leaves the order unpaid, so this pay ends in payFailed
        // while still filling the order checked below.
        assertEquals("payFailed 2 -1 unpaid", pay(order(18, "60元宝"), "payFailed"));
        OrderInfo order = channelOrder();
        assertTrue(order.getCpOrderID().startsWith("FS"));
        // The callback URL is the API base, then notify, then the FS bill number that became the
        // channel order's cp order id.
        assertEquals(api.getUrl() + "notify?fs_bill_no=" + order.getCpOrderID(), order.getCallbackUrl());
        // The expected goods name and count are not the ones the game passed in, so these asserts
        // check values the pay path substitutes.
        assertEquals("至尊成长礼包", order.getGoodsName());
        assertEquals(1, order.getCount());
        assertEquals(18.0, order.getPrice(), 0);
        assertEquals("ext", order.getExtrasParams());
        assertEquals("g1", order.getGoodsID());
        // The amount is sent as the double's text, so 18 becomes "18.0", and the token is the one
        // loginSuccess delivered.
        assertEquals("18.0", api.getRequests("pay").get(0).get("money"));
        assertEquals(events.token, api.getRequests("pay").get(0).get("token"));

        FsPayParams params = order(30, "300元宝");
        // With goods count 3 and name "300元宝", the test expects the order to show name 元宝, count
        // 300 and price 30 / 3 = 10.0.
        params.setGoodsCount(3);
        Payment.getInstance().answerNextPay(Payment.PAID);
        pay(params, "paySuccess");
        assertEquals("元宝", channelOrder().getGoodsName());
        assertEquals(300, channelOrder().getCount());
        assertEquals(10.0, channelOrder().getPrice(), 0);

        Payment.getInstance().answerNextPay(Payment.CANCELLED);
        // A cancelled payment reports the cancelled order's cp order id where the unpaid case
        // reports "unpaid".
        String cancelled = pay(order(6, "60元宝"), "payFailed");
        assertEquals("payFailed 2 -1 " + channelOrder().getCpOrderID(), cancelled);
    }

    @Test
    public void encryptedPayArgsAreDecryptedWithTheCodesKey() throws Exception {
        // Restarting the server with a key makes it encrypt its pay arguments. The callback URL
        // still matching the bill number shows that the SDK read them.
        startApi("AES_KEY_PLACEHOLDER");
        loginAfterInit();
        pay(order(6, "60元宝"), "payFailed 2 -1");
        assertEquals(api.getUrl() + "notify?fs_bill_no=" + channelOrder().getCpOrderID(), channelOrder().getCallbackUrl());
    }

    @Test
    public void qitianExtrasAndSandboxComeFromConfig() throws Exception {
        loginAfterInit();
        // These values are written after init and login and still take effect, so pay reads the
        // config at call time.
        config("platform_tag", "qitian_quicksdk");
        config("is_sandbox", "1");
        FsPayParams params = order(6, "60元宝");
        pay(params, "payFailed");
        // The extras are joined with "__": platform tag, channel type 5, server id 3, server name,
        // role name, role id, level 10, goods name, goods id and package name, then channel type
        // and user id as "5_10086".
        assertEquals("qitian_quicksdk__5__3__S3__hero__r1__10__60元宝__g1__com.oblelio.fusionsdk__5_10086", channelOrder().getExtrasParams());
        // pay writes the sandbox flag back into the params object; is_sandbox "1" gives 1.
        assertEquals(1, params.getIsSandbox());

        // Any other text, here "yes", leaves the flag at 0.
        config("is_sandbox", "yes");
        params = order(6, "60元宝");
        pay(params, "payFailed");
        assertEquals(0, params.getIsSandbox());
    }

    @Test
    public void apiPathErrors() throws Exception {
        loginAfterInit();
        // An amount of 0 fails with subcode 1002 and the amount error message.
        assertEquals("payFailed 2 1002 充值金额错误", pay(order(0, "60元宝"), "payFailed"));

        // a token the API never issued: the adapter gets the empty order
        setField(JyApiManager.getInstance(), JyApiManager.class, "mLoginToken", "never-issued");
        assertEquals("payFailed 2 -1 unpaid", pay(order(6, "60元宝"), "payFailed"));
        // The channel still receives an order, but its cp order id is empty.
        assertEquals("", channelOrder().getCpOrderID());

        // encrypted with another key: nothing to decrypt
        startApi("ANOTHER_KEY_1234");
        // Logging in again gets a token from the restarted server.
        events.list.clear();
        FusionSDK.getInstance().login(activity, "qq");
        waitFor("loginSuccess");
        assertEquals("payFailed 2 0 充值API参数不能为空！", pay(order(6, "60元宝"), "payFailed"));

        // Port 1 on the loopback refuses the connection, so the pay request fails. FS_SDK_URL is
        // static, and the next setUpSdk sets it back.
        JyMiYue.FS_SDK_URL = "http://127.0.0.1:1/";
        assertEquals("payFailed 2 -1 网络请求失败", pay(order(6, "60元宝"), "payFailed"));
    }

    @Test
    public void gameServerPathHandsTheGamesArgumentsToTheChannel() {
        init(new FsInitParams());
        FsPayParams params = order(6, "60元宝");
        // Call type 2 takes the bill number and pay arguments from the game, so the API pay
        // endpoint is never called, as the last assert of this block checks.
        params.setPayCallType(2);
        params.setFsBillNo("GS1");
        params.setJsPayArgs("{\"fs_notify_url\":\"http://127.0.0.1/notify\",\"fs_goods_id\":\"g99\"}");
        pay(params, "payFailed 2 -1");
        assertEquals("GS1", channelOrder().getCpOrderID());
        assertEquals("http://127.0.0.1/notify", channelOrder().getCallbackUrl());
        assertEquals("g99", channelOrder().getGoodsID());
        assertTrue(api.getRequests("pay").isEmpty());

        // The same params object is reused. With empty arguments the goods id falls back to the
        // params' g1.
        params.setJsPayArgs("{}");
        pay(params, "payFailed 2 -1");
        assertEquals("g1", channelOrder().getGoodsID());

        params.setJsPayArgs("not json");
        // Arguments that are not JSON fail with subcode -888301.
        assertTrue(pay(params, "payFailed").startsWith("payFailed 2 -888301 "));
    }
}
