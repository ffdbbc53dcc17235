/** Stand-in for the Facebook SDK's Sharer (no Facebook here): Result is what a finished share reports. */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
