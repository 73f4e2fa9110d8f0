/*
 * Full-screen image viewer. The launcher passes an array of image URLs or a single URL, a start
 * index and optional per-image captions, and each page is an ImageDetailFragment created by a
 * state-saving fragment adapter. Tapping an image toggles the top and bottom bars through the
 * OnImageClick callback given to each fragment. The indicator shows the 1-based position and page
 * count, formatted with the viewpager_indicator string, followed by that page's caption. The save
 * button stores the image at the current position through PicturesUtils, and the position is kept
 * across recreation in the saved-state bundle.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.utils.PicturesUtils;
import com.lorvenix.etm_boss.view.HackyViewPager;
import com.lorvenix.etm_boss.view.ImageDetailFragment;
import com.lorvenix.etm_boss.view.MyTextView;

public class ImagePagerActivity extends MyFragmentActivity implements View.OnClickListener {

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_IMAGE_INTRODUCE = "image_introduce";

    private HackyViewPager mPager;
    /**
     * Starts as the requested index and then tracks the selected page; the save button uses it to
     * choose which URL to store.
     */
    private int pagerPosition;
    private TextView indicator;
    private ImagePagerAdapter mAdapter;
    private RelativeLayout toplayout;
    private LinearLayout botlayout;
    private MyTextView back;
    private MyTextView save;
    private String[] urls;
    private String[] introduce;
    /**
     * Handed to every fragment the adapter builds; getItem reads this field at the moment each
     * page is created.
     */
    OnImageClick onImageClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        introduce = getIntent().getStringArrayExtra(EXTRA_IMAGE_INTRODUCE);

        // Single-image fallback: when there is no array, urls becomes a one-element array built
        // from EXTRA_IMAGE_URL, and that element is null if this extra is absent too.
        if(urls==null){
            String url= getIntent().getStringExtra(EXTRA_IMAGE_URL);
            urls=new String[]{url};
        }
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        toplayout = (RelativeLayout) findViewById(R.id.toplayout);
        botlayout = (LinearLayout) findViewById(R.id.botlayout);

        back = (MyTextView) findViewById(R.id.back);
        save = (MyTextView) findViewById(R.id.save);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        onImageClick=new OnImageClick() {
            @Override
            public void onClick() {
                if(toplayout.getVisibility()==View.GONE){
                    toplayout.setVisibility(View.VISIBLE);
                    botlayout.setVisibility(View.VISIBLE);
                }else{
                    toplayout.setVisibility(View.GONE);
                    botlayout.setVisibility(View.GONE);
                }
            }
        };
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        // A caption is appended only when the array exists, is non-empty and its first entry is
        // non-null; otherwise an empty string is appended. For example, 3 URLs with no captions
        // shows just the formatted 1 and 3.
        indicator.setText(text+(introduce!=null&&introduce.length>0&&introduce[0]!=null?introduce[0]:""));
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text2 = getString(R.string.viewpager_indicator,arg0 + 1,mPager.getAdapter().getCount());
                // The length check covers a caption array shorter than urls: with 3 images and 2
                // captions, the third page shows no caption.
                indicator. setText(text2+(introduce!=null&&introduce.length>arg0&&introduce[arg0]!=null?introduce[arg0]:""));
                pagerPosition = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        // A restored position overrides the intent index, so after recreation the pager returns to
        // the last page shown rather than to the starting index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }


    /**
     * The array takes priority: the single file is used only when largeFiles is null, and index
     * should fall within whichever list ends up being shown.
     */
    public static void startImagePage(Context context, String[] largeFiles,String file, String[] introduices, int index) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, largeFiles);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        intent.putExtra(EXTRA_IMAGE_URL, file);
        intent.putExtra(EXTRA_IMAGE_INTRODUCE, introduices);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList[position];
            return ImageDetailFragment.newInstance(url,onImageClick);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            finish();
            // Called right after finish() so this closing transition slides out toward the bottom
            // instead of using the default animation.
            overridePendingTransition(0,R.anim.push_bottom_out);
        }else if(v.getId()==R.id.save){
            // Saves the URL at pagerPosition, which the page listener keeps in step with the
            // selected page.
            PicturesUtils.saveBitmap(getApplicationContext(),urls[pagerPosition]);
        }
    }

    public interface OnImageClick{
        void onClick();
    }
}
