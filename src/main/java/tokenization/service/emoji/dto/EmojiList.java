/*
 * Pairs the list's descriptive info with its emoji entries, both fixed at construction.
 */
package tokenization.service.emoji.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import java.util.List;

@Getter
@AllArgsConstructor
@ToString
public class EmojiList {
    private final EmojiListInfo info;
    private final List<Emoji> emojis;
}
