/*
 * Lets the user pick a phone contact. onCreate reads every phone row of the contacts provider into
 * contacts and lists them in a two-line system layout. A tap puts the formatted number and the
 * name into a result Intent under result code 105 and finishes. readContacts fills the same list
 * the adapter shows, so it runs before the adapter is set.
 */
package cn.brivafen.o2o.carnest.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：列出手机通讯录，选中后以结果码 105 返回 phoneNumber 与 name
 */
@ContentView(R.layout.activity_listview_sort_main)
public class ShowContactActivity extends Activity {

	/**
	 * Sent as the result code in place of RESULT_OK.
	 */
	private static final int RESULT_CONTACT = 105;

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.country_lvcountry)
	ListView mListView;

	private List<Contact> contacts = new ArrayList<Contact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before content is set, and ViewUtils.inject sets
		// the layout named by ContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		new NavigationController(this, mNavigation).setCommonNavigation("选择联系人");
		readContacts();
		mListView.setAdapter(new BaseAbsListAdapter<Contact>(this, contacts) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as is; only text1 and text2 are rewritten.
				if (convertView == null) {
					convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
				}
				Contact contact = list.get(position);
				((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.getName());
				((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.getPhoneNumber());
				return convertView;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes contacts directly because the list has no header rows.
				Contact contact = contacts.get(position);
				Intent data = new Intent();
				data.putExtra("phoneNumber", StringUtils.formatPhoneNum(contact.getPhoneNumber()));
				data.putExtra("name", contact.getName());
				setResult(RESULT_CONTACT, data);
				finish();
			}
		});
	}

	/**
	 * 读取通讯录中的姓名与号码，按姓名排序
	 */
	private void readContacts() {
		// The query returns one row per phone number, so a contact with two numbers appears twice;
		// the provider sorts the rows by DISPLAY_NAME.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// ContentResolver.query may return null, and the list then stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Column 0 is the name and column 1 the number, matching the projection order.
			contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
	}
}
