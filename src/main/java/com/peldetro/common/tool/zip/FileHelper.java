/*
 * Small helpers for a text file in the app's private files directory, an MD5 hex digest of a
 * string, and a URL-encoded JSON form of a string map. Failures inside the I/O and encoding steps
 * are caught and end in no write or in an empty string, rather than an exception.
 */
package com.peldetro.common.tool.zip;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public class FileHelper {
	/**
	 * 功能：写入设备内部储存的文本文件
	 */
	public static void writeText(Context context, String fileName, String content) {
		try {
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outStream.write(content.getBytes("UTF-8"));
			outStream.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * 功能：读取设备内部储存的文本文件
	 */
	public static String readText(Context context, String fileName) {
		String result = "";
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				// The buffer is sized from available(), which for a local file is its remaining
				// length, so the buffer is sized to the whole file.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				result = new String(buffer, "UTF-8");
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					// If opening failed, inputStream is still null here; the resulting
					// NullPointerException is caught by this inner catch.
					inputStream.close();
				} catch (Throwable t) {
				}
			}
		}

		return result;

	}


	public static String md5(String string) {
		// Null or empty input returns "" without hashing.
		if (!TextUtils.isEmpty(string)) {
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				// Hashes the string's bytes in the platform default charset.
				digest.update(string.getBytes());
				StringBuffer hexString = new StringBuffer();
				byte[] hash = digest.digest();
				for (int i = 0; i < hash.length; i++) {
					int value = hash[i];
					// Bytes are signed, so -1 becomes 255 and prints "ff"; values below 16 get a
					// leading zero (10 gives "0a"), which keeps the result at 32 lowercase hex
					// characters.
					if (value < 0) {
						value += 256;
					}
					if (value < 16) {
						hexString.append("0");
					}
					hexString.append(Integer.toHexString(value));
				}
				return hexString.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String toUrlEncodedJson(Map<String, String> params) {
		try {
			JSONObject reqJsonObj = new JSONObject();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				reqJsonObj.put(entry.getKey(), entry.getValue());
			}
			// For example, {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D; a null map or null key
			// ends in "".
			return URLEncoder.encode(reqJsonObj.toString(), "UTF-8");
		} catch (Throwable e) {
		}
		return "";
	}


}
