/*
 * Retrofit interface that streams a file from a full url, sending a Range header such as
 * "bytes=1000-" to request the part from byte 1000 on.
 */
package com.mellador.gamebox.mvp.model.api.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface GameDownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downloadUrl, @Header("Range") String range);
}
