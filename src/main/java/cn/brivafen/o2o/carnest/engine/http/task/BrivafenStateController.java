/*
 * Checks the device activation state for the current owner and refreshes the stored car details. A
 * GET to ACTION_ISACTIVE/carOwnerSeq goes out first, and its JSON sets GlobalParams.state and,
 * when active, the work status and device info. A second GET to QUERY_CARNUM/carOwnerSeq then
 * replaces GlobalParams.mCarDetail and its row in the database. The listener reports success once
 * the second request has been sent, and failure when the first request fails or its body is not
 * valid JSON.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.BrivaFen;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrivafenStateController: 检查caregg状态并更新车辆信息.
 * 
 * @see 1.接口返回的caregg状态存储
 * @see 2.若caregg处于状态13206,保存caregg信息.
 * @see 3.查询车辆信息并更新.
 * @see 4.用最新数据替换数据库中的车辆信息.
 * 
 */
public class BrivafenStateController {

	public interface RequestListener {
		public void onRequestSuccess();

		public void onRequestFailure();
	}

	/**
	 * 检查Caregg激活状态,并更新数据.
	 */
	public void checkBrivafenState(final RequestListener listener) {
		// GET caching is turned off on the shared static cache so the state is read fresh; this
		// code never turns it back on.
		HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
		new BaseRequestHandler().send(ConstantValues.ACTION_ISACTIVE + "/" + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jObj = getJSONObject(responseInfo);
						if (jObj == null) {
							if (listener != null) {
								listener.onRequestFailure();
							}
							return;
						}
						// saveState must run before saveOrUpdateCarDetail, because that method
						// branches on the GlobalParams.state just written.
						saveState(jObj);
						saveOrUpdateCarDetail(jObj);
						// 通知请求成功
						if (listener != null) {
							// Success is reported before the car-detail request returns, so
							// GlobalParams.mCarDetail may still hold its old value at this point.
							listener.onRequestSuccess();
						}
					}

					/**
					 * 根据激活状态,执行不同操作
					 * 
					 * @param jObj
					 */
					private void saveOrUpdateCarDetail(JSONObject jObj) {
						// Both branches refresh the car details; the active state also parses
						// "data" into GlobalParams.brivafen first.
						if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
							saveBrivaFenInfo(jObj);
							updateCarDetail();
						} else {
							updateCarDetail();
						}
					}

					/**
					 * 保存车辆基本信息
					 * 
					 * @param jObj
					 */
					private void saveCarDetail(JSONObject jObj) {
						if (jObj != null) {
							try {
								CarDetail carDetail = BaseResponseHandler.parseObject(jObj.getString("data"), CarDetail.class);
								if(carDetail==null){
									carDetail = GlobalParams.mCarDetail;
								}
								GlobalParams.mCarDetail=carDetail;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					/**
					 * 保存Caregg详细信息
					 * 
					 * @param jObj
					 */
					public void saveBrivaFenInfo(JSONObject jObj) {
						if (jObj != null) {
							try {
								GlobalParams.brivafen = BaseResponseHandler.parseObject(jObj.getString("data"), BrivaFen.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					/**
					 * 查询并更新车辆信息.
					 */
					public void updateCarDetail() {
						new BaseRequestHandler().send(ConstantValues.QUERY_CARNUM + "/" + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET,
								new BaseStringRequestCallBack<String>() {

									@Override
									public void onSuccess(String respBody) {
										CarDetail carDetail = BaseResponseHandler.parseObject(respBody, CarDetail.class);
										// 数据错误时保留原有车辆信息
										if(carDetail==null){
											carDetail = GlobalParams.mCarDetail;
										}
										GlobalParams.mCarDetail = carDetail;
										// 数据错误则不更新本地数据库
										if(carDetail==null){
											return;
										}
										
										//存储该数据
										try {
											// The row with the same carInfoSeq is deleted and then
											// saved again, so the database keeps one row per car.
											CarDetail obj = CarnestApplication.mDao.findFirst(Selector.from(CarDetail.class).where(
													"carInfoSeq", "=", GlobalParams.mCarDetail.getCarInfoSeq()));
											if (obj == null) {
												CarnestApplication.mDao.save(GlobalParams.mCarDetail);
											} else {
												CarnestApplication.mDao.delete(obj);
												CarnestApplication.mDao.save(GlobalParams.mCarDetail);
											}
										} catch (DbException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(String respBody) {
										Toast.makeText(CarnestApplication.mContext, "查询车辆信息失败", Toast.LENGTH_LONG).show();
										LogUtils.e(respBody);
									}
								});
					}

					private JSONObject getJSONObject(ResponseInfo<String> responseInfo) {
						JSONObject jObj = null;
						try {
							// A body that is not valid JSON gives null, and onSuccess then reports
							// failure.
							jObj = new JSONObject(responseInfo.result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return jObj;
					}

					/**
					 * 保存caregg状态
					 * 
					 * @param jObj
					 */
					private void saveState(JSONObject jObj) {
						if (jObj != null) {
							try {
								// If "state" is missing, getInt throws before the assignment, so
								// GlobalParams.state keeps its previous value.
								GlobalParams.state = jObj.getInt("state");
								if(GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE){
									// The work status is read only in the active state, from the
									// nested "data" object.
									GlobalParams.brivafenWorkStatus = jObj.getJSONObject("data").getInt("brivafenWorkStatus");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null) {
							listener.onRequestFailure();
						}
					}
				});
	}

}
