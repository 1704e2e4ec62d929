/*
 * Passes its context and list straight to BaseAbsListAdapter. inflate returns null for every
 * position, so this class builds no row view.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 消息页面的listviewadapter
 */
public class CarLoveMessageAdapter extends BaseAbsListAdapter {

    public CarLoveMessageAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View inflate(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
