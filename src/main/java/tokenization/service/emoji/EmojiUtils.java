package tokenization.service.emoji;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import tokenization.service.emoji.dto.Emoji;
import tokenization.service.emoji.dto.EmojiList;
import tokenization.service.emoji.dto.EmojiListInfo;

import utils.PatternUtils;
import utils.ResourceUtils;

/**
 * Loads the emoji test list once at class load, indexes it by category, subcategory and string,
 * and compiles one pattern that matches any known emoji.
 */
public class EmojiUtils
{
	
	private static final String LOCATION_UNICODE_EMOJI_LIST = "emojis/emoji-test-v12-0.txt";
	
	private static final String[] ASCII_EMOJIS = new String[] {
			":-D",
			":-)",
			":-]",
			";-)",
			";-]",
			";-D",
			":-*",
			";-p",
			";-P",
			";-d",

			":-p",
			":-P",
			":-d",

			":-(",
			":-[",

			":-o",
			":-O",
			":-|",
			":-/",
			":-\\",

			":)",
			":]",

			";)",
			";]",

			";o)",
			";o(",

			":o)",
			":o(",

			":oD",
			":oP",

			";o)",
			";oD",
			";("
	};
	
	private static final Map<String,List<Emoji>> mapCategory = new HashMap<String,List<Emoji>>();
	private static final Map<String,Map<String,List<Emoji>>> mapSubcategory = new HashMap<String,Map<String,List<Emoji>>>();
	private static final Map<String,Emoji> mapString = new HashMap<String,Emoji>();
	
	private static Pattern PATTERN_SINGLE_EMOTICON;
	
	/**
	 * Parsing must run first because the pattern is built from the category map that parsing
	 * fills.
	 */
	static
	{
		parseEmojiList();
		createEmojiRegexPattern();
	}
	
	/**
	 * The whole input must be exactly one emoji. The timeout is in milliseconds.
	 */
	public static boolean isEmoji(String input, int timeoutInMillis)
	{
		return PatternUtils.matchesWithTimeout(input, getEmojiPattern(), timeoutInMillis);
	}
	
	public static boolean isEmoji(String input)
	{
		return isEmoji(input, 2000);
	}
	
	/**
	 * True if an emoji occurs anywhere in the input.
	 */
	public static boolean containsEmoji(String input, int timeoutInMillis)
	{
		return PatternUtils.findWithTimeout(input, getEmojiPattern(), timeoutInMillis);
	}
	
	public static boolean containsEmoji(String input)
	{
		return containsEmoji(input, 2000);
	}
	
	/**
	 * One line per recognized emoji, as "name (category - subcategory)". Returns an empty string
	 * when there are none.
	 */
	public static String getEmojiTextRepresentation(String input)
	{
		StringBuilder emojisTextBuilder = new StringBuilder();
		
		if (containsEmoji(input)) {
			List<Emoji> emojis = getAllEmojisInString(input);
			
			boolean bFirst = true;
			
			for (Emoji emoji : emojis) {
				if (emoji == null) {
					continue;
				}
				
				if (bFirst) {
					bFirst = false;
				} else {
					emojisTextBuilder.append("\n");
				}
				
				emojisTextBuilder.append(emoji.getName() + " (" + emoji.getCategory() + " - " + emoji.getSubcategory() + ")");
			}
		}
		
		return emojisTextBuilder.toString();
	}
	
	/**
	 * Ordered by category name, then by load order within each category.
	 */
	public static List<Emoji> getAllEmojis()
	{
		return getEmojisByCategories(getCategories());
	}
	
	public static List<Emoji> getEmojisByCategory(String category)
	{
		List<Emoji> temp = mapCategory.get(category);
		if (temp == null) {
			return Collections.<Emoji>emptyList();
		}
		// Returns a copy, so callers cannot change the indexed lists.
		return new ArrayList<Emoji>(temp);
	}
	
	public static List<Emoji> getEmojisByCategories(List<String> categories)
	{
		if (categories == null || categories.isEmpty()) {
			return Collections.<Emoji>emptyList();
		}
		List<Emoji> emojis = new LinkedList<Emoji>();
		
		for (String category : categories) {
			List<Emoji> temp = getEmojisByCategory(category);
			if (temp != null && !temp.isEmpty()) {
				emojis.addAll(temp);
			}
		}
		
		return emojis;
	}
	
