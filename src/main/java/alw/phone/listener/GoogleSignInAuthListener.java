package alw.phone.listener;

/**
 * The callback takes no arguments, so implementers cannot tell success from failure through it.
 */
public interface GoogleSignInAuthListener {

    /*
    * callback method to listen to successful and failed google ui signIn events
    * */
    void callback();


}
