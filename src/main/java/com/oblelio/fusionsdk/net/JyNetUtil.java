/*
 * Sends HTTP requests with up to three attempts, stopping at the first that yields a full 200
 * reply, and passes the outcome both to an optional JyRequestCallback and back to the caller.
 * POSTs use HttpURLConnection with a form-encoded UTF-8 body and run one at a time under the class
 * lock. They keep the live connection and attempt counter in static fields that disconnect() acts
 * on. GETs use a new Apache DefaultHttpClient per attempt. On failure the returned string is an
 * error message rather than a body.
 */
package com.oblelio.fusionsdk.net;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class JyNetUtil {


    /**
     * Connection of the current or last POST attempt, held in a shared field so disconnect() can
     * reach it.
     */
    private static HttpURLConnection ucon = null;

    /**
     * POST attempt counter; the retry loop continues only while it is below 4.
     */
    private static Integer times = 1;

    private static int getRequestTimes = 1;

    public static void disconnect() {

        if (ucon != null) {

            // Setting 4 ends a running retry loop after its current attempt: the increment makes
            // it 5, which fails the times < 4 check.
            times = 4;
            ucon.disconnect();
        }
    }

    public static String postRequest(String url, JyRequestCallback requestCallback,
                                     int requestType, String params) {

        JyNetResult netResult = new JyNetResult();

        synchronized (JyNetUtil.class) {

            // Must come before the reset below, because disconnect() sets times to 4.
            disconnect();

            times = 1;

            // Example: attempt 1 times out and attempt 2 gets 200, so the loop breaks with times
            // at 3. If all three attempts fail, the last failure's message is returned.
            while (times < 4) {

                netResult = doHttpResult(url, requestCallback, requestType, params, times);

                times++;

                if (netResult.isNetworkSucc) {
                    break;
                }
            }
        }

        // Runs outside the lock, with the same flag and content that the method returns.
        if (requestCallback != null) {

            requestCallback.onRequestCallback(requestType, netResult.isNetworkSucc,
                    netResult.resultContent);
        }

        return netResult.resultContent;
    }

    private static JyNetResult doHttpResult(String url, JyRequestCallback requestCallback,
                                            int requestType, String params, int times) {

        JyNetResult netResult = new JyNetResult();

        netResult.isNetworkSucc = false;
        String resultContent = null;

        InputStream is = null;
        ByteArrayOutputStream byteStream = null;

        try {

            // Stops HttpURLConnection from resending a POST by itself, so repeats come only from
            // the loop in postRequest.
            System.setProperty("sun.net.http.retryPost", "false");
            URL requestUrl = new URL(url);

            ucon = (HttpURLConnection) requestUrl.openConnection();
            ucon.setRequestMethod("POST");
            // Chunk length 0 picks the default chunk size, so the body streams without a
            // precomputed length.
            ucon.setChunkedStreamingMode(0);
            ucon.setDoOutput(true);
            ucon.setDoInput(true);
            ucon.setUseCaches(false);
            ucon.setConnectTimeout(10000);
            ucon.setReadTimeout(10000);
            ucon.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            OutputStream os = ucon.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
            osw.write(params);
            osw.flush();

            // Closing the writer ends the chunked body; only then is the reply read.
            osw.close();
            int responseCode = ucon.getResponseCode();

            // Any status other than 200 counts as failure and the body is not read; the finally
            // block still closes the connection.
            if (responseCode != HttpURLConnection.HTTP_OK) {

                JyLog.e("request net error,times" + times + "响应码："
                        + responseCode);
                resultContent = "响应码：" + responseCode;

                netResult.resultContent = resultContent;

                return netResult;
            }

            is = ucon.getInputStream();
            byteStream = new ByteArrayOutputStream();

            int c = 0;

            while ((c = is.read()) != -1) {
                byteStream.write(c);
            }

            // Bytes are decoded only after the whole stream is read, so multi-byte UTF-8
            // characters are never split.
            resultContent = new String(byteStream.toByteArray(), "UTF-8");
            netResult.isNetworkSucc = true;

        } catch (Exception exception) {

            JyLog.e("request connect fail:" + exception.getMessage(), exception);
            // Any exception, including a timeout or an abort through disconnect(), ends this
            // attempt with a fixed message.
            resultContent = "网络请求失败";

        } finally {

            if (ucon != null) {
                ucon.disconnect();
            }

            try {

                if (is != null) {
                    is.close();
                }

                if (byteStream != null) {
                    byteStream.close();
                }

            } catch (IOException exception) {

                JyLog.e(exception.getMessage(), exception);
            }
        }

        netResult.resultContent = resultContent;

        return netResult;
    }

    /**
     * Same three-attempt loop as postRequest, but without the lock or an abort path.
     */
    public static String getRequest(String url, JyRequestCallback requestCallback,
                                    int requestType) {
        JyNetResult netResult = new JyNetResult();
        getRequestTimes = 1;
        while (getRequestTimes < 4) {
            netResult = doHttpResult4Get(url);
            getRequestTimes++;
            if (netResult.isNetworkSucc) {
                break;
            }
        }

        if (requestCallback != null) {
            requestCallback.onRequestCallback(requestType, netResult.isNetworkSucc,
                    netResult.resultContent);
        }
        return netResult.resultContent;
    }

    private static JyNetResult doHttpResult4Get(String url) {
        String resultContent;
        JyNetResult netResult = new JyNetResult();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse httpResponse;
        // A new client for each attempt, with 5-second connect and read timeouts; its connection
        // manager is shut down in finally.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 5000);
            httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                resultContent = EntityUtils
                        .toString(httpResponse.getEntity(), "UTF-8");
                netResult.isNetworkSucc = true;
                netResult.resultContent = resultContent;
            } else {
                netResult.resultContent = "响应码：" + statusCode;
                JyLog.e("request net error,times" + getRequestTimes + "响应码："
                        + statusCode);
            }
        } catch (ClientProtocolException e) {
            JyLog.e("request connect fail:" + e.getMessage(), e);
            // GET failure messages append the exception text, unlike the fixed POST message.
            netResult.resultContent = "网络请求失败" + e.getMessage();
        } catch (IOException e) {
            JyLog.e("request connect fail:" + e.getMessage(), e);
            netResult.resultContent = "网络请求失败" + e.getMessage();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return netResult;
    }

}
