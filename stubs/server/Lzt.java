/*
 * Stand-in backend, 链政通 (meetings and notifications for officials) paths.
 */
package server;

class Lzt {

    static void register(StubServer s) {
    }
}
