/*
 * Lets the user choose which modules appear in the pinned list the application holds. init binds
 * the views, copies the application's pinned list into items and indexes the full module list by
 * id. The top-right control flips isPinning. Entering runs beginPin, which reloads items and shows
 * a pin button per module, marked by whether its id is pinned. Each button click passes a fixed
 * module id to addOrRemoveItem, which adds or removes it and re-appends the "more" entry (id
 * 240000) after each add. Leaving runs completePin, which hides the buttons, gives items back to
 * the application and writes it to the "pin_info" preferences.
 */
package com.galdarix.portal.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.widget.dragdropgrid.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页面--内容
 */
public class MainHaierApps extends YBActivity implements View.OnClickListener {
	private LinearLayout ll_top_left; // 左侧
	/**
	 * Preferences file "pin_info"; completePin clears and rewrites it with the pinned list each
	 * time pin mode is left.
	 */
	private SharedPreferences pinPreferences;
	private LinearLayout ll_top_right; // 右侧
	/**
	 * Pin toggle buttons, one per module; beginPin shows them and completePin hides them, and a
	 * click swaps the background between app_pin and app_unpin.
	 */
	private ImageView iv_top_right, iv_main_experience_pin, iv_main_event_pin, iv_main_monopoly_network_pin,
			iv_main_warranty_card_pin, iv_main_lifecircle_pin, iv_main_wenwen_pin, iv_main_application_pin,iv_main_chuangke_pin,
            iv_main_jifenrenwu_pin,iv_main_huiyuanquanyi_pin,
            iv_main_shop_pin;
	/**
	 * Text shown in place of iv_top_right while isPinning is true.
	 */
	private TextView tv_top_right;

	private RelativeLayout rl_main_experience_pin, rl_main_event_pin, rl_main_huiyuanquanyi,
			rl_main_monopoly_network_pin, rl_main_warranty_card_pin, rl_main_lifecircle_pin, rl_main_wenwen_pin,
			rl_main_application_pin, rl_main_jifenrenwu, rl_main_chuangke, rl_main_task, rl_main_benefit, rl_main_shop;

	/**
	 * Each *_pin_status flag only picks which icon the button shows next; addOrRemoveItem decides
	 * add or remove from the list contents, not from the flag.
	 */
	private boolean experience_pin_status = false;// 云体验--默认不置顶

	private boolean event_pin_status = false;// 时令活动--默认不置顶

	private boolean monopoly_network_pin_status = false;// 大家电网站--默认不置顶

	private boolean warranty_card_pin_status = false;// 保修卡--默认不置顶

	private boolean lifecircle_pin_status = false;// 生活圈--默认不置顶

	private boolean wenwen_pin_status = false;// 问问--默认不置顶

	private boolean application_pin_status = false;// 申请--默认不置顶

	private boolean shop_pin_status = false;// 积分商城--默认不置顶
	
	private boolean jifenrenwu_pin_status = false;//积分任务--默认不置顶
	
	private boolean huiyuanquanyi_pin_status = false;//会员权益--默认不置顶
	
	private boolean benefit_pin_status = false;//福利园--默认不置顶

	private boolean task_pin_status = false;//任务--默认不置顶

	private boolean chuangke_pin_status = false;//创客--默认不置顶
	
	/**
	 * Working copy of the pinned modules in display order; it replaces the application's list only
	 * in completePin.
	 */
	private List<Item> items;// 存放置顶模块类对象的集合

	/**
	 * Full module list from the application, used here only to build wholeItemHashMap.
	 */
	private List<Item> wholeItems;// 存放所有模块的集合

	/**
	 * Rebuilt from items at the start of each addOrRemoveItem call; null whenever items is empty.
	 */
	private HashMap<Integer, Item> itemHashMap;// 用于存放置顶模块对象键值对

	/**
	 * Built once in init; addOrRemoveItem looks up each Item to add here by its id.
	 */
	private HashMap<Integer, Item> wholeItemHashMap;// 用于存放总模块对象键值对

	/**
	 * Flipped by the top-right control right after beginPin or completePin has run.
	 */
	private boolean isPinning = false;// 是否为置顶状态

	/**
	 * Each add through addOrRemoveItem appends this entry after the new module, so it ends the
	 * list.
	 */
	private final int LASTADDMORE = 240000;// “更多”模块的id

