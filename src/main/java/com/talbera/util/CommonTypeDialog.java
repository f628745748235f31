/*
 * Builds full-width wheel dialogs, anchored to the bottom of the screen, for picking a date and
 * time, a date alone, or one entry from a string-array resource. The choice is reported through a
 * listener when the confirm button is tapped. Each show method fills the value arrays, binds a
 * WheelAdapter to each wheel and shows the dialog, then attaches one shared selection listener
 * that writes the chosen position into instance index fields. The year and month branches call
 * updateDayWheel, which swaps the day wheel's adapter when the month length changes and records
 * the new length in maxDayOfMonth. Because the arrays and indexes are instance fields, the indexes
 * carry over between dialogs shown from the same object.
 */
package com.talbera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbera.ui.util.TosAdapterView;
import com.talbera.ui.util.TosGallery;
import com.talbera.ui.util.WheelView;

import io.dcloud.H5B731EF7.R;

import java.util.Calendar;

/**
 * 类型选择对话框工具类
 */
public class CommonTypeDialog {
	
	/**
	 * Values for the commonType argument of showIdCardTypePicker; loadTypeArray maps each one to a
	 * string-array resource, and any other value falls back to the TYPE_ID_CARD array.
	 */
	public final static int TYPE_ID_CARD = 1;									// 证件类型
	public final static int TYPE_BLOOD = 2;										// 血型
	public final static int TYPE_SEX = 3;										// 性别
	
	/**
	 * Filled by initDateValues with every year from 1901 to the current year as decimal strings,
	 * so yearIndex 0 is "1901".
	 */
	private String[] years; 													// 可选年	
	private String[] months; 													// 可选月
	private String[] days;														// 可选日
	
	/**
	 * Built lazily by updateDayWheel the first time a 30-day month is chosen, then reused; days29
	 * and days28 follow the same pattern for February.
	 */
	private String[] days30;													// 30天的月份
	private String[] days29;													// 29天的月份(闰年)
	private String[] days28;													// 28天的月份(平年)
	private String[] hours; 													// 可选小时
	private String[] minutes;													// 可选分钟
	
	private String[] idCardTypes;												// 证件类型
	
	/**
	 * Positions into the matching arrays, written by the wheels' selection listeners and read by
	 * the confirm handlers; they start at 0 and are not reset when a new dialog is shown.
	 */
	private int yearIndex;														// 年下标
	private int monthIndex;														// 月下标
	private int dayIndex;														// 日下标
	private int hourIndex;														// 小时下标
	private int minuteIndex;													// 分钟下标
	/**
	 * Length of the list the day wheel currently shows; updateDayWheel compares against it to skip
	 * rebuilding the adapter when the month length is unchanged, e.g. moving from January to March
	 * keeps 31 and does nothing.
	 */
	private int maxDayOfMonth = 31;												// 该月最大的天数
	
	/**
	 * Position in idCardTypes; the confirm handler reports it plus one as the type index.
	 */
	private int idCardTypeIndex;												// 证件类型下标

