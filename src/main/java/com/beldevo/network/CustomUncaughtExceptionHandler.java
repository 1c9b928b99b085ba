/*
 * Records an uncaught exception in two logs, then hands it to the handler it replaced.
 * uncaughtException builds a full report of the time, thread name, message and every stack frame,
 * and appends it to error_log.txt under GlobalUnit.STORAGEPATH/Insight. It also writes a copy
 * holding only the frames whose class names contain com.beldevo to an app-private file. Then it
 * calls the previous handler and destroys the thread's group.
 */
package com.beldevo.network;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 
 * 这个类用于将崩溃时的日志写入的本地的文件系统中，用于进行错误分析和排错之用
 * 
 * 
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context mContext;
	private String mLocalPath;
	private Thread.UncaughtExceptionHandler mOldHandler;

	public CustomUncaughtExceptionHandler(Context context,
			Thread.UncaughtExceptionHandler oldHandler) {
		this(context, oldHandler, "error_log");
	}

	public CustomUncaughtExceptionHandler(Context context,
			Thread.UncaughtExceptionHandler oldHandler, String localPath) {

		mContext = context;
		mLocalPath = localPath;
		// oldHandler must not be null, because uncaughtException calls it with no check.
		mOldHandler = oldHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		StringBuffer info = new StringBuffer();

		info.append("Time:");
		info.append(GlobalUnit.getCurrentDate("-") + "-"
				+ GlobalUnit.getCurrentTime("-"));
		info.append("\r\n");

		info.append("Thread ID:");
		info.append(thread.getName());
		info.append("\r\n");

		info.append(ex.getMessage());
		info.append("\r\n");

		// 只包含本应用堆栈的日志，写入私有文件
		StringBuffer alertInfo = new StringBuffer();
		alertInfo.append(info.toString());

		// Only one stack is listed: the direct cause's when there is one, otherwise the
		// exception's own, so ex's own frames are left out when it has a cause.
		Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
		StackTraceElement[] traces = cause.getStackTrace();
		if (traces != null) {

			for (int i = 0; i < traces.length; i++) {

				StackTraceElement trace = traces[i];
				String className = trace.getClassName();
				// Only frames whose class name contains "com.beldevo" go into the private log.
				if (className.indexOf("com.beldevo") != -1) {
					alertInfo.append(className + "." + trace.getMethodName()
							+ " at " + trace.getLineNumber());
					alertInfo.append("\r\n");
				}

				info.append(className + "." + trace.getMethodName() + " at "
						+ trace.getLineNumber());
				info.append("\r\n");
			}
		}
		FileOutputStream fos = null;
		try {
			// WriteErrorLogToSDCard catches its own IOExceptions, so a missing Insight directory
			// does not stop the private file from being written.
			WriteErrorLogToSDCard(info.toString());

			// MODE_PRIVATE replaces any existing file, so this file holds only the latest crash.
			fos = mContext.openFileOutput(mLocalPath,
					Context.MODE_PRIVATE);
			fos.write(alertInfo.toString().getBytes());
			fos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		mOldHandler.uncaughtException(thread, ex);
		
		thread.getThreadGroup().destroy();
	}

	void WriteErrorLogToSDCard(String strLog) {
		String strPath = GlobalUnit.STORAGEPATH + "/" + "Insight"
				+ "/error_log.txt";
		// The file is opened in append mode, so reports accumulate; the separator has no trailing
		// line break.
		try (FileWriter writer = new FileWriter(strPath, true)) {
			String strEnter = "--------------error in the above------------";
			writer.write(strLog+strEnter);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	boolean creatDirectory(String strPath) {
		File pFileDir = new File(strPath);
		boolean pathExist = pFileDir.exists();
		if (!pathExist) {
			pathExist = pFileDir.mkdir();
		}
		return pathExist;
	}

}
