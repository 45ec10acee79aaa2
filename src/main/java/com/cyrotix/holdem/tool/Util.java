/*
 * Static helpers for a libGDX poker client running on Android. They cover text filtering, number
 * and time formatting, time-zone shifting, image and text fetching on background threads, an image
 * cache under sdPath, and wiring of scene2d widgets and sounds. getLocalAvatar and getLocalImage
 * look in the cache first and fall back to getAvatar and getImage. Those call download and hand
 * the bytes to the AvatarRev callback before writeFileToSD stores them. Every callback here runs
 * on a worker thread, not the render thread.
 */
package com.cyrotix.holdem.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cyrotix.holdem.constent.ComInterFace;
import com.cyrotix.holdem.constent.Setting;
import com.cyrotix.holdem.screen.LoginScreen;
import com.cyrotix.holdem.screen.StartScreen;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util{
	/**
	 * Cache directory for images; the trailing slash matters because file names are appended by
	 * plain string concatenation.
	 */
	public static String   sdPath = "/sdcard/qhdzpk/";
	
	/**
	 * Shared pattern ".0" keeps one fractional digit; shortNum relies on it for values of 1000 and
	 * up.
	 */
	public static DecimalFormat df = new DecimalFormat(".0"); 
	/** 用正则去除特殊字符 */
	public static String StringFilter(String   str)   {   
		// The class keeps ASCII letters, digits and the listed symbols; "+-=" inside it is a
		// range, so every character from '+' through '=' (such as '/', ';', '<') survives too.
		String   regEx="[^a-zA-Z0-9.@,*+-=`~:_]";
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);     
		return   m.replaceAll("").trim();     
	}   
	
	public static String StringNoChinese(String   str)   {   
		// Keeps only ASCII letters and digits, so spaces, punctuation and all non-ASCII characters
		// are dropped.
		String   regEx="[^a-zA-Z0-9]";
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);     
		return   m.replaceAll("").trim();     
	}   
	public static String StringOnlyNum(String   str)   {   
		// Drops every non-digit, e.g. "a1-2 b" becomes "12".
		String   regEx="[^0-9]";
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);     
		return   m.replaceAll("").trim();     
	}

	public static void dataToNewFile(String src, String newFile) {
		// Copies every entry of one Preferences store into another; keys already in the target are
		// overwritten, others stay, and flush makes the result persistent.
		Preferences data = Gdx.app.getPreferences(src);
		Map<String, ?> datas = data.get();
		
		Preferences newData = Gdx.app.getPreferences(newFile);
		
		newData.put(datas);
		
		newData.flush();
		
	}
	//日期转字符串
	public static String date2String(String fmt, Date date){
		// A null or empty pattern, or a null date, gives null instead of throwing.
		if(fmt == null || "".equals(fmt) || date == null)
			return null;
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat(fmt);
		return formatter.format(date);
	}
	/**
	 * Fills the caller's buffer from the URL and returns the byte count, or 0 on any exception or
	 * when the body does not fit the buffer.
	 */
	public static int download(byte[] data,String wallpaperUrl){
		int lenth = 0;
		InputStream inStream = null;
		try{
			URL myFileUrl = new URL(wallpaperUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();
			inStream = conn.getInputStream();
			int readlen = 0;
			// Reads until the buffer is full or the stream ends; a single read may return fewer
			// bytes, hence the offset loop.
			while(lenth < data.length && (readlen = inStream.read(data,lenth,data.length-lenth))!=-1)
			{
				lenth += readlen;
			}
			// 图片大于缓存区时视为下载失败
			if(lenth == data.length && inStream.read() != -1)
				return 0;
			conn.disconnect();
		}catch (Exception e) {
			return 0;
		}finally{
			if(inStream != null){
				try {
					inStream.close();
				} catch (Exception e) {
					inStream = null;
				}
			}
		}
		// With a 50 KB buffer, a 51200-byte body fills it exactly, the extra read() sees -1 and
		// 51200 is returned; one more byte would make it return 0.
		return lenth;
	}
	
	/**
	 * Returns "WIFI", one of three mobile labels, or an empty string when there is no active
	 * network or its type is neither mobile nor Wi-Fi.
	 */
	public static String getAPNType(Context context) {
		String netWorkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// Mobile networks are told apart by the extra info string; any value other than
				// the two checked names falls through to "CMWAP".
				if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
					netWorkType = "CMNET";
				} else if("3gnet".equalsIgnoreCase(networkInfo.getExtraInfo())){
					netWorkType = "3GNET";
				} else{
					netWorkType = "CMWAP";
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netWorkType = "WIFI";
			}
		}
		return netWorkType;
	}
	/**
	 * Gives an empty string when the version name is null or empty; on an exception it is logged
	 * and the initial empty string is returned.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---  
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	/**
	 * Downloads a relative avatar path from ComInterFace.avatarURL on a new thread into a 50 KB
	 * buffer, reports through avatarRev, then caches the bytes under the same name.
	 */
	public static void getAvatar(final String avatarUrl,final AvatarRev avatarRev){
		 new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] img = new byte[50*1024];
				String imgname = avatarUrl;
				int lenth = 0;
				if(avatarUrl.contains("http://")){
					avatarRev.revBtype(null,0);
				}else{
					lenth = download(img, ComInterFace.avatarURL+avatarUrl);
				}
				
				// The callback comes before the cache write, and writeFileToSD starts yet another
				// thread, so the file may not exist yet when the receiver runs.
				if(lenth != 0){
					avatarRev.revBtype(img,lenth);
					writeFileToSD(imgname,img,lenth);
				}else{
					avatarRev.revBtype(null,0);
				}
			}
		}).start();
	}
	
	/**
	 * Fills one label with the local clock as HH:mm:ss and the other with the whole-hour raw
	 * offset of the default zone.
	 */
	public static void getCurrentTime(Label date, Label utc) {
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");      
    	String	dateStr = sDateFormat.format(new java.util.Date(System.currentTimeMillis())); 
    	// Integer division drops minutes: +5:30 gives "UTC+5", zero gives "UTC0", and negative
    	// offsets keep their own sign, e.g. "UTC-3".
    	long utcTime = TimeZone.getDefault().getRawOffset()/3600000;
    	date.setText(dateStr);
    	utc.setText("UTC"+(utcTime>0?"+"+utcTime:utcTime));
	}
	
	public static void getCurrentTime1(Label date, Label utc) {
    	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");      
    	String	dateStr = sDateFormat.format(new java.util.Date(System.currentTimeMillis())); 
    	long utcTime = TimeZone.getDefault().getRawOffset()/3600000;
    	date.setText(dateStr);
    	utc.setText("UTC"+(utcTime>0?"+"+utcTime:utcTime));
	}
	/**
	 * 时区转换
	 * @param destGMT
	 * @return
	 */
	private static int getDiffTimeZoneRawOffset(String destGMT) {
		// Returns source raw offset minus destination raw offset in milliseconds; daylight saving
		// is not included because only raw offsets are used, and an ID TimeZone cannot parse
		// yields GMT.
		TimeZone destTimeZone = TimeZone.getTimeZone(destGMT);
		TimeZone sourceTimeZone = TimeZone.getDefault();
		return sourceTimeZone.getRawOffset() - destTimeZone.getRawOffset();
	}
	
	/**
	 * Pads to two characters only for values below 10, e.g. 7 becomes "07" and 42 stays "42".
	 */
	public static String getDoubelString(int num){
		String str = "" +num;
		if(num < 10)
			str = "0"+num;
		return str;
	}
	/**
	 * Builds a label from the default zone's current offset and formats the present time with it,
	 * printing intermediate values to standard output.
	 */
	public static String getGMTime() {
		Date date = new Date();
	        DateFormat dateFormatWithZone = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	        TimeZone timeZone = dateFormatWithZone.getTimeZone();
	        System.out.println("IST Time: " + dateFormatWithZone.format(date));
	       
	        // Offset is in minutes, so for +8 hours timeZoneValue is 480, h is 8 and the label
	        // reads "GMT Time+8:480".
	        int timeZoneValue = timeZone.getOffset(date.getTime()) / 1000 /60 ;
	        int h = timeZoneValue / 60;
	        String format = "GMT Time"+(h>=0?"+":"")+h+":"+timeZoneValue;
	        System.out.println(format);
	        
	        DateFormat gmtFormat = dateFormatWithZone;
	        // gmtFormat is the same object as dateFormatWithZone, so this changes the zone of that
	        // formatter as well.
	        gmtFormat.setTimeZone(TimeZone.getTimeZone(format));
	        System.out.println(("GMT: " + gmtFormat.format(date)));
	        return gmtFormat.format(date);
	}
	
	/**
	 * Downloads any absolute URL on a new thread into a 100 KB buffer, reports the bytes, then
	 * caches them under the last path segment.
	 */
	public static void getImage(final String avatarUrl,final AvatarRev avatarRev){
		 new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] img = new byte[100*1024];
				// The substring starts at the last '/', so the cached name keeps a leading slash,
				// e.g. "/a/b.png" gives "/b.png".
				String imgname = avatarUrl.substring(avatarUrl.lastIndexOf("/"),avatarUrl.length());
				System.err.println(imgname);
				int lenth = 0;
				lenth = download(img, avatarUrl);
				if(lenth != 0){
					avatarRev.revBtype(img,lenth);
					writeFileToSD(imgname,img,lenth);
				}else{
					avatarRev.revBtype(null,0);
				}
			}
		}).start();
	}
	
	/**
	 * Reads a cached avatar from sdPath on a worker thread, or falls back to getAvatar when no
	 * file exists.
	 */
	public static void getLocalAvatar(final String avatarUrl,final AvatarRev avatarRev){
		String state = Environment.getExternalStorageState();      
		// The storage state is only logged; the code below runs whatever it is.
		if(state.equals(Environment.MEDIA_MOUNTED)){
		} else{
			 Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		}
		if(avatarUrl.contains("http://")){
			
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int i = 0;
					String path = Util.sdPath; 
					File file = new File(path+avatarUrl);
					boolean inside;
					try {
						// Names that resolve outside sdPath, such as ones using "..", are refused
						// with null and 0, as is any failure to resolve the path.
						inside = isInsideSdPath(file);
					} catch (IOException e) {
						inside = false;
					}
					if(!inside) {
						avatarRev.revBtype(null ,0);
						return;
					}
					//设置缓存区域的大小
					byte[] b=new byte[50*1024];
					//判断文件是否存在
					if(file.exists()) {
						 
						//通过输入流，读取文件内容
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(file);
							System.out.println("out111:"+b);
							int readlen;
							// Reads at most 50 KB, the same limit getAvatar downloads, and a
							// larger file is reported as null and 0 through the catch block.
							while(i < b.length && (readlen=fis.read(b,i,b.length-i))!=-1){
								i+=readlen;
							}
							// 图片大于缓存区时视为读取失败
							if(i == b.length && fis.read() != -1)
								throw new IOException("avatar larger than " + b.length + " bytes");
							fis.close();
							avatarRev.revBtype(b,i);
						} catch (Exception e) {
							avatarRev.revBtype(null ,0);
							e.printStackTrace();
						}finally{
							try {
								if(fis!=null)
									fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						// A missing cache file triggers a download, which also writes the cache
						// for the next call.
						getAvatar(avatarUrl, avatarRev);
					}
				}
			}).start();
		}
		
	}
	
	/**
	 * 获取图片
	 * @param avatarUrl
	 */
	public static void getLocalImage(final String avatarUrl,final AvatarRev avatarRev) {
		String state = Environment.getExternalStorageState();      
		if(state.equals(Environment.MEDIA_MOUNTED)){
		} else{
			 Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
			
				// Looks up the same last-segment name getImage writes, so the two methods share
				// cache entries.
				File file = new File(sdPath+avatarUrl.substring(avatarUrl.lastIndexOf("/"),avatarUrl.length()));
				// Unlike getLocalAvatar, this read has no size limit; the stream grows past 30 KB
				// as needed.
				ByteArrayOutputStream bout = new ByteArrayOutputStream(30*1024);
				if(file.exists()) {
					System.out.println("本地读取");
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(file);
						int len = -1;
						byte[] bs = new byte[1024];
						while((len=fis.read(bs))!=-1){
							bout.write(bs, 0, len);
						}
						// The array from toByteArray is an exact-size copy, so its length equals
						// the reported size.
						avatarRev.revBtype(bout.toByteArray(),bout.size());
						fis.close();
						bout.close();
					} catch (Exception e) {
						avatarRev.revBtype(null ,0);
						e.printStackTrace();
					}finally{
						try {
							if(fis!=null)
								fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if(bout!=null)
								bout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					System.out.println("网络下载");
					// getImage downloads into a 100 KB buffer and stores the file, so later calls
					// take the local branch.
					getImage(avatarUrl,avatarRev);
				}
			}
		}).start();
		
		
	}
	
	/**
	 * Reads one string from the application's manifest meta-data; a missing package is logged and
	 * leaves the empty default.
	 */
	public static String getMetaValue(Context context, String metaKey) {     
		 String apiKey = "";     
		 try {       
			 ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);       
			 apiKey = ai.metaData.getString(metaKey);     
		  } catch (PackageManager.NameNotFoundException e) {   
		  	 e.printStackTrace();
		  }     
		  return apiKey; 
    }
	
	/**
	 * Whole minutes only above 60 seconds: 61 gives 1, 120 gives 2, but exactly 60 gives 0.
	 */
	public static int getMinForInt(int value) {
		if(value>60)
			return value/60;
		return 0;
	}
	
	/**
	 * 获取sim卡服务商
	 * @param context
	 * @return
	 */
	public static String getSIMInfo(Context context) {
		// Compares the SIM operator code with fixed strings and returns a matching label, or the
		// default label for any other code.
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = mTelephonyManager.getSimOperator();
		String info = "海外";
		if (operator.equals("46000") || operator.equals("46002")
				|| operator.equals("46007")) {
			info = "中国移动";
		} else if (operator.equals("46001")) {
			info ="中国联通";
		} else if (operator.equals("46003")) {
			info = "中国电信";
		} 
		return info;
	}
	/**
	 * 获取记分牌显示数字
	 * @param scroe
	 * @return
	 */
	public static String getStringForScore(long scroe) {
		// Builds groups of three from the right: 1234567 gives ",567", then ",234,567", then
		// "1,234,567".
		String num = "" + scroe;
		String value = "";
		for (int i = num.length(); i > 0; i -= 3) {
			if (i > 3) {
				value = "," + num.substring(i - 3, i) + value;
			} else {
				value = num.substring(0, i) + value;
			}
		}
		return value;
	}
	/**
	 * 时间格式化
	 * @param time
	 * @return
	 */
	public static String getTimeForInt(int time) {
		String timeStr = "";
    	// Above 3600 seconds, 3725 becomes "01:02:05"; exactly 3600 falls to the minutes branch
    	// and shows "60:00", and 45 shows just "45".
    	if(time>3600){
    		int hour = time/3600;
    		time = time%3600;
    		int minute = time/60;
    		int second = time%60;
    		timeStr = getDoubelString(hour)+":"+getDoubelString(minute)+":"+getDoubelString(second);
    	}else if(time>60){
    		int minute = time/60;
    		int second = time%60;
    		timeStr = getDoubelString(minute)+":"+getDoubelString(second);
    	}else{
    		timeStr = getDoubelString(time);
    	}
		return timeStr;
	}
	
	/**
	 * 格式化时间控件
	 */
	public static void getstring2Timezone(String date, Label time) {
		try {
			// Parses and re-formats the text so string2Timezone receives a normalized string; on a
			// parse error the label keeps its old text.
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date msgTime = inFormat.parse(date);
			time.setText(string2Timezone("yyyy/MM/dd HH:mm", inFormat.format(msgTime),
					"yyyy/MM/dd HH:mm", "GMT+8"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs a GET on a new thread and passes the whole body to revMsg only on status 200; other
	 * statuses and exceptions never reach the callback.
	 */
	public static void httGetMsg(final String url,final HttpRevMsg revMsg){
		new Thread(new Runnable() {  
         
            @Override  
            public void run() {  
                //创建httpClient对象  
                HttpClient httpClient = new DefaultHttpClient();  
                 //创建请求方法的实例，并指定请求URL  
                 HttpGet httpGet = new HttpGet(url);  
                try{  
                    //发送请求：  
                     HttpResponse httpResp = httpClient.execute(httpGet);  
                     //判断是否请求成功  
                     if(httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
                        //获得响应的消息  
                        String content = inStream2String(httpResp.getEntity().getContent());  
                        // The body is decoded with the platform default charset by
                        // inStream2String.
                        revMsg.revMsg(content);
                    }  
                }catch(Exception e){  
                    e.printStackTrace();  
                }  
            }  
          }).start();  
	}
	
	/**
	 * Reads the stream to its end into memory without closing it; on an IOException the bytes read
	 * so far are still returned.
	 */
	public static String inStream2String(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray());
	}
	/*
	 * 判断字符串是否是数字
	 */
	public static boolean isNumeric(String str){ 
	     // The star allows zero digits, so an empty string counts as numeric, while signs and
	     // decimal points do not.
	     Pattern pattern = Pattern.compile("[0-9]*"); 
	     Matcher isNum = pattern.matcher(str);
	     if( !isNum.matches() ){
	         return false; 
	      } 
	      return true; 
	}
	/*
	 * 计算字符串长度，中文字符按2计
	 */
	public static int length(String value){
		// Counts CJK unified ideographs from U+4E00 to U+9FA5 as 2 and every other char as 1, so
		// "ab中" measures 4.
		int valueLength = 0;
		
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
                    String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches("[\u4E00-\u9FA5]")) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
       } 
        return   valueLength; 
	}
	
	/**
	 * Stores both values under fixed keys; commit writes synchronously before returning.
	 */
	public static void modifyUserInfo(SharedPreferences sp,String username, String password) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.putString("pwd", password);

		editor.commit();
	}

	/**
	 * 播放音效
	 * @param sound
	 * @param tableId
	 * @param volume
	 */
	public static void playSound(Sound sound,int tableId ,float volume) {
		// Plays only when music is enabled and the table id, as text, equals the current room id.
		if(Setting.musicEnabled){
			if(StartScreen.nowRoomId.equals(tableId+"")){
				// The setting and offset are added and clamped to 0..1, e.g. 0.8 + 0.3 plays at 1,
				// 0.2 - 0.5 plays at 0.
				if(Setting.musicVolume+volume>=1){
					sound.play(1f);
				}else if(Setting.musicVolume+volume<=0){
					sound.play(0f);
				}else{
					sound.play(Setting.musicVolume+volume);
				}
			}
		}
	}
	
	/**
	 * 设置控件图片、按钮、事件、标题
	 * @param ui
	 * @param imgBtn
	 * @param title
	 * @param text
	 * @param click
	 * @return
	 */
	public static ImageButton setImageButon(CocoStudioUIEditor ui,String imgBtn,String title,String text,final ImageTextButtonClick click){
		// Finds both actors by name in the loaded layout, sets the label text and attaches a click
		// handler that runs click before the default handling.
		ImageButton playBtn = ui.findActor(imgBtn);
		Label titleLabel = ui.findActor(title);
		titleLabel.setText(text);
		playBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				click.click();
				super.clicked(event, x, y);
			}
		});
		return playBtn;
	}
	/**
	 * 由图片数据生成纹理，并设置到控件上
	 * @param data
	 * @param len
	 * @param image
	 * @return
	 */
	public static  Texture setImageDrawable(byte[] data,int len,Image image){
		// Decodes encoded image bytes, copies them into a same-size pixmap and uploads a
		// linear-filtered texture; this needs the GL thread, so bytes from the worker-thread
		// callbacks must be passed there first.
		Pixmap pixmapInput = new Pixmap(data, 0, len);
	    int srcWidth = pixmapInput.getWidth();
	    int srcHeight = pixmapInput.getHeight();
	    int dstWidth = srcWidth;
	    int dstHeight = srcHeight;
	    Pixmap pixmapOut = new Pixmap(dstWidth, dstHeight, pixmapInput.getFormat());
	    pixmapOut.drawPixmap(pixmapInput, 0, 0, 0, 0, srcWidth, srcHeight); // grab sub section of the input pixmap
	    pixmapInput.dispose();                                              // CRITICAL (otherwise you will get a memory leak!)
	    Texture texture = new Texture(pixmapOut);       
	    pixmapOut.dispose();                                                // the texture holds the pixels now
	    texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    if(image!=null)
	    {
	    	image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture, 0, 0, dstWidth, dstHeight)));
	    }
	    
	    // The caller owns the returned texture and must dispose it; the image only holds a region
	    // that refers to it.
	    return texture;
	}
	/**
	 * 输入框点击时弹出文本输入
	 * @param input
	 * @param title
	 * @param text
	 */
	public static void setInputListener(final TextField input,final String title,final String text){
		// Removes every listener already on the field, including its own input handling, so text
		// comes only from the platform input dialog.
		input.clearListeners();
		input.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.input.getTextInput(new TextInputListener() {
					
					@Override
					public void input(String text) {
						// Entered text is passed through StringFilter before display, so
						// disallowed characters never reach the field.
						input.setText(Util.StringFilter(text));
					}
					
					@Override
					public void canceled () {
						
					}
					},title , text, "");
				super.clicked(event, x, y);
			}
		});
	}
	
	public static void setPwdInputListener(final TextField input,final String title,final String text){
		// Same dialog flow as setInputListener, but the field shows a fixed mask and the real
		// value goes to LoginScreen.pwdStr.
		input.clearListeners();
		input.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.input.getTextInput(new TextInputListener() {
					
					@Override
					public void input(String text) {
							input.setText("******");
							// The filtered text is passed through MD5.md5 and lower-cased; the
							// plain text is never stored in the field.
							LoginScreen.pwdStr = MD5.md5(Util.StringFilter(text)).toLowerCase();
						
					}
					
					@Override
					public void canceled () {
						
					}
					},title , text, "");
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Below 1000 the number is shown as is; from 1000 on it is divided by 1000, with an optional
	 * "k" suffix.
	 */
	public static String shortNum(long num,boolean isk) {
		String scroeStr = "";
		if(num<1000){
			scroeStr = num + "";
		}else{
			float n = num/1000f;
			// Exact thousands use float text, so 2000 gives "2.0k"; others use df, so 1500 gives
			// "1.5k" and 1234 gives "1.2k".
			if(num%1000f==0){
				scroeStr = n+(isk?"k":"");
			}else{
				scroeStr = df.format(n)+(isk?"k":"");
			}
		}
		return scroeStr;
	}
	
	/**
	    * 将字符串转换为指定格式的时间串
	    * @param fmt  字符串格式
	    * @param timeStr  字符串日期
	    * @param destFmt  目标格式
	    * @param destGMT  目标时区
	    * @return
	    */
		public static String string2Timezone(String fmt, String timeStr, String destFmt, String destGMT)  {
			// Any null or empty argument gives null, and so does a parse failure, since the catch
			// leaves date unset.
			if(fmt == null || "".equals(fmt) || timeStr == null || "".equals(timeStr) 
					|| destFmt == null || "".equals(destFmt) 
					|| destGMT == null || "".equals(destGMT))
				return null;
			
			String date = null;
			SimpleDateFormat inFormat;
			try {
				inFormat = new SimpleDateFormat(fmt);
				
				Date msgTime = inFormat.parse(timeStr);
				//计算与目标时区的差值
				int diffZoneTime = getDiffTimeZoneRawOffset(destGMT); 
				// The parsed local time is moved by source minus destination offset: on a device
				// at GMT+0 with destGMT "GMT+8", 10:00 becomes 02:00.
				long newT = msgTime.getTime() + diffZoneTime;
				date = date2String(destFmt,new Date(newT));
			} catch (ParseException e) {
			}
			return date;
		}
		
		/**
		 * Cuts to a display width where CJK ideographs count as 2; null, empty or a non-positive
		 * size return the input unchanged.
		 */
		public static String substring(String value,int size){
			if(value==null || "".equals(value) || size<=0){
				return value;
			}
			
			StringBuffer sb = new StringBuffer();
			String str;
			for(int i=0;i<size && i<value.length();i++){
				str = value.substring(i,i+1);
				sb.append(str);
				// Each ideograph lowers the limit: "ab中文cd" with size 4 keeps "ab中", a width of 4.
				if(str.matches("[\u4E00-\u9FA5]")){
					size --;
				}
			}
			value = sb.toString();
			
			return value;
			
		}
		
		/** 
		 * 
		 * 将Bitmap转为二进制，并进行压缩 
		 * 减少存储所需要的空间大小 
		 * @param b 
		 * @return 
		 */  
		public static byte[] bitmapToBytes(Bitmap b) { 
		 // PNG is lossless, so the quality value 50 has no effect on the bytes produced.
		 ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		 b.compress(Bitmap.CompressFormat.PNG, 50, bos);  
		 byte[] ba = bos.toByteArray();  
		 try {  
		  bos.flush();  
		  bos.close();  
		 } catch (IOException e) {  
		  e.printStackTrace();  
		 }  
		 return ba;  
		}
		
		/**
		 * 保存图片到sd卡
		 * @param name
		 * @param data
		 * @param lenth
		 */
		public static void writeFileToSD(final String name ,final byte[] data,final int lenth){
			// Writes on a new thread only when external storage is mounted; otherwise nothing is
			// written and the case is only logged.
			String state = Environment.getExternalStorageState();      
		  	if(state.equals(Environment.MEDIA_MOUNTED)){
			  	new Thread(new Runnable() {
			  		
			  		@Override
			  		public void run() {
			  			OutputStream output = null;
						try {
							String path = Util.sdPath; 
							File sdRoot = new File(path);
							File file = new File(path+name);
							// Names that resolve outside sdPath are logged and skipped.
							if(!isInsideSdPath(file)){
								Log.e("TestFile", "Invalid file name:" + name);
								return;
							}
							if(!sdRoot.exists()){
								Log.d("TestFile", "Create the path:" + path);
								// mkdir creates only the last directory level, so the write fails
								// into the catch block when the parent is missing.
								sdRoot.mkdir();
							}
							// An existing file is never overwritten, so the first stored copy of a
							// name stays in the cache.
							if(!file.exists()) {
								Log.d("TestFile", "Create the file:" + name);
								file.createNewFile();
								output = new FileOutputStream(file);
								output.write(data, 0, lenth);
								output.close();
							}
						} catch (Exception e) {
							Log.e("TestFile", "Error on writeFilToSD.");
							e.printStackTrace();
						}
			  		}
			  	}).start();
		  	} else{
		  		 Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		  	}
		}

		/**
		 * Compares canonical paths so that ".." segments and symbolic links are resolved before
		 * the prefix check.
		 */
		private static boolean isInsideSdPath(File file) throws IOException {
			String base = new File(sdPath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding a separator keeps a sibling such as "/sdcard/qhdzpkX" from passing as inside
			// "/sdcard/qhdzpk".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
}
