/*
 * Holds an inclusive span of codepoints and turns it into a regex fragment of \x{hex} escapes: one
 * codepoint alone, two as an alternation, and three or more as a character class. EmojiUtils
 * builds these spans from runs of consecutive single-codepoint emojis, sorts them by getLength and
 * joins their getRegex results with '|'.
 */
package tokenization.service.emoji;

import lombok.Getter;
import lombok.ToString;
import tokenization.service.emoji.dto.Emoji;

@ToString
@Getter
public class CodepointRange
{
	private final long startCodepoint;
	
	private final long endCodepoint;
	
	public int getLength()
	{
		// The range is inclusive, so start 0x2600 and end 0x2602 give 3. An end below the start
		// gives zero or less, and getRegex then returns null.
		return (int) (getEndCodepoint() - getStartCodepoint() + 1L);
	}
	
	public static String getEmojiRegex(Emoji emoji)
	{
		if (emoji == null || emoji.getCodepoints() == null || emoji.getCodepoints().length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		
		for (String codepoint : emoji.getCodepoints()) {
			// Null entries are skipped, and the other strings are appended unescaped, so they must
			// already be hex digits.
			if (codepoint == null) {
				continue;
			}
			sb.append("\\x{");
			sb.append(codepoint);
			sb.append('}');
		}
		return sb.toString();
	}
	
	private static String getCodepointRegex(long codepoint)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\\x{");
		// Possible values for codepoint confirmed to only include [a-f] and [0-9].
		sb.append(Long.toString(codepoint, 16));
		sb.append('}');
		return sb.toString();
	}
	
	private static String getCodepointPairRegex(long codepoint1, long codepoint2)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getCodepointRegex(codepoint1)).append('|').append(getCodepointRegex(codepoint2));
		return sb.toString();
	}
	
	private static String getCodepointRangeRegex(long codepointStart, long codepointEnd)
	{
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append(getCodepointRegex(codepointStart));
		sb.append('-');
		sb.append(getCodepointRegex(codepointEnd));
		sb.append(']');
		return sb.toString();
	}
	
	public String getRegex()
	{
		if (getLength() <= 0) {
			return null;
		}
		if (getLength() == 1) {
			return getCodepointRegex(getStartCodepoint());
		}
		// Two codepoints become an alternation rather than a class, so 0x1f600 to 0x1f601 gives
		// \x{1f600}|\x{1f601}.
		if (getLength() == 2) {
			return getCodepointPairRegex(getStartCodepoint(), getEndCodepoint());
		}
		return getCodepointRangeRegex(getStartCodepoint(), getEndCodepoint());
	}
	
	public CodepointRange(long startCodepoint, long endCodepoint)
	{
		this.startCodepoint = startCodepoint;
		this.endCodepoint = endCodepoint;
	}
}
