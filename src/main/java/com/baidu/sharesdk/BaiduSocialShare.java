package com.baidu.sharesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.sharesdk.R.DrawableUtils;
import com.baidu.sharesdk.R.ImageTool;
import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;
import com.baidu.sharesdk.weixin.WXAPIWrapper;
import com.baidu.sharesdk.weixin.WXSendReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * BaiduSocialShare class include all the basic general methods that we used in Social share calling
 */
public class BaiduSocialShare {
	
	//Access Token expired in seven days.
    public static final long SESSION_KEEP_TIME = 86400 * 7;
    private AccessTokenHelper tokenHelper = null;
    private String app_key;
    private static BaiduSocialShare mShareInstance = null;
    private String wxAppId = null;
    Context contextHolder = null;
    /**
     * The pool has one thread per available processor. Listener callbacks from requestSocialApi
     * and shareToCommunities run on these threads.
     */
    private Executor pool  = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	/**
	 * The limit is 4 * 1024 * 1024 = 4,194,304 bytes. A picture of exactly that size is still
	 * accepted.
	 */
	private static final long MAXMIUM_UPLOAD_FILE_SIZE = 4 * 1024 * 1024;
	/**
	 * This is static and shared by all calls. It lists only the files addImageDate wrote into the
	 * app files directory, so clearTempAttachFile deletes nothing else there.
	 */
	private static ArrayList<String> temFileName = new ArrayList<String>();

    private BaiduSocialShare(Context context, String appid) {
        contextHolder = context;     
        app_key = appid;
        tokenHelper = new AccessTokenHelper(contextHolder);
        tokenHelper.putApi_Key(app_key);
    }

