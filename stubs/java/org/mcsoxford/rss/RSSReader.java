// 替身：android-rss 的 RSSReader：用 HttpURLConnection 取 RSS 2.0（地址经 stub.ServerSetting.redirect），用 XmlPullParser 解析。
package org.mcsoxford.rss;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.ServerSetting;

/**
 * 同步读取并解析 RSS 2.0。
 */
public class RSSReader {

	/** 以 GET 取 uri 的 RSS 并解析出各 item */
	public RSSFeed load(String uri) throws RSSReaderException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerSetting.redirect(uri)).openConnection();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new RSSReaderException(status, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				return parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RSSReaderException(e.getMessage(), e);
		} catch (XmlPullParserException e) {
			throw new RSSReaderException(e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private RSSFeed parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		RSSFeed feed = new RSSFeed();
		RSSItem item = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			String name = parser.getName();
			// Only elements inside an item are kept, whereas android-rss also records the
			// channel's own title, link and description.
			if (type == XmlPullParser.START_TAG && "item".equals(name)) {
				item = new RSSItem();
			} else if (type == XmlPullParser.END_TAG && "item".equals(name)) {
				feed.items.add(item);
				item = null;
			} else if (type == XmlPullParser.START_TAG && item != null) {
				if ("title".equals(name)) {
					item.title = parser.nextText().trim();
				} else if ("link".equals(name)) {
					item.link = Uri.parse(parser.nextText().trim());
				} else if ("description".equals(name)) {
					item.description = parser.nextText().trim();
				} else if ("pubDate".equals(name)) {
					item.pubDate = parser.nextText().trim();
				}
			}
		}
		return feed;
	}
}
