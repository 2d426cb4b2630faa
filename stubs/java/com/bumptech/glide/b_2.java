package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Stand-in for Glide's entry point under its shortened name; hands on to com.bumptech.glide. */
public class b_2 {
    private final RequestManager manager;
    private RequestBuilder<Drawable> request;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    public static b_2 t(Context context) {
        return new b_2(Glide.with(context));
    }

    public b_2 p(String url) {
        request = manager.load(url);
        return this;
    }

    public void v0(ImageView view) {
        request.into(view);
    }
}