	/**
	 * Writes the bytes to a private file named picname and attaches it as EXTRA_STREAM. The name
	 * is recorded only after the write and the extra both succeed. Null or empty data leaves the
	 * intent unchanged. A failed write is printed and the intent goes out without a stream.
	 */
	final void addImageDate(byte[] imageData, String picname, Intent intent){
		if(imageData != null && imageData.length > 0){
			FileOutputStream outStream = null;
			try {
				outStream = contextHolder.openFileOutput(picname, Context.MODE_PRIVATE);
				outStream.write(imageData);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(contextHolder.getFileStreamPath(picname)));
				temFileName.add(picname);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(outStream != null)
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}
    

	/**
	 * check if the app has save the Internet permission,and if the network is
	 * connected.
	 * 
	 * @return if true ,that means if user has the Internet permission and the
	 *         network is connected
	 **/
    private static boolean checkNetworkSetting(Context context,ShareListener listener) {
        boolean isSuccess = false;
        // Permission is checked before connectivity. A missing permission gives 10001, and no
        // network gives 10002.
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            listener.onError(new BaiduShareException(10001,DrawableUtils.getString(context, "Error_No_Access_Network_Priviledge")));
        } else if (!Utility.isNetworkConnected(context)) {
            listener.onError(new BaiduShareException(10002,DrawableUtils.getString(context, "Error_No_Network_Support")));
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

	/**
	 * @param shareContent
	 * @return check the length of the upload file
	 */
	private boolean checkUploadFileSize(ShareContent shareContent) {
		// Sizes are checked only when the content needs an uploaded picture. Both the local file
		// and the raw bytes are checked, and either one over the limit fails. A local path whose
		// file does not exist passes.
		boolean isUnderMaximumSize = true;   
		if(shareContent.needUploadPic()){
			if(shareContent.getLocalUri()!=null ){
				File uploadFile = new File(shareContent.getLocalUri());
				if(uploadFile.exists() && uploadFile.length() > MAXMIUM_UPLOAD_FILE_SIZE){
					isUnderMaximumSize = false;
				}
			}
			if(shareContent.getImageData()!=null && shareContent.getImageData().length > MAXMIUM_UPLOAD_FILE_SIZE){
				isUnderMaximumSize = false;
			}  
		}
		return isUnderMaximumSize;
	}

	private void clearTempAttachFile(){
		File dir = contextHolder.getFilesDir();
		File[] files = dir.listFiles();
		for(File file : files){
			if(file.isFile()){
				String fileName = file.getName();
				if(temFileName.contains(fileName)){
					file.delete();
				}
			}
		}
		temFileName.clear();
	}
    
	/**
	 * get the AccessToken 
	 * @param sdkType
	 * @return the String of access_token or an empty string if the accesstoken is not exist
	 */
    private String getAccessToken(String sdkType) {
    	// Returns an empty string when no token is stored. requestSocialApi treats that the same
    	// as a missing token.
    	return tokenHelper.getAccessToken(sdkType) != null ?tokenHelper.getAccessToken(sdkType).getAccess_token():"";
    }
    /**
     * get BaiduSocialShare Instance
     * @param context
     * @param app_key
     * @return the instance of BaiduSocialShare
     */
	public static synchronized BaiduSocialShare getInstance(Context context,
			String app_key) {
        // Only the first call creates the instance and runs initPlatformsConfig. Later calls
        // return that instance, and the context and key they pass are ignored.
        if (TextUtils.isEmpty(app_key)) {
            throw new IllegalArgumentException("appKey parameter can not be empty!");     
        }

        if (mShareInstance == null) {
        	mShareInstance = new BaiduSocialShare(context, app_key);
            Utility.initPlatformsConfig(context);
        }

        return mShareInstance;
    }
    
	/**
	 * get WXSendReq instance
	 * @param context
	 * @param wxAppID
	 * @param appKey
	 * @param timeline if the WXSendReq instance should be set as timeline
	 * @return WXSendReq instance
	 */
    private WXSendReq getWXInstance(Context context,String wxAppID, String appKey,
            boolean timeline) {
        if(context == null || TextUtils.isEmpty(wxAppID) || TextUtils.isEmpty(appKey)){
        	throw new IllegalArgumentException("the parameter can not be null or empty\uff01");
        }
        IWXAPI api = WXAPIWrapper.getInstance(context,wxAppID);
        WXAPIWrapper.setAppKey(appKey);
        return new WXSendReq(api,context, timeline);
    }
    
	/**
	 * @param url
	 * @param sdkType
	 * @param shareContent
	 * @param method  "POST" or "GET"
	 * @param upload  if the share has image to upload
	 * @param listener 
	 */
	private void requestSocialApi(final String url,final String sdkType, final ShareContent shareContent,
			final String method, final boolean upload, final ShareListener listener) {
		// The token lookup happens on the caller's thread. A missing token is reported
		// synchronously with code 110, and nothing is queued.
		String token = getAccessToken(sdkType);
        if(TextUtils.isEmpty(token))
        	listener.onError(new BaiduShareException(110,"Access Token not exist"));
        else
        {
        	 final Bundle params = new Bundle();
         	 params.putString("access_token", token);
             params.putString("client_type","android");
             params.putString("title", shareContent.getTitle());
             params.putString("content", shareContent.getContent());
             params.putString("url",shareContent.getUrl());  //send the url 
             params.putString("pic_url",shareContent.getImageUrl());
             params.putByteArray("pic", shareContent.getImageData());
             params.putString("local_uri", shareContent.getLocalUri());
             pool.execute(new Runnable(){
				//run in background
				public void run() {
					try {
						String reposonse = "";
						// Uploads go to the given URL with "/upload" appended, for example
						// SHARE_URL + "/upload".
						if(upload){
							reposonse = Utility.uploadPic(url+"/upload", params);	
						}else{
							reposonse = Utility.openUrl(url, method, params);
						}
						// A zero code with an empty message counts as success. A body that is not
						// JSON keeps both defaults, so it also reaches onApiComplete. Both
						// callbacks run on a pool thread, not the caller's.
						int errorCode = 0;
						String errorMessage ="";
						try {
							JSONObject jsonObject = new JSONObject(reposonse);
							if(jsonObject.has("error_code") && jsonObject.has("error_msg")){
								errorCode = Integer.parseInt(jsonObject.getString("error_code"));
								errorMessage = jsonObject.getString("error_msg");
							}
						} catch (JSONException e) {
						}
						if(errorCode ==0 && "".equals(errorMessage) )
                         listener.onApiComplete(reposonse);
						else{
						 listener.onError(new BaiduShareException(errorCode,errorMessage));
						}
					} catch (BaiduShareException e) {
						listener.onError(e);
					}				
				}
             });
        }
	}
	
	/**
	 * @param shareContent
	 * which is description above to send the text,image,or icon, in e-mail app
	 * 
	 */
	private void sendEmail(final ShareContent shareContent) {
		final Intent intent = new Intent(Intent.ACTION_SEND);   
		String content = shareContent.getContent();
		String url = shareContent.getUrl();
		//set the email content which is the user edit and the shared url
		intent.putExtra(Intent.EXTRA_TEXT, content+"\r\n\n"+url);
		intent.putExtra(Intent.EXTRA_SUBJECT,shareContent.getTitle());
		//set the mail message type so that mail apps handle the intent
		intent.setType("message/rfc822");
		final String imageUrl = shareContent.getImageUrl();
		// A remote image URL takes precedence over a local URI and raw image data. Attachments
		// from earlier mails are deleted before the new one is downloaded.
		if(imageUrl!=null && !imageUrl.isEmpty()){
			clearTempAttachFile();
			@SuppressLint("NewApi")
			AsyncTask<String, Object, byte[]> asyncTask = new AsyncTask<String, Object, byte[]>() {
				@Override
				protected byte[] doInBackground(String... params) {
					byte[] imageBytes = null;
					if (params != null && params.length > 0) {
						String url = params[0];
						if (url != null && url.length() > 0) {
							imageBytes = ImageTool.decodeRemoteImage(contextHolder, url);
						}
					}
					return imageBytes;
				}
				@Override
				protected void onPostExecute(byte[] imageData) {
					if (imageData != null) {
						String picName = "sharePic.png";
						// This uses the last path segment as the file name, so ".../img/logo.png"
						// gives "logo.png". A URL with no slash, or one ending in a slash, keeps
						// "sharePic.png".
						if(imageUrl.lastIndexOf("/")>=0 && !imageUrl.endsWith("/")){
							picName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
						}
						addImageDate(imageData, picName, intent);
					}
					// This runs on the main thread after the download. The mail is started even
					// when the download returned null, just without an attachment.
					contextHolder.startActivity(intent);
				}
			};
			asyncTask.execute(imageUrl);
		}else{
			String localUri = shareContent.getLocalUri();
			if(localUri!=null && !localUri.isEmpty()){
				// The local file is attached by its path. It is not copied and not recorded for
				// later cleanup.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localUri)));  
				contextHolder.startActivity(intent); 
			}else{
				final byte[] imageData = shareContent.getImageData();
				if (imageData != null && imageData.length > 0) {
					addImageDate(imageData, "sharePic.png", intent);
				}
				contextHolder.startActivity(intent);
			}
		}

	}

	/**
	 * @param act
	 * @param shareType
	 * @param listener
	 * @param shareContent
	 * 
	 */
	//start the auth view
	private void startAuthDialog(Activity act,final String shareType, final ShareListener listener, final ShareContent shareContent) {
	 	// This builds an implicit-grant request: "token" response type with the "oob" redirect
	 	// URI, appended to AUTH_URL as a query string.
	 	final Bundle params = new Bundle();
     	params.putString("client_id", app_key);
     	params.putString("media_type",shareType);
        params.putString("redirect_uri", "oob");
        params.putString("response_type", "token");
        params.putString("display", "mobile");
        params.putString("client_type", "android");

		final String url = Utility.AUTH_URL + "?" + Utility.encodeUrl(params);
		new AuthDialog(app_key, listener).startAuthDialog(act, url,
				shareType, new ShareListener() {

					// After authorization, a pending share is sent with the same listener. That
					// listener gets onAuthComplete first and then the share result. The dialog's
					// own onApiComplete is ignored.
					public void onAuthComplete(Bundle values) {
						listener.onAuthComplete(values);
						if (shareContent != null)
							sendShareContent(shareType, shareContent, listener);
					}

					public void onApiComplete(String response) { 
					}

					public void onError(BaiduShareException e) {
						listener.onError(e);
					}

				});
	}
	
	/** 
	 * if user's the access token is valid, the listener will receive onComplete response
	 * if user's access token is invalid, UI Dialog will be launched, Using UI dialog to send the share request 
	 */
	 public void authorize(final Activity act, final String shareType, final ShareListener listener) {
        // With a valid stored token, onAuthComplete is called synchronously with that token and no
        // dialog is shown.
        if(checkNetworkSetting(act,listener)){
    		if(tokenHelper.isAccessTokenValid(shareType)){
    			Bundle bundle = new Bundle();
    			bundle.putString("access_token", getAccessToken(shareType));
    			listener.onAuthComplete(bundle);
    		}  else if(!Utility.isCheckMediaType(shareType)){//未找到对应平台,返回错误；
                listener.onError(new BaiduShareException(10003,DrawableUtils.getString(act, "Error_Invalid_Platform_Type")));
    		}else{
                startAuthDialog(act, shareType, listener, null);
    		}

        }
	}
	
	/** 
	 * @param shareType
	 * @param shareContent
	 * @param listener
	 * send the shared request 
	 */
	public void sendShareContent(final String shareType, final ShareContent shareContent, final ShareListener listener) {
		// Checks run in this order: parameters, platform type, upload size, then dispatch by
		// platform. Each failure ends the call after one onError.
		if ((shareType == null)||(shareContent==null)||listener == null) {
			//unknow Exception for invoker to find call error
            listener.onError(new BaiduShareException(100,DrawableUtils.getString(contextHolder, "Error_Miss_Parameter")));
            return;
          }
		if(!Utility.isCheckMediaType(shareType)){//未找到对应平台,返回错误；
			listener.onError(new BaiduShareException(10003,DrawableUtils.getString(contextHolder, "Error_Invalid_Platform_Type")));
			return;
		}if(!checkUploadFileSize(shareContent)){
			listener.onError(new BaiduShareException(113,DrawableUtils.getString(contextHolder, "Error_Exceed_Maximun_Upload_File_Size")));
			return;
		}
		// The timeline flag is set only for the WeChat moments type. Both WeChat types use the
		// same request path.
		boolean timeline = Utility.SHARE_TYPE_WEIXINQUAN.equalsIgnoreCase(shareType);
	    if(timeline ||Utility.SHARE_TYPE_WEIXIN.equalsIgnoreCase(shareType) ){
	    	// share to the wechat platform
	    	if(TextUtils.isEmpty(this.wxAppId)){
	    		throw new IllegalArgumentException("the wxAppId is empty,please invoke supportWeixin() method first");
	    	}
	    	getWXInstance(contextHolder,wxAppId,app_key,timeline).sendShareContent(shareContent);
	    }else if(shareType.equalsIgnoreCase(Utility.SHARE_TYPE_SMS)){
	    	final  Uri smsToUri = Uri.parse("smsto:");
	   	 	Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
	   	 	// The SMS body is the content and the URL separated by one space.
	   	 	intent.putExtra("sms_body", shareContent.getContent()+" "+shareContent.getUrl());
	   	 	contextHolder.startActivity(intent);   
	    }else if(shareType.equalsIgnoreCase(Utility.SHARE_TYPE_MAIL)){  
	    	sendEmail(shareContent);
	    }else{
	    	// All remaining platforms are posted to SHARE_URL. An upload is used only when the
	    	// content needs a picture.
	    	requestSocialApi(Utility.SHARE_URL, shareType,
	    			shareContent, "POST", shareContent.needUploadPic(), new ShareListener(){
						public void onAuthComplete(Bundle values) {
						}
						public void onApiComplete(String response) {
							listener.onApiComplete(response);
						}
						public void onError(BaiduShareException e) {
							listener.onError(e);					
						}
	    	});
	    }
 
	}

	/**
	 * @param act
	 * @param shareType  the platform you wanted to share to
	 * @param shareContent
	 * @param listener
	 * shares directly, or launches the auth dialog first when the access token of the platform is invalid
	 */
	public void share(Activity act,final String shareType,final ShareContent shareContent, final ShareListener listener) {
		if (act == null || shareContent == null || shareType == null
				|| listener == null) {
			// unknow Exception for invoker to find call error
			listener.onError(new BaiduShareException(100, DrawableUtils
					.getString(act, "Error_Miss_Parameter")));
			return;
		}
		if (checkNetworkSetting(act, listener)) {
			if (!Utility.isCheckMediaType(shareType)) {// 未找到对应平台,返回错误；
				listener.onError(new BaiduShareException(10003, DrawableUtils
						.getString(act, "Error_Invalid_Platform_Type")));
				return;
			}
			// Platforms outside the Baidu set skip the token check and are dispatched directly.
			// Only Baidu platforms go through the auth dialog when the token is not valid.
			if(!Utility.isBaiduPlatformSupport(shareType)){
				sendShareContent(shareType, shareContent, listener);
				return;
			}
			if(!isAccessTokenValid(shareType)){
				startAuthDialog(act, shareType, listener, shareContent);
			}else{
				if(tokenHelper.getAccessToken(shareType)==null){
					return;
				}
				if(tokenHelper.getAccessToken(shareType)!=null){
					sendShareContent(shareType, shareContent, listener);
					return;
				}
			}
		}
	}

	/**
	 * @param context
	 * @param shareTypes
	 * @param shareContent
	 * @param listener
	 * share to multiple supported platform
	 */
	public void shareToCommunities(final Context context, final String[] shareTypes, final ShareContent shareContent, final ShareListener listener) {
		if (context == null || shareContent == null || shareTypes == null
				|| listener == null) {
			// unknow Exception for invoker to find call error
			listener.onError(new BaiduShareException(100, DrawableUtils
					.getString(context, "Error_Miss_Parameter")));
			return;
		}
		// An empty platform list shows an alert and returns without calling the listener.
		if(shareTypes.length <=0){
			Utility.showAlert(context,
					DrawableUtils.getString(context, "tishi"), DrawableUtils
					.getString(context, "choose_plateform"));
			return;
		}
		if(!checkNetworkSetting(context, listener)){
			return;
		}
 		if (!checkUploadFileSize(shareContent)) {
			listener.onError(new BaiduShareException(113,DrawableUtils.getString(contextHolder,"Error_Exceed_Maximun_Upload_File_Size")));
			return;
 		}else{
 			pool.execute(new Runnable(){
 				public void run() {
 					//send data to socialAPI
 					int errorCode = 0;
 					String errorMessage ="";
 	        	    Bundle params = new Bundle();
 	        	    params.putString("access_tokens", Utility.getTokenList(context, shareTypes));
 	        	    params.putString("content", shareContent.getContent());
 	        	    params.putString("url",shareContent.getUrl());  //send the url 
 	        	    // "pic_url" is sent only when present. The picture bytes and the local URI are
 	        	    // added only for uploads.
 	        	    if(shareContent.getImageUrl()!=null)
 	        	    	params.putString("pic_url",shareContent.getImageUrl());
 	        	    params.putString("client_type","android");
 	         	    try{
 	         	    	String resposne = "";
 	         	    	if(shareContent.needUploadPic()){
 	         	    		params.putByteArray("pic", shareContent.getImageData());
 		         		    params.putString("local_uri", shareContent.getLocalUri());
 		         		    resposne = Utility.uploadPic(Utility.SHARE_BATCH_UPLOAD,params);	
 	         	    	}else{
 	         	    		resposne = Utility.openUrl(Utility.SHARE_BATCH_URL, "POST", params);
 	         	    	}
 						// Unlike requestSocialApi, a body that is not JSON is reported here as an
 						// error, with code 0 and the parser's message.
 						try {
 							JSONObject jsonObject = new JSONObject(resposne);
 							if(jsonObject.has("error_code") && jsonObject.has("error_msg")){
 								errorCode = Integer.parseInt(jsonObject.getString("error_code"));
 								errorMessage = jsonObject.getString("error_msg");
 							}
 						} catch (JSONException e) {
							listener.onError(new BaiduShareException(errorCode,e.getMessage()));
 							return;
 						}
 						if(errorCode==0 && "".equals(errorMessage) ){
 	 						try {
 	 							JSONObject jsonObject = new JSONObject(resposne);
 	 							// The response must carry a "success" field listing the platforms
 	 							// that succeeded, separated by commas. Each type returned by
 	 							// Utility.minus(shareTypes, success_array) has its stored token
 	 							// cleared and is added to a new "fail" field. If "success" is
 	 							// missing, the JSONException is printed and the unmodified
 	 							// response is passed on.
 	 							String success = jsonObject.get("success").toString();
 	 							if(success != null && !"".equals(success)){
 	 								String[] success_array = success.split(",");
 	 								String[] unchecked_types = Utility.minus(shareTypes, success_array);
 	 								String failed = "";
 	 								for(String type : unchecked_types){
 	 									//清除权限
 	 									cleanAccessToken(type);
 	 									failed = failed.concat(type).concat(",");
 	 								}
 	 								//去掉最后一个,
 	 								failed = "".equals(failed)? failed : failed.substring(0,failed.length()-1);
 	 								jsonObject.put("fail", failed);
 	 								resposne = jsonObject.toString();
 	 							}
 	 						} catch (JSONException e) {
 	 							e.printStackTrace();
 	 						}
 							listener.onApiComplete(resposne);
 						}else{
							listener.onError(new BaiduShareException(errorCode,errorMessage));
 						}    
 	         	    }catch(BaiduShareException e)
 	         	    {
 	         	    	listener.onError(e);      
 	         	    }
 				}
	        	});   		
 		}	
	}
	
	/**
	 * @param context
	 * @param shareTypes
	 * @param shareContent
	 * @param listener
	 * @param loadingDialog
	 * share to multiple supported platform
	 */
	public void shareToCommunities(final Context context, final String[] shareTypes, final ShareContent shareContent, final ShareListener listener,final Dialog loadingDialog) {
		 shareToCommunities(context, shareTypes, shareContent, listener);
		// The dialog is dismissed 500 ms after the request is queued. The delay does not wait for
		// the share result.
		new Thread(){
			public void run() {
				try {
					sleep(500);
					loadingDialog.dismiss();
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}
	
	/**
	 * set WeiboSsoEnable for the oss
	 * @param appKey
	 */
	public void supportWeiBoSso(String appKey){
		if(TextUtils.isEmpty(appKey))
			throw new IllegalArgumentException("");
		Utility.setWeiboSsoEnable(true);
		// This turns Weibo single sign-on on and stores its key. An empty key throws before either
		// call runs.
		OssUtility.setWeiboSsoAppKey(appKey);
	}
	
	/**
	 * set supportQQSso for the sdk
	 * @param appKey
	 */
	public void supportQQSso(String appKey){
		if(TextUtils.isEmpty(appKey))
			throw new IllegalArgumentException("");
		Utility.setQQSsoEnable(true);
		OssUtility.setQQSsoAppKey(appKey);
	}
	
	/**
	 * set WeixinEnable for the sdk
	 * @param wxAppID
	 */
    public void supportWeixin(String wxAppID) {
        if (TextUtils.isEmpty(wxAppID)) {
            throw new IllegalArgumentException("");	
        }
        wxAppId = wxAppID;
    }
    
	/**
	 * @param sdkType
	 * @return if the access currently exists and in the effcetive time.
	 */
	public boolean isAccessTokenValid(String sdkType) {
		// Unknown platform types always report false and are never passed to the token helper.
		if (Utility.isCheckMediaType(sdkType))
			return tokenHelper.isAccessTokenValid(sdkType);
		return false;
	}
	
	/**
	 * set null to currently sdkType's token
	 */
	public void cleanAccessToken(String sdkType) {
		// Unknown platform types are ignored.
		if (Utility.isCheckMediaType(sdkType))
			tokenHelper.cleanAccessToken(sdkType);
	}

	/**
	 * clean the tokens of all supported platforms
	 */
	public void cleanAllAccessToken() {
		for (String sdkType : Utility.getSupportPlatforms()) {
			tokenHelper.cleanAccessToken(sdkType);
		}
	}
    
 	/**
	 * @return the share user interface bound to this instance
	 */
    public BaiduSocialShareUserInterface getSocialShareUserInterfaceInstance(){
        return BaiduSocialShareUserInterface.getInstance(this);
    }

	/**
	 * @param context
	 * @param sdkType one of ("sinaweibo", "qzone") 
	 * @param listener http request handlers
	 * 
	 * requests the user info of the platform with the stored access token,
	 * the listener receives the response or an error if the access token does not exist
	 * 
	 */
	 public void getUserInfoWithShareType(final Context context, final String sdkType, final ShareListener listener) {
         if (sdkType == null || context == null || listener == null) {
             //unknow Exception for invoker to find call error
             listener.onError(new BaiduShareException(100,DrawableUtils.getString(contextHolder, "Error_Miss_Parameter")));
             return;
           }
         if(checkNetworkSetting(context, listener)){       
     		if(!Utility.isCheckMediaType(sdkType)){//未找到对应平台,返回错误；
                 listener.onError(new BaiduShareException(10003,DrawableUtils.getString(context, "Error_Invalid_Platform_Type")));
     			return;
     		}
    		// User info is fetched with an empty ShareContent and no picture upload.
    		requestSocialApi(Utility.USERINFO_URL, sdkType, new ShareContent(), "get", false,new ShareListener(){
				public void onAuthComplete(Bundle values) {
				}
 				public void onApiComplete(String response) {
 					listener.onApiComplete(response);
 				}
 				public void onError(BaiduShareException e) {
 					listener.onError(e);
 				}
 				
 			});
         }else{
         	return;
         }
	}


	/**
	 * get the api_key which has been setted by user
	 */
	public String getApp_key() {
		return app_key;
	}

	/**
	 * @param url
	 * @return Uri from URL
	 * @throws IOException
	 */
	public Uri getImageURI(String url) throws IOException{
		Uri uri = null;
		// The cache file name comes from the URL's hash, so a second call for the same URL reuses
		// the file without downloading again.
		File file = new File(contextHolder.getCacheDir(), "tempfile" + url.hashCode());
		if(file.exists()){
			uri = Uri.fromFile(file);
		}else{
			  // This opens a network connection on the calling thread, so it must not run on the
			  // Android main thread. Only the connect timeout is limited, to 5000 ms.
			  HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();  
		      urlConn.setConnectTimeout(5000);  
		      urlConn.setRequestMethod("GET");  
		      urlConn.setDoInput(true);  
		      // Any status other than 200 returns null and creates no file.
		      if(urlConn.getResponseCode()==200){  
		          InputStream in = urlConn.getInputStream();  
		          FileOutputStream fos = new FileOutputStream(file);  
		          int len=0;  
		          byte[] buffer = new byte[1024];  
		          while((len = in.read(buffer)) !=-1){  
		             fos.write(buffer,0,len);  
		          }  
		          in.close();  
		          fos.close();  
		          uri = Uri.fromFile(file);
		      }
		}

		return uri;	
	}
}
