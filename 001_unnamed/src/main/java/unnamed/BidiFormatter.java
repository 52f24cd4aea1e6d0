/*
 * Decides how to surround text with Unicode direction marks and embedding codes so it displays
 * correctly inside a left-to-right or right-to-left context. firstStrongDirection scans forward
 * and lastStrongDirection scans backward through a BidiCharIterator, tracking explicit embedding
 * levels. unicodeWrap combines their answers with an androidx first-strong heuristic to choose a
 * leading mark, an optional LRE/RLE…PDF wrapper and a trailing mark. The two static scanners keep
 * no state between calls; a formatter instance carries only its context direction, and the static
 * block builds shared LTR and RTL instances.
 */
package unnamed;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import android.text.SpannableStringBuilder;

/** Wraps text with Unicode direction marks and embeddings for a left-to-right or right-to-left context. */
public final class BidiFormatter {
    /**
     * U+200E LEFT-TO-RIGHT MARK as a one-character string: invisible, but strong left-to-right for
     * the bidi algorithm.
     */
    public static final String LRM_STRING;
    /**
     * U+200F RIGHT-TO-LEFT MARK as a one-character string, the right-to-left counterpart of
     * LRM_STRING.
     */
    public static final String RLM_STRING;
    /**
     * Shared formatters for a left-to-right and a right-to-left context.
     */
    public static final BidiFormatter LTR;
    public static final BidiFormatter RTL;
    /**
     * Context direction, true for right-to-left; it decides which mark unicodeWrap emits and
     * whether the text gets an embedding.
     */
    public final boolean mIsRtl;

    static {
        TextDirectionHeuristicCompat defaultHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        LTR = new BidiFormatter(false);
        RTL = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtl) {
        TextDirectionHeuristicCompat ltrHeuristic = TextDirectionHeuristicsCompat.LTR;
        this.mIsRtl = isRtl;
    }

