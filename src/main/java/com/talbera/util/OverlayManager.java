/*
 * Abstract base that keeps a map's overlays in step with a list supplied by a subclass. refresh
 * removes the overlays it placed earlier, asks buildOverlayOptions for new options, adds each one
 * to the map and keeps the returned Overlay objects. clear removes those overlays and empties both
 * lists, and zoomToFitMarkers fits the camera to the positions of the kept Marker overlays.
 * refresh, clear and zoomToFitMarkers each return early when the map is null, and the marker and
 * polyline click callbacks are left to subclasses.
 */
package com.talbera.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示和管理多个Overlay的基类<br>
 * <p>
 * 子类实现buildOverlayOptions方法，指定所要添加的覆盖物数据。调用 refresh()方法，
 * 添加覆盖物到地图中。
 * <p>
 * 调用clear()，可将覆盖物从地图上删除<br>
 * <p>
 * 子类可实现onMarkerClick和onPolylineClick方法，响应覆盖物的点击事件<br>
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap baiduMap = null;
	private List<OverlayOptions> optionsList = null;
	
	/** 管理在地图上添加的覆盖物 */
	List<Overlay> overlays = null;

	/**
	 * 通过一个BaiduMap 对象构造
	 * 
	 * @param baiduMap
	 */
	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
		
		if (optionsList == null) {
			optionsList = new ArrayList<>();
		}
		
		if (overlays == null) {
			overlays = new ArrayList<>();
		}
	}

	/**
	 * 生成要添加的Overlay列表
	 * 
	 * @return overlay列表
	 */
	public abstract List<OverlayOptions> buildOverlayOptions();

	/**
	 * 清除已有的覆盖物，并将新生成的覆盖物添加到地图上
	 */
	public final void refresh() {
		if (baiduMap == null) {
			return;
		}
		
		// Clearing first means overlays holds only what this refresh adds.
		clear();
		
		List<OverlayOptions> overlayOptions = buildOverlayOptions();
		
		if (overlayOptions != null) {
			optionsList.addAll(buildOverlayOptions());
		}
		
		for (OverlayOptions option : optionsList) {
			overlays.add(baiduMap.addOverlay(option));
		}
	}
	
	/**
	 * 清除地图上显示的覆盖物
	 */
	public final void clear() {
		if (baiduMap == null) {
			return;
		}
		
		// 清除overlay
		for (Overlay o : overlays) {
			o.remove();
		}
		
		optionsList.clear();
		overlays.clear();
	}
	
	/**
	 * 将所有Marker缩放至合适视野内
	 */
	public void zoomToFitMarkers() {
		// Overlays that are not Markers are skipped when building the bounds.
		if (baiduMap == null || overlays.size() <= 0) {
			return;
		}

		LatLngBounds bounds = null;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				builder.include(((Marker) o).getPosition());
			}
		}
		
		// 将所有标注放在可视范围内
		bounds = builder.build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}
}
