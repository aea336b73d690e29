/*
 * Displays one image from a URL in a PhotoView fitted to the screen, with a progress bar until it
 * loads, and closes the host activity when the image is tapped. newInstance puts the URL both in a
 * field and in the arguments. onCreateView uses the field and falls back to the arguments when it
 * is null, as happens after the system recreates the fragment through the empty constructor. Glide
 * loads the image, and its listener hides the progress bar and shows the photo once it is ready.
 */
package com.zentavia.goctapp.main.suishoupai.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bm.library.PhotoView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.util.GlideApp;

public class PictureFragment extends Fragment {
    /**
     * 用于获取图片的url
     */
    private String imageUrl;

    /**
     * 设置图片的url
     *
     * @param imageUrl 全路径的图片
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获得图片的url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public PictureFragment() {

    }

    /**
     * 获取实例
     *
     * @param imageUrl 全路径的图片
     */
    public static PictureFragment newInstance(String imageUrl) {
        final PictureFragment f = new PictureFragment();
        f.setImageUrl(imageUrl);

        final Bundle args = new Bundle();
        // The URL is kept in the field that onCreateView reads and also in the arguments under the
        // key "imageUrl", from which a fragment that the system recreates reads it back.
        args.putString("imageUrl", imageUrl);
        f.setArguments(args);
        Log.d("ImageFragment", "ImageFragment create");

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_show_photo, container, false);
        System.out.println("onCreateView");
        final PhotoView photoView = (PhotoView) v.findViewById(R.id.ivTarget);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pb);

        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The field is null here after the system recreates the fragment; if there are no
        // arguments either, the URL stays null.
        if (imageUrl == null && getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
        }
        // 加载图片
        GlideApp.with(getContext())
                .asDrawable()
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the progress bar stays
                        // visible because only the ready callback hides it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageDrawable(resource);
                        // Returning false lets Glide also pass the drawable on to the PhotoView
                        // given to into().
                        return false;
                    }
                })
                .into(photoView);

        // A tap closes the whole host activity, not just this fragment; getActivity() is null once
        // the fragment is detached, hence the check.
        photoView.setOnClickListener(v1 -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        return v;
    }
}
