/*
 * Message object holding one boolean network flag, set in the constructor and read back.
 */
package alw.phone.events;

public class NetworkConnectivityEvent {

    boolean isNetwork;

    public NetworkConnectivityEvent(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    public boolean isNetwork() {
        return isNetwork;
    }
}
