/*
 * Enum whose single constant ORDER keeps the string "ORDER" privately.
 */
package cn.brivafen.o2o.carnest.entity;

public enum NoticeTypeCode {
	ORDER("ORDER")
	;
	private String value;
	NoticeTypeCode(String value){
		this.value = value;
	}
}
