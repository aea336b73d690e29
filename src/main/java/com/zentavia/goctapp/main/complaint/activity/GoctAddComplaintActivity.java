/*
 * Screen for writing and submitting a harmful-information complaint: a title, content counted
 * against a 200-character hint, and up to nine photos. doMain wires everything after the views are
 * bound: it creates the ComplaintDataSource, seeds photoList with one file-less Photo that marks
 * the add slot, and installs the text, photo and button listeners. Picking photos asks for storage
 * permissions, opens the Matisse picker with request code 200, and onActivityResult inserts the
 * chosen files ahead of the add slot. The commit button checks the fields, shows a progress dialog
 * and passes title, content and photo files to uploadComplaint. Its callback either posts the
 * result on RxBus and closes the screen, or reports the failure.
 */
package com.zentavia.goctapp.main.complaint.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.complaint.datasource.ComplaintDataSource;
import com.zentavia.goctapp.main.complaint.model.ComplaintModel;
import com.zentavia.goctapp.main.suishoupai.adapter.PhotoAdapter;
import com.zentavia.goctapp.main.suishoupai.fragment.ProgressDialogFragment;
import com.zentavia.goctapp.matisse.Glide4Engine;
import com.zentavia.goctapp.network.IPActivity;
import com.zentavia.goctapp.network.util.UriUtil;
import com.zentavia.goctapp.util.RxBus;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布有害信息投诉举报界面
 */
