/*
 * First-run guide. If the stored first-open flag is false, it forwards straight to LoginActivity;
 * otherwise it shows three images in a pager with a circle indicator, and the button that clears
 * the flag and moves to login is visible only on the last page. On KitKat and above the status bar
 * is made translucent, and it is tinted through a static tint manager shared by every caller of
 * initSystemBar.
 */
package com.lorvenix.etm_boss.activity.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.utils.SystemBarTintManager;

import me.relex.circleindicator.CircleIndicator;

public class GuirdActivity extends Activity {
    /**
     * One ImageView per drawable, built once in initImage and used by the adapter as the page
     * views themselves; initImage must run before initView because the adapter's count and the
     * page listener both read this array.
     */
    private ImageView[] imageViews;
    private int[] drawables;
    private ViewPager viewpager;
    private TextView sure;
    /**
     * 联合系统各个版本调用系统状态栏
     */
    private static SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharePreferenceHelper.getFirstOpen(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here skips inflating the layout for a screen that is already finishing.
            return;
        }
        setContentView(R.layout.activity_guird);
        initSystemBar(this);
        initImage();
        initView();
    }

    private void initView() {
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.myindicator);
        viewpager.setAdapter(new MyPageAdapter());
        indicator.setViewPager(viewpager);
        sure=(TextView)findViewById(R.id.experience);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag is what makes the next launch take the early path in onCreate
                // straight to login.
                SharePreferenceHelper.setFirstOpen(GuirdActivity.this, false);
                startActivity(new Intent().setClass( GuirdActivity.this, LoginActivity.class));
                finish();
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, the button is shown only at position 2; positions 0 and 1
                // hide it.
                if(position==imageViews.length-1){
                    sure.setVisibility(View.VISIBLE);
                }else{
                    sure.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // This comparison works because instantiateItem returns the ImageView itself as the
            // page key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position; destroyItem removes the same instance, so
            // a page can be added again after the pager drops it.
            container.addView(imageViews[position]);
            return imageViews[position];
        }
    }

    private void initImage() {
        drawables=new int[]{
                R.drawable.guide_01,R.drawable.guide_02,R.drawable.guide_03
        };
        imageViews=new ImageView[drawables.length];
        for(int i=0;i<drawables.length;i++){
            ImageView img=new ImageView(this);
            imageViews[i]=img;
            // The drawables are set as backgrounds, so each one stretches to the view's bounds
            // instead of following ImageView's scale type.
            imageViews[i].setBackgroundResource(drawables[i]);
        }
    }

    /**
     * Public and static so other screens can call it; each call replaces the shared tintManager
     * with one bound to the given activity.
     */
    public static void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.theme_transparent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, and every other window flag is kept;
        // with on=false the mask ~bits removes just that bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
