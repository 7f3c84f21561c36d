// A small stand-in for the okhttputils RequestCall, written for this app; not the real library.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Runs the request in the background and reports to the callback on the main thread. */
    public void execute(final StringCallback callback) {
        // Unlike okhttputils, this stub makes no onBefore or onAfter calls. It posts only
        // onResponse or onError to the main looper, so tests see a reply only after idling that
        // looper.
        final Handler main = new Handler(Looper.getMainLooper());
        final int id = 0;
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(main, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(main, callback, call, new IOException("request failed, response code is: "
                                + response.code()), id);
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    fail(main, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final StringCallback callback, final Call call,
            final Exception e, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
