package com.google.android.play.core.review;

// Stand-in for Play In-App Review ReviewInfo: the ticket that lets one review flow be launched.
public class ReviewInfo {
}
