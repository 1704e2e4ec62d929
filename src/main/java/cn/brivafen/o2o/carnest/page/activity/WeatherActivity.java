/*
 * Shows weather details for a Weather object passed in the intent extra "WEATHER", with the title
 * taken from the "CITYNAME" extra. onCreate injects the views, sets up the title bar, then fills
 * the forecast view with three forecast entries and the detail view with the whole object.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.weather.Weather;
import cn.brivafen.o2o.carnest.entity.weather.WeatherForecastDetail;
import cn.brivafen.o2o.carnest.page.view.WeatherDetailView;
import cn.brivafen.o2o.carnest.page.view.WeatherForecastView;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.weather_detail_activity)
public class WeatherActivity extends Activity {

    @ViewInject(R.id.weather_forecast)
    WeatherForecastView weatherForecast;

    @ViewInject(R.id.weather_detail_view)
    WeatherDetailView weatherDetailView;

    @ViewInject(R.id.weather_title_bar)
    ViewGroup titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleNavigation();
        // The extra must hold a Weather; fillData uses it without checking for null.
        fillData((Weather) getIntent().getSerializableExtra("WEATHER"));
    }

    private void setTitleNavigation() {
        NavigationController navigation=new NavigationController(this,titleBar);
        navigation.setCommonNavigation(getIntent().getStringExtra("CITYNAME"));
        // Colour 0 is fully transparent, so the title bar shows the background behind it.
        titleBar.setBackgroundColor(0);
    }

    private void fillData(Weather weather) {
        weatherForecast.fillData(getDataList(weather.getF1(), weather.getF2(), weather.getF3()));

        weatherDetailView.fillData(weather);
    }


    /**
     * Keeps the order f1, f2, f3 for the forecast view and adds each entry as given, null
     * included.
     */
    private List<WeatherForecastDetail> getDataList(WeatherForecastDetail weatherForecast1, WeatherForecastDetail weatherForecast2, WeatherForecastDetail weatherForecast3) {
        List<WeatherForecastDetail> weatherList=new ArrayList<>();
        weatherList.add(weatherForecast1);
        weatherList.add(weatherForecast2);
        weatherList.add(weatherForecast3);
        return weatherList;
    }
}
