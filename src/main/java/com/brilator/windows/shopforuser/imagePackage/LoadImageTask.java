/*
 * Fetches one image URL on a background thread and decodes it to a Bitmap. Back on the main
 * thread, it hands either the bitmap and its target view or an error to the listener. The view's
 * tag ties the view to its newest task, so a recycled list row shows only the image of the last
 * load started for it.
 */
package com.brilator.windows.shopforuser.imagePackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes one image in the background and hands it to the listener with its view.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    public interface Listener {
        void onImageLoader(Bitmap bitmap, ImageView imageView);

        Void onError();
    }

    private Listener listener;
    private ImageView imageView;

    public LoadImageTask(Listener listener, ImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
        // The view remembers its latest load, so an earlier load that ends later is dropped.
        imageView.setTag(this);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used. Any failure, from a bad URL to a stream that cannot be
        // decoded, becomes null and so leads to onError.
        try (InputStream inputStream = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A row that was reused for another item holds a newer task in its tag. Dropping the stale
        // result keeps the old picture off that row, and the listener is not called at all.
        if (imageView.getTag() != this) {
            return;
        }
        if (bitmap != null) {
            listener.onImageLoader(bitmap, imageView);
        } else {
            listener.onError();
        }
    }
}
