/*
 * Loads one RSS news feed in the background and lists its items grouped by publication day, newest
 * day first. onCreate picks the feed from the position argument and registers with EventBus, and
 * each onResume starts a worker thread that loads the feed, drops repeated links and posts an
 * RSSPack. onEventMainThread takes the pack on the UI thread, groups and sorts it through doGroup
 * and sortMapByKey, sets a new adapter and hides the host's progress cover, so the host must be a
 * ProgressBarActivity.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.CarOwnerFamilyAdapter;
import cn.brivafen.o2o.carnest.entity.RSSPack;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.mcsoxford.rss.RSSReaderException;

public class CarOwnerFamilyFragment extends Fragment {
	
	private static final String ARG_POSITION = "position";

	/**
	 * Selects the feed and is matched against each RSSPack, so sibling tabs ignore packs meant for
	 * others.
	 */
	private int position;

	private ListView mListview;
	
	private CarOwnerFamilyAdapter mAdapter;
	
	private LinkedHashMap<String, List<RSSItem>> dataMap = new LinkedHashMap<>();
	
	String pageUrl;

	public static CarOwnerFamilyFragment newInstance(int position) {
		CarOwnerFamilyFragment f = new CarOwnerFamilyFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventBus.getDefault().register(this);

		// getArguments() is set only by newInstance; building the fragment any other way leaves it
		// null.
		position = getArguments().getInt(ARG_POSITION);

		// Positions 0 to 5 each have their own feed; any other value reuses the feed of position
		// 0.
		switch (position) {
		case 0:
			pageUrl = "http://news.16888.com/rss/news-all.xml";
			break;
		case 1:
			pageUrl = "http://news.16888.com/rss/czxw-all.xml";
			break;
		case 2:
			pageUrl = "http://news.16888.com/rss/yczs-all.xml";
			break;
		case 3:
			pageUrl = "http://news.16888.com/rss/ycfy-all.xml";
			break;
		case 4:
			pageUrl = "http://news.16888.com/rss/jsjq-all.xml";
			break;
		case 5:
			pageUrl = "http://news.16888.com/rss/qcdg-all.xml";
			break;
		default:
			pageUrl = "http://news.16888.com/rss/news-all.xml";
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_family, null);
		mListview = (ListView) view.findViewById(R.id.listview);
		
		mListview.requestDisallowInterceptTouchEvent(true);

		return view;
	}

	private void asyncGetData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				prepareDate();
			}
		}).start();
	}

	@Override
	public void onResume() {
		// Each resume starts a new load, so returning to the tab refetches and rebuilds the list.
		asyncGetData();
		super.onResume();
	}
	
	private CarOwnerFamilyAdapter getAdapter() {
		return new CarOwnerFamilyAdapter(getActivity());
	}
	
	private void prepareDate() {
		RSSReader reader = new RSSReader();
		
		try {
			RSSFeed feed = reader.load(pageUrl);
			
			List<RSSItem> temp = new ArrayList<>();
			
			int i = 0;
			
			// Keeps the first item for each link, so links A, B, A give A, B. Each item is checked
			// against all items kept so far.
			while (i < feed.getItems().size()) {
				
				boolean isRepeat = false;
				
				for (RSSItem RSSItem : temp) {
					if (StringUtils.isEquals(RSSItem.getLink().toString(), 
							feed.getItems().get(i).getLink().toString())) {
						isRepeat= true;
					}
				}
				
				if (!isRepeat) {
					temp.add(feed.getItems().get(i));
				}
				
				i++;
			}
			
			// Posted from the worker thread; EventBus hands it to onEventMainThread on the UI
			// thread.
			EventBus.getDefault().post(new RSSPack(position, pageUrl, temp));
			
		} catch (RSSReaderException e) {
			// If the load fails, nothing is posted, so the list stays as it is and only the
			// progress cover is hidden.
			e.printStackTrace();
			// Posted to the list so the hide runs on the UI thread; getActivity() is checked
			// because the fragment may have been detached while the feed loaded.
			mListview.post(new Runnable() {
				
				@Override
				public void run() {
					if (getActivity() != null) {
						AnimationUtils.hideProgress(((ProgressBarActivity)getActivity()).getCover());
					}
				}
			});
		}
		
	}
	
	public void onEventMainThread(RSSPack rssPack) {
		
		long start = System.currentTimeMillis();
		
		// Every registered instance receives every pack, so only the pack for this tab is applied.
		if (this.position == rssPack.getPosition()) {
			
			mAdapter = getAdapter();
			
			mAdapter.setData(doGroup(rssPack.getRSSItems()));
			
			mListview.setAdapter(mAdapter);
			
			AnimationUtils.hideProgress(((ProgressBarActivity)getActivity()).getCover());
			
			LogUtils.e("rssPack time:  "+(System.currentTimeMillis() - start));

		}
	}
	
	/**
	 * (重新组装分组数据)
	 * @param RSSItems
	 * @return 按日期分组并排序后的数据
	 */
	private Map<String, List<RSSItem>> doGroup (List<RSSItem> RSSItems) {
		dataMap.clear();
		
		for (int i = 0; i < RSSItems.size(); i++) {
			
			// Items without a pubDate are left out of every group.
			if (StringUtils.isEmpty(RSSItems.get(i).getPubDate())) {
				continue;
			}
			
			// The key is the text before the first space, so a pubDate shaped 'yyyy-MM-dd HH:mm'
			// gives 'yyyy-MM-dd', the pattern the comparator parses.
			String timeDate = RSSItems.get(i).getPubDate().
					substring(0, RSSItems.get(i).getPubDate().indexOf(" "));
			
			if (dataMap.containsKey(timeDate)) {
				dataMap.get(timeDate).add(RSSItems.get(i));
			} else {
				
				List<RSSItem> childList = new ArrayList<>();
				childList.add(RSSItems.get(i));
				dataMap.put(timeDate, childList);
			}
			
		}
		
		return sortMapByKey(dataMap);
	}
	
	/**
	 * Returns null, not an empty map, for null or empty input, so a feed with no dated items
	 * passes null to the adapter.
	 */
	public static <K, V> Map<K, V> sortMapByKey(Map<K, V> map) {
        if (map == null || map.isEmpty()) {  
            return null;  
        }  
        
        Map<K, V> sortMap = new TreeMap<K, V>(new MapKeyComparator());  
        
        sortMap.putAll(map);  
        
        return sortMap;  
    }  
	
    public static class MapKeyComparator<K> implements Comparator<K>{  
		
		@Override
		public int compare(K lhs, K rhs) {
			// Returns -1 when lhs is the later day, 0 for the same day and 1 otherwise, so the
			// TreeMap iterates with the newest day first.
			return (DateUtils.strToDate(lhs.toString(), "yyyy-MM-dd").getTime() > 
					DateUtils.strToDate(rhs.toString(), "yyyy-MM-dd").getTime())
					? -1
							: ((DateUtils.strToDate(lhs.toString(), "yyyy-MM-dd").getTime() == 
							DateUtils.strToDate(rhs.toString(), "yyyy-MM-dd").getTime()) ? 0 : 1);
		}
    }
    
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();
		
	}
	
}
