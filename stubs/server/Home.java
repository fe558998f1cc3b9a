/*
 * Stand-in backend, home, main shell, news and village paths.
 */
package server;

class Home {

    static void register(StubServer s) {
    }
}
