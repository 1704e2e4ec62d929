/*
 * Turns a GPS position into a formatted address in two asynchronous hops. The constructor starts a
 * MapCoordinatesCheck conversion, and the converted pair feeds a reverse-geocode query. This
 * object is registered as the search listener and passes the address to the subclass's onSuccess.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地图反查
 */
public abstract class MapReverseGeocoding implements
		GeocodeSearch.OnGeocodeSearchListener {

	private double latitude, longitude;
	private GeocodeSearch geocoderSearch;
	private String addressName = "";
	private Context context;

	public MapReverseGeocoding(Context mContext, double latitude,
			double longitude) {
		this.context = mContext;
		this.latitude = latitude;
		this.longitude = longitude;
		checkCoordinates(latitude, longitude);
	}

	public void checkCoordinates(double latitude, double longitude) {
		new MapCoordinatesCheck(latitude, longitude) {
			@Override
			public void onSuccess(double[] result) {
				if (result != null)
					getLocationName(result);
			}
		};
	}

	public void getLocationName(double[] result) {
		// Index 0 and index 1 of the converted array go to LatLonPoint in that order, which is the
		// same order cutOutString fills them.
		LatLonPoint latLonPoint = new LatLonPoint(result[0], result[1]);
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 with a non-null formatted address reaches onSuccess. Any other
		// outcome is dropped without a callback.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				onSuccess(addressName);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	public abstract void onSuccess(String result);
}
