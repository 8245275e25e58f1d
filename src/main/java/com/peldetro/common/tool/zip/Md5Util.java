/*
 * Computes the MD5 of a file path, a File or any InputStream as a 32-character lowercase hex
 * string. The path and File forms open a FileInputStream and delegate to md5OfStream with closing
 * enabled.
 */
package com.peldetro.common.tool.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * md5校验和一个文件的路径
	 * @param filePath 文件的路径
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.io.IOException
	 */
	public static String md5OfPath(final String filePath)
			throws NoSuchAlgorithmException, IOException {
		return md5OfFile(new File(filePath));
	}

	/**
	 * md5校验和一个文件
	 * @param file 一个文件
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.io.IOException
	 */
	public static String md5OfFile(final File file)
			throws NoSuchAlgorithmException, IOException {
		// A missing or unreadable file throws FileNotFoundException here, before any hashing.
		return md5OfStream(new FileInputStream(file), true);
	}

	/**
	 * 对一个流做MD5验证
	 *
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.io.IOException
	 */
	public static String md5OfStream(InputStream is, boolean closeFlag)
			throws IOException, NoSuchAlgorithmException {

		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		final MessageDigest md = MessageDigest.getInstance("MD5");

		int read = 0;
		byte[] buf = new byte[1024];

		// Reads in 1024-byte chunks until end of stream, feeding only the bytes actually read into
		// the digest.
		while ((read = is.read(buf, 0, buf.length)) != -1) {
			md.update(buf, 0, read);
		}

		if (closeFlag) {
			is.close();
		}

		final byte[] hashBytes = md.digest();

		final int len = hashBytes.length;

		char[] chars = new char[len * 2];
		for (int i = 0, j = 0; i < len; i++) {
			// Each byte gives two digits, high nibble first: byte 0xAB (-85) widens to 0xFFFFFFAB,
			// shifts to 0x0FFFFFFA, and the mask keeps 0xA for 'a'; the low nibble 0xB then gives
			// 'b'.
			chars[j++] = hexDigits[(hashBytes[i] >>> 4) & 0xf];
			chars[j++] = hexDigits[hashBytes[i] & 0xf];
		}

		return new String(chars);
	}
}
