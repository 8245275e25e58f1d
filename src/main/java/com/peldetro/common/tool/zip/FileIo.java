/*
 * Plain byte and UTF-8 text file operations: copying one path to another, reading a file or stream
 * into a string, and writing a string to a file. readFile hands its stream to readStream and asks
 * it to close it. copyFile and readStream report failure through their return value, while
 * writeFile wraps failures in a RuntimeException.
 */
package com.peldetro.common.tool.zip;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileIo {
	public static boolean copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			File oldFile = new File(oldPath);
			// A missing source returns false before any target directory is made.
			if (!oldFile.exists()) {
				return false;
			} else {
				File parent = new File(newPath);
				// A bare file name has no parent, so getParentFile() is null here; the
				// NullPointerException is caught and the method returns false.
				if (!parent.getParentFile().exists()) {
					parent.getParentFile().mkdirs();
				}

				inStream = new FileInputStream(oldPath);
				// Any existing target is truncated and overwritten, and data moves in 1024-byte
				// chunks.
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (null != inStream) {
				try {
					inStream.close();
				} catch (IOException e) {

				}
			}
			if (null != fs) {
				try {
					fs.close();
				} catch (IOException e) {

				}
			}
		}
		return false;
	}


	/**
	 * Function : read File <br/>
	 */
	public static String readFile(File file) {
		FileInputStream fis;
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				// Passing true makes readStream close the stream, including when reading fails.
				return readStream(fis, true);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Function : transform input stream to String <br/>
	 */
	public static String readStream(InputStream is, boolean close) {
		String str = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = -1;
			// Reads one byte per call and holds everything in memory until end of stream, then
			// decodes it.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			byte[] bytes = baos.toByteArray();

			baos.close();

			str = new String(bytes, "UTF-8");

			// Windows CRLF line endings become \n; a lone \r is kept.
			str = str.replaceAll("\\r\\n", "\n");

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (close && is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	/**
	 * Function : save the file <br/>
	 *
	 * @throws Exception
	 */
	public static boolean writeFile(String text, File file) throws Exception {
		if (text == null)
			return false;

		Throwable throwable = null;
		OutputStreamWriter outWriter = null;
		BufferedWriter buffWriter = null;
		try {
			outWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			buffWriter = new BufferedWriter(outWriter);
			buffWriter.write(text);
			// write only fills the BufferedWriter; the text reaches the file when the finally
			// block closes it, so that close must stay.
			return true;
		} catch (FileNotFoundException e) {
			throwable = e;
			e.printStackTrace();
		} catch (Throwable t) {
			throwable = t;
		} finally {
			try {
				if (buffWriter != null) {
					buffWriter.close();
				}
				if (outWriter != null) {
					outWriter.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// Any caught failure, such as a missing directory, is rethrown with the file's absolute
		// path in the message.
		if (throwable != null) {
			throw new RuntimeException("saveFileAsText() " + file.getAbsolutePath(), throwable);
		}

		return false;
	}

}
