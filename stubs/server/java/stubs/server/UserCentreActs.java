/*
 * Acts of the server stand-in (StubServer) for wallet, deposits, messages, promotion, profile: a stand-in for the real backend's handlers.
 */
package stubs.server;

final class UserCentreActs {

    private UserCentreActs() {
    }

    static void register() {
    }
}
