// 替身：android-rss 的 RSSFeed（一个 RSS 频道）。
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS 频道：条目列表。
 */
public class RSSFeed {

	final List<RSSItem> items = new ArrayList<RSSItem>();

	/** 频道里的条目，按源中的顺序 */
	public List<RSSItem> getItems() {
		return items;
	}
}
