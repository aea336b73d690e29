/*
 * Reads a whole file into memory and returns it as Base64 text, or null when the file is null or
 * cannot be read.
 */
package com.zentavia.goctapp.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Base64Util {

	public static String file2Base64(final File file) {

		if (file == null) {
			return null;
		}

		FileInputStream inputFile = null;

		String base64 = null;

		try {
			inputFile = new FileInputStream(file);
			byte[] buffer = new byte[inputFile.available()];
			inputFile.read(buffer);

			// CRLF makes the encoder break lines every 76 characters with \r\n endings, unlike the
			// single-line output of AudioRecorderManager.
			base64 = Base64.encodeToString(buffer, Base64.CRLF);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputFile != null) {
				try {
					inputFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return base64;
	}
}
