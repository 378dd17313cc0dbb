/*
 * Exercises the emoji catalogue and the regexes built from it: matching a whole emoji, searching
 * text, extracting emojis in text order, lookups by category and subcategory, and regex
 * generation. The expected names and groups come from the loaded catalogue plus its generated
 * "misc symbols" entries and "Ascii" emoticons, so changing that data changes these expectations.
 */
package tokenization.service.emoji;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tokenization.service.emoji.dto.Emoji;

class EmojiUtilsTest
{
	/**
	 * Reduces emojis to their names so that lists compare by value.
	 */
	private static List<String> names(List<Emoji> emojis)
	{
		return emojis.stream().map(Emoji::getName).collect(Collectors.toList());
	}
	
	/**
	 * Only the codepoints vary; name and groups are fixed fillers, so only regex output is
	 * meaningful.
	 */
	private static Emoji emoji(String... codepoints)
	{
		return new Emoji("test", "test", "test", 1, codepoints);
	}
	
	@Test
	void isEmojiMatchesOnlyOneWholeEmoji()
	{
		// A family sequence joined by zero-width joiners counts as one emoji, and the form with a
		// limit also accepts emoticons.
		assertTrue(EmojiUtils.isEmoji("👨‍👩‍👧‍👦"));
		assertTrue(EmojiUtils.isEmoji(":-)", 100));
		// Any character left after the emoji fails the whole-string match.
		assertFalse(EmojiUtils.isEmoji("😀x"));
		assertFalse(EmojiUtils.isEmoji(""));
		assertFalse(EmojiUtils.isEmoji(null));
	}
	
	@Test
	void containsEmojiFindsOneAnywhere()
	{
		assertTrue(EmojiUtils.containsEmoji("see you in 🇩🇪 soon", 100));
		assertFalse(EmojiUtils.containsEmoji("no emoji here"));
		assertFalse(EmojiUtils.containsEmoji(null));
	}
	
	@Test
	void searchPastItsLimitAnswersFalse()
	{
		// Two million leading characters outlast a limit of 5, so the trailing emoji is never
		// reached and the answer is false.
		assertFalse(EmojiUtils.containsEmoji("a".repeat(2000000) + "😀", 5));
	}
	
	@Test
	void getAllEmojisInStringFindsWholeSequencesInOrder()
	{
		// Results follow text order and keep multi-codepoint sequences, such as the joined family
		// and the tagged England flag, whole.
		assertEquals(Arrays.asList("red heart", "pizza", "family: man, woman, girl, boy", "flag: England", ":-)"),
				names(EmojiUtils.getAllEmojisInString("I ❤️ 🍕 with 👨‍👩‍👧‍👦 in 🏴󠁧󠁢󠁥󠁮󠁧󠁿 :-)")));
		assertTrue(EmojiUtils.getAllEmojisInString("").isEmpty());
		assertTrue(EmojiUtils.getAllEmojisInString(null).isEmpty());
	}
	
	@Test
	void getEmojiTextRepresentationDescribesEachEmoji()
	{
		// Each emoji becomes "name (category - subcategory)", joined by newlines with no trailing
		// one.
		assertEquals("flag: Germany (Flags - country-flag)\n:-) (Ascii - Ascii)", EmojiUtils.getEmojiTextRepresentation("Go 🇩🇪 :-)"));
		assertEquals("", EmojiUtils.getEmojiTextRepresentation("plain"));
		assertEquals("", EmojiUtils.getEmojiTextRepresentation(null));
	}
	
	@Test
	void catalogueHoldsTheFileTheSymbolRangeAndTheEmoticons()
	{
		// The expected order is String natural order, which puts lowercase "misc symbols" after
		// every capitalized name.
		assertEquals(Arrays.asList("Activities", "Animals & Nature", "Ascii", "Flags", "Food & Drink", "Objects", "People & Body",
				"Smileys & Emotion", "Symbols", "Travel & Places", "misc symbols"), EmojiUtils.getCategories());
		assertEquals(Arrays.asList("animal-bird", "animal-mammal", "plant-flower", "plant-other"), EmojiUtils.getSubcategories("Animals & Nature"));
		assertEquals(Arrays.asList("bird", "flamingo"), names(EmojiUtils.getEmojisBySubcategory("Animals & Nature", "animal-bird")));
		assertEquals(Arrays.asList("chequered flag", "rainbow flag"), names(EmojiUtils.getEmojisByCategory("Flags")).subList(0, 2));
		
		Emoji england = EmojiUtils.getEmojisBySubcategory("Flags", "subdivision-flag").get(0);
		assertEquals("flag: England", england.getName());
		assertEquals(7, england.getLength());
		// The tag sequence is kept as seven separate hex strings.
		assertEquals(Arrays.asList("1f3f4", "e0067", "e0062", "e0065", "e006e", "e0067", "e007f"), Arrays.asList(england.getCodepoints()));
		
		List<Emoji> flagsAndAscii = EmojiUtils.getEmojisByCategories(Arrays.asList("Flags", "Ascii"));
		// Sizes add up and the last entry is Ascii, so results follow the requested category
		// order.
		assertEquals(EmojiUtils.getEmojisByCategory("Flags").size() + EmojiUtils.getEmojisByCategory("Ascii").size(), flagsAndAscii.size());
		assertEquals("Ascii", flagsAndAscii.get(flagsAndAscii.size() - 1).getCategory());
		// The per-category sizes add up to the size of the full list.
		assertEquals(EmojiUtils.getCategories().stream().mapToInt(c -> EmojiUtils.getEmojisByCategory(c).size()).sum(), EmojiUtils.getAllEmojis().size());
	}
	
