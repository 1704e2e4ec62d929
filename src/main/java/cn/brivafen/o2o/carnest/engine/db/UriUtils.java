/*
 * Builds request strings for the app: a content-provider URI for a table name, a URL-encoded,
 * pipe-joined record of the current owner and location, and a timestamped variant of a URL.
 */
package cn.brivafen.o2o.carnest.engine.db;

import android.net.Uri;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class UriUtils {

	public static Uri getContentUri(final String tableName) {
		return Uri.parse("content://cn.brivafen.o2o.carnest.provider/" + tableName);
	}

	public static String getEncoderUrl() {

		String slocation="";
		// Without a location fix this returns the empty string.
		if(CarnestApplication.location!=null)
        try {
            // Six fields are joined, each followed by "|", and encoded as UTF-8, so every "|"
            // becomes "%7C".
            slocation=URLEncoder.encode(GlobalParams.carOwnerSeq + "|" + CarnestApplication.currentUser.getOwnerTel() + "|" +
                    CarnestApplication.location.getLatitude()+"|"+CarnestApplication.location.getLongitude()+"|"+CarnestApplication.location.getCity()+"|"
                    +CarnestApplication.currentUser.getCarOwnerEtoken()+"|","utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

		return slocation;
		
	}
	
	public static String getTimeStampUrl(final String oldUrl) {
		// Appends the current time in millis as t so repeated URLs differ.
		return oldUrl + (oldUrl.contains("?") ? "&t=" : "?t=") + (new Date()).getTime();
	}


}
