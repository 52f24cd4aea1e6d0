/*
 * Builds a trie by inserting a CodepointTable one code point per level, starting from a given
 * position. Missing children are created on demand with room for a single entry.
 */
package unnamed;

import android.util.SparseArray;

// A trie node whose children are kept in a SparseArray keyed by code point.
public final class TrieNode {
    public CodepointTable value;
    public final SparseArray children;

    public TrieNode(int capacity) {
        children = new SparseArray(capacity);
    }

    public final void insert(CodepointTable word, int position, int length) {
        int codepoint = word.getCodepointAt(position);
        TrieNode child = (TrieNode) this.children.get(codepoint);
        if (child == null) {
            child = new TrieNode(1);
            this.children.put(word.getCodepointAt(position), child);
        }
        // Descends while position is below length, so the word ends up stored at the child for the
        // code point at index length.
        if (length > position) {
            child.insert(word, position + 1, length);
        } else {
            child.value = word;
        }
    }
}
