/*
 * Shows a photo carousel: a ViewPager with one white ImageView per small photo and a row of dot
 * indicators. setList stores the lists and the auto-loop flag, then InitPage rebuilds the dots,
 * the pages and the adapter. Page changes, whether swiped or automatic, update currentimg and
 * recolor the dots. A Handler runnable advances one page every loopTime ms and reposts itself.
 * Touching the pager stops it, releasing restarts it, and detaching stops it. Tapping a page opens
 * ImagePagerActivity on the large photo list at that index.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.ImagePagerActivity;
import com.lorvenix.etm_boss.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

//简介：自定义轮播图

public class MyPhotoPageView extends RelativeLayout {
    private List<View> viewList;
    private List<ImageView> dotList;
    private List<String> smallPhotoList;
    private List<String> largePhotoList;

    private ViewPager viewPager;
    private LinearLayout dotLayout;

    private Context mContext;

    /**
     * This flag is checked both in startLoop and on each tick, and only setList changes it.
     */
    private boolean isAutoLoop;
    /**
     * The current page index, shared by onPageSelected and the runnable so that auto-advance
     * continues from wherever the user left off.
     */
    private int currentimg = 0;
    /**
     * Delay in milliseconds between automatic page changes.
     */
    private int loopTime = 3000;
    private Handler mHandler = new Handler();

    private Drawable currentDot;
    private Drawable otherDot;

    public MyPhotoPageView(Context context) {
        super(context);
        mContext = context;
        Init(context);
    }

    public MyPhotoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Init(context);
    }

    public void Init(Context context) {
        // The layout is inflated without a parent and then added to this layout at the end of
        // Init.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_viewpager_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) view.findViewById(R.id.dots_indicator_layout);

        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {   //轮播效果
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentimg = position;

                for (int i = 0; i < dotList.size(); i++) {
                    if (i == currentimg) {
                        dotList.get(i).setImageDrawable(currentDot);
                    } else {
                        dotList.get(i).setImageDrawable(otherDot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move pause the loop, and up and cancel resume it. Returning false
                // leaves the swipe itself to the ViewPager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startLoop();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        viewList = new ArrayList<View>();
        dotList = new ArrayList<ImageView>();
        smallPhotoList = new ArrayList<String>();
        largePhotoList = new ArrayList<String>();

        currentDot = context.getResources().getDrawable(R.drawable.point_yellow);
        otherDot = context.getResources().getDrawable(R.drawable.point_white);

        this.addView(view);
    }

    public void InitPage() {
        // A null or empty list keeps the previous pages, dots and adapter as they are.
        if (smallPhotoList != null && smallPhotoList.size() > 0) {
            dotList.clear();
            viewList.clear();
            dotLayout.removeAllViews();
            currentimg = 0;

            for (int i = 0; i < smallPhotoList.size(); i++) {
                ImageView bot = new ImageView(mContext);

                // Each dot is 20×20 px with a 5 px left margin.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(20, 20);
                p.leftMargin = 5;
                bot.setLayoutParams(p);
                bot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dotList.add(bot);

                // The new adapter opens on page 0, so the first dot is lit.
                if (i == currentimg) {
                    dotList.get(i).setImageDrawable(currentDot);
                } else {
                    dotList.get(i).setImageDrawable(otherDot);
                }

                dotLayout.addView(bot);


                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setClickable(true);
                // Each page carries its small photo string as its tag, and its index goes to the
                // click listener.
                iv.setBackgroundColor(Color.parseColor("#ffffff"));
                iv.setOnClickListener(new PhotoListenr(i));
                iv.setTag(smallPhotoList.get(i));
                viewList.add(iv);
            }


            viewPager.setAdapter(new MyPagerAdapter(mContext, viewList));

            // Auto-advance starts only when there is more than one photo and looping is enabled.
            if (smallPhotoList.size() > 1 && isAutoLoop) {
                startLoop();
            }
        }
    }

    class PhotoListenr implements OnClickListener {
        int i;

        public PhotoListenr(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            // The click index comes from the small list, so the large list must use the same
            // order. A null or empty large list makes the tap do nothing.
            if (largePhotoList != null && largePhotoList.size() > 0) {
                String[] largelist = new String[largePhotoList.size()];
                for (int j = 0; j < largePhotoList.size(); j++) {
                    largelist[j] = largePhotoList.get(j);
                }

                ImagePagerActivity.startImagePage(mContext, largelist, null, null, i);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is watched here. Whether to intercept is left to RelativeLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                startShowPhoto();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void startShowPhoto() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes any pending tick so the Handler no longer posts to a detached view.
        stopLoop();
    }

    public void startLoop() {
        if (isAutoLoop) {
            // Drops any pending post first, so a repeated start keeps a single chain.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, loopTime);
        }
    }

    public void stopLoop() {
        mHandler.removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (isAutoLoop) {
                // The index wraps around: with 4 pages, index 3 goes back to 0.
                if (currentimg == viewList.size() - 1) {
                    currentimg = 0;
                } else {
                    currentimg++;
                }

                viewPager.setCurrentItem(currentimg, true);
                // The runnable reposts itself, and only removeCallbacks in stopLoop or startLoop
                // breaks the chain.
                mHandler.postDelayed(mRunnable, loopTime);
            }
        }
    };

    public void setList(boolean isAutoLoop, List<String> smallList, List<String> largeList) {
        // The lists are held as given, so later changes to them are not shown until InitPage runs
        // again.
        this.smallPhotoList = smallList;
        this.largePhotoList = largeList;
        this.isAutoLoop = isAutoLoop;

        InitPage();
    }
}
