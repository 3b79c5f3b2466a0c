/*
 * Eleven plain enum constants, with no fields or methods.
 */
package alw.phone.utils;

public enum Source {
    THEME,
    TAG,
    VIDEO,
    VIDEO_PREVIEW,
    NEW,
    POPULAR,
    DOWNLOADED,
    AVAILABLE,
    FAVOURITES,
    RANDOM,
    COLLECTION_RANDOM
}
