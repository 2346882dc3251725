package app.filewatch;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Read android system properties
 */
public class SystemPropertyReader {
	private static Method getMethod;
	private static Class<?> systemPropertiesClass;

	static {
		try {
			// The class is looked up by reflection; if this fails both fields stay null and every
			// read returns the default.
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
			getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static String readSystemProperty(String key, String value) {
		String ret = value;
		if (null != systemPropertiesClass && null != getMethod) {
			try {
				// get is static, so the receiver argument is ignored.
				ret = (String) getMethod.invoke(systemPropertiesClass, new Object[] {
						key, value
				});
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Get the System property {@code key}; if the property does not exist
	 * or is unreadable, return {@code defaultValue} instead.
	 */
	public static String getProperty(String key, String defaultValue) {
		// A null or empty key returns the default without any lookup.
		if (TextUtils.isEmpty(key)) return defaultValue;
		return readSystemProperty(key, defaultValue);
	}

}
