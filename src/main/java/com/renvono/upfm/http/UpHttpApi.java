/*
 * Runs one HTTP call off the main thread, parses the JSON reply into T with Gson and hands it to a
 * UpHttpRespListener on the main thread. Callers set headers, form pairs, a body string or upload
 * files, then call getDataFromApi. That method starts an UpHttpAsynTask which picks GET, multipart
 * upload or POST from the fields that are set. The request fields are read only when the
 * background task runs. Helpers build the signature key, the "p=" body and the request URL.
 */
package com.renvono.upfm.http;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.global.UpHttpConstant;
import com.renvono.upfm.util.DigestUtil;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

public class UpHttpApi<T> {

    private final Gson gson;
    /**
     * The TypeToken keeps the full generic type, such as a List of entities, which the erased T
     * cannot give Gson at run time.
     */
    private final TypeToken<T> resultTypeToken;
    private final UpHttpRespListener httpRespListener;

    private Map<String, String> headers;
    private List<NameValuePair> postData;
    private String postBodyStr;
    private Map<String, File> uploadFileMap;

    public UpHttpApi(TypeToken<T> resultTypeToken, UpHttpRespListener httpRespListener) {
        this.resultTypeToken = resultTypeToken;
        this.httpRespListener = httpRespListener;
        this.gson = new Gson();
    }

    /**
     * 设置api请求头
     *
     * @param headers api请求头
     */
    public void setRequestHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 设置api提交数据
     *
     * @param postData api提交数据
     */
    public void setPostData(List<NameValuePair> postData) {
        this.postData = postData;
    }

    /**
     * 设置api主体数据，由json序列化得到
     *
     * @param bodyStr api主体数据字符串
     */
    public void setPostBody(String bodyStr) {
        this.postBodyStr = bodyStr;
    }

    /**
     * 设置api上传文件信息map
     *
     * @param uploadFileMap api上传文件信息map
     */
    public void setUploadFile(Map<String, File> uploadFileMap) {
        this.uploadFileMap = uploadFileMap;
    }

    /**
     * 设置api信息。
     *
     * @param headers  请求头消息
     * @param postData 请求url-encoded参数信息
     * @param bodyStr  请求主体传输信息
     */
    public void setApi(Map<String, String> headers, List<NameValuePair> postData, String bodyStr) {
        setRequestHeaders(headers);
        setPostData(postData);
        setPostBody(bodyStr);
    }

    /**
     * 开始进行数据提取
     *
     * @param url        访问url
     */
    public void getDataFromApi(final String url, final int requestId) {
        UpHttpAsynTask<T> asynTask = new UpHttpAsynTask<T>() {

            @Override
            protected T run() throws ClientProtocolException, UnsupportedEncodingException, IOException,
                    JsonParseException, AssertionError, UpHttpRespException {
                T result = null;

                UpHttpClientHelper clientHelper = UpHttpClientHelper.getInstance();
                String jsonStr;
                // Order decides the method: GET only when there are no form pairs, no files and a
                // blank body; any file map means upload, even when postData is also set (postData
                // is then not sent); anything else is a POST.
                if (postData == null && uploadFileMap == null && StringUtils.isBlank(postBodyStr))
                    jsonStr = clientHelper.doGet(url, headers);
                else if (uploadFileMap != null)
                    jsonStr = clientHelper.doUpload(url, headers, postBodyStr, uploadFileMap);
                else
                    jsonStr = clientHelper.doPost(url, headers, postData, postBodyStr);

                // A null or blank reply leaves result null, and because nothing was thrown the
                // listener gets it through onHttpResponse as a success.
                if (!StringUtils.isBlank(jsonStr)) {
                    LogUtil.logError("UpHttpApi:" + requestId, jsonStr.length() + " chars");
                    // A JsonParseException thrown here is turned into ERR_CODE_SERVER_ERROR by
                    // UpHttpAsynTask.doInBackground.
                    result = gson.fromJson(jsonStr, resultTypeToken.getType());
                }

                return result;
            }

            @Override
            protected void onUpdate(int percent) {}

            @Override
            protected void runWithResult(T result) {
                // Called from onPostExecute on the main thread; with no listener the result is
                // dropped.
                if (httpRespListener != null) {
                    httpRespListener.onHttpResponse(result, requestId);
                }
            }

            @Override
            protected void runWithError(T result, int errCode) {
                if (httpRespListener != null) {
                    httpRespListener.onHttpResponseWithError(result, requestId, errCode);
                }
            }
        };
        asynTask.execute();
    }

    /***
     * 生成签名
     *
     * @param source 上个界面
     * @param appid  兴趣ID
     * @param userid 用户ID
     */
    @SuppressLint("DefaultLocale")
    public String getKey(String command, String source, String appid, String userid) {
        // Parts are joined in a fixed order, and blank parts are skipped. For example, command
        // "list" with only appid "7" digests "radio" + "list" + "android" + VERSION + "7" +
        // "request". Because blank parts are skipped, source "7" with a blank appid gives the same
        // key.
        String key = "radio" + command + "android" + UpHttpConstant.VERSION;
        if (!StringUtils.isBlank(source))
            key += source;
        if (!StringUtils.isBlank(appid))
            key += appid;
        if (!StringUtils.isBlank(userid))
            key += userid;

        return DigestUtil.digest(key + "request").toUpperCase();
    }

    /***
     * 获取请求api主体数据字符串。
     *
     * @param obj        被序列化的参数数据实体。
     * @param entityType 参数数据实体的类型。
     * @return 返回获取到的主体数据字符串，如：p={"code":"1"}
     */
    public String getBodyString(Object obj, Type entityType) {
        String p = gson.toJson(obj, entityType);

        // The "p=" prefix is always present, even for a blank serialization, which becomes "p={}";
        // doUpload relies on this by cutting off the first two characters.
        return StringUtils.isBlank(p) ? "p={}" : "p=" + p;
    }

    /***
     * 获取url地址。
     *
     * @param urlType 地址种类
     * @param command 请求命令
     */
    public String getUrl(String urlType, String command) {
        // The host comes from the upfm.host system property, or a built-in default if it is unset.
        // For example, getUrl("x", "y") gives host + "/ra/x?c=y".
        return System.getProperty("upfm.host", "http://203.0.113.13:7090") + "/ra/" + urlType + "?c=" + command;
    }

    @SuppressWarnings("unused")
    public static class Builder {

    }
}
