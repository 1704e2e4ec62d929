/*
 * Shows current weather and next-day details in an inflated layout. The constructor inflates the
 * layout and caches its child views, then fillData writes one Weather object into the headline
 * texts and into three rows that share a three-text child layout, filled through findCenterView.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.weather.Weather;
import cn.brivafen.o2o.carnest.utils.Lunar;

import java.util.HashMap;
import java.util.Map;

public class WeatherDetailView extends RelativeLayout {
	TextView weatherCarText;
	TextView airQuality;
	TextView temperatureNumber;
	TextView weatherDescription;
	/**
	 * These rows each contain first_text, second_text and third_text children, which
	 * findCenterView fills from left to right.
	 */
	ViewGroup firstRow;
	ViewGroup secondRow;
	ViewGroup thirdRow;
	ImageView weatherCarImg;
	public WeatherDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as the root attaches the layout's children directly to it, so
		// the findViewById calls in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.weather_detail_view, this);
		initView();
	}
	private void initView(){
		firstRow= (ViewGroup) this.findViewById(R.id.first_row);
		secondRow= (ViewGroup) this.findViewById(R.id.second_row);
		thirdRow= (ViewGroup) this.findViewById(R.id.third_row);
		temperatureNumber=(TextView) this.findViewById(R.id.temperature_number);
		weatherDescription=(TextView) this.findViewById(R.id.weather_description);
		weatherCarText=(TextView) this.findViewById(R.id.weather_car_text);
		airQuality=(TextView) this.findViewById(R.id.air_quality);
	}
	/**
	 * Expects every getter chain to return non-null and the F1 day string to be in yyyyMMdd form
	 * with at least 8 characters; for yyyyMMdd, substring(4,6) and substring(6) produce the MM/dd
	 * text in the first row.
	 */
	public void fillData(Weather weather) {
		Map<String,String> mapWeek=getWeekStrC();
		temperatureNumber.setText(weather.getNow().getTemperature()+"°");
		weatherDescription.setText(weather.getNow().getWeather());
		weatherCarText.setText(weather.getF1().getIndex().getWash_car().getTitle()+"洗车");
		airQuality.setText(weather.getNow().getAqiDetail().getAqi()+weather.getNow().getAqiDetail().getQuality());
		findCenterView(firstRow,"湿度",weather.getF1().getDay().substring(4,6)+"/"+weather.getF1().getDay().substring(6),weather.getNow().getTemperature_time());
		// A weekday code outside 1 to 7 is missing from the map, so the center text gets null.
		findCenterView(secondRow,weather.getNow().getSd(),mapWeek.get(weather.getF1().getWeekday()),"发布");
		findCenterView(thirdRow,weather.getNow().getWind_direction()+weather.getNow().getWind_power(),setCalendarToLunar(weather.getF1().getDay()),"");
	}
	/**
	 * Children are looked up only inside the given row, so the same ids can repeat across rows
	 * without clashing.
	 */
	private void findCenterView(ViewGroup viewGroup, String msgLeft, String msgCenter, String msgRidht){
		((TextView)viewGroup.findViewById(R.id.first_text)).setText(msgLeft);
		((TextView)viewGroup.findViewById(R.id.second_text)).setText(msgCenter);
		((TextView)viewGroup.findViewById(R.id.third_text)).setText(msgRidht);
	}
	/**
	 * Builds a new map on each call, mapping weekday codes 1 through 7 to Chinese labels, with 1
	 * as Monday and 7 as Sunday.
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
	/**
	 * Splits a yyyyMMdd string into year, month and day parts for Lunar.getLunarMd; a string
	 * shorter than 8 characters throws StringIndexOutOfBoundsException.
	 */
	private String setCalendarToLunar(String date){
		return Lunar.getLunarMd(date.substring(0,4), date.substring(4,6), date.substring(6));
	}
}
