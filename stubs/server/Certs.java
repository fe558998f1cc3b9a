/*
 * Stand-in backend, digital certificate paths.
 */
package server;

class Certs {

    static void register(StubServer s) {
    }
}
