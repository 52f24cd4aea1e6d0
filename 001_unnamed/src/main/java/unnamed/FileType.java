/*
 * Four kinds of filesystem entry: file, directory, link, and anything else.
 */
package unnamed;

public enum FileType {
   FILE,
   DIRECTORY,
   LINK,
   OTHER;
}
