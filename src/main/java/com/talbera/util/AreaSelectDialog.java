/*
 * Shows a bottom sheet with three wheels for province, city and county, which the presenter fills
 * one level at a time. showDialog builds the dialog and asks for the provinces. Each show callback
 * fills its wheel and asks for the next level using the selected item's code, and scrolling a
 * wheel clears the levels below it and reloads them. Indexes from an earlier selection apply only
 * to the first fill of each level, after which they reset to 0. Confirming hands back the lists
 * and positions, and any dismissal detaches this view from the presenter.
 */
package com.talbera.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talbera.base.mvp.PresenterHolder;
import com.talbera.data.contract.AreaView;
import com.talbera.presenter.AreaPresenter;
import com.talbera.response.bean.AreaData;
import com.talbera.ui.util.TosAdapterView;
import com.talbera.ui.util.TosGallery;
import com.talbera.ui.util.WheelView;

import io.dcloud.H5B731EF7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框：省份取自缓存或服务器，滚到某个省（市）时再向服务器读取它的市（区县）
 */
public class AreaSelectDialog extends PresenterHolder<AreaView, AreaPresenter> implements AreaView {

	private Dialog dialog;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView countyWheel;

	/**
	 * 各级列表，null 表示还未读取到
	 */
	private List<AreaData> provinces;
	private List<AreaData> cities;
	private List<AreaData> counties;

	/**
	 * 上次选择的下标，每级数据第一次显示时使用
	 */
	private int provinceIndex;
	private int cityIndex;
	private int countyIndex;