	public static List<Emoji> getEmojisBySubcategory(String category, String subcategory)
	{
		Map<String,List<Emoji>> tempMap = mapSubcategory.get(category);
		if (tempMap == null) {
			return Collections.<Emoji>emptyList();
		}
		
		List<Emoji> temp = tempMap.get(subcategory);
		if (temp == null) {
			return Collections.<Emoji>emptyList();
		}
		return new ArrayList<Emoji>(temp);
	}
	
	public static List<String> getCategories()
	{
		List<String> temp = new ArrayList<String>(mapCategory.keySet());
		Collections.sort(temp);
		return temp;
	}
	
	public static List<String> getSubcategories(String category)
	{
		Map<String,List<Emoji>> tempMap = mapSubcategory.get(category);
		if (tempMap == null || tempMap.isEmpty()) {
			return Collections.<String>emptyList();
		}
		
		List<String> temp = new ArrayList<String>(tempMap.keySet());
		Collections.sort(temp);
		return temp;
	}
	
	public static List<Emoji> getAllEmojisInString(String input)
	{
		List<String> emojiMatches = getAllMatchingSubstrings(input, getEmojiPattern());
		if (emojiMatches == null || emojiMatches.isEmpty()) {
			return Collections.<Emoji>emptyList();
		}
		
		List<Emoji> emojis = new LinkedList<Emoji>();
		
		for (String emojiString : emojiMatches) {
			// Null or empty input comes back from the split as a one-element list holding that
			// input, so it is skipped here.
			if (emojiString == null || emojiString.isEmpty()) {
				continue;
			}
			
			// A match whose text is not a known string representation adds nothing.
			Emoji emoji = getEmojiByString(emojiString);
			if (emoji != null) {
				emojis.add(emoji);
			}
		}
		
		return emojis;
	}
	
	public static String getAllEmojiRegex()
	{
		return getEmojiRegex(getAllEmojis());
	}
	
	public static String getCategoriesRegex(List<String> categories)
	{
		return getEmojiRegex(getEmojisByCategories(categories));
	}
	
	public static String getCategoryRegex(String category)
	{
		return getEmojiRegex(getEmojisByCategory(category));
	}
	
	public static String getSubcategoryRegex(String category, String subcategory)
	{
		return getEmojiRegex(getEmojisBySubcategory(category, subcategory));
	}
	
	public static String getEmojiRegex(List<Emoji> emojis)
	{
		if (emojis == null || emojis.isEmpty()) {
			return null;
		}
		
		// Groups emojis by their codepoint count.
		Map<Integer, List<Emoji>> emojiLengthMap = emojis.stream().collect(Collectors.toMap(
				Emoji::getCodepointsLength,
				emoji -> {
					List<Emoji> list = new LinkedList<Emoji>();
					list.add(emoji);
					return list;
				},
				(oldList, newList) -> {
					oldList.addAll(newList);
					return oldList;
				}
				));
		
		// Longest sequences go first. Alternation tries branches left to right, so a shorter emoji
		// that is a prefix of a longer one would otherwise match first and split the sequence.
		List<Integer> sortedEmojiLengths = emojiLengthMap.keySet().stream().sorted((l1, l2) -> Integer.compare(l2, l1)).collect(Collectors.toList());
		
		StringBuilder sb = new StringBuilder();
		for (Integer emojiLength : sortedEmojiLengths) {
			List<Emoji> emojiList = emojiLengthMap.get(emojiLength);
			String regex = buildEmojiRegex(emojiLength, emojiList);
			if (regex == null || regex.isBlank()) {
				continue;
			}
			
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(regex);
		}
		
		return sb.toString();
	}
	
	private static String buildEmojiRegex(int codepointLength, List<Emoji> emojis)
	{
		if (codepointLength <= 0 || emojis == null || emojis.isEmpty()) {
			return null;
		}
		
		// Keeps only emojis of exactly this length, even if the list mixes lengths.
		List<Emoji> filteredEmojis = emojis.stream().filter(emoji -> emoji.getCodepointsLength() == codepointLength).collect(Collectors.toList());
		
		if (filteredEmojis == null || filteredEmojis.isEmpty()) {
			return null;
		}
		
		if (codepointLength == 1) {
			return buildSingleCodepointEmojiRegex(filteredEmojis);
		}
		
		return buildMultiCodepointEmojiRegexOptimized(codepointLength, filteredEmojis);
	}
	
