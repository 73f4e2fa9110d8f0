/*
 * Lets the user crop a picture passed in as encoded bytes and returns the crop to the caller. The
 * caller supplies image bytes in the "bitmap" extra; they are decoded and shown in the crop
 * layout. The confirm button clips the layout, encodes the crop as JPEG and returns it in the same
 * "bitmap" extra with RESULT_OK. The back button closes without setting a result.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.view.ClipImage.ClipImageLayout;
import com.lorvenix.etm_boss.view.TitleBar;

import java.io.ByteArrayOutputStream;

public class ClipImageActivity extends BaseActivity {

    private Bitmap bitmap;
    private ClipImageLayout clipImageLayout;
    private TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        byte[] data = getIntent().getByteArrayExtra("bitmap");
        // decodeByteArray returns null for bytes it cannot decode; the screen then calls finish.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null){
            finish();
        }
        initBar();
        initView();
    }

    private void initView(){
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipImageLayout.setImageSrc(bitmap);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setRightRightTextBt("确定");
        titleBar.setBarTitle("剪裁图片");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setOnRightRightTextClickListener(new TitleBar.OnRightRightTextClickListener() {
            @Override
            public void onClick() {
                Sure();
            }
        });
    }

    /**
     * The result uses the same "bitmap" key as the input, so callers read the crop back under the
     * name they sent it.
     */
    private void Sure(){
        Bitmap b = clipImageLayout.clip();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, which keeps the crop's detail but makes the
        // byte array in the result Intent larger.
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] datas = baos.toByteArray();
        Intent intent = new Intent();
        intent.putExtra("bitmap",datas);
        setResult(RESULT_OK,intent);
        finish();
    }
}
