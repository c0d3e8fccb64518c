/*
 * Enumerates five page targets; a constant carries no data beyond its own identity.
 */
package com.torrivel.yipai.event;

public enum ChangePageEvent {

	HOME, POST, MALL_POS, ME, AUCTION_POS;
}