	private final TosAdapterView.OnItemSelectedListener onItemSelectedListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			if (parent == provinceWheel) {
				// Assigning null inside the call clears the field and shows an empty wheel in one
				// step, so confirm stays blocked until the new province's cities arrive. Counties
				// are cleared as well because they belonged to the old city.
				showList(cityWheel, cities = null, 0);
				showList(countyWheel, counties = null, 0);
				presenter.loadProvince(provinces.get(position).getCode());
			} else if (parent == cityWheel) {
				showList(countyWheel, counties = null, 0);
				presenter.loadCity(cities.get(position).getCode());
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	@Override
	protected AreaPresenter createPresenter() {
		return new AreaPresenter();
	}

	/**
	 * 弹出选择对话框
	 *
	 * @param activity	启动该组件的Activity
	 * @param listener	点击确定后收到选择结果
	 * @param selectData	上次的选择结果，可以为 null
	 */
	public void showDialog(Activity activity, final OnAreaSelectedListener listener, AddressSelectData selectData) {
		// With null selectData the wheels start from the indexes already held, which are 0 on a
		// new object.
		if (selectData != null) {
			provinceIndex = selectData.provinceIndex;
			cityIndex = selectData.cityIndex;
			countyIndex = selectData.countyIndex;
		}

		dialog = new Dialog(activity, R.style.theme_bottom_show_dialog);
		dialog.setContentView(R.layout.area_select_wheel_layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full screen width in pixels, so the sheet spans the bottom edge, while its height wraps
		// the wheels.
		params.width = ScreenUtils.getScreenSize(activity, true);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.dialogFromBottomWindowAnim);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);

		provinceWheel = (WheelView) dialog.findViewById(R.id.area_province_wheel);
		cityWheel = (WheelView) dialog.findViewById(R.id.area_city_wheel);
		countyWheel = (WheelView) dialog.findViewById(R.id.area_county_wheel);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.area_confirm_button) {
					// 省、市、区县都读取完才能确定
					if (CollectionUtils.isEmpty(provinces) || CollectionUtils.isEmpty(cities) || counties == null) {
						return;
					}
					AddressSelectData data = new AddressSelectData();
					data.provinces = provinces;
					data.provinceIndex = provinceWheel.getSelectedItemPosition();
					data.cities = cities;
					data.cityIndex = cityWheel.getSelectedItemPosition();
					// 没有区县时为 null
					data.counties = counties.isEmpty() ? null : counties;
					// With no counties the wheel is empty and its position is reported as it
					// stands.
					data.countyIndex = countyWheel.getSelectedItemPosition();
					// Cancelling also dismisses, which runs the dismiss listener set below.
					dialog.cancel();
					listener.onAreaSelected(data);
				} else {
					dialog.cancel();
				}
			}
		};
		dialog.findViewById(R.id.area_cancel_button).setOnClickListener(onClickListener);
		dialog.findViewById(R.id.area_confirm_button).setOnClickListener(onClickListener);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// The cancel button, the confirm button, the back key and an outside touch all end
				// in dismissal, so this one place detaches the view from the presenter.
				detach();
			}
		});

		dialog.show();
		// Loading starts only after the wheels have been looked up, so a callback that arrives at
		// once still finds its wheel.
		presenter.loadAreaData();
	}

	/**
	 * 换上新数据并选中 index（超出时选第一项），不通知监听器
	 */
	private void showList(WheelView wheel, List<AreaData> areas, int index) {
		// The listener is removed while the adapter and selection change, so filling a wheel does
		// not fire onItemSelected and start a second load. Each show method requests the next
		// level itself.
		wheel.setOnItemSelectedListener(null);
		wheel.setAdapter(new AreaAdapter(areas));
		// For example, index 5 with 3 areas, or a null list, selects position 0.
		wheel.setSelection(areas != null && index < areas.size() ? index : 0);
		wheel.setOnItemSelectedListener(onItemSelectedListener);
	}

	@Override
	public void showProvinces(List<AreaData> areas) {
		provinces = areas;
		showList(provinceWheel, areas, provinceIndex);
		// The saved index is used only once, and later fills start at the top.
		provinceIndex = 0;
		if (!CollectionUtils.isEmpty(areas)) {
			// Reads the wheel's actual position rather than provinceIndex, which showList may have
			// clamped to 0 and which has just been reset.
			presenter.loadProvince(areas.get(provinceWheel.getSelectedItemPosition()).getCode());
		}
	}

	@Override
	public void showCities(List<AreaData> areas) {
		// A null answer becomes an empty list, so confirm can tell a city list that is loaded but
		// empty from one still loading, which is null.
		cities = areas != null ? areas : new ArrayList<AreaData>();
		showList(cityWheel, areas, cityIndex);
		cityIndex = 0;
		if (!cities.isEmpty()) {
			presenter.loadCity(cities.get(cityWheel.getSelectedItemPosition()).getCode());
		}
	}

	@Override
	public void showDistricts(List<AreaData> areas) {
		// An empty list lets confirm go through with counties reported as null, while null keeps
		// confirm blocked.
		counties = areas != null ? areas : new ArrayList<AreaData>();
		showList(countyWheel, areas, countyIndex);
		countyIndex = 0;
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onAreaLoadFailed() {
		// The toast uses the dialog's context, which showDialog sets before any load starts.
		Toast.makeText(dialog.getContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 选择结果：各级列表和选中下标，没有区县时 counties 为 null
	 */
	public static class AddressSelectData {
		public List<AreaData> provinces;
		public int provinceIndex;
		public List<AreaData> cities;
		public int cityIndex;
		public List<AreaData> counties;
		public int countyIndex;
	}

	/**
	 * 选择结果监听器
	 */
	public interface OnAreaSelectedListener {
		void onAreaSelected(AddressSelectData addressSelectData);
	}

	/**
	 * 显示地区名称的滚轮适配器
	 */
	private static class AreaAdapter extends BaseAdapter {

		private List<AreaData> areas;

		AreaAdapter(List<AreaData> areas) {
			this.areas = areas;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the wheel shows nothing.
			return areas != null ? areas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			// A new TextView is built only when no recycled row is offered. The text is then set
			// every time, so a reused row never shows its old name.
			if (textView == null) {
				textView = new TextView(parent.getContext());
				// The row height comes from the wheel_item_height dimension, which keeps every row
				// the same size on the wheel.
				textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						parent.getResources().getDimensionPixelOffset(R.dimen.wheel_item_height)));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelOffset(R.dimen.text_size4));
				textView.setGravity(Gravity.CENTER);
			}
			textView.setText(areas.get(position).getName());
			return textView;
		}
	}
}
