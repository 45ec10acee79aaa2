/*
 * Logs to Android logcat and, in batches, to two rotating text files on external storage, but only
 * after on() has been called; until then the logging methods drop their messages. Each level
 * method fills in a default tag, formats the message with componseLoggerString, writes it to
 * logcat and hands it to logToFile. logToFile buffers timestamped lines under the shared lock mSyn
 * and flushes once 30 have gathered. commitLog appends the buffer to the current file and switches
 * to the other file, emptied first, once the current one reaches 5 MB; initIndex picks the
 * starting file on the first write.
 */
package com.baidu.sharesdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日志打印类
 *
 */
public class SocialShareLogger {

	private static final String TAG = "BaiduSSLog";

	/**
	 * A null message is dropped and a null tag becomes BaiduSSLog. e, i and w follow the same
	 * steps at their own logcat level.
	 */
	public static void d(String tag, String strLog) {
		if(strLog == null)
			return;
		
		if(tag == null)
			tag = TAG;
		 
		if(logger_on) {
			strLog = componseLoggerString(tag, strLog);
			Log.d(tag, strLog);
			logToFile(strLog);
		}
	}

	public static void e(String tag, String strLog) {
		if(strLog == null)
			return;
		
		if(tag == null)
			tag = TAG;
		 
		if(logger_on) {
			strLog = componseLoggerString(tag, strLog);
			Log.e(tag, strLog);
			logToFile(strLog);
		}
	}

	public static void i(String tag, String strLog) {
		if(strLog == null)
			return;
		
		if(tag == null)
			tag = TAG;
		 
		if(logger_on) {
			strLog = componseLoggerString(tag, strLog);
			Log.i(tag, strLog);
			logToFile(strLog);
		}
	}

	public static void w(String tag, String strLog) {
		if(strLog == null)
			return;
		
		if(tag == null)
			tag = TAG;
		 
		if(logger_on) {
			strLog = componseLoggerString(tag, strLog);
			Log.w(tag, strLog);
			logToFile(strLog);
		}
	}
	
	/**
	 * Always uses the default tag.
	 */
	public static void debug(String strLog) {
		if(logger_on) {
			strLog = componseLoggerString(TAG, strLog);
			Log.d(TAG, strLog);
			logToFile(strLog);
		}
	}

	/**
	 * The limit is checked before each batch is written, so a file can pass 5 MB by up to one
	 * batch.
	 */
	private static final int mMaxLogLength = 5 * 1024 * 1024;
	/**
	 * Number of buffered lines that triggers a write to file.
	 */
	private static final int mMaxArrayCount = 30;

	/**
	 * Value 1 selects sslog1.txt and value 2 selects sslog2.txt; initIndex sets it and commitLog
	 * switches it.
	 */
	private static int mCurFileIndex = 1;

	private static boolean m_bInit = false;

	/**
	 * 打印日志进行时间的获取
	 */
	static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Read once when the class loads.
	 */
	private final static String LOG_FILE_NAME_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

	private static boolean logger_on = false;

	private static boolean logger_precious = false;

	/**
	 * Lock that guards mLogArray and the file writes.
	 */
	static Integer mSyn = 0;

	static ArrayList<String> mLogArray = new ArrayList<String>();