	private static String buildSingleCodepointEmojiRegex(List<Emoji> emojis)
	{
		// Codepoints are hex strings, parsed to numbers so that consecutive values can be merged
		// into ranges.
		List<Long> sortedSingleCodepointEmojis = emojis.stream().map(emoji -> Long.parseLong(emoji.getCodepoints()[0], 16)).sorted().collect(Collectors.toList());
		
		List<CodepointRange> ranges = new LinkedList<CodepointRange>();
		// -1 means no range is open yet, since parsed codepoints are never negative.
		long lastCodepoint = -1;
		long startCodepoint = -1;
		long endCodepoint = -1;
		
		for (Long cp : sortedSingleCodepointEmojis) {
			long currentCodepoint = cp;
			
			if (lastCodepoint == -1) {
				lastCodepoint = currentCodepoint;
				startCodepoint = currentCodepoint;
				endCodepoint = currentCodepoint;
			} else {
				// Consecutive values extend the open range and any gap closes it. For 2600, 2601,
				// 2602, 2605 the ranges are 2600-2602 and 2605.
				if (lastCodepoint == currentCodepoint - 1) {
					endCodepoint = currentCodepoint;
					lastCodepoint = currentCodepoint;
				} else {
					ranges.add(new CodepointRange(startCodepoint, endCodepoint));
					lastCodepoint = currentCodepoint;
					startCodepoint = currentCodepoint;
					endCodepoint = currentCodepoint;
				}
			}
		}
		// Flushes the last open range. The caller always passes at least one emoji, so a range is
		// open here.
		ranges.add(new CodepointRange(startCodepoint, endCodepoint));
		
		// Longer ranges are placed earlier in the alternation.
		Collections.sort(ranges, (r1, r2) -> Integer.compare(r2.getLength(), r1.getLength()));
		
		return getCodepointRangesRegex(ranges);
	}
	
	private static String buildMultiCodepointEmojiRegexOptimized(int codepointLength, List<Emoji> emojis)
	{
		// All emojis passed in here have the exact same length in codepoints, so emojis sharing a starting
		// codepoint can be combined into one atomic group following that starting codepoint.
		
		// Create a map of all starting codepoints to their cluster of emojis
		Map<Long,List<Emoji>> startingCodepointMap = emojis.stream().collect(Collectors.toMap(
				Emoji::getStartingCodepoint,
				emoji -> {
					List<Emoji> list = new LinkedList<Emoji>();
					list.add(emoji);
					return list;
				},
				(list1, list2) -> {
					list1.addAll(list2);
					return list1;
				}
				));
		
		// Sort the entries of the starting codepoint map in descending cluster size.
		List<Map.Entry<Long,List<Emoji>>> startingCodepoints = startingCodepointMap.entrySet().stream().sorted((entry1, entry2) -> Integer.compare(entry2.getValue().size(), entry1.getValue().size())).collect(Collectors.toList());
		
		// Create two separate lists of starting codepoints with Emoji count > 1 and with emoji count = 1 respectively.
		// List frequentStartingCodepoints contains Map.Entries for the clusters of Emojis with the same starting codepoint
		List<Map.Entry<Long,List<Emoji>>> frequentStartingCodepoints = startingCodepoints.stream().filter(entry -> entry.getValue().size() > 1).sorted((entry1, entry2) -> Integer.compare(entry2.getValue().size(), entry1.getValue().size())).collect(Collectors.toList());
		// List rareStartingCodepoints contains Emoji instances whose starting codepoints aren't shared by any other Emoji instance
		List<Map.Entry<Long,List<Emoji>>> rareStartingCodepoints = startingCodepoints.stream().filter(entry -> entry.getValue().size() == 1).collect(Collectors.toList());
		
		StringBuilder sb = new StringBuilder();
		// Generate regexes for each of the Map.Entries in frequentStartingCodepoints list and add them to the StringBuilder sb with an or '|' delimiter between.
		for (Map.Entry<Long,List<Emoji>> entry : frequentStartingCodepoints) {
			if (entry == null || entry.getKey() == null || entry.getValue() == null || entry.getValue().isEmpty()) {
				// This condition should never be true, but we might as well check just in case something is off in the input data.
				continue;
			}
			if (sb.length() > 0) {
				sb.append('|');
			}
			String startingCodepoint = Long.toString(entry.getKey(), 16);
			List<Emoji> emojiList = entry.getValue();
			
			// A shared first codepoint is written once, followed by an atomic group of the
			// remaining codepoints, as in \x{a}(?>\x{b}\x{c}|\x{d}\x{e}). Once a branch matches,
			// the engine does not backtrack into the group to try another.
			sb.append(getCodepointRegex(startingCodepoint));
			sb.append("(?>");
			
			StringBuilder sbEmojis = new StringBuilder();
			for (Emoji emoji : emojiList) {
				if (emoji == null) {
					continue;
				}
				if (sbEmojis.length() > 0) {
					sbEmojis.append('|');
				}
				String[] codepoints = emoji.getCodepoints();
				// Index 0 is the shared starting codepoint, already written before the group.
				for (int i = 1; i < codepoints.length; i++) {
					sbEmojis.append(getCodepointRegex(codepoints[i]));
				}
			}
			
			sb.append(sbEmojis.toString());
			sb.append(')');
		}
		// For each of the Emojis in rareStartingCodepoints, build a nonatomized regex and add it to the StringBuilder sb.
		for (Map.Entry<Long,List<Emoji>> entry : rareStartingCodepoints) {
			List<Emoji> emojiList = entry.getValue();
			
			for (Emoji emoji : emojiList) {
				if (sb.length() > 0) {
					sb.append('|');
				}
				// A starting codepoint used by one emoji gains nothing from grouping, so the full
				// sequence is written.
				sb.append(getEmojiRegex(emoji));
			}
		}
		
		return sb.toString();
	}
	
