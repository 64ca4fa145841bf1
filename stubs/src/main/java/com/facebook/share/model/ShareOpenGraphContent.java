package com.facebook.share.model;

/**
 * Stand-in for the Facebook Open Graph share content (the app only asks whether it can be shown).
 */
public class ShareOpenGraphContent extends ShareContent {
}
