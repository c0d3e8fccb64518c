// Stand-in for autobahn-android's de.tavendo.autobahn.WebSocketHandler (not served).
package de.tavendo.autobahn;

public class WebSocketHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
