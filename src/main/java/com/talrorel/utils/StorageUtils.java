/*
 * Static file helpers. getStorageDir builds the app's "talroRel" folder, or its "pro" subfolder,
 * on external storage when it is mounted and otherwise under internal files, creating it if
 * needed. getAppDir and getProDir are shortcuts for the two variants. copyLogoTo writes the
 * bundled logo into that folder once. getTotalMemory reads total RAM from /proc/meminfo.
 */
package com.talrorel.utils;

import android.content.Context;
import android.os.Environment;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.school.add.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtils {

	private static String externalRoot = Environment.getExternalStorageDirectory() + "/";

	public static boolean fileExists(String filepath) {
		File file = new File(filepath);
		return file.exists();
	}

	public static String getAppDir() {
		return getStorageDir(false);
	}

	public static String getProDir() {
		return getStorageDir(true);
	}

	/**
	 * Returns "<root>/talroRel/" or "<root>/talroRel/pro/" with a trailing slash, so callers append
	 * file names directly.
	 */
	public static String getStorageDir(boolean isPro) {
		String storage = "/talroRel/";
		if (isPro) {
			storage = storage + "pro/";
		}
		// "mounted" matches Environment.MEDIA_MOUNTED; e.g. with isPro true and the external root
		// "/storage/emulated/0", the result is "/storage/emulated/0/talroRel/pro/".
		if (Environment.getExternalStorageState().equals("mounted")) {
			storage = Environment.getExternalStorageDirectory() + storage;
		} else {
			// Without mounted external storage, the path falls back to internal storage under the
			// application's getFilesDir.
			storage = TalroRelApplication.getInstance().getFilesDir().getAbsolutePath() + storage;
		}

		File file = new File(storage);
		if (!file.exists()) {
			// mkdirs also creates any missing parent levels; the result is ignored.
			file.mkdirs();
		}
		return storage;
	}

	public static long getTotalMemory() {
		// -1 is returned when the file cannot be read or its first line contains no digits.
		long initial_memory = -1;

		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader);
			String line = localBufferedReader.readLine();
			localFileReader.close();

			// Only the first run of digits on the first line is taken; for "MemTotal: 2048000 kB"
			// that is 2048000, and times 1024 gives 2097152000 bytes.
			Pattern pattern = Pattern.compile("\\d{1,}");
			Matcher matcher = pattern.matcher(line);
			if (matcher.find()) {
				String memory = matcher.group(0);
				initial_memory = Long.parseLong(memory) * 1024; // get the memory in
																// B
			}
		} catch (Throwable ex) {
			LogUtils.logException(ex);
		}

		return initial_memory;
	}

	public static void copyLogoTo(Context act, String logoName) {
		try {
			// 不存在则拷贝图标
			if (!fileExists(getStorageDir(false) + logoName)) {
				InputStream is = new BufferedInputStream(act.getResources().openRawResource(R.raw.icon_logo));
				File f = new File(getStorageDir(false) + logoName);
				f.createNewFile();
				OutputStream os = new FileOutputStream(f);
				byte[] buffer = new byte[4 * 1024];
				int length;
				// Copies in 4 KB chunks until read returns -1, writing only the bytes actually
				// read in each pass.
				while ((length = is.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
				os.flush();
				is.close();
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
