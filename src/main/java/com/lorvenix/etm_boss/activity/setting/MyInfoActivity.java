/*
 * Shows the signed-in user's account details (sex, name, birth date, email, mobile and avatar)
 * from the LoginInfo held by the SchoolBoss singleton. For non-demo accounts it opens an edit
 * screen per row, or replaces the avatar. A new avatar comes from the gallery or the camera. It is
 * cropped either by ClipImageActivity, which gets the picture as JPEG bytes, or by a system crop
 * that writes to headFilePath. The crop result returns under CROP_REQUE_CODE and is uploaded. A
 * successful upload stores the new icon URL in LoginInfo, purges the image caches and sends the
 * "com.lorvenix.change.userInfo" local broadcast, which makes this screen's receiver redraw every
 * field.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.LoginInfo;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.FileUtils;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.utils.PicturesUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.CircleImageView;
import com.lorvenix.etm_boss.view.MyPopuWindows.PhotoSelectWindows;
import com.lorvenix.etm_boss.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号信息
 *
 */
public class MyInfoActivity extends BaseActivity {

    private TitleBar titleBar;
    private RelativeLayout imageLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout birthLayout;
    private RelativeLayout mailLayout;
    private RelativeLayout phoneLayout;


    private TextView sexTx;
    private TextView nameTx;
    private TextView birthTx;
    private TextView mailTx;
    private TextView phoneTx;
    private CircleImageView imageView;

