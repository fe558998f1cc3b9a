/*
 * Stand-in backend, personal centre, settings, messages, scan and update paths.
 */
package server;

class Personal {

    static void register(StubServer s) {
    }
}
