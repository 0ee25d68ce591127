// Stand-in for Play In-App Review ReviewInfo: the ticket that lets one review flow be launched.
package com.google.android.play.core.review;

public class ReviewInfo {
}