	public static String getEmojiRegex(Emoji emoji)
	{
		if (emoji == null) {
			return null;
		}

		return getCodepointsRegex(emoji.getCodepoints());
	}
	
	private static String getCodepointRangesRegex(List<CodepointRange> ranges)
	{
		if (ranges == null || ranges.isEmpty()) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (CodepointRange range : ranges) {
			if (range == null) {
				continue;
			}
			String regex = range.getRegex();
			if (regex == null || regex.isBlank()) {
				continue;
			}
			
			if (sb.length() > 0) {
				sb.append('|');
			}
			
			sb.append(regex);
		}
		
		return sb.toString();
	}
	
	private static String getCodepointRegex(String codepoint)
	{
		if (codepoint == null || codepoint.isBlank()) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("\\x{").append(codepoint).append('}');
		return sb.toString();
	}
	
	private static String getCodepointsRegex(String[] codepoints)
	{
		if (codepoints == null || codepoints.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		
		for (String codepoint : codepoints) {
			if (codepoint == null) {
				continue;
			}
			
			sb.append(getCodepointRegex(codepoint));
		}
		return sb.toString();
	}
	
	public static Pattern getEmojiPattern()
	{
		return PATTERN_SINGLE_EMOTICON;
	}
	
	private static String cleanCodepointString(String codepoint)
	{
		if (codepoint == null || codepoint.isEmpty()) {
			return null;
		}
		
		// Lowercasing runs before the prefix check, so "U+1F600" and "u+1f600" both become
		// "1f600".
		codepoint = codepoint.trim().toLowerCase();
		
		// Remove "U+" from the beginning of the codepoint
		if (codepoint.startsWith("u+")) {
			codepoint = codepoint.substring(2);
		}
		
		if (codepoint.isEmpty()) {
			return null;
		}
		
		return codepoint;
	}
	
	private static void parseEmojiList()
	{
		updateEmojiMappings(parseUnicodeEmojiList());
	}
	
	private static void createEmojiRegexPattern()
	{
		// Every codepoint is written as \x{hex}, so ASCII emoticons containing regex
		// metacharacters such as ')' or '|' need no escaping.
		// @formatter:off
		PATTERN_SINGLE_EMOTICON = Pattern.compile(
				getAllEmojiRegex(),
				Pattern.UNICODE_CHARACTER_CLASS
		);
		// @formatter:on
	}
	
	private static EmojiList parseUnicodeEmojiList()
	{
		// Initialize Patterns for metadata
		Pattern infoDatePattern = Pattern.compile("^# Date: (.*)");
		Pattern infoVersionPattern = Pattern.compile("^# Version: (.*)");
		Pattern groupPattern = Pattern.compile("^# group: (.*)");
		Pattern subgroupPattern = Pattern.compile("^# subgroup: (.*)");
		// Initialize Pattern for codepoints
		Pattern codepointPattern = Pattern.compile(
				"^(?<codepoints>\\w{4,}[^;]*);\\s*(?<status>[\\w-]*qualified)\\s*#\\s?(?<emoji>[^\\s]+)\\s+(?<name>.*)$"
				);
		
		// A data line needs at least four word characters before ';', then a status ending in
		// "qualified" (fully, minimally and unqualified all match), then '#', the glyph and its
		// name. Header lines set the date, version, group and subgroup, and the group and subgroup
		// apply to every following data line.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(ResourceUtils.getResourceStream(LOCATION_UNICODE_EMOJI_LIST), StandardCharsets.UTF_8));) {
			List<Emoji> emojis = new LinkedList<Emoji>();
			
			// Initialize things
			String infoDate = null;
			String infoVersion = null;
			String line = null;
			String currentGroup = null;
			String currentSubgroup = null;
			
			while ((line = br.readLine()) != null) {
				Matcher m;
				// Process metadata
				if ((m = infoDatePattern.matcher(line)).matches()) {
					infoDate = m.group(1);
					continue;
				}
				if ((m = infoVersionPattern.matcher(line)).matches()) {
					infoVersion = m.group(1);
					continue;
				}
				if ((m = groupPattern.matcher(line)).matches()) {
					currentGroup = m.group(1);
					continue;
				}
				if ((m = subgroupPattern.matcher(line)).matches()) {
					currentSubgroup = m.group(1);
					continue;
				}
				
				// Process Emojis
				if (currentGroup == null || currentSubgroup == null) {
					// Data lines before the first group and subgroup headers are ignored.
					continue;
				}
				
				// Skip these symbol subgroups; the unicode symbols from 0x2600 to 0x27ff are added separately below.
				if ((currentGroup.equals("Symbols")) && (currentSubgroup.matches("arrow|av-symbol|other-symbol|keycap|alphanum|geometric"))) {
					continue;
				}
				
				// Match Emoji
				if ((m = codepointPattern.matcher(line)).matches()) {
					// Spaces before ';' produce no empty element, because split drops trailing
					// empty strings.
					String[] codepoints = m.group("codepoints").split("\\s+");
					if (codepoints != null) {
						for (int i = 0; i < codepoints.length; i++) {
							codepoints[i] = cleanCodepointString(codepoints[i]);
						}
					}
					// Length counts codepoints of the glyph, not chars, so a character outside the
					// Basic Multilingual Plane counts once.
					Emoji e = new Emoji(m.group("name"), currentGroup, currentSubgroup, m.group("emoji").codePointCount(0, m.group("emoji").length()), codepoints);
					emojis.add(e);
				}
			}
			
			// Add "Emojis" for ranges of unicode symbols in proper emoji formatting for consistency and API simplicity
			emojis.addAll(createEmojisForUnicodeRange("misc symbols", "misc symbols", "2600", "27FF"));
			
			// Add "Emojis" for ASCII representations of classic emojis
			emojis.addAll(createAsciiEmojis("Ascii", "Ascii", ASCII_EMOJIS));
			
			EmojiListInfo info = new EmojiListInfo(infoDate, "https://unicode.org/Public/emoji/latest/emoji-test.txt", infoVersion);
			
			return new EmojiList(info, emojis);
		} catch (Exception e) {
			// Any read or parse failure prints the stack trace and returns null, which leaves the
			// category maps empty.
			e.printStackTrace();
		}
		return null;
		
	}
	
