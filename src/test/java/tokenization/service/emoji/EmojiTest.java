/*
 * Checks that an emoji's derived values come from its hex codepoints while its JSON carries only
 * the five constructor fields.
 */
package tokenization.service.emoji;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import tokenization.service.emoji.dto.Emoji;

class EmojiTest
{
	@Test
	void derivedValuesStayOutOfJson() throws Exception
	{
		Emoji germany = new Emoji("flag: Germany", "Flags", "country-flag", 2, new String[] { "1f1e9", "1f1ea" });
		// Each hex codepoint adds its character, and the first one parses to the starting value.
		assertEquals("🇩🇪", germany.getStringRepresentation());
		assertEquals(0x1f1e9, germany.getStartingCodepoint());
		assertEquals("1f1e9", germany.getStartingCodepointString());
		assertEquals("{\"name\":\"flag: Germany\",\"category\":\"Flags\",\"subcategory\":\"country-flag\",\"length\":2,\"codepoints\":[\"1f1e9\",\"1f1ea\"]}",
				new ObjectMapper().writeValueAsString(germany));
		// With no codepoints there is no starting value.
		assertNull(new Emoji("none", "Flags", "country-flag", 0, new String[0]).getStartingCodepoint());
	}
}