	private static void logToFile(final String strLog) {
		// Each message gets its own thread, so lines can enter the buffer in a different order
		// than the calls; the timestamp is taken inside the thread once it holds the lock.
		Thread thread = new Thread(new Runnable() {
			@Override
			public final void run() {
				synchronized (mSyn) {
					mLogArray.add(mFormat.format(new Date(System.currentTimeMillis())) + "\t" + strLog + "\r\n");
					if (mLogArray.size() >= mMaxArrayCount) {
						// commit takes mSyn again, which works because Java monitors are
						// reentrant, and it already clears the buffer.
						commit();
						mLogArray.clear();
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * 用于进行阶段提交
	 */
	public static void commit() {
		if (logger_on) {
			synchronized (mSyn) {
				commitLog();
				mLogArray.clear();
			}
		}
	}

	/**
	 * 实现日志具体的输出逻辑。
	 */
	public static void commitLog() { // 在/sdcard当中生成日志文件，而且大小不能超过5M
		initIndex();
		File file = null;
		try {
			// If storage is not mounted, nothing is written, and the caller still clears the
			// buffer, so the batch is lost.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 外存已挂载
				// Example: with index 1 and sslog1.txt at 5 MB or more, sslog2.txt is deleted and
				// becomes the target, so the batch starts a fresh file. Index 2 works the same way
				// in reverse.
				if (mCurFileIndex == 1) {
					file = new File(LOG_FILE_NAME_PATH + "sslog1.txt"); // 获取当前log文件大小
					if (file.length() >= mMaxLogLength) {
						file = new File(LOG_FILE_NAME_PATH + "sslog2.txt");
						file.delete();
						mCurFileIndex = 2;
					} 
				} else {
					file = new File(LOG_FILE_NAME_PATH + "sslog2.txt"); // 获取当前log文件大小
					if (file.length() >= mMaxLogLength) {
						file = new File(LOG_FILE_NAME_PATH + "sslog1.txt");
						file.delete();
						mCurFileIndex = 1;
					} 
				}
				
				if(file.exists() == false)
					file.createNewFile();
				
				// Opens in append mode, and each line is encoded with the platform default
				// charset.
				FileOutputStream fos = new FileOutputStream(file, true);
				try {
					for (String s : mLogArray) {
						fos.write(s.getBytes());
					}
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以类，函数位置形式组成日志以明确位置
	 */
	@SuppressWarnings("unused")
	private static String componseLoggerString(String defaultTag, String strLog) {
		StringBuilder buffer = new StringBuilder();
		String strTag = null;
		if (logger_precious) {
			// Frame 0 is this method and frame 1 is the level method, so frame 2 is the code that
			// called the logger.
			StackTraceElement stackInfo = new Throwable().getStackTrace()[2];

			strTag = stackInfo.getClassName();

			// first, compose function name:
			buffer.append(strLog).append("@").append(stackInfo.getMethodName()).append("(...)") // function
					.append("(").append(stackInfo.getFileName()) // file name
					.append(":").append(stackInfo.getLineNumber()).append(")"); // code line

			// Reduces the name to the simple class name, for example
			// com.baidu.sharesdk.ShareContent becomes ShareContent.
			int pos = strTag.lastIndexOf(".");
			if (pos > 0) {
				strTag = strTag.substring(pos + 1);
			}
		} else {
			strTag = defaultTag;
			buffer.append(strTag).append("\t").append(strLog);

		}
		return buffer.toString();
	}

	/**
	 * Adds the calling method, file and line to each message, at the cost of building a stack
	 * trace per message.
	 */
	public static void enablePreciousLog() {
		logger_precious = true;
	}

	/**
	 * 进行记录起始位置的判断，此方法调用后保证记录了当前最新的文件的位置。以保证在进行日志的输出时，先输出老的文件的位置知道塞满再去输出新位置
	 */
	private static void initIndex() {
		if(m_bInit)
			return;
		
		// The more recently modified file is taken as current, and a missing or unreadable file
		// counts as time 0. A tie, including when both files are missing, picks file 2.
		long f1 = 0, f2 = 0;
		File file = new File(LOG_FILE_NAME_PATH + "sslog1.txt");
		File file2 = new File(LOG_FILE_NAME_PATH + "sslog2.txt");
		
		try {
			if(file.exists()) {
				f1 = file.lastModified();
			} else {
				f1 = 0L;
			}
		} catch (SecurityException s) {
			f1 = 0L;
		}
		
		try {
			if(file2.exists()) {
				f2 = file2.lastModified();
			} else {
				f2 = 0L;
			}
		} catch (SecurityException s) {
			f2 = 0L;
		}
		

		if (f2 >= f1) {
			mCurFileIndex = 2;
		}
		m_bInit = true;
	}

	/**
	 * 打开日志输出
	 */
	public static void on() {
		// Nothing is written to logcat or to file until this has been called.
		logger_on = true;
	}


}
