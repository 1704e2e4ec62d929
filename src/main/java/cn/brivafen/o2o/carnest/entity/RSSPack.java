/*
 * Bundles a list of RSSItem entries with a page URL and a position index, set through either
 * constructor or the setters.
 */
package cn.brivafen.o2o.carnest.entity;

import java.util.List;

import org.mcsoxford.rss.RSSItem;

public class RSSPack
{
	private int position;
	private String pageUrl; 
	private List<RSSItem> RSSItems;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public RSSPack(int position, String pageUrl, List<RSSItem> rSSItems) {
		super();
		this.position = position;
		this.pageUrl = pageUrl;
		// Keeps the caller's list reference, so later changes to that list show through
		// getRSSItems.
		RSSItems = rSSItems;
	}
	/**
	 * Leaves position at 0 until setPosition is called.
	 */
	public RSSPack(String pageUrl, List<RSSItem> rSSItems) {
		super();
		this.pageUrl = pageUrl;
		RSSItems = rSSItems;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public List<RSSItem> getRSSItems() {
		return RSSItems;
	}
	public void setRSSItems(List<RSSItem> rSSItems) {
		RSSItems = rSSItems;
	}


}
