package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 生成即显示的确认对话框，按确定时调用 positiveButtonClick，按取消只关闭
 */
public abstract class AlertDialogView {

	public AlertDialogView(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						positiveButtonClick();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 按下确定
	 */
	public abstract void positiveButtonClick();
}
