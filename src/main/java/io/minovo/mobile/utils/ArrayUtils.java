/*
 * Converts between lists of strings and delimited strings.
 */
package io.minovo.mobile.utils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

	@NonNull
	public static String join(@NonNull List<String> list, @NonNull String delim) {
		StringBuilder buffer = new StringBuilder();
		for (String item : list) {
			buffer.append(item).append(delim);
		}
		if (buffer.length() == 0) {
			return "";
		}
		// Every item was followed by the delimiter, so the last one is cut off: [a, b] with ","
		// builds "a,b," and returns "a,b".
		return buffer.substring(0, buffer.length() - delim.length());
	}

	@NonNull
	public static List<String> split(@NonNull String value, @NonNull String delim) {
		return Arrays.asList(value.split(delim));
	}

}
