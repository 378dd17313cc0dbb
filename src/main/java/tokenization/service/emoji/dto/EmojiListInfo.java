/*
 * Holds a list's date, url and version as plain strings, set once.
 */
package tokenization.service.emoji.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@ToString
public class EmojiListInfo {
    private final String date;
    private final String url;
    private final String version;
}
