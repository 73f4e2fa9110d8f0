/*
 * Runs the boss home screen: a three-page ViewPager holding the report, topic and my-home
 * fragments, steered by three bottom tab layouts, plus a left drawer that lists the user's
 * schools. Tab clicks and page swipes both set currentIndex and call changeState, which keeps the
 * pager position, tab colours and filled or outline icon text in step. The drawer header and
 * school list are filled from SchoolBoss's login info. Picking a school runs SelectSchool, which
 * updates the global session and broadcasts ACTION_CHANGE_SCHOOL through LocalBroadcastManager. A
 * local receiver, registered in onCreate and removed in onDestroy, reacts to broadcasts from other
 * screens.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.FragmentAdapter;
import com.lorvenix.etm_boss.adapter.SchoolListAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.bean.UserSchool;
import com.lorvenix.etm_boss.fragments.MyHomeFragment;
import com.lorvenix.etm_boss.fragments.ReportFragment;
import com.lorvenix.etm_boss.fragments.TopicFragment;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.utils.PicturesUtils;
import com.lorvenix.etm_boss.view.CircleImageView;
import com.lorvenix.etm_boss.view.FadePageTransformer;
import com.lorvenix.etm_boss.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class BossHomePageActivity extends MyHomeFragmentActivity {
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    /**
     * Indexed like the pager pages: 0 report, 1 topic, 2 my-home. Both arrays are sized 3 in
     * initView, and changeState indexes them by fragmentList position, so the fragment list must
     * keep exactly three entries.
     */
    private MyTextView[] tabIcon;
    private TextView[] tabTextView;
    /**
     * Selected tab and page, shared by tab clicks and onPageSelected; changeState reads it to
     * decide what to highlight.
     */
    private int currentIndex = 0;
    private LinearLayout targetLayout;
    private LinearLayout missionLayout;
    private LinearLayout warmingLayout;
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are compared against the three tab layouts. A click from any other view keeps
            // the previous index but still reruns changeState.
            if (v.getId() == targetLayout.getId()) {
                currentIndex = 0;
            } else if (v.getId() == missionLayout.getId()) {
                currentIndex = 1;
            } else if (v.getId() == warmingLayout.getId()) {
                currentIndex = 2;
            }
            changeState();
        }
    };
    private MyHomeFragment myHomeFragment;
    private ReportFragment reportFragment;
    private TopicFragment topicFragment;
    private DrawerLayout drawerLayout;
    private ListView schoolList;
    private SchoolListAdapter adapter;
    private CircleImageView userIcon;
    private ImageView imageBg;
    private TextView userName;
    private TextView userPhone;
    /**
     * Handles three local actions. A user-info change redraws the drawer header and list,
     * exit-to-login closes this screen, and a school bind reloads the list and then re-broadcasts
     * the school change.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                setMenuText();
            } else if ("com.lorvenix.etm_boss.exittologin".equals(intent.getAction())) {
                finish();
            } else if ("com.lorvenix.etm_boss.ACTION_BINDSCHOOL".equals(intent.getAction())) {
                // adapter exists only after setMenuText has seen non-null login info. Before that,
                // a bind broadcast skips the list refresh but still sends ACTION_CHANGE_SCHOOL.
                if (adapter != null) {
                    adapter.setList(SchoolBoss.getInstance().getLoginInfo().getUserSchoolList());
                    schoolList.setAdapter(adapter);
                }
                sendBroadCast();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_home_page);
        IntentFilter intentFilter = new IntentFilter("com.lorvenix.change.userInfo");
        intentFilter.addAction("com.lorvenix.etm_boss.exittologin");
        intentFilter.addAction("com.lorvenix.etm_boss.ACTION_BINDSCHOOL");
        // Registered before the views exist; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Order matters: initMenuView must run before setMenuText, which writes to userName,
        // userPhone, schoolList and the image views that initMenuView looks up.
        initView();
        initFragment();
        initMenuView();
        setMenuText();
        initLeftLayout();
    }

    /**
     * The drawer reference is also used by changeSchool and showSchoolList, so both rely on
     * onCreate having finished.
     */
    private void initLeftLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.theme_bg));
    }

    /**
     * Does nothing when there is no login info. Otherwise it builds a fresh adapter on each call,
     * which is why the school-bind branch and SelectSchool use whatever adapter the latest call
     * stored.
     */
    private void setMenuText() {
        if (SchoolBoss.getInstance().getLoginInfo() != null) {
            userName.setText(SchoolBoss.getInstance().getLoginInfo().getUserName());
            userPhone.setText(SchoolBoss.getInstance().getLoginInfo().getMobile());
            adapter = new SchoolListAdapter(this);
            adapter.setList(SchoolBoss.getInstance().getLoginInfo().getUserSchoolList());
            schoolList.setAdapter(adapter);
            schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap switches school only when the user has two or more schools; with one
                    // school the tap is ignored. The position maps directly into the same list the
                    // adapter was filled with.
                    if (SchoolBoss.getInstance().getLoginInfo().getUserSchoolList() != null &&
                            SchoolBoss.getInstance().getLoginInfo().getUserSchoolList().size() > 1) {
                        changeSchool(SchoolBoss.getInstance().getLoginInfo().getUserSchoolList().get(position));
                    }
                }
            });
            // The round avatar always loads through MyHeadLoadingListener; the blurred background
            // below is decided separately.
            ImageLoader.getInstance().displayImage(SchoolBoss.getInstance().getLoginInfo().getUserIcon(),userIcon,
                        new MyHeadLoadingListener(userIcon));
            // A null URL, or one containing data.png or default.png, is treated as having no real
            // photo. In that case the background uses the bundled schoollist_user_bg drawable,
            // blurred, instead of a network load.
            if(SchoolBoss.getInstance().getLoginInfo().getUserIcon() != null && !SchoolBoss.getInstance().getLoginInfo().getUserIcon().contains("data.png") &&
                    !SchoolBoss.getInstance().getLoginInfo().getUserIcon().contains("default.png")){
                ImageLoader.getInstance().displayImage(SchoolBoss.getInstance().getLoginInfo().getUserIcon(), imageBg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A load failure here and a null bitmap in onLoadingComplete both end at
                        // the same blurred fallback, so the header is not left blank after a
                        // finished load.
                        imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(),R.drawable.schoollist_user_bg),10,false));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null){
                            imageBg.setImageBitmap(PicturesUtils.doBlur(loadedImage,10,false));
                        }else {
                            imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(),R.drawable.schoollist_user_bg),10,false));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }else {
                imageBg.setImageBitmap(PicturesUtils.doBlur(BitmapFactory.decodeResource(getResources(),R.drawable.schoollist_user_bg),10,false));
            }
        }

    }

    private void initMenuView() {
        schoolList = (ListView) findViewById(R.id.school_listview);
        userIcon = (CircleImageView) findViewById(R.id.user_image);
        imageBg = (ImageView) findViewById(R.id.image_bg);
        imageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
    }

    /**
     * Closes the drawer first, then starts the school switch. The list is refreshed only when the
     * server answers.
     */
    private void changeSchool(UserSchool userSchool) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        SelectSchool(userSchool.getSchoolGuid());

    }

    /**
     * The listener dereferences the three layouts, so clicks are wired only after they are
     * assigned here.
     */
    private void initView() {
        tabIcon = new MyTextView[3];
        tabTextView = new TextView[3];
        tabIcon[0] = (MyTextView) findViewById(R.id.target_icon);
        tabIcon[1] = (MyTextView) findViewById(R.id.mission_icon);
        tabIcon[2] = (MyTextView) findViewById(R.id.warming_icon);
        tabTextView[0] = (TextView) findViewById(R.id.target_text);
        tabTextView[1] = (TextView) findViewById(R.id.mission_text);
        tabTextView[2] = (TextView) findViewById(R.id.warming_text);

        targetLayout = (LinearLayout) findViewById(R.id.target_layout);
        missionLayout = (LinearLayout) findViewById(R.id.mission_layout);
        warmingLayout = (LinearLayout) findViewById(R.id.warming_layout);

        targetLayout.setOnClickListener(tabClickListener);
        missionLayout.setOnClickListener(tabClickListener);
        warmingLayout.setOnClickListener(tabClickListener);
    }

    public void initFragment() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        myHomeFragment = new MyHomeFragment();
        reportFragment = new ReportFragment();
        topicFragment = new TopicFragment();
        // Add order defines the page index: report 0, topic 1, my-home 2. This matches
        // targetLayout, missionLayout and warmingLayout in the tab listener.
        fragmentList.add(reportFragment);
        fragmentList.add(topicFragment);
        fragmentList.add(myHomeFragment);
        mViewPager.setPageTransformer(true, new FadePageTransformer());
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the shared index, so tab styling follows the page the same way
                // it does for a tab click.
                currentIndex = position;
                changeState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example: currentIndex 1 moves the pager to the topic page and colours tab 1 with theme_bg
     * and tabs 0 and 2 with text_grey. It also puts the filled glyph only on tab 1. setCurrentItem
     * can fire onPageSelected, which calls back here with the same index.
     */
    private void changeState() {
        mViewPager.setCurrentItem(currentIndex);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == currentIndex) {
                tabIcon[i].setTextColor(getResources().getColor(R.color.theme_bg));
                tabTextView[i].setTextColor(getResources().getColor(R.color.theme_bg));
            } else {
                tabIcon[i].setTextColor(getResources().getColor(R.color.text_grey));
                tabTextView[i].setTextColor(getResources().getColor(R.color.text_grey));
            }
        }
        if (currentIndex == 0) {
            tabIcon[0].setText(R.string.reportimg_fill);
            tabIcon[1].setText(R.string.topicimg);
            tabIcon[2].setText(R.string.mypageimg);
        } else if (currentIndex == 1) {
            tabIcon[1].setText(R.string.topicimg_fill);
            tabIcon[0].setText(R.string.reportimg);
            tabIcon[2].setText(R.string.mypageimg);
        } else if (currentIndex == 2) {
            tabIcon[2].setText(R.string.mypageimg_fill);
            tabIcon[0].setText(R.string.reportimg);
            tabIcon[1].setText(R.string.topicimg);
        }
    }

    /**
     * Shows the blocking dialog, asks the server to switch to schoolGuid, and dismisses the dialog
     * on any response. A null response only closes the dialog; an unsuccessful one shows the
     * server's tips.
     */
    private void SelectSchool(final String schoolGuid){
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getUserAction().SelectSchool(this, schoolGuid,new ObjectCallBack(LoginResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = (LoginResult) response;
                if (loginResult != null) {
                    if (loginResult.isSuccess() && loginResult.getLoginInfo() != null) {
                        // On success the global session takes the new school, its family-school
                        // flag and software type, then the new access token. Only after that are
                        // other screens told via ACTION_CHANGE_SCHOOL.
                        SchoolBoss.getInstance().changeSchool(schoolGuid,loginResult.getLoginInfo().getIsOpenFamilySchool(),loginResult.getLoginInfo().getSoftwareType());
                        SchoolBoss.getInstance().setAccessToken(loginResult.getAccessToken());
                        adapter.notifyDataSetChanged();
                        sendBroadCast();
                    } else {
                        SchoolBoss.getInstance().showToast(loginResult.getTips());
                    }
                }
            }

        });
    }

    private void sendBroadCast() {
        Intent intent = new Intent("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL");
        LocalBroadcastManager.getInstance(BossHomePageActivity.this).sendBroadcast(intent);

    }

    /**
     * Opens the school drawer; initLeftLayout must have run first.
     */
    public void showSchoolList(){
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        // Two presses within 2000 ms exit. Example: a first press at 10000 ms shows the prompt and
        // stores 10000. A press at 11500 (gap 1500) then broadcasts exitapp and finishes. A press
        // at 12500 instead (gap 2500) shows the prompt again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            SchoolBoss.getInstance().showToast("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent("com.lorvenix.etm_boss.exitapp");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
