/*
 * Acts of the server stand-in (StubServer) for follows, fans, collections, posts and comments, share info: a stand-in for the real backend's handlers.
 */
package stubs.server;

final class SocialActs {

    private SocialActs() {
    }

    static void register() {
    }
}
