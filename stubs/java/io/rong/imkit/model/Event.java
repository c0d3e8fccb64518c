// Stand-in for RongCloud IMKit's io.rong.imkit.model.Event (not served). IMKit posts these on its own event
// bus, not the app's; the stand-in has no such bus, so none is posted.
package io.rong.imkit.model;

public class Event {
    public static class ConnectEvent {
        private boolean connectStatus;

        public boolean getConnectStatus() {
            return connectStatus;
        }
    }
}
