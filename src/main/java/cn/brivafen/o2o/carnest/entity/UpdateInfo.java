/*
 * Read-only update record: the version as a string, an int flag for forced update, the download
 * link and the text shown to the user.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 版本更新信息
 */
public class UpdateInfo {

	private String versionCode;

	/**
	 * 大于0为强制更新
	 */
	private int isRequiredUpdate;

	private String downloadUrl;

	private String description;

	public String getVersionCode() {
		return versionCode;
	}

	public int getIsRequiredUpdate() {
		return isRequiredUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}
}
