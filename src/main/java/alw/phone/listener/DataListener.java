/*
 * Callback contract that hands one untyped result object to a listener.
 */
package alw.phone.listener;

public interface DataListener {

    void callback(Object obj);

}
