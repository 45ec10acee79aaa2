package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Umeng's feedback screen: the player writes a message and sends it; the messages
 * sent are kept, one a line, in the preferences "umeng_feedback" under "sent".
 */
public class ConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences kept = getSharedPreferences("umeng_feedback", MODE_PRIVATE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView sent = new TextView(this);
		sent.setText(kept.getString("sent", ""));
		final EditText text = new EditText(this);
		text.setHint("意见反馈");
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text.length() > 0) {
					String all = kept.getString("sent", "") + text.getText() + "\n";
					kept.edit().putString("sent", all).commit();
					sent.setText(all);
					text.setText("");
				}
			}
		});
		layout.addView(sent);
		layout.addView(text);
		layout.addView(send);
		setContentView(layout);
	}
}
