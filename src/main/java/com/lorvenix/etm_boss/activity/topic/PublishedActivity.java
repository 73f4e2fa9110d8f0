/*
 * Lets the user write and publish a post with text, a chosen class and pictures picked from the
 * gallery. onCreate reads the default class id from the intent, builds the title bar and views,
 * then asks the server for the class list, which fills a dropdown; picking an entry replaces
 * classGuid. Each picked picture is decoded, compressed to a file and appended to fileList and
 * nameList, and a thumbnail is added to picLayout. publish sends the text, classGuid, bbsType and
 * both lists in one call, and on success broadcasts a local AddBBS intent before closing.
 */
package com.lorvenix.etm_boss.activity.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.activity.setting.MyInfoActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSClassList;
import com.lorvenix.etm_boss.bean.BBSClassListBack;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.view.MyPopuWindows.ClassListPopuWindows;
import com.lorvenix.etm_boss.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：内容、班级（GetClassList 的列表，默认 extra "classGuid" 即全校）、相册图片。
 */
public class PublishedActivity extends BaseActivity {
    /**
     * Request code that ties onActivityResult back to the gallery pick started by the add-picture
     * button.
     */
    private static final int IMAGE_REQUEST_CODE = 0;

    private TitleBar titleBar;
    private EditText contentEdit;
    private TextView classTx;
    private LinearLayout picLayout;
    private ClassListPopuWindows classListPopuWindows;

    /**
     * Class the post goes to. It starts as the intent extra and is replaced whenever the user
     * picks an entry in the dropdown.
     */
    private String classGuid;
    /**
     * Sent as the post type; nothing on this screen changes it.
     */
    private String bbsType = "普通";
    private List<BBSClassList> classList = new ArrayList<BBSClassList>();
    /**
     * fileList and nameList grow together in onActivityResult, so entry i of nameList is the name
     * of file i; publish sends both lists as they stand.
     */
    private List<File> fileList = new ArrayList<File>();
    private List<String> nameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);
        // getStringExtra returns null when the extra is absent, and that null is what publish
        // sends unless a class is picked.
        classGuid = getIntent().getStringExtra("classGuid");
        initBar();
        initView();
        // Runs after initView because the response handler hands the list to classListPopuWindows,
        // which initView creates.
        getClassList();
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("发布动态");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightRightTextBt("发布");
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                publish();
            }
        });
    }

    private void initView() {
        contentEdit = (EditText) findViewById(R.id.published_edittext);
        classTx = (TextView) findViewById(R.id.published_class);
        picLayout = (LinearLayout) findViewById(R.id.published_pics);
        classListPopuWindows = new ClassListPopuWindows(this);
        classListPopuWindows.setOnMenuItemClickListener(new ClassListPopuWindows.OnMenuItemSelectListener() {
            @Override
            public void OnMenuItemSelect(int id) {
                // id is the row index in the dropdown, which was filled from this same classList,
                // so it indexes the matching entry.
                classGuid = classList.get(id).getClassGuid();
                classTx.setText(classList.get(id).getClassName());
                classListPopuWindows.dismiss();
            }
        });
        findViewById(R.id.published_class_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the list arrives, or if the request failed or returned nothing, classList
                // is still empty and only a toast is shown.
                if (classList.size() > 0) {
                    classListPopuWindows.showAsDropDown(v, Gravity.RIGHT, 0, 0, false);
                } else {
                    SchoolBoss.getInstance().showToast("暂无可选班级");
                }
            }
        });
        findViewById(R.id.published_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(MyInfoActivity.getPickPhotoIntent(), IMAGE_REQUEST_CODE);
            }
        });
    }

    //获取班级列表
    private void getClassList() {
        SchoolBoss.getInstance().getTopicAction().GetClassList(this, new ObjectCallBack(BBSClassListBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                BBSClassListBack back = (BBSClassListBack) response;
                // On a null, failed or dataless reply the list keeps its old contents, so the
                // dropdown stays empty.
                if (back != null && back.isCodeSuccess() && back.getData() != null) {
                    classList = back.getData();
                    classListPopuWindows.setMenuItemList(classList);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with a result code other than RESULT_OK and is ignored
        // without a message.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                SchoolBoss.getInstance().showToast("选择图片文件出错");
                return;
            }
            Bitmap bitmap = null;
            try {
                bitmap = FileUtils.getBitmapFormUri(this, data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The compressed file is named from the current time in milliseconds; a failed decode
            // leaves bitmap null and skips compression entirely.
            File file = bitmap == null ? null : FileUtils.compressImage(this, String.valueOf(System.currentTimeMillis()), bitmap);
            if (file == null) {
                SchoolBoss.getInstance().showToast("选择图片文件出错");
                return;
            }
            fileList.add(file);
            nameList.add(file.getName());
            // 缩略图，80dp 见方
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 8;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            picLayout.addView(imageView);
        }
    }

    //发布
    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // A post needs text or at least one picture; text made only of whitespace counts as empty
        // after trim.
        if (content.length() == 0 && fileList.size() == 0) {
            SchoolBoss.getInstance().showToast("内容不能为空");
            return;
        }
        // The progress dialog is closed first thing in the callback, whatever the reply.
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getTopicAction().AddBBSNoteInfo(this, classGuid, "", content, bbsType, 0, fileList, nameList, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                // Null means no parsed reply; a reply with a code other than 1 shows the server's
                // tips and leaves the screen open with its input intact.
                if (result != null) {
                    if (result.isCodeSuccess()) {
                        // TopicFragment reloads its list on this.
                        Intent intent = new Intent("com.lorvenix.etm_boss.AddBBS");
                        LocalBroadcastManager.getInstance(PublishedActivity.this).sendBroadcast(intent);
                        SchoolBoss.getInstance().showToast("发布成功");
                        finish();
                    } else {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                } else {
                    SchoolBoss.getInstance().showToast("发布失败");
                }
            }
        });
    }
}
