/*
 * Marks a request queue slot; it declares no members.
 */
package com.bribetra.sdk.core.controller.queue;

public interface AdRequestSlot {
}
