/*
 * Shows the about page: a title bar whose back arrow finishes the activity and whose right button
 * is hidden, the app logo, and the installed version name read through DeviceUtils.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	private TextView tv_bar_title;
	private TextView version;
	private ImageView iv_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setIsCanFinish(AboutUsActivity.this, true);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		ImageView tv_back = (ImageView) findViewById(R.id.iv_back);// 返回
		tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);// 标题栏标题内容
		TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);// 标题栏右标题内容
		// The right title-bar button is hidden because this page has no action for it.
		tv_bar_right.setVisibility(View.GONE);// 把右标题按钮隐藏

		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭当前页面
				finish();
			}
		});
		tv_bar_title.setText("关于\"买菜么\"");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		version = (TextView) findViewById(R.id.tv_version);
		iv_icon.setImageDrawable(ContextCompat.getDrawable(this,
				R.mipmap.about_logo));
		// The version name is read from the installed package at runtime, so it always matches the
		// running build.
		version.setText("当前版本号:  " + DeviceUtils.getAppVersionName(this));
	}

}
