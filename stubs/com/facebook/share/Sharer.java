// Stand-in for the Facebook SDK's Sharer: its Result stands for a share that went through.
package com.facebook.share;

public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
