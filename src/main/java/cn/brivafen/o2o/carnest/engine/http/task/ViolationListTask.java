/*
 * Posts a violation-list query for the current owner's car to a caller-supplied URL. The body
 * carries the status, the owner sequence, and the car's id, engine and VIN.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ViolationListTask {
	/**
	 * 请求违章列表数据
	 */
	public <T> void getViolationListData(int endorsementStatus, String urlAly, CarDetail carDetail, RequestCallBack<T> callBack) {
		// A null carDetail sends nothing, so the callback is never invoked.
		if (carDetail != null)
			new BaseRequestHandler().send(urlAly, HttpRequest.HttpMethod.POST,
					ParamsMappingUtils.getViolationList(endorsementStatus, GlobalParams.carOwnerSeq, carDetail.getCarId(), carDetail.getCarEngine(), carDetail.getCarVin()), callBack);
	}
}
