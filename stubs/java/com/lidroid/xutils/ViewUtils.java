// 替代 xUtils 2 的 ViewUtils（注解注入）。
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按 @ContentView、@ViewInject、@OnClick 设布局、绑控件与点击方法；找不到或赋不上的跳过。
 */
public class ViewUtils {

	/**
	 * 有 @ContentView 时先设内容视图，再在 Activity 里绑定。
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 在 root 里找控件，绑到 handler 的字段与方法上。
	 */
	public static void inject(final Object handler, View root) {
		// Only @ViewInject fields are filled in this stub, while xUtils also fills @ResInject and
		// @PreferenceInject fields.
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			try {
				View view = root.findViewById(viewInject.value());
				if (view != null) {
					field.setAccessible(true);
					field.set(handler, view);
				}
			} catch (Throwable e) {
				LogUtils.e(e.toString());
			}
		}
		// Only @OnClick is bound in this stub, while xUtils also binds other event annotations
		// such as @OnLongClick and @OnItemClick.
		for (final Method method : handler.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view != null) {
					view.setOnClickListener(v -> click(method, handler, v));
				}
			}
		}
	}

	private static void click(Method method, Object handler, View view) {
		try {
			method.invoke(handler, view);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			LogUtils.e(e.toString());
		}
	}
}
