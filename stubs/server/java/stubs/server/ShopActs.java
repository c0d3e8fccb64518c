/*
 * Acts of the server stand-in (StubServer) for orders, pay centre, logistics, coupons, addresses: a stand-in for the real backend's handlers.
 */
package stubs.server;

final class ShopActs {

    private ShopActs() {
    }

    static void register() {
    }
}
