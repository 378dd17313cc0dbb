package utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex matching that gives up after a time limit, so a pathological input cannot hold the caller.
 */
public class PatternUtils
{
	public static boolean matchesWithTimeout(String input, Pattern pattern, int timeoutInMillis)
	{
		try {
			return input != null && timedMatcher(input, pattern, timeoutInMillis).matches();
		} catch (TimeoutException e) {
			return false;
		}
	}
	
	public static boolean findWithTimeout(String input, Pattern pattern, int timeoutInMillis)
	{
		try {
			return input != null && timedMatcher(input, pattern, timeoutInMillis).find();
		} catch (TimeoutException e) {
			return false;
		}
	}
	
	private static Matcher timedMatcher(String input, Pattern pattern, int timeoutInMillis)
	{
		return pattern.matcher(new TimeoutCharSequence(input, System.nanoTime() + timeoutInMillis * 1000000L));
	}
	
	private static class TimeoutException extends RuntimeException
	{
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * The matcher reads every char through charAt, which fails once the deadline has passed. The
	 * clock is read on every 1024th call only, as reading it costs more than the char.
	 */
	private static class TimeoutCharSequence implements CharSequence
	{
		private final CharSequence inner;
		
		private final long deadline;
		
		private int reads;
		
		private TimeoutCharSequence(CharSequence inner, long deadline)
		{
			this.inner = inner;
			this.deadline = deadline;
		}
		
		@Override
		public char charAt(int index)
		{
			if ((++reads & 1023) == 0 && System.nanoTime() - deadline > 0) {
				throw new TimeoutException();
			}
			return inner.charAt(index);
		}
		
		@Override
		public int length()
		{
			return inner.length();
		}
		
		@Override
		public CharSequence subSequence(int start, int end)
		{
			return new TimeoutCharSequence(inner.subSequence(start, end), deadline);
		}
		
		@Override
		public String toString()
		{
			return inner.toString();
		}
	}
}
