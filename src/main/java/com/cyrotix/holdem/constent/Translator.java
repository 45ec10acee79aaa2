/*
 * Downloads language property files over HTTP into local storage and builds libGDX I18NBundles
 * from them, keeping the results in static fields that the rest of the game reads. initFromServer
 * fetches every name in langMapArray plus an actions file through getProperties, which calls
 * download and then writeFile. It then builds actionBundle from the saved files and picks
 * myBundle's locale from the saved "language" preference, the current currLang or the system
 * locale. init makes the same choice using bundled internal assets, and initFromServer falls back
 * to those assets for any bundle still null after a failure. downFile and getInputStreamFormUrl
 * stream a URL straight into a file.
 */
package com.cyrotix.holdem.constent;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.screen.LoadingScreen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class Translator {


	/**
	 * UI text bundle; stays null until init or initFromServer succeeds, and initFromServer may
	 * replace the one init built.
	 */
	public static I18NBundle myBundle;
	/**
	 * Bundle of MyBundle_actions.properties whose values ActionsValues parses into numbers; only
	 * initFromServer sets it, from the downloaded copy or, after a failure, from internal assets.
	 */
	public static I18NBundle actionBundle;
	/**
	 * 多语言数组
	 * <p/>
	 * 多语言配置信息 en：英文 MyBundle_en.properties zh_JT：简体中文 MyBundle_zh_JT.properties
	 * zh_FT：繁体中文 MyBundle_zh_FT.properties de：MyBundle_de.properties
	 */
	public static String[] langMapArray = { "en", "zh_JT", "zh_FT", "de" };
	// 当前语言; empty until init picks it from the saved preference or the system locale
	public static String currLang = "";

	/**
	 * 下载网络文件
	 * 
	 * @param urlPath
	 *            链接
	 * @param savePath
	 *            下载后保存路径
	 * @param saveName
	 *            下载后保存名称
	 */
	public static void downFile(String urlPath, String savePath,
			String saveName) {
		// 初始化存储路径文件
		File f = new File(savePath+saveName);
		// The target is removed before the network is touched, so a failed fetch leaves no file at
		// that path rather than the old one.
		if (f.exists()) {
			f.delete();
		}
		// 获取文件输入流
		InputStream inputStream = getInputStreamFormUrl(urlPath);
		// getInputStreamFormUrl returns null when the URL is malformed or the connection fails
		if (inputStream == null) {
			return;
		}
		// 保存文件目标
		File savefile = new File(savePath+saveName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(savefile);
			// 读取大文件
			byte[] buffer = new byte[1024 * 4];
			int readLength;
			// A read may return fewer bytes than the buffer holds, so each pass writes only
			// readLength bytes; the loop ends when read returns -1.
			while ((readLength = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, readLength);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				if (output != null) {
					output.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从网络下载内容并存入字节数组中
	 * 
	 * @param data
	 *            存储内容的字节数组
	 * @param urlStr
	 *            网络链接
	 * @return 读取字节长度，失败时为0
	 */
	public static int  download(byte[] data, String urlStr) {
		// size counts the bytes stored so far and also serves as the write offset into data.
		int size = 0;
		InputStream inputStream = null;
		HttpURLConnection con = null;
		try
		{
			System.err.println("开始读取"+urlStr);
			// 获取URL方法
			URL url = new URL(urlStr);
			// 打开链接
			con = (HttpURLConnection) url.openConnection();
			// No read timeout is set, so a stalled server can block the read loop.
			con.setConnectTimeout(5000);
			con.setDoInput(true);
			con.setDoOutput(false);
			con.setUseCaches(true);
			con.connect();

			inputStream = con.getInputStream();
			// Reads repeatedly because one read can return a partial chunk, and stops at end of
			// stream or when data is full. A longer body is therefore cut at data.length bytes,
			// which is 51200 when called from getProperties.
			int tempReadLength = 0;
			// 数组写满后停止读取
			while (size < data.length && (tempReadLength = inputStream.read(data, size, data.length
					- size)) != -1) {
				size += tempReadLength;
			}
			con.disconnect();
		} catch (Exception e) {
			// Any failure, including a bad URL or a connect timeout, reports 0 even if some bytes
			// were already read; callers see the same result as for an empty body.
			return 0;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;

	}

	/***
	 * 从网络获取输入流
	 * 
	 * @param url
	 *            网络链接
	 * @return 输入流
	 */
	public static InputStream getInputStreamFormUrl(String url) {
		// getInputStream connects implicitly; the caller owns the returned stream, and null means
		// the URL was malformed or the request failed.
		InputStream in = null;
		try {
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			in = con.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	
	/**
	 * Writes exactly the bytes read to savePath+saveName; a zero count writes nothing, so any
	 * earlier copy on disk is left as it was.
	 */
	public static void getProperties(String href, String savePath, String saveName){
		// 定义数组大小
		byte data[] = new byte[1024 * 50];
		int size = download(data, href);
		if (size != 0) {
			System.err.println("开始写入内存："+saveName);
			writeFile(savePath, saveName, data,size);
		}else{
			System.err.println("读取properties失败："+saveName);
		}
	}

	/**
	 * The saved preference wins; otherwise an already set currLang is reused, and the system
	 * locale is consulted only while currLang is empty.
	 */
	public static void init() {
		// 从资源包中获取多语言信息
		FileHandle baseFileHandle = Gdx.files.internal("data/I18N/MyBundle");

		// 初始化游戏语言配置
		if (!Setting.settingsPre.getString("language", "").equals("")) {
			currLang = Setting.settingsPre.getString("language", "");
		}
		if (currLang != null && !currLang.equals("")) {
			Locale locale;
			if (currLang.contains("_")) {
				// For example "zh_FT" becomes Locale("zh","FT"), so createBundle looks for
				// MyBundle_zh_FT.properties.
				String[] tmp = currLang.split("_");
				//多语言：根据语言配置获取语言
				System.out.println("lang+++++" + tmp[1] + "," + tmp[1]);
				locale = new Locale(tmp[0], tmp[1]);
			} else {
				locale = new Locale(currLang, "");
			}
			myBundle = I18NBundle.createBundle(baseFileHandle, locale);

		} else {
			// 多语言：根据系统语言获取语言
			try {
				Locale systemlocale = Locale.getDefault();
				String wishLang = systemlocale.getLanguage();
				// Language zh with country CN selects zh_JT and any other zh country selects
				// zh_FT; other languages use the default-locale lookup and record the language the
				// found bundle reports.
				if (wishLang.equals("zh")) {
					// 选择中文
					if (systemlocale.getCountry().equals("CN")) {
						// #选择简体中文
						myBundle = I18NBundle.createBundle(baseFileHandle,
								new Locale("zh", "JT"));
						currLang = "zh_JT";
					} else {
						// #选择繁体中文
						myBundle = I18NBundle.createBundle(baseFileHandle,
								new Locale("zh", "FT"));
						currLang = "zh_FT";
					}
				} else {
					// Creating the bundle for the default Locale
					myBundle = I18NBundle.createBundle(baseFileHandle);
					currLang = myBundle.getLocale().getLanguage();
				}
			} catch (Exception e) {
				// Creating the bundle for the en Locale
				myBundle = I18NBundle.createBundle(baseFileHandle, new Locale(
						"en", ""));
				// Reached when the system-locale lookup throws, so the game falls back to English.
				currLang = myBundle.getLocale().getLanguage();
			}
		}
	}
	/**
	 * 从远程服务器读取配置文件
	 */
	public static void initFromServer(){
		// Needs GameMain.filePath set. The files are saved before any bundle is built from the
		// absolute path, and init() runs first so that myBundle and currLang hold values before
		// the downloaded copies replace them.
		String actionsUrl = ComInterFace.propertiesUrl
				+ "MyBundle_actions.properties";
		try {
			// 读取网络文件
			System.out.println("开始读取远程");
			// Each language is saved as filePath plus /MyBundle_en.properties,
			// /MyBundle_zh_JT.properties and so on.
			for (int i = 0; i < langMapArray.length; i++) {
					getProperties(ComInterFace.propertiesUrl + "MyBundle_"
							+ langMapArray[i] + ".properties", GameMain.filePath+"/", "MyBundle_"
							+ langMapArray[i] + ".properties");
				
			}
			// Here the slash is on the name instead of the path, which gives the same
			// filePath/MyBundle_actions.properties layout.
			getProperties(actionsUrl, GameMain.filePath, "/MyBundle_actions.properties");
			
			
			FileHandle baseFileHandle = Gdx.files.absolute(GameMain.filePath+"/MyBundle");
			// The locale language "actions" makes createBundle look for
			// MyBundle_actions.properties beside the language files.
			actionBundle =  I18NBundle.createBundle(baseFileHandle, new Locale("actions"));
			init();
			// 初始化游戏语言配置
			if (!Setting.settingsPre.getString("language", "").equals("")) {
				currLang = Setting.settingsPre.getString("language", "");
			}
			// Because init() has just run, the system-locale branch below is reached only if init
			// left currLang empty; normally the same locale is reloaded from the downloaded files.
			if (currLang != null && !currLang.equals("")) {
				Locale locale;
				if (currLang.contains("_")) {
					String[] tmp = currLang.split("_");
					//多语言：根据语言配置获取语言
					System.out.println("lang+++++" + tmp[1] + "," + tmp[1]);
					locale = new Locale(tmp[0], tmp[1]);
				} else {
					locale = new Locale(currLang, "");
				}
				myBundle = I18NBundle.createBundle(baseFileHandle, locale);

			} else {
				// 多语言：根据系统语言获取语言
				try {
					Locale systemlocale = Locale.getDefault();
					String wishLang = systemlocale.getLanguage();
					if (wishLang.equals("zh")) {
						// 选择中文
						if (systemlocale.getCountry().equals("CN")) {
							// #选择简体中文
							myBundle = I18NBundle.createBundle(baseFileHandle,
									new Locale("zh", "JT"));
							currLang = "zh_JT";
						} else {
							// #选择繁体中文
							myBundle = I18NBundle.createBundle(baseFileHandle,
									new Locale("zh", "FT"));
							currLang = "zh_FT";
						}
					} else {
						// Creating the bundle for the default Locale
						myBundle = I18NBundle.createBundle(baseFileHandle);
						currLang = myBundle.getLocale().getLanguage();
					}
				} catch (Exception e) {
					// Creating the bundle for the en Locale
					myBundle = I18NBundle.createBundle(baseFileHandle, new Locale(
							"en", ""));
					currLang = myBundle.getLocale().getLanguage();
				}
			}
			// The catch sets this flag as well, so it marks that loading has finished, not that it
			// succeeded.
			LoadingScreen.isInitProperties = true;
			System.out.println("读取完成");
		} catch (Exception e) {
			System.err.println("读取失败");
			// Network errors are swallowed earlier, so exceptions here come from building bundles.
			// Only bundles still null are rebuilt from internal assets, so a myBundle already set
			// by init() is kept.
			if (actionBundle == null) {
				System.err.println("远程无actionBundle，从本地读");
				FileHandle baseFileHandle = Gdx.files.internal("data/I18N/MyBundle");
				actionBundle = I18NBundle.createBundle(baseFileHandle, new Locale("actions"));
			}
			if (myBundle == null) {
				System.err.println("远程无语言Bundle，从本地读");
				init();
			}
			LoadingScreen.isInitProperties = true;
			e.printStackTrace();
		}
		System.out.println("111");
	}
	/**
	 * 将字节数组转化为文件内容写入本地文件
	 * 
	 * @param savePath
	 *            保存路径
	 * @param saveName
	 *            文件名
	 * @param buffer
	 *            内容
	 * @param size
	 *            写入的字节长度
	 */
	public static void writeFile(String savePath, String saveName,
			byte[] buffer, int size) {
		// mkdir creates only the last directory level; an existing file is deleted and recreated
		// before writing.
		try {
			File myCaptureFile = new File(savePath);
			File f = new File(savePath+saveName);
			if (!myCaptureFile.exists()) {
				Log.d("TestFile", "Create the path:" + savePath);
				myCaptureFile.mkdir();

			}
			if(f.exists()){
				f.delete();
			}
			Log.d("TestFile", "Create the file:" + saveName);

			f.createNewFile();
			//写流
			FileOutputStream out =  new FileOutputStream(f);
			// Only size bytes are written because the buffer passed in is usually larger than the
			// content.
			out.write(buffer,0,size);
			out.close();
		} catch (Exception e) {

			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}
	}
}
