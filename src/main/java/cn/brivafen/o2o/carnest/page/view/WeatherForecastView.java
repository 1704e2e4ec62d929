/*
 * Shows a three-day forecast, with each day in its own column of seven child views. initView
 * collects each column's children into a list ordered by weatherViewId and gives each day's first
 * label its own colored background. fillData then writes the first three WeatherForecastDetail
 * entries into today, tomorrow and the day after, loading the day and night icons through the
 * shared BitmapUtils.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.weather.WeatherForecastDetail;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherForecastView extends LinearLayout {
	List<View> todayViewList;
	List<View> tomorrowViewList;
	List<View> afterTomorrowViewList;
	/**
	 * The order here fixes the list positions used in fillWeatherForecast: 0 is the weekday label,
	 * 1 and 4 are the day and night icons, 2 and 5 are the temperatures, and 3 and 6 are the sky
	 * texts.
	 */
	int [] weatherViewId={R.id.week_number,R.id.day_temperature_picture,R.id.day_temperature_value,R.id.day_sky_state,
			R.id.night_temperature_picture,R.id.night_temperature_value,R.id.night_sky_state};
	BitmapUtils bitmapUtils;
	public WeatherForecastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.weather_view, this);
		initView(context);
	}
	private void initView(Context context){
		bitmapUtils=new BitmapUtils(context);
		// RGB_565 stores two bytes per pixel instead of four, which halves the memory used by the
		// icons but drops alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// The view at index 0 is cast to TextView before its background is set, so each column's
		// week_number view must be a TextView in the layout.
		todayViewList=getViewList((ViewGroup)findViewById(R.id.today_wether));
		((TextView)todayViewList.get(0)).setBackground(getResources().getDrawable(R.drawable.tv_blue_background));
		tomorrowViewList=getViewList((ViewGroup)findViewById(R.id.tomorrow_wether));
		((TextView)tomorrowViewList.get(0)).setBackground(getResources().getDrawable(R.drawable.tv_orange_background));
		afterTomorrowViewList=getViewList((ViewGroup)findViewById(R.id.after_tomorrow_wether));
		((TextView)afterTomorrowViewList.get(0)).setBackground(getResources().getDrawable(R.drawable.tv_red_background));
	}
	/**
	 * The search covers only the given column, so the same seven ids resolve to different views
	 * for each day.
	 */
	private List<View> getViewList(ViewGroup viewGroup){
		List<View> viewlist=new ArrayList<View>();
		for(int i=0;i<weatherViewId.length;i++){
			viewlist.add(viewGroup.findViewById(weatherViewId[i]));
		}
		return viewlist;
	}
	/**
	 * Needs at least three entries, since fewer throw IndexOutOfBoundsException; any entries after
	 * the third are ignored.
	 */
	public void fillData(List<WeatherForecastDetail> weatherList) {
		fillWeatherForecast(0, weatherList.get(0), todayViewList);
		fillWeatherForecast(1, weatherList.get(1), tomorrowViewList);
		fillWeatherForecast(2, weatherList.get(2), afterTomorrowViewList);
	}
	private void fillWeatherForecast(int index,WeatherForecastDetail weather,List<View> viewlist) {
		// Index 0 is always labelled as today rather than by weekday; the other columns map their
		// weekday code through getWeekStrC, and an unknown code gives null.
		if(index==0){
			((TextView)viewlist.get(0)).setText("今天");
		}else{
			((TextView)viewlist.get(0)).setText(getWeekStrC().get(weather.getWeekday()));
		}
		// The picture field is passed to BitmapUtils as the image URI to load into the icon view.
		bitmapUtils.display((ImageView)viewlist.get(1), weather.getDay_weather_pic());
		((TextView)viewlist.get(2)).setText(weather.getDay_air_temperature()+"°");
		((TextView)viewlist.get(3)).setText(weather.getDay_weather());
		bitmapUtils.display((ImageView)viewlist.get(4), weather.getNight_weather_pic());
		((TextView)viewlist.get(5)).setText(weather.getNight_air_temperature()+"°");
		((TextView)viewlist.get(6)).setText(weather.getNight_weather());
	}
	/**
	 * This is the same weekday table as in the detail view; it is rebuilt on every call, so one
	 * fillData builds it twice.
	 */
	private Map<String, String> getWeekStrC() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("1", "周一");
		map.put("2", "周二");
		map.put("3", "周三");
		map.put("4", "周四");
		map.put("5", "周五");
		map.put("6", "周六");
		map.put("7", "周日");
		return map;
	}
}
