package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Umeng's feedback SDK: its feedback screen, which keeps what the player sends. */
public class FeedbackAgent {
	final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationActivity.class));
	}
}
