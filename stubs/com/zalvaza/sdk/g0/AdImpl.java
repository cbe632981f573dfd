/*
 * Stand-in for the ad SDK, which is not served here: what its four kinds of ad share. A load takes
 * the next ad of the unit from AdNetwork and answers by a post to the main looper, never inline;
 * a show checks that an ad is loaded and not yet shown, then shows it on the UI thread.
 */
package com.zalvaza.sdk.g0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class AdImpl<L, S> {
    public final Activity activity;
    public final String adUnitId;
    /** The kind's name in the error messages. */
    private final String kind;
    L loadListener;
    public S listener;
    public FeedAdInfo feedAdInfo;

    AdImpl(Activity activity, String adUnitId, String kind) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.kind = kind;
    }

    public void load(L loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            feedAdInfo = AdNetwork.next(adUnitId);
            if (feedAdInfo == null) {
                reportLoadError(-404, kind + "暂无填充");
            } else {
                reportLoadSuccess();
            }
        });
    }

    public void show(S listener) {
        this.listener = listener;
        if (feedAdInfo == null) {
            reportError(-1, "请先加载" + kind);
        } else if (feedAdInfo.shown) {
            reportError(-400, kind + "已被展示");
        } else {
            activity.runOnUiThread(new ShowTask(this));
        }
    }

    abstract void reportLoadSuccess();

    abstract void reportLoadError(int code, String msg);

    abstract void reportShow();

    /** Reports a show error to listener. */
    public abstract void reportError(int code, String msg);

    /** Marks the ad shown and reports the show. */
    public static class ShowTask implements Runnable {
        private final AdImpl<?, ?> impl;

        public ShowTask(AdImpl<?, ?> impl) {
            this.impl = impl;
        }

        @Override
        public void run() {
            impl.feedAdInfo.shown = true;
            impl.reportShow();
        }
    }
}
