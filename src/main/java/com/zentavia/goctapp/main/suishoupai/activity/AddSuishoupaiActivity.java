/*
 * Lets the user compose a post with a title, up to 200 characters of content and up to nine
 * photos, then uploads it and closes. Photos live in photoList, which the grid adapter and the
 * pick and remove handlers all share. An entry without a file is the add slot, kept last until
 * nine photos fill the grid. Picking goes through a permission check and a Matisse picker whose
 * results come back in onActivityResult under request code 200. On commit the title, the text and
 * every photo file go to SuishoupaiDataSource, and a successful upload is posted on RxBus so
 * listeners can reload.
 */
package com.zentavia.goctapp.main.suishoupai.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.suishoupai.adapter.PhotoAdapter;
import com.zentavia.goctapp.main.suishoupai.datasource.SuishoupaiDataSource;
import com.zentavia.goctapp.main.suishoupai.fragment.ProgressDialogFragment;
import com.zentavia.goctapp.main.suishoupai.model.SuishoupaiModel;
import com.zentavia.goctapp.matisse.Glide4Engine;
import com.zentavia.goctapp.network.util.UriUtil;
import com.zentavia.goctapp.util.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddSuishoupaiActivity extends BaseActivity {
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

    private PhotoAdapter photoAdapter;
    private SuishoupaiDataSource suishoupaiDataSource;

    /**
     * Photos in grid order; the fileless entry added in doMain is the add slot. New picks are
     * inserted at index 0 so the slot stays last, and the list size drives both the picker limit
     * and the nine-photo cap.
     */
    private List<PhotoAdapter.Photo> photoList = new ArrayList<>();

    /**
     * Opens the screen from any Context; the intent carries no extras, so every post starts empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddSuishoupaiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_suishoupai_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<Uri> uris = Matisse.obtainResult(data);
                for (Uri uri : uris) {
                    // Uris that cannot be resolved to a file path are skipped rather than added.
                    String filePath = UriUtil.Companion.getFilePath(this, uri);
                    if (filePath != null) {
                        File file = new File(filePath);
                        // Inserting at 0 puts the newest picks first and keeps the add slot at the
                        // end.
                        photoList.add(0, new PhotoAdapter.Photo(file));
                    }
                }
                // Trims back to nine entries. With one photo plus the slot (size 2) the picker
                // allows 8 more, so 8 picks give 10 entries; removing index 9 drops the trailing
                // add slot, leaving nine photos and no cell for adding more.
                if (photoList.size() > 9) {
                    photoList.remove(9);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the image picker, first requesting camera and both storage permissions if any of the
     * three is missing. The picker can also take a photo with the camera through the app's file
     * provider. It allows 10 minus the current list size, which counts the add slot, so at most
     * nine photos result.
     */
    private void askToPickImage() {

        RxPermissions rxPermissions = new RxPermissions(this);
        boolean haveCameraPermission = rxPermissions.isGranted(Manifest.permission.CAMERA);
        boolean haveStoragePermission = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean haveWritePermission = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!haveCameraPermission || !haveStoragePermission || !haveWritePermission) {
            // Emits one combined result, granted only if every permission is granted. On refusal
            // it shows a toast, and asks again unless the refusal is permanent.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {

                            // Same picker setup as the already-granted branch below; the selection
                            // arrives in onActivityResult.
                            Matisse.from(AddSuishoupaiActivity.this)
                                    .choose(MimeType.ofImage())//图片类型
                                    .maxSelectable(10 - photoList.size())//图片选择的最多数量
                                    .thumbnailScale(0.8f)//缩略图的比例
                                    .imageEngine(new Glide4Engine())//使用Glide加载
                                    .capture(true)//是否支持相机
                                    .captureStrategy(new CaptureStrategy(true, "com.zentavia.goctapp.fileProvider", null))
                                    .forResult(200);//结果返回码

                        } else {
                            Toast.makeText(AddSuishoupaiActivity.this, "请允许权限", Toast.LENGTH_LONG).show();
                            if (permission.shouldShowRequestPermissionRationale) {
                                askToPickImage();
                            }
                        }
                    });
        } else {
            Matisse.from(AddSuishoupaiActivity.this)
                    .choose(MimeType.ofImage())//图片类型
                    .maxSelectable(10 - photoList.size())//图片选择的最多数量
                    .thumbnailScale(0.8f)//缩略图的比例
                    .imageEngine(new Glide4Engine())//使用Glide加载
                    .capture(true)//是否支持相机
                    .captureStrategy(new CaptureStrategy(true, "com.zentavia.goctapp.fileProvider", null))
                    .forResult(200);//结果返回码
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the data source release what it holds once this screen is destroyed.
        suishoupaiDataSource.destroy();
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        suishoupaiDataSource = new SuishoupaiDataSource(this);

        // Seeds the list with the fileless add slot, so the grid starts with one tappable cell.
        photoList.add(new PhotoAdapter.Photo());
        photoAdapter = new PhotoAdapter(photoList);
        rvPhoto.setAdapter(photoAdapter);

        tvContentLengthHint.setText("0/200");
        // Three columns, so nine photos fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(gridLayoutManager);

        // Keep the parent from intercepting scroll gestures while the content field is touched
        etContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Action 1 is the release (MotionEvent.ACTION_UP); after it the parent may intercept
            // again. Returning false leaves normal editing to the EditText.
            if (1 == event.getAction()) {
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
                if (s.length() > 200)
                    etContent.setError("内容字数不能超过200");
                if (s.length() == 200)
                    tvContentLengthHint.setTextColor(getResources().getColor(R.color.red));
                else
                    tvContentLengthHint.setTextColor(getResources().getColor(R.color.black));
                tvContentLengthHint.setText(String.format(Locale.CHINA,"%d/200", s.length()));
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
                askToPickImage();

            }

            @Override
            public void removePhoto(PhotoAdapter.Photo photo) {
                photoList.remove(photo);
                PhotoAdapter.Photo lastPhoto = photoList.get(photoList.size() - 1);
                if (photoList.size() == 8 && lastPhoto.getFile() != null) {
                    photoList.add(8, new PhotoAdapter.Photo());
                }
                photoAdapter.notifyDataSetChanged();
            }
        });


        textViewNaviTitle.setText("发布");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString();
                // An empty title or content past 200 characters returns before any upload starts.
                if (title.length() == 0) {
                    Toast.makeText(AddSuishoupaiActivity.this, "主题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etContent.getText().length() > 200) {
                    Toast.makeText(AddSuishoupaiActivity.this, "内容字数不能超过200", Toast.LENGTH_SHORT).show();
                    return;
                }

                Luban.with(AddSuishoupaiActivity.this)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        })
                        .load("")
                        .launch();
                String content = etContent.getText().toString();
                // The progress dialog covers the screen while the upload runs, and both callbacks
                // dismiss it.
                ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在发布中，请稍等");
                progressDialogFragment.show(getSupportFragmentManager(), "dialog");
                List<File> files = new ArrayList<>();
                // The add slot has no file and is skipped, so only picked photos are sent; with no
                // photos an empty list is passed.
                for (PhotoAdapter.Photo photoModel : photoList) {
                    if (photoModel.getFile() != null) {
                        files.add(photoModel.getFile());
                    }
                }
                suishoupaiDataSource.uploadSuishoupai(title, content, files, new DataCallback<SuishoupaiModel>() {
                    @Override
                    public void onSuccess(SuishoupaiModel suishoupaiModel) {
                        Toast.makeText(AddSuishoupaiActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        // Posting the new model on RxBus makes GoctSuishoupaiListActivity reload
                        // its first page; the dialog is dismissed before this screen closes.
                        RxBus.get().post(suishoupaiModel);
                        progressDialogFragment.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the screen stays open with all input kept, so the user can
                        // commit again.
                        progressDialogFragment.dismiss();
                        Toast.makeText(AddSuishoupaiActivity.this, "上传失败，" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
