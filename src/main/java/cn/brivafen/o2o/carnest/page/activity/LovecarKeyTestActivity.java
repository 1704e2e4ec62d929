/*
 * Runs an animated one-tap check of the car: it asks the server for the check result, lists every
 * check item as a text row in a scroll view, then steps through the rows one by one, showing each
 * as in progress and then as normal or abnormal before opening the result page. onCreate sizes and
 * starts the four lines under the car picture and sends the request. Its success callback fills
 * errorIndexs and the rows, and one second later starts the scanner animation and the auto-scroll
 * timer. Each timer tick selects the next row, which pauses scrolling, runs the face-up then
 * face-down animations through faceTimer and faceScaleHandler, and resumes scrolling 300 ms later.
 * The fields count, clickedButton and isFaceDown are shared by these steps, and clear cancels the
 * timers, tasks and looping animators.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.CarTask;
import cn.brivafen.o2o.carnest.page.view.DrawLine;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 自动故障诊断
 * 			自动检测车蛋所有可检测的项目。
 */
public class LovecarKeyTestActivity extends Activity {

	
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	
	@ViewInject(R.id.test_state)
	TextView mTestState;
	
	/** 滚动计时器 */
	private Timer scrollTimer = null;
	
	/** 翻转计时器2 */
	private Timer clickTimer = null;
	
	/** 翻转计时器1 */
	private Timer faceTimer = null;
	
	//动画能够翻转回来的handler
	private Handler faceScaleHandler = new Handler(){
	// Runs on the main thread, because the Handler is created with the activity; the face-up
	// animation's end sends message 0 here 50 ms later through faceTimer, and the message content
	// is not read.
	public void handleMessage(Message message) {
		if (clickedButton.isSelected()) {
			// The face-down animation runs for 50 ms after a 100 ms start offset, then writes the
			// row's final text.
			clickedButton
					.startAnimation(scaleFaceDownAnimation(50));
		}};
	};
	/** 垂直滚动计时器 */
	private TimerTask scrollerSchedule;
	
	/** 垂直滚动内容布局 */
	private ScrollView verticalScrollview;
	
	/** 垂直滚动外部容器布局 */
	private LinearLayout verticalOuterLayout;
	
	/** 文字按钮翻转动画定时器Task */
	private TimerTask faceAnimationSchedule;
	
	/** 文字按钮翻转回正面定时器Task1 */
	private TimerTask clickSchedule;
	
	/** 文字按钮附近检测字样长度 */
	final int spaceCount = 12;
	
	/** 垂直滚动位置 */
	private int scrollPos = 0;
	
	/** 垂直滚动最大位置 */
	private int verticalScrollMax;
	
	/** true面朝下 */
	private Boolean isFaceDown = true;
	
	/** 当前点击的文字按钮 */
	private TextView  clickedButton = null;
	
	/** 滚动次数计数，与文字对象对应 */
	private int count = 0;
	
	/** 检测项目名称 */
	private String[] checkItems;
	
	/** 联网返回的最初始的值  */
	private String result;
	
	/** 联网返回的检测出错项的索引 */
	private  List<Integer>  errorIndexs = new ArrayList<Integer>();
	
	@ViewInject(R.id.lineview_left)
    DrawLine lineleft;
	@ViewInject(R.id.imageView1)
	ImageView mCarImage;
    
	@ViewInject(R.id.lineview_right)
    DrawLine lineRight; 
    
	@ViewInject(R.id.lineview_rightTwo)
	DrawLine lineRightTwo;
    
	@ViewInject(R.id.lineview_left_two)
	DrawLine lineleftTwo;
    
	
	/**
	 * Horizontal centre of the display in pixels, set in reflushUI; all line geometry in drawPLine
	 * is built around it.
	 */
	private int mCenterX;
    Display mDisplay;
    private int offsetX;
    private int offsetY;
    /**
     * Top y in pixels for the lines; every point in drawPLine is computed from it.
     */
    private int minY = 60;
    
