/*
 * Three-way key classification: PTT key, media key, or not PTT.
 */
package unnamed;

public enum KeyKind {
    PTT_KEY,
    MEDIA_KEY,
    NOT_PTT
}
