/*
 * Displays images and looks up cached files through the process-wide Universal Image Loader. The
 * first BitmapManager installs HeaderDownloader, which turns a Map in
 * DisplayImageOptions.extraForDownloader into request headers.
 */
package com.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 图片加载（Universal Image Loader）；DisplayImageOptions 的 extraForDownloader 若为 Map，作为请求头发送
 */
public class BitmapManager {
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public BitmapManager(Context context) {
        // ImageLoader.getInstance() is a singleton, so only the first instance configures it.
        // Later instances reuse that configuration, and their context goes unused.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(new HeaderDownloader(context))
                    .build());
        }
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(url, imageView, options);
    }

    /** 磁盘缓存中的文件路径，没有缓存时为 null */
    public String getBitmapFilePathFromDiskCache(String url) {
        // Looks the URL up in the configured disk cache. A URL that has never been downloaded
        // gives null.
        File file = DiskCacheUtils.findInCache(url, imageLoader.getDiskCache());
        return file == null ? null : file.getPath();
    }

    static class HeaderDownloader extends BaseImageDownloader {
        HeaderDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            HttpURLConnection conn = super.createConnection(url, extra);
            // Universal Image Loader passes the options' extraForDownloader here. Null or any
            // non-Map value leaves the connection as the base class built it. Keys and values go
            // through String.valueOf, so a null value is sent as the text "null".
            if (extra instanceof Map) {
                for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet()) {
                    conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            return conn;
        }
    }
}
