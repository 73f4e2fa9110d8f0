/*
 * Binds the account to a school by the typed code: a non-empty code is sent with the phone number
 * from the launching intent, and a successful reply stores its login info and access token in the
 * app singleton. Before login the screen then saves phone and password and opens the boss home
 * page; after login it sends a local broadcast instead. The screen closes on success, while a
 * failed or null reply shows a toast and keeps it open.
 */
package com.lorvenix.etm_boss.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BindCompanyBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.SharePreferenceHelper;
import com.lorvenix.etm_boss.view.TitleBar;

public class BindActivity extends BaseActivity {
	private TitleBar myTitleBar;
	private EditText schoolCode;
	private TextView bindBtn;
	private String phone;
	private String password;
	private boolean hasLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		phone = getIntent().getStringExtra("phone");//手机号
		password = getIntent().getStringExtra("password");//密码
		// A missing extra counts as not logged in, which selects the save-and-open-home path after
		// binding.
		hasLogin = getIntent().getBooleanExtra("haslogin",false);
		initBar();
		initView();
	}

	private void initView() {
		schoolCode = (EditText) findViewById(R.id.school_code);
		bindBtn = (TextView) findViewById(R.id.bind);
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindSchool();
			}
		});
	}

	/**
	 * 绑定学校
	 */
	private void BindSchool() {
		String schoolcode = schoolCode.getEditableText().toString().trim();
		// A blank code does nothing: no dialog and no request.
		if(null!=schoolcode && schoolcode.length()>0){
			DialogUtils.dialogShow(this);
		SchoolBoss.getInstance().getUserAction()
				.BindSchool(this,phone, schoolcode,
						new ObjectCallBack(BindCompanyBack.class) {
							@Override
							public void onResponse(Object response, int id) {
								// The progress dialog is closed first so it goes away on every
								// outcome, including a null result.
								DialogUtils.dialogDismiss();
								BindCompanyBack result = (BindCompanyBack) response;
								if (result!=null) {
									if (result.isSuccess()) {
										SchoolBoss.getInstance().setLoginInfo(result.getLoginInfo());
										SchoolBoss.getInstance().setAccessToken(result.getAccessToken());
										if(!hasLogin){
											// Credentials are saved only on the pre-login path;
											// when already logged in the stored ones are left
											// alone.
											SharePreferenceHelper.setMobile(BindActivity.this,phone);//手机号
											SharePreferenceHelper.setPassWord(BindActivity.this,password);//密码
											startActivity(new Intent().setClass(BindActivity.this,
													BossHomePageActivity.class));
										}else{
											// Tells receivers inside this app that a school was
											// bound; a local broadcast stays within the process.
											LocalBroadcastManager.getInstance(BindActivity.this).sendBroadcast(new Intent("com.lorvenix.etm_boss.ACTION_BINDSCHOOL"));
										}
										// Reached on both success paths; a failed bind skips it so
										// the code can be corrected and sent again.
										finish();
									}else{
										SchoolBoss.getInstance().showToast(result.getTips());
									}
								}else{
									SchoolBoss.getInstance().showToast("绑定失败");
								}
							}
						});
		}
	}


	private void initBar() {
		myTitleBar = (TitleBar) findViewById(R.id.my_title_bar);
		myTitleBar.setBarTitle(R.string.bindschool);
		myTitleBar.setLeftBt(R.string.backimg);
		myTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}
}
