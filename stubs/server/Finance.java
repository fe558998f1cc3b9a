/*
 * Stand-in backend, finance and loan paths.
 */
package server;

class Finance {

    static void register(StubServer s) {
    }
}
