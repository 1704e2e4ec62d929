package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * ZBar 扫码界面 ZBarScannerActivity 的替身（摄像头设备）：在代码里建的普通界面，手输序列号；
 * 点“确定”返回 RESULT_OK 与 String 附加项 SCAN_RESULT，按返回键为 RESULT_CANCELED。
 */
public class ZBarScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint("序列号");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", input.getText().toString()));
				finish();
			}
		});
		layout.addView(input);
		layout.addView(ok);
		setContentView(layout);
	}
}
