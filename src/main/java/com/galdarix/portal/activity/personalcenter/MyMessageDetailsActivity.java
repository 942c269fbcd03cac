/*
 * Shows one message from the application-wide message list, chosen by the "position" intent extra,
 * and marks it read. init takes the list from YBApplication, and transmitData fills the type, time
 * and content views. On a first view, transmitData also sets the read flag, hands the list back to
 * YBApplication and calls saveMessages. The delete button removes the entry at that position,
 * saves the list and closes the screen.
 */
package com.galdarix.portal.activity.personalcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyMessage;

import java.util.List;

/**
 * Description: 我的消息详细
 */
public class MyMessageDetailsActivity extends YBActivity implements
	View.OnClickListener{
	//我的消息
	private List<MyMessage> messages;
	
	//返回按钮
	private LinearLayout ll_top_left;
	//删除按钮
	private LinearLayout ll_top_right;
	//信息类型
	private TextView tv_mmessage_details_type;
	//信息时间
	private TextView tv_mmessage_details_time;
	//信息内容
	private TextView tv_mmessage_details_content;
	//位置
	private int position = -1;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_message_details;
	}

	@Override
	protected void init() {
		//获取控件实例
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_mmessage_details_type = (TextView) getView(R.id.tv_mmessage_details_type);
		tv_mmessage_details_time = (TextView) getView(R.id.tv_mmessage_details_time);
		tv_mmessage_details_content = (TextView) getView(R.id.tv_mmessage_details_content);
		
		//设置点击监听
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		
		//获取我的消息
		messages = YBApplication.getInstance().getMessages();
		
		//请求数据
		transmitData();
	}

	@Override
	protected void transmitData() {
		//获取位置
		position = getIntent().getIntExtra("position", -1);
		if (position != -1 && messages != null &&
				messages.get(position) != null) {
			//设置信息类型
			tv_mmessage_details_type.setText(messages.get(position).getMessageType());
			//设置时间
			tv_mmessage_details_time.setText(messages.get(position).getMessageTime());
			//设置内容
			tv_mmessage_details_content.setText(messages.get(position).getMessageContent());
			
			//查看是否已经阅读过
			boolean isRead = messages.get(position).isMessageRead();
			//如果没有阅读过，则保存阅读标志
			if (!isRead) {
				// newMessages refers to the same list as messages, so setting the flag changes
				// messages as well before it is stored and saved.
				List<MyMessage> newMessages = messages;
				//保存阅读标志
				newMessages.get(position).setMessageRead(true);
				
				//更新全局变量
				YBApplication.getInstance().setMessages(
						newMessages);
				
				//本地保存
				saveMessages(newMessages);
			}
			
		} else {
			showToast("暂无相关数据");
		}
	}
	
	/**
	 * 主要控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			//返回按钮
			case R.id.ll_top_left:
				finish();
				break;
				
			//删除按钮
			case R.id.ll_top_right:
				//进行删除message
				if (position != -1) {
					messages.remove(position);
					//保存
					saveMessages(messages);
					finish();
				}
				break;
				
			default:
				break;
		}
	}

}
