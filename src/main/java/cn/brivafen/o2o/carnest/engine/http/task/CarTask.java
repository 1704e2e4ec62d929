/*
 * Sends the app's car-related HTTP GET requests through BaseRequestHandler, then either passes
 * results to ResultWapper callbacks marked with a string tag or writes parsed lists into the local
 * database through CarnestApplication.mDao. Fuel types and car types are synced into the database.
 * The other queries build their URLs from GlobalParams. getDriveDetail, checkCar and
 * lastCarsituation call getCarInfoSeq on GlobalParams.mCarDetail, so it must be set before they
 * run.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.callback.ResultWapper;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.CarState;
import cn.brivafen.o2o.carnest.entity.CarType;
import cn.brivafen.o2o.carnest.entity.FuelType;
import cn.brivafen.o2o.carnest.service.ConfigrationService;
import cn.brivafen.o2o.carnest.utils.ListUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CarTask {

	/**
	 * 1获取油的种类并保存到数据库
	 * @param hasSaveFuelType whether the fuel types have already been saved
	 */
	public void saveFuelType(boolean hasSaveFuelType) {
		// When the caller says fuel types are already stored, no request is sent.
		if(!hasSaveFuelType) {
			// Turns off caching of GET responses on the shared cache so the list comes from the
			// server; nothing here turns it back on.
			HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
			new BaseRequestHandler()
			.send(ConstantValues.QUERY_OIL_TYPE.toString()+"/"+"FUEL"
					, HttpRequest.HttpMethod.GET
					, new BaseStringRequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					List<FuelType> dataList=new BaseResponseHandler().parseList(result, new TypeToken<List<FuelType>>(){});
					try {
						List<FuelType> oldList=CarnestApplication.mDao.findAll(FuelType.class);
						if(!ListUtils.isEmpty(dataList)) {
							// The stored list is replaced only when the server sends more entries.
							// For example, 3 stored and 5 received deletes all and saves 5, while
							// 5 stored and 5 received writes nothing.
							if(!ListUtils.isEmpty(oldList) && dataList.size() > oldList.size()) {
								CarnestApplication.mDao.deleteAll(FuelType.class);
								CarnestApplication.mDao.saveAll(dataList);
							} else if(ListUtils.isEmpty(oldList)) {
								CarnestApplication.mDao.saveAll(dataList);
							}
							// Set whenever the server list is non-empty, even if no row was
							// written.
							ConfigrationService.hasSaveFuelType=true;
						}
					} catch (DbException e) {
						e.printStackTrace();
						// Cleared after a database error so a later call fetches again.
						ConfigrationService.hasSaveFuelType=false;
					}
				}
				
				@Override
				public void onFailure(String failureMsg) {
					
				}
			});
		}
	}
	
	/**
	 * 3.查询用户车辆详细信息
	 */
	public void getCarInfo() {
		// The owner's sequence is the last path segment, and the parsed CarDetail is routed by the
		// "TAG_CAR_INFO" tag.
		new BaseRequestHandler()
		.send(ConstantValues.QUERY_CARNUM.toString()+"/"+
		GlobalParams.carOwnerSeq
		, HttpRequest.HttpMethod.GET
		, new ResultWapper(2, CarDetail.class, "TAG_CAR_INFO"));
	}
	
	/**
	4.查询车辆行驶详情
	 */
	public void getDriveDetail() {
		new BaseRequestHandler()
		.send(ConstantValues.QUERY_CAR_DETAIL.toString()+"/"+
			GlobalParams.mCarDetail.getCarInfoSeq()
		, HttpRequest.HttpMethod.GET
		, new ResultWapper(4, null, "TAG_DRIVE_DETAIL"));
	}
	
	/**
	 *5.一键查车
	 */
	public void checkCar() {
		new BaseRequestHandler()
		.send(ConstantValues.CHECK_CAR.toString()+"/"+
			GlobalParams.mCarDetail.getCarInfoSeq()
		, HttpRequest.HttpMethod.GET
		, new ResultWapper(4, null, "TAG_CHECK_CAR"));
	}
	
	/**
	 * 一键查车，结果交给回调
	 */
	public <T> void check(Integer carInfoSeq, RequestCallBack<T> callBack) {
		// Takes the sequence and callback from the caller, so unlike checkCar it does not read
		// GlobalParams.mCarDetail.
		new BaseRequestHandler().send(ConstantValues.CHECK_CAR.toString() + "/" + carInfoSeq, HttpRequest.HttpMethod.GET, callBack);
	}

	/**
	 * 取上次更新以后变动的车型存入数据库，并以其中最晚的时间更新时间戳；
	 * 时间戳是整部手机的，车型却存在各车主自己的库里，所以这位车主的库里还没有车型时取全部
	 */
	public void saveCarType() {
		long since = CarnestApplication.updateCarTypeTimeStamp;
		try {
			// An empty CarType table forces since to 0, a full fetch. If the count fails, the
			// stored timestamp is kept.
			if (CarnestApplication.mDao.count(Selector.from(CarType.class)) == 0) since = 0;
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The timestamp is appended with no "/" separator, unlike the other URLs here.
		new BaseRequestHandler().send(ConstantValues.UPDATE_CARTYPE.toString() + since,
				HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				List<CarType> dataList = BaseResponseHandler.parseList(result, new TypeToken<List<CarType>>(){});
				if (ListUtils.isEmpty(dataList)) return;
				long lastTime = CarnestApplication.updateCarTypeTimeStamp;
				try {
					// 库里已有的车系（同 carTypeSeq）就地更新，其余插入
					List<CarType> added = new ArrayList<CarType>();
					for (CarType carType : dataList) {
						// Each item runs a count query: a matching carTypeSeq updates that row in
						// place, otherwise the item is queued for one batch insert.
						if (CarnestApplication.mDao.count(Selector.from(CarType.class).where("carTypeSeq", "=", carType.getCarTypeSeq())) > 0)
							CarnestApplication.mDao.update(carType, WhereBuilder.b("carTypeSeq", "=", carType.getCarTypeSeq()));
						else
							added.add(carType);
						// Keeps the latest time seen. For example, a stored 100 and items at 120
						// and 90 give 120.
						lastTime = Math.max(lastTime, carType.getLastTime());
					}
					CarnestApplication.mDao.saveAll(added);
					// Reached only if every write succeeded, so a DbException leaves the old
					// timestamp and the next sync refetches those changes.
					CarnestApplication.updateCarTypeTimeStamp(lastTime);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String failureMsg) {
			}
		});
	}

	/*
	 * 车辆运营情况
	 */
	public void lastCarsituation() {
		// The result is parsed as CarState and routed under "TAG_LAST_CARSTATE".
		new BaseRequestHandler()
				.send(ConstantValues.LAST_CARSITUATION.toString()
						+ "/"
						+ GlobalParams.mCarDetail.getCarInfoSeq(),
						HttpRequest.HttpMethod.GET, new ResultWapper(2,
								CarState.class, "TAG_LAST_CARSTATE"));
	}
}
