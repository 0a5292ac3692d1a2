package collection;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map, used for request headers; the headers are sent in the order they were
 * put.
 */
public class KeyValueMap<K, V> extends LinkedHashMap<K, V> {
}
