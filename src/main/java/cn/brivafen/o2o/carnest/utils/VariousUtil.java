/*
 * Static helpers for the UI: they turn a 0–100 style score into a half-step star rating, check
 * that the shared car detail has its id, VIN and engine number, and show a transaction code in
 * space-separated groups of four.
 */
package cn.brivafen.o2o.carnest.utils;

import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;

/**
 *各种零散的工具方法类
 */
public class VariousUtil {

	/** 转换分数到rating标准
	 */
	public static float transformRating(int score){
		float ratingLv;
		// Bands step by half a star, for example 87 gives 4.5, 80 to 85 give 4, and 79 gives 3.5;
		// scores of zero or below give 0.
		if (score >= 95) {
			ratingLv=5.0f;
		} else if (score < 95 && score > 85) {
			ratingLv=4.5f;
		} else if (score <= 85 && score >= 80) {
			ratingLv=4;
		} else if (score <= 79 && score > 69) {
			ratingLv=3.5f;
		} else if (score <= 69 && score > 59) {
			ratingLv=3.0f;
		} else if (score <= 59 && score > 49) {
			ratingLv=2.5f;
		} else if (score <= 49 && score > 39) {
			ratingLv=2.0f;
		} else if (score <= 39 && score > 29) {
			ratingLv=1.5f;
		} else if (score <= 29 && score > 0) {
			ratingLv=1.0f;
		} else {
			ratingLv=0.0f;
		}
		return ratingLv;
	}
    
	/**
	 * 判断车辆信息 carId+carEngine+carVin，任一为空时返回true
	 */
	public static boolean isCardetailIncomplete(){
		// Null values become empty strings before the check; GlobalParams.mCarDetail itself is
		// dereferenced, so it must be set.
		if(StringUtils.isEmpty(ObjectUtils.nullStrToEmpty
				(GlobalParams.mCarDetail.getCarId())) || StringUtils.isEmpty(ObjectUtils.nullStrToEmpty
						(GlobalParams.mCarDetail.getCarVin()))
				|| StringUtils.isEmpty(ObjectUtils.nullStrToEmpty
						(GlobalParams.mCarDetail.getCarEngine()))){
			return true;
		}
		return false;
	}
	
	/**
	 * 设置订单校验码
	 * @param transactionCode
	 * @param tv
	 */
	public static void setTransactionCode(String transactionCode,TextView tv){
		// An empty code leaves the TextView unchanged.
		if(!StringUtils.isEmpty(transactionCode)){
			if(transactionCode.length()<=4){
				tv.setText(transactionCode);
				
			}else if(4<transactionCode.length() && transactionCode.length()<=8){
				tv.setText(transactionCode.substring(0, 4)+" "+transactionCode.substring(4,transactionCode.length()));
				
			}else if(8<transactionCode.length() && transactionCode.length()<=12){
				// For example, "123456789" shows as "1234 5678 9"; codes longer than twelve
				// characters are shown ungrouped.
				tv.setText(transactionCode.substring(0, 4)+" "+transactionCode.substring(4,8)+" "+transactionCode.substring(8,
						transactionCode.length()));
				
			}else{
				tv.setText(transactionCode);
			}
		}
	}
	
}
