/*
 * A ViewPager whose paging is off by default: it intercepts touches only after
 * setTouchIntercept(true), and then also asks its parent not to intercept, so swipes stay with the
 * pager.
 */
package com.galdarix.portal.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：解决冲突
 */
public class YBViewPager extends ViewPager {
    public YBViewPager(Context context) {
        super(context);
    }

    public YBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so a new pager never intercepts touches from its children.
     */
    private boolean willIntercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 允许拦截时，禁止父控件拦截触摸事件并由ViewPager自行处理；否则不拦截
        boolean flag = false;
        if (willIntercept == true) {
            getParent().requestDisallowInterceptTouchEvent(true);
            flag = super.onInterceptTouchEvent(ev);
        }
        return flag;
    }

    public void setTouchIntercept(boolean willIntercept) {
        this.willIntercept = willIntercept;
    }
}
