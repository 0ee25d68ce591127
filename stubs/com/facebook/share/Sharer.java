package com.facebook.share;

// Stand-in for the Facebook SDK's Sharer: its Result stands for a share that went through.
public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
