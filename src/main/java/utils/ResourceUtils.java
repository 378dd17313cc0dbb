package utils;

import java.io.InputStream;

public class ResourceUtils
{
	/**
	 * Opens a resource from the classpath, or returns null if there is none at that location.
	 */
	public static InputStream getResourceStream(String location)
	{
		return ResourceUtils.class.getClassLoader().getResourceAsStream(location);
	}
}