	private static void updateEmojiMappings(EmojiList emojiList)
	{
		mapCategory.clear();
		mapSubcategory.clear();
		
		if (emojiList == null || emojiList.getEmojis() == null || emojiList.getEmojis().isEmpty()) {
			return;
		}
		
		// Entries are handled in list order and the first with a given string representation wins,
		// so file entries take precedence over the symbol range and ASCII entries added after
		// them.
		for (Emoji emoji : emojiList.getEmojis()) {
			// Generate unique string representation of the emoji in order to check for duplicates
			String emojiString = emoji.getStringRepresentation();
			
			// Check if current emoji already exists
			if (mapString.containsKey(emojiString)) {
				// Skip to next emoji if it already exists
				continue;
			}
			
			List<Emoji> temp = mapCategory.get(emoji.getCategory());
			if (temp == null) {
				temp = new LinkedList<Emoji>();
			}
			temp.add(emoji);
			mapCategory.put(emoji.getCategory(), temp);
			
			Map<String,List<Emoji>> tempMap = mapSubcategory.get(emoji.getCategory());
			if (tempMap == null) {
				tempMap = new HashMap<String,List<Emoji>>();
			}
			temp = tempMap.get(emoji.getSubcategory());
			if (temp == null) {
				temp = new LinkedList<Emoji>();
			}
			temp.add(emoji);
			tempMap.put(emoji.getSubcategory(), temp);
			mapSubcategory.put(emoji.getCategory(), tempMap);
			
			mapString.put(emojiString, emoji);
		}
	}
	
