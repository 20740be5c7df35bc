// Stand-in for the Facebook Android SDK's Sharer (com.facebook:facebook-share): only its Result, what a
// finished share hands to FacebookCallback.onSuccess.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