public class GoctAddComplaintActivity extends BaseActivity {
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.tvContentLengthHint)
    TextView tvContentLengthHint;
    @BindView(R.id.edit_title)
    EditText etTitle;
    @BindView(R.id.edit_content)
    EditText etContent;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;

    /**
     * Backs the photo grid; picked photos sit before a trailing file-less Photo used as the add
     * slot, and that slot is dropped once nine photos are present.
     */
    private List<PhotoAdapter.Photo> photoList = new ArrayList<>();
    /**
     * Created in doMain and released in onDestroy, so onDestroy relies on doMain having run.
     */
    private ComplaintDataSource complaintDataSource;
    private PhotoAdapter photoAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker result requested with code 200; a cancelled pick or any other
        // request code leaves the list untouched.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            for (Uri uri : uris) {
                // URIs that UriUtil cannot map to a file path are skipped rather than added.
                String filePath = UriUtil.Companion.getFilePath(this, uri);
                if (filePath != null) {
                    File file = new File(filePath);
                    // Inserting at index 0 keeps the add slot last; photos from one pick end up in
                    // reverse order of the returned list.
                    photoList.add(0, new PhotoAdapter.Photo(file));
                }
            }
            // Worked case: three photos plus the add slot give size 4, the picker allows 10 - 4 =
            // 6, and picking all six makes size 10, so index 9, the add slot, is removed, leaving
            // nine photos.
            if (photoList.size() > 9) {
                photoList.remove(9);
            }
            // A full refresh is used because inserting at the front shifts every position.
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker directly when both storage permissions are already held; otherwise it
     * requests them and opens the picker only if the combined result is granted, doing nothing on
     * denial.
     */
    private void askToPickImage() {
        RxPermissions rxPermission = new RxPermissions(this);
        boolean isHas1 = rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isHas2 = rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isHas1 && isHas2) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .maxSelectable(10 - photoList.size())
                    .thumbnailScale(0.8f)
                    .imageEngine(new Glide4Engine())
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.zentavia.goctapp.fileProvider", null))
                    .forResult(200);
        } else {
            // requestEachCombined emits a single Permission for the whole group, granted only when
            // every listed permission is granted.
            rxPermission
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                                if (permission.granted) {
                                    // This picker setup repeats the granted branch above, so any
                                    // change to the limit or picker options has to be made in both
                                    // places.
                                    Matisse.from(this)
                                            .choose(MimeType.ofImage())
                                            .maxSelectable(10 - photoList.size())
                                            .thumbnailScale(0.8f)
                                            .imageEngine(new Glide4Engine())
                                            .capture(false)
                                            .captureStrategy(new CaptureStrategy(true, "com.zentavia.goctapp.fileProvider", null))
                                            .forResult(200);
                                }
                            }
                    );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_complaint_add;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source after the activity's own teardown; this throws if doMain never
        // assigned it.
        complaintDataSource.destroy();
    }

    private void initColor() {
        AppColorConfig appInfoModel = GoctApplication.getInstance().getAppColorConfig();
        // Assumes the color config and its data are already loaded; Color.parseColor throws
        // IllegalArgumentException on an invalid string, and the same string also colours the
        // status bar.
        mainLayout.setBackgroundColor(Color.parseColor(appInfoModel.data.getStatusBrColor()));
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(appInfoModel.data.getStatusBrColor())
                .init();
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        initColor();
        complaintDataSource = new ComplaintDataSource(this);
        // A Photo without a file marks the add slot; the picker limit, the nine-photo cap and
        // removePhoto all count on it sitting last.
        photoList.add(new PhotoAdapter.Photo());
        photoAdapter = new PhotoAdapter(photoList);
        rvPhoto.setAdapter(photoAdapter);
        // Starts the counter at zero to match the empty field; onTextChanged updates it
        // afterwards.
        tvContentLengthHint.setText("0/200");
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);
        // Stops the parent from intercepting touches while the content field is pressed, so the
        // field can scroll its own text, and releases the parent on ACTION_UP; returning false
        // lets the EditText still handle the event.
        etContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Going over 200 only flags the field with an error; the text is not cut, and the
                // commit handler checks only that the content is not empty.
                if (s.length() > 200) {
                    etContent.setError("内容字数不能超过200");
                }
                // The counter turns red at exactly 200 and goes back to black for any other
                // length, including lengths above 200.
                if (s.length() == 200) {
                    tvContentLengthHint.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvContentLengthHint.setTextColor(getResources().getColor(R.color.black));
                }
                // Locale.CHINA makes the digit formatting independent of the device locale; 57
                // characters show as "57/200".
                tvContentLengthHint.setText(String.format(Locale.CHINA, "%d/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flags the title from 25 characters upward; like the content warning, it does not
                // block submission.
                if (s.length() >= 25) {
                    etTitle.setError("标题字数不能超过25");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        photoAdapter.setPhotoListener(new PhotoAdapter.PhotoListener() {
            @Override
            public void clickAdd(int position) {
                // The position is ignored; picking always fills the free slots.
                askToPickImage();
            }

            @Override
            public void removePhoto(PhotoAdapter.Photo photo) {
                // If the list held nine photos and no add slot, removal leaves eight files with a
                // file at the end, so an add slot is put back at index 8; when an add slot is
                // already last, its file is null and nothing is added.
                photoList.remove(photo);
                PhotoAdapter.Photo last = photoList.get(photoList.size() - 1);
                if (photoList.size() == 8 && last.getFile() != null) {
                    photoList.add(8, new PhotoAdapter.Photo());
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        textViewNaviTitle.setText("有害信息投诉举报");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is read before the title because the debug-only check below tests it
                // first.
                String content = etContent.getText().toString();
                // The server screen opens from here only in a debuggable build.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && "cs223223".equals(content)) {
                    IPActivity.start(GoctAddComplaintActivity.this);
                    return;
                }
                String title = etTitle.getText().toString();
                // Only empty title or content are rejected here; the length warnings from the text
                // watchers are not checked.
                if (title.length() == 0) {
                    Toast.makeText(GoctAddComplaintActivity.this, "主题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.length() == 0) {
                    Toast.makeText(GoctAddComplaintActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Luban.with(GoctAddComplaintActivity.this).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).load("").launch();
                // The dialog is shown before the upload starts, and each callback below dismisses
                // it.
                ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("正在发布中，请稍等");
                dialogFragment.show(getSupportFragmentManager(), "dialog");
                List<File> list = new ArrayList<>();
                // Only entries with a file are sent, which leaves out the add slot.
                for (PhotoAdapter.Photo photo : photoList) {
                    if (photo.getFile() != null) {
                        list.add(photo.getFile());
                    }
                }
                complaintDataSource.uploadComplaint(title, content, list, new DataCallback<ComplaintModel>() {
                    @Override
                    public void onSuccess(ComplaintModel data) {
                        Toast.makeText(GoctAddComplaintActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Posts the created complaint on RxBus so subscribers elsewhere receive it
                        // before this screen closes.
                        RxBus.get().post(data);
                        // Dismissed before finish so the dialog does not outlive the activity.
                        dialogFragment.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the screen stays open with the user's input kept, so the user
                        // can submit again.
                        dialogFragment.dismiss();
                        Toast.makeText(GoctAddComplaintActivity.this, "提交失败，" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Launches the screen with no extras; it needs no input from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoctAddComplaintActivity.class);
        context.startActivity(intent);
    }
}