    // Direction at the start of the text: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int firstStrongDirection(CharSequence charSequence) {
        BidiCharIterator bidiCharIterator = new BidiCharIterator(charSequence);
        // Scanning starts at the first character, and the loop below advances pos by hand instead
        // of through an iterator method.
        bidiCharIterator.pos = 0;
        // firstNonEmptyLevel becomes nonzero once a non-neutral character is found inside an
        // embedding, which ends the loop; embeddingDirection holds the direction of the latest
        // open embedding and is cleared by PDF.
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int pos = bidiCharIterator.pos;
            if (pos >= bidiCharIterator.limit || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence text = bidiCharIterator.text;
            // A high surrogate starts a supplementary code point, which is decoded whole; pos then
            // advances by its char count, so the low half is never classified on its own.
            boolean highSurrogate = Character.isHighSurrogate(bidiCharIterator.current = text.charAt(pos));
            int next = bidiCharIterator.pos;
            byte directionality;
            if (highSurrogate) {
                int codePointAt = Character.codePointAt(text, next);
                int current = bidiCharIterator.pos;
                bidiCharIterator.pos = Character.charCount(codePointAt) + current;
                directionality = Character.getDirectionality(codePointAt);
            } else {
                next++;
                bidiCharIterator.pos = next;
                char c = bidiCharIterator.current;
                // Characters below U+0700 take their directionality from BidiCharIterator's
                // precomputed table instead of Character.getDirectionality.
                if (c < '\u0700') {
                    directionality = BidiCharIterator.LOW_DIRECTIONALITY[c];
                } else {
                    directionality = Character.getDirectionality(c);
                }
            }
            // Directionality values are java.lang.Character constants: 0 strong LTR, 1 and 2
            // strong RTL (Arabic included), 9 boundary neutral, 14/15 LRE/LRO, 16/17 RLE/RLO, 18
            // PDF.
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    // Boundary neutrals are skipped and never end the scan.
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            embeddingDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            embeddingDirection = 1;
                            continue;
                        case 18:
                            // PDF closes one level and forgets the direction, because only the
                            // latest embedding's direction is tracked.
                            embeddingLevel--;
                            embeddingDirection = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Reached by weak characters at any level and by strong ones inside an embedding. At
            // level 0 firstNonEmptyLevel stays 0 and scanning goes on; otherwise the loop stops.
            // In "123" every digit lands here at level 0, so the scan reaches the end and 0 is
            // returned.
            firstNonEmptyLevel = embeddingLevel;
        }
        if (firstNonEmptyLevel != 0) {
            // Example: RLE followed by a Hebrew letter leaves level 1 and embeddingDirection 1, so
            // 1 is returned without walking back.
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // Walk back to find the embedding that encloses the first strong character.
            while (bidiCharIterator.pos > 0) {
                // PDF raises the level. An LRE/LRO or RLE/RLO gives the answer only when the level
                // equals firstNonEmptyLevel; otherwise it lowers the level. Trace RLE LRE PDF x:
                // the scan ends at level 1 with no direction, and walking back gives x skipped,
                // PDF to 2, LRE mismatched and dropped to 1, RLE matched, result 1.
                switch (bidiCharIterator.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        // Reached for empty text, text with no strong character outside embeddings, or a walk back
        // that finds no matching opener.
        return 0;
    }

    // Direction at the end of the text: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int lastStrongDirection(CharSequence charSequence) {
        BidiCharIterator bidiCharIterator = new BidiCharIterator(charSequence);
        // Starts past the last character and reads backwards, so a PDF is met before the embedding
        // it closes and raises the level i.
        bidiCharIterator.pos = bidiCharIterator.limit;
        int i = 0;
        outer: while (true) {
            // Each restart of outer sets lastNonEmptyLevel to the current i, recording the level
            // of the last non-neutral character found; at level 0 it stays 0.
            int lastNonEmptyLevel = i;
            while (bidiCharIterator.pos > 0) {
                byte previousDirectionality = bidiCharIterator.previousDirectionality();
                if (previousDirectionality != 0) {
                    if (previousDirectionality != 1 && previousDirectionality != 2) {
                        if (previousDirectionality != 9) {
                            switch (previousDirectionality) {
                                case 14:
                                case 15:
                                    // An opener at the recorded level gives its direction; one at
                                    // another level only closes a level (the i-- below). Example:
                                    // "abc" RLE Hebrew PDF gives PDF to i 1, the Hebrew letter
                                    // records level 1, then RLE matches and 1 is returned although
                                    // the text starts in Latin.
                                    if (lastNonEmptyLevel == i) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyLevel == i) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    i++;
                                    continue;
                                default:
                                    // Weak characters restart outer only while no level has been
                                    // recorded, capturing the current i.
                                    if (lastNonEmptyLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            i--;
                        }
                        continue;
                    }
                    // Strong RTL inside an embedding records its level instead of answering; at
                    // level 0 it is the answer.
                    if (i != 0) {
                        if (lastNonEmptyLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                // Strong LTR at level 0 is the answer; inside an embedding it records the level
                // the same way as the RTL case.
                if (i == 0) {
                    return -1;
                }
                if (lastNonEmptyLevel == 0) {
                    continue outer;
                }
            }
            // Reached when the start is hit without a decision, including for empty text.
            return 0;
        }
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        TextDirectionHeuristicCompat textDirectionHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        // Null text yields null rather than an empty builder.
        if (charSequence == null) {
            return null;
        }
        // The text's own direction comes from its first strong character and defaults to LTR when
        // there is none.
        boolean isRtlText = textDirectionHeuristic.isRtl(charSequence, 0, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean isRtlText1 = (isRtlText ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR).isRtl(charSequence, 0, charSequence.length());
        String markAfter = "";
        String rlm = RLM_STRING;
        String lrm = LRM_STRING;
        boolean z = this.mIsRtl;
        // Leading mark: an LTR context gets LRM when the text is RTL or starts RTL, an RTL context
        // gets RLM when the text is LTR or starts LTR, otherwise nothing is added.
        spannableStringBuilder.append(!z && (isRtlText1 || firstStrongDirection(charSequence) == 1) ? lrm
                : z && (!isRtlText1 || firstStrongDirection(charSequence) == -1) ? rlm : "");
        // Text whose direction differs from the context is embedded: RLE (U+202B) for RTL text,
        // LRE (U+202A) for LTR text, closed by PDF (U+202C). Example: Hebrew text in the LTR
        // formatter becomes LRM, RLE, text, PDF, LRM.
        if (isRtlText != z) {
            spannableStringBuilder.append(isRtlText ? '\u202b' : '\u202a');
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append('\u202c');
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean isRtlText2 = (isRtlText ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR).isRtl(charSequence, 0, charSequence.length());
        // The trailing mark follows the same rule as the leading one but uses the direction at the
        // end of the text.
        if (!z && (isRtlText2 || lastStrongDirection(charSequence) == 1)) {
            markAfter = lrm;
        } else if (z && (!isRtlText2 || lastStrongDirection(charSequence) == -1)) {
            markAfter = rlm;
        }
        spannableStringBuilder.append(markAfter);
        return spannableStringBuilder;
    }
}
