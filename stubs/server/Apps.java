/*
 * Stand-in backend, application screens' paths (traffic).
 */
package server;

class Apps {

    static void register(StubServer s) {
    }
}