	@Test
	void parserSkipsComponentsAndTheSymbolSubgroupsTheRangeCovers()
	{
		assertTrue(EmojiUtils.getEmojisByCategory("Component").isEmpty());
		// Only religion and zodiac remain because the symbol subgroups covered by the generated
		// range are left out.
		assertEquals(Arrays.asList("religion", "zodiac"), EmojiUtils.getSubcategories("Symbols"));
		// The file's right arrow is skipped, so the generated entry stands for 27a1.
		assertEquals(Arrays.asList("27a1"), names(EmojiUtils.getAllEmojisInString("➡")));
	}
	
	@Test
	void firstEntryOfAStringWins()
	{
		// The file's unqualified sun comes before the generated "misc symbols" entry for 2600.
		Emoji sun = EmojiUtils.getAllEmojisInString("☀").get(0);
		// The earlier entry keeps its name and category, and the generated duplicate is left out
		// of its category.
		assertEquals("sun", sun.getName());
		assertEquals("Travel & Places", sun.getCategory());
		assertFalse(names(EmojiUtils.getEmojisByCategory("misc symbols")).contains("2600"));
		// A repeated emoticon is kept once.
		assertEquals(1, names(EmojiUtils.getEmojisByCategory("Ascii")).stream().filter(";o)"::equals).count());
	}
	
	@Test
	void unknownCategoriesAnswerEmpty()
	{
		assertTrue(EmojiUtils.getEmojisByCategory("none").isEmpty());
		assertTrue(EmojiUtils.getEmojisByCategories(null).isEmpty());
		assertTrue(EmojiUtils.getSubcategories("none").isEmpty());
		assertTrue(EmojiUtils.getEmojisBySubcategory("Flags", "none").isEmpty());
		assertNull(EmojiUtils.getCategoryRegex("none"));
		assertNull(EmojiUtils.getSubcategoryRegex("none", "none"));
		assertNull(EmojiUtils.getCategoriesRegex(null));
		assertNull(EmojiUtils.getEmojiRegex((Emoji) null));
	}
	
	@Test
	void regexesCoverTheirSelection()
	{
		// The compiled pattern is built from exactly the all-emoji regex text.
		assertEquals(EmojiUtils.getAllEmojiRegex(), EmojiUtils.getEmojiPattern().pattern());
		assertEquals("\\x{1f1e9}\\x{1f1ea}", EmojiUtils.getEmojiRegex(EmojiUtils.getAllEmojisInString("🇩🇪").get(0)));
		String flags = EmojiUtils.getCategoriesRegex(Arrays.asList("Flags"));
		assertEquals(flags, EmojiUtils.getCategoryRegex("Flags"));
		// The flag regex matches a run of flags, including a joined rainbow flag, but no emoticon.
		assertTrue("🏳️‍🌈🇯🇵".matches("(?:" + flags + ")+"));
		assertFalse(":-)".matches(flags));
	}
	
	@Test
	void singleCodepointsMergeIntoRanges()
	{
		// 2648 to 264a are three consecutive codepoints and merge into a class; 26ce stands alone.
		assertEquals("[\\x{2648}-\\x{264a}]|\\x{26ce}", EmojiUtils.getSubcategoryRegex("Symbols", "zodiac"));
		// Input order 2601, 2600 comes out sorted, and two adjacent codepoints stay an
		// alternation.
		assertEquals("\\x{2600}|\\x{2601}", EmojiUtils.getEmojiRegex(Arrays.asList(emoji("2601"), emoji("2600"))));
	}
	
	@Test
	void sharedFirstCodepointsAreGroupedAndLongerSequencesComeFirst()
	{
		// Flags sharing 1f1e9 are grouped under one escape followed by an atomic group of their
		// second codepoints.
		assertTrue(EmojiUtils.getSubcategoryRegex("Flags", "country-flag").startsWith("\\x{1f1e9}(?>\\x{1f1ea}|\\x{1f1f0})|"));
		// The longer sequence goes first so the alternation does not stop at the bare 1f468
		// prefix.
		assertEquals("\\x{1f468}\\x{200d}\\x{1f466}|\\x{1f468}", EmojiUtils.getEmojiRegex(Arrays.asList(emoji("1f468"), emoji("1f468", "200d", "1f466"))));
	}
}
