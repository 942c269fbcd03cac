/*
 * A dialog in the CustomDialog style whose layout is fixed at construction: one constructor shows
 * a name-and-phone input form, the other picks one of seven layouts by type number. Only views
 * present in the chosen layout are stored, the rest stay null, so most setters and getters check
 * their field and do nothing or return null when the layout lacks that view.
 */
package com.galdarix.portal.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdarix.portal.R;

/**
 * 自定义对话框
 *
 */
public class CustomDialog extends Dialog {

    private EditText et_name ;
    private EditText et_phone ;

    private RatingBar rb_dialog_ratingbar;
    private TextView tv_dialog_title ;
    private TextView tv_dialog_content ;
    private TextView tv_dialog_content1 ;
    private TextView tv_dialog_content2 ;


    /**
     * 输入信息的dialog
     * @param context
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_input);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);

        // The input form keeps its natural size and is centred, unlike the typed dialogs, which
        // take 90% of screen width.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 按类型创建对话框
     *
     * @param context
     * @param type    对话框类型 1：确认  2：提示  3：带标题的确认  4：不带标题的确认  5：没有合呗  6：签到  7：星星
     */
    public CustomDialog(Context context, int type) {
        super(context, R.style.CustomDialog);

        // Types outside 1 to 7 set no content view and leave every view field null, so the text
        // setters do nothing.
        if (type == 1) {
            setContentView(R.layout.dialog_confirm);
            // Only type 1 fills tv_dialog_content, so setToolTip has an effect for this type
            // alone.
            tv_dialog_content = (TextView)findViewById(R.id.tv_dialog_content);
        } else if (type == 2) {
            // Type 2 stores no view field, so setTitle, setContent1, setContent2 and setToolTip do
            // nothing for it.
            setContentView(R.layout.dialog_tooltip);
        }else if(type == 3){
            setContentView(R.layout.dialog_confirm_center);
            tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
            tv_dialog_content1 = (TextView) findViewById(R.id.tv_dialog_content1);
            tv_dialog_content2 = (TextView)findViewById(R.id.tv_dialog_content2);
        }else if(type == 4){
            setContentView(R.layout.dialog_confirm_without_title);

            tv_dialog_content1 = (TextView) findViewById(R.id.tv_dialog_content1);
            tv_dialog_content2 = (TextView)findViewById(R.id.tv_dialog_content2);
        }else if(type == 5){//没有合呗的
            setContentView(R.layout.dialog_no_haibei);

            tv_dialog_content1 = (TextView) findViewById(R.id.tv_dialog_content1);
            tv_dialog_content2 = (TextView)findViewById(R.id.tv_dialog_content2);
        }else if(type == 6){//签到的
            setContentView(R.layout.dialog_sign);
            tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
            // Type 6 has a title and one content line; setContent2 does nothing here.
            tv_dialog_content1 = (TextView)findViewById(R.id.tv_dialog_content1);
        }else if(type == 7){ //星星
            setContentView(R.layout.dialog_stars);
            // Only type 7 fills the rating bar that getStars reads.
            rb_dialog_ratingbar = (RatingBar) findViewById(R.id.rb_dialog_ratingbar);
        }

        initWindows(context); 
    }

    private void initWindows(Context context) {
        // 宽度为屏幕宽度的0.9，高度自适应，居中显示
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives a 972-pixel dialog; the cast drops any fraction.
        int w = (int) (dm.widthPixels *0.9);
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void setPositiveButton(String Str, final View.OnClickListener positiveBtnClickListener) {
        // Looked up on each call instead of stored, so it works with any layout that has
        // btn_dialog_ok and is skipped quietly for one that lacks it.
        Button btn_dialog_ok = ((Button) findViewById(R.id.btn_dialog_ok));
        if (null != btn_dialog_ok) {
            btn_dialog_ok.setText(Str);
            btn_dialog_ok.setOnClickListener(positiveBtnClickListener);
        }
    }

    public void setNeutralButton(String str, final View.OnClickListener neutralBtnClickListener) {

    }

    public void setNegativeButton(String Str, final View.OnClickListener negativeBtnClickListener) {
        Button btn_dialog_cancel = ((Button) findViewById(R.id.btn_dialog_cancel));
        if (null != btn_dialog_cancel) {
            btn_dialog_cancel.setText(Str);
            btn_dialog_cancel.setOnClickListener(negativeBtnClickListener);
        }

    }

    public void setToolTip(String str) {
        if (null != tv_dialog_content) {
            tv_dialog_content.setText(str);
        }
    }

    public String getName(){

        // Returns null for dialogs built with a type, since only the input form sets et_name;
        // otherwise the typed text, possibly empty.
        if(null != et_name){
            return et_name.getText().toString() ;
        }else{
            return null ;
        }
    }

    public String getPhoneNo(){
        if(null != et_phone){
            return et_phone.getText().toString() ;
        }else{
            return null ;
        }
    }

    public void setTitle(String title){
        if(null != tv_dialog_title){
            tv_dialog_title.setText(title);
        }
    }

    /**
     * GONE frees the title's space; types without a title view (1, 2, 4, 5, 7) are unaffected.
     */
    public void setTitleVisiable(boolean flag){
        if(null == tv_dialog_title){
            return;
        }
        if(flag){
            tv_dialog_title.setVisibility(View.VISIBLE);
        }else{
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    public void setContent1(String content1){
        if(null != tv_dialog_content1){
            tv_dialog_content1.setText(content1);
        }
    }

    public void setContent2(String content2){
        if(null != tv_dialog_content2){
            tv_dialog_content2.setText(content2);
        }
    }


    /**
     * Precondition: built with type 7, otherwise rb_dialog_ratingbar is null and this throws
     * NullPointerException.
     */
    public float getStars(){
        return  rb_dialog_ratingbar.getRating() ;
    }
}
