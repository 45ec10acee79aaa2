// An example of the share kit com.baidu.sharesdk as a calling app uses it (the README's share
// command; not a test): on the booted game, whose phone has the Weibo app and the share service
// stand-ins, it signs in to Sina Weibo, shares a text and a link through the share menu (新浪微博,
// then the share dialog's send) and prints the service's answer, then shares the same by SMS and
// prints the text that the SMS app is given.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;
import com.baidu.sharesdk.ui.ShareDialog;
import com.baidu.sharesdk.ui.ShareMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareExample {
	private volatile String answer;

	private final ShareListener listener = new ShareListener() {
		public void onAuthComplete (Bundle values) {
			answer = "signed in, token " + values.getString("access_token");
		}

		public void onApiComplete (String response) {
			answer = response;
		}

		public void onError (BaiduShareException e) {
			answer = "error " + e.getErrorCode() + ": " + e.getMessage();
		}
	};

	@Test
	public void share () {
		Phone phone = Launch.game();
		Activity activity = phone.activity;
		BaiduSocialShare share = BaiduSocialShare.getInstance(activity, "example-app-key");
		share.supportWeiBoSso("example-weibo-key");
		share.authorize(activity, Utility.SHARE_TYPE_SINA_WEIBO, listener);
		print(phone, "Sina Weibo sign-in");

		ShareContent content = new ShareContent("德州扑克", "我赢了一手德州扑克", "http://game.example/hand");
		ShareMenuDialog menu = new ShareMenuDialog(share, activity, content, listener);
		menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		GridView platforms = (GridView)menu.getContentView().findViewById(4);
		for (int i = 0; i < platforms.getCount(); i++) {
			ViewGroup item = (ViewGroup)platforms.getAdapter().getView(i, null, platforms);
			if (((TextView)item.getChildAt(1)).getText().toString().equals("新浪微博")) platforms.performItemClick(item, i, i);
		}
		phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000).frames(10);
		ShadowDialog.getLatestDialog().findViewById(ShareDialog.ID_SEND_BUTTON).performClick();
		print(phone, "shared to 新浪微博");

		share.sendShareContent(Utility.SHARE_TYPE_SMS, content, listener);
		System.out.println("shared by SMS: " + shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
	}

	/** Waits for the kit's answer to the listener and prints it. */
	private void print (Phone phone, String what) {
		phone.until(() -> answer != null, 20000);
		System.out.println(what + ": " + answer);
		answer = null;
	}
}
