// 替身：android-rss 的 RSSItem（RSS 的一个条目）；getPubDate 按调用方的用法返回原文字符串。
package org.mcsoxford.rss;

import android.net.Uri;

/**
 * RSS 条目：标题、链接、描述、发布时间（pubDate 原文）。
 */
public class RSSItem {

	String title;
	Uri link;
	String description;
	String pubDate;

	public String getTitle() {
		return title;
	}

	public Uri getLink() {
		return link;
	}

	/** 描述（HTML） */
	public String getDescription() {
		return description;
	}

	/** 发布时间，pubDate 元素的原文 */
	public String getPubDate() {
		return pubDate;
	}
}
