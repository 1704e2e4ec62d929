/*
 * Forwards download results to EventBus, wrapped by EventByTag with the tag given at construction.
 * File is a type parameter here, not java.io.File. Success is posted sticky, so a subscriber that
 * registers later still receives it, and a null response becomes an Empty. Failure posts a
 * non-sticky ErrorMessage carrying msg, 0 and -1.
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

public class FileResultWapper<File> extends RequestCallBack<File> {

	private String EVENT_TAG;

	public FileResultWapper(String EVENT_TAG) {
		this.EVENT_TAG = EVENT_TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		
		EventBus.getDefault().postSticky(
				EventByTag.getDefault(responseInfo == null ? new Empty() : responseInfo.result, EVENT_TAG));

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		EventBus.getDefault().post(
				EventByTag.getDefault(new ErrorMessage(msg, 0,
						-1), EVENT_TAG));
	}

}