	@Override
	protected int setLayoutID() {
		return R.layout.activity_main_haier_apps;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_top_right = (TextView) getView(R.id.tv_top_right);
		iv_top_right = (ImageView) getView(R.id.iv_top_right);
		iv_main_experience_pin = (ImageView) getView(R.id.iv_main_experience_pin);
		iv_main_event_pin = (ImageView) getView(R.id.iv_main_event_pin);
		iv_main_monopoly_network_pin = (ImageView) getView(R.id.iv_main_monopoly_network_pin);
		iv_main_warranty_card_pin = (ImageView) getView(R.id.iv_main_warranty_card_pin);
		iv_main_lifecircle_pin = (ImageView) getView(R.id.iv_main_lifecircle_pin);
		iv_main_wenwen_pin = (ImageView) getView(R.id.iv_main_wenwen_pin);
		iv_main_application_pin = (ImageView) getView(R.id.iv_main_application_pin);
		iv_main_chuangke_pin = (ImageView) getView(R.id.iv_main_chuangke_pin);
        // The shop button is bound from the jifengshangcheng id, so its click case in onClick is
        // R.id.iv_main_jifengshangcheng_pin.
        iv_main_shop_pin = (ImageView) getView(R.id.iv_main_jifengshangcheng_pin);
        iv_main_jifenrenwu_pin = (ImageView) getView(R.id.iv_main_jifenrenwu_pin);
        iv_main_huiyuanquanyi_pin = (ImageView) getView(R.id.iv_main_huiyuanquanyi_pin);
		rl_main_experience_pin = (RelativeLayout) getView(R.id.rl_main_experience);
		rl_main_event_pin = (RelativeLayout) getView(R.id.rl_main_event);
		rl_main_monopoly_network_pin = (RelativeLayout) getView(R.id.rl_main_monopoly_network);
		rl_main_warranty_card_pin = (RelativeLayout) getView(R.id.rl_main_warranty_card);
		rl_main_lifecircle_pin = (RelativeLayout) getView(R.id.rl_main_lifecircle);
		rl_main_wenwen_pin = (RelativeLayout) getView(R.id.rl_main_wenwen);
		rl_main_application_pin = (RelativeLayout) getView(R.id.rl_main_application);
		rl_main_chuangke = (RelativeLayout) getView(R.id.rl_main_chuangke);
        rl_main_shop = (RelativeLayout) getView(R.id.rl_main_jifengshangcheng);
		rl_main_jifenrenwu = (RelativeLayout) getView(R.id.rl_main_jifenrenwu);
		rl_main_huiyuanquanyi = (RelativeLayout) getView(R.id.rl_main_huiyuanquanyi);


		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);

		iv_main_experience_pin.setOnClickListener(this);
		iv_main_event_pin.setOnClickListener(this);
		iv_main_monopoly_network_pin.setOnClickListener(this);
		iv_main_warranty_card_pin.setOnClickListener(this);
		iv_main_lifecircle_pin.setOnClickListener(this);
		iv_main_wenwen_pin.setOnClickListener(this);
		iv_main_application_pin.setOnClickListener(this);
		iv_main_jifenrenwu_pin.setOnClickListener(this);
        iv_main_huiyuanquanyi_pin.setOnClickListener(this);
        iv_main_chuangke_pin.setOnClickListener(this);
        iv_main_shop_pin.setOnClickListener(this);

