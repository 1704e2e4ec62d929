/*
 * Converts a GPS position into the map service's coordinate system. Constructing an instance
 * immediately sends the conversion GET, with longitude before latitude in the query. On success
 * the reply is split into two numbers and passed to the subclass's onSuccess, while a failed
 * request reports nothing.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestMapCallBack;

import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 坐标系转换
 */
public abstract class MapCoordinatesCheck {
	private double latitude, longitude;

	public MapCoordinatesCheck(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		gpsConvertGaoDeMap(latitude, longitude);
	}

	public void gpsConvertGaoDeMap(double gpsUploadLa1, double gpsUploadLo1) {
		new BaseRequestHandler().send(
				"http://restapi.amap.com/v3/assistant/coordinate/convert?locations="
						+ gpsUploadLo1 + "," + gpsUploadLa1
						+ "&coordsys=gps&key="
						+ "YOUR_AMAP_KEY",
				HttpRequest.HttpMethod.GET, new BaseStringRequestMapCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						cutOutString(result);
					}

					@Override
					public void onFailure(String failureMsg) {
					}
				});
	}

	/**
	 * Text before the first comma goes to index 1 and text after it to index 0, so "30.5,120.2"
	 * yields {120.2, 30.5}. A reply without a comma, or with non-numeric parts, throws.
	 */
	public void cutOutString(String result) {
		String la1 = result.substring(0, result.indexOf(","));
		String lo1 = result.substring(result.indexOf(",") + 1);
		double lo2 = Double.valueOf(lo1);
		double la2 = Double.valueOf(la1);
		double[] locationDate = new double[] { lo2, la2 };
		onSuccess(locationDate);
	}

	public abstract void onSuccess(double[] result);
}
