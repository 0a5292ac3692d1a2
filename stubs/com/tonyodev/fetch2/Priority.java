// Stand-in for Fetch 2 (com.tonyodev.fetch2.Priority): queue order of a request.
package com.tonyodev.fetch2;

/**
 * Queued downloads start highest priority first, then in the order they were added.
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
