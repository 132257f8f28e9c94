/*
 * Turns a failed request's Throwable into a short Chinese message and shows it in a snackbar
 * through ArmsUtils. The checks run in a fixed order and the first matching type wins; HTTP
 * failures are further split by status code. Any other type falls back to the default "unknown
 * error" text.
 */
package com.mellador.gamebox.app;

import android.content.Context;
import android.net.ParseException;

import timber.log.Timber;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.jess.arms.utils.ArmsUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

public class RequestErrorHandler implements ResponseErrorListener {
    @Override
    public void handleResponseError(Context context, Throwable e) {
        // The raw message is logged under the Catch-Error tag before it is replaced by the
        // user-facing text.
        Timber.tag("Catch-Error").w(e.getMessage());
        String message="未知错误";
        if (e instanceof UnknownHostException) {
            message= "网络不可用";//没网
        } else if (e instanceof SocketTimeoutException) {
            message="请求网络超时";//请求超时
        } else if (e instanceof HttpException) {
            message=getHttpErrorMessage((HttpException) e);
        } else if (
            e instanceof JsonParseException || e instanceof ParseException
            || e instanceof JSONException || e instanceof JsonIOException) {
            message= "数据解析错误";
        }
        ArmsUtils.snackbarText(message);
        }

    /**
     * Codes 500, 404, 403 and 307 get fixed messages; any other code, such as 502, shows
     * e.message(), the status text Retrofit took from the response.
     */
    private String getHttpErrorMessage(HttpException e){
        String message;
        if(e.code()==500){
            message= "服务器发生错误";
        }else if(e.code()==404){
            message="请求地址不存在";
        }else if(e.code()==403){
            message= "请求被服务器拒绝";
        }else if(e.code()==307){
            message= "请求被重定向到其他页面";
        }else{
            message=e.message();
        }
        return message;
    }

    }
