/*
 * Formats the current time to the minute, using Locale.US so that the digits and pattern do not
 * change with the device language.
 */
package evnora.happytq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {
	/**
	 * 当前日期，如2026-12-13 04:06，不含"/"，因为query用"/"分隔各列
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}
}
