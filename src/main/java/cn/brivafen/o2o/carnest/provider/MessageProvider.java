/*
 * Keeps unread-message badges in step with the News table. Callers register a ContentObserver on
 * the table's content URI. update writes a row and then notifies that URI, and MessageObserver
 * reacts by recounting unread rows and showing or hiding a TextView badge. addMessage and
 * deleteMessage only send the change notification and do not touch the database. In update the
 * notification is sent even when the write threw.
 */
package cn.brivafen.o2o.carnest.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;
import cn.brivafen.o2o.carnest.entity.News;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

public class MessageProvider {
	/**
	 * Opened from the application context when an instance is built, so
	 * CarnestApplication.mContext must be set before any MessageProvider is created.
	 */
	private DbUtils mDao = DbUtils.create(CarnestApplication.mContext);

	public static void registContentObserver(Context context,
			ContentObserver observer, boolean notifyForDescendents) {

		context.getContentResolver().registerContentObserver(
				UriUtils.getContentUri(TableUtils.getTableName(News.class)),
				notifyForDescendents, observer);
	}

	public void addMessage(News msg) {

		CarnestApplication.mContext.getContentResolver().notifyChange(
				UriUtils.getContentUri(TableUtils.getTableName(News.class)),
				null);

	}

	public void deleteMessage(News msg) {

		CarnestApplication.mContext.getContentResolver().notifyChange(
				UriUtils.getContentUri(TableUtils.getTableName(News.class)),
				null);

	}

	public void update(News msg, String... updateColumnNames) {

		try {
			// The row is matched on id, so msg must carry the id of an existing row; a DbException
			// is only printed and the change notification below still goes out.
			mDao.update(msg,
					WhereBuilder.b("id", "=", msg.getId()),
					updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}

		CarnestApplication.mContext.getContentResolver().notifyChange(
				UriUtils.getContentUri(TableUtils.getTableName(News.class)),
				null);

	}

	static class MessageObserver extends ContentObserver {
		private TextView mPop;
		private DbUtils mDao;

		public MessageObserver(TextView pop) {
			// new Handler() binds to the looper of the constructing thread, so onChange runs
			// there; build it on a thread with a looper, normally the main thread, because
			// refreshPop touches a TextView.
			super(new Handler());
			mPop = pop;
			mDao = CarnestApplication.mDao;
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			refreshPop();
		}

		private void refreshPop() {
			// Rows with noticeInfoStatus 0 count as unread, so three such rows show the text "3";
			// if the query throws, the count stays 0 and the badge is hidden.
			long unreadCount = 0;
			try {
				unreadCount = mDao
						.count(Selector
								.from(News.class)
								.where("noticeInfoStatus", "=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			}

			if (0 == unreadCount) {
				mPop.setVisibility(View.INVISIBLE);
			} else {
				mPop.setVisibility(View.VISIBLE);
				mPop.setText(unreadCount + "");
			}
		}
	}

}