    private PhotoSelectWindows photoSelectWindows;
    /**
     * Request codes that onActivityResult uses to tell results apart; both crop routes,
     * ClipImageActivity and the system crop, return under CROP_REQUE_CODE.
     */
    private static final int CROP_REQUE_CODE = 2;     // 请求裁剪图片
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Target file of the system crop; set only in the camera branch that gets a Uri and read by
     * the crop branch when no byte extra comes back. It is not reset after an upload.
     */
    private String headFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        //用户信息变化后刷新显示
        IntentFilter filter = new IntentFilter("com.lorvenix.change.userInfo");
        // Registered before the views are built and paired with the unregister in onDestroy. The
        // screen refreshes only through this receiver, not in onResume or from activity results.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        initBar();
        initView();
        initPopup();
        // Must run after initView, because setText writes into the TextViews that initView looks
        // up.
        setText(SchoolBoss.getInstance().getLoginInfo());
    }

    //初始化popupwindows
    private void initPopup() {
        photoSelectWindows = new PhotoSelectWindows(this);
        // Gallery picks return under IMAGE_REQUEST_CODE; the camera choice goes through
        // getImageFromCamera, which checks storage first.
        photoSelectWindows.setOnPhotoSelect(new PhotoSelectWindows.OnPhotoSelect() {
            @Override
            public void onSelectFile() {
                Intent intentFromGallery = getPickPhotoIntent();
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
            }

            @Override
            public void onSelectCamera() {
                getImageFromCamera();
            }
        });
    }


    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("账号管理");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Called once in onCreate and again for each change broadcast. The getters are called
     * directly, so info must not be null.
     */
    private void setText(LoginInfo info) {
        sexTx.setText(StringUtil.getText(info.getSex(), "无"));
        nameTx.setText(StringUtil.getText(info.getUserName(), "无"));
        birthTx.setText(StringUtil.CheckTime(info.getBirthdate(), "yyyy年MM月dd日"));
        mailTx.setText(StringUtil.getText(info.getEmail(), "无"));
        phoneTx.setText(StringUtil.getText(info.getMobile(), "无"));

        // The avatar loads asynchronously by URL. After an upload the caches for that URL are
        // purged, so the next load fetches the new picture from the server.
        ImageLoader.getInstance().displayImage(info.getUserIcon(), imageView, new MyHeadLoadingListener(imageView));
    }

    private void initView() {
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        birthLayout = (RelativeLayout) findViewById(R.id.birth_layout);
        mailLayout = (RelativeLayout) findViewById(R.id.mail_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);

        sexTx = (TextView) findViewById(R.id.sex_tx);
        nameTx = (TextView) findViewById(R.id.name_tx);
        birthTx = (TextView) findViewById(R.id.birth_tx);
        mailTx = (TextView) findViewById(R.id.mail_tx);
        phoneTx = (TextView) findViewById(R.id.phone_tx);

        imageView = (CircleImageView) findViewById(R.id.user_image);

        // The phone row is looked up but gets no click listener, so tapping it does nothing.
        imageLayout.setOnClickListener(onClickListener);
        sexLayout.setOnClickListener(onClickListener);
        nameLayout.setOnClickListener(onClickListener);
        birthLayout.setOnClickListener(onClickListener);
        mailLayout.setOnClickListener(onClickListener);
    }


    /**
     * 从相机获取图片
     */
    protected void getImageFromCamera() {
        // The camera starts only when external storage is mounted. No output file is passed in the
        // intent, so the camera result arrives either as a Uri or as a small bitmap in the "data"
        // extra, and onActivityResult handles both.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
        } else {
            SchoolBoss.getInstance().showToast("请插入内存卡");
        }
    }

    /**
     * 获取Intent的方式
     */
    public static Intent getPickPhotoIntent() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    //调用系统裁剪图片
    private void cropPhoto(Uri inputUri, Uri outputUri) {
        // The crop intent names outputUri as its destination, so the CROP_REQUE_CODE branch later
        // uploads the file at headFilePath rather than reading extras.
        Intent intent = PicturesUtils.gotoCropPhotoIntent(inputUri, outputUri);
        startActivityForResult(intent, CROP_REQUE_CODE);
    }

    /**
     * 选择完照片后跳转到内部裁剪图片的方法
     *
     * @param bitmap
     */
    private void goToCropPhoto(Bitmap bitmap) {
        // A null bitmap is ignored without any message. The picture is re-encoded as JPEG at
        // quality 100 and passed in the extra "bitmap", the same key the crop branch reads back.
        if (bitmap != null) {
            // 将bitmap压缩为字节数组后交给裁剪页面
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datas = baos.toByteArray();
            Intent intent = new Intent(MyInfoActivity.this, ClipImageActivity.class);
            intent.putExtra("bitmap", datas);
            startActivityForResult(intent, CROP_REQUE_CODE);

        }
    }

    /**
     * 选择照片后结束onActivityResult()
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as a cancel, skips all handling and goes straight
        // to super.
        if (resultCode == RESULT_OK) {
            /**
             * 获取图片回调处理
             */
            if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
                if (data == null) {
                    SchoolBoss.getInstance().showToast("选择图片路径出错");
                    return;
                }
                // The gallery returns the chosen image as the intent's data Uri; without one there
                // is nothing to decode.
                Uri inputUri = data.getData();
                if (inputUri == null) {
                    SchoolBoss.getInstance().showToast("选择图片文件出错");
                    return;
                }
                Bitmap bitmap = null;
                try {
                    bitmap = FileUtils.getBitmapFormUri(this, inputUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    SchoolBoss.getInstance().showToast("选择图片文件出错");
                }
                // The bitmap stays null if decoding failed or threw. goToCropPhoto then does
                // nothing; only a throw is reported.
                goToCropPhoto(bitmap);

            } else if (requestCode == CAMERA_REQUEST_CODE) {
                // 拍照的返回
                if (data == null) {
                    SchoolBoss.getInstance().showToast("选择图片路径出错");
                    return;
                }
                // Some camera apps return a Uri and others only a thumbnail bitmap in the extras.
                // The Uri case goes to the system crop, and the thumbnail goes to
                // ClipImageActivity.
                Uri photoUri = data.getData();
                if (photoUri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        goToCropPhoto(bitmap);
                    } else {
                        SchoolBoss.getInstance().showToast("文件出错");
                    }
                } else {
                    // The Uri is resolved to a file path, which must pass the photo-file check
                    // before its extension is used below.
                    String picPath = FileUtils.uriToFilePath(this, photoUri);
                    if (!PicturesUtils.isPhotoFile(picPath)) {
                        SchoolBoss.getInstance().showToast("选择图片文件出错");
                        return;
                    }
                    // The long and the extension are concatenated as strings, so millis 123456 and
                    // picPath "/a/b.jpg" give the name "123456.jpg" inside the app's "/cache"
                    // directory.
                    headFilePath = FileUtils.getUniqueFileName(FileUtils.getFilePath(MyInfoActivity.this, "/cache")
                            , String.valueOf(System.currentTimeMillis() + picPath.substring(picPath.lastIndexOf("."))));
                    Uri headUri = Uri.parse("file://" + headFilePath);
                    Uri inputUri = Uri.parse("file://" + picPath);
                    cropPhoto(inputUri, headUri);
                }
            } else if (requestCode == CROP_REQUE_CODE) {
                // ClipImageActivity (goToCropPhoto) returns a byte-array extra named "bitmap"; the
                // system crop (cropPhoto) has written its result to headFilePath instead. If the
                // extra cannot be decoded, nothing is uploaded and no message is shown.
                byte[] bytes = data == null ? null : data.getByteArrayExtra("bitmap");
                if (bytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        //压缩图片
                        File file = FileUtils.compressImage(this, String.valueOf(System.currentTimeMillis()), bitmap);
                        if (file != null) {
                            upLoadPic(file);
                        }
                    }
                } else if (headFilePath != null) {
                    upLoadPic(new File(headFilePath));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by all editable rows. Demo accounts are stopped before the view id is checked, and
     * each id either opens the photo popup or starts an edit screen without waiting for a result.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SchoolBoss.getInstance().getLoginInfo().getIsDemo()) {
                SchoolBoss.getInstance().showToast("体验账号无法使用此功能");
            } else {
                if (v.getId() == R.id.image_layout) {
                    // Shows the gallery/camera popup anchored to the avatar row.
                    photoSelectWindows.show(imageLayout, true);
                } else if (v.getId() == R.id.sex_layout) {
                    Intent intent = new Intent(MyInfoActivity.this, ModifySexActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.name_layout) {
                    Intent intent = new Intent(MyInfoActivity.this, ModifyNameActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.birth_layout) {
                    Intent intent = new Intent(MyInfoActivity.this, ModifyBirthActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.mail_layout) {
                    Intent intent = new Intent(MyInfoActivity.this, ModifyMailActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * A null file is ignored. The file is sent under the fixed name "headFile.jpeg", and the
     * progress dialog is dismissed at the start of the response callback.
     */
    public void upLoadPic(File imgfile) {
        if (imgfile != null) {
            DialogUtils.dialogShow(this, "上传中");
            List<File> list = new ArrayList<>();
            list.add(imgfile);

            SchoolBoss.getInstance().getSettingAction().UploadPic(this, "headFile.jpeg", imgfile, 1,
                    new ObjectCallBack(BaseResult.class) {
                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUtils.dialogDismiss();
                            // A null response shows a generic failure. A non-success code shows
                            // the server's tips text, and LoginInfo is left unchanged.
                            BaseResult baseResult = (BaseResult) response;
                            if (baseResult != null) {
                                if (baseResult.isCodeSuccess()) {
                                    LoginInfo loginInfo = SchoolBoss.getInstance().getLoginInfo();
                                    // On success the tips field carries the new icon URL, which is
                                    // written into the shared LoginInfo before the cache and
                                    // display steps read it back.
                                    loginInfo.setUserIcon(baseResult.getTips());
                                    SchoolBoss.getInstance().setLoginInfo(loginInfo);

                                    // The memory and disk cache entries for the new URL are
                                    // removed, so the load below cannot show an old picture stored
                                    // under the same URL.
                                    MemoryCacheUtils.removeFromCache(SchoolBoss.getInstance().getLoginInfo().getUserIcon(), ImageLoader.getInstance().getMemoryCache());
                                    DiskCacheUtils.removeFromCache(SchoolBoss.getInstance().getLoginInfo().getUserIcon(), ImageLoader.getInstance().getDiscCache());
                                    try {
                                        // Pauses the thread running this callback for 500 ms
                                        // before reloading. An interruption is ignored.
                                        Thread.sleep(500);
                                    } catch (Exception exception) {

                                    }
                                    ImageLoader.getInstance().displayImage(SchoolBoss.getInstance().getLoginInfo().getUserIcon(), imageView, new SimpleImageLoadingListener() {
                                        // Records whether this load started from a cached copy:
                                        // memory keys are checked first, then a disk file that
                                        // actually exists.
                                        boolean cacheFound;

                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            List<String> memCache = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, ImageLoader.getInstance().getMemoryCache());
                                            cacheFound = !memCache.isEmpty();
                                            if (!cacheFound) {
                                                File discCache = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
                                                if (discCache != null) {
                                                    cacheFound = discCache.exists();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            // If the picture came from a cache, that entry is
                                            // purged and the image is displayed again, forcing a
                                            // fresh fetch. The second display call has no
                                            // listener, so this cannot repeat.
                                            if (cacheFound) {
                                                MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                                                DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiscCache());
                                                ImageLoader.getInstance().displayImage(imageUri, (CircleImageView) view);
                                            }
                                        }
                                    });
                                    SchoolBoss.getInstance().showToast("上传成功");
                                    // This screen's receiver also gets the broadcast and calls
                                    // setText, so every field and the avatar are redrawn from the
                                    // updated LoginInfo.
                                    Intent intent = new Intent("com.lorvenix.change.userInfo");
                                    LocalBroadcastManager.getInstance(MyInfoActivity.this).sendBroadcast(intent);
                                } else {
                                    SchoolBoss.getInstance().showToast(baseResult.getTips());
                                }
                            } else {
                                SchoolBoss.getInstance().showToast("上传失败");
                            }
                        }
                    });
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action was registered, but it is still checked before the screen is
            // redrawn from the current LoginInfo.
            if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                setText(SchoolBoss.getInstance().getLoginInfo());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops calling setText on a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

}