		List<Item> pinItems = YBApplication.getInstance().getPinItems();
		// Copied into a new ArrayList so toggles change this screen's list, not the application's,
		// until completePin hands it back.
		items = new ArrayList<Item>(pinItems);
		wholeItems = YBApplication.getInstance().getWholeItems();
		itemHashMap = getItemHashMap(items);
		// Built once here; null when wholeItems is null or empty.
		wholeItemHashMap = getItemHashMap(wholeItems);
		// MODE_PRIVATE keeps the file to this app; in this class only completePin writes it.
		pinPreferences = getSharedPreferences("pin_info",MODE_PRIVATE);
	}

	@Override
	protected void transmitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		// The same control enters and leaves pin mode, and leaving is what saves the changes.
		case R.id.ll_top_right:
			if (isPinning) {// 如果处于置顶状态
				// Leaving pin mode: restore the icon, then save the list in completePin.
				tv_top_right.setVisibility(View.GONE);
				iv_top_right.setVisibility(View.VISIBLE);
				completePin();// 配置ui
				isPinning = false;

			} else {// 非置顶状态
				iv_top_right.setVisibility(View.GONE);
				tv_top_right.setVisibility(View.VISIBLE);
				beginPin();// 配置ui
				isPinning = true;
			}
			break;
		// Each button case passes its module's id, which must match the id beginPin maps to the
		// same button: 20001 here, 20011 for chuangke, 20008 for shop, 20009 for huiyuanquanyi,
		// 20010 for jifenrenwu.
		case R.id.iv_main_experience_pin:

			// Example: items [20002, 240000] with the flag false sets app_pin, and
			// addOrRemoveItem(20001) gives [20002, 20001, 240000]; a second click gives [20002,
			// 240000].
			if (experience_pin_status) {
				iv_main_experience_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20001);
				experience_pin_status = false;
			} else {
				iv_main_experience_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20001);
				experience_pin_status = true;
			}

			break;
		case R.id.iv_main_event_pin:
			if (event_pin_status) {
				iv_main_event_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20002);
				event_pin_status = false;
			} else {
				iv_main_event_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20002);
				event_pin_status = true;
			}
			break;
		case R.id.iv_main_monopoly_network_pin:
			if (monopoly_network_pin_status) {
				iv_main_monopoly_network_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20003);
				monopoly_network_pin_status = false;
			} else {
				iv_main_monopoly_network_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20003);
				monopoly_network_pin_status = true;
			}
			break;
		case R.id.iv_main_warranty_card_pin:
			if (warranty_card_pin_status) {
				iv_main_warranty_card_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20004);
				warranty_card_pin_status = false;
			} else {
				iv_main_warranty_card_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20004);
				warranty_card_pin_status = true;
			}
			break;
		case R.id.iv_main_lifecircle_pin:
			if (lifecircle_pin_status) {
				iv_main_lifecircle_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20005);
				lifecircle_pin_status = false;
			} else {
				iv_main_lifecircle_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20005);
				lifecircle_pin_status = true;
			}
			break;
		case R.id.iv_main_wenwen_pin:
			if (wenwen_pin_status) {
				iv_main_wenwen_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20006);
				wenwen_pin_status = false;
			} else {
				iv_main_wenwen_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20006);
				wenwen_pin_status = true;
			}
			break;
		case R.id.iv_main_application_pin:
			if (application_pin_status) {
				iv_main_application_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20007);
				application_pin_status = false;
			} else {
				iv_main_application_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20007);
				application_pin_status = true;
			}
			break;
			case R.id.iv_main_chuangke_pin:
				if (chuangke_pin_status) {
					iv_main_chuangke_pin.setBackgroundResource(R.drawable.app_unpin);
					addOrRemoveItem(20011);
					chuangke_pin_status = false;
				} else {
					iv_main_chuangke_pin.setBackgroundResource(R.drawable.app_pin);
					addOrRemoveItem(20011);
					chuangke_pin_status = true;
				}
				break;

		// The braces only scope the block; this case handles iv_main_shop_pin.
		case R.id.iv_main_jifengshangcheng_pin:
			{
				if (shop_pin_status) {
					iv_main_shop_pin.setBackgroundResource(R.drawable.app_unpin);
					addOrRemoveItem(20008);
					shop_pin_status = false;
				} else {
					iv_main_shop_pin.setBackgroundResource(R.drawable.app_pin);
					addOrRemoveItem(20008);
					shop_pin_status = true;
				}
			}
			break;
		case R.id.iv_main_jifenrenwu_pin:
			if (jifenrenwu_pin_status) {
				iv_main_jifenrenwu_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20010);
				jifenrenwu_pin_status = false;
			} else {
				iv_main_jifenrenwu_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20010);
				jifenrenwu_pin_status = true;
			}
			break;
		case R.id.iv_main_huiyuanquanyi_pin:
			if (huiyuanquanyi_pin_status) {
				iv_main_huiyuanquanyi_pin.setBackgroundResource(R.drawable.app_unpin);
				addOrRemoveItem(20009);
				huiyuanquanyi_pin_status = false;
			} else {
				iv_main_huiyuanquanyi_pin.setBackgroundResource(R.drawable.app_pin);
				addOrRemoveItem(20009);
				huiyuanquanyi_pin_status = true;
			}
			break;
		}
	}

	/**
	 * 获得置顶模块对象键值对
	 */
	private HashMap<Integer, Item> getItemHashMap(List<Item> items) {
		HashMap<Integer, Item> hashMap = null;
		// Returns null rather than an empty map for a null or empty list; addOrRemoveItem treats
		// null as nothing pinned.
		if (items == null || items.size() == 0) {
			return null;
		} else {
			hashMap = new HashMap<Integer, Item>();
			for (Item item : items) {
				// With duplicate ids the later Item wins, e.g. two entries with id 20001 leave
				// only the second in the map.
				hashMap.put(Integer.valueOf(item.getId()), item);
			}
			return hashMap;
		}
	}

	/**
	 * 改变模块置顶状态
	 */
	private void changePinStatus(ImageView targetView, boolean pin_status, int item_id) {
		// Same icon and list change as one onClick button case, but no status flag is flipped
		// here.
		if (pin_status) {
			targetView.setBackgroundResource(R.drawable.app_unpin);
			addOrRemoveItem(item_id);
		} else {
			targetView.setBackgroundResource(R.drawable.app_pin);
			addOrRemoveItem(item_id);
		}
	}

	/**
	 * 对置顶模块集合进行添加/删除操作
	 * 
	 * @param item_id 模块id
	 */
	private void addOrRemoveItem(int item_id) {
		/**
		 * 如果该模块对象为空，无需删除，执行添加操作。
		 */
		itemHashMap = getItemHashMap(items);
		// Not null means items has at least one entry; the id lookup then picks add or remove.
		if (itemHashMap != null) {
			if (itemHashMap.get(Integer.valueOf(item_id)) == null) {
				/** 如果有“更多”模块，将其移除，最后再添加进集合以达到始终显示在最后的目的。 */
				for (int i = 0; i < items.size(); i++) {
					if(LASTADDMORE == items.get(i).getId()){
						items.remove(i);
					}
				}
				// The added Item comes from wholeItemHashMap and lands just before the "more"
				// entry appended next.
				Item item = wholeItemHashMap.get(Integer.valueOf(item_id));
				items.add(item);
				// The "more" entry is appended even if items held none before this call.
				Item lastItem = wholeItemHashMap.get(Integer.valueOf(LASTADDMORE));
				items.add(lastItem);
			} else {
				// Removal takes only the first match and leaves the "more" entry where it is, e.g.
				// [20001, 20002, 240000] minus 20001 gives [20002, 240000], and [20001, 240000]
				// minus 20001 gives [240000].
				for (int i = 0; i < items.size(); i++) {
					if (item_id == items.get(i).getId()) {
						items.remove(i);
						break;
					}
				}
			}
		} else {// 如果集合为空，直接添加走。
			// A list that was empty gets the module, then the "more" entry after it.
			Item item = wholeItemHashMap.get(Integer.valueOf(item_id));
			items.add(item);
			items.add(wholeItemHashMap.get(Integer.valueOf(LASTADDMORE)));
		}
	}

	/**
	 * 显示置顶界面
	 */
	private void beginPin() {
		// Starts each pin session from the application's current list in a fresh ArrayList.
		List<Item> pinItems = YBApplication.getInstance().getPinItems();
		items = new ArrayList<Item>(pinItems);
		wholeItems = YBApplication.getInstance().getWholeItems();
		iv_main_experience_pin.setVisibility(View.VISIBLE);
		iv_main_event_pin.setVisibility(View.VISIBLE);
		iv_main_monopoly_network_pin.setVisibility(View.VISIBLE);
		iv_main_warranty_card_pin.setVisibility(View.VISIBLE);
		iv_main_lifecircle_pin.setVisibility(View.VISIBLE);
		iv_main_wenwen_pin.setVisibility(View.VISIBLE);
		iv_main_application_pin.setVisibility(View.VISIBLE);
		iv_main_chuangke_pin.setVisibility(View.VISIBLE);
		iv_main_huiyuanquanyi_pin.setVisibility(View.VISIBLE);
		iv_main_jifenrenwu_pin.setVisibility(View.VISIBLE);
		iv_main_shop_pin.setVisibility(View.VISIBLE);

		// All icons are reset to unpinned first, so a module dropped in an earlier session no
		// longer shows app_pin once the loop marks the pinned ones.
		iv_main_experience_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_event_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_monopoly_network_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_warranty_card_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_lifecircle_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_wenwen_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_application_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_chuangke_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_jifenrenwu_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_huiyuanquanyi_pin.setBackgroundResource(R.drawable.app_unpin);
		iv_main_shop_pin.setBackgroundResource(R.drawable.app_unpin);
		// type为0的模块隐藏置顶按钮，其余已置顶模块显示为置顶状态
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				// Ids with no case here, such as the "more" entry 240000, fall to default and
				// change nothing.
				switch (items.get(i).getId()) {
				case 20001:// 云体验
					// A hidden button means that module cannot be toggled this session; its status
					// flag is left as it was.
					if (items.get(i).getType() == 0) {
						iv_main_experience_pin.setVisibility(View.GONE);
					} else {
						iv_main_experience_pin.setBackgroundResource(R.drawable.app_pin);
						// This loop only ever sets flags to true; it never clears one.
						experience_pin_status = true;
					}
					break;
				case 20002:// 时令活动
					if (items.get(i).getType() == 0) {
						iv_main_event_pin.setVisibility(View.GONE);
					} else {
						iv_main_event_pin.setBackgroundResource(R.drawable.app_pin);
						event_pin_status = true;
					}
					break;
				case 20003:// 大家电网站
					if (items.get(i).getType() == 0) {
						iv_main_monopoly_network_pin.setVisibility(View.GONE);
					} else {
						iv_main_monopoly_network_pin.setBackgroundResource(R.drawable.app_pin);
						monopoly_network_pin_status = true;
					}
					break;
				case 20004:// 保修卡
					if (items.get(i).getType() == 0) {
						iv_main_warranty_card_pin.setVisibility(View.GONE);
					} else {
						iv_main_warranty_card_pin.setBackgroundResource(R.drawable.app_pin);
						warranty_card_pin_status = true;
					}
					break;
				case 20005:// 生活圈
					if (items.get(i).getType() == 0) {
						iv_main_lifecircle_pin.setVisibility(View.GONE);
					} else {
						iv_main_lifecircle_pin.setBackgroundResource(R.drawable.app_pin);
						lifecircle_pin_status = true;
					}
					break;
				case 20006:// 问问
					if (items.get(i).getType() == 0) {
						iv_main_wenwen_pin.setVisibility(View.GONE);
					} else {
						iv_main_wenwen_pin.setBackgroundResource(R.drawable.app_pin);
						wenwen_pin_status = true;
					}
					break;
				case 20007:// 申请
					if (items.get(i).getType() == 0) {
						iv_main_application_pin.setVisibility(View.GONE);
					} else {
						iv_main_application_pin.setBackgroundResource(R.drawable.app_pin);
						application_pin_status = true;
					}
					break;
				case 20008:// 积分商城
					if (items.get(i).getType() == 0) {
						iv_main_shop_pin.setVisibility(View.GONE);
					} else {
						iv_main_shop_pin.setBackgroundResource(R.drawable.app_pin);
						shop_pin_status = true;
					}
					break;
				case 20009:// 会员权益
					if (items.get(i).getType() == 0) {
						iv_main_huiyuanquanyi_pin.setVisibility(View.GONE);
					} else {
						iv_main_huiyuanquanyi_pin.setBackgroundResource(R.drawable.app_pin);
						huiyuanquanyi_pin_status = true;
					}
					break;
					case 20010:// 积分任务
						if (items.get(i).getType() == 0) {
							iv_main_jifenrenwu_pin.setVisibility(View.GONE);
						} else {
							iv_main_jifenrenwu_pin.setBackgroundResource(R.drawable.app_pin);
							jifenrenwu_pin_status = true;
						}
						break;
					case 20011:// 创客
						if (items.get(i).getType() == 0) {
							iv_main_chuangke_pin.setVisibility(View.GONE);
						} else {
							iv_main_chuangke_pin.setBackgroundResource(R.drawable.app_pin);
							chuangke_pin_status = true;
						}
						break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 置顶完成界面配置
	 */
	private void completePin() {
		iv_main_experience_pin.setVisibility(View.GONE);
		iv_main_event_pin.setVisibility(View.GONE);
		iv_main_monopoly_network_pin.setVisibility(View.GONE);
		iv_main_warranty_card_pin.setVisibility(View.GONE);
		iv_main_lifecircle_pin.setVisibility(View.GONE);
		iv_main_wenwen_pin.setVisibility(View.GONE);
		iv_main_application_pin.setVisibility(View.GONE);
		iv_main_chuangke_pin.setVisibility(View.GONE);
		iv_main_jifenrenwu_pin.setVisibility(View.GONE);
		iv_main_huiyuanquanyi_pin.setVisibility(View.GONE);
		iv_main_shop_pin.setVisibility(View.GONE);
		// Hands the working list back to the application; the cast holds because init and beginPin
		// create items as an ArrayList.
		YBApplication.getInstance().setPinItems((ArrayList) items);

		List<Item> mItems = items;
		SharedPreferences.Editor mEdit = pinPreferences.edit();
		// clear() drops every key first, so a longer earlier list leaves no stale keys; going from
		// 4 items to 2 removes item_id_2 and item_id_3.
		mEdit.clear();
		// Layout is item_size, then item_id_i and item_type_i for i from 0 to size-1, e.g. [20002,
		// 240000] stores item_size 2, item_id_0 20002, item_id_1 240000.
		mEdit.putInt("item_size", mItems.size());
		for (int i = 0; i < mItems.size(); i++) {
			mEdit.putInt("item_id_" + i, mItems.get(i).getId());
			mEdit.putInt("item_type_" + i, mItems.get(i).getType());
		}
		// commit() writes synchronously on the calling thread before onClick returns.
		mEdit.commit();
	}
}
