/*
 * Lets the user pick several photos from device storage, or take one with the camera, and returns
 * the choice to the calling activity as a result. The grid's index 0 holds an entry that opens the
 * camera; the photos that an AsyncTask loads are appended after it. Ticking checkboxes adds items
 * to or removes them from selectedPics, capped at MAX, and each change updates the next button's
 * label. The next button returns the list under "IMAGES". A finished camera shot instead returns
 * the single path under "IMAGE_PATH", and both routes finish the activity.
 */
package com.torrivel.yiqu.ui;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.torrivel.lib.util.CameraUtils;
import com.torrivel.library.adapter.BasicAdapter;
import com.torrivel.library.adapter.ViewHolder;
import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.picker.ImagePickerHelper;
import com.torrivel.library.utils.PermissionUtil;
import com.torrivel.ui.BaseActivity;
import com.torrivel.yiqu.Constants;
import com.torrivel.yiqu.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPhotoMasterActivity extends BaseActivity {

    private int MAX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_photo_master);

        // The caller's "RESTMAX" extra sets the selection cap; without it, up to 9 photos may be
        // picked.
        MAX = getIntent().getExtras().getInt("RESTMAX", 9);

        btnNext = ButterKnife.findById(this, R.id.btn_next);
        photoGrid = ButterKnife.findById(this, R.id.photo_grid);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoItemClick(position);
            }
        });

        initViewsAndEvents();
    }

    /**
     * Only index 0 reacts to a tap, and it is the entry that onPreExecute adds before any photos.
     * Other cells change selection only through their checkbox. The path comes back from
     * CameraUtils before the camera runs, and it is kept so onActivityResult can return it.
     */
    void onPhotoItemClick(int pos) {
        if (pos == 0) {
            picPath = CameraUtils.takePhoto(this, Constants.RequestCode.CODE_CAMERA);
        }
    }

    /**
     * The button is enabled only while at least one photo is ticked, so the returned list is never
     * empty when sent from here.
     */
    void nextStep() {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putParcelableArrayList("IMAGES", selectedPics);
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        finish();
    }

    GridView photoGrid;
    Button btnNext;

    private ArrayList<ImageItem> selectedPics = new ArrayList<>();
    private AsyncTask<Void, Void, List<ImageItem>> mPicLoadTask;
    private BasicAdapter<ImageItem> picAdapter;

    private String picPath;

    protected void initViewsAndEvents() {
        setCenterTitle("选择图片");
        showSelectedNumber(0);

        // 初始化照片适配器
        picAdapter = new BasicAdapter<ImageItem>(this, R.layout.item_photo_select_master) {
            @Override
            protected void render(ViewHolder holder, final ImageItem item, int position) {
                // Items without an image id draw the placeholder and hide the checkbox, so the
                // camera entry cannot be selected.
                if (TextUtils.isEmpty(item.getImageId())) {
                    holder.setImageResources(R.id.item_photo_grid, R.drawable.icon_placeholder60);
                    holder.gone(R.id.item_checkbox);
                } else {
                    holder.visible(R.id.item_checkbox);
                    holder.setImage(R.id.item_photo_grid, R.drawable.img_nopaipin, String.format("file://%s", item.getImagePath()));
                    final CheckBox checkbox = (CheckBox) holder.getSubView(R.id.item_checkbox);
                    // Rows are recycled, so the old listener is removed before setChecked.
                    // Otherwise the listener left by an earlier item would fire and add or remove
                    // that earlier item.
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(selectedPics.contains(item));
                    // 点选按钮事件
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // 最多只能选择
                                if (selectedPics.size() == MAX) {
                                    showToast(String.format("您最多只能选择%d张照片", MAX));
                                    buttonView.setChecked(false);
                                    return;
                                }

                                // 加入已选择
                                selectedPics.add(item);
                            } else {
                                selectedPics.remove(item);
                            }
                            showSelectedNumber(selectedPics.size());
                        }
                    });
                }
            }
        };
        photoGrid.setAdapter(picAdapter);

        mPicLoadTask = new AsyncTask<Void, Void, List<ImageItem>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // onPreExecute runs on the UI thread before the background load, so the camera
                // entry is always the first item in the list.
                ImagePickerHelper.getInstance().init(MultiSelectPhotoMasterActivity.this);

                ImageItem btnCamera = new ImageItem();
                picAdapter.getDataList().add(btnCamera);

            }

            @Override
            protected List<ImageItem> doInBackground(Void... params) {
                PermissionUtil.requirePremission(MultiSelectPhotoMasterActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionUtil.requirePremission(MultiSelectPhotoMasterActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The loaded photos are appended in onPostExecute after the camera entry. A null
                // or empty result leaves only the camera entry in the grid.
                return ImagePickerHelper.getInstance().getImageItemList();
            }

            @Override
            protected void onPostExecute(List<ImageItem> imageItems) {
                if (imageItems != null && imageItems.size() > 0) {
                    picAdapter.getDataList().addAll(imageItems);
                    picAdapter.notifyDataSetChanged();
                }
            }

        };
        mPicLoadTask.execute();
    }

    /**
     * For num = 2 and MAX = 9 the label reads "下一步 (2/9)". Zero or less disables the button, dims
     * it to half opacity and drops the count.
     */
    private void showSelectedNumber(int num) {
        if (num <= 0) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
            btnNext.setText("下一步");
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
            btnNext.setText("下一步 (" + num + "/" +  MAX + ")"  );
        }
    }

    @Override
    protected boolean isBindEvents() {
        return false;
    }

    /**
     * Any other request code, or a cancelled shot, leaves the activity open with the current
     * selection.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.RequestCode.CODE_CAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putString("IMAGE_PATH", picPath);
            intent.putExtras(args);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
