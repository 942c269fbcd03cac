/*
 * Splash screen that fades the welcome image in over two seconds and, when the fade ends, routes
 * the user onward. Flags in the "app_info" preferences decide the route. If terms have not been
 * agreed, the user goes to FriendshipPromptAcitivity; otherwise isStartedBefore picks MainActivity
 * or GuidePageActivity. Every branch finishes the splash, so Back does not return to it.
 */
package com.galdarix.portal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galdarix.portal.R;
import com.torvitro.develop.utils.SharedPrefUtil;

/**
 * 欢迎页 初次 进入app 时显示 引导页
 *
 */
public class WelcomeAcitivty extends Activity {
    /* 欢迎页图片控件 */
    private ImageView iv_welcome;

    /**
     * Assigned only in initAnim.
     */
    private Animation mFadeInScale;
    private Animation mFadeIn;

    boolean isStartedBefore;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        iv_welcome = (ImageView) findViewById(R.id.img_welcome);

        // Alpha runs from fully transparent to opaque in 2000 ms, and all navigation waits for its
        // end callback.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(2000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
			public void onAnimationEnd(Animation animation) {
				// 第一步：读取本机SharedPreferences中“isAgreeTerms”的值，确认用户是否已同意条款
                boolean isAgreeTerms = SharedPrefUtil.getSharedBooleanData(getApplicationContext(),
                        "app_info", "isAgreeTerms");
                // 第二步：已同意则标记为已启动过，并进入相应页面；否则进入提示页
                if (isAgreeTerms) {
                    // Marks the app as started in app_info, then reads the same flag back to
                    // choose between the main screen and the guide.
                    SharedPrefUtil.setSharedBooleanData(getApplicationContext(), "app_info", "isStartedBefore", true);
                    boolean isStartedBefore = SharedPrefUtil.getSharedBooleanData(getApplicationContext(), "app_info",
                            "isStartedBefore");
                    if (isStartedBefore) {
                        Intent intent = new Intent(WelcomeAcitivty.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(WelcomeAcitivty.this, GuidePageActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Terms not agreed: this branch stores the intent in the field rather than in
                    // a local variable.
                    intent = new Intent(WelcomeAcitivty.this, FriendshipPromptAcitivity.class);
                    startActivity(intent);
                    finish();
                }

			}
		});
		// The animation is attached to the image and started explicitly; the listener above fires
		// when it ends.
		iv_welcome.setAnimation(anim);
		anim.start();
	}


	/**
	 * 进入app后加载的动画效果
	 */
	private void initAnim() {
		// Loads the fade-in and fade-in-with-scale resources and sets both durations to 3000 ms,
		// overriding any duration given in the resource.
		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		mFadeIn.setDuration(3000);

		mFadeInScale = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in_scale);
		mFadeInScale.setDuration(3000);

	}
}
