/*
 * Has no setters and no constructor arguments, so its fields can only be filled reflectively, for
 * example by Gson.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 广告轮播项：图片路径、名称与页面路径
 */
public class Movie {

	private String advertUrl;

	private String advertName;

	private String pathUrl;

	public String getAdvertUrl() {
		return advertUrl;
	}

	public String getAdvertName() {
		return advertName;
	}

	public String getPathUrl() {
		return pathUrl;
	}
}
