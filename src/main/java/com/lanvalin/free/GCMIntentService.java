package com.lanvalin.free;

/**
 * Empty class with no members, defining no behavior of its own.
 */
public class GCMIntentService {
}