    Point[] point5 = new Point[] {new Point(150,  250), new Point(100, 300), new Point(100, 730)};
    Point[] point6 = new Point[] {new Point(170,  300), new Point(150, 320), new Point(150, 600)};
    Point[] point7 = new Point[] {new Point(150,  250), new Point(200, 280), new Point(200, 730)};
    Point[] point8 = new Point[] {new Point(150,  450), new Point(220, 450), new Point(220, 620)};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView, since a window feature cannot be requested once content
	    // is added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  //remove title bar
		setContentView(R.layout.carnest_lovecar_key_test);
		// Fills the @ViewInject fields from the layout just set, so it must follow setContentView
		// and precede any use of mTestState or the DrawLine views.
		ViewUtils.inject(this);
		// Scales 200 px and 150 px, sized for a 1080 px wide screen, to the real width: on a 720
		// px screen offsetX is 133 and offsetY is 100.
		offsetX = (int) (200 *((float)PhoneUtils.getScreenWidth(this)/1080) );
	    offsetY = (int) (150 * ((float)PhoneUtils.getScreenWidth(this)/1080));
		mTestState.setText("正在与车蛋建立通信……");
		setNavigation();
		reflushUI();//设置车图下面的四条线
		
		// The rows, scanning and result page all start from this request's success callback; on
		// failure only the status text changes.
		checkCar();
		
	}
	
	private void setViewTreeObserver()
	{
		ViewTreeObserver vto = verticalOuterLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				verticalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
	}
	
	/**
	 * 设置垂直滚动布局的基本参数，与衰减效果
	 */
	private void setScrollviewParams()
	{
		// Both views are fetched only after the request succeeds, so addContentToView and the
		// scroll methods must run after this.
		verticalScrollview = (ScrollView)findViewById(R.id.vertical_scrollview_id);
		verticalOuterLayout = (LinearLayout)findViewById(R.id.vertical_outer_layout_id);
		
		verticalScrollview.setVerticalFadingEdgeEnabled(true);
		verticalScrollview.setFadingEdgeLength(20);
		
		verticalScrollview.setVerticalScrollBarEnabled(false);
		verticalScrollview.setSmoothScrollingEnabled(true);
	}
	
	/**
	 * 设置上面的公用导航栏
	 */
	private void setNavigation() {
		new NavigationController(this, mNavigation).setCommonNavigation("一键检测");
	}
	
	/**
	 * 联网获取车检查状态。
	 */
	private void checkCar() {
		// Row i of the scan shows checkItems[i], and the same index decides whether it reads as
		// abnormal.
		checkItems = ResourceUtils.getStringArray(R.array.CarCheckArray);
		
		new CarTask().check(GlobalParams.mCarDetail.getCarInfoSeq(),
				new BaseStringRequestCallBack<String>() {
					// Stays null when parsing fails, which leaves errorIndexs empty and shows
					// every row as normal.
					private List<Map<String, String>> errorItems;

					@Override
					public void onSuccess(String msg) {
						// The raw response is kept unchanged and handed to the result page when
						// scanning ends.
						result = msg;
						
						try {
							JSONObject jsonObject = new JSONObject(msg);
							// A missing "describe" reads as empty, so checkedItems is still parsed.
							if(!StringUtils.isEmpty(jsonObject.optString("describe")))
							{
								GlobalParams.carTestInfo = jsonObject.getString("describe"); 
							}
							
							// get throws when checkedItems is absent, and the catch below swallows
							// it.
							Object checkedItems = jsonObject.get("checkedItems");
							errorItems = BaseResponseHandler.parseList( checkedItems.toString(),  new TypeToken<List<Map<String, String>>>() {});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (errorItems != null) {
							// Position i counts as an error when its map has any entry: for [{},
							// {"a":"b"}, {}] errorIndexs becomes [1], so only the second row reads
							// 异常！.
							for (int i = 0; i < errorItems.size(); i++) {
								if (errorItems.get(i).size() != 0) {
									errorIndexs.add(i);
								}
							}
						}
						
						// The scroll views are looked up first, then the rows are added, then the
						// layout height is read.
						setScrollviewParams();
						addContentToView();
						setViewTreeObserver();
						getScrollMaxAmount();
						
						mTestState.setText("正在初始化车蛋连接，准备开始扫描……");
						
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// Left before the delay ended: no scan, no animation, no result page.
								if (isFinishing()) {
									return;
								}
								mTestState.setText("正在扫描中，请稍候……");
								startTestAnimation();
								startAutoScrolling();
							}
						}, 1000);

					}

					@Override
					public void onFailure(String msg) {
						// The callback's message replaces the status text; no rows are built and
						// scanning never starts.
						mTestState.setText(msg);
					}
				});
	}
	
	/**
	 * 添加动态垂直滚动文字
	 */
	public void addContentToView(){
		// One row per check item, tagged with its index so the animations can find its name and
		// check it against errorIndexs.
		for (int i = 0; i < checkItems.length; i++)
		{
			TextView textView = new TextView(this);
			textView.setTextColor(ResourceUtils.getColor(R.color.white));
			textView.setText(checkItems[i] + getSpace(checkItems[i].length()) + "未检测");
			textView.setTag(i);
			textView.setOnClickListener(null);

			// Fixed 80 px rows with a 10 px top margin, set below.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					80);
			
			// The left margin is one twelfth of the screen width, 90 px on a 1080 px screen.
			int sameDistance = PhoneUtils.getScreenWidth(this) / spaceCount;

			params.setMargins(sameDistance, 10, 0, 0);
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine();
			verticalOuterLayout.addView(textView);
		}
	}
	
	/**
	 * 文字按钮选中设置
	 * @param view
	 */
	private void setSelected(View view)
	{
		// Acts only once the previous row has turned back; otherwise it does nothing, and the
		// caller still scrolls and advances count.
		if (isFaceDown == true) 
		{
			if (clickTimer != null)
			{
				clickTimer.cancel();
				clickTimer = null;
			}
			clickedButton = (TextView)view;
			
			//停止自动滚动，对点击的文字做动画
			stopAutoScrolling();
			// Auto-scrolling is stopped first, so no tick fires while this row is in progress;
			// this animation starts the chain that later writes the row's result.
			clickedButton.startAnimation(scaleFaceUpAnimation());
			clickedButton.setSelected(true);
			
			//300毫秒后恢复自动滚动
			clickTimer = new Timer();
			// Any task left from an earlier row is cancelled before a new one is made.
			if (clickSchedule != null) 
			{
				clickSchedule.cancel();
				clickSchedule = null;
			}
			
			clickSchedule = new TimerTask()
			{
				public void run()
				{
					startAutoScrolling();
				};
			};
			
			// 300 ms later startAutoScrolling makes a new scroll timer whose first tick follows
			// after another 100 ms, about 400 ms per row; the face-up and face-down chain takes 50
			// + 50 + 100 + 50 = 250 ms, which fits inside that.
			clickTimer.schedule(clickSchedule, 300);	
		}
	}
	
	/**
	 * 获取垂直滚动的最大位置
	 */
	public void getScrollMaxAmount()
	{
		int actualWidth = verticalOuterLayout.getMeasuredHeight() - 768;
		verticalScrollMax = actualWidth;
	}
	
	/**
	 * 开始自动滚动
	 */
	public void startAutoScrolling()
	{
		// The null check stops a second call from starting another timer; stopAutoScrolling resets
		// the field to null so the next call can start again.
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			// Runs on the main thread through runOnUiThread, because it changes views.
			final Runnable Timer_Tick = new Runnable() {
				public void run() {
					//滚动次数小于文字总数的时候
					if (count < checkItems.length) {
						// count is both the tick number and the row index, so getChildAt(count) is
						// the row added for checkItems[count].
						setSelected(verticalOuterLayout.getChildAt(count));
						moveScrollView(count);
						count++;
					} else {
						// After the last row the task is cancelled and the result page opens with
						// the raw response; finishing leads to onDestroy, whose clear cancels the
						// timer.
						scrollerSchedule.cancel();
						ActivityUtil.startActivityWithSerialize(LovecarKeyTestResultActivity.class, LovecarKeyTestActivity.this, result);
						finish();
					}
				}
			};

			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}

			scrollerSchedule = new TimerTask() {
				public void run() {
					runOnUiThread(Timer_Tick);
				};
			};

			// First tick after 100 ms, then one every 100 ms until setSelected stops the timer.
			scrollTimer.schedule(scrollerSchedule, 100, 100);// 每100毫秒滚动一次
		}
	}
	
	/**
	 * 移动垂直滚动位置
	 */
	public void moveScrollView(int count) {
		// Rows 0 to 4 move 50 px and later rows 90 px from the current scroll position: after rows
		// 0 to 5 the requested offset is 5 × 50 + 90 = 340 px.
		if(count<5){
			scrollPos = verticalScrollview.getScrollY() +50;
		}else{
			scrollPos =verticalScrollview.getScrollY() +90;
		}
		
		verticalScrollview.scrollTo(0, scrollPos);
	}
	
	/**
	 * 停止自动滚动
	 */
	public void stopAutoScrolling()
	{
		// Cancelling the Timer drops its pending ticks; nulling the field lets startAutoScrolling
		// create a fresh one.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	/**
	 * 保证文字间隔均匀
	 */
	private String getSpace(int lenght)
	{
		// 平均距离个数
		StringBuffer sb = new StringBuffer();
		// Pads short names so the status words line up: a 4-character name gets 12 − 4 = 8 groups
		// of four spaces (32 spaces), and a name of 12 or more characters gets none.
		for (int i = 0; i < spaceCount - lenght; i++) {
			sb.append("    ");
		}
		return sb.toString();
	}
	
	
	/**
	 * 代表文字变黄的动画
	 */
	public Animation scaleFaceUpAnimation()
	{
		// Scales from 1.0 to 1.0, so the row keeps its size; the animation works as a 50 ms timer
		// whose listener changes the text and colour.
		Animation scaleFace = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleFace.setDuration(50);
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new LinearInterpolator());
		
		//这里看动画之前的设置，应该有一个回调监听函数来处理相关的函数
		AnimationListener scaleFaceAnimationListener = new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// isFaceDown goes false here, so setSelected is blocked until the face-down
				// animation ends.
				isFaceDown = false;
				
				// The tag set in addContentToView is the row's index into checkItems.
				clickedButton.setText(checkItems[(Integer) clickedButton.getTag()] + getSpace(checkItems[(Integer) clickedButton.getTag()].length()) + "正在检测...");
				clickedButton.setTextColor(ResourceUtils.getColor(R.color.yellow));
				
			}
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation)  
			{
				//保证生成一次后台线程
				if(faceTimer != null){
					faceTimer.cancel();
					faceTimer = null;
				}
				
				faceTimer = new Timer();
				
				if (faceAnimationSchedule != null) {
					faceAnimationSchedule.cancel();
					faceAnimationSchedule = null;
				}
				
				faceAnimationSchedule = new TimerTask(){
					public void run() {
						// Posts to faceScaleHandler so the turn-back starts on the main thread, 50
						// ms after this animation ends.
						faceScaleHandler.sendEmptyMessage(0);
					}};
					
				faceTimer.schedule(faceAnimationSchedule, 50);	
			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}
	
	@Override
	public void onBackPressed(){
	    super.onBackPressed();
	    finish();
	 }
	
	/**
	 * 代表文字恢复原样，显示检测结果的动画
	 */
	public Animation scaleFaceDownAnimation(int duration)
	{
		Animation scaleFace = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		
		// The total time is the 100 ms start offset plus the given duration, 150 ms for the 50
		// passed by faceScaleHandler.
		scaleFace.setDuration(duration);
		scaleFace.setFillAfter(true);
		scaleFace.setStartOffset(100);
		scaleFace.setInterpolator(new LinearInterpolator());
		
		AnimationListener scaleFaceAnimationListener = new AnimationListener(){
			public void onAnimationStart(Animation animation) {
					}
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationEnd(Animation animation) {
				// Re-opens setSelected for the next row before the result text is written.
				isFaceDown = true;
				
				// The row shows 异常！ in red when its index is in errorIndexs, else 正常！ in white.
				if (errorIndexs.contains((Integer)clickedButton.getTag())) {
					clickedButton.setText(checkItems[(Integer) clickedButton.getTag()] + getSpace(checkItems[(Integer) clickedButton
									.getTag()].length()) + "异常！");
					clickedButton.setTextColor(ResourceUtils.getColor(android.R.color.holo_red_light));
				} else {
					clickedButton.setText(checkItems[(Integer) clickedButton.getTag()] + getSpace(checkItems[(Integer) clickedButton
									.getTag()].length()) + "正常！");
					clickedButton.setTextColor(ResourceUtils.getColor(android.R.color.white));
				}
			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * 销毁所有线程
	 */
	@Override
	public void onDestroy() {
		// Stops the timers and animators before teardown so their ticks end with the activity.
		clear();
		super.onDestroy();
	}

	/**
	 * 按下向后键时销毁所有线程
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Stops everything at once on back; onDestroy later runs clear again and finds the
			// timer fields null.
			clear();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 *  释放资源
	 */
	private void clear() {
		// o1 and as are set together in startTestAnimation, so a non-null o1 means as is set too;
		// both stay null if scanning never started.
		if (o1 != null) {
			o1.cancel();
			as.cancel();
		}
		// Tasks are cancelled before their timers, and all six fields are nulled so a later call
		// finds nothing to cancel.
		clearTimerTaks(clickSchedule);
		clearTimerTaks(scrollerSchedule);
		clearTimerTaks(faceAnimationSchedule);
		clearTimers(scrollTimer);
		clearTimers(clickTimer);
		clearTimers(faceTimer);

		clickSchedule = null;
		scrollerSchedule = null;
		faceAnimationSchedule = null;
		scrollTimer = null;
		clickTimer = null;
		faceTimer = null;
	}

	
	private void clearTimers(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	
	private void clearTimerTaks(TimerTask timerTask) {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}
	
	
	/**
	* 绘制车图下面的四条线
	*/
	private void reflushUI() {
	    mDisplay = getWindowManager().getDefaultDisplay();
	    // The lines are laid out from the screen centre, not from the car image's position.
	    mCenterX = mDisplay.getWidth() / 2;
	    		drawPLine();
	}
	
	
	private void drawPLine() {
	  //首先测量车图的尺寸
	    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    // The image is measured with no size limit because layout has not run yet during onCreate;
	    // getMeasuredWidth then gives its natural width.
	    mCarImage.measure(w, h);
	    // Left and right anchors: with a 1080 px screen (centre 540), a 400 px image and offsetX
	    // 200, x0 = 540 − 200 − 200 = 140 and x1 = 540 + 100 + 200 = 840.
	    int x0 = mCenterX - mCarImage.getMeasuredWidth() / 2 - offsetX;
	    int x1 = mCenterX + mCarImage.getMeasuredWidth() / 4 + offsetX;
	    Point point00 = new Point(mCenterX, minY);
	    Point point01 = new Point((int)(x0 * 1.5), minY + offsetY);
	    Point point02 = new Point(x0, minY + offsetY);
	    Point point03 = new Point(x0, minY + (int)(offsetY * 3.3));
//左边上的线
	   	addPoints(lineleft, new Point[]{point02, point03}, 1000);
	    // Each line gets its first segment through start and two further points through addPoints;
	    // with the numbers above, point01 sits at x = 1.5 × 140 = 210.
	    lineleft.start(point00.x, point00.y, point01.x, point01.y);
	    
//左边的第二条线
		Point point10 = new Point(mCenterX, minY+(int)(offsetY*0.65f));
	    Point point11 = new Point((int)(x0 * 1.6f), (int)((minY + offsetY) * 1.2f));
	    Point point12 = new Point((int)(x0 * 1.3f), (int)((minY + offsetY) * 1.2f));
	    Point point13 = new Point((int)(x0 * 1.3f), (int)((minY + offsetY) * 2.1f));
	    addPoints(lineleftTwo, new Point[]{point12, point13}, 2000);
	    lineleftTwo.start(point10.x, point10.y, point11.x, point11.y);
	  //右边上的线
	    Point point20 = new Point(mCenterX + mCarImage.getMeasuredWidth() / 3, minY + offsetY / 2);
	    // point21 lies midway between point20 and x1 horizontally.
	    Point point21 = new Point(point20.x + (x1 - point20.x) / 2, minY + offsetY);
	    Point point22 = new Point(x1, minY + offsetY);
	    Point point23 = new Point(x1, minY + (int)(offsetY * 3.4));
	    addPoints(lineRight, new Point[]{point22, point23}, 2000);
	    lineRight.start(point20.x, point20.y, point21.x, point21.y);
	    //右边上的第二条线
	    Point point30 = new Point(mCenterX + mCarImage.getMeasuredWidth() / 3, (int)(minY+offsetY*1.8));
	    // Uses 1.1 × x1, 924 in the example above, so this line reaches further right than the
	    // first right line.
	    Point point31 = new Point(point30.x + ((int)(x1 * 1.1) - point30.x) / 2, (int)(minY + 2.2 * offsetY));
	    Point point32 = new Point((int) (x1 * 1.1), (int)(minY + 2.2 * offsetY));
	    Point point33 = new Point((int) (x1 * 1.1), minY + (int) (offsetY * 2.8));
	    
	    addPoints(lineRightTwo, new Point[]{point32, point33}, 3000);
	    lineRightTwo.start(point30.x, point30.y, point31.x, point31.y);
	}
	
	private void addPoints(DrawLine view, Point[] point, long duration){
		// The duration is set before the points are added, in the same order for every line.
		view.setDuration(duration);
	    view.addPoints(point);
	}
	
	
	/** Repeat forever until clear() cancels them. */
	private ObjectAnimator o1;
	private AnimatorSet as;

	/** <u><i><b>测试动画</b></i></u>混合动画 */
	private void startTestAnimation() {
		final View iv1 = findViewById(R.id.iv1);
		final View iv = findViewById(R.id.iv);

		// Given one value, iv1 animates from its current translationY to −650 px; with REVERSE and
		// infinite repeats it moves up and back every 2 s until clear cancels it.
		o1 = ObjectAnimator.ofFloat(iv1, "translationY", -650);

		o1.setRepeatCount(-1);
		o1.setRepeatMode(ValueAnimator.REVERSE);
		o1.setDuration(2000);
		o1.start();
		
		as = new  AnimatorSet();
        ObjectAnimator o = ObjectAnimator.ofFloat(iv, "translationY", -325);
        o.setRepeatCount(-1);
		o.setRepeatMode(ValueAnimator.REVERSE);
        // iv is stretched from 1 to 220 times its height while it moves up 325 px, and both run
        // together.
        ObjectAnimator o2 = ObjectAnimator.ofFloat(iv, "scaleY", 1, 220);
        o2.setRepeatCount(-1);
		o2.setRepeatMode(ValueAnimator.REVERSE);
        as.playTogether(o2,o);
        // The set's 2000 ms duration applies to both child animators.
        as.setDuration(2000).start();

	}

}
