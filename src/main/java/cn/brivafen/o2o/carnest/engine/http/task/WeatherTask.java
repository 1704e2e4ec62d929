/*
 * Builds weather query URLs by appending request parameters to configured base URLs. Each method
 * sends its URL as a GET request through a new BaseRequestHandler and hands the response to the
 * caller's callback.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.ConstantValues;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class WeatherTask {

	/**
	 * needMoreDay is fixed at 0 and needIndex at 1. cityName and areaid are concatenated
	 * unchanged, so WEATHER_URL must already end with a query separator.
	 */
	public <T> void getWeatherData(String cityName, String areaid, RequestCallBack<T> callBack){
		BaseRequestHandler handler = new BaseRequestHandler();
		String weatherUrl=ConstantValues.WEATHER_URL.toString()
			+"area="+cityName+"&areaid="+areaid+"&needMoreDay="+0+"&needIndex="+1;
		handler.send(weatherUrl, HttpRequest.HttpMethod.GET, callBack);
	}

	public <T> void getWeatherAreaid(String cityName, RequestCallBack<T> callBack){
		BaseRequestHandler handler = new BaseRequestHandler();

		// This is the same "area=" concatenation as getWeatherData, but without the areaid.
		String weatherUrl=ConstantValues.WEATHER_AREA_URL.toString()+"area="+cityName;
		handler.send(weatherUrl, HttpRequest.HttpMethod.GET, callBack);
	}
}
