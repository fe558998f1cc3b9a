/*
 * Stand-in backend, Baidu OCR paths (ID card, licences, custom templates): the fields are read from a QR code in the photo.
 */
package server;

class Ocr {

    static void register(StubServer s) {
    }
}
