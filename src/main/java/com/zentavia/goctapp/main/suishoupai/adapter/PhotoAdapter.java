/*
 * Shows a grid of picked photos mixed with add tiles: a Photo whose file is null renders the add
 * layout, and any other Photo renders its image with a remove button. Taps are not acted on here
 * but forwarded to the PhotoListener the owner sets through setPhotoListener, which decides how
 * the list changes.
 */
package com.zentavia.goctapp.main.suishoupai.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.util.GlideApp;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PhotoAdapter.Photo, BaseViewHolder> {
    public interface PhotoListener {
        void removePhoto(Photo photo);

        void clickAdd(int position);
    }

    private PhotoListener photoListener;

    public PhotoAdapter(List<Photo> data) {
        super(R.layout.item_select_photo, data);
    }

    public PhotoAdapter() {
        super(R.layout.item_select_photo);
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        if (item.getFile() != null) {
            helper.setVisible(R.id.addLayout, false);
            helper.setVisible(R.id.photoLayout, true);
            ImageView iv = helper.getView(R.id.iv);
            GlideApp.with(helper.itemView).load(item.getFile()).into(iv);
            // Recycled views may still carry an add-tile click listener, so it is cleared here and
            // tapping a photo cell does nothing.
            helper.itemView.setOnClickListener(null);
            View btnRemove = helper.getView(R.id.btnRemove);
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on remove or add are ignored.
                    if (photoListener != null) {
                        photoListener.removePhoto(item);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.addLayout, true);
            helper.setVisible(R.id.photoLayout, false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoListener != null) {
                        // The position is read when tapped rather than captured at bind time, so
                        // it stays correct after photos are inserted or removed.
                        photoListener.clickAdd(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Wraps an optional File; a null file marks the add tile.
     */
    public static class Photo{
        private File file;

        public Photo() {}

        public Photo(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }
}
