/*
 * Holds a name string and an android.media.Image through plain accessors; both stay null until
 * their setters run.
 */
package cn.brivafen.o2o.carnest.entity;

import android.media.Image;

public class QQ {
	String qqName;
	Image qqImage;
	
	public Image getQqImage() {
		return qqImage;
	}
	public void setQqImage(Image qqImage) {
		this.qqImage = qqImage;
	}
	public String getQqName() {
		return qqName;
	}
	public void setQqName(String qqName) {
		this.qqName = qqName;
	}
	
	
}
