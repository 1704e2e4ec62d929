/*
 * Static wrappers that set a TextView's colour or text, or an ImageView's image resource.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewStateUtil {
	public static void changeTextColor(TextView tv, int id) {
		// setTextColor takes a colour value, not a resource id, so id must already be a resolved
		// ARGB colour.
		tv.setTextColor(id);
	}

	public static void ChangeText(TextView tv, CharSequence text) {
		tv.setText(text);
	}

	public static void changeImageView(ImageView iv, int id) {
		iv.setImageResource(id);
	}

    public static void setTextColorByBatch(TextView[] viewArray, int colorId){
        for(TextView tv : viewArray){
            ViewStateUtil.changeTextColor(tv, colorId);
        }
    }

}
