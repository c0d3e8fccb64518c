/*
 * Acts of the server stand-in (StubServer) for lots, sessions, bids, reminders, lists by category, my bids: a stand-in for the real backend's handlers.
 */
package stubs.server;

final class AuctionActs {

    private AuctionActs() {
    }

    static void register() {
    }
}
