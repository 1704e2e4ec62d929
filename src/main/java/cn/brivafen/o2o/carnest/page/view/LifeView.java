/*
 * Fills a GridView with service tiles through a SimpleAdapter, each tile pairing a name and an
 * image resource taken from the same index of two parallel arrays. setCarLife builds the rows and
 * installs the adapter.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.brivafen.o2o.carnest.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeView {
    Context context;
    String[] carLifeServiceName;
    int[] carLifeImgId;
    GridView gridView;

    public LifeView(String[] carLifeServiceName, int[] carLifeImgId, GridView gridView, Context context) {
        this.carLifeServiceName = carLifeServiceName;
        this.carLifeImgId = carLifeImgId;
        this.gridView = gridView;
        this.context = context;
    }

    public void setCarLife() {
        List<Map<String, Object>> itemList = getGridDate(carLifeServiceName, carLifeImgId);
        // Keys map by position to view ids: serviceImgId to item_image and serviceName to
        // item_text.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, itemList, R.layout.carnest_brivafen_life_grid_view_adapter,
                new String[]{"serviceImgId", "serviceName"}, new int[]{R.id.item_image, R.id.item_text});
        gridView.setAdapter(simpleAdapter);
    }

    private List<Map<String, Object>> getGridDate(String[] carLifeServiceName, int[] carLifeImgId) {
        List<Map<String, Object>> list = new ArrayList<>();
        // The name array sets the length, so the image array must be at least as long or indexing
        // fails; extra images are ignored.
        for (int i = 0; i < carLifeServiceName.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("serviceName", carLifeServiceName[i]);
            map.put("serviceImgId", carLifeImgId[i]);
            list.add(map);
        }
        return list;
    }
}
