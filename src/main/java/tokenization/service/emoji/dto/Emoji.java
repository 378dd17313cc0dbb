/*
 * Immutable emoji record with codepoints kept as hexadecimal strings; its derived getters build
 * the rendered text and first codepoint, and Jackson omits them so only stored fields serialize.
 */
package tokenization.service.emoji.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@ToString
public class Emoji {
    private final String name;
    private final String category;
    private final String subcategory;
    private final int length;
    private final String[] codepoints;

    @JsonIgnore
    public String getStringRepresentation() {
        // Returns null rather than an empty string when there are no codepoints; null entries are
        // skipped, so {"1F600", null} yields one emoji.
        if(getCodepoints() == null || getCodepoints().length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for(String codepointString : getCodepoints()) {
            if(codepointString != null) {
                // codepoints are stored as hexadecimal strings
                int codepoint = Integer.parseInt(codepointString,16);
                sb.append(Character.toChars(codepoint));
            }
        }
        return sb.toString();
    }

    @JsonIgnore
    public Long getStartingCodepoint() {
        // Parses the first hex codepoint, e.g. "1F600" gives 128512, or null when none.
        return getCodepointsLength() < 1 ? null : Long.parseLong(codepoints[0], 16);
    }

    @JsonIgnore
    public String getStartingCodepointString() {
        return getCodepointsLength() < 1 ? null : codepoints[0];
    }

    @JsonIgnore
    public int getCodepointsLength() {
        return codepoints == null ? 0 : codepoints.length;
    }
}
