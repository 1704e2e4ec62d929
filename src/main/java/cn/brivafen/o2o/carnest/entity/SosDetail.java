/*
 * Serializable holder for one SOS notice: a Long timestamp that may be null and its text, shown
 * per row by SosStateListviewAdapter.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class SosDetail implements Serializable{

    private Long noticeInfoTime;
    private String noticeInfoContent;


    public Long getNoticeInfoTime() {
        return noticeInfoTime;
    }

    public void setNoticeInfoTime(Long noticeInfoTime) {
        this.noticeInfoTime = noticeInfoTime;
    }

    public String getNoticeInfoContent() {
        return noticeInfoContent;
    }

    public void setNoticeInfoContent(String noticeInfoContent) {
        this.noticeInfoContent = noticeInfoContent;
    }

}
