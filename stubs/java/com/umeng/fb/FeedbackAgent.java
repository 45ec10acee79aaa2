package com.umeng.fb;

import android.content.Context;

/** Stand-in for Umeng's feedback SDK. */
public class FeedbackAgent {
	final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}
}
