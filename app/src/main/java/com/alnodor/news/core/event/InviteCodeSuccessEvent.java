package com.alnodor.news.core.event;

/**
 * The invite code was accepted; reaches the InvitationCodeEvent subscribers.
 */
public class InviteCodeSuccessEvent extends InvitationCodeEvent {
}