	private static List<Emoji> createAsciiEmojis(String category, String subcategory, String... emojiStrings)
	{
		List<Emoji> emojis = new LinkedList<Emoji>();
		for (String emojiString : emojiStrings) {
			// Each char of the emoticon becomes a lowercase hex codepoint, so ":-)" gives 3a, 2d,
			// 29.
			String[] codepoints = emojiString.codePoints().mapToObj(i -> Integer.toString(i, 16)).toArray(String[]::new);
			
			if (codepoints == null || codepoints.length == 0)
				continue;
			
			emojis.add(new Emoji(emojiString, category, subcategory, codepoints.length, codepoints));
		}
		return emojis;
	}
	
	private static List<Emoji> createEmojisForUnicodeRange(String category, String subcategory, String startCodepoint, String endCodepoint)
	{
		return createEmojisForUnicodeRange(category, subcategory, Integer.parseInt(startCodepoint, 16), Integer.parseInt(endCodepoint, 16));
	}
	
	private static List<Emoji> createEmojisForUnicodeRange(String category, String subcategory, int startCodepoint, int endCodepoint)
	{
		List<Emoji> emojis = new LinkedList<Emoji>();
		// Both ends are inclusive: 2600 to 27FF yields 512 single-codepoint entries, each named by
		// its unpadded lowercase hex.
		for (int l = startCodepoint; l <= endCodepoint; l++) {
			String codepoint = Integer.toString(l, 16);
			Emoji e = new Emoji(codepoint, category, subcategory, 1, new String[] { codepoint });
			emojis.add(e);
		}
		return emojis;
	}
	
	private static Emoji getEmojiByString(String emojiString)
	{
		return mapString.get(emojiString);
	}
	
	private static List<String> getAllMatchingSubstrings(String input, Pattern pattern)
	{
		return splitStringWithPattern(input, pattern, true);
	}
	
	/**
	 * With onlyMatches true, only matched substrings are returned. Otherwise matches and the text
	 * between them alternate in input order. Null or empty input returns a one-element list
	 * holding the input.
	 */
	private static List<String> splitStringWithPattern(String input, Pattern pattern, boolean onlyMatches)
	{
		if (input == null || input.length() == 0) {
			return Collections.<String>singletonList(input);
		}
		// Initialize new LinkedList to hold matches and non-matches
		List<String> result = new LinkedList<String>();
		
		Matcher m = pattern.matcher(input);
		
		// Set initial lastIndex value to beginning of the input
		int lastIndex = 0;
		
		// While a match of pattern is found
		while (m.find()) {
			// Get (and set) the current start position of the match
			int matchStart = m.start();
			// Get (and set) the current end position of the match
			int matchEnd = m.end();
			
			if (!onlyMatches) {
				// If there is a non-match between the last iteration and the current match OR if this is the beginning and the match doesn't start at the beginning of the input
				if ( matchStart > lastIndex ) {
					// Add the non-match substring to the result
					result.add(input.substring(lastIndex, matchStart));
				}
			}
			
			// Add the current match to the result
			result.add(input.substring(matchStart, matchEnd));
			
			// Set the lastIndex to the end position of the match
			lastIndex = matchEnd;
		}
		
		if (!onlyMatches) {
			// If trailing text found after last match
			if (lastIndex < input.length()) {
				// Add last sequence of non-matching characters
				result.add(input.substring(lastIndex, input.length()));
			}
		}
		
		// Return result after splitting input string and matches according to regex
		return result;
	}
}
