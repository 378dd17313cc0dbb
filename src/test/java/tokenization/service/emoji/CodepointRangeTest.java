/*
 * Checks how a codepoint range becomes regex text, and how an emoji's hex codepoints become one
 * concatenated regex.
 */
package tokenization.service.emoji;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import tokenization.service.emoji.dto.Emoji;

class CodepointRangeTest
{
	@Test
	void regexTakesTheShortestFormForItsLength()
	{
		CodepointRange symbols = new CodepointRange(0x2600, 0x27ff);
		assertEquals(512, symbols.getLength());
		// 0x27ff - 0x2600 + 1 gives 512, and a range that long becomes a character class; two
		// codepoints become an alternation, one a single escape, and a reversed range null.
		assertEquals("[\\x{2600}-\\x{27ff}]", symbols.getRegex());
		assertEquals("\\x{2600}|\\x{2601}", new CodepointRange(0x2600, 0x2601).getRegex());
		assertEquals("\\x{2600}", new CodepointRange(0x2600, 0x2600).getRegex());
		assertNull(new CodepointRange(0x2601, 0x2600).getRegex());
	}
	
	@Test
	void emojiRegexConcatenatesItsCodepoints()
	{
		// The null array entry is skipped; empty codepoints or a null emoji give null.
		assertEquals("\\x{1f44b}\\x{1f3fb}", CodepointRange.getEmojiRegex(new Emoji("waving hand: light skin tone", "c", "s", 2, new String[] { "1f44b", null, "1f3fb" })));
		assertNull(CodepointRange.getEmojiRegex(new Emoji("none", "c", "s", 0, new String[0])));
		assertNull(CodepointRange.getEmojiRegex(null));
	}
}
