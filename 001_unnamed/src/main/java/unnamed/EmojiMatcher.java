package unnamed;

import java.nio.ByteBuffer;

/**
 * Walks the emoji trie one code point at a time for RadioUiHelper.findEmojiMatches. state 2 means
 * a sequence is being followed from rootNode; currentDepth counts its code points, flushNode is
 * the node of the last completed sequence and lastCodepoint the code point read before it.
 */
public final class EmojiMatcher {
    public int state = 1;
    public final TrieNode rootNode;
    public TrieNode currentNode;
    public TrieNode flushNode;
    public int currentDepth;
    public int lastCodepoint;

    public EmojiMatcher(TrieNode rootNode) {
        this.rootNode = rootNode;
        this.currentNode = rootNode;
    }

    /** Back to the root, no sequence open. */
    public final void reset() {
        this.state = 1;
        this.currentNode = this.rootNode;
        this.currentDepth = 0;
    }

    /**
     * A single code point is an emoji only when its entry is marked as drawn in emoji style by
     * default (slot 6 of the entry's table) or when an emoji variation selector (U+FE0F) came
     * right before the end.
     */
    public final boolean isTailValid() {
        BaseMapIterator t = this.currentNode.value.getAccessor();
        int o = t.getShortAt(6);
        if (o != 0 && ((ByteBuffer) t.backing).get(o + t.currentIndex) != 0) {
            return true;
        }
        return this.lastCodepoint == 65039;
    }
}