	/**
	 * 弹出时间选择对话框
	 * 
	 * @param activity	启动该组件的Activity
	 * @param onDateTimeSelectedListener
	 */
	public void showDateTimePicker(Activity activity, TimeSelectListener onDateTimeSelectedListener) {
		final Dialog dialog = new Dialog(activity, R.style.theme_bottom_show_dialog);
		dialog.setContentView(R.layout.date_time_wheel_layout); 						// 设置对话框的布局
		dialog.setCancelable(true); 													// 监听back键
		dialog.setCanceledOnTouchOutside(true); 										// 单击对话框外部，取消该对话框

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtils.getScreenSize(activity, true); 						// 对话框宽度与屏幕一致
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; 						// 不使用固定大小，取决于内容大小
		window.setWindowAnimations(R.style.dialogFromBottomWindowAnim); 				// 从底部显示动画
		window.setGravity(Gravity.BOTTOM); 												// 可以设置不同的位置，例如：中心，顶部，底部等
		window.setAttributes(params);

		// Must run before the adapters are built below, since they are given the years, months,
		// days, hours and minutes arrays at that point.
		initTimeValues();
		
		// 点击对话框中的确定或者取消按钮，取消对话框
		android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons share this handler: the dialog closes either way, and only the
				// confirm button id passes the five selected strings on.
				dialog.cancel();
				if (v.getId() == R.id.wheel_confirm_button) {					
					// Reads the index fields the selection listener last wrote, e.g. yearIndex 0
					// and monthIndex 0 give "1901" and "1".
					onDateTimeSelectedListener.onDateTimeSelected(
							years[yearIndex], months[monthIndex], days[dayIndex],
							hours[hourIndex], minutes[minuteIndex]);
				}
			}
		};

		// 设置监听器
		dialog.findViewById(R.id.wheel_cancel_button).setOnClickListener(mOnClickListener);
		dialog.findViewById(R.id.wheel_confirm_button).setOnClickListener(mOnClickListener);		
		dialog.findViewById(R.id.wheel_cancel_button).setOnClickListener(mOnClickListener);
		dialog.findViewById(R.id.wheel_confirm_button).setOnClickListener(mOnClickListener);
		
		final WheelView yearWheelView = (WheelView) dialog.findViewById(R.id.yearWheel); // 年
		final WheelView monthWheelView = (WheelView) dialog.findViewById(R.id.monthWheel); // 月
		final WheelView dayWheelView = (WheelView) dialog.findViewById(R.id.dayWheel); // 日
		final WheelView hourWheelView = (WheelView) dialog.findViewById(R.id.hourWheel); // 时
		final WheelView minuteWheelView = (WheelView) dialog.findViewById(R.id.minuteWheel); // 分
		
		// 设置各个滚轮循环滚动
		yearWheelView.setScrollCycle(true);
		monthWheelView.setScrollCycle(true);
		dayWheelView.setScrollCycle(true);
		hourWheelView.setScrollCycle(true);
		minuteWheelView.setScrollCycle(true);
		
		// 设置滚轮透明度
		yearWheelView.setUnselectedAlpha(.5f);
		monthWheelView.setUnselectedAlpha(.5f);
		dayWheelView.setUnselectedAlpha(.5f);
		hourWheelView.setUnselectedAlpha(.5f);
		minuteWheelView.setUnselectedAlpha(.5f);
		
		// 设置各个滚轮的适配器
		yearWheelView.setAdapter(new WheelAdapter(activity, years));
		monthWheelView.setAdapter(new WheelAdapter(activity, months));
		dayWheelView.setAdapter(new WheelAdapter(activity, days));
		hourWheelView.setAdapter(new WheelAdapter(activity, hours));
		minuteWheelView.setAdapter(new WheelAdapter(activity, minutes));

		// The dialog is shown before the selection listener is attached below, so the index fields
		// keep their earlier values until a wheel reports a selection.
		dialog.show();
		
		// 选取监听器，选中某一个时间以后会触发该监听器
		TosAdapterView.OnItemSelectedListener onItemSelectedListener = new TosAdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

				// Reads the position from the wheel itself rather than from the position argument.
				int index = parent.getSelectedItemPosition();
				// The wheel that fired is told apart by identity against the final locals captured
				// above, so one listener serves all five wheels.
				if (parent == yearWheelView) {
					yearIndex = index;
					// Year and month are both parsed from their arrays because February's length
					// depends on the year, e.g. 1904 with month 2 gives 29 days and 1905 gives 28.
					int selectedYear = Integer.parseInt(years[yearIndex]);
					int selectedMonth = Integer.parseInt(months[monthIndex]);	
					updateDayWheel(selectedYear, selectedMonth, dayWheelView);
				} else if (parent == monthWheelView) {
					monthIndex = index;			
					int selectedYear = Integer.parseInt(years[yearIndex]);
					int selectedMonth = Integer.parseInt(months[monthIndex]);
					updateDayWheel(selectedYear, selectedMonth, dayWheelView);				
				} else if (parent == dayWheelView) {
					dayIndex = index;
				} else if (parent == hourWheelView) {
					hourIndex = index;
				} else if (parent == minuteWheelView) {
					minuteIndex = index;
				}
			}
		};
		
		// 设置监听器
		yearWheelView.setOnItemSelectedListener(onItemSelectedListener);
		monthWheelView.setOnItemSelectedListener(onItemSelectedListener);
		dayWheelView.setOnItemSelectedListener(onItemSelectedListener);
		hourWheelView.setOnItemSelectedListener(onItemSelectedListener);
		minuteWheelView.setOnItemSelectedListener(onItemSelectedListener);
	}

	/**
	 * 弹出日期选择对话框
	 * 
	 * @param activity	启动该组件的Activity
	 * @param onDateSelectedListener
	 */
	public void showDatePicker(Activity activity, OnDateSetListener onDateSelectedListener) {
		// Same bottom-dialog setup as showDateTimePicker, but with the three-wheel layout and only
		// the date arrays.
		final Dialog dialog = new Dialog(activity, R.style.theme_bottom_show_dialog);
		dialog.setContentView(R.layout.birthday_wheel_layout); 							// 设置对话框布局
		dialog.setCancelable(true); 													// 监听back键
		dialog.setCanceledOnTouchOutside(true); 										// 单击对话框，取消对话框

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtils.getScreenSize(activity, true); 						// 对话框宽度与屏幕一致
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; 						// 使用浮动高度
		window.setWindowAnimations(R.style.dialogFromBottomWindowAnim); 				// 从底部显示出来
		window.setGravity(Gravity.BOTTOM); 												// 设置对话框的位置
		window.setAttributes(params);

		// Rebuilds years each time the dialog opens, so its last entry is always the current year.
		initDateValues();
		
		// 点击确定或者取消时，取消对话框
		android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (v.getId() == R.id.wheel_confirm_button) {
					// Reports year, month and day as the strings shown on the wheels, e.g. "1990",
					// "5", "12", with no zero padding.
					onDateSelectedListener.onDateSelected(years[yearIndex], months[monthIndex], days[dayIndex]);
				}
			}
		};

		dialog.findViewById(R.id.wheel_cancel_button).setOnClickListener(mOnClickListener);
		dialog.findViewById(R.id.wheel_confirm_button).setOnClickListener(mOnClickListener);
		
		final WheelView yearWheelView = (WheelView) dialog.findViewById(R.id.yearWheel); // 年
		final WheelView monthWheelView = (WheelView) dialog.findViewById(R.id.monthWheel); // 月
		final WheelView dayWheelView = (WheelView) dialog.findViewById(R.id.dayWheel); // 日
		
		// 设置各个滚轮循环滚动
		yearWheelView.setScrollCycle(true);
		monthWheelView.setScrollCycle(true);
		dayWheelView.setScrollCycle(true);
		
		// 设置滚轮透明度
		yearWheelView.setUnselectedAlpha(.5f);
		monthWheelView.setUnselectedAlpha(.5f);
		dayWheelView.setUnselectedAlpha(.5f);
		
		// 设置各个滚轮的适配器
		yearWheelView.setAdapter(new WheelAdapter(activity, years));
		monthWheelView.setAdapter(new WheelAdapter(activity, months));
		dayWheelView.setAdapter(new WheelAdapter(activity, days));

		dialog.show();
		
		// 选取监听器，选中某一个时间以后会触发该监听器
		TosAdapterView.OnItemSelectedListener onItemSelectedListener = new TosAdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

				int index = parent.getSelectedItemPosition();
				if (parent == yearWheelView) {
					yearIndex = index;
					int selectedYear = Integer.parseInt(years[yearIndex]);
					int selectedMonth = Integer.parseInt(months[monthIndex]);
					updateDayWheel(selectedYear, selectedMonth, dayWheelView);
				} else if (parent == monthWheelView) {
					monthIndex = index;			
					int selectedYear = Integer.parseInt(years[yearIndex]);
					int selectedMonth = Integer.parseInt(months[monthIndex]);
					updateDayWheel(selectedYear, selectedMonth, dayWheelView);				
				} else {
					dayIndex = index;
				}	
			}
		};
		
		yearWheelView.setOnItemSelectedListener(onItemSelectedListener);
		monthWheelView.setOnItemSelectedListener(onItemSelectedListener);
		dayWheelView.setOnItemSelectedListener(onItemSelectedListener);
	}
	
	/**
	 * 选择证件类型
	 * 
	 * @param activity	启动该组件的Activity	
	 * @param onIDCardSelectedListener	选择证件事件监听器
	 */
	public void showIdCardTypePicker(final int commonType, Activity activity, OnTypePickedListener onIDCardSelectedListener) {
		// Single-wheel picker whose entries come from the string array chosen by commonType;
		// commonType is also handed back unchanged to the listener.
		final Dialog dialog = new Dialog(activity, R.style.theme_bottom_show_dialog);
		dialog.setContentView(R.layout.id_card_type_wheel_layout); 						// 设置对话框布局
		dialog.setCancelable(true); 													// 监听back键
		dialog.setCanceledOnTouchOutside(true); 										// 屏幕外部开关取消选择
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtils.getScreenSize(activity, true); 						// 宽度一致
		params.height = ScreenUtils.getScreenSize(activity, false) / 3; 				// 1/3高
		window.setWindowAnimations(R.style.dialogFromBottomWindowAnim); 				// 从底部显示
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);
		// Loads idCardTypes before the adapter below is built from it.
		loadTypeArray(commonType, activity);
		
		// 设置确定和取消按钮的监听器
		android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if (v.getId() == R.id.wheel_confirm_button) {
					// The reported type index is one-based: the first entry gives idCardTypeIndex
					// 0 and typeIndex 1, while typeValue is the entry text itself.
					onIDCardSelectedListener.onTypeSelected(commonType, idCardTypeIndex + 1, idCardTypes[idCardTypeIndex]);
				}
			}
		};
		
		dialog.findViewById(R.id.wheel_cancel_button).setOnClickListener(mOnClickListener);
		dialog.findViewById(R.id.wheel_confirm_button).setOnClickListener(mOnClickListener);
		
		// 获得滚轮控件对象，并且设置属性
		final WheelView idCardWheelView = (WheelView) dialog.findViewById(R.id.id_card_type_wheel);
		
		// Unlike the date wheels, this wheel is not set to scroll cyclically.
		idCardWheelView.setUnselectedAlpha(.5f);
		idCardWheelView.setAdapter(new WheelAdapter(activity, idCardTypes));
		
		dialog.show();
		
		// 选择监听器
		TosAdapterView.OnItemSelectedListener onItemSelectedListener = new TosAdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {					
			}
			
			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
				// Only one wheel uses this listener, so no identity check is needed.
				idCardTypeIndex = parent.getSelectedItemPosition();			
			}
		};
		
		idCardWheelView.setOnItemSelectedListener(onItemSelectedListener);
	}
	
	/**
	 * 加载字典
	 * 
	 * @param commonType
	 * @param context
	 */
	private void loadTypeArray(final int commonType, Context context) {
		
		// TYPE_ID_CARD and any unrecognised type share the default branch, so an unknown
		// commonType still shows the ID card list.
		switch (commonType) {
		case TYPE_BLOOD:
			idCardTypes = context.getResources().getStringArray(R.array.blood_type_array);
			break;
		case TYPE_SEX:
			idCardTypes = context.getResources().getStringArray(R.array.sex_type_array);
			break;
		case TYPE_ID_CARD:
		default:
			idCardTypes = context.getResources().getStringArray(R.array.id_card_type_array);
			break;
		}
	}

	/**
	 * 初始化时间选项
	 */
	private void initTimeValues() {
		// The date arrays are filled first, so the time dialog also gets a fresh years list ending
		// at the current year.
		initDateValues();
		hours = new String[24];
		minutes = new String[60];
		// One loop of 60 fills both arrays, with hours taking only indexes 0 to 23; values are
		// unpadded, so minute 5 is "5", not "05".
		for (int i = 0; i < 60; i++) {

			String value = String.valueOf(i);

			if (i < 24) {
				hours[i] = value;
			}

			minutes[i] = value;
		}
	}

	/**
	 * 初始化日期选项
	 */
	private void initDateValues() {
		// The range runs from 1901 to the current year inclusive, so length is endYear - 1901 + 1;
		// an endYear of 2000 would give 100 entries.
		int startYear = 1901;
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		int length = endYear - startYear + 1;
		
		years = new String[length];
		months = new String[12];
		days = new String[31];
		
		// 年
		for (int i = 0; i < length; i++) {
			years[i] = String.valueOf(startYear + i);
		}
		
		// 月
		for (int i = 0; i < 12; i++) {
			// Month and day labels are one-based, so array position i holds i + 1, and a month
			// index of 1 means February.
			months[i] = String.valueOf(i + 1);
		}
		
		// 日
		for (int i = 0; i < 31; i++) {
			days[i] = String.valueOf(i + 1);
		}
	}
	
	/**
	 * 刷新天
	 * 
	 * @param year
	 */
	private void updateDayWheel(int year, int month, WheelView dayWheelView) {
		// maxDay starts at 31, so a month outside 1 to 12 takes the default branch and leaves
		// maxDayOfMonth set to 31 without touching the adapter.
		int maxDay = 31;
		
		switch (month) {
		case 1:	
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			// 31 days
			if (maxDayOfMonth != (maxDay = 31)) {
				dayWheelView.setAdapter(new WheelAdapter(dayWheelView.getContext(), days));
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			// 30 days
			if (maxDayOfMonth != (maxDay = 30)) {
				if (days30 == null) {
					days30 = new String[30];
					for (int i = 0; i < 30; i++) {
						days30[i]= String.valueOf(i + 1);
					}
				}
				dayWheelView.setAdapter(new WheelAdapter(dayWheelView.getContext(), days30));
			}
			break;
		case 2:
			// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; && binds
			// tighter than ||, so 2000 and 1904 are leap years and 1905 is not.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {					
				if (maxDayOfMonth != (maxDay = 29)) {
					if (days29 == null) {
						days29 = new String[29];
						for (int i = 0; i < 29; i++) {
							days29[i]= String.valueOf(i + 1);
						}
					}
					// New adapters are built on the wheel's own context, so this helper needs no
					// Activity argument.
					dayWheelView.setAdapter(new WheelAdapter(dayWheelView.getContext(), days29));
				}
			} else {
				// 28 days
				if (maxDayOfMonth != (maxDay = 28)) {
					if (days28 == null) {
						days28 = new String[28];
						for (int i = 0; i < 28; i++) {
							days28[i]= String.valueOf(i + 1);
						}
					}
					dayWheelView.setAdapter(new WheelAdapter(dayWheelView.getContext(), days28));
				}
			}
			break;
		default:
			break;
		}
		
		// Stored after every call, so the next call compares against what the wheel now shows.
		maxDayOfMonth = maxDay;
	}
	
	/**
	 * Receives the five selected strings from showDateTimePicker in year, month, day, hour, minute
	 * order.
	 */
	public interface TimeSelectListener {
		void onDateTimeSelected(String year, String month, String date, String hour, String minute);
	}
	
	/**
	 * Renders each string as a centred TextView of fixed height; the item height and text size are
	 * read once, from dimension resources, in the constructor.
	 */
	private static class WheelAdapter extends BaseAdapter {

		private Context context;
		private String[] items; // 条目选项
		private int itemHeight; // 条目高度
		private int textSize; // 字号

		public WheelAdapter(Context context, String[] items) {

			Resources res = context.getResources();

			this.items = items;
			this.context = context;

			itemHeight = res.getDimensionPixelOffset(R.dimen.wheel_item_height);
			textSize = res.getDimensionPixelOffset(R.dimen.text_size4);
		}

		@Override
		public int getCount() {
			// A null array yields an empty wheel instead of an exception.
			return items != null ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns a freshly built view rather than the string, by calling getView with no view
			// to recycle.
			return getItemView(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView textView;

			// A TextView is styled only when created; a recycled one already has the layout
			// params, pixel text size and centring, so only its text is replaced.
			if (convertView == null) {
				textView = new TextView(context);
				textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						itemHeight));
				convertView = textView;
				// The size is set in raw pixels because textSize came from
				// getDimensionPixelOffset, which already converted it to pixels.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				textView.setGravity(Gravity.CENTER);
			} else {
				textView = (TextView) convertView;
			}

			String item = items[position];
			textView.setText(item);

			return convertView;
		}

		public View getItemView(int position) {
			// Passing null forces getView down its creation branch, which never uses the parent.
			return getView(position, null, null);
		}
	}
	
	/**
	 * 选择证件事件监听器
	 */
	public interface OnTypePickedListener {
		
		/**
		 * 完成
		 */
		void onTypeSelected(final int type, final int typeIndex, final String typeValue);
	}
	
	/**
	 * 时间更改监听器
	 */
	public interface OnDateSetListener {
		
		/**
		 * 选中了时间
		 * 
		 * @param year
		 * @param month
		 * @param date
		 */
		void onDateSelected(final String year, final String month, final String date);
	}	

}
